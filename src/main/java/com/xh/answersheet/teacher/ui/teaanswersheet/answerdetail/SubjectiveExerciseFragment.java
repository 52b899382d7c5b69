/*
 * Shows the students' answers to one subjective question in a teacher's answer-detail view and
 * lets the teacher score them. Arguments packed by getBundleFragment are read back when the view
 * is created. A tab not marked shown lists only student names; any other tab gets a scoring
 * adapter. Rows the teacher ticks or taps are queued in choiceCorrect, taken from the tab bean.
 * showInputDialog and startCorrect send that queue through AnswerDetailTask and mark the rows
 * corrected on success. Mode and selection changes reach the host through OnAllCheckCallBack,
 * which must be set before the view is created for the initial state to be reported.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.answerdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.answersheet.R;
import com.xh.answersheet.teacher.ui.teaanswersheet.SmallTopicStatisticsLayout;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.StuAnswerNameAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.SubjectiveExerciseAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.assit.AnswerDetailTask;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.SmallTopicStatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.answersheet.teacher.widget.InputScoreDialog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import frame.fragment.BaseFragment;

import java.util.Collections;
import java.util.List;

/**
 * describe : 下面显示学生答案
 */
public class SubjectiveExerciseFragment extends BaseFragment {
    public static final String ANSWER_DETAIL_DATA = "answer_detail_data";
    private static final String TOPIC_BEAN = "topic_bean";
    private static final String MAX_MARK = "exercise_max_mark";
    private static final String ANSWER_CARD_ID = "answer_card_id";
    private static final String EXERCISE_INPUT_TYPE = "exercise_input_type";

    private View tvEmpty;
    private RecyclerView recyclerView;

    /**
     * True when the tab bean is not marked shown; the fragment then lists only names and never
     * builds the scoring adapter.
     */
    private boolean isUnAnswer;
    private float maxMark;
    private boolean isInputKeyBoard;

    /**
     * Batch mode: when true, ticked rows share one score; when false, tapping a row's score opens
     * the dialog for that row alone.
     */
    private boolean isAllChoice;
    /**
     * Set after any successful scoring request and read back through haveCorrected().
     */
    private boolean haveCorrected;


    private String answerCardId;
    private SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean answerDetailBean;
    private StatisticsResBean.StatisticsDataTopicBean topicBean;
    private SmallTopicStatisticsLayout.OnAllCheckCallBack onAllCheckCallBack;
    /**
     * Rows queued for scoring; in single mode the tapped row is moved to index 0 before the
     * request is sent.
     */
    private List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> choiceCorrect;
    private List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> stuList;
    private InputScoreDialog inPutScoreDialog;
    private SubjectiveExerciseAdapter adapter;

