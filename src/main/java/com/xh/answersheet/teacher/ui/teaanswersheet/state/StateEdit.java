/*
 * Runs the teacher answer sheet's edit mode. It fills the header and footer, wraps the question
 * list in an edit adapter, and turns the footer buttons into batch actions: set score, delete,
 * choice options and split. Each dialog callback changes the adapter's shared data list in place,
 * then calls onDataChanged to mark the sheet changed and redraw it. Both initHeader and initFooter
 * must run before getAdapter, because getAdapter updates the subtitle and footer views. After
 * that, each selection change in the adapter runs checkSelected again.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.widget.bean.ExerciseTopicGroupBean;
import com.xh.answersheet.common.widget.entity.BaseItemEntity;
import com.xh.answersheet.common.widget.entity.ChoiceItemEntity;
import com.xh.answersheet.common.widget.entity.ExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.NewExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.NewItemEntity;
import com.xh.answersheet.common.widget.entity.TitleItemEntity;
import com.xh.answersheet.teacher.bean.QuestionTypeBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.TeaAnswerSheetView;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.TeaEditAnswerSheetAdapter;
import com.xh.answersheet.teacher.utils.AnswerSheetHelper;
import com.xh.answersheet.teacher.utils.AnswerSheetPopupWindowUtils;
import com.xh.answersheet.teacher.widget.BatchModeDialog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class StateEdit extends State implements View.OnClickListener {

    /**
     * Created in getAdapter. Every batch action reads and changes the list this adapter holds.
     */
    private TeaEditAnswerSheetAdapter adapter;
    private TextView tvSubtitle, tvSetScore, tvOption, tvSplitExercise;
    private View tvDelete;
    private View vDivider;//题目拆分按钮和选项设置按钮间的分割线
    /**
     * Receives the delete action when every countable entry is selected, instead of the batch
     * delete dialog opening.
     */
    private TeaAnswerSheetView.OnEditCallBack editCallBack;

    public StateEdit(ViewGroup container, TeaAnswerSheetView.OnEditCallBack editCallBack) {
        super(container);
        this.editCallBack = editCallBack;
    }

    @Override
    public void initHeader(ViewGroup container) {
        container.removeAllViews();
        LayoutInflater
                .from(root.getContext())
                .inflate(R.layout.view_header_edit_tea_answer_sheet, container);

        // The complete button is handled by root itself, so root must implement
        // View.OnClickListener or this cast throws.
        container.findViewById(R.id.tv_header_edit_complete)
                .setOnClickListener((View.OnClickListener) root);
        tvSubtitle = container.findViewById(R.id.tv_header_subtitle);
    }

    @Override
    public void initFooter(ViewGroup container) {
        container.removeAllViews();
        LayoutInflater
                .from(root.getContext())
                .inflate(R.layout.view_footer_edit_tea_answer_sheet, container);

        // Each footer button gets a white background and routes its click to onClick here. The
        // divider's visibility is set later by checkSelected.
        tvSetScore = container.findViewById(R.id.tv_batch_set_score);
        tvSetScore.setOnClickListener(this);
        tvSetScore.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.white));
        tvDelete = container.findViewById(R.id.tv_batch_delete);
        tvDelete.setOnClickListener(this);
        tvDelete.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.white));
        tvOption = container.findViewById(R.id.tv_batch_option);
        tvOption.setOnClickListener(this);
        tvOption.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.white));
        tvSplitExercise = container.findViewById(R.id.tv_split_exercise);
        vDivider = container.findViewById(R.id.vDivider);
        tvSplitExercise.setOnClickListener(this);
        tvSplitExercise.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.white));
    }

    @Override
    public BaseMultiItemQuickAdapter getAdapter(List<MultiItemEntity> data) {
        // Selection is cleared first so the new adapter starts with nothing selected and the
        // footer starts in its disabled state.
        AnswerSheetUtils.clearSelection(data);
        adapter = new TeaEditAnswerSheetAdapter(data, root.getContext());
        // Keeps the footer buttons in step with every selection change the adapter reports.
        adapter.setOnSelectionChangeListener(()->checkSelected());
        checkSelected();
        updateSubtitle();
        return adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_batch_set_score) {
            showSetScoreDialog(AnswerSheetUtils.getSelectedEntityTitle(adapter.getData()));
        } else if (v.getId() == R.id.tv_batch_delete) {
            showBatchDeleteDialog();
        } else if (v.getId() == R.id.tv_batch_option) {
            showChoiceOptionsDialog();
        }else if (v.getId()==R.id.tv_split_exercise){
            showSplitExerciseDialog();
        }
    }

    /**
     * Works out the footer from the current selection. Score needs at least one selected entry.
     * Delete is enabled if anything is selected or selectNoTitle is false. The option and split
     * buttons appear only when their utility checks pass.
     */
    private void checkSelected() {
        List<MultiItemEntity> data = adapter.getData();
        boolean selectNone = AnswerSheetUtils.selectNone(data);
        boolean selectNoTitle = AnswerSheetUtils.selectNoTitle(data);
        // Only the score and delete views are null-checked. tvOption, tvSplitExercise and vDivider
        // are used directly, which is why initFooter must run first.
        if (tvSetScore!=null){
            tvSetScore.setEnabled(!selectNone);
        }
        if (tvDelete!=null){
            tvDelete.setEnabled(!selectNone || !selectNoTitle);
        }
        tvOption.setVisibility(AnswerSheetUtils.selectOnlyChoice(data) ? View.VISIBLE : View.GONE);
        tvSplitExercise.setVisibility(AnswerSheetUtils.splitAvailable(data) ? View.VISIBLE : View.GONE);
        // The divider is shown if either the option button or the split button is visible, and
        // hidden only when both are gone.
        vDivider.setVisibility(tvOption.getVisibility() == View.VISIBLE
                    || tvSplitExercise.getVisibility() == View.VISIBLE
                ? View.VISIBLE
                : View.GONE);
    }

    private void showSetScoreDialog(String title) {
        QuestionTypeBean data = new QuestionTypeBean();
        data.setBatch(true);
        data.setTitle(title);
        List<MultiItemEntity> adapterData = adapter.getData();
        // Prefills the dialog with the mark that AnswerSheetUtils.getSameMark reports for the
        // selection, turned into text.
        data.setQuestionScore(String.valueOf(AnswerSheetUtils.getSameMark(adapterData)));
        //只有填空的时候，才是补全题
        if (AnswerSheetUtils.selectOnlyExercise(adapterData)) {
            // The returned score text goes through Float.parseFloat, which throws
            // NumberFormatException if the text is not a number.
            AnswerSheetPopupWindowUtils.getInstance().showComplementDialog(data, questionTypeBean -> batchSetMark(Float.parseFloat(questionTypeBean.getQuestionScore())));
        } else {
            AnswerSheetPopupWindowUtils.getInstance().showJudgeDialog(data, questionTypeBean -> batchSetMark(Float.parseFloat(questionTypeBean.getQuestionScore())));
        }
    }

    /**
     * Applies one mark to every selected sub-item under every title entry. For a fill-in exercise,
     * the mark goes to each of its blanks, so three blanks and a mark of 2 leave each blank at 2.
     * The subtitle and totals are then recomputed.
     */
    private void batchSetMark(float mark) {
        //安全检查
        if (adapter==null){
            return;
        }
        List<MultiItemEntity> adapterData = adapter.getData();
        for (MultiItemEntity bean : adapterData) {
            if (bean instanceof TitleItemEntity) {
                TitleItemEntity titleEntity = (TitleItemEntity) bean;
                List<BaseItemEntity> titleData = titleEntity.getSubItems();
                for (BaseItemEntity subEntity : titleData) {
                    if (subEntity.isSelect()) {
                        if (subEntity instanceof ExerciseItemEntity) {
                            ExerciseItemEntity exerciseItemEntity = (ExerciseItemEntity) subEntity;
                            ExerciseTopicGroupBean topicGroupBean = exerciseItemEntity.getData();
                            List<ExerciseTopicGroupBean.Item> fillData = topicGroupBean.getItemList();
                            for (ExerciseTopicGroupBean.Item item : fillData) {
                                item.setMark(mark);
                            }
                        } else {
                            subEntity.setMark(mark);
                        }
                    }
                }
            }
        }
        updateSubtitle();
        onDataChanged();
    }

    /**
     * If everything is selected, deleting is handed to editCallBack without a confirmation dialog.
     * Otherwise the user must confirm before deleteSelection runs.
     */
    private void showBatchDeleteDialog() {
        if (isSelectAll()) {
            editCallBack.onDelete();
            return;
        }
        String deleteEntityTitle = AnswerSheetUtils.getDeleteEntityTitle(adapter.getData());
        AnswerSheetPopupWindowUtils.getInstance().showBatchDeleteDialog(deleteEntityTitle, new BatchModeDialog.IBatchDelateCallback() {
            @Override
            public void onRightClick() {
                deleteSelection();
            }

            @Override
            public void onLeftClick() {

            }
        });
    }

    /**
     * Returns false at the first selectable entry that is not selected. Entries of item type 9 are
     * skipped. An empty list, or one with no BaseItemEntity, returns true.
     */
    private boolean isSelectAll() {
        List<MultiItemEntity> adapterData = adapter.getData();
        for (MultiItemEntity bean : adapterData) {
            if (bean instanceof BaseItemEntity) {
                //类型为 9 的条目不参与全选判断
                if (bean.getItemType() != 9 && !((BaseItemEntity) bean).isSelect()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * After removing the selected entries, the subtitle, the redraw and the footer state are
     * refreshed. The topic-number-changed flag is set because removal shifts the numbering.
     */
    private void deleteSelection() {
        AnswerSheetUtils.deleteSelection(adapter.getData());
        updateSubtitle();
        onDataChanged();
        checkSelected();
        setChangeTopicNumber(true);
    }

    /**
     * 更新副标题并刷新分数
     */
    @Override
    public void updateSubtitle() {
        // The subtitle and all marks are both computed from the current adapter data, so this must
        // be called again after each change to the data.
        tvSubtitle.setText(AnswerSheetUtils.getSubTitle(adapter.getData()));
        AnswerSheetUtils.updateAllMark(adapter.getData());
    }

    private void showChoiceOptionsDialog() {
        QuestionTypeBean data = new QuestionTypeBean();
        data.setBatch(true);
        List<MultiItemEntity> adapterData = adapter.getData();
        data.setTitle(AnswerSheetUtils.getSelectedEntityTitle(adapterData));
        // The option count, partial-credit score and single or multi type are prefilled from the
        // selection. Type 2 means every selected choice is multi-select, and 1 is used otherwise.
        data.setOptionCount(String.valueOf(AnswerSheetUtils.getSelectedChoicesOptionNum(adapterData)));
        data.setLeakScore(String.valueOf(AnswerSheetUtils.getSelectedChoicesLeakScore(adapterData)));
        data.setOptionType(AnswerSheetUtils.isSelectedChoicesAllMulti(adapterData) ? 2 : 1);
        AnswerSheetPopupWindowUtils.getInstance().showChoiceDialog(data, (questionTypeBean)->{
            // Applies the dialog result to each selected choice item under the title entries. The
            // user cancelling the dialog leaves the data untouched.
            int optionNum=questionTypeBean.getOptionCountInt();
            for (MultiItemEntity bean : adapterData) {
                if (bean instanceof TitleItemEntity) {
                    TitleItemEntity titleEntity = (TitleItemEntity) bean;
                    List<BaseItemEntity> titleData = titleEntity.getSubItems();
                    for (BaseItemEntity subEntity : titleData) {
                        if (subEntity instanceof ChoiceItemEntity){
                            ChoiceItemEntity choiceItemEntity=(ChoiceItemEntity) subEntity;
                            if (choiceItemEntity.isSelect()){
                                // The answer is cleared whenever the option count shrinks, for
                                // example from 5 to 4, even if the old answer would still fit.
                                if (optionNum<choiceItemEntity.getOptionNum()){
                                    choiceItemEntity.setAnswer("");
                                }
                                // Changing the option count or the type marks topic numbering as
                                // changed.
                                if (optionNum!=choiceItemEntity.getOptionNum()||choiceItemEntity.getType()!=questionTypeBean.getOptionType()){
                                    setChangeTopicNumber(true);
                                }
                                choiceItemEntity.setOptionNum(optionNum);
                                if (questionTypeBean.getOptionType()==2){
                                    if (choiceItemEntity.getType()!=questionTypeBean.getOptionType()){
                                        // Only when switching a single-select item to
                                        // multi-select, setsIogsIwanMark is set to half the mark,
                                        // so a mark of 4 gives 2. Items that are already
                                        // multi-select keep their value.
                                        choiceItemEntity.setsIogsIwanMark(choiceItemEntity.getMark()/2.0F);
                                    }
                                    choiceItemEntity.setType(2);
                                }else {
                                    choiceItemEntity.setType(1);
                                    // Switching to single-select keeps an answer with at most one
                                    // choice. An answer that splits into more than one choice is
                                    // reset to null, and the user is told to set it again.
                                    Set<Integer> set = AnswerSheetUtils.splitChoices(choiceItemEntity.getAnswer());
                                    if (set!=null&&set.size()>1){
                                        choiceItemEntity.setAnswer(null);
                                        ToastUtil.showShort(tvOption.getContext(),"多选变更为单选，请重设答案");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            onDataChanged();
        });
    }

    private void showSplitExerciseDialog(){

        QuestionTypeBean data = new QuestionTypeBean();
        //设置为拆分题目
        data.setSplitQuestion(true);
        //设置为批量操作
        data.setBatch(true);
        List<MultiItemEntity> adapterData = adapter.getData();
        // Prefills the gap count and small-number display from the selected exercises before the
        // dialog opens.
        data.setGapCount(String.valueOf(AnswerSheetUtils.getExerciseItemNum(adapterData)));
        data.setShowGapIndex(AnswerSheetUtils.isExerciseItemShowSmallNumber(adapterData));
        data.setTitle(AnswerSheetUtils.getSelectedEntityTitle(adapterData));

        // The check runs after the dialog data is built but before any dialog opens. If any
        // old-style exercise is present, only a toast is shown and checkSelected is skipped.
        if (AnswerSheetUtils.haveOldExercise(adapterData)){
            ToastUtils.showShort("旧填空题不支持拆分");
            return;
        }

        //只有旧填空才能是补全题
        boolean selectOnlyExercise = AnswerSheetUtils.selectOnlyExercise(adapterData);
        if (selectOnlyExercise){
            data.setOldComplete(true);
        }

        // Exercise-only selections use the complement dialog and always turn the gap index display
        // on. Any other mix uses the simple dialog. Both are limited by getMaxNumber.
        if (selectOnlyExercise||AnswerSheetUtils.selectOnlyNewExercise(adapterData)){
            AnswerSheetPopupWindowUtils.getInstance().showComplementDialog(data, getMaxNumber(), (questionTypeBean -> {
                questionTypeBean.setShowGapIndex(true);
                splitItems(adapterData, questionTypeBean);
            }));
        }else {
            AnswerSheetPopupWindowUtils.getInstance().showSimpleDialog(data, getMaxNumber(),(questionTypeBean -> {
                splitItems(adapterData, questionTypeBean);
            }));
        }


        // Runs as soon as the dialog is shown, not when it closes. splitItems refreshes the footer
        // again once the dialog confirms.
        checkSelected();
    }

    /**
     * 拆分题目
     */
    private void splitItems(List<MultiItemEntity> adapterData, QuestionTypeBean data){
        // Collects the list positions of the selected NewItemEntity entries, in ascending order.
        // Positions are taken before any splitting, so AnswerSheetHelper.splitItem gets indices
        // that are valid for the list as it was.
        List<Integer> integers=new ArrayList<>();

        for (int index = 0; index < adapterData.size(); index++) {
            MultiItemEntity bean = adapterData.get(index);
            // A selected ExerciseItemEntity is resized here to the requested gap count. Topic
            // numbering is flagged only if its blank count actually changes.
            if (bean instanceof ExerciseItemEntity && ((ExerciseItemEntity) bean).isSelect()){
                ExerciseItemEntity itemEntity = (ExerciseItemEntity) bean;
                itemEntity.getData().setShowSmallNumber(data.isShowGapIndex());
                if (itemEntity.getData().getItemList().size()!=data.getGapCountInt()){
                    setChangeTopicNumber(true);
                }
                AnswerSheetUtils.setExerciseItemNumber(itemEntity,data.getGapCountInt());
            }else if (bean instanceof NewItemEntity){
                NewItemEntity itemEntity = (NewItemEntity) bean;
                if (itemEntity.isSelect()){
                    // A new item is split into the gap count, so any count other than 1 changes
                    // numbering. It also takes the dialog's score and small-number setting.
                    if (data.getGapCountInt()!=1){
                        setChangeTopicNumber(true);
                    }
                    itemEntity.setMark(data.getQuestionScoreFloat());
                    if (itemEntity instanceof NewExerciseItemEntity){
                        NewExerciseItemEntity newExerciseItemEntity = (NewExerciseItemEntity) itemEntity;
                        if (newExerciseItemEntity.isHandWritingMode()!=newExerciseItemEntity.isHandWritingMode()){
                            setChangeTopicNumber(true);
                        }
                    }
                    itemEntity.setShowSmallNumber(data.isShowGapIndex());
                    integers.add(index);
                }
            }
        }
        int[] positions = new int[integers.size()];
        for (int i = 0; i < integers.size(); i++) {
            positions[i]=integers.get(i);
        }
        // After splitting, every entry is deselected, then the footer, subtitle and view are
        // refreshed so they reflect the new list.
        AnswerSheetHelper.splitItem(adapterData, data.getGapCountInt(), positions);
        unSelectAll(adapterData);
        checkSelected();
        updateSubtitle();
        onDataChanged();
    }

    /**
     * Both item and title entries are deselected. Entries of any other type are left as they are.
     */
    private void unSelectAll(List<MultiItemEntity> adapterData){
        for (MultiItemEntity bean : adapterData) {
            if (bean instanceof BaseItemEntity) {
                BaseItemEntity entity = (BaseItemEntity) bean;
                entity.setSelect(false);
            } else if (bean instanceof TitleItemEntity) {
                TitleItemEntity entity = (TitleItemEntity) bean;
                entity.setSelect(false);
            }
        }
    }

    /**
     * Sets the changed flag and redraws the whole list. Every batch mutation ends here.
     */
    private void onDataChanged(){
        setChanged(true);
        adapter.notifyDataSetChanged();
    }


    //获取还可添加的最大题目数量
    private int getMaxNumber(){
        // The sheet holds at most 200 items, so if the list already holds 150, 50 more can be
        // added by splitting.
        return 200 - AnswerSheetUtils.getTotalNum(adapter.getData());
    }
}
