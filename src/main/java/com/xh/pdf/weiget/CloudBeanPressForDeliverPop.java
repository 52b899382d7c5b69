/*
 * Shows a popup built from a content view supplied by the caller, centred below an anchor, with a
 * tappable row showing the student count for each of two lists: to-do and to-correct. A tap
 * dismisses the popup and calls the matching method of the registered callback. show must run
 * before the two setters that toggle the already-pressed markers, because those marker views are
 * looked up inside show.
 */
package com.xh.pdf.weiget;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ppt_module.R;
import com.xh.player.widget.ShadowDrawable;
import com.xh.xhcore.common.util.DensityUtil;

public class CloudBeanPressForDeliverPop implements View.OnClickListener {
    private PopupWindow popupWindow;
    /**
     * Must be set before a row is tapped, because onClick calls it without a null check.
     */
    private IPressForDeliveryCallBack pressForDeliveryCallBack;
    private View tvToDoAlreadyPressForDelivery, tvToCorrectAlreadyPressForDelivery;

    public void setPressForDeliveryCallBack(IPressForDeliveryCallBack pressForDeliveryCallBack) {
        this.pressForDeliveryCallBack = pressForDeliveryCallBack;
    }

    /**
     * anchor is the popup's content and anchorView is the view it drops below. Each call creates a
     * new PopupWindow and rebinds the row listeners and counts.
     */
    public void show(View anchor, View anchorView, int toDoNum, int toCorrectNum) {
        anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int dp4 = DensityUtil.dp2px(anchor.getContext(), 4.0F);
        int w = anchor.getMeasuredWidth();
        ShadowDrawable.setShadowDrawable(anchor, Color.WHITE, dp4, Color.parseColor("#1E000000"), dp4, 0, 0);
        // The width is fixed to the content's measured width, so the centring offset below uses
        // the same width as the popup.
        popupWindow = new PopupWindow(anchor, w, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Centres the popup under the anchor. Example: content 300 px and anchor 100 px give an
        // offset of -(300 - 100) / 2 = -100.
        popupWindow.showAsDropDown(anchorView, -(w - anchorView.getWidth()) / 2, DensityUtil.dp2px(17.0F));

        View layoutToDoPressForDelivery = anchor.findViewById(R.id.layout_todo__press_for_delivery);
        layoutToDoPressForDelivery.setOnClickListener(this);
        tvToDoAlreadyPressForDelivery = layoutToDoPressForDelivery.findViewById(R.id.tv_to_do_already_press_for_delivery);
        TextView tvToDoStuNum = layoutToDoPressForDelivery.findViewById(R.id.tv_to_do_stu_num);
        tvToDoStuNum.setText(String.valueOf(toDoNum));

        View layoutToCorrectPressForDelivery = anchor.findViewById(R.id.layout_to_correct__press_for_delivery);
        layoutToCorrectPressForDelivery.setOnClickListener(this);
        tvToCorrectAlreadyPressForDelivery = layoutToCorrectPressForDelivery.findViewById(R.id.tv_to_correct_already_press_for_delivery);
        TextView tvToCorrectStuNum = layoutToCorrectPressForDelivery.findViewById(R.id.tv_to_correct_stu_num);
        tvToCorrectStuNum.setText(String.valueOf(toCorrectNum));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The popup is dismissed before dispatch, whichever row was tapped.
        popupWindow.dismiss();
        if (id == R.id.layout_todo__press_for_delivery) {
            pressForDeliveryCallBack.onPressToDo();
        } else if (id == R.id.layout_to_correct__press_for_delivery) {
            pressForDeliveryCallBack.onPressToCorrect();
        }
    }

    public void setToDoPressForDeliveryAlready(boolean pressForDeliveryAlready) {
        // Uses the marker view found during show, so it needs show to have run first.
        tvToDoAlreadyPressForDelivery.setVisibility(pressForDeliveryAlready ? View.VISIBLE : View.GONE);
    }

    public void setToCorrectPressForDeliveryAlready(boolean pressForDeliveryAlready) {
        tvToCorrectAlreadyPressForDelivery.setVisibility(pressForDeliveryAlready ? View.VISIBLE : View.GONE);
    }

    public interface IPressForDeliveryCallBack {
        void onPressToCorrect();

        void onPressToDo();
    }
}
