/*
 * Renders one student's scored answer sheet as a list of mixed rows: section titles, choice rows,
 * single choices, judgement rows, exercises, simple topics and new-template exercises. The
 * constructor maps each numeric item type to a layout. convert then casts the item to the entity
 * class that belongs to that type and pushes its data into the custom widget in that layout. One
 * mode value, fixed at construction from whether scoring is enabled, is given to every topic
 * widget. Simple and new-template topic views are registered as child-click targets, so taps reach
 * the host screen's child-click listener.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.widget.ChoiceTopicGroupView;
import com.xh.answersheet.common.widget.ExerciseTopicGroupView;
import com.xh.answersheet.common.widget.NewExerciseTopicView;
import com.xh.answersheet.common.widget.ScoreChoiceRowView;
import com.xh.answersheet.common.widget.ScoreJudgementRowView;
import com.xh.answersheet.common.widget.SimpleTopicView;
import com.xh.answersheet.common.widget.entity.ChoiceItemEntity;
import com.xh.answersheet.common.widget.entity.ExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.NewExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.answersheet.common.widget.entity.TitleItemEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity.ChoiceItemRowEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity.JudgementRowEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.utils.TextUtils;
import com.xh.common.util.Utils;

import java.util.List;
import java.util.Locale;

/**
 * Each item type must be paired with the entity class that convert casts it to; a mismatched pair
 * throws ClassCastException while binding.
 */
