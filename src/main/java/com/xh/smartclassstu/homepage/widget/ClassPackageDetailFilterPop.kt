/*
 * Popup with two single-choice filter grids, status and sort, filled from FilterHelper and shown
 * through ClassPackageFilterAdapter. Clicking a cell copies its code into statusCode or sortCode
 * and moves that adapter's check mark, and the reset button returns both to the first entries.
 * Confirm and close only dismiss the window, so callers read the two codes after it closes. The
 * window is 608 by 372 dp, and show places it against the right screen edge just below an anchor
 * view.
 */
package com.xh.smartclassstu.homepage.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.smartclassstu.R
import com.xh.view.util.DisplayUtil

import frame.utils.GridManagerSpaceItem
import frame.utils.ScreenUtil

class ClassPackageDetailFilterPop(val context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.pop_class_package_detail, null),
    DisplayUtil.dp2px(context, 608F), DisplayUtil.dp2px(context, 372F)
) {

    /**
     * Code of the chosen status item; it starts as the first status entry's code, or 1 if the list
     * is null.
     */
    var statusCode: Int = 0


    var sortCode: Int = 0

    init {
        val filterHelper = FilterHelper()
        val recyclerViewStatus: RecyclerView = contentView.findViewById(R.id.rec_status)
        val recyclerViewSort: RecyclerView = contentView.findViewById(R.id.rec_sort)
        recyclerViewStatus.layoutManager = GridLayoutManager(context, 5)
        recyclerViewSort.layoutManager = GridLayoutManager(context, 5)
        val statusList = filterHelper.getStatusList()
        this.statusCode = statusList?.get(0)?.code ?:1
        val itemStatusAdapter = ClassPackageFilterAdapter(statusList, statusCode)
        recyclerViewStatus.addItemDecoration(GridManagerSpaceItem(DisplayUtil.dp2px(context, 8F), 5))
        recyclerViewSort.addItemDecoration(GridManagerSpaceItem(DisplayUtil.dp2px(context, 5F), 5))
        recyclerViewStatus.adapter = itemStatusAdapter

        val sortList = filterHelper.getSortList()
        // With the current sort list the first entry has code 3, so that becomes the initial
        // sortCode rather than the entry flagged selected.
        this.sortCode = sortList?.get(0)?.code ?:1
        val itemSortAdapter = ClassPackageFilterAdapter(sortList,sortCode)
        recyclerViewSort.adapter = itemSortAdapter
        isOutsideTouchable = true

        contentView.findViewById<Button>(R.id.btn_reset).setOnClickListener {
        statusCode = itemStatusAdapter.data[0].code
            sortCode = itemSortAdapter.data[0].code
            itemSortAdapter.setCheckPosition(0)
            itemStatusAdapter.setCheckPosition(0)
        }

        contentView.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            dismiss()
        }

        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        itemStatusAdapter.setOnItemClickListener { adapter, view, position ->
            statusCode = itemStatusAdapter.data[position].code
            itemStatusAdapter.setCheckPosition(position)
        }

        itemSortAdapter.setOnItemClickListener { adapter, view, position ->
            sortCode = itemSortAdapter.data[position].code
            itemSortAdapter.setCheckPosition(position)
        }
    }


    fun show(ivFilter: View) {

        val offsetX: Int = DisplayUtil.dp2px(context, 20F)
        val location = IntArray(2)
        ivFilter.getLocationInWindow(location)
        // x is the screen width minus the popup width, so the popup's right edge meets the
        // screen's; y is the anchor's bottom in window coordinates moved up by 20dp.
        showAtLocation(
            ivFilter,
            Gravity.TOP or Gravity.START,
            ScreenUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 608F),
            location[1] + ivFilter.measuredHeight - offsetX
        )
    }


}
