/*
 * A dialog for sending homework that offers an auto-pass toggle, selected by default, and a
 * time-limit field that opens a popup list built from a string array. Confirm turns the limit text
 * into seconds, passes both choices to the observer and then dismisses; cancel only dismisses. The
 * message event student_close_fragmentdialog also dismisses the dialog, and each dismissal is
 * passed on to an optional listener.
 */
package com.xh.stu.weiget;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.log.HLog;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.DensityUtil;

import java.util.Arrays;
import java.util.List;

public class PublishCloudBeanDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "PublishCloudBeanDialog";
    private OnDismissListener mOnDismissListener;

    private PublishCloudBeanObserver mPublishCloudBeanObserver;
    public void setPublishCloudBeanObserver(PublishCloudBeanObserver observer) {
        mPublishCloudBeanObserver = observer;
    }

    private ImageView autoPassCheckBox;
    private TextView timeLimitTv;

    /**
     * This is read only in initView, so hideCoverDataTip must be called before the view is created
     * for the tip to be hidden.
     */
    private boolean coverTipsVisible = true;
    public void hideCoverDataTip() {
        this.coverTipsVisible = false;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }
    /**
     * Set when the popup opens and cleared only by its dismiss callback, so taps on the limit
     * field are ignored while the popup is open.
     */
    private boolean isShowDialog = false;
    private PopupWindowManager mPopupWindowManager;

    @Override
    public void onMsgEvent(String msg, Object obj) {
        super.onMsgEvent(msg, obj);
        if (msg.equals("student_close_fragmentdialog")) {
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getDialogWidth() {
        // A fixed width of 328 dp, converted to pixels for the current screen density.
        return DensityUtil.dp2px(328);
    }

    @Override
    protected void netWorkChange(boolean isNetConnect, int changeType) {

    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_publish_cloud_bean_dialog;
    }

    @Override
    protected void initView() {
        HLog.d(TAG, "initView: ");
        View cancelTv = generateFindViewById(R.id.tv_cloud_bean_send_homework_cancel);
        View confirmTv = generateFindViewById(R.id.tv_cloud_bean_send_homework_confirm);

        timeLimitTv = (TextView) generateFindViewById(R.id.tv_cloud_bean_limit_time_spinner);
        autoPassCheckBox = (ImageView) generateFindViewById(R.id.iv_cloud_bean_auto_pass);

        View autoPassView = generateFindViewById(R.id.ll_cloud_bean_auto_pass);
        autoPassView.setOnClickListener(v -> {
            // The image's selected state acts as the checkbox value; tapping anywhere on the row
            // toggles it.
            autoPassCheckBox.setSelected(!autoPassCheckBox.isSelected());
        });
        //默认模式下，是勾选上自动通过选项的。
        autoPassCheckBox.setSelected(true);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        timeLimitTv.setOnClickListener(this);

        View coverTipsView = generateFindViewById(R.id.tv_cloud_bean_send_homework_tip);
        coverTipsView.setVisibility(coverTipsVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cloud_bean_send_homework_cancel) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_cloud_bean_send_homework_confirm) {
            // Without an observer the choices are dropped, but the dialog still closes.
            if (mPublishCloudBeanObserver != null) {
                String timeStr = timeLimitTv.getText().toString().trim();
                // The value Utils.getSelected returns for the text is multiplied by 60 to give
                // seconds. Example: a result of 5 gives 300.
                long seconds = Utils.getSelected(timeStr) * 60;
                mPublishCloudBeanObserver.onConfirmClick(autoPassCheckBox.isSelected(), seconds);
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_cloud_bean_limit_time_spinner) {
            String text = timeLimitTv.getText().toString().trim();
            // The list is loaded again from the time_array resource each time the field is tapped.
            showPopupDialog(timeLimitTv, getLimitData(R.array.time_array), text);
        }
    }

    private void showPopupDialog(final TextView limitText, List<String> data,
                                 String limitSpin) {
        if (isShowDialog){
            return;
        }
        isShowDialog = true;
        // The manager is created once and then reused; its listener is set again each time the
        // popup opens.
        if (mPopupWindowManager == null) {
            mPopupWindowManager = new
                    PopupWindowManager(getContext());
        }
        mPopupWindowManager.getLimitPopupWindow(limitText,data,limitSpin);
        // The selected state on the text marks the popup as open; both callbacks below clear it.
        limitText.setSelected(true);
        mPopupWindowManager.setOnLimitItemSelectedListener(
                new PopupWindowManager.OnLimitItemSelectedListener() {
                    @Override
                    public void itemSelected(String string) {
                        // The chosen item is written into the field, and confirm reads it from
                        // there later.
                        limitText.setText(string);
                        limitText.setSelected(false);
                    }

                    @Override
                    public void onDialogDismiss() {
                        isShowDialog = false;
                        limitText.setSelected(false);
                    }
                });
    }

    public List<String> getLimitData(int id){
        String[] arrayTimeLimit = getContext().getResources().getStringArray(id);
        // Arrays.asList returns a fixed-size list backed by the array.
        return Arrays.asList(arrayTimeLimit);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base class handling for every dismissal, whether it comes from cancel,
        // confirm or the close message.
        if (mOnDismissListener != null) {
            mOnDismissListener.dialogDismiss();
        }
    }


    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    public interface OnDismissListener {
        void dialogDismiss();
    }

    public interface PublishCloudBeanObserver {
        /**
         * timeLimit is in seconds, as computed in onClick.
         */
        void onConfirmClick(boolean isAutoPass, long timeLimit);
    }
}
