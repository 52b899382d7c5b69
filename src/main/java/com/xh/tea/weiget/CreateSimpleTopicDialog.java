/*
 * Lets the teacher set up and send a short-answer task. The teacher picks handwriting or keyboard
 * answering; keyboard mode also shows an answer-count field, and both the count and the time limit
 * are chosen from popup lists built from string arrays. Send builds a CreateSimpleTopicReqBean and
 * passes it to CreateTaskHelper with task type 7 and the socket-send flag. Callers may set the
 * relation id, that flag and the desktop flag before sending. dismiss resets the relation id,
 * answer mode, socket flag and switch before closing, so the same instance can be shown again.
 */
package com.xh.tea.weiget;

import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.xh.business_module.R;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.log.HLog;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.bean.req.CreateSimpleTopicReqBean;

import java.util.Arrays;

/**
 * 老师端发布简单的答题任务弹框
 */
public class CreateSimpleTopicDialog extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "CreateSimpleTopicDialog";
    private SimpleTopicChoiceBtn mChoiceBtnKeyboard;
    private SimpleTopicChoiceBtn mChoiceBtnHandwriting;
    private ImageView mBtnSimpleTopicClose;
    private TextView mTvLimitTime;
    private FrameLayout mFlNum;
    private TextView mTvNum;
    private SwitchCompat mSwitchCorrectShelf;
    private TextView mBtnSimpleTopicSend;
    /**
     * Created on the first popup request and reused for both the time and the count lists.
     */
    private PopupWindowManager mPopupWindowManager;
    //是否发送消息给学生
    private boolean mIsNeedSendSocketMsg = true;
    //答题方式：0 手写，1 键盘
    private int writeType;
    /**
     * 关联任务的id
     */
    private String relationTaskId;
    /**
     * 是否来自于调度页面
     */
    private boolean fromPrepareDeskTop;

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_create_simple_topic_dialog;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean connected, int network) {

    }

    @Override
    protected void initView() {
        initFindViewById();
        initListener();
        initClickDrawable();
        //默认手写模式
        mChoiceBtnHandwriting.setSelect(true);
        changeSimpleTopicMode(false);
    }

    private void initFindViewById() {
        mChoiceBtnKeyboard = mRootView.findViewById(R.id.choice_btn_keyboard);
        mChoiceBtnHandwriting = mRootView.findViewById(R.id.choice_btn_handwriting);
        mBtnSimpleTopicClose = mRootView.findViewById(R.id.btn_simple_topic_close);
        mTvLimitTime = mRootView.findViewById(R.id.tv_simple_topic_limit_time);
        mFlNum = mRootView.findViewById(R.id.fl_simple_topic_choice_num);
        mTvNum = mRootView.findViewById(R.id.tv_simple_topic_choice_num);
        mSwitchCorrectShelf = mRootView.findViewById(R.id.switch_simple_topic_correct_shelf);
        mBtnSimpleTopicSend = mRootView.findViewById(R.id.btn_simple_topic_send);
    }

    private void initListener() {
        mTvLimitTime.setOnClickListener(this);
        mTvNum.setOnClickListener(this);
        mChoiceBtnKeyboard.setOnClickListener(this);
        mChoiceBtnHandwriting.setOnClickListener(this);
        mBtnSimpleTopicClose.setOnClickListener(this);
        mBtnSimpleTopicSend.setOnClickListener(this);
        mSwitchCorrectShelf.setOnCheckedChangeListener(this);

    }

    private void initClickDrawable() {
        mBtnSimpleTopicSend.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_bg_btn_radius_8_selector));
        mBtnSimpleTopicClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
    }

    /**
     * 修改当前答题的模式
     *
     * @param isKeyboard
     */
    public void changeSimpleTopicMode(boolean isKeyboard) {
        // 1 means keyboard and 0 means handwriting. The count field is visible only in keyboard
        // mode, because the request uses the count only then.
        writeType = isKeyboard ? 1 : 0;
        mChoiceBtnHandwriting.setSelect(!isKeyboard);
        mChoiceBtnKeyboard.setSelect(isKeyboard);
        mFlNum.setVisibility(isKeyboard ? View.VISIBLE : View.GONE);
    }


    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_620);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_400);
    }


    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    public void onClick(View view) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
        int id = view.getId();
        if (id == R.id.choice_btn_keyboard) {
            changeSimpleTopicMode(true);
        } else if (id == R.id.choice_btn_handwriting) {
            changeSimpleTopicMode(false);
        } else if (id == R.id.btn_simple_topic_close) {
            dismiss();
        } else if (id == R.id.tv_simple_topic_limit_time) {
            String timeStr = mTvLimitTime.getText().toString().trim();
            // The current text is passed as the selected entry, so the popup marks what is already
            // shown.
            showPopupDialog(mTvLimitTime, R.array.time_array, timeStr);
        } else if (id == R.id.tv_simple_topic_choice_num) {
            String numberStr = mTvNum.getText().toString().trim();
            showPopupDialog(mTvNum, R.array.question_num_array, numberStr);
        } else if (id == R.id.btn_simple_topic_send) {
            // Without a network connection, the send click does nothing.
            if (getHasNoNetWorkStatus())return;
            createSimpleTopicTask();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }


    @Override
    public void dismiss() {
        //恢复默认状态
        mIsNeedSendSocketMsg = true;
        relationTaskId = "";
        writeType = 0;
        mFlNum.setVisibility(View.GONE);
        mSwitchCorrectShelf.setChecked(false);
        super.dismiss();
    }

    private void showPopupDialog(final TextView textView, int arrayId, String selectStr) {
        if (mPopupWindowManager == null) {
            mPopupWindowManager = new PopupWindowManager(getContext());
        }
        // The view stays selected while the popup is open. A pick writes the item into the view,
        // and dismissing without a pick only clears the selection.
        mPopupWindowManager.getLimitPopupWindow(textView, Arrays.asList(getResources().getStringArray(arrayId)), selectStr);
        textView.setSelected(true);
        mPopupWindowManager.setOnLimitItemSelectedListener(new PopupWindowManager.OnLimitItemSelectedListener() {
            @Override
            public void itemSelected(String item) {
                textView.setText(item);
                textView.setSelected(false);
            }

            @Override
            public void onDialogDismiss() {
                textView.setSelected(false);
            }
        });
    }


    private void createSimpleTopicTask() {
        //如果当前没有在展示中，则不显示
        if (getActivity()!=null && isResumed())showProgress();
        String timeStr = mTvLimitTime.getText().toString().trim();
        // Both texts are turned into numbers by Utils.getSelected.
        int mNumInt = Utils.getSelected(mTvNum.getText().toString().trim());
        int limitTime = Utils.getSelected(timeStr);
        // Handwriting mode always sends 1 as the count, whatever the count text shows. Keyboard
        // mode sends the parsed count, so a count parsed as 4 sends 4.
        CreateSimpleTopicReqBean createSimpleTopicReqBean = new CreateSimpleTopicReqBean(1, relationTaskId, limitTime, writeType, writeType == 0 ? 1 : mNumInt);
        CreateTaskHelper.getInstance().createTask(mIsNeedSendSocketMsg, 7,
                createSimpleTopicReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
                    @Override
                    public void createTaskSuccess(TaskDetail taskDetail) {
                        //不发送socket消息时，通知任务创建成功
                        if (!mIsNeedSendSocketMsg) {
                            //是否是来自于调度桌面
                            taskDetail.setFromPrepareDeskTop(fromPrepareDeskTop);
                            // When socket sending is off, the caller learns of the new task from
                            // this broadcast, tagged with fromPrepareDeskTop.
                            ContextMessage.sendMsg("action_task_create_success", taskDetail);
                        }
                        HLog.d(TAG, "老师创建简答题成功:taskId=" + taskDetail.getTaskId());
                        // The callback can arrive after the dialog is gone. The isAdded check
                        // keeps it from touching views or dismissing again.
                        if (isAdded()) {
                            hideProgress();
                            dismiss();
                        }
                    }

                    @Override
                    public void createTaskFailed(int code, String msg) {
                        HLog.d(TAG, "老师创建简答题失败:code=" + code + " msg= " + msg);
                        if (isAdded()) {
                            hideProgress();
                            ToastUtils.showShort("创建简答失败msg: " + msg + " code: " + code);
                        }
                    }
                });

    }

    /**
     * @param relationTaskId 设置关联任务id
     */
    public void setRelationTaskId(String relationTaskId) {
        // Must be called before sending to take effect. dismiss clears it.
        this.relationTaskId = relationTaskId;
    }

    /**
     * 设置是否需要发送socket消息
     *
     * @param isNeedCreateSocket
     */
    public void setIsNeedSendSocketMsg(boolean isNeedCreateSocket) {
        // dismiss restores this flag to true.
        mIsNeedSendSocketMsg = isNeedCreateSocket;
    }

    /**
     * 设置是否来自于调度弹框
     *
     * @param fromPrepareDeskTop 是否来自 新教案调度页面的创建
     */
    public void setIsFromPrepareDeskTop(boolean fromPrepareDeskTop) {
        this.fromPrepareDeskTop = fromPrepareDeskTop;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }
}
