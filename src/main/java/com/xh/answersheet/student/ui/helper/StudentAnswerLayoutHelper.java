/*
 * Builds the editable answer widget for one answer-sheet topic and adds it, centred, to a given
 * container. The item type chooses the widget: 1 for choice, 2 for exercise answers, 3 for
 * true/false, 7 for short answers, and 8 or 10 for fill-in items, while any other type adds
 * nothing. The choice, exercise and true/false widgets start from the bean's stored local answer
 * and write each change back into that same bean, so the bean carries the student's answer.
 */
package com.xh.answersheet.student.ui.helper;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.widget.ChoiceTopicGroupView;
import com.xh.answersheet.common.widget.ExerciseTopicGroupView;
import com.xh.answersheet.common.widget.JudgementTopicGroupView;
import com.xh.answersheet.common.widget.simple.weiget.CompletionAnswerGroupView;
import com.xh.answersheet.common.widget.simple.weiget.SimpleTopicAnswerGroupView;
import com.xh.stu.answer.AnswerCardResBean;

/**
 * Description: 刷题界面辅助类
 */
public class StudentAnswerLayoutHelper {
    private static final String TAG = "StudentAnswerLayoutHelper";

    /**
     * 刷题区域添加题目
     *
     * @param container       父容器
     * @param multiItemEntity 题目数据
     * @param answerCardChildTaskId          试卷id
     * @param childIsMatchParent         子题是否宽占满
     */

    public static void addTopicView(ViewGroup container, MultiItemEntity multiItemEntity, String answerCardChildTaskId, boolean childIsMatchParent) {
        // This stays null for any unlisted item type, which makes the add step at the end skip.
        ViewGroup childView = null;
        switch (multiItemEntity.getItemType()) {
            // 单选多选
            case 1:
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean choiceTopicBean = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean) multiItemEntity;
                childView = new ChoiceTopicGroupView(container.getContext())
                        .setMode(3)
                        .setChoiceNumber(choiceTopicBean.getOptionNum())
                        .setChoice(choiceTopicBean.getLocalAnswer())
                        .setSingle(choiceTopicBean.getType() == 1 ? true : false)
                        .setOnSelectChangeListener(choice -> choiceTopicBean.setLocalAnswer(choice));
                break;

            // 简答
            case 7:
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem shortAnswerItem = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem) multiItemEntity;
                // The change observer is empty, so nothing here reacts to edits. The widget gets
                // the bean and answerCardChildTaskId through initBean, and the fill-in case below
                // works the same way through init.
                childView = new SimpleTopicAnswerGroupView(container.getContext(), true, new SimpleTopicAnswerGroupView.ISimpleAnswerChangeObserver() {
                    @Override
                    public void onAnswerChange(AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem shortAnswerItem) {
                    }
                }).initBean(shortAnswerItem, answerCardChildTaskId);
                break;
            // 习题回答题目
            case 2:
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemBean topicExerciseItemBean = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemBean) multiItemEntity;
                childView = new ExerciseTopicGroupView(container.getContext())
                        .setMode(3)
                        .setStuAnswer(topicExerciseItemBean.getLocalAnswer())
                        .setOnStuAnswerChangeListener(answer -> topicExerciseItemBean.setLocalAnswer(answer));
                break;
            // 填空类题目
            case 8:
            // Types 8 and 10 fall through to the same fill-in widget.
            case 10:
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean) multiItemEntity;
                childView = new CompletionAnswerGroupView(container.getContext(), new CompletionAnswerGroupView.ICompletionAnswerChangeObserver() {
                    @Override
                    public void onAnswerChange(AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean) {
                    }
                }).init(topicListBean, answerCardChildTaskId);


                break;
            // 判断题
            case 3:
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean judgeTopicBean = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean) multiItemEntity;
                String localAnswer = judgeTopicBean.getLocalAnswer();
                // A null local answer selects 0, meaning no answer; otherwise the stored string is
                // parsed back, e.g. "2" selects 2.
                int selectNumber = localAnswer != null ? Integer.valueOf(localAnswer) : 0;
                childView = new JudgementTopicGroupView(container.getContext())
                        .setMode(3)
                        .select(selectNumber)
                        .setOnSelectChangeListener(choice -> {
                            // Choice 0 clears the answer to null rather than storing "0". This
                            // mirrors the null-to-0 mapping above, so reopening the topic restores
                            // the same selection.
                            if (choice == 0) {
                                //无答案
                                judgeTopicBean.setLocalAnswer(null);
                            } else {
                                judgeTopicBean.setLocalAnswer(String.valueOf(choice));
                            }
                        });
                break;
            default:
                break;
        }
        // 添加到容器中
        if (childView != null) {
            // The same value sets both width and height, so the child either fills the container
            // in both directions or wraps its content in both. Centre gravity places the wrapped
            // child in the middle when the container honours FrameLayout params.
            int matchOrWrap = childIsMatchParent ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(matchOrWrap, matchOrWrap);

            params.gravity = Gravity.CENTER;
            container.addView(childView, params);
        }
    }
}
