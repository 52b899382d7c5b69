/*
 * Shows the questions of a student's class evaluation as a multi-type list. Type 1 rows are choice
 * questions with a nested option list, type 2 rows are handwritten messages on a drawing board,
 * and a type 3 row at the end holds the submit button. setTemplate runs first: it stores the
 * evaluation, re-checks earlier options from a map keyed by question index, appends the submit row
 * and loads the list. Answers stay in the question beans, as option checks and as strokes saved on
 * touch end. getEvaluation turns them into a submit bean, and getSelectAnswers exports checked
 * option positions in the shape setTemplate accepts.
 */
package com.xh.classevaluation.stu.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.classevaluation.R;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.classevaluation.stu.bean.EvaluationSubmitBean;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StuEvaluationAdapter extends BaseMultiItemQuickAdapter<EvaluationDetailBean.Data.QuestionsBean, BaseViewHolder> {
    /**
     * Set by setTemplate and read by getEvaluation for the evaluation id.
     */
    EvaluationDetailBean mEvaluationDetailBean;

    public static final int EVALUATION_SUBMIT = 3;

    public StuEvaluationAdapter() {
        super(null);

        // Type 1 lays out a choice question, type 2 a handwriting message, and EVALUATION_SUBMIT
        // the submit row.
        addItemType(1, R.layout.adapter_evaluation_select);
        addItemType(2, R.layout.adapter_evaluation_leavingmsg);
        addItemType(EVALUATION_SUBMIT, R.layout.adapter_evaluation_submit);

    }


    @Override
    protected void convert(BaseViewHolder helper, EvaluationDetailBean.Data.QuestionsBean item) {

        switch (helper.getItemViewType()) {
            case 1:
                setSelectContent(helper, item);
                break;

            case 2:
                setLeavingmsgContent(helper, item);
                break;

            case EVALUATION_SUBMIT:
                // Clicks on tv_commit are reported through the adapter's item child click
                // listener.
                helper.addOnClickListener(R.id.tv_commit);
                break;
        }
    }

    private void setSelectContent(BaseViewHolder helper, EvaluationDetailBean.Data.QuestionsBean item) {
        if (item == null || helper == null) return;
        TextView tvTitle = helper.getView(R.id.tv_title);
        if (item.isSingleFlag()) {
            tvTitle.setText(item.getQindex() + "." + item.getLabel());
        } else {
            String title = item.getQindex() + "." + item.getLabel();

            // The suffix "  (多选)" is six characters (two spaces, two brackets, two characters), so
            // the last six are grey and the rest dark; e.g. "2.Label  (多选)" colours "2.Label"
            // dark.
            title = title + "  (多选)";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Utils.getColor(R.color.color_3A3A3A));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Utils.getColor(R.color.color_999999));

            spannableStringBuilder.setSpan(foregroundColorSpan1, 0, title.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(foregroundColorSpan2, title.length() - 6, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tvTitle.setText(spannableStringBuilder);
        }

        RecyclerView rcvContent = helper.getView(R.id.rc_content);
        // A new option adapter is built on every bind from this bean's option list, so a recycled
        // row shows the current question's options.
        StuEvaluationOptionAdapter adapter = new StuEvaluationOptionAdapter(item.getOptionResponseList(), item.isSingleFlag(), false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Utils.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcvContent.setLayoutManager(linearLayoutManager);

        adapter.bindToRecyclerView(rcvContent);
    }

    private void setLeavingmsgContent(BaseViewHolder helper, EvaluationDetailBean.Data.QuestionsBean item) {
        if (item == null || helper == null) return;
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getQindex() + "." + item.getLabel());

        HandWritingView handWritingView = helper.getView(R.id.hand_writing_leavingmsg);

        // Board height is the screen width minus 256 dp, divided by 3.2; e.g. a 1920 px screen
        // where 256 dp is 512 px gives 1408 / 3.2 = 440 px.
        double width = (ScreenUtil.getScreenWidth(Utils.getContext()) - DensityUtil.dp2px(128 * 2));
        double ratio = 3.2;
        ViewGroup.LayoutParams layoutParams = handWritingView.getLayoutParams();
        layoutParams.height = (int) (width / ratio);
        handWritingView.setLayoutParams(layoutParams);

        ImageView ivWrite = helper.getView(R.id.iv_write);
        ImageView ivEraser = helper.getView(R.id.iv_eraser);

        // 0 为书写状态，1 为橡皮擦状态
        ivWrite.setOnClickListener(v -> {
            if (handWritingView.getActionType() != 0) {
                handWritingView.setToWriting();
                ivWrite.setImageResource(R.drawable.icon_write_select);
                ivEraser.setImageResource(R.drawable.icon_eraser);
            }
        });

        ivEraser.setOnClickListener(v -> {
            if (handWritingView.getActionType() != 1) {
                handWritingView.setToRubber();
                ivWrite.setImageResource(R.drawable.icon_write);
                ivEraser.setImageResource(R.drawable.icon_eraser_select);
            }
        });

        handWritingView.setPenColor(Utils.getColor(R.color.color_006FFF));

        TextView tvHint = helper.getView(R.id.tv_hint);
        // A recycled board still holds the strokes of the item it showed before.
        handWritingView.restoreToImage(item.getStrokes());
        // The hint is judged from the board after the restore, so an item with no saved strokes
        // shows it.
        if (TextUtils.isEmpty(handWritingView.getStrokes())) {
            tvHint.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.GONE);
        }

        // Strokes are copied into the item only when a touch ends and the board reports a change.
        // This keeps the bean current for the restore on rebind and for getEvaluation.
        handWritingView.setMotionEventCallback(event -> {
            if (handWritingView != null && tvHint != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                if (handWritingView.isStrokeChange()) {
                    item.setStrokes(handWritingView.getStrokes());
                    tvHint.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Needs setTemplate to have run, since the evaluation id comes from mEvaluationDetailBean.
     * Items are walked in list order, and types other than 1 and 2, such as the submit row, add
     * nothing.
     */
    public EvaluationSubmitBean getEvaluation() {
        EvaluationSubmitBean evaluationSubmitBean = new EvaluationSubmitBean();
        List<EvaluationSubmitBean.EvaluateAnswer> evaluateAnswerList = new ArrayList();
        evaluationSubmitBean.setClassroomEvaluateId(mEvaluationDetailBean.getData().getClassroomEvaluateId());

        for (int i = 0; i < getItemCount(); i++) {
            EvaluationDetailBean.Data.QuestionsBean questionsBean = getData().get(i);
            EvaluationSubmitBean.EvaluateAnswer evaluateAnswer = new EvaluationSubmitBean.EvaluateAnswer();

            switch (questionsBean.getType()) {
                case 1:
                    List<String> answers = new ArrayList<>();
                    for (int j = 0; j < questionsBean.getOptionResponseList().size(); j++) {
                        // Answer values are the value strings of checked options, not their
                        // positions.
                        if (questionsBean.getOptionResponseList().get(j).isChecked()) {
                            answers.add(questionsBean.getOptionResponseList().get(j).getValue());
                        }
                    }

                    evaluateAnswer.setQindex(questionsBean.getQindex());
                    evaluateAnswer.setQid(questionsBean.getQid());
                    evaluateAnswer.setQsort(questionsBean.getQsort());
                    evaluateAnswer.setAnswerList(answers);
                    evaluateAnswer.setType(1);
                    evaluateAnswerList.add(evaluateAnswer);
                    // A required question with no checked option shows a toast and makes the whole
                    // result null, even though its answer was already added; later questions are
                    // not examined.
                    if (answers.size() == 0 && questionsBean.isRequired()) {
                        ToastUtils.showLong("第" + questionsBean.getQindex() + "题为必答题");
                        return null;
                    }
                    break;

                case 2:
                    evaluateAnswer.setQindex(questionsBean.getQindex());
                    evaluateAnswer.setQid(questionsBean.getQid());
                    evaluateAnswer.setQsort(questionsBean.getQsort());
                    // A handwriting answer sends the stroke text as content; empty text fails only
                    // when the question is required.
                    evaluateAnswer.setContent(questionsBean.getStrokes());
                    evaluateAnswer.setType(2);
                    evaluateAnswerList.add(evaluateAnswer);
                    if (TextUtils.isEmpty((questionsBean.getStrokes())) && questionsBean.isRequired()) {
                        ToastUtils.showLong("留言题为必答题");
                        return null;
                    }
                    break;

            }
        }
        evaluationSubmitBean.setList(evaluateAnswerList);
        return evaluationSubmitBean;
    }

    /**
     * Returns true unconditionally; required-answer checks happen in getEvaluation.
     */
    public boolean canSubmit() {
        return true;
    }

    /**
     * 获得用户选择的答案
     *
     * @return
     */
    public Map<Integer, List<Integer>> getSelectAnswers() {
        // Keys are question indexes and values are 0-based positions of checked options; e.g.
        // options 2 and 4 checked on question 3 give 3 -> [1, 3]. Every type 1 question appears,
        // including ones with an empty list.
        Map<Integer, List<Integer>> selectAnswerMap = new HashMap<>();


        for (int i = 0; i < getItemCount(); i++) {
            EvaluationDetailBean.Data.QuestionsBean questionsBean = getData().get(i);
            List<Integer> answers = new ArrayList<>();
            if (questionsBean.getType() == 1) {

                for (int j = 0; j < questionsBean.getOptionResponseList().size(); j++) {
                    if (questionsBean.getOptionResponseList().get(j).isChecked()) {
                        answers.add(j);
                    }
                }

                selectAnswerMap.put(questionsBean.getQindex(), answers);
            }
        }

        return selectAnswerMap;
    }

    /**
     * 设置题目
     *
     * @param evaluationDetailBean
     */
    public void setTemplate(EvaluationDetailBean evaluationDetailBean, Map<Integer, List<Integer>> format) {
        // The bean is stored before the null check, so a null argument still replaces the stored
        // one.
        mEvaluationDetailBean = evaluationDetailBean;
        if (mEvaluationDetailBean == null || mEvaluationDetailBean.getData() == null) return;

        List<EvaluationDetailBean.Data.QuestionsBean> list = mEvaluationDetailBean.getData().getQuestions();

        // Restoring runs only when the map and the question list both have entries.
        if (format != null && format.keySet().size() > 0 && list != null && list.size() > 0) {

            for (EvaluationDetailBean.Data.QuestionsBean questionsBean : list) {
                // Looked up by question index; entries are option positions as produced by
                // getSelectAnswers.
                List checkedIndexes = format.get(questionsBean.getQindex());
                if (checkedIndexes != null && checkedIndexes.size() > 0) {
                    for (Object o : checkedIndexes) {
                        if (questionsBean == null) continue;
                        if (questionsBean.getOptionResponseList() == null) continue;

                        int index = (int) o;
                        // Positions past the end of the option list are skipped. Restoring only
                        // sets checks and never clears one already set.
                        if (questionsBean.getOptionResponseList().size() > index) {
                            questionsBean.getOptionResponseList().get(index).setChecked(true);
                        }
                    }
                }
            }
        }

        /**
         * 末尾追加提交按钮项
         */
        EvaluationDetailBean.Data.QuestionsBean commit = new EvaluationDetailBean.Data.QuestionsBean();
        // The submit row is a bare bean with type EVALUATION_SUBMIT, appended last so the button
        // follows every question.
        commit.setType(EVALUATION_SUBMIT);

        mEvaluationDetailBean.getData().getQuestions().add(commit);
        setNewData(list);
    }


}
