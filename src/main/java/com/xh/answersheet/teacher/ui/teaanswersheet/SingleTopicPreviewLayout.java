/*
 * Puts a full-screen single-topic preview over the current activity's content as soon as it is
 * constructed. showPreView finds the order bean whose index range contains the given index, and
 * setViewData renders that bean's topic number and a content view chosen by topic type.
 * previewTopicOrderBean and currentIndex act as the shared cursor: the previous and next buttons
 * move it and rerender. Close notifies the listener and detaches the overlay, which this class
 * does not add back.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.SlideBottomSheetView;
import com.xh.answersheet.common.widget.simple.weiget.CompletionPreviewGroupView;
import com.xh.answersheet.common.widget.simple.weiget.SimpleTopicPreviewGroupView;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.PreviewTopicOrderBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;

import frame.utils.ViewUtil;

import java.util.ArrayList;

/**
 * 单题预览
 */

public class SingleTopicPreviewLayout implements View.OnClickListener {

    private View contentView;
    private TextView tvCurrentTopicNum;
    private View ivLastTopic;
    private View ivNextTopic;
    private FrameLayout flContent;
    private View tvClose;
    private PreviewTopicOrderBean previewTopicOrderBean;
    private SlideBottomSheetView slideBottomView;
    private ArrayList<PreviewTopicOrderBean> previewTopicOrderBeans;
    private int currentIndex;
    private IPreviewListener iPreviewListener;

    /**
     * The card id and student id are passed to each content view this layout builds.
     */
    private final int stuAnswerCardType;
    private final String answerCardId;
    private int mStuId;

    public SingleTopicPreviewLayout(int stuAnswerCardType, String answerCardId, int stuId) {
        this.stuAnswerCardType = stuAnswerCardType;
        this.answerCardId = answerCardId;
        mStuId = stuId;
        init();
    }

    public void init() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // Inflated without a parent, so the match-parent layout params are set explicitly below.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_single_topic_preview_layout, null);
        initView();
        initListener();
        ViewGroup layoutView = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(layoutView, contentView, ViewUtil.ViewLevel.HIGH_3);
    }

    private void initView() {
        tvCurrentTopicNum = contentView.findViewById(R.id.tv_current_topic);
        ivLastTopic = contentView.findViewById(R.id.iv_last_topic);
        ivNextTopic = contentView.findViewById(R.id.iv_next_topic);
        flContent = contentView.findViewById(R.id.fl_content);
        tvClose = contentView.findViewById(R.id.tv_close);
        slideBottomView = contentView.findViewById(R.id.slide_bottom_view);
    }

    public void showPreView(int orderIndex, ArrayList<PreviewTopicOrderBean> orderList) {
        this.previewTopicOrderBeans = orderList;
        int count = orderList.size();
        // Ranges include the start and exclude the end: with ranges [0,3) and [3,5), orderIndex 4
        // selects position 1. If no range matches, the last bean stays selected and currentIndex
        // keeps its earlier value.
        for (int i = 0; i < count; i++) {
            previewTopicOrderBean = orderList.get(i);
            if (orderIndex >= previewTopicOrderBean.getStartIndex() && orderIndex < previewTopicOrderBean.getEndIndex()) {
                currentIndex = i;
                break;
            }
        }
        setViewData();
    }

    private void setViewData() {
        int[] numbers = previewTopicOrderBean.getNumbers();
        // One number gives the plain topic label; a second number is shown in brackets as a
        // sub-number.
        if (numbers.length == 1) {
            tvCurrentTopicNum.setText("第" + numbers[0] + "题");
        } else {
            tvCurrentTopicNum.setText("第" + numbers[0] + "题(" + numbers[1] + ")");
        }
        // Disabling the buttons at either end keeps the index steps in onClick within the list;
        // with three beans at index 2, next is disabled.
        ivLastTopic.setEnabled(currentIndex != 0);
        ivNextTopic.setEnabled(currentIndex != previewTopicOrderBeans.size() - 1);
        // Cleared first so only the current topic's view remains.
        flContent.removeAllViews();
        addViewByType();
    }

    private void addViewByType() {
        ViewGroup view = null;
        // Types 7, 8 and 10 have content views, and any other type leaves the area empty; only
        // type 7 also calls setMaxHeight on the bottom sheet.
        switch (previewTopicOrderBean.getTopicType()) {
            case 7:
                slideBottomView.setMaxHeight();
                view = new SimpleTopicPreviewGroupView(flContent.getContext()).init(answerCardId, mStuId, previewTopicOrderBean);
                break;
            case 8:
                view = new CompletionPreviewGroupView(flContent.getContext()).init(answerCardId, mStuId, previewTopicOrderBean);
                break;
            case 10:
                view = new CompletionPreviewGroupView(flContent.getContext()).init(answerCardId, mStuId, previewTopicOrderBean);
                break;
        }
        if (view != null) {
            flContent.addView(view);
        }
    }

    private void initListener() {
        ivLastTopic.setOnClickListener(this);
        ivNextTopic.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_last_topic) {//上一题
            // The prefix decrement changes currentIndex before the lookup, so the index and the
            // bean stay in step.
            previewTopicOrderBean = previewTopicOrderBeans.get(--currentIndex);
            setViewData();
        } else if (id == R.id.iv_next_topic) {//下一题
            previewTopicOrderBean = previewTopicOrderBeans.get(++currentIndex);
            setViewData();
        } else if (id == R.id.tv_close) {//关闭
            // The listener runs before the overlay is detached.
            if (iPreviewListener != null) {
                iPreviewListener.close();
            }
            ViewUtil.removeFromParent(contentView);
        }
    }

    public void setIPreviewListener(IPreviewListener iPreviewListener) {
        this.iPreviewListener = iPreviewListener;
    }

    public interface IPreviewListener {
        void close();
    }
}
