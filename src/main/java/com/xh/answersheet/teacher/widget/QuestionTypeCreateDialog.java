/*
 * Dialog for setting up a block of questions of one kind (choice, true/false, fill-in-the-blank or
 * short answer), either creating it from defaults or editing an existing QuestionTypeBean. The
 * constructor stores the bean and type. onCreate inflates the layout and runs initView, which
 * wires listeners, then initRules for stepper ranges and defaults, then isEdit, whose per-type
 * method hides rows and preloads bean values over those defaults. Listeners keep linked steppers
 * and labels consistent, such as the missed-choice score capped by the question score. Submit
 * builds a fresh bean from the widgets, passes it to the callback and dismisses; a null result
 * keeps the dialog open with a toast.
 */
package com.xh.answersheet.teacher.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.SelectNumberView;
import com.xh.answersheet.teacher.bean.QuestionTypeBean;
import com.xh.common.base.AppManager;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import frame.utils.KeyBoardListenerUtil;

public class QuestionTypeCreateDialog extends CustomDialog implements View.OnClickListener {
    /**
     * Type codes stored in type. They pick the title, the visible sections and which branch of
     * isEdit and getQuestionTypeBean runs; any other value gets an empty title and no
     * type-specific setup.
     */
    public static final int TYPE_CHOICE = 1;
    public static final int TYPE_JUDGE = 2;
    public static final int TYPE_COMPLEMENT = 3;
    public static final int TYPE_SIMPLE = 4;

    /**
     * Upper bound for the question-count stepper. It is read only by initRules during onCreate,
     * and the initial count is min(5, maxNumber), for example 3 when the bound is 3.
     */
    private int maxNumber = 100;
    private int type = TYPE_CHOICE;//1选择，2判断，3填空，4简答
    private TextView tvTitle;//题型标题
    private TextView tvCancel;//取消
    private TextView tvSubmit;//提交
    private RadioButton rbSingle;//单选选项
    private RadioButton rbMultiple;//多选选项
    private ConstraintLayout clChoice;//选择题布局
    private TextView tvQuestionCount, tvSelectCount, tvQuestionScore, tvMultipleScore;//题目数量、选项数量、题目分数、漏选分数
    private SelectNumberView svCount, svGapCount, svSelectCount, svScore, svMultipleScore,svSimpleGapCount,svSmallCount;//数量、空数、选项数、分数、漏选分
    private View vCountSplit, vScoreSplit, vSplit, vSelectCountSplit;//分割线
    private TextView tvGapCount, tvTotal;//空数，总分
    private RadioGroup rgAnswerTypeSelect, rgCorrectTypeSelect, rgSelect;//答案输入类型选择组、纠错类型选择组
    private RadioButton rbKeyboard, rbHandWrite;//键盘、手写
    private RadioButton rbAuto, rbHand;//自动、手动
    private TextView tvAnswerType, tvCorrectType;//答案输入类型、纠错类型标题
    private ConstraintLayout clAnswerType, clComplementEdit,clSimpleEdit;//答案输入类型选择区域、填空题编辑区域、简答题编辑区域
    private View vCorrectTypeSplit, vAnswerTypeSplit,vGapCountSplit, vGapBottomSplit,vSimpleEditSplit,vSimpleGapEditSplit;//纠错类型下方分割线、答案输入类型下方分割线、每空下方分割线、填空剩余部分下方分割线、
    private TextView tvQuestionType,tvSimpleGapCount,tvSmallCount;
    /**
     * Non-null means edit mode: it supplies the title, the stored values and the flags (batch,
     * split, desk-begin, small-edit, old-complete) that decide visibility. Null means create mode
     * with stepper defaults.
     */
    private QuestionTypeBean questionTypeBean;
    /**
     * When unset, the submit button just dismisses without producing a bean.
     */
    private IQuestionTypeCallback iQuestionTypeCallback;
    private KeyBoardListenerUtil boardListenerUtil;