public class StuScoreAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These are title-row margins in pixels, computed once. pixels20 is the top margin from 20 dp.
     * pixels40 is the bottom margin, taken from 30 dp.
     */
    private final int pixels20;
    private final int pixels40;
    /**
     * This is the display mode passed to every topic widget: 2 when scoring is enabled and 5
     * otherwise. The widgets decide what each value means.
     */
    private final int mode;

    public StuScoreAdapter(List<MultiItemEntity> data, boolean isEnableScore) {
        super(data);
        mode = isEnableScore ? 2 : 5;
        pixels20 = Utils.getPixelsFromDp(20);
        pixels40 = Utils.getPixelsFromDp(30);
        this.addItemType(0, R.layout.item_tea_create_answer_sheet_title);
        this.addItemType(5, R.layout.item_score_choice_row_layout);
        this.addItemType(1, R.layout.item_score_choice_single_layout);
        this.addItemType(6, R.layout.item_score_judgemtn_row_layout);
        this.addItemType(2, R.layout.item_tea_create_answer_sheet_exercise);
        // Types 8 and 10 share the new-exercise layout and the same branch in convert.
        this.addItemType(8, R.layout.item_tea_create_answer_sheet_new_exercise);
        this.addItemType(10, R.layout.item_tea_create_answer_sheet_new_exercise);
        this.addItemType(7, R.layout.item_tea_create_answer_sheet_simple);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int itemType = item.getItemType();
        switch (itemType) {
            case 0:
                TitleItemEntity titleItemEntity = (TitleItemEntity) item;
                // The entity index is zero-based, so the first section passes 1 to getChineseIndex
                // and the title reads as that numeral, a separator, then the topic title.
                helper.setText(R.id.tv_item_title, String.format("%s、%s", TextUtils.getChineseIndex(titleItemEntity.getIndex() + 1), titleItemEntity.getTopicTitle()));
                // Produces a subtitle such as "（5题 共10分）", with the mark formatted by
                // AnswerSheetUtils rather than printed raw.
                helper.setText(R.id.tv_item_subtitle, String.format(Locale.getDefault(), "（%d题 共%s分）", titleItemEntity.getTopicSize(), AnswerSheetUtils.format(titleItemEntity.getMark())));
                // The options icon in the shared title layout is hidden, because the list is for
                // viewing only.
                helper.setGone(R.id.iv_item_options, false);
                ConstraintLayout cl = helper.getView(R.id.item_cl_root);
                int position = helper.getLayoutPosition();
                ((ViewGroup.MarginLayoutParams) cl.getLayoutParams()).setMargins(0, position == 0 ? 0 : pixels20, 0, pixels40);
                break;
            case 5:
                // One row entity holds a list of choices, and all of them are drawn together in a
                // single ScoreChoiceRowView.
                ChoiceItemRowEntity choiceItemRowEntity = (ChoiceItemRowEntity) item;
                ((ScoreChoiceRowView) helper.getView(R.id.item_choice_row)).setRowData(choiceItemRowEntity.getList(), mode);
                break;
            case 1:
                ChoiceItemEntity choiceItemEntity = (ChoiceItemEntity) item;
                ChoiceTopicGroupView choiceTopicGroupView = helper.getView(R.id.item_view_choice_topic_group);
                String answer = choiceItemEntity.getAnswer();

                choiceTopicGroupView.setIndex(choiceItemEntity.getNumber());
                choiceTopicGroupView.setMode(mode);
                // Review info passes the student's answer, whether it was right, and whether an
                // answer was set at all.
                choiceTopicGroupView.setReViewModeInfo(answer, choiceItemEntity.isRight(),choiceItemEntity.isSetAnswer());
                break;
            case 6:
                JudgementRowEntity judgementRowEntity = (JudgementRowEntity) item;
                ((ScoreJudgementRowView) helper.getView(R.id.item_score_judgement_view)).setRowData(judgementRowEntity.getRowData(), mode);
                break;
            case 2:
                ExerciseItemEntity exerciseItemEntity = (ExerciseItemEntity) item;
                ExerciseTopicGroupView exerciseTopicGroupView = helper.getView(R.id.item_view_exercise_topic_group);
                // Input is switched off so the recycled exercise view stays read-only in this
                // list.
                exerciseTopicGroupView.setInputEnable(false);
                exerciseTopicGroupView.setIndex(exerciseItemEntity.getNumber());
                exerciseTopicGroupView.setMode(mode);
                exerciseTopicGroupView.setData(exerciseItemEntity.getData());
                break;
            case 7:
                SimpleItemEntity simpleItemEntity = (SimpleItemEntity) item;
                ((SimpleTopicView) helper.getView(R.id.item_view_simple_topic)).setMode(mode)
                        .setNumbers(simpleItemEntity.getNumbers())
                        .setSubjective(simpleItemEntity.isSubjective())
                        .setStrokes(simpleItemEntity.getStrokes())
                        .setIsRight(simpleItemEntity.isRight())
                        .setBitmapPath(simpleItemEntity.getBitmapPath())
                        .setIndex(simpleItemEntity.getNumber())
                        .setImgInfo(simpleItemEntity.getImgInfo())
                        .setShowSmallNumber(simpleItemEntity.isShowSmallNumber())
                        .setMark(simpleItemEntity.getMark())
                        .apply();
                // The whole simple-topic view is the click target, and the host receives it
                // through the adapter's child-click listener.
                helper.addOnClickListener(R.id.item_view_simple_topic);
                break;
            case 8:
            // Types 8 and 10 fall through to the same binding. The braces keep the local variables
            // scoped to this case.
            case 10: {//新模板
                NewExerciseItemEntity newExerciseItemEntity = (NewExerciseItemEntity) item;
                NewExerciseTopicView newExerciseTopicView = helper.getView(R.id.item_view_new_exercise_topic_group);
                // Every property is set on each bind, so nothing in this chain keeps a value from
                // the row previously bound to the recycled view.
                newExerciseTopicView.setMode(mode)
                        .setAnswer(newExerciseItemEntity.getAnswer())
                        .setNumbers(newExerciseItemEntity.getNumbers())
                        .setSubjective(newExerciseItemEntity.isSubjective())
                        .setIsRight(newExerciseItemEntity.isRight())
                        .setStrokes(newExerciseItemEntity.getStrokes())
                        .setBitmapPath(newExerciseItemEntity.getBitmapPath())
                        .setIndex(newExerciseItemEntity.getNumber())
                        .setShowSmallNumber(newExerciseItemEntity.isShowSmallNumber())
                        .setSetAnswer(newExerciseItemEntity.isSetAnswer())
                        .setHandWritingMode(newExerciseItemEntity.isHandWritingMode())
                        .setMark(newExerciseItemEntity.getMark())
                        .apply();
                helper.addOnClickListener(R.id.item_view_new_exercise_topic_group);
            }
            // This break ends the 8 and 10 case. Unregistered types leave the switch with nothing
            // bound.
            break;
        }
    }
}
