/*
 * Shows an anchored popup menu of actions on a narrator aside (edit, copy to another template,
 * delete) and hands the chosen action to an OnOperateClickListener. show builds the three-item
 * menu, and initView inflates a fresh layout and list for it on every call. showView then places
 * the window to the left of the anchor and lifts it when it would run past the screen bottom.
 * Choosing copy-to dismisses the menu and reshows this same window with a template list. Choosing
 * delete asks for confirmation first. The content field is shared state, so initView must run
 * before showView, which installs whatever content last held.
 */
package com.xh.makercenter.ui.popupwindow

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaeger.recyclerviewdivider.RecyclerViewDivider
import com.xh.comm.utils.SimpleCommonUtils
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.Utils
import com.xh.common.widget.MaxHeightRecyclerView
import com.xh.makercenter.bean.LibMarkAside
import com.xh.makercenter.bean.TemplateListBean
import com.xh.template.R
import com.xh.xhcore.common.util.DensityUtil

class NarratorOperatePopupWindow : PopupWindow() {
    /**
     * Holds the most recently inflated layout. It is replaced by each initView call and read by
     * showView.
     */
    var content: View? = null


    /**
     * 弹出框宽度
     */
    private val popupWindowWidth = DensityUtil.dp2px(170f)

    /**
     * Builds and shows the action menu beside dropDownView. The copy-to path dereferences
     * templateBeans and libMarkAside with !!, so both must be non-null if that item can be picked.
     */
    fun show(
        dropDownView: View,
        templateBeans: List<TemplateListBean.Data>?,
        libMarkAside: LibMarkAside?,
        enableRemove: Boolean,
        listener: OnOperateClickListener?
    ) {
        // A new list is inflated on each call, so the divider and adapter added below never pile
        // up across calls.
        val recyclerView = initView(dropDownView, listener)
        val operateList: MutableList<String> = ArrayList()
        operateList.add(Utils.getString(R.string.edit))
        operateList.add(Utils.getString(R.string.copy_to))
        operateList.add(Utils.getString(R.string.delete))

        recyclerView.addItemDecoration(
            RecyclerViewDivider.Builder(Utils.getContext())
                .setOrientation(1)
                .setStyle(3)
                .setColorRes(R.color.color_14000000).setSize(1f).build()
        )
        val adapter = OperateAdapter(operateList)
        recyclerView.adapter = adapter
        // Rows are matched by their localized text, so the three strings must stay distinct. A
        // click caught by the quick-click check returns before dismiss, leaving the menu open.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return@setOnItemClickListener
            }
            // Dismissing first fires the listener set in initView, so
            // onNarratorOperatePopupWindowDismiss runs before the edit, copy or delete handling.
            dismiss()
            if (TextUtils.equals((adapter.data[position] as String), Utils.getString(R.string.edit))) {
                listener?.onEditClick(libMarkAside)
            } else if (TextUtils.equals(
                    (adapter.data[position] as String),
                    Utils.getString(R.string.copy_to)
                )
            ) {
                // Reuses this PopupWindow instance: the template list replaces content and is
                // shown again at the same anchor.
                showTemplateList(dropDownView, templateBeans, libMarkAside, listener)
            } else if (TextUtils.equals(
                    (adapter.data[position] as String),
                    Utils.getString(R.string.delete)
                )
            ) {
                deleteCompletelyDialog(listener, libMarkAside)
            }
        }
        showView(dropDownView)
    }


    /**
     * 弹出删除确认框
     * @param listener OnOperateClickListener?
     * @param libMarkAside LibMarkAside?
     */
    private fun deleteCompletelyDialog(listener: OnOperateClickListener?, libMarkAside: LibMarkAside?) {
        // Only the second button reaches the listener. The first button's callback is empty, so
        // cancelling notifies no one.
        CommonDialogHelper.getInstance()
            .setTitle("是否删除")
            .setMsgContent("<font color='#666666' >所有关联课堂将删除此旁白</font>")
            .setFirstButtonText("<font color='#666666' font-size='22px'>取消</font>")
            .setSecButtonText("<font color='#666666' font-size='22px'>删除</font>")
            .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                override fun secButtonClick() {
                    listener?.onDeleteClick(libMarkAside)
                }

                override fun firstButtonClick() {

                }
            }).show()
    }

    /**
     * 弹出移除确认框
     * @param listener OnOperateClickListener?
     * @param libMarkAside LibMarkAside?
     */
    private fun removeAsideDialog(listener: OnOperateClickListener?, libMarkAside: LibMarkAside?) {
        // Has the same dialog shape as the delete confirmation, but the second button calls
        // onRemoveClick instead.
        CommonDialogHelper.getInstance()
            .setTitle("是否确认移除")
            .setMsgContent("关联课堂将移除此旁白")
            .setSecButtonText("移除")
            .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                override fun secButtonClick() {
                    listener?.onRemoveClick(libMarkAside)
                }

                override fun firstButtonClick() {

                }
            }).show()
    }


    /**
     * 弹出至模板列表
     * @param dropDownView View
     * @param templateBeans List<TemplateListBean.Data>?
     * @param libMarkAside LibMarkAside?
     * @param listener OnOperateClickListener?
     */
    private fun showTemplateList(
        dropDownView: View,
        templateBeans: List<TemplateListBean.Data>?,
        libMarkAside: LibMarkAside?,
        listener: OnOperateClickListener?
    ) {
        val recyclerView = initView(dropDownView, listener)
        // Copies the list so trimming it leaves the caller's list untouched. For example, five
        // templates show four rows. An empty list makes removeAt(-1) throw.
        val templateBeanList = ArrayList<TemplateListBean.Data>(templateBeans!!)
        //去掉最后一项
        templateBeanList.removeAt(templateBeanList.size - 1)
        // The aside's current template id is passed so that row renders greyed out and disabled.
        val adapter = TemplateAdapter(templateBeanList, libMarkAside!!.asideBean.asideTemplateId)
        recyclerView.adapter = adapter
        // position indexes the trimmed copy, which is the same list the adapter holds. Each
        // selected template must have a non-null templateId.
        adapter.setOnItemClickListener { adapter, view, position ->
            listener?.onAddToTemplateClick(libMarkAside, templateBeanList[position].templateId!!)
            dismiss()
        }
        showView(dropDownView)
    }


    /**
     * 展示弹框
     * @param dropDownView View
     */
    private fun showView(dropDownView: View) {
        width = popupWindowWidth
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        //设置弹框可以超出屏幕
        isClippingEnabled = false
        contentView = content
        isFocusable = false
        isOutsideTouchable = true
        //设置后，outside_touchable和focusable才能生效
        setBackgroundDrawable(BitmapDrawable())
        //获取UI的高度和宽度
        contentView.measure(0, 0)
        //获取菜单View在窗口中的位置
        val location = IntArray(2)
        dropDownView.getLocationInWindow(location)
        val top = location[1]
        // toMove is how far the popup's bottom would run past the screen. For example, with top
        // 1500, content 400, anchor 100 and screen 1920, toMove is 80, and the popup is shifted up
        // 80. A value of zero or less means it fits, so no shift is applied.
        var toMove = top + contentView.measuredHeight + dropDownView.height - SimpleCommonUtils.getRealHeight()

        toMove = if (toMove > 0) {
            -toMove
        } else 0


        showAsDropDown(dropDownView, -popupWindowWidth, toMove)
    }

    /**
     * 初始化
     * @param dropDownView View
     * @param listener OnOperateClickListener?
     * @return MaxHeightRecyclerView
     */
    private fun initView(dropDownView: View, listener: OnOperateClickListener?): MaxHeightRecyclerView {
        // Inflated without a parent, so the root's own layout params are not applied; showView
        // sets the window width and height instead.
        content = LayoutInflater.from(Utils.getContext()).inflate(R.layout.popup_window_narrator_operate, null)
        val recyclerView = content!!.findViewById<MaxHeightRecyclerView>(R.id.rv_narrator_template)
        val layoutManager = LinearLayoutManager(Utils.getContext())
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.setMaxHeight(DensityUtil.dp2px(240f))
        // Each call replaces the dismiss listener, so only the listener from the latest show
        // reaches the dismiss callback.
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Does nothing if no listener was passed to show.
                listener?.onNarratorOperatePopupWindowDismiss()
            }
        })
        return recyclerView
    }

    /**
     * Each callback receives the aside exactly as passed to show, which may be null except on the
     * copy-to path.
     */
    interface OnOperateClickListener {
        fun onEditClick(aside: LibMarkAside?)
        fun onAddToTemplateClick(aside: LibMarkAside?, dstTemplateId: String)
        fun onRemoveClick(aside: LibMarkAside?)
        fun onDeleteClick(aside: LibMarkAside?)
        fun onNarratorOperatePopupWindowDismiss()
    }

    private inner class TemplateAdapter(datas: List<TemplateListBean.Data>, asideTemplateId: String) :
        BaseQuickAdapter<TemplateListBean.Data, BaseViewHolder>(R.layout.item_narrator_operate_template, datas) {
        var asideTemplateId: String = asideTemplateId
        override fun convert(helper: BaseViewHolder, item: TemplateListBean.Data) {
            val tvName = helper.getView<TextView>(R.id.tv_name)
            // Both branches set alpha and enabled because view holders are recycled. Skipping
            // either would leak the greyed-out state onto other rows.
            if (asideTemplateId == item.templateId) {
                helper.itemView.isEnabled = false
                tvName.alpha = 0.2f
            } else {
                tvName.alpha = 1f
                helper.itemView.isEnabled = true
            }
            tvName.text = item.templateName
        }

    }

    private inner class OperateAdapter(datas: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_narrator_operate_template, datas) {

        override fun convert(helper: BaseViewHolder, item: String?) {
            val tvName = helper.getView<TextView>(R.id.tv_name)
            tvName.text = item
            // Only the copy-to row, which opens a second list, gets a different arrow visibility.
            // It is set on every bind because rows are recycled.
            if (TextUtils.equals(tvName.text, Utils.getString(R.string.copy_to))) {
                helper.setGone(R.id.iv_right_array, true);
            } else {
                helper.setGone(R.id.iv_right_array, false);
            }
        }
    }

}
