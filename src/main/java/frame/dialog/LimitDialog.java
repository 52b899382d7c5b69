/*
 * Dialog that creates a scrawl task with a chosen time limit. Views are found in the constructor,
 * and tapping the limit field opens a popup listing the time_array strings with the current text
 * preselected; the picked string is written back into the field. Confirm dismisses, notifies
 * dialogListener, then converts the field text with Utils.getSelected and asks
 * CommonTaskCreateManager to create the task with the related task id and both constructor flags.
 * Cancel only dismisses and notifies.
 */
package frame.dialog;

import android.view.View;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;
import com.xh.common.manager.CommonTaskCreateManager;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.Utils;

import java.util.Arrays;

public class LimitDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvCancel, tvConfirm;

    private String relationTaskId;
    private final boolean fromPrepareDeskTop;

    //默认是不发送socket消息
    private boolean isNeedSendSocketMsg = false;
    private TextView tvLimit;

    private PopupWindowManager mPopupWindowManager;

    /**
     * @param relationTaskId      关联的任务ID
     * @param isNeedSendSocketMsg 是否需要发送Socket消息
     */
    public LimitDialog(BaseActivity activity, String relationTaskId, boolean isNeedSendSocketMsg, boolean fromPrepareDeskTop) {
        super(activity);
        this.relationTaskId = relationTaskId;
        this.isNeedSendSocketMsg = isNeedSendSocketMsg;
        this.fromPrepareDeskTop= fromPrepareDeskTop;
        this.setContentView(R.layout.limit_dialog);
        findView();
    }

    private void findView() {
        tvTitle = findViewById(R.id.tv_title);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvLimit = findViewById(R.id.tv_scrawl_topic_limit_time);

        // The limit field's click listener is set once here, while the button listeners are set
        // again on each show.
        tvLimit.setOnClickListener(this);
    }


    @Override
    public void show() {
        super.show();
        initListener();
    }

    private void initListener() {
        tvCancel.setOnClickListener((View v) -> {
            dismiss();
            if (dialogListener != null) {
                dialogListener.onCancel();
            }
        });

        tvConfirm.setOnClickListener((View v) -> {
            dismiss();
            if (dialogListener != null) {
                dialogListener.onConfirm();
            }

            // The field is read after dialogListener.onConfirm has run, so the listener is always
            // notified before the task request is made.
            String limitStr = tvLimit.getText().toString().trim();
            int limitTime = Utils.getSelected(limitStr);
            CommonTaskCreateManager.getInstance().createScrawlTask(relationTaskId, isNeedSendSocketMsg, limitTime, fromPrepareDeskTop);
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_scrawl_topic_limit_time) {
            String limitStr = tvLimit.getText().toString().trim();
            showPopupDialog(tvLimit, R.array.time_array, limitStr);
        }
    }


    private void showPopupDialog(TextView textView, int arrayId, String selectContent) {
        // Created on the first tap and reused afterwards. The selection listener below is replaced
        // on each tap.
        if (mPopupWindowManager == null) {
            mPopupWindowManager = new PopupWindowManager(getContext());
        }
        mPopupWindowManager.getLimitPopupWindow(textView, Arrays.asList(getContext().getResources().getStringArray(arrayId)), selectContent);
        // Marks the field as selected while the popup is open. Both callbacks below clear the
        // mark, so it lasts only until an item is picked or the popup is dismissed.
        textView.setSelected(true);
        mPopupWindowManager.setOnLimitItemSelectedListener(new PopupWindowManager.OnLimitItemSelectedListener() {
            @Override
            public void itemSelected(String string) {
                textView.setText(string);
                textView.setSelected(false);
            }

            @Override
            public void onDialogDismiss() {
                textView.setSelected(false);
            }
        });
    }

}
