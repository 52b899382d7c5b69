/*
 * Shows the student's note pages in a two-column grid that supports pull-to-refresh and paged
 * loading, and lets the student check pages and send them together as questions, open one page, or
 * open a whiteboard. initView finds the views, attaches listeners and the adapter, then hands the
 * intent to the presenter and asks it for the first page. The presenter answers through
 * initOnePageNoteList, addOnePageNoteList or queryOnePageNoteListFailed. Each checked-count change
 * goes through updateCheckNum, which updates the button text and tells the presenter. The
 * presenter then drives the send button through setSendClickEnable.
 */
package com.xh.new_wenda.stu.ui.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.new_wenda.stu.adapter.TotalAskQuestionAdapter;
import com.xh.new_wenda.stu.bean.res.NotePageItemBean;
import com.xh.new_wenda.stu.presenter.impl.TotalAskQuestionPresenter;
import com.xh.new_wenda.stu.ui.ITotalAskQuestionView;
import com.xh.new_wenda.stu.weiget.HookCheckBox;
import com.xh.new_wenda_module.R;

import java.util.List;

public class TotalAskQuestionActivity extends BaseActivity<ITotalAskQuestionView, TotalAskQuestionPresenter> implements
        ITotalAskQuestionView, View.OnClickListener, HookCheckBox.OnCheckChangeListener {


    private TextView mBtnCloseActivity;
    private ImageView mBtnNoteBook;
    private ImageView mBtnBlackBoard;
    private HookCheckBox mAnonymousRadioButton;
    private CommonShapeButton mBtnAskQuestion;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TotalAskQuestionAdapter mTotalAskQuestionAdapter;
    /**
     * Set true when a refresh or load-more request starts and cleared only in the three
     * page-result callbacks, so a pending request blocks both gestures; the initial query in
     * initView does not set it.
     */
    private boolean mIsQuerying;
    private static final String TAG = "TotalAskQuestionActivity";

    //intent入参
    public static final String ASK_ENABLE = "ask_enable";

    @Override
    public int getLayoutResId() {
        return R.layout.layout_activity_total_ask_question;
    }

    @Override
    public void initView() {
        findViewsById();

        setOnClickListener();

        setListAdapter();

        // The intent is passed to the presenter before the first page is requested.
        presenter.handleIntentData(getIntent());
        presenter.queryFirstPageNoteList();
    }

    private void findViewsById() {
        mBtnCloseActivity = findViewById(R.id.btn_back_total_ask_question);
        mBtnNoteBook = findViewById(R.id.btn_note_book_total_ask_question);
        mBtnBlackBoard = findViewById(R.id.btn_black_board_total_ask_question);
        mAnonymousRadioButton = findViewById(R.id.rb_anonymous_total_ask_question);
        mBtnAskQuestion = findViewById(R.id.btn_ask_question_total_ask_question);

        mSwipeRefreshLayout = findViewById(R.id.srl_total_ask_question);
        mRecyclerView = findViewById(R.id.rv_total_ask_question);
    }

    private void setOnClickListener() {
        mBtnCloseActivity.setOnClickListener(this);
        mBtnBlackBoard.setOnClickListener(this);
        mAnonymousRadioButton.setOnCheckChangeListener(this);
        mBtnAskQuestion.setOnClickListener(this);
    }

    private void setListAdapter() {
        // Starts with no data; the first page arrives through setNewData in initOnePageNoteList.
        mTotalAskQuestionAdapter = new TotalAskQuestionAdapter(null);
        // 空布局
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_total_ask_question, null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mTotalAskQuestionAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mTotalAskQuestionAdapter);
        mTotalAskQuestionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }
                // position indexes the adapter's current data list; false opens a single page with
                // its image JSON and point, while the whiteboard button passes true with empty
                // strings.
                NotePageItemBean notePageItemBean = mTotalAskQuestionAdapter.getData().get(position);
                presenter.startSingleAskActivity(false, notePageItemBean.getImgJson(), notePageItemBean.getPoint());
            }
        });
        mTotalAskQuestionAdapter.setOnLoadMoreListener(() -> {
            // Load-more only starts when no request is pending and no pull refresh is running;
            // otherwise loadMoreComplete resets the footer so it can trigger again later.
            if (!mIsQuerying && !mSwipeRefreshLayout.isRefreshing()) {
                HLog.d(TAG, "setOnLoadMoreListener: ");
                presenter.queryNextPageNoteList();
                mIsQuerying = true;
            } else {
                mTotalAskQuestionAdapter.loadMoreComplete();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Refused when offline or while a request is pending; setRefreshing(false) hides the
            // spinner the swipe gesture just showed.
            if (getHasNoNetWorkStatus() || mIsQuerying) {
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                HLog.d(TAG, "setOnRefreshListener: ");
                mSwipeRefreshLayout.setRefreshing(true);
                mIsQuerying = true;
                presenter.queryFirstPageNoteList();
            }
        });

        // 禁用加载更多最后一页
        mTotalAskQuestionAdapter.disableLoadMoreIfNotFullPage();
        //设置checkbox监听
        mTotalAskQuestionAdapter.setItemCheckedObserver(new TotalAskQuestionAdapter.IItemCheckedObserver() {
            @Override
            public void isCheckNumChange(int nowNum) {
                updateCheckNum(nowNum);
            }
        });
    }

    @Override
    public TotalAskQuestionPresenter initPresenter() {
        return new TotalAskQuestionPresenter();
    }

    /**
     * Left empty; network state is checked instead through getHasNoNetWorkStatus when a refresh
     * starts.
     */
    @Override
    protected void netWorkChange(boolean networkConnected, int connectStatus) {

    }

    @Override
    public void onClick(View v) {
        // The same quick-click guard as in the item click listener.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back_total_ask_question) {
            finish();
        } else if (id == R.id.btn_black_board_total_ask_question) {
            //跳转白板
            HLog.d(TAG, "onClick: 跳转白板页面");
            presenter.startSingleAskActivity(true, "", "");
        } else if (id == R.id.btn_ask_question_total_ask_question) {
            //笔记本批量去请求提问接口
            HLog.d(TAG, "onClick: 笔记本批量去请求提问接口");
            if (mTotalAskQuestionAdapter != null) {
                // Disables the send button (enabled false, selected true) before the request so
                // repeated taps cannot send twice; turning it back on is left to the presenter
                // through setSendClickEnable.
                setSendClickEnable(false, false);
                List<NotePageItemBean> notePageItemBeanList = mTotalAskQuestionAdapter.getCheckedNotePageList();
                // The anonymous choice is read from the checkbox at send time; onCheckChange only
                // logs it.
                presenter.goToAskQuestion(mAnonymousRadioButton.isCheck(), notePageItemBeanList);
            }
        }
    }


    @Override
    public void queryOnePageNoteListFailed(boolean isFirstPage) {
        try {
            // A failed first page only stops the refresh spinner, while a failed later page marks
            // the load-more footer as failed and keeps the loaded items.
            if (isFirstPage) {
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mTotalAskQuestionAdapter.loadMoreFail();
            }
            mIsQuerying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCheckedNotePageList() {
        //选中清零
        if (null != mTotalAskQuestionAdapter) {
            mTotalAskQuestionAdapter.clearCheckedNotePageList();
        }
        //发送按钮
        updateCheckNum(0);
    }

    @Override
    public void setAskClickEnable(boolean enable) {
        //白板按钮
        mBtnBlackBoard.setEnabled(enable);
    }

    @Override
    public void setSendClickEnable(boolean clickEnable, boolean checkSelectNum) {
        if (mBtnAskQuestion != null) {
            // With checkSelectNum, the selected state depends on the current button text when
            // enabling: a text of 2 characters or fewer gives selected true, and a longer text
            // gives false.
            if (checkSelectNum) {
                final int txtLen = mBtnAskQuestion.getText().length();
                if (clickEnable) {
                    mBtnAskQuestion.setEnabled(true);
                    //只有数字变化的时候要改变这个值
                    mBtnAskQuestion.setSelected(txtLen > 2 ? false : true);
                } else {
                    mBtnAskQuestion.setEnabled(false);
                    mBtnAskQuestion.setSelected(true);
                }
            } else {
                // Without the count check, selected is always the inverse of enabled.
                mBtnAskQuestion.setEnabled(clickEnable);
                mBtnAskQuestion.setSelected(!clickEnable);
            }
        }
    }

    /**
     * 跳转成功回调 清理选项
     */
    @Override
    public void goToAskQuestionSuccess() {
        // Clearing first resets the adapter's checks and passes a count of 0 to the presenter
        // before the screen closes.
        clearCheckedNotePageList();
        finish();
    }

    @Override
    public void initOnePageNoteList(int totalPageNum, int nowPageNum, List<NotePageItemBean> pageList) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Replaces the whole list; the old checked selection is cleared at the end of this method,
        // so the count and button go back to 0.
        mTotalAskQuestionAdapter.setNewData(pageList);
        // 再次禁用加载更多最后一页
        mTotalAskQuestionAdapter.disableLoadMoreIfNotFullPage();
        mIsQuerying = false;
        // Example: totalPageNum 3 and nowPageNum 3 ends load-more; an empty result with a total of
        // 0 and page 1 also ends it.
        if (nowPageNum >= totalPageNum) {
            mTotalAskQuestionAdapter.loadMoreEnd();
        }
        //清空原来选择
        clearCheckedNotePageList();
    }

    @Override
    public void addOnePageNoteList(int totalPageNum, int nowPageNum, List<NotePageItemBean> pageList) {
        if (nowPageNum >= totalPageNum) {
            // A null list is skipped only on the last page; the else branch passes pageList to
            // addData as it is.
            if (pageList != null) {
                mTotalAskQuestionAdapter.addData(pageList);
            }
            HLog.d(TAG, "addStudentAnswerList: loadMoreEnd");
            mTotalAskQuestionAdapter.loadMoreEnd();
        } else {
            mTotalAskQuestionAdapter.addData(pageList);
            mTotalAskQuestionAdapter.loadMoreComplete();
            HLog.d(TAG, "addStudentAnswerList: loadMoreComplete");
        }
        // Cleared on both branches so the next load-more or refresh may start.
        mIsQuerying = false;
    }

    private void updateCheckNum(int num) {
        //发送按钮的数字变化
        if (num == 0) {
            // For example, 0 shows the plain label, while 3 formats ask_question_with_num with 3;
            // the presenter only gets true when num is not 0.
            mBtnAskQuestion.setText(R.string.ask_question);
        } else {
            mBtnAskQuestion.setText(Utils.getString(R.string.ask_question_with_num, num));
        }
        boolean isEnable = (num != 0);
        presenter.updateCheckNum(isEnable);
    }

    /**
     * 处理选项状态变化
     */
    @Override
    public void onCheckChange(boolean isCheck) {
        HLog.d(TAG, "onCheckedChanged: isChecked=" + isCheck);
    }

    @Override
    public void onMsgEvent(String event, Object object) {
        // The base class handles the event first, then the presenter gets the same event.
        super.onMsgEvent(event, object);
        presenter.onMsgEvent(event, object);
    }
}
