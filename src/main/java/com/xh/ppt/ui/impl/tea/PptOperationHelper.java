/*
 * Adds a draggable floating control panel for PPT mode on top of the activity's content view, with
 * a mode toggle and previous/next page buttons. The mode toggle flips btnModel's selected state
 * and text, and registers or unregisters the device model with HandWritingViewHelper so the two
 * stay in step. The page buttons drive the slides by calling JavaScript functions in the given
 * WebView. show must run before setGestureMode or setWritingMode, because those reuse the fields
 * and listener that show creates.
 */
package com.xh.ppt.ui.impl.tea;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.customview.TouchConstraintLayout;
import com.xh.common.base.BaseActivity;
import com.xh.ppt_module.R;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import frame.utils.ViewUtil;

/**
 * 功能描述：PPT模式下操作选择
 */
public class PptOperationHelper {
    private TouchConstraintLayout content;
    private TextView btnModel;
    private ImageView btnPre;
    private ImageView btnNext;
    private View.OnClickListener onClickListener;

    public void show(BaseActivity activity, WebView webView) {
        // Inflated with a null root, so the view has no layout params until it is added to the
        // content view further down.
        content = (TouchConstraintLayout) LayoutInflater.from(activity).inflate(R.layout.ppt_operation_layout2, null);
        View llModel = content.findViewById(R.id.llModel);
        btnModel = content.findViewById(R.id.btnModel);
        ImageView btnSwitchToggleGesture = content.findViewById(R.id.btn_switch_toggle_gesture);
        btnPre = content.findViewById(R.id.btn_last_page_toggle_gesture);
        btnNext = content.findViewById(R.id.btn_next_page_toggle_gesture);
        // Registering the model here matches the selected state given to btnModel below, so the
        // first toggle starts from a consistent pair.
        HandWritingViewHelper.addSpecialDevice(android.os.Build.MODEL);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener works out the new state itself: selected becomes "手写" with the
                // model added, unselected becomes "手势" with the model removed.
                boolean selected = !btnModel.isSelected();
                if (selected) {
                    btnModel.setText("手写");
                    HandWritingViewHelper.addSpecialDevice(android.os.Build.MODEL);
                } else {
                    btnModel.setText("手势");
                    HandWritingViewHelper.removeSpecialDevice(android.os.Build.MODEL);
                }
                btnModel.setSelected(selected);
            }
        };
        // Only the selected flag is set here, not the text, so the label shown at first comes from
        // the layout.
        btnModel.setSelected(true);
        llModel.setOnClickListener(onClickListener);
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page turns are done by the slide page's own script, so nothing changes on the
                // native side.
                webView.loadUrl("javascript:ExecGoBack()");
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.loadUrl("javascript:ExecNext()");
            }
        });
        ViewUtil.addView((ViewGroup) activity.getContentView(), content, ViewUtil.ViewLevel.HIGH);
        // The size is edited only after ViewUtil.addView has attached the view, since a view
        // inflated without a root carries no layout params of its own.
        content.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(content.getLayoutParams());
        content.curPercentX = 1;
        content.curPercentY = 1;
        // Posting delays upLayout until the queued layout pass has run, so it works with the
        // wrap-content size and the curPercent values set just above.
        content.post(new Runnable() {
            @Override
            public void run() {
                content.upLayout(activity);
            }
        });
    }

    /**
     * 切换为手势
     */
    public void setGestureMode(){
        // Pre-setting true makes the toggle always land on unselected, e.g. from either state the
        // result is "手势" with the model removed.
        btnModel.setSelected(true);
        onClickListener.onClick(btnModel);
    }
    /**
     * 切换为手写
     */
    public void setWritingMode(){
        // The mirror of setGestureMode: pre-setting false makes the toggle always land on
        // selected, "手写", with the model added.
        btnModel.setSelected(false);
        onClickListener.onClick(btnModel);
    }
}
