/*
 * Drives the answer list area of the quick-answer screen. The constructor wires a QuickItemAdapter
 * and a scroll listener into the DirectRecyclerView. setQuickAnswer replaces the whole round,
 * while addAnswerMsg appends one message and jumps to the newest row only if the list was resting
 * at the bottom. Both first run checkToContentMsg, which shows the input layout rlEdit until the
 * current user appears among the senders, then swaps it for refreshView.
 */
package com.xh.quickanswer.ui.assist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.ui.adapter.QuickItemAdapter;
import com.xh.quickanswer.viewmodel.QuickAnswerViewModel;

import frame.utils.MathUtil;
import frame.view.DirectRecyclerView;

import java.util.List;

public class QuickAnswerAssist {


    private DirectRecyclerView rvMain;
    private QuickItemAdapter mQuickItemAdapter;

    private RelativeLayout rlEdit;

    private QuickAnswer mQuickAnswer;

    private BGARefreshLayout refreshView;
    //当前是否滚动到底部
    private boolean isScrollBottom;


    public QuickAnswerAssist(Context context, DirectRecyclerView rvMain, BGARefreshLayout refreshView,
                             RelativeLayout rlEdit) {
        this.rvMain = rvMain;
        this.rlEdit = rlEdit;
        this.refreshView = refreshView;
        initView(context);
    }

    private void initView(Context context) {

        // mQuickAnswer is still null when the constructor runs this, so the adapter starts empty
        // until setQuickAnswer is called.
        mQuickItemAdapter = new QuickItemAdapter(context,
                mQuickAnswer == null ? null : mQuickAnswer.getAnswerMsgList(),
                QuickAnswerViewModel.getInstance().getUserId());
        rvMain.setLayoutManager(new LinearLayoutManager(context));
        rvMain.setAdapter(mQuickItemAdapter);

        // Starts true so that messages arriving before any scrolling are brought into view.
        isScrollBottom = true;
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The list counts as at the bottom only when it is idle and canScrollVertically(1)
                // is false. Any drag or fling clears the flag, so a message that arrives
                // mid-scroll does not move the view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    if (!rvMain.canScrollVertically(1)) {
                        isScrollBottom = true;
                    } else {
                        isScrollBottom = false;
                    }
                }else {
                    isScrollBottom = false;
                }
            }
        });
    }

    public void setQuickAnswer(QuickAnswer quickAnswer) {
        mQuickAnswer = quickAnswer;
        checkToContentMsg(mQuickAnswer);
        if(mQuickAnswer == null) {
            mQuickItemAdapter.setData(null);
        } else {
            mQuickItemAdapter.setData(mQuickAnswer.getAnswerMsgList());
        }
    }

    /**
     * Only msg is appended to the adapter. quickAnswer's list is read solely for the answered
     * check, so it does not replace the adapter's rows here.
     */
    public void addAnswerMsg(QuickAnswer quickAnswer, QuickAnswer.AnswerMsg msg) {
        mQuickAnswer = quickAnswer;
        checkToContentMsg(mQuickAnswer);
        mQuickItemAdapter.addAnswerMsg(msg);
        if(isScrollBottom) {
            // With 5 rows, total is 5 and the target is index 4. That index is passed through
            // MathUtil.limitValue with 0 and total as the other arguments.
            int total = mQuickItemAdapter.getItemCount();
            rvMain.scrollToPosition(MathUtil.limitValue(0, total,total-1));
        }
    }

    /**
     * Suppose the current user's id is 42 and any message has userId 42: rlEdit is hidden and
     * refreshView shown. A null round or a null list leaves the input visible. The loop stops at
     * the first match.
     */
    private void checkToContentMsg(QuickAnswer quickAnswer) {
        long userId = QuickAnswerViewModel.getInstance().getUserId();
        boolean isAnswered = false;
        List<QuickAnswer.AnswerMsg> answerMsgList = quickAnswer==null ? null : quickAnswer.getAnswerMsgList();
        if(answerMsgList!=null) {
            for(QuickAnswer.AnswerMsg msg : answerMsgList) {
                if(userId==msg.getUserId()) {
                    isAnswered = true;
                    break;
                }
            }
        }
        if(isAnswered) {
            rlEdit.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        } else {
            rlEdit.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
    }
}
