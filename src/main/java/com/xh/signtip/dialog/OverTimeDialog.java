/*
 * Shows a square, non-cancelable dialog built from a layout resource, whose time text is set from
 * outside through refreshTime and whose whole content view forwards taps to a caller-supplied
 * listener; when RoleJudgmentHelper reports isYunKeTangApp, the tip text is replaced once the
 * views are found.
 */
package com.xh.signtip.dialog;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.BaseDialog;
import com.xh.signtip.SignConfig;

public class OverTimeDialog extends BaseDialog {

    private static final String TAG = "OverTimeDialog";
    private static String PARENT_TAG = SignConfig.PARENT_TAG;
    private int width;
    private int height;
    private TextView tvTime;
    private TextView tvTip;
    private View mContentView;

    public OverTimeDialog(BaseActivity activity) {
        super(activity);
        width = (int) activity.getResources().getDimension(R.dimen.dp_196);
        height = (int) activity.getResources().getDimension(R.dimen.dp_196);
        mContentView = LayoutInflater.from(activity).inflate(R.layout.sign_over_class_dialog, null);
        setContentView(mContentView);
        setContentSize(width, height);
        setCancelable(false);
        setBackAble(false);
        // Must run after setContentView so the two text views can be found, and before the tip
        // text change below, which needs tvTip.
        findView();

        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            tvTip.setText("进入下课");
        }

    }

    private void findView() {
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTip = (TextView) findViewById(R.id.tv_tip);
    }

    public void refreshTime(long setTime) {
        Log.d(TAG, "refreshTime: setTime: " + setTime + " this: " + this);
        // Negative values are shown as 0, so a value of -3 is displayed as "0".
        if (setTime < 0) {
            setTime = 0;
        }
        tvTime.setText(String.valueOf(setTime));
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        // The listener sits on the root content view, so a tap anywhere inside the dialog triggers
        // it.
        mContentView.setOnClickListener(clickListener);
    }
}
