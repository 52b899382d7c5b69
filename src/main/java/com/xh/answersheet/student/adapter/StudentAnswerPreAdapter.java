/*
 * Binds a student's answer-sheet preview list: each row's item type picks one of the registered
 * layouts, and convert casts the item to the matching entity and sets up that row's topic view.
 * Choice and judgement rows write the student's pick back into the topic object and report it
 * through the objective-answer listener. The other answer rows report which sub-topic and parent
 * topic were tapped through the click listener. Every interaction also records that id pair in
 * shared fields, so hideClickChange can resend the last pair later, and countTopic totals question
 * count and marks from the section title rows.
 */
package com.xh.answersheet.student.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.widget.ChoiceTopicGroupView;
import com.xh.answersheet.common.widget.ExerciseTopicGroupView;
import com.xh.answersheet.common.widget.JudgementTopicGroupView;
import com.xh.answersheet.common.widget.NewExerciseTopicView;
import com.xh.answersheet.common.widget.SimpleTopicView;
import com.xh.answersheet.common.widget.entity.ExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.NewExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.answersheet.common.widget.entity.StuPreTitleItemEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.utils.TextUtils;
import com.xh.stu.answer.AnswerCardResBean;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.List;

public class StudentAnswerPreAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Id of the last tapped or answered sub-topic, paired with currentParentId; both stay null
     * until the first interaction.
     */
    private String clickId;

    /**
     * Called from every row listener before it notifies anyone, so the stored pair always matches
     * the most recent interaction in any row.
     */
    private void initId(String clickId, String currentParentId) {
        this.clickId = clickId;
        this.currentParentId = currentParentId;
    }

    public String getClickId() {
        return this.clickId;
    }

    private String currentParentId;

    /**
     * Types 8 and 10 share one layout and are bound by the same branch of convert.
     */
    public StudentAnswerPreAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_stu_answer_pre_sheet_title);
        addItemType(1, R.layout.item_stu_answer_pre_chocie);
        addItemType(2, R.layout.item_stu_answer_pre_exercise);
        addItemType(3, R.layout.item_stu_answer_pre_judgement);
        addItemType(8, R.layout.item_stu_answer_pre_exercise_new);
        addItemType(7, R.layout.item_stu_answer_pre_simple);
        addItemType(10, R.layout.item_stu_answer_pre_exercise_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Only the row at adapter position 0 has its top margin set to zero; the cast assumes the
        // row's layout params are margin params.
        if (helper.getAdapterPosition() == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
            layoutParams.topMargin = 0;
            helper.itemView.setLayoutParams(layoutParams);
        }
        int type = item.getItemType();
        switch (type) {
            // The lambda captures topicChoice, so a later selection updates the same topic object
            // that was bound here.
            case 1:
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicChoice = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean) item;
                helper.<ChoiceTopicGroupView>getView(R.id.item_view_choice_topic_group)
                        .setMode(4)
                        .setChoiceNumber(topicChoice.getOptionNum())
                        .setSingle(topicChoice.getType() == 1)
                        .setIndex(topicChoice.getNumber())
                        .setChoice(topicChoice.getLocalAnswer())
                        .setOnSelectChangeListener(selection -> {
                            initId(topicChoice.getId(), topicChoice.getParentId());
                            // The selection is stored on the topic before the listener runs, so
                            // the listener sees the new answer.
                            topicChoice.setLocalAnswer(selection);
                            if (onObjectiveAnswerChangeListener != null) {
                                onObjectiveAnswerChangeListener.onObjectiveAnswerChange(type, topicChoice);
                            }
                        });
                break;
            // Section header row: the title is built from index plus one, so the first section
            // (index 0) passes 1, and the subtitle shows the number of sub-items and the formatted
            // total mark.
            case 0:
                StuPreTitleItemEntity titleContainer = (StuPreTitleItemEntity) item;
                helper.setText(R.id.tv_item_title, String.format("%s、%s", TextUtils.getChineseIndex(titleContainer.getIndex() + 1), titleContainer.getTopicTitle()));
                helper.setText(R.id.tv_item_subtitle, String.format("（%d题 共%s分）", titleContainer.getSubItems().size(), AnswerSheetUtils.format(titleContainer.getTotalMark())));
                break;
            case 2:
                ExerciseItemEntity exerciseItemEntity = (ExerciseItemEntity) item;
                ExerciseTopicGroupView exerciseTopicGroupView = helper.<ExerciseTopicGroupView>getView(R.id.item_view_exercise_topic_group);
                exerciseTopicGroupView.setMode(4)
                        .setData(exerciseItemEntity.getData())
                        .setIndex(exerciseItemEntity.getData().getNumber());
                exerciseTopicGroupView.setOnClickListener(v -> {
                    // The group view reports the tapped pair with the sub-topic id at index 0 and
                    // the parent id at index 1, which matches the argument order of
                    // onClickIdChange.
                    String[] ids = exerciseTopicGroupView.getClickedId();
                    initId(ids[0], ids[1]);
                    if (onClickIdChangeListener != null) {
                        LogUtils.e("cb","tempClick:" + ids.toString());
                        onClickIdChangeListener.onClickIdChange(ids[0], ids[1]);
                    }
                });
                break;
            case 3:
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean topic = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean) item;
                String localAnswer = topic.getLocalAnswer();
                // The stored answer is the judgement pick as a string, and null means nothing is
                // picked and becomes -1; for example a stored "2" selects option 2 again on
                // rebind.
                int select = localAnswer == null ? -1 : Integer.valueOf(localAnswer);
                helper.<JudgementTopicGroupView>getView(R.id.item_view_judgement_topic_group)
                        .setMode(4)
                        .setIndex(topic.getNumber())
                        .select(select)
                        .setOnSelectChangeListener(selection -> {
                            initId(topic.getId(), topic.getParentId());
                            // A selection of 0 clears the answer to null, which the next bind
                            // turns into -1; any other value is saved as its decimal string.
                            if (selection == 0) {
                                topic.setLocalAnswer(null);
                            } else {
                                topic.setLocalAnswer(String.valueOf(selection));
                            }
                            if (onObjectiveAnswerChangeListener != null) {
                                onObjectiveAnswerChangeListener.onObjectiveAnswerChange(type, topic);
                            }
                        });
                break;
            // Both types use the same view: answer, strokes, bitmap path, marks and display flags
            // are copied from the entity, and apply() is called only after all the setters.
            case 8:
            case 10:
                NewExerciseItemEntity newExerciseItemEntity = (NewExerciseItemEntity) item;
                NewExerciseTopicView newExerciseTopicView = helper.<NewExerciseTopicView>getView(R.id.item_view_new_exercise_topic_group);
                newExerciseTopicView.setMode(4)
                        .setAnswer(newExerciseItemEntity.getAnswer())
                        .setNumbers(newExerciseItemEntity.getNumbers())
                        .setSubjective(newExerciseItemEntity.isSubjective())
                        .setIsRight(newExerciseItemEntity.isRight())
                        .setStrokes(newExerciseItemEntity.getStrokes())
                        .setBitmapPath(newExerciseItemEntity.getBitmapPath())
                        .setIndex(newExerciseItemEntity.getNumber())
                        .setShowSmallNumber(newExerciseItemEntity.isShowSmallNumber())
                        .setHandWritingMode(newExerciseItemEntity.isHandWritingMode())
                        .setMark(newExerciseItemEntity.getMark())
                        .apply();
                // Unlike the objective rows, these taps change no answer data; they only record
                // and report which sub-topic and parent were tapped.
                newExerciseTopicView.setOnClickListener(v -> {
                    initId(newExerciseItemEntity.getId(), newExerciseItemEntity.getParentId());
                    if (onClickIdChangeListener != null) {
                        LogUtils.e("cb","tempClick:" + clickId);
                        onClickIdChangeListener.onClickIdChange(newExerciseItemEntity.getId(), newExerciseItemEntity.getParentId());
                    }
                });
                break;
            // Same click reporting as the new exercise rows, but this view is given no answer,
            // right/wrong or handwriting-mode values.
            case 7:
                SimpleItemEntity exerciseItemEntityPlus = (SimpleItemEntity) item;
                SimpleTopicView simpleTopicView = helper.<SimpleTopicView>getView(R.id.item_view_simple_topic);
                simpleTopicView.setMode(4).
                        setNumbers(exerciseItemEntityPlus.getNumbers()).
                        setSubjective(exerciseItemEntityPlus.isSubjective()).
                        setStrokes(exerciseItemEntityPlus.getStrokes()).
                        setBitmapPath(exerciseItemEntityPlus.getBitmapPath())
                        .setIndex(exerciseItemEntityPlus.getNumber())
                        .setShowSmallNumber(exerciseItemEntityPlus.isShowSmallNumber())
                        .setMark(exerciseItemEntityPlus.getMark()).apply();
                simpleTopicView.setOnClickListener(v -> {
                    initId(exerciseItemEntityPlus.getId(), exerciseItemEntityPlus.getParentId());
                    if (onClickIdChangeListener != null) {
                        LogUtils.e("cb","tempClick:" + clickId);
                        onClickIdChangeListener.onClickIdChange(exerciseItemEntityPlus.getId(), exerciseItemEntityPlus.getParentId());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sums only section title rows (type 0): the question count is the total of their sub-item
     * counts and the score is the total of their marks. Two sections with 3 and 2 sub-items and
     * marks 10 and 5.5 give {"5", "15.5"}; with no title rows the result is {"0", "0.0"}.
     */
    public String[] countTopic() {
        int number = 0;
        float score = 0;
        for (MultiItemEntity item : getData()) {
            if (item.getItemType() == 0) {
                StuPreTitleItemEntity container = (StuPreTitleItemEntity) item;
                score += container.getTotalMark();
                number += container.getSubItems().size();
            }
        }
        return new String[]{number + "", score + ""};
    }

    /**
     * Both listeners are optional, and each notification is skipped while its listener is null.
     */
    private OnObjectiveAnswerChangeListener onObjectiveAnswerChangeListener;
    private OnClickIdChangeListener onClickIdChangeListener;

    public void setOnObjectiveAnswerChangeListener(OnObjectiveAnswerChangeListener onObjectiveAnswerChangeListener) {
        this.onObjectiveAnswerChangeListener = onObjectiveAnswerChangeListener;
    }

    public void setOnClickIdChangeListener(OnClickIdChangeListener onClickIdChangeListener) {
        this.onClickIdChangeListener = onClickIdChangeListener;
    }

    /**
     * Resends the last recorded id pair without any new tap; before the first interaction both ids
     * are null.
     */
    public void hideClickChange() {
        if (this.onClickIdChangeListener != null) {
            this.onClickIdChangeListener.onClickIdChange(clickId, currentParentId);
        }
    }

    /**
     * Receives the tapped sub-topic id and its parent topic id.
     */
    public interface OnClickIdChangeListener {
        public void onClickIdChange(String subTopicId, String topicId);
    }

    /**
     * Receives the row's item type (1 for choice, 3 for judgement) and the topic whose local
     * answer has just been updated.
     */
    public interface OnObjectiveAnswerChangeListener {

        void onObjectiveAnswerChange(int type, AnswerCardResBean.Card.ScanTopicBean.TopicListBean data);
    }
}