    /**
     * Packs every value the fragment needs into its arguments, which initData reads back when the
     * view is built.
     */
    public static SubjectiveExerciseFragment getBundleFragment(SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean tabBean,
                                                               StatisticsResBean.StatisticsDataTopicBean topicBean,
                                                               boolean isInputKeyBoard,
                                                               float maxMark,
                                                               String answerCardId) {
        SubjectiveExerciseFragment dataFragment = new SubjectiveExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ANSWER_DETAIL_DATA, tabBean);
        bundle.putSerializable(TOPIC_BEAN, topicBean);
        bundle.putBoolean(EXERCISE_INPUT_TYPE, isInputKeyBoard);
        bundle.putFloat(MAX_MARK, maxMark);
        bundle.putString(ANSWER_CARD_ID, answerCardId);
        dataFragment.setArguments(bundle);
        return dataFragment;
    }

    @Override
    protected void onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.view_topic_stu_answer_result, container, false);
        setContentView(contentView);
        // Order matters: views must be found and arguments read before initViewState uses
        // recyclerView, tvEmpty and answerDetailBean.
        findView();
        initData();
        initViewState();
    }

    private void findView() {
        recyclerView = mContentView.findViewById(R.id.recycle_view);
        tvEmpty = mContentView.findViewById(R.id.tv_empty);
    }

    public void initData() {
        Bundle bundle = getArguments();
        answerDetailBean = (SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean) bundle.getSerializable(ANSWER_DETAIL_DATA);
        topicBean = (StatisticsResBean.StatisticsDataTopicBean) bundle.getSerializable(TOPIC_BEAN);
        isInputKeyBoard = bundle.getBoolean(EXERCISE_INPUT_TYPE, false);
        maxMark = bundle.getFloat(MAX_MARK);
        answerCardId = bundle.getString(ANSWER_CARD_ID);
        // Precondition: the fragment was created by getBundleFragment, since the bundle and the
        // tab bean are used without null checks.
        isUnAnswer = !answerDetailBean.isShow();
    }

    private void initViewState() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        stuList = answerDetailBean.getTabResults();
        if (isUnAnswer) {
            StuAnswerNameAdapter nameAdapter = new StuAnswerNameAdapter();
            recyclerView.setAdapter(nameAdapter);
            nameAdapter.setNewData(stuList);
        } else {
            isAllChoice = answerDetailBean.isAllChoice();
            boolean correctFlag = answerDetailBean.isCorrectFlag(); //是否已经批改过

            choiceCorrect = answerDetailBean.getChoiceCorrect();

            // The question number as integer parts. When the bean has none precomputed, it is
            // parsed from the dotted string, so "3.2" splits into "3" and "2" and becomes [3, 2];
            // a non-numeric part makes Integer.parseInt throw.
            int[] number = topicBean.getNumberTitle();
            if (number == null) {
                String[] num = topicBean.getNumber().split("\\.");
                number = new int[num.length];
                for (int i = 0; i < number.length; i++) {
                    number[i] = Integer.parseInt(num[i]);
                }
            }
            // The adapter gets the inverse of whether this question was already corrected.
            adapter = new SubjectiveExerciseAdapter(isAllChoice, isInputKeyBoard, stuList, maxMark, !correctFlag,
                    answerCardId, number, topicBean);
            setItemClick();
            recyclerView.setAdapter(adapter);
            // Reports the initial mode and selection to the host; this does nothing if no callback
            // was set yet.
            setBottomView();
        }
        // The empty label shows for a null or empty student list in either branch.
        tvEmpty.setVisibility(!Utils.isListEmpty(stuList) ? View.GONE : View.VISIBLE);
    }

    /**
     * Ticks or unticks every row at once and keeps choiceCorrect in step, skipping rows already
     * queued so none is added twice. It uses the scoring adapter, so it applies only to tabs that
     * have one.
     */
    public void onCbCheck(boolean check) {
        for (SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean tabDetailBean : adapter.getData()) {
            tabDetailBean.setCheck(check);
            if (tabDetailBean.isCheck()) {
                if (!choiceCorrect.contains(tabDetailBean)) {
                    choiceCorrect.add(tabDetailBean);
                }
            } else {
                choiceCorrect.remove(tabDetailBean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setItemClick() {
        // Each child view works only in one mode: the tick box in batch mode, the score view in
        // single mode; other clicks are ignored.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item_iv_check) {
                if (!isAllChoice) {
                    return;
                }
                SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean data = (SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean) adapter.getItem(position);
                data.setCheck(!data.isCheck());
                if (data.isCheck()) {
                    if (!choiceCorrect.contains(data)) {
                        choiceCorrect.add(data);
                    }
                } else {
                    choiceCorrect.remove(data);
                }
                adapter.notifyItemChanged(position);
                // Unlike onCbCheck, a single tick also reports the new selection state to the
                // host.
                updateBottomMenu();
            } else if (view.getId() == R.id.item_score_view) {
                if (isAllChoice) {
                    return;
                }
                showInputDialog(false, (SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean) adapter.getItem(position));
            }
        });
    }

    /**
     * 当前答案批量批改的时候，如果没有勾选传过来的是单个默认一个批改，如果已经勾选了则完成批量批改，批改成功后讲正确的数据清空掉
     */
    public void showInputDialog(boolean isAll, SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean data) {
        inPutScoreDialog = new InputScoreDialog();
        inPutScoreDialog.setCallBackListener(inputValue -> {
            if (!isAll) {
                choiceCorrect.remove(data);
                choiceCorrect.add(0, data);
            }
            startCorrect(isAll, inputValue);
        });
        inPutScoreDialog.setMaxScore(maxMark);
        inPutScoreDialog.show();
    }

    private void startCorrect(boolean isAllChoice, float inputValue) {
        // Batch mode sends every queued row; single mode sends only the row at index 0, wrapped in
        // a one-item list.
        List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> rows = isAllChoice ? choiceCorrect : Collections.singletonList(choiceCorrect.get(0));
        AnswerDetailTask.startCorrect(answerCardId, topicBean, rows, inputValue, (success, message) -> {
            if (success) {
                // The dialog is closed only after a successful request; on failure it stays open
                // and the returned message is shown.
                if (inPutScoreDialog != null) {
                    inPutScoreDialog.dissmissDialog();
                }
                if (isAllChoice) {
                    // Scores are applied before the queue is cleared, because doBottomScore walks
                    // choiceCorrect.
                    doBottomScore(inputValue);
                    choiceCorrect.clear();
                } else {
                    // In single mode only the clicked row, put at index 0 by showInputDialog, is
                    // sent and scored.
                    SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean tabDetailBean = rows.get(0);
                    tabDetailBean.setCorrected(true);
                    tabDetailBean.setCheck(false);
                    tabDetailBean.setMark(inputValue);
                    adapter.notifyItemChanged(adapter.getData().indexOf(tabDetailBean));
                    choiceCorrect.remove(tabDetailBean);
                }
                haveCorrected = true;
            } else {
                ToastUtils.showLong(message);
            }
        });
    }

    /**
     * Applies a batch score locally: each queued row that is still ticked gets the mark, is
     * unticked and flagged corrected. The whole list is then redrawn and the host is told the
     * batch finished.
     */
    private void doBottomScore(float inputValue) {
        int size = choiceCorrect.size();
        for (int i = 0; i < size; i++) {
            SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean = choiceCorrect.get(i);
            if (bean.isCheck()) {
                bean.setMark(inputValue);
                bean.setCheck(false);
                bean.setCorrected(true);
            }
        }
        adapter.notifyDataSetChanged();
        if (onAllCheckCallBack != null) {
            onAllCheckCallBack.onCorrectComplete();
        }
    }

    /**
     * Scans all rows: isCheck is true if any row is ticked, allCheck only if every row is. An
     * empty list gives false and true.
     */
    private void updateBottomMenu() {
        boolean isCheck = false;
        boolean allCheck = true;
        for (SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean tabDetailBean : adapter.getData()) {
            if (tabDetailBean.isCheck()) {
                isCheck = true;
            } else {
                allCheck = false;
            }
        }
        if (onAllCheckCallBack != null) {
            onAllCheckCallBack.onItemCheckChange(isCheck, allCheck);
        }
    }

    /**
     * 班里是否有已交作业的学生
     */
    public boolean isNotUnAnswer() {
        // Returns false for a null or empty student list, whatever the shown flag says.
        if (Utils.isListEmpty(stuList)) {
            return false;
        } else {
            return !isUnAnswer;
        }
    }

    /**
     * 切换是否可以单选或多选
     */
    public void changeAllChoice() {
        // Writes the new mode back to the tab bean and to the adapter before the host's bottom
        // view is refreshed.
        isAllChoice = !isAllChoice;
        answerDetailBean.setAllChoice(isAllChoice);
        adapter.setAllChoice(isAllChoice);
        setBottomView();
    }

    /**
     * Host flags are batch mode, whether anything is queued, and whether the queue size equals the
     * row count; for example, 3 queued of 3 rows makes the last flag true. Tabs without answers
     * get false for all three.
     */
    public void setBottomView() {
        if (isUnAnswer) {
            if (onAllCheckCallBack != null) {
                onAllCheckCallBack.onCheckViewSet(false, false, false);
            }
        } else {
            int allSize = Utils.isListEmpty(choiceCorrect) ? 0 : choiceCorrect.size();
            if (onAllCheckCallBack != null) {
                onAllCheckCallBack.onCheckViewSet(isAllChoice, !Utils.isListEmpty(choiceCorrect), allSize == adapter.getItemCount());
            }
        }
    }

    public boolean isAllChoice() {
        return isAllChoice;
    }

    public boolean haveCorrected() {
        return haveCorrected;
    }

    public void setAllCheckCallBack(SmallTopicStatisticsLayout.OnAllCheckCallBack onAllCheckCallBack) {
        this.onAllCheckCallBack = onAllCheckCallBack;
    }
}
