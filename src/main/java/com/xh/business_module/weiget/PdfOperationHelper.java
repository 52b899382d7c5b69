/*
 * Adds a small overlay to the current activity that switches PDF input between handwriting (手写)
 * and gesture (手势). The mode lives in HandWritingViewHelper's special-device list: the device
 * model is added for handwriting and removed for gesture. show() inflates the overlay, tags it
 * with TAG, and attaches it at a high view level. remove() later finds the first
 * TouchConstraintLayout carrying that tag in the activity's content view and removes it. Each
 * show() inflates a new overlay and replaces the content and btnModel fields.
 */
package com.xh.business_module.weiget;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.customview.TouchConstraintLayout;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.ScreenConfig;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import frame.utils.ViewUtil;

/**
 * pdf手写/手势切换页面
 */
public class PdfOperationHelper {

    private static final String TAG = "PdfOperationHelper";
    private TouchConstraintLayout content;
    private TextView btnModel;

    public void show() {
        // The overlay is only shown when this ScreenConfig flag is on; otherwise no view is added
        // and the device list is left as it was.
        if (!ScreenConfig.isShowWxQrCode()) {
            return;
        }
        final BaseActivity activity = AppManager.getAppManager().currentActivity();
        content = (TouchConstraintLayout) LayoutInflater.from(activity).inflate(R.layout.pdf_operation_layout2, null);
        // The tag is how remove() recognizes this overlay among the content view's children.
        content.setTag(TAG);
        View llModel = content.findViewById(R.id.llModel);
        btnModel = content.findViewById(R.id.btnModel);
        ImageView btn_switch_toggle_gesture = content.findViewById(R.id.btn_switch_toggle_gesture);

        // Starts in handwriting mode, matching btnModel being set selected below.
        HandWritingViewHelper.addSpecialDevice(Build.MODEL);
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selected state. Example: selected true becomes false, the text changes
                // to 手势, and the model is removed from the special-device list.
                boolean select = !btnModel.isSelected();
                if (select) {
                    btnModel.setText("手写");
                    HandWritingViewHelper.addSpecialDevice(Build.MODEL);
                } else {
                    btnModel.setText("手势");
                    HandWritingViewHelper.removeSpecialDevice(Build.MODEL);
                }
                btnModel.setSelected(select);
            }
        };
        btnModel.setSelected(true);
        // The click listener is on the llModel container rather than on btnModel itself, so taps
        // anywhere in that row toggle the mode.
        llModel.setOnClickListener(onclick);

        ViewUtil.addView((ViewGroup) activity.getContentView(), content, ViewUtil.ViewLevel.HIGH);
        // Layout params are changed after addView because addView assigns them. They are reset to
        // wrap content and reapplied with setLayoutParams.
        content.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(content.getLayoutParams());
        // These are static fields, so setting them affects every TouchConstraintLayout, not just
        // this overlay.
        TouchConstraintLayout.curPercentX = 1;
        TouchConstraintLayout.curPercentY = 1;
        // Posting runs upLayout after the current UI work, once the overlay has been added with
        // its new params.
        content.post(new Runnable() {
            @Override
            public void run() {
                content.upLayout(activity);
            }
        });
    }

    public void remove() {
        final BaseActivity activity = AppManager.getAppManager().currentActivity();
        // With no current activity there is no content view to search, so nothing is removed.
        if (activity == null) return;
        ViewGroup parent = (ViewGroup) activity.getContentView();
        int count = parent.getChildCount();
        // TouchConstraintLayout children are examined until the one tagged with TAG is found. The
        // loop stops after removing it.
        for (int i = 0; i < count; i++) {
            View v = parent.getChildAt(i);
            if (v instanceof TouchConstraintLayout) {
                Object tag = v.getTag();
                // A non-String tag becomes null, and TextUtils.equals(TAG, null) is false, so such
                // views are skipped.
                String str = tag instanceof String ? (String) tag : null;
                if (TextUtils.equals(TAG, str)) {
                    parent.removeView(v);
                    break;
                }
            }
        }
    }
}
