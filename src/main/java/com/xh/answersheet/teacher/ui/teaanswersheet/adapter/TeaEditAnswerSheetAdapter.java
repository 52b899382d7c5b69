/*
 * Binds an answer-sheet editing list in which section title rows are followed by question rows of
 * several kinds, and keeps a selection flag on each entity in step with the rows on screen. Each
 * question view reports a change through refreshSelectState, which stores the flag on the entity,
 * recomputes the parent title's flag from its children and rebinds that title. Tapping a title
 * instead pushes its new flag down to all of its children and rebinds the whole list. Every change
 * is also passed to the one optional OnSelectionChangeListener.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.widget.ChoiceTopicGroupView;
import com.xh.answersheet.common.widget.EmptyView;
import com.xh.answersheet.common.widget.ExerciseTopicGroupView;
import com.xh.answersheet.common.widget.JudgementTopicGroupView;
import com.xh.answersheet.common.widget.NewExerciseTopicView;
import com.xh.answersheet.common.widget.SimpleTopicView;
import com.xh.answersheet.common.widget.entity.BaseItemEntity;
import com.xh.answersheet.common.widget.entity.ChoiceItemEntity;
import com.xh.answersheet.common.widget.entity.ExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.JudgmentItemEntity;
import com.xh.answersheet.common.widget.entity.MarkItemEntity;
import com.xh.answersheet.common.widget.entity.NewExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.answersheet.common.widget.entity.TitleItemEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.utils.TextUtils;

import java.util.List;

public class TeaEditAnswerSheetAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Optional; when it is null, selection changes are only stored on the entities and nothing
     * outside is told.
     */
    private OnSelectionChangeListener onSelectionChangeListener;

    /**
     * Each item type value returned by an entity's getItemType must be registered here so the
     * library knows which layout to inflate for it; convert switches on the same values.
     */
    public TeaEditAnswerSheetAdapter(List<MultiItemEntity> data, Context context) {
        super(data);
        addItemType(0, R.layout.item_tea_edit_answer_sheet_title);
        addItemType(1, R.layout.item_tea_edit_answer_sheet_choice);
        addItemType(2, R.layout.item_tea_edit_answer_sheet_exercise);
        addItemType(3, R.layout.item_tea_edit_answer_sheet_judgement);
        addItemType(8, R.layout.item_tea_create_answer_sheet_new_exercise);
        addItemType(7, R.layout.item_tea_create_answer_sheet_simple);
        addItemType(9, R.layout.item_tea_create_answer_sheet_mark);
        // The footer sits after the last item, so it is not part of getData() and never reaches
        // convert.
        addFooterView(new EmptyView(context, 0, 300));
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                TitleItemEntity titleItemEntity = (TitleItemEntity) item;
                // The title's index is zero-based, so one is added before it is turned into its
                // displayed ordinal by TextUtils.getChineseIndex.
                helper.setText(R.id.tv_item_title, String.format("%s、%s", TextUtils.getChineseIndex(titleItemEntity.getIndex() + 1), titleItemEntity.getTopicTitle()));
                // The subtitle shows the question count and the total mark of the section, with
                // the mark formatted by AnswerSheetUtils.format.
                helper.setText(R.id.tv_item_subtitle, String.format("（%d题 共%s分）", AnswerSheetUtils.getTopicNum(titleItemEntity), AnswerSheetUtils.format(titleItemEntity.getTotalMark())));
                // The stored title flag is overwritten on every bind with the value derived from
                // the children, so a title shows as selected exactly when all of its non-mark
                // children are selected.
                boolean selected = isSelectAll(titleItemEntity);
                helper.itemView.setSelected(selected);
                titleItemEntity.setSelect(selected);
                // The listener reads the view's current selected state rather than the entity,
                // then flips both so they stay equal.
                helper.itemView.setOnClickListener(v -> {
                    boolean isSelected = !helper.itemView.isSelected();
                    helper.itemView.setSelected(isSelected);
                    titleItemEntity.setSelect(isSelected);
                    // The new flag is applied to every sub-item, mark items included, even though
                    // isSelectAll ignores marks.
                    setSelect(titleItemEntity.getSubItems(), helper.itemView.isSelected());
                    notifySelectionChanged();
                    // A full refresh is needed because every child row of this title must rebind
                    // to show its new flag.
                    notifyDataSetChanged();
                });
                break;
            case 1:
                ChoiceItemEntity choiceItemEntity = (ChoiceItemEntity) item;
                ChoiceTopicGroupView view = helper.getView(R.id.item_view_choice_topic_group);
                // Mode 1 is passed to each question view in this adapter; the option count and the
                // single-choice flag together decide which options can be picked.
                view.setIndex(choiceItemEntity.getNumber())
                        .setMode(1)
                        .setChoice(choiceItemEntity.getAnswer())
                        .setChoiceNumber(choiceItemEntity.getOptionNum())
                        .setSingle(choiceItemEntity.isSingle())
                        .setSelect(choiceItemEntity.isSelect())
                        .setOnSelectListener(select -> refreshSelectState(choiceItemEntity, select));
                break;
            case 2:
                ExerciseItemEntity exerciseItemEntity = (ExerciseItemEntity) item;
                ExerciseTopicGroupView exerciseTopicGroupView = helper.getView(R.id.item_view_exercise_topic_group);
                exerciseTopicGroupView.setMode(1)
                        .setData(exerciseItemEntity.getData())
                        .setIndex(exerciseItemEntity.getNumber())
                        .setSelect(exerciseItemEntity.isSelect())
                        .setOnSelectListener(select -> refreshSelectState(exerciseItemEntity, select));
                break;
            case 3:
                JudgmentItemEntity judgmentItemEntity = (JudgmentItemEntity) item;
                JudgementTopicGroupView judgementTopicGroupView = helper.getView(R.id.item_view_judgement_topic_group);
                judgementTopicGroupView.setIndex(judgmentItemEntity.getNumber())
                        .select(Integer.parseInt(judgmentItemEntity.getAnswer()))
                        .setMode(1)
                        .setSelect(judgmentItemEntity.isSelect())
                        .setOnSelectListener(select -> refreshSelectState(judgmentItemEntity, select));
                break;
            case 8:
                final NewExerciseItemEntity newExerciseItemEntity = (NewExerciseItemEntity) item;
                NewExerciseTopicView topicView = helper.getView(R.id.item_view_new_exercise_topic_group);
                // A tap toggles the view's own selected state, and that new state becomes the
                // entity's flag, so taps and the select listener below both end in
                // refreshSelectState.
                topicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setSelected(!v.isSelected());
                        refreshSelectState(newExerciseItemEntity, v.isSelected());
                    }
                });
                topicView.setMode(1)
                        .setAnswer(newExerciseItemEntity.getAnswer())
                        .setNumbers(newExerciseItemEntity.getNumbers())
                        .setSubjective(newExerciseItemEntity.isSubjective())
                        .setStrokes(newExerciseItemEntity.getStrokes())
                        .setBitmapPath(newExerciseItemEntity.getBitmapPath())
                        .setIndex(newExerciseItemEntity.getNumber())
                        .setShowSmallNumber(newExerciseItemEntity.isShowSmallNumber())
                        .setHandWritingMode(newExerciseItemEntity.isHandWritingMode())
                        .setMark(newExerciseItemEntity.getMark())
                        .setSelect(newExerciseItemEntity.isSelect())
                        .apply();
                // The select listener is set after apply(), so the chained setters run before the
                // new callback is attached.
                topicView.setOnSelectListener(select -> refreshSelectState(newExerciseItemEntity, select));
                break;
            case 7:
                final SimpleItemEntity simpleItemEntity = (SimpleItemEntity) item;
                SimpleTopicView topicView1 = helper.getView(R.id.item_view_simple_topic);
                topicView1.setMode(1)
                        .setNumbers(simpleItemEntity.getNumbers())
                        .setSubjective(simpleItemEntity.isSubjective())
                        .setStrokes(simpleItemEntity.getStrokes())
                        .setBitmapPath(simpleItemEntity.getBitmapPath())
                        .setIndex(simpleItemEntity.getNumber())
                        .setShowSmallNumber(simpleItemEntity.isShowSmallNumber())
                        .setMark(simpleItemEntity.getMark())
                        .setSelect(simpleItemEntity.isSelect())
                        .apply();
                topicView1.setOnSelectListener(select -> refreshSelectState(simpleItemEntity, select));
                break;
            case 9:
                MarkItemEntity markItemEntity = (MarkItemEntity) item;
                // Mark rows only show their text and take no part in selection.
                helper.setText(R.id.tvContent, markItemEntity.getContent());
                break;
        }

    }

    /**
     * Order matters here: the entity flag is stored first so the parent recount sees it, and the
     * parent row is rebound afterwards so it shows the recomputed state.
     */
    private void refreshSelectState(BaseItemEntity baseItemEntity, boolean select) {
        baseItemEntity.setSelect(select);
        // getParentPosition is the library's lookup of the expandable item that holds this entity
        // in the current data list.
        int parentPosition = getParentPosition(baseItemEntity);
        refreshParentSelected(parentPosition);
        notifyItemChanged(parentPosition);
        notifySelectionChanged();
    }

    /**
     * Only a TitleItemEntity parent gets a flag recomputed; any other parent type is left
     * unchanged.
     */
    private void refreshParentSelected(int parentIndex) {
        MultiItemEntity parentEntity = getData().get(parentIndex);
        if (parentEntity instanceof TitleItemEntity) {
            TitleItemEntity titleItemEntity = (TitleItemEntity) parentEntity;
            titleItemEntity.setSelect(isSelectAll(titleItemEntity));
        }
    }

    /**
     * Returns true only if every sub-item other than a MarkItemEntity is selected. For children
     * [choice selected, mark unselected, choice unselected] the loop skips the mark, hits the
     * unselected choice and returns false; a title whose children are all marks returns true.
     */
    private boolean isSelectAll(TitleItemEntity titleItemEntity) {
        List<BaseItemEntity> subItems = titleItemEntity.getSubItems();
        // With no children there is nothing to derive from, so the title keeps its own stored
        // flag.
        if (subItems == null || subItems.isEmpty()) {
            return titleItemEntity.isSelect();
        }
        boolean selected = true;
        for (BaseItemEntity subItem : subItems) {
            if (subItem instanceof MarkItemEntity) {
                continue;
            }
            if (!subItem.isSelect()) {
                selected = false;
                break;
            }
        }
        return selected;
    }

    /**
     * A null list is ignored; otherwise every entity in it gets the same flag, with no
     * notification of its own.
     */
    private void setSelect(List<BaseItemEntity> baseItemEntityList, boolean select) {
        if (baseItemEntityList == null) {
            return;
        }
        for (BaseItemEntity baseItemEntity : baseItemEntityList) {
            baseItemEntity.setSelect(select);
        }
    }

    private void notifySelectionChanged() {
        if (onSelectionChangeListener != null) {
            onSelectionChangeListener.onSelectionChanged();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }
}
