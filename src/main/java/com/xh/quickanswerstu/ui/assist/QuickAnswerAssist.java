/*
 * Shows a quick-answer's message list in a RecyclerView and switches between an edit area and the
 * refreshable list, depending on whether the current user already has a message in it. The
 * constructor wires the adapter and a scroll listener that tracks whether the list rests at its
 * bottom. setQuickAnswer replaces the whole list, while addAnswerMsg appends one message and
 * follows it only if the user was last idle at the bottom. Both setters run the answered check
 * first, so the layout visibility always matches the latest QuickAnswer passed in.
 */
package com.xh.quickanswerstu.ui.assist;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswerstu.ui.adapter.QuickItemAdapter;
import com.xh.quickanswerstu.viewmodel.QuickAnswerViewModel;

import frame.utils.MathUtil;
import frame.view.DirectRecyclerView;

import java.util.List;

public class QuickAnswerAssist {

    /**
     * Latest QuickAnswer handed to a setter; the constructor never assigns it.
     */
    private QuickAnswer mQuickAnswer;

    // ui
    private RelativeLayout rlEdit;
    private SwipeToLoadLayout refreshView;
    private DirectRecyclerView rvMain;
    // adapter
    private QuickItemAdapter mQuickItemAdapter;

    // variable
    private boolean isScrollBottom;


    public QuickAnswerAssist(Context context, DirectRecyclerView rvMain, SwipeToLoadLayout refreshView,
                             RelativeLayout rlEdit) {
        this.rvMain = rvMain;
        this.rlEdit = rlEdit;
        this.refreshView = refreshView;
        initView(context);
    }

    ///////////////////////////////main///////////////////////////////

    private void initView(Context context) {
        // initView runs from the constructor before any setter, so mQuickAnswer is still null here
        // and the adapter starts with null data.
        mQuickItemAdapter = new QuickItemAdapter(context, mQuickAnswer == null ? null : mQuickAnswer.getAnswerMsgList(),
                QuickAnswerViewModel.getInstance().getUserId());
        rvMain.setLayoutManager(new LinearLayoutManager(context));
        rvMain.setAdapter(mQuickItemAdapter);

        // 设置初始值为滑到底部
        isScrollBottom = true;
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is true only once scrolling has stopped and the list cannot move
                // further down; dragging or settling clears it, so a message arriving mid-fling
                // does not yank the view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!rvMain.canScrollVertically(1)) {
                        QuickAnswerAssist.this.isScrollBottom = true;
                    } else {
                        QuickAnswerAssist.this.isScrollBottom = false;
                    }
                } else {
                    QuickAnswerAssist.this.isScrollBottom = false;
                }
            }
        });
    }

    ///////////////////////////////外部调用///////////////////////////////


    public void setQuickAnswer(final QuickAnswer quickAnswer) {
        mQuickAnswer = quickAnswer;
        checkToContentMsg(quickAnswer);
        if (quickAnswer == null) {
            mQuickItemAdapter.setData(null);
        } else {
            mQuickItemAdapter.setData(mQuickAnswer.getAnswerMsgList());
        }
    }

    public void addAnswerMsg(final QuickAnswer quickAnswer, final QuickAnswer.AnswerMsg answerMsg) {
        mQuickAnswer = quickAnswer;
        checkToContentMsg(quickAnswer);
        mQuickItemAdapter.addAnswerMsg(answerMsg);
        // Auto-scroll happens only when the user was parked at the bottom, so reading older
        // messages is not interrupted.
        if (isScrollBottom) {
            int size = mQuickItemAdapter.getItemCount();
            // Targets the last item, size - 1, passed to MathUtil.limitValue with bounds 0 and
            // size.
            rvMain.scrollToPosition(MathUtil.limitValue(0, size, size - 1));
        }
    }

    ///////////////////////////////private///////////////////////////////

    /**
     * 判断当前用户是否已回答的。切换不同的布局显示
     *
     * @param quickAnswer 抢答
     */
    private void checkToContentMsg(final QuickAnswer quickAnswer) {
        // Scans the messages for one whose userId equals the local user and stops at the first
        // match; a null QuickAnswer or null list counts as not answered.
        long localId = QuickAnswerViewModel.getInstance().getUserId();
        boolean isAnswered = false;

        if (quickAnswer != null) {
            List<QuickAnswer.AnswerMsg> answerMsgList = quickAnswer.getAnswerMsgList();
            if (answerMsgList != null) {
                for (QuickAnswer.AnswerMsg answerMsg : answerMsgList) {
                    if (answerMsg.getUserId() == localId) {
                        isAnswered = true;
                        break;
                    }
                }
            }
        }
        // Answered users lose the edit area and see the list; everyone else sees only the edit
        // area.
        if (isAnswered) {
            rlEdit.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        } else {
            rlEdit.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
    }
}
