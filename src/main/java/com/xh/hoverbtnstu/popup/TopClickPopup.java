/*
 * Shows a small popup placed to the left of a given view; tapping the popup's content opens a
 * confirm dialog asking whether to leave the classroom and closes the popup. The constructor sizes
 * and inflates it and hooks the activity's back handling so that back closes the popup first.
 * show() reads the anchor's screen position and places the popup over the current activity's
 * content view, while clearAll() closes both the dialog and the popup. Confirming the dialog
 * broadcasts an exit message through ContextMessage and does nothing else itself.
 */
package com.xh.hoverbtnstu.popup;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.smartclassstu.R;

public class TopClickPopup extends PopupWindow {
    private static final String TAG = "TopClickPopup";

    private View contentView;
    private int width;
    private int height;
    private int marginRight;
    private int shadowDistance;


    /**
     * Kept so that a new prompt can close the previous dialog and so that clearAll can close it;
     * null until the first exit prompt.
     */
    private ConfirmDialog mConfirmDialog;

    public TopClickPopup(BaseActivity activity) {
        width = (int) activity.getResources().getDimension(R.dimen.dp_204);
        height = (int) activity.getResources().getDimension(R.dimen.dp_72);
        marginRight = (int) activity.getResources().getDimension(R.dimen.dp_8);
        shadowDistance = (int) activity.getResources().getDimension(R.dimen.dp_9);
        contentView = LayoutInflater.from(activity).inflate(R.layout.hoverbtn_top_click_popup, null);
        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        findView();
        initListener();

        // 返回键优先关闭弹窗
        activity.addBackInterpolator(() -> {
            if (isShowing()) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    public void show(View view) {
        // The parent is the current foreground activity's content view, not the activity passed to
        // the constructor.
        View parentView = AppManager.getAppManager().currentActivity().getContentView();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup's right edge sits marginRight to the left of the anchor, moved back by
        // shadowDistance; e.g. with 204, 8 and 9 px and an anchor at (1000, 300), x = 1000 - 203 =
        // 797 and y = 291.
        int x = location[0] - (width + marginRight - shadowDistance);
        int y = location[1] - shadowDistance;
        showAtLocation(parentView, Gravity.START | Gravity.TOP, x, y);
    }

    public void clearAll() {
        if(null != mConfirmDialog && mConfirmDialog.isShowing()){
            mConfirmDialog.dismiss();
        }
        if (isShowing()) {
            dismiss();
        }
    }


    private void findView() {

    }

    private void initListener() {
        contentView.setOnClickListener(v -> {
            // When interceptQuickClickEvent returns true the tap is dropped, so repeated fast taps
            // do not build several dialogs.
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                showExitDialog();
                dismiss();
            }
        });
    }

    private void showExitDialog() {
        if(null != mConfirmDialog && mConfirmDialog.isShowing()){
            mConfirmDialog.dismiss();
        }
        // A negative count is clamped to 0 and so gets the no-chances text: e.g. -1 becomes 0 and
        // warns that leaving ends study, while 2 says two temporary exits remain.
        int count = StudentClassRoomConfig.getInstance().getUpCount();
        count = Math.max(0,count);
        mConfirmDialog = new ConfirmDialog(AppManager.getAppManager().currentActivity());
        if(0 == count){
            mConfirmDialog.setText("你已无退出机会，退出后将\n不能继续学习\n确定退出吗？");
        }else{
            mConfirmDialog.setText("你还有"+count+"次暂时退出\n机会，确定退出吗？");
        }
        mConfirmDialog.setConfirm("退出");
        mConfirmDialog.setCancel("不退出");
        mConfirmDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                ContextMessage.sendMsg("exit_class_room", true);
            }
        });
        mConfirmDialog.toShow();
    }
}