    /**
     * Leaves questionTypeBean null and type at TYPE_CHOICE, so the dialog opens in create-choice
     * mode.
     */
    public QuestionTypeCreateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Pass null for create mode or an existing bean to edit it; type should be one of the TYPE_
     * constants.
     */
    public QuestionTypeCreateDialog(QuestionTypeBean questionTypeBean,
            int type, Context context) {
        super(context);
        this.questionTypeBean = questionTypeBean;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated against the current foreground activity from AppManager, not the
        // dialog's own context.
        Context context = AppManager.getAppManager().currentActivity();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_question_type_create, null);
        setContentView(view);
        // setContentView has already given the view layout params, so they can be read here; the
        // width is then fixed at 400dp converted to pixels.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = Utils.getPixelsFromDp(400);
        view.setLayoutParams(layoutParams);
        // Back press and outside touches do not close the dialog, so it is closed through the
        // cancel and submit buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initView runs initRules and isEdit at its end, so all widget state is in place before
        // the keyboard listener is attached.
        initView(view);
        initListener();
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(getTitle());
        clChoice = view.findViewById(R.id.cl_choice);
        // Only TYPE_CHOICE shows the choice section here; choiceEdit keeps it, and the other edit
        // methods hide it again.
        clChoice.setVisibility(type == TYPE_CHOICE ? View.VISIBLE : View.GONE);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this::onClick);
        tvSubmit = view.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this::onClick);
        vSplit = view.findViewById(R.id.v_question_type_split);
        tvMultipleScore = view.findViewById(R.id.tv_multiple_score);
        svMultipleScore = view.findViewById(R.id.sv_multiple_score);
        rbSingle = view.findViewById(R.id.rb_single);
        rbMultiple = view.findViewById(R.id.rb_multiple);
        // Reveals the missed-choice score row only when multiple choice is checked and the bean is
        // not a batch; checking it from choiceEdit fires this too.
        rbMultiple.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isBatch = questionTypeBean != null && questionTypeBean.isBatch();
                showMultiple(!isBatch && isChecked);
            }
        });
        tvQuestionCount = view.findViewById(R.id.tv_question_count);
        vCountSplit = view.findViewById(R.id.v_count_split);
        svCount = view.findViewById(R.id.sv_count);
        tvQuestionScore = view.findViewById(R.id.tv_question_score);
        svScore = view.findViewById(R.id.sv_score);
        vScoreSplit = view.findViewById(R.id.v_score_split);
        svSelectCount = view.findViewById(R.id.sv_select_count);
        tvSelectCount = view.findViewById(R.id.tv_select_count);
        clComplementEdit = view.findViewById(R.id.cl_complement_edit);
        tvTotal = view.findViewById(R.id.tv_total);
        tvGapCount = view.findViewById(R.id.tv_gap_count);
        svGapCount = view.findViewById(R.id.sv_gap_count);
        vAnswerTypeSplit = view.findViewById(R.id.v_answer_type_split);//答案输入类型分割线
        tvAnswerType = view.findViewById(R.id.tv_answer_type);
        rgAnswerTypeSelect = view.findViewById(R.id.rg_answer_type_select);
        clAnswerType = view.findViewById(R.id.cl_answer_type);
        rbKeyboard = view.findViewById(R.id.rb_keyboard);
        rbHandWrite = view.findViewById(R.id.rb_hand_write);
        vCorrectTypeSplit = view.findViewById(R.id.v_correct_type_split);
        tvCorrectType = view.findViewById(R.id.tv_correct_type);
        rgCorrectTypeSelect = view.findViewById(R.id.rg_correct_type_select);
        rbAuto = view.findViewById(R.id.rb_auto);
        rbHand = view.findViewById(R.id.rb_hand);
        // Keyboard answers re-enable automatic correction but leave the current correction choice
        // unchanged.
        rbKeyboard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rbAuto.setEnabled(true);
                    rbAuto.setTextColor(ContextCompat.getColor(AppManager.getAppManager().currentActivity(),R.color.color_333333));
                }
            }
        });
        // Handwritten answers force manual correction and grey out automatic correction, which
        // makes the answer-type and correction-type groups depend on each other.
        rbHandWrite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rbHand.setChecked(true);
                    rbAuto.setEnabled(false);
                    rbAuto.setTextColor(ContextCompat.getColor(AppManager.getAppManager().currentActivity(),R.color.color_cccccc));
                }
            }
        });
        clSimpleEdit = view.findViewById(R.id.cl_simple_edit);
        vSimpleEditSplit = view.findViewById(R.id.v_simple_edit_split);//每空底部分割线
        tvSimpleGapCount = view.findViewById(R.id.tv_simple_gap_count);//空数title
        svSimpleGapCount = view.findViewById(R.id.sv_simple_gap_count);//空数选择
        vSimpleGapEditSplit = view.findViewById(R.id.v_simple_gap_edit_split);//空数底部分割线
        tvSmallCount = view.findViewById(R.id.tv_small_count);
        svSmallCount = view.findViewById(R.id.sv_small_count);
        vGapBottomSplit = view.findViewById(R.id.v_gap_bottom_split);//每个空数底部分割线
        vGapCountSplit = view.findViewById(R.id.v_gap_count_split);//每个空数上面的分割线

        tvQuestionType = view.findViewById(R.id.tv_question_type);
        rgSelect = view.findViewById(R.id.rg_select);

        vSelectCountSplit = view.findViewById(R.id.v_select_count_split);
        // initRules sets ranges and defaults, then isEdit overwrites values from the bean; in the
        // reverse order the stored values would be replaced by defaults.
        initRules();
        isEdit();
    }

    private void initRules() {
        // Question score moves in steps of 0.5 between 0.5 and 100 and starts at 2.
        svScore.setMinusStep(0.5f);
        svScore.setPlusStep(0.5f);
        svScore.setDecimal(true);
        svScore.setMinNumber(0.5f);
        svScore.setMaxNumber(100);
        svScore.setNumber(2f);

        // Option count moves in whole steps between 2 and 8 and starts at 4.
        svSelectCount.setMinusStep(1f);
        svSelectCount.setPlusStep(1f);
        svSelectCount.setMinNumber(2);
        svSelectCount.setMaxNumber(8);
        svSelectCount.setNumber(4f);

        // Missed-choice score ranges from 0 up to the current question score and starts at half of
        // it: with the default score of 2 it is capped at 2 and starts at 1.
        svMultipleScore.setPlusStep(0.5f);
        svMultipleScore.setMinusStep(0.5f);
        svMultipleScore.setDecimal(true);
        svMultipleScore.setMinNumber(0f);
        svMultipleScore.setMaxNumber(Float.parseFloat(svScore.getNumber()));
        svMultipleScore.setNumber(Float.parseFloat(svScore.getNumber())/2f);

        // Keeps the missed-choice score within a new question score. With multiple choice checked,
        // a score of 3.5 first resets it to floor(3.5)/2 = 1.5; getSmall then caps whatever it
        // holds at the score, so 3 becomes 2 when the score drops to 2.
        svScore.setOnNumberChangeListener(new SelectNumberView.OnNumberChangeListener() {
            @Override public void onNumberChanged(String number) {
                if(svMultipleScore != null){
                    svMultipleScore.setMaxNumber(Float.parseFloat(number));
                    if(rbMultiple.isChecked()){
                        svMultipleScore.setNumber((float) (Math.floor(Float.parseFloat(svScore.getNumber()))/2f));
                    }
                    String multipleScore = svMultipleScore.getNumber();
                    svMultipleScore.setNumber(getSmall(multipleScore,number));
                }
            }
        });

        // Question count moves in whole steps from 1 to maxNumber, starting at 5 or at maxNumber
        // if that is smaller.
        svCount.setMinusStep(1f);
        svCount.setPlusStep(1f);
        svCount.setMinNumber(1);
        svCount.setMaxNumber(maxNumber);
        svCount.setNumber(Math.min(5,maxNumber));
        // The gap-count range is set only when editing a fill-in question; its maximum is 10 minus
        // the bean's added count, for example 7 when 3 are already added.
        if(questionTypeBean != null && type == TYPE_COMPLEMENT){
            svGapCount.setMinusStep(1f);
            svGapCount.setPlusStep(1f);
            svGapCount.setNumber(1f);
            svGapCount.setMinNumber(1f);
            svGapCount.setMaxNumber((10 - questionTypeBean.getAddedCount()));
        }
        // Small-question count moves in whole steps from 1 to 50, starting at 1.
        svSmallCount.setNumber(1);
        svSmallCount.setPlusStep(1);
        svSmallCount.setMinusStep(1);
        svSmallCount.setMinNumber(1);
        svSmallCount.setMaxNumber(50);
    }

    private void initListener() {
        if(boardListenerUtil != null){
            boardListenerUtil.clearAll();
        }
        boardListenerUtil = new KeyBoardListenerUtil(AppManager.getAppManager().currentActivity());
        // While the keyboard is open the window's y offset is set to minus half its height, for
        // example -300 for a 600 px keyboard; hiding the keyboard resets it to 0.
        boardListenerUtil.setOnSoftKeyBoardChangeListener(new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override public void keyBoardShow(int height) {//键盘弹出
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.y = (- height / 2);
                window.setAttributes(attributes);
            }

            @Override public void keyBoardHide(int height) {//键盘隐藏
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.y = 0;
                window.setAttributes(attributes);
            }
        });
    }

    /**
     * Returns score capped at maxScore, so getSmall("3", "2") gives 2. If either string does not
     * parse as a float it returns 0, which sets the missed-choice score to 0.
     */
    private float getSmall(String score,String maxScore){
        try {
            float smallF = Float.parseFloat(score);
            float questionScore = Float.parseFloat(maxScore);
            if(smallF > questionScore){
                smallF = questionScore;
            }
            return smallF;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 是否是编辑，设置默认值
     * */
    private void isEdit() {
        // Edit mode dispatches to one per-type method; create mode needs extra adjustment only for
        // fill-in questions.
        if(questionTypeBean != null){
            if(type == TYPE_CHOICE){
                choiceEdit();
            }else if(type == TYPE_JUDGE){
                judgeEdit();
            }else if(type == TYPE_COMPLEMENT){
                complementEdit();
            }else if(type == TYPE_SIMPLE){
                simpleEdit();
            }
        }else {
            // Creating a fill-in question shows the fill-in edit area but hides its gap-count row
            // and the dividers around it.
            if(type == TYPE_COMPLEMENT){
                clComplementEdit.setVisibility(View.VISIBLE);
                vGapCountSplit.setVisibility(View.GONE);
                tvGapCount.setVisibility(View.GONE);
                svGapCount.setVisibility(View.GONE);
                vGapBottomSplit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 编辑选择题
     * */
    private void choiceEdit() {
        if(questionTypeBean != null){
            try {
                // The count row is hidden because the edit branch of getQuestionTypeBean never
                // reads svCount.
                tvQuestionCount.setVisibility(View.GONE);
                vCountSplit.setVisibility(View.GONE);
                svCount.setVisibility(View.GONE);

                // A batch bean hides the score rows, and getQuestionTypeBean likewise skips the
                // score for it.
                if(questionTypeBean.isBatch()){//若是客观题开始，则不显示本题得分
                    tvQuestionScore.setVisibility(View.GONE);
                    svScore.setVisibility(View.GONE);
                    vScoreSplit.setVisibility(View.GONE);
                }else {
                    // Bean values are strings. An empty one keeps the initRules default, while a
                    // non-numeric one throws into the catch and skips every preload after it.
                    if(!TextUtils.isEmpty(questionTypeBean.getQuestionScore()))
                        svScore.setNumber(Float.parseFloat(questionTypeBean.getQuestionScore()));
                }
                if(!TextUtils.isEmpty(questionTypeBean.getOptionCount()))
                    svSelectCount.setNumber(Float.parseFloat(questionTypeBean.getOptionCount()));
                // Option type 2 means multiple choice, matching optionType in getQuestionTypeBean.
                // The leak score is set after rbMultiple is checked, so its listener has already
                // shown the row unless the bean is a batch.
                if(questionTypeBean.getOptionType() == 2){
                    rbMultiple.setChecked(true);
                    if(!TextUtils.isEmpty(questionTypeBean.getLeakScore()))
                        svMultipleScore.setNumber(Float.parseFloat(questionTypeBean.getLeakScore()));
                }
                // For a desk-begin multiple-choice edit, only the score fields remain: the option
                // count, the single/multiple selection and their dividers are hidden, and the
                // score label is renamed.
                if(questionTypeBean.getOptionType() == 2 && questionTypeBean.isDeskBegin()){//桌面编辑多选题
                    tvQuestionScore.setText("本题分数");
                    tvSelectCount.setVisibility(View.GONE);
                    svSelectCount.setVisibility(View.GONE);

                    tvQuestionType.setVisibility(View.GONE);
                    rgSelect.setVisibility(View.GONE);
                    vCountSplit.setVisibility(View.GONE);
                    vSelectCountSplit.setVisibility(View.GONE);
                    vSplit.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HLog.d("xhhyj","选择题float强转错误："+e.getMessage());
            }
        }
    }

    /**
     * 编辑判断题
     * */
    private void judgeEdit() {
        // The score has no empty check: an empty or non-numeric value throws, is logged, and
        // leaves the stepper at its default of 2.
        if(questionTypeBean != null){
            try {
                tvQuestionCount.setVisibility(View.GONE);
                vCountSplit.setVisibility(View.GONE);
                svCount.setVisibility(View.GONE);
                clChoice.setVisibility(View.GONE);
                // The label is renamed only for a single question; a batch keeps the layout's own
                // label.
                if(!questionTypeBean.isBatch())
                    tvQuestionScore.setText("本题分数");
                svScore.setNumber(Float.parseFloat(questionTypeBean.getQuestionScore()));
            } catch (Exception e) {
                e.printStackTrace();
                HLog.d("xhhyj","判断题float强转错误："+e.getMessage());
            }
        }
    }

    /**
     * 编辑填空题
     * */
    private void complementEdit() {
        if(questionTypeBean != null){
            try {
                tvQuestionCount.setVisibility(View.GONE);
                vCountSplit.setVisibility(View.GONE);
                svCount.setVisibility(View.GONE);
                clChoice.setVisibility(View.GONE);

                // Answer type 0 is keyboard and anything else is handwriting. The handwriting
                // listener forces manual correction, but the correction branch below runs
                // afterwards, so the bean's own correction type wins.
                if(questionTypeBean.getAnswerType() == 0)//默认是键盘
                    rbKeyboard.setChecked(true);
                else
                    rbHandWrite.setChecked(true);
                if(questionTypeBean.getCorrectType() == 0)//默认是自动
                    rbAuto.setChecked(true);
                else
                    rbHand.setChecked(true);
                // A split (remaining-part) question edits only the gap count, and the score rows
                // are hidden; if it is also a batch, the answer-type area is hidden as well.
                if(questionTypeBean.isSplitQuestion()){//剩余部分的填空题显示每空数量
                    clComplementEdit.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(questionTypeBean.getGapCount()))
                        svGapCount.setNumber(Float.parseFloat(questionTypeBean.getGapCount()));
                    tvQuestionScore.setVisibility(View.GONE);
                    svScore.setVisibility(View.GONE);
                    vScoreSplit.setVisibility(View.GONE);
                    vGapCountSplit.setVisibility(View.GONE);

                    svGapCount.setOnNumberChangeListener(new SelectNumberView.OnNumberChangeListener() {
                        @Override public void onNumberChanged(String number) {
                            setCbShowGapIndex();
                        }
                    });

                    if(questionTypeBean.isBatch()){//若是大题开始，不显示答案输入类型
                        clAnswerType.setVisibility(View.GONE);
                    }
                }else {
                    // An ordinary single question shows the edit area and a total line built from
                    // the bean's stored total score.
                    if(!questionTypeBean.isBatch() && !questionTypeBean.isDeskBegin()){
                        tvTotal.setVisibility(View.VISIBLE);
                        clComplementEdit.setVisibility(View.VISIBLE);
                        tvTotal.setText("共计"+questionTypeBean.getTotalScore()+"分");
                        if(!TextUtils.isEmpty(questionTypeBean.getGapCount()))
                            svGapCount.setNumber(Float.parseFloat(questionTypeBean.getGapCount()));
                    }
                    // Desk-begin prefixes the total with the gap count, giving text of the form
                    // "3空共计6分".
                    if(questionTypeBean.isDeskBegin()){
                        tvTotal.setVisibility(View.VISIBLE);
                        tvTotal.setText(questionTypeBean.getGapCount()+"空共计"+questionTypeBean.getTotalScore()+"分");
                        if(!TextUtils.isEmpty(questionTypeBean.getGapCount()))
                            svGapCount.setNumber(Float.parseFloat(questionTypeBean.getGapCount()));
                    }

                    // From here on the score stepper holds the per-gap score. It has no empty
                    // check, so an empty score ends in the catch.
                    tvQuestionScore.setText("每空分数");
                    svScore.setNumber(Float.parseFloat(questionTypeBean.getQuestionScore()));
                    // Shared by both steppers so that changing either one recomputes the total as
                    // per-gap score × gap count. Scores 2 and 3 give 共计6.0分, because the float
                    // product prints with a decimal. A gap count that is not an integer string is
                    // swallowed by the catch and leaves the text unchanged.
                    SelectNumberView.OnNumberChangeListener gapChangeListener
                            = new SelectNumberView.OnNumberChangeListener() {
                        @Override public void onNumberChanged(String number) {
                            if (svScore == null || svGapCount == null || tvTotal == null) return;
                            try {
                                float questionScore = Float.parseFloat(svScore.getNumber());
                                int gapCount = Integer.parseInt(svGapCount.getNumber());
                                if(questionTypeBean != null && questionTypeBean.isDeskBegin()){
                                    tvTotal.setText(gapCount+"空共计" + (questionScore * gapCount) + "分");
                                }else {
                                    tvTotal.setText("共计" + (questionScore * gapCount) + "分");
                                }
                                setCbShowGapIndex();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    svGapCount.setOnNumberChangeListener(gapChangeListener);
                    svScore.setOnNumberChangeListener(gapChangeListener);

                    // Editing a single small gap hides the gap count and the total and renames the
                    // score label, so only that gap's score is edited.
                    if(questionTypeBean.isSmallEdit()){
                        vGapCountSplit.setVisibility(View.GONE);
                        tvGapCount.setVisibility(View.GONE);
                        svGapCount.setVisibility(View.GONE);
                        tvQuestionScore.setText("小空分数");
                        tvTotal.setVisibility(View.GONE);

                    }

                }
                // Runs after both branches, so an old-style fill-in bean always loses the
                // answer-type and correction-type rows.
                if(questionTypeBean.isOldComplete()){//老版填空题过来的
                    showOldComplete();
                }

                setCbShowGapIndex();
            } catch (Exception e) {
                e.printStackTrace();
                HLog.d("xhhyj","填空题float强转错误："+e.getMessage());
            }
        }
    }

    /**
     * 简答题编辑
     * */
    private void simpleEdit() {
        if(questionTypeBean != null){
            try {
                tvQuestionCount.setVisibility(View.GONE);
                vCountSplit.setVisibility(View.GONE);
                svCount.setVisibility(View.GONE);
                clChoice.setVisibility(View.GONE);
                // A split question hides the score and the small-count row but keeps the
                // short-answer edit area with its gap count.
                if(questionTypeBean.isSplitQuestion()){
                    tvQuestionScore.setVisibility(View.GONE);
                    svScore.setVisibility(View.GONE);
                    clSimpleEdit.setVisibility(View.VISIBLE);
                    vSimpleGapEditSplit.setVisibility(View.GONE);
                    tvSmallCount.setVisibility(View.GONE);
                    svSmallCount.setVisibility(View.GONE);
                    vSimpleEditSplit.setVisibility(View.GONE);
                }else {
                    // Editing one small question hides the short-answer area and edits only that
                    // question's score.
                    if(questionTypeBean.isSmallEdit()){
                        clSimpleEdit.setVisibility(View.GONE);
                        tvQuestionScore.setText("小题分数");
                        svScore.setNumber(Float.parseFloat(questionTypeBean.getQuestionScore()));
                    }else {
                        // Otherwise the area is shown without its gap-count row, the score is
                        // preloaded, and the bean's stored total is displayed.
                        clSimpleEdit.setVisibility(View.VISIBLE);
                        vSimpleEditSplit.setVisibility(View.GONE);//每空底部分割线
                        tvSimpleGapCount.setVisibility(View.GONE);//空数title
                        svSimpleGapCount.setVisibility(View.GONE);//空数选择

                        svScore.setNumber(Float.parseFloat(questionTypeBean.getQuestionScore()));
                        tvTotal.setVisibility(View.VISIBLE);
                        tvTotal.setText("共计"+questionTypeBean.getTotalScore()+"分");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                HLog.d("xhhyj","简答题float强转错误："+e.getMessage());
            }
        }
    }

    /**
     * Hides both type selectors with their dividers. getQuestionTypeBean still reads their radio
     * buttons, so the built bean gets whatever state they hold.
     */
    private void showOldComplete() {
        vAnswerTypeSplit.setVisibility(View.GONE);
        tvAnswerType.setVisibility(View.GONE);
        rgAnswerTypeSelect.setVisibility(View.GONE);
        vCorrectTypeSplit.setVisibility(View.GONE);
        tvCorrectType.setVisibility(View.GONE);
        rgCorrectTypeSelect.setVisibility(View.GONE);
    }

    private void setCbShowGapIndex() {

    }

    /**
     * Shows or hides the missed-choice score divider, label and stepper together.
     */
    private void showMultiple(boolean isShow){
        vSplit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvMultipleScore.setVisibility(isShow ? View.VISIBLE : View.GONE);
        svMultipleScore.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    /**
     * Only affects the count stepper if called before onCreate runs initRules.
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    /**
     * Create mode uses a fixed title for each type, or empty for an unknown type; edit mode shows
     * the bean's own title.
     */
    private String getTitle() {
        String title;
        if (questionTypeBean == null) {
            if (type == TYPE_CHOICE) {
                title = "添加选择题";
            } else if (type == TYPE_JUDGE) {
                title = "添加判断题";
            } else if (type == TYPE_COMPLEMENT) {
                title = "添加填空题";
            } else if (type == TYPE_SIMPLE) {
                title = "添加简答题";
            } else {
                title = "";
            }
        } else {
            title = questionTypeBean.getTitle();
        }
        return title;
    }

    @Override
    public void onClick(View v) {
        // Clicks the helper flags as too quick are ignored before any handling, which guards
        // submit from firing twice in a row.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_submit) {
            // With a callback, a null bean (some required stepper empty) keeps the dialog open and
            // shows a toast; a non-null bean is delivered before dismissal.
            if (iQuestionTypeCallback != null) {
                QuestionTypeBean questionTypeBean = getQuestionTypeBean();
                if(questionTypeBean != null){
                    iQuestionTypeCallback.onSubmit(questionTypeBean);
                    dismiss();
                }else {
                    ToastUtils.showLong("输入不能为空！");
                }

            } else
                dismiss();
        }
    }

    /**
     * Builds a new bean from the current widgets rather than changing the edited one, reading the
     * edited bean only for its flags; it returns null as soon as a required stepper text is empty.
     */
    private QuestionTypeBean getQuestionTypeBean() {
        QuestionTypeBean questionTypeBean = new QuestionTypeBean();
        // Create mode requires count, score, option count and missed-choice score for every type.
        // Choice fields are filled regardless of type, and answer and correction types are set
        // only for fill-in.
        if (this.questionTypeBean == null) {
            if (!TextUtils.isEmpty(svCount.getNumber())) {
                questionTypeBean.setQuestionCount(svCount.getNumber());
                if (!TextUtils.isEmpty(svScore.getNumber())) {
                    questionTypeBean.setQuestionScore(svScore.getNumber());
                    if (!TextUtils.isEmpty(svSelectCount.getNumber())) {
                        questionTypeBean.setOptionCount(svSelectCount.getNumber());
                        // optionType is 1 for single, 2 for multiple, and 0 when neither radio is
                        // checked.
                        int optionType = 0;
                        if(rbSingle.isChecked()){
                            optionType = 1;
                        }else if(rbMultiple.isChecked()){
                            optionType = 2;
                        }
                        questionTypeBean.setOptionType(optionType);
                        if (!TextUtils.isEmpty(svMultipleScore.getNumber())) {
                            questionTypeBean.setLeakScore(svMultipleScore.getNumber());

                            if (type == TYPE_COMPLEMENT){
                                questionTypeBean.setAnswerType(rbKeyboard.isChecked() ? 0 : 1);
                                questionTypeBean.setCorrectType(rbAuto.isChecked() ? 0 : 1);
                            }
                            return questionTypeBean;
                        }
                    }
                }
            }
            return null;
        } else {
            // A choice edit takes the score only for non-batch beans, but always requires the
            // option count and missed-choice score.
            if (type == TYPE_CHOICE) {
                if(!this.questionTypeBean.isBatch()){
                    if (!TextUtils.isEmpty(svScore.getNumber())) {
                        questionTypeBean.setQuestionScore(svScore.getNumber());
                    }else {
                        return null;
                    }
                }
                if (!TextUtils.isEmpty(svSelectCount.getNumber())) {
                    questionTypeBean.setOptionCount(svSelectCount.getNumber());
                    int optionType = 0;
                    if(rbSingle.isChecked()){
                        optionType = 1;
                    }else if(rbMultiple.isChecked()){
                        optionType = 2;
                    }
                    questionTypeBean.setOptionType(optionType);
                    if (!TextUtils.isEmpty(svMultipleScore.getNumber())) {
                        questionTypeBean.setLeakScore(svMultipleScore.getNumber());
                    }else {
                        return null;
                    }
                }else {
                    return null;
                }
            } else if (type == TYPE_JUDGE) {
                if (!TextUtils.isEmpty(svScore.getNumber())) {
                    questionTypeBean.setQuestionScore(svScore.getNumber());
                }else {
                    return null;
                }
            } else if (type == TYPE_COMPLEMENT) {
                // The gap count is taken for non-batch beans and again for split questions, so a
                // split batch bean still gets it.
                if (!TextUtils.isEmpty(svScore.getNumber())) {
                    questionTypeBean.setQuestionScore(svScore.getNumber());
                    if (!this.questionTypeBean.isBatch()) {
                        if (!TextUtils.isEmpty(svGapCount.getNumber())) {
                            questionTypeBean.setGapCount(svGapCount.getNumber());
                        }else {
                            return null;
                        }
                    }
                    // The 0/1 codes match the mapping complementEdit uses when loading the radio
                    // buttons.
                    questionTypeBean.setAnswerType(rbKeyboard.isChecked() ? 0 : 1);
                    questionTypeBean.setCorrectType(rbAuto.isChecked() ? 0 : 1);
                    if(this.questionTypeBean.isSplitQuestion()){
                        if (!TextUtils.isEmpty(svGapCount.getNumber())) {
                            questionTypeBean.setGapCount(svGapCount.getNumber());
                        }else {
                            return null;
                        }
                    }
                }else {
                    return null;
                }
            }else if(type == TYPE_SIMPLE){
                // A short-answer edit requires score, small count and short-answer gap count, even
                // when those rows are hidden.
                if (!TextUtils.isEmpty(svScore.getNumber())) {
                    questionTypeBean.setQuestionScore(svScore.getNumber());
                    if (!TextUtils.isEmpty(svSmallCount.getNumber())) {
                        questionTypeBean.setSmallCount(svSmallCount.getNumber());
                        if (!TextUtils.isEmpty(svSimpleGapCount.getNumber())) {
                            questionTypeBean.setGapCount(svSimpleGapCount.getNumber());
                        }else {
                            return null;
                        }
                    }else {
                        return null;
                    }
                }else {
                    return null;
                }
            }
        }
        // Reached in edit mode after the per-type branch; an unknown type returns a bean with no
        // fields set.
        return questionTypeBean;
    }

    public IQuestionTypeCallback getiQuestionTypeCallback() {
        return iQuestionTypeCallback;
    }

    public void setiQuestionTypeCallback(
            IQuestionTypeCallback iQuestionTypeCallback) {
        this.iQuestionTypeCallback = iQuestionTypeCallback;
    }

    /**
     * Receives the freshly built bean, after which the dialog dismisses itself.
     */
    public interface IQuestionTypeCallback {
        void onSubmit(QuestionTypeBean questionTypeBean);
    }
}
