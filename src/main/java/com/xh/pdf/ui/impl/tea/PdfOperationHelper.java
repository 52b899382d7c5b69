/*
 * Inflates a floating panel over the activity's content. Its toggle switches between handwriting
 * and gesture input by adding or removing the device model in HandWritingViewHelper. show starts
 * in handwriting mode with the model added and the button selected. It attaches the panel at a
 * high view level and shrinks it to wrap its content. It sets the static percent fields shared by
 * every TouchConstraintLayout to 1, then calls upLayout once the panel has been laid out.
 */
package com.xh.pdf.ui.impl.tea;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ppt_module.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.xh.business_module.customview.TouchConstraintLayout;
import com.xh.common.base.BaseActivity;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import frame.utils.ViewUtil;

public class PdfOperationHelper {
    private TextView btnModel;
    private TouchConstraintLayout content;

    public void show(BaseActivity activity, PDFView binding) {
        content = (TouchConstraintLayout) LayoutInflater.from(activity).inflate(R.layout.pdf_operation_layout2, null);
        View llModel = content.findViewById(R.id.llModel);
        btnModel = content.findViewById(R.id.btnModel);
        ImageView btnSwitchToggleGesture = content.findViewById(R.id.btn_switch_toggle_gesture);


        // The model is registered before any tap so that the initial selected state means
        // handwriting, and the first tap switches to gesture mode.
        HandWritingViewHelper.addSpecialDevice(Build.MODEL);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag stands for handwriting mode: selecting adds Build.MODEL and
                // deselecting removes it, with the label updated to match.
                boolean isSelected = !btnModel.isSelected();
                if (isSelected) {//手写
                    btnModel.setText("手写");
                    HandWritingViewHelper.addSpecialDevice(Build.MODEL);
                } else {//手势
                    btnModel.setText("手势");
                    HandWritingViewHelper.removeSpecialDevice(Build.MODEL);
                }
                btnModel.setSelected(isSelected);
            }
        };
        btnModel.setSelected(true);
        llModel.setOnClickListener(clickListener);

        ViewUtil.addView((ViewGroup) activity.getContentView(), content, ViewUtil.ViewLevel.HIGH);


        // This runs after addView because a view inflated with a null root has no layout params
        // until it is added to a parent.
        content.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(content.getLayoutParams());
        TouchConstraintLayout.curPercentX = 1f;
        TouchConstraintLayout.curPercentY = 1f;

        // Posting defers upLayout until the message queue reaches it, after the wrap-content size
        // change has been requested.
        content.post(new Runnable() {
            @Override
            public void run() {
                content.upLayout(activity);
            }
        });
    }
}
