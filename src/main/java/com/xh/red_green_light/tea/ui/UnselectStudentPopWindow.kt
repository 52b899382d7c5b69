/*
 * Shows a fixed-size overlay listing student names in a four-column grid, placed just right of a
 * given view with its top edge aligned. show() fills the grid and a count title whose colour word
 * comes from the companion map by status. It then calls handleShow, which adds the binding root
 * straight to the current activity's WindowManager. hide() removes that view, either when called
 * directly or when a touch lands outside the overlay. The binding is inflated once, so the same
 * root view is attached again on each show.
 */
package com.xh.red_green_light.tea.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaeger.recyclerviewdivider.RecyclerViewDivider
import com.xh.common.base.AppManager
import com.xh.common.util.Utils
import com.xh.red_green_light.R
import com.xh.red_green_light.common.bean.RedGreenLightDetailBean
import com.xh.red_green_light.databinding.PopupWindowUnselectStudentBinding
import com.xh.xhcore.common.util.DensityUtil

class UnselectStudentPopWindow {
    val TAG = UnselectStudentPopWindow.javaClass.simpleName
    val binding: PopupWindowUnselectStudentBinding =
        PopupWindowUnselectStudentBinding.inflate(LayoutInflater.from(AppManager.getAppManager().currentActivity()), null, false)
    var mWM: WindowManager? = null
    fun show(view: View?, status: Int, studentList: MutableList<RedGreenLightDetailBean>) {
        val layoutManager = GridLayoutManager(AppManager.getAppManager().currentActivity(), 4)
        binding.rvUnselectedStudentCount.adapter = UnselectedStudentAdapter(studentList)
        binding.rvUnselectedStudentCount.layoutManager = layoutManager
        // A status missing from the map passes a null label to the string format.
        binding.tvUnselectedStudentCount.text = Utils.getString(
            R.string.unselected_count,
            map.get(status),
            studentList.size
        )
        binding.rvUnselectedStudentCount.addItemDecoration(
            RecyclerViewDivider.Builder(AppManager.getAppManager().currentActivity())
                .setOrientation(1)
                .setColor(Color.TRANSPARENT)
                .setSize(5.0f)
                .build()
        )
        // A null view throws here, after the list and title have already been filled.
        handleShow(view!!)
    }

    fun handleShow(v: View) {
        val lp = WindowManager.LayoutParams()
        mWM = AppManager.getAppManager().currentActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        lp.gravity = Gravity.LEFT or Gravity.TOP
        // NOT_FOCUSABLE keeps key input with the activity. NOT_TOUCH_MODAL lets touches outside
        // reach the windows behind. WATCH_OUTSIDE_TOUCH delivers the ACTION_OUTSIDE event that
        // closes the overlay.
        lp.flags =
            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
        lp.width = DensityUtil.dp2px(350f)
        lp.height = DensityUtil.dp2px(240f)
        val loc = IntArray(2)
        v.getLocationInWindow(loc)
        // The x position is the view's left edge plus its width plus a 5dp gap. For example, a
        // left of 100px, a width of 200px and a density of 2 give 100 + 200 + 10 = 310px.
        lp.x = loc[0] + v.width + DensityUtil.dp2px(5f)
        lp.y = loc[1]
        // A translucent format lets transparent parts of the layout show what lies beneath.
        lp.format = PixelFormat.TRANSLUCENT
        binding.root.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (event != null) {
                    if (event.action == MotionEvent.ACTION_OUTSIDE) {
                        hide()
                    }
                }
                // Returning false leaves the touch unconsumed, so child views still get their
                // events.
                return false
            }
        })
        // The root must not already be attached, so hide must run before calling show again.
        mWM!!.addView(binding.root, lp)
    }

    fun hide() {
        // The parent check makes hide a no-op when nothing is attached, which also keeps mWM from
        // being used before handleShow sets it.
        if (binding.root.parent != null) {
            mWM!!.removeViewImmediate(binding.root)
        }
    }

    companion object{
        /**
         * This maps a light status to the Chinese colour word placed in the count title.
         */
        val map :Map<Int,String> = mapOf<Int,String>(
            RedGreenLightDetailBean.RED_LIGHT to "红色",
            RedGreenLightDetailBean.GREEN_LIGHT to "绿色",
            RedGreenLightDetailBean.UNSELECTED to "未选择"
        )
    }

    private inner class UnselectedStudentAdapter(data: MutableList<RedGreenLightDetailBean>?) :
        BaseQuickAdapter<RedGreenLightDetailBean, BaseViewHolder>(R.layout.item_unselected_student, data) {
        override fun convert(helper: BaseViewHolder, item: RedGreenLightDetailBean?) {
            val tv = helper.getView<TextView>(R.id.tv_student_name)
            // A null item leaves the name text null.
            tv.text = item?.stuName
        }
    }
}
