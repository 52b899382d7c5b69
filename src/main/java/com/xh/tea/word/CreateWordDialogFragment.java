/*
 * Shows a dialog where text of up to 30 characters is typed and sent as a task, with a list of
 * previously sent texts below the edit box. Each text change is debounced through
 * TextChangeHandler, which after 400 ms of quiet filters the stored history by the typed text. The
 * send button (after quick-click and network checks) and the keyboard's send action both lead to
 * doSendContent. doSendContent checks the ids read in onCreate, asks CreateTaskHelper to create
 * the task and, on success, stores the text in the history database and closes the dialog. Tapping
 * a history row copies its text into the edit box, and its delete icon removes it from both the
 * database and the list.
 */
package com.xh.tea.word;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.db.WordRecordEntity;
import com.xh.business_module.dbhelper.WordRecordDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.InputFilterHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.ClearEditText;
import com.xh.tea.word.requestbean.WordCreateReqBean;
import com.xh.xhcore.common.util.XHKeyBoardUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces itself, so the edit box, the history rows and both buttons
 * all call back into this one instance.
 */
public class CreateWordDialogFragment extends BaseDialogFragment implements TextView.OnEditorActionListener,
        TextWatcher, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {


    /**
     * Identifies the debounce message; afterTextChanged removes any pending one first, so at most
     * one is queued at a time.
     */
    private static final int MESSAGE_SEND = 1001;
    private static final String TAG = "CreateWordDialogFragment";
    /**
     * Debounce delay in milliseconds: typing "a" then "b" 200 ms apart gives one filter run for
     * "ab" instead of two.
     */
    private static final long INTERVAL = 400;

    private ImageView mBackIv;
    private TextView mSendTv;

    private RecyclerView mRecyclerView;
    private WordHistoryAdapter mHistoryAdapter;
    private ClearEditText mSearchEt;

    //文字改变监听，进行历史记录的过滤
    private TextChangeHandler mTextChangeHandler = new TextChangeHandler(this);

    /**
     * Read once in onCreate; doSendContent refuses to send while either id is empty or mUserId is
     * 0.
     */
    private String mClassroomId;
    private String mDesktopId;
    private int mUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassroomId = ClassRoomConfig.getInstance().getClassRoomId();
        mDesktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        mUserId = XHSPUtil.getInt("teacher_userId");
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_620);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_440);
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    /**
     * Both dismiss paths clear the edit box; emptying it fires afterTextChanged, which queues a
     * debounce message that resets the list to the full history.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        clear();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        clear();
    }

    /**
     * The host activity is cast to BaseActivity, so this dialog must be shown from one.
     */
    private void clear() {
        ((BaseActivity) getActivity()).hideSoftKeyboard();
        mSearchEt.setText("");
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_word_function;
    }

    /**
     * Queries the database on every call, so each debounced search also sees rows inserted or
     * deleted since the last one.
     */
    public List<WordRecordEntity> getData() {
        return WordRecordDaoHelper.newInstance().queryData();
    }

    @Override
    protected void initView() {
        mBackIv = (ImageView) generateFindViewById(R.id.word_create_back_iv);
        //关闭按钮图标
        mBackIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
        mBackIv.setOnClickListener(this);
        //发送按钮
        mSendTv = (TextView) generateFindViewById(R.id.word_send_tv);
        //发送按钮的背景
        mSendTv.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_bg_btn_radius_8_selector));
        mSendTv.setOnClickListener(this);

        //编辑框
        mSearchEt = (ClearEditText) mRootView.findViewById(R.id.word_tv_search);
        //输入框最多30个输入字符
        mSearchEt.setFilters(InputFilterHelper.getInstance().editFilter(30));
        //列表
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.word_recycle_view);

        mSearchEt.addTextChangedListener(this);
        mSearchEt.setOnEditorActionListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //历史记录适配器
        mHistoryAdapter = new WordHistoryAdapter(getData());
        mRecyclerView.setAdapter(mHistoryAdapter);
        //adapter对item的点击事件
        mHistoryAdapter.setOnItemClickListener(this);
        //点击删除按钮
        mHistoryAdapter.setOnViewClickListener((adapterPosition, entity) -> {
            //从数据库和列表中剔除该条记录
            WordRecordDaoHelper.newInstance().delete(entity);
            mHistoryAdapter.getData().remove(entity);
            mHistoryAdapter.notifyItemRemoved(adapterPosition);
        });
    }

    @Override
    protected void netWorkChange(boolean state, int type) {

    }

    /**
     * The input filter caps the text at 30 characters, so this toast appears on any change that
     * leaves the text at the cap.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

        if (text.toString().length() >= 30) {
            ToastUtils.showShort("已输入30个字符！");
        }
    }

    @Override
    public void afterTextChanged(Editable edit) {
        String text = edit.toString().trim();
        // Dropping the pending message restarts the 400 ms wait, so only the text present after
        // typing pauses is searched.
        if (mTextChangeHandler.hasMessages(MESSAGE_SEND)) {
            //进行消息去重
            mTextChangeHandler.removeMessages(MESSAGE_SEND);
        }
        //防抖动
        Message message = new Message();
        message.what = MESSAGE_SEND;
        message.obj = text;
        mTextChangeHandler.sendMessageDelayed(message, INTERVAL);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the send action is handled; returning false leaves the event to the default
        // handling as well.
        if ((actionId == EditorInfo.IME_ACTION_SEND)) {
            XHKeyBoardUtil.closeKeybord(mSearchEt, getContext());
            doSendContent(mSearchEt.getText().toString().trim());
        }
        return false;
    }

    /**
     * Checks run in order: empty text, then the ids; only then is progress shown and the request
     * made.
     */
    private void doSendContent(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入文字!");
            return;
        }
        //0 先创建任务 1 保存本地
        if (TextUtils.isEmpty(mClassroomId) || TextUtils.isEmpty(mDesktopId) || mUserId == 0) {
            ToastUtils.showShort("参数错误!mClassroomId:" + mClassroomId + " mDesktopId: " + mDesktopId + " mUserId: " + mUserId);
            return;
        }
        // The creation time taken here is reused as the history record's time when the task
        // succeeds.
        WordCreateReqBean wordCreateReqBean = new WordCreateReqBean(mClassroomId, content, mDesktopId, mUserId, System.currentTimeMillis());
        showProgress();
        CreateTaskHelper.getInstance().createTask(1, wordCreateReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {

            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                // The callback can arrive after the dialog is gone; in that case neither the
                // history record is written nor the UI touched.
                if (!CreateWordDialogFragment.this.isAdded()) {
                    return;
                }
                WordRecordDaoHelper.newInstance().insert(new WordRecordEntity(wordCreateReqBean.getCreateTime(), wordCreateReqBean.getContent(), ""));
                dismissAllowingStateLoss();
                hideProgress();
            }

            @Override
            public void createTaskFailed(int code, String msg) {
                if (!CreateWordDialogFragment.this.isAdded()) {
                    return;
                }
                hideProgress();
                ToastUtils.showShort("msg: " + msg + " code: " + code);
            }
        });
    }

    /**
     * Puts the cursor after the copied text; setSelection is wrapped so a failure there leaves the
     * text in place.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WordRecordEntity entity = (WordRecordEntity) adapter.getItem(position);
        if (entity != null) {
            mSearchEt.setText(entity.getContent());
            try {
                mSearchEt.setSelection(entity.getContent().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Checked before anything else, so fast repeated taps cannot close the dialog or send
        // twice.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == mBackIv) {
            dismissAllowingStateLoss();
        } else if (v == mSendTv) {
            // Only the send button checks the network; the keyboard send action goes straight to
            // doSendContent.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            doSendContent(mSearchEt.getText().toString().trim());
        }
    }

    private void handleMessage(Message msg) {
        if (msg.what == MESSAGE_SEND) {
            doSearch((String) msg.obj);
        }
    }

    /**
     * Matching is a case-sensitive substring test: "ab" matches "cab" but not "AB"; empty text
     * shows every record.
     */
    private void doSearch(String text) {
        List<WordRecordEntity> data = getData();
        //空直接显示所有的
        if (TextUtils.isEmpty(text)) {
            mHistoryAdapter.setNewData(data);
        } else {
            List<WordRecordEntity> list = new ArrayList<>();
            for (WordRecordEntity entity : data) {
                if (entity != null && entity.getContent() != null && entity.getContent().contains(text)) {
                    list.add(entity);
                }
            }
            mHistoryAdapter.setNewData(list);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * A non-static inner class, so it is created per dialog and reports delete taps through
     * OnViewClickListener.
     */
    public class WordHistoryAdapter extends BaseQuickAdapter<WordRecordEntity, BaseViewHolder> {

        private OnViewClickListener mOnViewClickListener;

        void setOnViewClickListener(OnViewClickListener onViewClickListener) {
            mOnViewClickListener = onViewClickListener;
        }


        WordHistoryAdapter(List<WordRecordEntity> data) {
            super(R.layout.word_function_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final WordRecordEntity item) {
            //显示文字
            helper.setText(R.id.word_text_item_tv, item.getContent());
            //删除按钮
            ImageView doneIv = (ImageView) helper.getView(R.id.word_delete_item_iv);
            doneIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.word_history_delete_icon));

            helper.setOnClickListener(R.id.word_delete_item_iv, v -> {
                // The position is read at click time rather than at bind time because earlier
                // deletions shift rows; NO_POSITION means the row is already being removed.
                int position = helper.getAdapterPosition();
                if (mOnViewClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnViewClickListener.click(position, item);
                }
            });
        }
    }

    public interface OnViewClickListener {
        void click(int adapterPosition, WordRecordEntity entity);
    }

    /**
     * Static with a weak reference, so a queued debounce message does not keep a closed dialog
     * alive; if the fragment is gone, the message is dropped.
     */
    private static class TextChangeHandler extends Handler {

        WeakReference<CreateWordDialogFragment> mWeakReference;

        TextChangeHandler(CreateWordDialogFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreateWordDialogFragment fragment = mWeakReference.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }
}
