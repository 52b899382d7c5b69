/*
 * Shows a one-item delete menu as a popup below an anchor view, styled for deleting a question or
 * an answer. Tapping the text calls the DeleteListener and then closes the popup.
 */
package com.xh.new_wenda.common.ui.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.new_wenda_module.R;
import com.xh.xhcore.common.util.DensityUtil;

public class DeleteQuestionOrAnswerMenu extends PopupWindow {

    public static final int QUESTION_TYPE = 1;
    public static final int ANSWER_TYPE = 2;

    /**
     * A resType other than QUESTION_TYPE or ANSWER_TYPE leaves the text empty with default style
     * and padding.
     */
    public void show(View anchor, int resType,final DeleteListener listener) {
        TextView tvMenu = new TextView(anchor.getContext());
        tvMenu.setBackgroundResource(R.drawable.bg_shadow);
        if (resType == QUESTION_TYPE) {
            tvMenu.setTextSize(22);
            tvMenu.setTextColor(anchor.getContext().getResources().getColor(R.color.color_99000000));
            tvMenu.setText("删除提问");
            tvMenu.setPadding(
                    DensityUtil.dp2px(36),
                    DensityUtil.dp2px(21),
                    DensityUtil.dp2px(36),
                    DensityUtil.dp2px(21)
            );
        } else if (resType == ANSWER_TYPE) {
            tvMenu.setTextSize(20);
            tvMenu.setTextColor(anchor.getContext().getResources().getColor(R.color.color_F56C6C));
            tvMenu.setText("删除");
            tvMenu.setPadding(
                    DensityUtil.dp2px(39),
                    DensityUtil.dp2px(15),
                    DensityUtil.dp2px(39),
                    DensityUtil.dp2px(15)
            );
        }

        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete();
                dismiss();
            }
        });
        //设置PopupWindow窗口属性
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(tvMenu);
        setFocusable(false);
        setOutsideTouchable(true);
        // A background drawable is set together with setOutsideTouchable so that taps outside the
        // popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        //先measure一次，之后可通过getContentView().getMeasuredWidth()获取宽度
        getContentView().measure(0, 0);

        // Questions place the popup's left edge at the anchor's center. Answers center the popup
        // on the anchor's right edge: with an anchor 200 px wide and a popup 100 px wide, the
        // offset is 200 - 50 = 150.
        showAsDropDown(anchor,resType==QUESTION_TYPE?anchor.getWidth()/2:anchor.getWidth()-getContentView().getMeasuredWidth()/2,0);
    }

    public interface DeleteListener{
        void onDelete();
    }

}
