/*
 * Drives the editable list used to build an answer sheet: one flat list in which each title row
 * (type 0) is followed by the question rows that belong to it, with each row bound by type in
 * convert. Long-pressing a question row opens an edit or delete menu, and a title row's options
 * icon opens a menu to add questions, rename the title, or move the whole block up or down. Each
 * edit ends in myNotifyDataSetChanged, which recomputes marks, redraws the list and flags the
 * shared StateCreate as changed. Structural edits also renumber the list through AnswerSheetUtils
 * and set the state's topic-number-changed flag, while each title entity's own sub-item list is
 * kept in step with the flat rows. AnswerCardConfig.canOption decides whether full editing is
 * offered or only score and title edits.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.AnswerCardConfig;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.widget.ChoiceTopicGroupView;
import com.xh.answersheet.common.widget.EmptyView;
import com.xh.answersheet.common.widget.ExerciseTopicGroupView;
import com.xh.answersheet.common.widget.JudgementTopicGroupView;
import com.xh.answersheet.common.widget.NewExerciseTopicView;
import com.xh.answersheet.common.widget.SimpleTopicView;
import com.xh.answersheet.common.widget.bean.ExerciseTopicGroupBean;
import com.xh.answersheet.common.widget.entity.BaseItemEntity;
import com.xh.answersheet.common.widget.entity.ChoiceItemEntity;
import com.xh.answersheet.common.widget.entity.ExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.JudgmentItemEntity;
import com.xh.answersheet.common.widget.entity.MarkItemEntity;
import com.xh.answersheet.common.widget.entity.NewExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.NewItemEntity;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.answersheet.common.widget.entity.TitleItemEntity;
import com.xh.answersheet.common.widget.simple.weiget.ScreenshotCropLayout;
import com.xh.answersheet.teacher.adapter.AnswerSheetListMenuAdapter;
import com.xh.answersheet.teacher.bean.QuestionTypeBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.TeaAnswerSheetView;
import com.xh.answersheet.teacher.ui.teaanswersheet.TeaSimpleTopicEditLayout;
import com.xh.answersheet.teacher.ui.teaanswersheet.state.StateCreate;
import com.xh.answersheet.teacher.utils.AnswerSheetHelper;
import com.xh.answersheet.teacher.utils.AnswerSheetPopupWindowUtils;
import com.xh.answersheet.teacher.widget.QuestionTypeCreateDialog;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the flat list: type 0 is TitleItemEntity, 1 ChoiceItemEntity, 2 ExerciseItemEntity, 3
 * JudgmentItemEntity, 7 SimpleItemEntity, 8 NewExerciseItemEntity and 9 MarkItemEntity. Title
 * entities also keep their own sub-item lists. Holder positions from getAdapterPosition are used
 * directly as indexes into getData(), which matches while no header view is added.
 */
public class TeaCreateAnswerSheetAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Shared editing state. Edits call setChanged, updateSubtitle and setChangeTopicNumber on it.
     */
    private StateCreate state;
    /**
     * The crop overlay opened from a type 7 row that has no image yet. It is kept so that a second
     * tap while it is showing does nothing, and so that onBack can remove it.
     */
    private ScreenshotCropLayout screenshotCropLayout;
    /**
     * The editor overlay for a type 7 row. A new one is created on each open, and the click
     * handler and onBack check it the same way as the crop overlay.
     */
    private TeaSimpleTopicEditLayout teaSimpleTopicEditLayout;
    public StateCreate getState() {
        return state;
    }
    /**
     * Called with onDelete when the last question of the only title block is deleted; in that case
     * this adapter removes nothing itself.
     */
    private TeaAnswerSheetView.OnEditCallBack editCallBack;

    /**
     * Needs state and editCallBack to be non-null, because the listeners and edit paths call them
     * without checks.
     */
    public TeaCreateAnswerSheetAdapter(List<MultiItemEntity> data, Context context, StateCreate state, TeaAnswerSheetView.OnEditCallBack editCallBack) {
        super(data);
        this.state = state;
        this.editCallBack = editCallBack;
        // Each item type must be registered with a layout before the base adapter can create a row
        // for it. The types registered here match the casts in convert.
        addItemType(0, R.layout.item_tea_create_answer_sheet_title);
        addItemType(1, R.layout.item_tea_create_answer_sheet_choice);
        addItemType(2, R.layout.item_tea_create_answer_sheet_exercise);
        addItemType(3, R.layout.item_tea_create_answer_sheet_judgement);
        addItemType(8, R.layout.item_tea_create_answer_sheet_new_exercise);
        addItemType(7, R.layout.item_tea_create_answer_sheet_simple);
        addItemType(9, R.layout.item_tea_create_answer_sheet_mark);
        // 增加尾部
        addFooterView(new EmptyView(context, 0, 300));
        // The footer lives outside getData(), so the index arithmetic on the data list below never
        // counts it. Long-pressing a title row or a type 9 row returns false, so the press is not
        // consumed and no menu appears.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int pos) {
                if (getData().get(pos) instanceof TitleItemEntity) {
                    return false;
                }
                if (getData().get(pos).getItemType() == 9) {
                    return false;
                }
                // Menu position 0 edits and any other position deletes. pos is captured when the
                // row is pressed, and the entity is looked up from it when a menu item is picked.
                AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick menuClick = new AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick() {
                    @Override
                    public void itemClick(int position) {

                        BaseItemEntity entity = (BaseItemEntity) getData().get(pos);
                        if (position == 0) {
                            editTopic(entity, pos);
                        } else {
                            deleteTopic(entity, state);
                        }
                    }
                };
                // With canOption the menu offers edit and delete. Otherwise it offers only edit,
                // so deletion cannot be reached from here.
                if (AnswerCardConfig.canOption()) {
                    AnswerSheetPopupWindowUtils.getInstance().showEditAndDelDialog(menuClick, view, view);
                } else {
                    AnswerSheetPopupWindowUtils.getInstance().showEditDialog(menuClick, view, view);
                }
                return true;
            }
        });
    }

    /**
     * Counts title rows, which is the number of top-level blocks. deleteTopic uses a count of 1 to
     * hand the deletion over to editCallBack.
     */
    private int getScanTopicNum() {
        int num = 0;
        for (MultiItemEntity data : getData()){
            if (data instanceof  TitleItemEntity){
                num++;
            }
        }
        return num;
    }

    /**
     * Removes one question row. If it is the last real question of its block, the whole block goes
     * too, but only after a confirmation dialog. If it is also the only block, editCallBack
     * decides instead.
     */
    private void deleteTopic(BaseItemEntity item, StateCreate state) {
        // getParentPosition finds the title row that owns item, so item must sit under a title in
        // getData().
        TitleItemEntity titleItemEntity = (TitleItemEntity) getData().get(getParentPosition(item));
        // parentIndex is how many sub items remain when item is the block's last real question. It
        // is 1 normally and 2 when a type 9 row leads the block.
        int parentIndex = 1;
        // A block counts as merged when it has more than one sub item and the first one is not
        // type 8 or 7. For example, sub items [mark, q5, q6] are merged with parentIndex 2, so
        // deleting q5 gives q6 the number 5.
        boolean isMergerItem = titleItemEntity.getSubItems().size() > 1
                && titleItemEntity.getSubItems().get(0).getItemType() != 8
                && titleItemEntity.getSubItems().get(0).getItemType() != 7;
        if (isMergerItem) {
            if (titleItemEntity.getSubItems().get(0).getItemType() == 9) {
                parentIndex = 2;
            }
            if (titleItemEntity.getSubItems().get(parentIndex - 1) == item) {
                // 删除第一道小题时，后一道小题沿用其题号
                if (titleItemEntity.getSubItems().size() > parentIndex) {
                    titleItemEntity.getSubItems().get(parentIndex).setNumber(item.getNumber());
                }
            }
        }
        // For example, sub items [mark, q5] give a size of 2, which equals parentIndex 2, so
        // deleting q5 leaves no real question in the block.
        if (titleItemEntity.getSubItems().size() == (parentIndex)) {
            // With a single block left, the callback handles the deletion and the method returns
            // before any flag is set.
            if (getScanTopicNum() == 1) {
                editCallBack.onDelete();
                return;
            } else {
                CommonDialogHelper.getInstance()
                        .setMsgContent("删除最后1道小题会删除这道大题")
                        .setFirstButtonText("删除").setSecButtonText("取消").setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // Removes the item from both the title's list and the flat list so the two
                        // stay aligned.
                        titleItemEntity.removeSubItem(item);
                        getData().remove(item);
                        // 删除剩余的子项及大题本身
                        if (titleItemEntity.getSubItems().size() > 0) {
                            getData().remove(titleItemEntity.getSubItem(0));
                        }
                        getData().remove(titleItemEntity);
                        // Renumbering must happen after the rows are removed and before the list
                        // is redrawn.
                        AnswerSheetUtils.resetNumber(getData());
                        myNotifyDataSetChanged();
                        state.updateSubtitle();
                        state.setChangeTopicNumber(true);
                    }

                    @Override
                    public void secButtonClick() {

                    }
                }).show(false);
            }
        } else {
            // In the ordinary case the block keeps its other questions, so only this row is
            // removed.
            titleItemEntity.removeSubItem(item);
            // A type 10 block also keeps a tree keyed by number arrays. The cast requires the item
            // to be a NewExerciseItemEntity.
            if (titleItemEntity.getTopicType() == 10) {
                // 删除树型数据
                titleItemEntity.deleteTreeItem(((NewExerciseItemEntity) item).getNumbers());
            }
            getData().remove(item);
            AnswerSheetUtils.resetNumber(getData());
            myNotifyDataSetChanged();
            state.updateSubtitle();
        }
        // Reached after a plain removal, and also right after the confirmation dialog is shown,
        // before the user answers it.
        state.setChangeTopicNumber(true);
    }

    /**
     * Binds one row by its type. Listeners are set again on every bind, so each one writes into
     * the entity currently bound to that holder.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                // The title reads as the Chinese numeral for index + 1 followed by the topic
                // title, so index 0 shows the numeral for 1. The subtitle shows the question count
                // and the formatted total mark.
                TitleItemEntity title = (TitleItemEntity) item;
                helper.setText(R.id.tv_item_title, String.format("%s、%s",
                        com.xh.answersheet.teacher.ui.teaanswersheet.utils.TextUtils.getChineseIndex(title.getIndex() + 1),
                        title.getTopicTitle()));
                helper.setText(R.id.tv_item_subtitle, String.format("（%d题 共%s分）", AnswerSheetUtils.getTopicNum(title),
                        AnswerSheetUtils.format(title.getTotalMark())));
                helper.getView(R.id.iv_item_options).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditDialog(v, helper);
                    }
                });
                // Without canOption the options icon is hidden, so the add, rename and move menu
                // cannot be opened from this row.
                if (!AnswerCardConfig.canOption()) {
                    helper.getView(R.id.iv_item_options).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.iv_item_options).setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // A new selection is written back into the entity, the row is rebound at the
                // holder's current position, and the state is flagged as changed.
                ChoiceItemEntity choice = (ChoiceItemEntity) item;
                ((ChoiceTopicGroupView) helper.getView(R.id.item_view_choice_topic_group)).setIndex(choice.getNumber())
                        .setMode(0)
                        .setChoice(choice.getAnswer())
                        .setChoiceNumber(choice.getOptionNum())
                        .setSingle(choice.isSingle())
                        .setOnSelectChangeListener(new ChoiceTopicGroupView.OnSelectChangeListener() {
                            @Override
                            public void onSelectChange(String selectAnswer) {
                                choice.setAnswer(selectAnswer);
                                notifyItemChanged(helper.getAdapterPosition());
                                state.setChanged(true);
                            }
                        });

                break;
            case 2:
                // Fill-in edits are stored in the entity without rebinding the row.
                ExerciseItemEntity exercise = (ExerciseItemEntity) item;
                ((ExerciseTopicGroupView) helper.getView(R.id.item_view_exercise_topic_group)).setMode(0)
                        .setData(exercise.getData())
                        .setIndex(exercise.getNumber())
                        .setOnAnswerChangeListener(new ExerciseTopicGroupView.OnAnswerChangeListener() {
                            @Override
                            public void onAnswerChanged(ExerciseTopicGroupBean data, int index) {
                                exercise.setData(data);
                                state.setChanged(true);
                            }
                        });
                break;
            case 3:
                // The answer is stored as the decimal string of the selected index. The parseInt
                // call when binding requires it to hold an integer string.
                JudgmentItemEntity judgment = (JudgmentItemEntity) item;
                ((JudgementTopicGroupView) helper.getView(R.id.item_view_judgement_topic_group)).setIndex(judgment.getNumber())
                        .select(Integer.parseInt(judgment.getAnswer()))
                        .setMode(0)
                        .setOnSelectChangeListener(index -> {
                            judgment.setAnswer("" + index);
                            notifyItemChanged(helper.getAdapterPosition());
                            state.setChanged(true);
                        });
                break;
            case 8:
                // Every field is pushed into the view before apply(). Typed answers are written
                // back into the entity.
                NewExerciseItemEntity newExercise = (NewExerciseItemEntity) item;
                ((NewExerciseTopicView) helper.getView(R.id.item_view_new_exercise_topic_group)).setMode(0)
                        .setAnswer(newExercise.getAnswer())
                        .setNumbers(newExercise.getNumbers())
                        .setSubjective(newExercise.isSubjective())
                        .setStrokes(newExercise.getStrokes())
                        .setBitmapPath(newExercise.getBitmapPath())
                        .setIndex(newExercise.getNumber())
                        .setShowSmallNumber(newExercise.isShowSmallNumber())
                        .setHandWritingMode(newExercise.isHandWritingMode())
                        .setMark(newExercise.getMark())
                        .setOnAnswerChangeListener(new NewExerciseTopicView.OnAnswerChangeListener() {
                            @Override
                            public void onAnswerChanged(String answer) {
                                newExercise.setAnswer(answer);
                                state.setChanged(true);
                            }
                        })
                        .apply();
                break;
            case 7:
                // A tap on a type 7 row opens either the screenshot crop or the editor. The row's
                // fields are then pushed into the view.
                SimpleItemEntity entity = (SimpleItemEntity) item;
                SimpleTopicView view = (SimpleTopicView) helper.getView(R.id.item_view_simple_topic);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens on a tap without canOption.
                        if (!AnswerCardConfig.canOption()) {
                            return;
                        }
                        // With no local bitmap path and no image URL, a screenshot has to be
                        // cropped before the editor opens. Otherwise the editor opens straight
                        // away.
                        if (TextUtils.isEmpty(entity.getBitmapPath()) && (entity.getImageInfo() == null || TextUtils.isEmpty(
                                entity.getImageInfo().getUrl()))) {
                            if (AnswerCardConfig.canOption()) {
                                // Guards against opening a second crop overlay on top of one that
                                // is still showing.
                                if (screenshotCropLayout != null && screenshotCropLayout.isShow()) {
                                    return;
                                }
                                screenshotCropLayout = new ScreenshotCropLayout(v.getContext());
                                screenshotCropLayout.show(new ScreenshotCropLayout.IScreenshotCropObserver() {
                                    @Override
                                    public void onCropSuccess(String imageLocalPath) {
                                        // The cropped image path is stored first, then the editor
                                        // opens for the holder's current position and shows the
                                        // updated entity.
                                        HLog.d(TAG, "onCropSuccess: imageLocalPath=" + imageLocalPath);
                                        entity.setBitmapPath(imageLocalPath);
                                        teaSimpleTopicEditLayout = new TeaSimpleTopicEditLayout();
                                        teaSimpleTopicEditLayout.setData(TeaCreateAnswerSheetAdapter.this,
                                                helper.getAdapterPosition());
                                        teaSimpleTopicEditLayout.show(entity);
                                        state.setChanged(true);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        } else {
                            // Guards against opening a second editor while one is already showing.
                            if (teaSimpleTopicEditLayout != null && teaSimpleTopicEditLayout.isShow()) {
                                return;
                            }
                            teaSimpleTopicEditLayout = new TeaSimpleTopicEditLayout();
                            teaSimpleTopicEditLayout.setData(TeaCreateAnswerSheetAdapter.this, helper.getAdapterPosition());
                            teaSimpleTopicEditLayout.show(entity);
                        }
                    }
                });
                view.setMode(0)
                        .setNumbers(entity.getNumbers())
                        .setSubjective(entity.isSubjective())
                        .setStrokes(entity.getStrokes())
                        .setBitmapPath(entity.getBitmapPath())
                        .setIndex(entity.getNumber())
                        .setShowSmallNumber(entity.isShowSmallNumber())
                        .setMark(entity.getMark())
                        .setImgInfo(entity.getImageInfo())
                        .apply();
                break;
            case 9:
                // Mark rows only show their text and have no listeners.
                MarkItemEntity markEntity = (MarkItemEntity) item;
                helper.setText(R.id.tvContent, markEntity.getContent());
                break;
        }
    }
    /**
     * Closes the crop overlay first, otherwise the simple-topic editor. Returns true when one of
     * them was showing and got closed, and false when nothing was consumed.
     */
    public boolean onBack() {
        if (screenshotCropLayout != null && screenshotCropLayout.isShow()) {
            screenshotCropLayout.remove();
            return true;
        }
        if (teaSimpleTopicEditLayout != null && teaSimpleTopicEditLayout.isShow()) {
            teaSimpleTopicEditLayout.close();
            return true;
        }
        return false;
    }

    /**
     * Builds the dialog title as 编辑第N题. For types 7 and 8, N is the first element of numbers
     * followed by the sub-level suffix. For example, numbers starting with 3 give 编辑第3题 plus that
     * suffix. The score is prefilled as the string form of the mark.
     */
    private void editTopic(BaseItemEntity item, int pos) {
        QuestionTypeBean bean = new QuestionTypeBean();
        if (item.getItemType() == 8 || item.getItemType()
                == 7) {
            int[] numbers = ((NewItemEntity) item).getNumbers();
            bean.setTitle("编辑第" + numbers[0] + "题" + AnswerSheetUtils.getSubLevelIndexFormat(numbers));
        } else {
            bean.setTitle("编辑第" + item.getNumber() + "题");
        }
        bean.setQuestionScore(item.getMark() + "");
        if (AnswerCardConfig.canOption()) {
            showFullEditDialog(item, bean, pos);
        } else {
            showPartEditDialog(item, bean);
        }
    }

    /**
     * The limited editor. Apart from the first-screen flag set on the bean, its callbacks change
     * only marks: for choices, also sIogsIwanMark, and for fill-ins, the show-index flag and the
     * gap marks. Counts and structure stay unchanged.
     */
    private void showPartEditDialog(BaseItemEntity item, QuestionTypeBean questionTypeBean) {
        questionTypeBean.setDeskBegin(true);
        QuestionTypeCreateDialog.IQuestionTypeCallback callback;
        // A choice with option type 1 reuses the judge dialog and a mark-only callback. Other
        // choices get the choice dialog, whose callback also stores the leak score into
        // sIogsIwanMark.
        if (item.getItemType() == 1) {
            callback = new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                @Override
                public void onSubmit(QuestionTypeBean questionTypeBean) {
                    item.setMark(questionTypeBean.getQuestionScoreFloat());
                    myNotifyDataSetChanged();
                    state.updateSubtitle();
                }
            };
            ChoiceItemEntity entity = (ChoiceItemEntity) item;
            questionTypeBean.setOptionType(entity.getType());
            questionTypeBean.setLeakScore(entity.getsIogsIwanMark() + "");
            if (questionTypeBean.getOptionType() == 1) {
                AnswerSheetPopupWindowUtils.getInstance().showJudgeDialog(questionTypeBean, callback);
            } else {
                callback = new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                    @Override
                    public void onSubmit(QuestionTypeBean questionTypeBean) {
                        item.setMark(questionTypeBean.getQuestionScoreFloat());
                        ((ChoiceItemEntity) item).setsIogsIwanMark(questionTypeBean.getLeakScoreFloat());
                        myNotifyDataSetChanged();
                        state.updateSubtitle();
                    }
                };
                AnswerSheetPopupWindowUtils.getInstance().showChoiceDialog(questionTypeBean, callback);
            }
        } else if (item.getItemType() == 2) {
            // The gap count is prefilled from the number of gaps the entity holds.
            ExerciseItemEntity entity = (ExerciseItemEntity) item;
            questionTypeBean.setGapCount(entity.getData().getItemList().size() + "");
            questionTypeBean.setTotalScore(entity.getMark() + "");
            callback = new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                @Override
                public void onSubmit(QuestionTypeBean questionTypeBean) {
                    ExerciseItemEntity entity = (ExerciseItemEntity) item;
                    entity.setMark(questionTypeBean.getQuestionScoreFloat());
                    entity.getData().setShowSmallNumber(questionTypeBean.isShowGapIndex());
                    // Every gap gets the submitted question score and an index from 1 to n in list
                    // order.
                    int i = 1;
                    for (ExerciseTopicGroupBean.Item gap : entity.getData().getItemList()) {
                        gap.setMark(questionTypeBean.getQuestionScoreFloat());
                        gap.setIndex(i++);
                    }
                    myNotifyDataSetChanged();
                    state.updateSubtitle();
                }
            };
            AnswerSheetPopupWindowUtils.getInstance().showComplementDialog(questionTypeBean, callback);
        } else {
            callback = new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                @Override
                public void onSubmit(QuestionTypeBean questionTypeBean) {
                    item.setMark(questionTypeBean.getQuestionScoreFloat());
                    myNotifyDataSetChanged();
                    state.updateSubtitle();
                }
            };
            AnswerSheetPopupWindowUtils.getInstance().showJudgeDialog(questionTypeBean, callback);
        }
    }

    /**
     * The full editor can change option counts, modes and gap counts, and can split items. pos is
     * the flat list position from the long press, and it is what splitItem receives.
     */
    private void showFullEditDialog(BaseItemEntity item, QuestionTypeBean questionTypeBean, int pos) {
        QuestionTypeCreateDialog.IQuestionTypeCallback callback;
        if (item.getItemType() == 1) {
            callback = new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                @Override
                public void onSubmit(QuestionTypeBean questionTypeBean) {
                    ChoiceItemEntity entity = (ChoiceItemEntity) item;
                    // When the option count drops, the stored answer is cleared. For example,
                    // going from 5 options to 4 resets it to an empty string.
                    if (entity.getOptionNum() > questionTypeBean.getOptionCountInt()) {
                        entity.setAnswer("");
                    }
                    // A change in option count or option type flags the topic numbering as
                    // changed.
                    if (entity.getOptionNum() != questionTypeBean.getOptionCountInt()
                            || entity.getType() != questionTypeBean.getOptionType()) {
                        state.setChangeTopicNumber(true);
                    }
                    entity.setMark(questionTypeBean.getQuestionScoreFloat());
                    entity.setOptionNum(questionTypeBean.getOptionCountInt());
                    entity.setType(questionTypeBean.getOptionType());
                    entity.setsIogsIwanMark(questionTypeBean.getLeakScoreFloat());
                    myNotifyDataSetChanged();
                    state.updateSubtitle();
                }
            };
            ChoiceItemEntity entity = (ChoiceItemEntity) item;
            questionTypeBean.setOptionCount(entity.getOptionNum() + "");
            questionTypeBean.setOptionType(entity.getType());
            questionTypeBean.setLeakScore(entity.getsIogsIwanMark() + "");
            AnswerSheetPopupWindowUtils.getInstance().showChoiceDialog(questionTypeBean, callback);
        } else if (item.getItemType() == 2) {
            ExerciseItemEntity entity = (ExerciseItemEntity) item;
            questionTypeBean.setTotalScore(entity.getMark() + "");
            // The question score is prefilled from the first gap, so the entity needs at least one
            // gap or get(0) throws.
            questionTypeBean.setQuestionScore(entity.getData().getItemList().get(0).getMark() + "");
            questionTypeBean.setGapCount(entity.getData().getItemList().size() + "");
            questionTypeBean.setShowGapIndex(entity.getData().isShowSmallNumber());
            callback = new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                @Override
                public void onSubmit(QuestionTypeBean questionTypeBean) {
                    ExerciseItemEntity entity = (ExerciseItemEntity) item;
                    entity.setMark(questionTypeBean.getQuestionScoreFloat());
                    entity.getData().setShowSmallNumber(questionTypeBean.isShowGapIndex());
                    // addCount is the submitted gap count minus the current one. For example, 2
                    // gaps edited to 5 gives +3, which appends three gaps.
                    int addCount = questionTypeBean.getGapCountInt() - entity.getData().getItemList().size();
                    if (addCount > 0) {
                        for (int i = 0; i < addCount; i++) {
                            ExerciseTopicGroupBean.Item gap =
                                    new ExerciseTopicGroupBean.Item(0, "", questionTypeBean.getQuestionScoreFloat());
                            entity.getData().getItemList().add(gap);
                        }
                    } else {
                        // A negative addCount removes gaps from the end. For example, going from 3
                        // gaps to 1 gives -2, so the loop removes two.
                        for (int i = addCount; i < 0; i++) {
                            entity.getData().getItemList().remove(entity.getData().getItemList().size() - 1);
                        }
                    }
                    int i = 1;
                    for (ExerciseTopicGroupBean.Item gap : entity.getData().getItemList()) {
                        gap.setMark(questionTypeBean.getQuestionScoreFloat());
                        gap.setIndex(i++);
                    }
                    myNotifyDataSetChanged();
                    state.updateSubtitle();
                }
            };
            AnswerSheetPopupWindowUtils.getInstance().showComplementDialog(questionTypeBean, callback);
        } else if (item.getItemType() == 3) {
            callback = new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                @Override
                public void onSubmit(QuestionTypeBean questionTypeBean) {
                    item.setMark(questionTypeBean.getQuestionScoreFloat());
                    myNotifyDataSetChanged();
                    state.updateSubtitle();
                }
            };
            AnswerSheetPopupWindowUtils.getInstance().showJudgeDialog(questionTypeBean, callback);
        } else if (item.getItemType() == 8 || item.getItemType() == 10) {
            NewExerciseItemEntity entity = (NewExerciseItemEntity) item;
            // Entries whose exercise type is below 3 only get a toast, and no dialog opens.
            if (entity.getExerciseType() < 3) {
                ToastUtils.showShort("旧填空题不支持编辑,请创建新的填空题");
                return;
            }
            questionTypeBean.setTotalScore(entity.getMark() + "");
            questionTypeBean.setQuestionScore(entity.getMark() + "");
            questionTypeBean.setShowGapIndex(entity.isShowSmallNumber());
            // The booleans are passed to the dialog as 1 or 0, and the callback decodes them by
            // comparing with 1.
            questionTypeBean.setAnswerType(entity.isHandWritingMode() ? 1 : 0);
            questionTypeBean.setCorrectType(entity.isSubjective() ? 1 : 0);
            // The gap count is prefilled as 1, so a submitted value other than 1 means the item is
            // being split.
            questionTypeBean.setGapCount("1");
            questionTypeBean.setShowGapIndex(entity.isShowSmallNumber());
            // Sub-level editing is enabled when the item's numbers array has 4 or more entries.
            if (entity.getNumbers().length >= 4) {
                questionTypeBean.setSmallEdit(true);
            } else {
                questionTypeBean.setSmallEdit(false);
            }
            callback = new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                @Override
                public void onSubmit(QuestionTypeBean questionTypeBean) {
                    NewExerciseItemEntity entity = (NewExerciseItemEntity) item;
                    // The old handwriting mode is read before it is overwritten, so that a mode
                    // switch can be detected below.
                    boolean oldMode = entity.isHandWritingMode();
                    entity.setMark(questionTypeBean.getQuestionScoreFloat());
                    entity.setSubjective(questionTypeBean.getCorrectType() == 1);
                    entity.setHandWritingMode(questionTypeBean.getAnswerType() == 1);
                    entity.setShowSmallNumber(true);
                    if (questionTypeBean.getGapCountInt() != 1 || oldMode != entity.isHandWritingMode()) {
                        // 拆分或合并小题，需要重新排列小题
                        state.setChangeTopicNumber(true);
                    }
                    // splitItem receives the submitted gap count and the long-press position, and
                    // updates getData() before the list is redrawn.
                    AnswerSheetHelper.splitItem(getData(), questionTypeBean.getGapCountInt(), new int[]{pos});
                    myNotifyDataSetChanged();
                    state.updateSubtitle();
                }
            };
            AnswerSheetPopupWindowUtils.getInstance().showComplementDialog(questionTypeBean, callback);
        } else if (item.getItemType() == 7) {
            SimpleItemEntity entity = (SimpleItemEntity) item;
            questionTypeBean.setTotalScore(entity.getMark() + "");
            questionTypeBean.setQuestionScore(entity.getMark() + "");
            questionTypeBean.setGapCount("1");
            questionTypeBean.setShowGapIndex(true);
            // For type 7, sub-level editing is enabled at 2 or more entries in numbers.
            if (entity.getNumbers().length >= 2) {
                questionTypeBean.setSmallEdit(true);
            } else {
                questionTypeBean.setSmallEdit(false);
            }
            QuestionTypeCreateDialog.IQuestionTypeCallback
                    callback2 = new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                @Override
                public void onSubmit(QuestionTypeBean questionTypeBean) {
                    SimpleItemEntity entity = (SimpleItemEntity) item;
                    entity.setMark(questionTypeBean.getQuestionScoreFloat());
                    if (questionTypeBean.getGapCountInt() != 1) {
                        // 拆分或合并小题，需要重新排列小题
                        state.setChangeTopicNumber(true);
                    }
                    // The split uses the dialog's small count, while the change flag above is
                    // keyed to the gap count.
                    AnswerSheetHelper.splitItem(getData(), questionTypeBean.getSmallCount(), new int[]{pos});
                    myNotifyDataSetChanged();
                    state.updateSubtitle();
                }
            };
            AnswerSheetPopupWindowUtils.getInstance().showSimpleDialog(questionTypeBean, 0, callback2);
        }
    }

    /**
     * Picks the title menu variant. The switch indexes must match the order of entries in
     * whichever popup variant is shown.
     */
    private void showEditDialog(View v, BaseViewHolder helper) {
        if (AnswerCardConfig.canOption()) {
            // The first row has no move-up: 0 adds questions, 1 renames and 2 moves down. When it
            // is also the last block, the variant without up and down is shown.
            if (helper.getAdapterPosition() == 0) {
                AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick menuClick = new AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick() {
                    @Override
                    public void itemClick(int position) {
                        switch (position) {
                            case 0:
                                addTopic(helper);
                                break;
                            case 1:
                                showEditTitleDlg(helper);
                                break;
                            case 2:
                                moveDown(helper);
                                break;
                            default:
                                break;
                        }
                    }
                };
                if (isLastScanTopic(helper)) {
                    AnswerSheetPopupWindowUtils.getInstance().showEditQuestionNoUpAndDown(menuClick, v, helper.getConvertView());
                } else {
                    AnswerSheetPopupWindowUtils.getInstance().showEditQuestionNoUp(menuClick, v, helper.getConvertView());
                }
            } else {
                // Other rows use 0 to add, 1 to rename, 2 to move up and 3 to move down. The last
                // block gets the variant without down.
                AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick menuClick = new AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick() {
                    @Override
                    public void itemClick(int position) {
                        switch (position) {
                            case 0:
                                addTopic(helper);
                                break;
                            case 1:
                                showEditTitleDlg(helper);
                                break;
                            case 2:
                                moveUp(helper);
                                break;
                            case 3:
                                moveDown(helper);
                                break;
                            default:
                                break;
                        }
                    }
                };
                if (isLastScanTopic(helper)) {
                    AnswerSheetPopupWindowUtils.getInstance().showEditQuestionNoDown(menuClick, v, helper.getConvertView());
                } else {
                    AnswerSheetPopupWindowUtils.getInstance().showEditQuestion(menuClick, v, helper.getConvertView());
                }
            }
        } else {
            // Without canOption, only renaming the title is offered, whatever entry is picked.
            AnswerSheetPopupWindowUtils.getInstance().showEditQuestionOnlyTitle(new AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick() {
                @Override
                public void itemClick(int position) {
                    showEditTitleDlg(helper);
                }
            }, v, helper.getConvertView());
        }
    }


    /**
     * True when the block ends the list. For example, with 6 rows and a title at 3 that has 2
     * questions, 3 + 2 = 5, which is the last index.
     */
    private boolean isLastScanTopic(BaseViewHolder helper) {
        return helper.getAdapterPosition() + getSubItems(helper.getAdapterPosition()) == getData().size() - 1;
    }

    /**
     * The dialog is prefilled with the current title. The callback writes the new title and goes
     * through myNotifyDataSetChanged, which also flags the state as changed.
     */
    private void showEditTitleDlg(BaseViewHolder helper) {
        TitleItemEntity titleItemEntity = (TitleItemEntity) getData().get(helper.getAdapterPosition());
        AnswerSheetPopupWindowUtils.IEditTitleCallback callback = new AnswerSheetPopupWindowUtils.IEditTitleCallback() {
            @Override
            public void callback(String title) {
                titleItemEntity.setTopicTitle(title);
                myNotifyDataSetChanged();
            }
        };
        AnswerSheetPopupWindowUtils.getInstance().showEditTitle(titleItemEntity.getTopicTitle(), callback);
    }

    /**
     * Counts the rows after pos up to the next title or the end. For example, in [T,a,b,T,c], pos
     * 0 gives 2 and pos 3 gives 1.
     */
    private int getSubItems(int pos) {
        int count = 0;
        int i = pos + 1;
        for (; i < getData().size(); ++i) {
            if (getData().get(i) instanceof TitleItemEntity) {
                return count;
            }
            ++count;
        }
        return count;
    }

    /**
     * Swaps this block with the next one. For example, in [T0,a,b,T1,c], T0's block ends up after
     * T1's block: [T1,c,T0,a,b].
     */
    private void moveDown(BaseViewHolder helper) {
        int subItmes = getSubItems(helper.getAdapterPosition());
        if (helper.getAdapterPosition() + subItmes == getData().size() - 1) {
            ToastUtils.showShort("已到底部");
            return;
        }
        // toIndex first points at the next title, then moves past that title's block and back by
        // this block's question count, because removing this block shifts later rows left. In the
        // example, 3 + 1 - 2 = 2.
        int toIndex = helper.getAdapterPosition() + subItmes + 1;
        toIndex = toIndex + getSubItems(toIndex) - subItmes;
        List<MultiItemEntity> list = new ArrayList<>();
        // Each removal at the same position takes the next row of the block, so the block leaves
        // the list in order.
        for (int i = 0; i < subItmes + 1; ++i) {
            list.add(getData().remove(helper.getAdapterPosition()));
        }
        // Inserting in reverse order at a fixed index rebuilds the block in its original order. In
        // the example, b, then a, then T0 are added at 2.
        for (int i = 0; i < subItmes + 1; ++i) {
            getData().add(toIndex, list.get(list.size() - i - 1));
        }
        // Moving whole blocks changes the numbering, so it is reset and flagged before the list is
        // redrawn.
        AnswerSheetUtils.resetNumber(getData());
        state.setChangeTopicNumber(true);
        myNotifyDataSetChanged();
    }

    /**
     * Every edit path ends here: marks are recomputed before the list is redrawn, and the state is
     * flagged as changed.
     */
    public void myNotifyDataSetChanged() {
        AnswerSheetUtils.updateAllMark(getData());
        notifyDataSetChanged();
        state.setChanged(true);
    }

    /**
     * Moves this block in front of the previous one. For example, in [T0,a,T1,b,c], T1 at 2 scans
     * back to T0 at 0, and the result is [T1,b,c,T0,a].
     */
    private void moveUp(BaseViewHolder helper) {
        if (helper.getAdapterPosition() == 0) {
            ToastUtils.showShort("已到顶部");
            return;
        }
        int toIndex = helper.getAdapterPosition() - 1;
        // Walks back to the nearest title above. Because that title lies before this block,
        // removing the block does not shift toIndex.
        for (; toIndex >= 0; --toIndex) {
            if (getData().get(toIndex) instanceof TitleItemEntity) {
                break;
            }
        }
        // toIndex goes below 0 only when no title is found above, in which case the block is
        // inserted at the top.
        if (toIndex < 0) {
            toIndex = 0;
        }
        int subItmes = getSubItems(helper.getAdapterPosition());
        List<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < subItmes + 1; ++i) {
            list.add(getData().remove(helper.getAdapterPosition()));
        }
        for (int i = 0; i < subItmes + 1; ++i) {
            getData().add(toIndex, list.get(list.size() - i - 1));
        }
        AnswerSheetUtils.resetNumber(getData());
        state.setChangeTopicNumber(true);
        myNotifyDataSetChanged();
    }

    /**
     * Adds questions to the end of this block after a count dialog. New entities are put both into
     * the title's list and into the flat list right after the block.
     */
    private void addTopic(BaseViewHolder helper) {
        // The limit is 200 questions overall, and no capacity left stops here with a toast.
        if (getMaxNumber() == 0) {
            ToastUtils.showShort("最多创建200道题目");
            return;
        }
        final TitleItemEntity titleItemEntity = (TitleItemEntity) getData().get(helper.getAdapterPosition());
        int subItems = getSubItems(helper.getAdapterPosition());
        int number = 1;
        // New numbering continues from the block's last question. An empty block starts at 1.
        if (titleItemEntity.getSubItems().size() > 0) {
            BaseItemEntity item;
            try {
                // The flat row count is used as the index into the title's own list. If that is
                // out of range (for example 0 rows, giving -1), the last entry of the title's list
                // is used instead.
                item = titleItemEntity.getSubItems().get(subItems - 1);
            } catch (Exception e) {
                e.printStackTrace();
                item = titleItemEntity.getSubItems().get(titleItemEntity.getSubItems().size() - 1);
            }
            // Types 8 and 7 take the first element of numbers, and other types take getNumber. For
            // example, a last question numbered 7 makes firstNumber 8.
            number = item.getItemType() == 8 ? ((NewExerciseItemEntity) item).getNumbers()[0] :
                    item.getItemType() == 7 ? ((SimpleItemEntity) item).getNumbers()[0] : item.getNumber();
            ++number;
        }
        final int firstNumber = number;
        // New rows go right after the block's last row.
        final int index = helper.getAdapterPosition() + subItems + 1;
        // The flag is set before the dialog opens, so it stays set even if nothing gets added.
        state.setChangeTopicNumber(true);
        // Dispatches on the block's topic type. Each callback first asks
        // AnswerCardConfig.checkLimitNumber, and a false answer returns without changes.
        if (titleItemEntity.getTopicType() == 1) {
            AnswerSheetPopupWindowUtils.getInstance().showChoiceDialog(null, getMaxNumber(),
                    new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                        @Override
                        public void onSubmit(QuestionTypeBean questionTypeBean) {
                            int count = questionTypeBean.getQuestionCountInt();
                            if (!AnswerCardConfig.checkLimitNumber(titleItemEntity.getTopicType(), getData(), count)) {
                                return;
                            }
                            for (int i = 0; i < count; ++i) {
                                // The constructor values are then overwritten by the dialog
                                // values. Each entity gets number firstNumber + i and is added at
                                // row index + i.
                                ChoiceItemEntity entity = new ChoiceItemEntity(index, 4, 1, 0.5f, "");
                                entity.setMark(questionTypeBean.getQuestionScoreFloat());
                                entity.setOptionNum(questionTypeBean.getOptionCountInt());
                                entity.setType(questionTypeBean.getOptionType());
                                entity.setsIogsIwanMark(questionTypeBean.getLeakScoreFloat());
                                entity.setNumber(firstNumber + i);
                                titleItemEntity.addSubItem(entity);
                                addData(index + i, entity);
                            }
                            // Rows after the inserted ones are renumbered. For example, inserting
                            // 2 at row 4 starts from row 6.
                            rearrangeNumber(index + count, count, getData());
                            myNotifyDataSetChanged();
                            state.updateSubtitle();
                        }
                    });
        } else if (titleItemEntity.getTopicType() == 2) {
            AnswerSheetPopupWindowUtils.getInstance().showComplementDialog(null, getMaxNumber(),
                    new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                        @Override
                        public void onSubmit(QuestionTypeBean questionTypeBean) {
                            int count = questionTypeBean.getQuestionCountInt();
                            if (!AnswerCardConfig.checkLimitNumber(titleItemEntity.getTopicType(), getData(), count)) {
                                return;
                            }
                            for (int i = 0; i < count; ++i) {
                                // Each new fill-in gets exactly one gap, since the inner loop runs
                                // once, with index 1 and the question score. The entity's own mark
                                // is set from the total score.
                                ExerciseTopicGroupBean bean = new ExerciseTopicGroupBean(false,
                                        1, firstNumber + i, 2f);
                                List<ExerciseTopicGroupBean.Item> list = new ArrayList<>();
                                for (int j = 0; j < 1; ++j) {
                                    ExerciseTopicGroupBean.Item item =
                                            new ExerciseTopicGroupBean.Item(j + 1, "",
                                                    questionTypeBean.getQuestionScoreFloat());
                                    list.add(item);
                                }
                                bean.setItemList(list);
                                ExerciseItemEntity entity = new ExerciseItemEntity(bean);
                                entity.setMark(questionTypeBean.getTotalScoreFloat());
                                entity.getData().setShowSmallNumber(questionTypeBean.isShowGapIndex());
                                entity.setNumber(firstNumber + i);
                                titleItemEntity.addSubItem(entity);
                                addData(index + i, entity);
                            }
                            rearrangeNumber(index + count, count, getData());
                            myNotifyDataSetChanged();
                            state.updateSubtitle();
                        }
                    });
        } else if (titleItemEntity.getTopicType() == 3) {
            AnswerSheetPopupWindowUtils.getInstance().showJudgeDialog(null, getMaxNumber(),
                    new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                        @Override
                        public void onSubmit(QuestionTypeBean questionTypeBean) {
                            int count = questionTypeBean.getQuestionCountInt();
                            if (!AnswerCardConfig.checkLimitNumber(titleItemEntity.getTopicType(), getData(), count)) {
                                return;
                            }
                            for (int i = 0; i < count; ++i) {
                                JudgmentItemEntity entity = new JudgmentItemEntity();
                                entity.setMark(questionTypeBean.getQuestionScoreFloat());
                                entity.setNumber(firstNumber + i);
                                titleItemEntity.addSubItem(entity);
                                addData(index + i, entity);
                            }
                            rearrangeNumber(index + count, count, getData());
                            myNotifyDataSetChanged();
                            state.updateSubtitle();
                        }
                    });

        } else if (titleItemEntity.getTopicType() == 8
                || titleItemEntity.getTopicType() == 10) {
            // Types 8 and 10 share the fill-in dialog. The helper builds the entities and is told
            // to use the tree form when the type is 10.
            AnswerSheetPopupWindowUtils.getInstance().showComplementDialog(null, getMaxNumber(),
                    new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                        @Override
                        public void onSubmit(QuestionTypeBean questionTypeBean) {
                            int count = questionTypeBean.getQuestionCountInt();
                            if (!AnswerCardConfig.checkLimitNumber(titleItemEntity.getTopicType(), getData(), count)) {
                                return;
                            }
                            AnswerSheetHelper.createNewCompletionEntity(getData(), titleItemEntity,
                                    questionTypeBean, firstNumber, index,
                                    titleItemEntity.getTopicType() == 10);
                            rearrangeNumber(index + count, count, getData());
                            myNotifyDataSetChanged();
                            state.updateSubtitle();
                        }
                    });
        } else if (titleItemEntity.getTopicType() == 7) {
            // Type 7 reuses the judge dialog for its count and score, and the entities are built
            // by AnswerSheetHelper.createSimpleEntity.
            AnswerSheetPopupWindowUtils.getInstance().showJudgeDialog(null, getMaxNumber(),
                    new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                        @Override
                        public void onSubmit(QuestionTypeBean questionTypeBean) {
                            int count = questionTypeBean.getQuestionCountInt();
                            if (!AnswerCardConfig.checkLimitNumber(titleItemEntity.getTopicType(), getData(), count)) {
                                return;
                            }
                            AnswerSheetHelper.createSimpleEntity(getData(), titleItemEntity, questionTypeBean,
                                    firstNumber, index);
                            rearrangeNumber(index + count, count, getData());
                            myNotifyDataSetChanged();
                            state.updateSubtitle();
                        }
                    });
        }
    }

    /**
     * Passes the end of the inserted range and the insert count to
     * AnswerSheetUtils.rearrangeNumber, then runs resetNumbers and resetNumber over the whole
     * list, in that order.
     */
    private void rearrangeNumber(int index, int insertCount, List<MultiItemEntity> list) {
        AnswerSheetUtils.rearrangeNumber(index, insertCount, list);
        AnswerSheetUtils.resetNumbers(list);
        AnswerSheetUtils.resetNumber(list);
    }

    /**
     * The remaining capacity under the 200-question limit. For example, 195 existing questions
     * leave 5. This value is passed to the add dialogs, and addTopic stops when it is 0.
     */
    private int getMaxNumber() {
        return 200 - AnswerSheetUtils.getTotalNum(getData());
    }
}
