/*
 * Shows a small drop-down menu of edit, copy and delete actions for one template, anchored beside
 * a given view. show builds the list, wires clicks to the caller's listener and then places the
 * window, shifting it up when it would run past the bottom of the screen. Edit and copy go
 * straight to the listener, while delete first opens a dialog that either blocks the deletion or
 * asks for confirmation. Every menu click, and any outside touch, dismisses the window, which then
 * reports onTemplateOperatePopupWindowDismiss.
 */
package com.xh.makercenter.ui.popupwindow

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaeger.recyclerviewdivider.RecyclerViewDivider
import com.xh.comm.utils.SimpleCommonUtils
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.Utils
import com.xh.common.widget.MaxHeightRecyclerView
import com.xh.makercenter.bean.TemplateListBean
import com.xh.template.R
import com.xh.xhcore.common.util.DensityUtil

class TemplateOperatePopupWindow : PopupWindow() {

   /**
    * Each call rebuilds the content view, adapter and dismiss listener, so the same instance can
    * be shown again for a different template; a null listener still lets the menu open and close,
    * but its actions do nothing.
    */
   fun show(dropDownView: View, templateBeans: TemplateListBean.Data?, listener: OnTemplateOperateClickListener?) {
      //1.声明contentView
      val contentView =
         LayoutInflater.from(Utils.getContext())
            .inflate(R.layout.popup_window_narrator_operate, null)
      val rvNarrator = contentView.findViewById<MaxHeightRecyclerView>(R.id.rv_narrator_template)
      val linearLayoutManager: LinearLayoutManager =
         LinearLayoutManager(Utils.getContext())
      linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
      rvNarrator.setLayoutManager(linearLayoutManager)
      rvNarrator.setMaxHeight(DensityUtil.dp2px(240f))

      val operateList: MutableList<String> = ArrayList()
      operateList.add(Utils.getString(R.string.edit))
      operateList.add(Utils.getString(R.string.copy))
      operateList.add(Utils.getString(R.string.delete))

      val divider = RecyclerViewDivider.Builder(Utils.getContext())
         .setOrientation(1)
         .setStyle(3)
         .setColorRes(R.color.color_14000000)
         .setSize(1f)
         .build()

      rvNarrator.addItemDecoration(divider)
      val templateOperateAdapter = TemplateOperateAdapter(operateList)
      rvNarrator.adapter = templateOperateAdapter
      // Actions are chosen by comparing the clicked label with the string resources, not by
      // position, so the three labels must stay distinct.
      templateOperateAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
         override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // An intercepted rapid click returns before dismiss(), so the popup stays open.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
               return
            }
            if (TextUtils.equals(adapter.getData().get(position) as String, Utils.getString(R.string.edit))){
               listener?.onEditClick(templateBeans)
            } else if (TextUtils.equals(adapter.getData().get(position) as String, Utils.getString(R.string.copy))){
               listener?.onCopyClick(templateBeans)
            } else if (TextUtils.equals(adapter.getData().get(position) as String, Utils.getString(R.string.delete))){
               deleteTemplateCompletelyDialog(listener, templateBeans)
            }
            // dismiss() runs after every recognised click, including delete, so the popup closes
            // while the delete dialog stays up.
            dismiss()
         }
      })

      setOnDismissListener(object : OnDismissListener {
         override fun onDismiss() {
            listener?.onTemplateOperatePopupWindowDismiss()
         }
      })

      this.width = ViewGroup.LayoutParams.WRAP_CONTENT
      this.height = ViewGroup.LayoutParams.WRAP_CONTENT
      val xoffInPixels = 0
      //2.设置popupWindow显示的内容
      isClippingEnabled = false
      this.contentView = contentView
      this.isFocusable = false
      this.isOutsideTouchable = true
      // On older platform versions, an outside touch only dismisses a PopupWindow that has a
      // background drawable, so an empty one is set.
      setBackgroundDrawable(BitmapDrawable())
      // Measuring with zero specs (unspecified) gives measuredWidth and measuredHeight before the
      // window is shown; the offsets below need them.
      contentView.measure(0, 0)

      //以dropDownView下方为基准向左偏移
      //超出屏幕底部时向上偏移超出的高度
      val locations = IntArray(2)
      dropDownView.getLocationInWindow(locations)
      val dropDownViewY = locations[1]
      // Bottom overflow in pixels: with anchor top 1800, menu height 300, anchor height 100 and
      // screen height 2000 it is 200, so the menu moves up by 200; any value of 0 or below leaves
      // the offset at 0.
      var offset =
         dropDownViewY + contentView.measuredHeight + dropDownView.height - SimpleCommonUtils.getRealHeight()
      offset = if (offset > 0) -offset else xoffInPixels
      // A negative x offset of the menu's width puts its right edge at the anchor's left edge,
      // below the anchor.
      showAsDropDown(dropDownView, -contentView.measuredWidth, offset);
   }

   private fun copyTemplateConfirmDialog(listener: OnTemplateOperateClickListener?, templateBeans: TemplateListBean.Data?) {
      CommonDialogHelper.getInstance().setTitle("是否复制模板")
         .setMsgContent("复制模板将同时复制旁白")
         .setSecButtonText("复制")
         .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
            override fun firstButtonClick() {
            }

            override fun secButtonClick() {
               listener?.onCopyClick(templateBeans)
            }
         })
         .show()
   }

   /**
    * A null template or a null classroom list counts as zero classrooms and leads to the
    * confirmation dialog.
    */
   private fun deleteTemplateCompletelyDialog(listener: OnTemplateOperateClickListener?, templateBeans: TemplateListBean.Data?) {
      val classroomListSize = templateBeans?.classroomTDOS?.size ?: 0
      // While any classroom uses the template, only a notice dialog is shown and onDeleteClick is
      // never reached.
      if(classroomListSize > 0){
         CommonDialogHelper.getInstance().setTitle("无法删除模版")
            .setMsgContent("<font color='#666666'>模版已被课堂使用</font>")
            .setFirstButtonText("<font color='#666666' font-size='22px'>知道了</font>")
            .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
               override fun firstButtonClick() {
                  dismiss()
               }

               override fun secButtonClick() {
               }
            })
            .showSingleLineDialog(false)
      }else{
         CommonDialogHelper.getInstance().setTitle("是否删除模板")
            .setFirstButtonText("<font color='#666666' font-size='22px'>取消</font>")
            .setSecButtonText("<font color='#666666' font-size='22px'>删除</font>")
            .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
               override fun firstButtonClick() {
               }

               // Deletion is reported only from the confirming second button; cancelling does
               // nothing.
               override fun secButtonClick() {
                  listener?.onDeleteClick(templateBeans)
               }
            })
            .show()
      }
   }

   /**
    * Binds each action label into the tv_name view of item_template_operate.
    */
   private class TemplateOperateAdapter(data: List<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_template_operate, data){
      override fun convert(helper: BaseViewHolder, item: String?) {
         val tvTemplateName = helper.getView<TextView>(R.id.tv_name)
         tvTemplateName.text = item
      }
   }

   /**
    * Each action callback receives the template passed to show unchanged, which may be null.
    */
   interface OnTemplateOperateClickListener{
      fun onEditClick(bean: TemplateListBean.Data?)
      fun onCopyClick(bean: TemplateListBean.Data?)
      fun onDeleteClick(bean: TemplateListBean.Data?)
      fun onTemplateOperatePopupWindowDismiss()
   }

}
