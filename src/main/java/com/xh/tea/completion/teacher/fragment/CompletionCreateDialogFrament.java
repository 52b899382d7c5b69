/*
 * Teacher-side dialog that builds and sends a request to create a completion task. The teacher
 * picks a time limit and a topic count from popup lists, and a column count of 1 to 4 from a radio
 * group; the column choice also redraws a grid preview of numbered blanks. Send turns the shown
 * limit texts, the column count and relationTaskId into a CompletionCreateReqBean for
 * CreateTaskHelper.createTask. Dismissal runs clear(), which resets relationTaskId and the socket
 * flag and detaches every listener.
 */
package com.xh.tea.completion.teacher.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.completion.bean.requestbean.CompletionCreateReqBean;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompletionCreateDialogFrament extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private final String TAG = CompletionCreateDialogFrament.class.getSimpleName();
    private TextView mSendTv;
    private TextView mTimeLimitTv;
    private TextView mScoreLimitTv;
    private TextView mTopicNumLimitTv;
    private RecyclerView mContentRv;
    private CompletionCreateAdapter mAdapter;
    private ImageView mBackTv;
    private RadioGroup mRadioGroup;
    private LinearLayout mLinearLayout;
    private TextView mWordLimitTv;
    private PopupWindowManager mPopupWindowManager;
    /**
     * Sent as the request's taskId. It is null unless setRelationTaskId runs before send, and
     * clear() sets it back to null.
     */
    private String relationTaskId;
    /**
     * Grid column count and the eachRowNum that is sent; onCheckedChanged keeps it in step with
     * the checked radio button.
     */
    private int eachRowNum = 1;
    /**
     * Blocks a second popup while one is open; only the popup's onDialogDismiss callback or
     * clear() sets it back to false.
     */
    private boolean isShowDialog = false;
    /**
     * Passed to createTask; when false, a successful create is also broadcast locally. It defaults
     * to true, and clear() restores true.
     */
    private boolean mIsNeedSendSocketMsg = true;
    /**
     * Read only on that local-broadcast path; clear() leaves it as last set.
     */
    private boolean isFromPrepareDeskTop;

    public void setRelationTaskId(String relationTaskId) {
        this.relationTaskId = relationTaskId;
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_620);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_390);
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_completion_create_dialog_layout;
    }

    @Override
    protected void initView() {
        // findView must run first, since setAdapter needs mContentRv and mLinearLayout.
        findView();
        eachRowNum = 1;
        setAdapter(1);
    }

    /**
     * Builds the labels for the preview grid: 1 column gives 3 items, 4 gives 8, and 2, 3 or any
     * other value takes the default of 6. For example, column 4 yields "1." through "8.".
     */
    public List<String> getData(int column) {
        List<String> mData = new ArrayList<>();
        int count = 0;
        switch (column) {
            case 1:
                count = 3;
                break;
            case 2:
            case 3:
            default:
                count = 6;
                break;
            case 4:
                count = 8;
                break;
        }
        for (int i = 0; i < count; i++) {
            int item = i;
            item = item + 1;
            mData.add(item + ".");
        }
        return mData;
    }

    /**
     * Installs a grid with the given column count and reuses one adapter, replacing its data with
     * getData(column) so the preview matches the layout.
     */
    private void setAdapter(int column) {
        mContentRv.setLayoutManager(new GridLayoutManager(getContext(), column));
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.height = RadioGroup.LayoutParams.WRAP_CONTENT;
        linearLayoutParams.setMargins(0, 12, 0, 0);
        mLinearLayout.setGravity(Gravity.CENTER);// 让它居中
        mContentRv.setLayoutParams(linearLayoutParams);
        // Created once with null data; later calls only replace its data.
        if (null == mAdapter) {
            mAdapter = new CompletionCreateAdapter(null);
        }
        mContentRv.setAdapter(mAdapter);
        mAdapter.setNewData(getData(column));
    }

    private void findView() {
        mLinearLayout = generateFindViewById(R.id.choice_ll);
        mSendTv = generateFindViewById(R.id.completion_send_tv);
        mSendTv.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_bg_btn_radius_8_selector));
        mTimeLimitTv = generateFindViewById(R.id.completion_limit_time_spinner);
        mScoreLimitTv = generateFindViewById(R.id.completion_limit_score_spinner);
        mTopicNumLimitTv = generateFindViewById(R.id.completion_limit_topic_spinner);
        mWordLimitTv = generateFindViewById(R.id.completion_create_item_word_limit_tv);
        // 40 is the same hint onCheckedChanged sets for the one-column button checked below.
        mWordLimitTv.setText(getString(R.string.word_limit, 40));
        mContentRv = generateFindViewById(R.id.completion_create_item_rv);
        mBackTv = generateFindViewById(R.id.completion_create_back_iv);
        mBackTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
        mRadioGroup = generateFindViewById(R.id.completion_rg);
        mRadioGroup.setOnCheckedChangeListener(this);
        RadioButton checkRb = generateFindViewById(R.id.check_one_rb);
        checkRb.setChecked(true);
        mSendTv.setOnClickListener(this);
        mTimeLimitTv.setOnClickListener(this);
        mScoreLimitTv.setOnClickListener(this);
        mTopicNumLimitTv.setOnClickListener(this);
        mBackTv.setOnClickListener(this);
    }

    /**
     * A rapid repeat click is dropped before any branch runs, and send also stops when the network
     * check reports no connection.
     */
    @Override
    public void onClick(View v) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == mSendTv) {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {//无网络
                return;
            }
            doCreateCompletionTask();
        } else if (v == mBackTv) {
            dismissAllowingStateLoss();
        } else if (v == mTopicNumLimitTv) {
            String currentSelectedStr = mTopicNumLimitTv.getText().toString().trim();
            showPopupDialog(mTopicNumLimitTv, getLimitData(R.array.topic_compeltion_array), currentSelectedStr);
        } else if (v == mScoreLimitTv) {

        } else if (v == mTimeLimitTv) {
            String currentSelectedStr = mTimeLimitTv.getText().toString().trim();
            showPopupDialog(mTimeLimitTv, getLimitData(R.array.time_array), currentSelectedStr);
        }
    }

    /**
     * The request runs asynchronously. Both callbacks test isAdded before touching progress or
     * dismissing, since the dialog may already be gone when the result arrives.
     */
    private void doCreateCompletionTask() {
        CompletionCreateReqBean mCreateBean = getCreateBean();
        XHLog.d(TAG, "请求url: /api/v1/completion/completion 入参： " + mCreateBean.toString());
        showProgress();
        CreateTaskHelper.getInstance().createTask(mIsNeedSendSocketMsg, 6, mCreateBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                // The local broadcast under action_task_create_success happens even when the
                // fragment is no longer added.
                if (!mIsNeedSendSocketMsg) {
                    taskDetail.setFromPrepareDeskTop(isFromPrepareDeskTop);
                    ContextMessage.sendMsg("action_task_create_success", taskDetail);
                }
                if (isAdded()) {
                    hideProgress();
                    // Dismissing here also runs clear(), resetting per-show state for the next
                    // use.
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void createTaskFailed(int customStatusCode, String message) {
                if (isAdded()) {
                    hideProgress();
                    ToastUtils.showShort("msg: " + message + " code: " + customStatusCode);
                }
            }
        });
    }

    /**
     * Reads the limits from the text currently shown in the two popup-backed views and converts
     * them with Utils.getSelected. Points per blank are fixed at 1.
     */
    private CompletionCreateReqBean getCreateBean() {
        CompletionCreateReqBean mCreateBean = new CompletionCreateReqBean();
        int time = Utils.getSelected(mTimeLimitTv.getText().toString().trim());
        int num = Utils.getSelected(mTopicNumLimitTv.getText().toString().trim());
        int points = 1;
        mCreateBean.setTime(time);
        mCreateBean.setPoint(points);
        mCreateBean.setNum(num);
        mCreateBean.setEachRowNum(eachRowNum);
        mCreateBean.setTaskId(relationTaskId);
        return mCreateBean;
    }


    /**
     * 显示时间、题目数量选择 popupWindow
     */
    private void showPopupDialog(final TextView textView, List<String> mDatas, String currentSelectedStr) {
        // A second tap while a popup is open does nothing until onDialogDismiss clears the flag.
        if (isShowDialog) return;
        isShowDialog = true;
        if (mPopupWindowManager == null) {
            mPopupWindowManager = new PopupWindowManager(getContext());
        }
        mPopupWindowManager.getLimitPopupWindow(textView, mDatas, currentSelectedStr);
        textView.setSelected(true);
        // Registered again on every show, so the picked value is written into the TextView that
        // opened this popup.
        mPopupWindowManager.setOnLimitItemSelectedListener(new PopupWindowManager.OnLimitItemSelectedListener() {
            @Override
            public void itemSelected(String limitValue) {
                textView.setText(limitValue);
                textView.setSelected(false);
            }

            @Override
            public void onDialogDismiss() {
                isShowDialog = false;
                textView.setSelected(false);
            }
        });
    }

    /**
     * Needs an attached fragment, since it reads resources through getContext(). Arrays.asList
     * returns a fixed-size list, so callers must not add or remove items.
     */
    public List<String> getLimitData(int resId) {
        Context context = getContext();
        String[] strings = context.getResources().getStringArray(resId);
        return Arrays.asList(strings);
    }

    /**
     * Maps the four buttons to 1 to 4 columns, with word-limit hints of 40, 19, 12 and 8. For
     * example, the third button gives a 3-column grid of 6 labels and a limit of 12. Any other id
     * changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.check_one_rb) {
            setAdapter(1);
            eachRowNum = 1;
            mWordLimitTv.setText(getString(R.string.word_limit, 40));
        } else if (checkedId == R.id.check_two_rb) {
            setAdapter(2);
            eachRowNum = 2;
            mWordLimitTv.setText(getString(R.string.word_limit, 19));
        } else if (checkedId == R.id.check_three_rb) {
            setAdapter(3);
            eachRowNum = 3;
            mWordLimitTv.setText(getString(R.string.word_limit, 12));
        } else if (checkedId == R.id.check_four_rb) {
            setAdapter(4);
            eachRowNum = 4;
            mWordLimitTv.setText(getString(R.string.word_limit, 8));
        }
    }

    @Override
    protected void netWorkChange(boolean connected, int type) {

    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    /**
     * Both this method and onDismiss call clear(), so clear's steps must stay harmless when run
     * twice.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        mWordLimitTv.setText("*每个空限18个字符,每空1分");
        clear();
    }

    /**
     * Restores per-show defaults and detaches the view listeners set in findView, the popup
     * listeners and CreateTaskHelper's listener. After it runs, the views no longer react to
     * clicks.
     */
    private void clear() {
        mIsNeedSendSocketMsg = true;
        eachRowNum = 1;
        isShowDialog = false;
        relationTaskId = null;
        mSendTv.setOnClickListener(null);
        mTimeLimitTv.setOnClickListener(null);
        mScoreLimitTv.setOnClickListener(null);
        mTopicNumLimitTv.setOnClickListener(null);
        mRadioGroup.setOnCheckedChangeListener(null);
        mBackTv.setOnClickListener(null);
        if (mPopupWindowManager != null) {
            mPopupWindowManager.setOnItemSelectedListener(null);
            mPopupWindowManager.setOnLimitItemSelectedListener(null);
        }
        CreateTaskHelper.getInstance().clearListener();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mWordLimitTv.setText("*每个空限30个字符,每空1分");
        clear();
    }

    /**
     * Static, so it holds no reference to the fragment; it binds each label, such as "3.", into
     * the index TextView.
     */
    public static class CompletionCreateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        CompletionCreateAdapter(List<String> data) {
            super(R.layout.completion_create_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.completion_create_index_tv, item);
        }
    }

    /**
     * Must be called before send to take effect; clear() sets it back to true on dismiss.
     */
    public void setIsNeedSendSocketMsg(boolean isNeedSendSocketMsg) {
        this.mIsNeedSendSocketMsg = isNeedSendSocketMsg;
    }

    public void setIsFromPrepareDeskTop(boolean isFromPrepareDeskTop) {
        this.isFromPrepareDeskTop = isFromPrepareDeskTop;
    }
}
