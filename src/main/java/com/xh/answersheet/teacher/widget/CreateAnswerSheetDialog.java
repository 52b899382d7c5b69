/*
 * Shows a fixed-width (420dp) dialog that only its cancel button can close, for picking how many
 * questions of four types to put on a new answer sheet. Each type starts as an add label; tapping
 * it hides the label and shows that type's number picker. The first add also wires up and recolors
 * the submit button, so submit does nothing until at least one type is added. On submit, each
 * visible picker's text is parsed, types never added count as 0, the dialog dismisses, and the
 * four counts go to the registered callback.
 */
package com.xh.answersheet.teacher.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.SelectNumberView;
import com.xh.common.base.AppManager;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

/**
 * 创建答题卡弹框
 */
public class CreateAnswerSheetDialog extends CustomDialog implements View.OnClickListener{

    /**
     * The add labels swap with their pickers when tapped, and submit only gets a click listener
     * once canSubmit runs.
     */
    private TextView tvAddSelect,tvAddGap,tvAddJudge,tvAddSimple,submit;
    /**
     * A picker's visibility is the only record of whether its question type was added; submitData
     * reads VISIBLE to decide which counts to parse.
     */
    private SelectNumberView svSelect,svGap,svJudge,svSimple;

    /**
     * Optional receiver of the four counts; if it is null, submit just closes the dialog.
     */
    private IAnswerSheetCreateDataCallback iAnswerSheetCreateDataCallback;

    public CreateAnswerSheetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated with the current activity as context and a null parent, so the
        // root has no layout params until setContentView gives it some; only then can the width be
        // overridden to 420dp.
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.dialog_answer_sheet_create, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = Utils.getPixelsFromDp(420);
        view.setLayoutParams(layoutParams);
        // Back press and outside touches are both disabled, so the cancel and submit buttons are
        // the ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // initView must run first because initData configures the pickers it looks up.
        initView(view);
        initData();
    }

    private void initView(View view) {
        svSelect = view.findViewById(R.id.sv_select);
        tvAddSelect = (TextView) view.findViewById(R.id.tv_add_select);
        tvAddSelect.setOnClickListener(this::onClick);

        svGap = view.findViewById(R.id.sv_gap);
        tvAddGap = (TextView) view.findViewById(R.id.tv_add_gap);
        tvAddGap.setOnClickListener(this::onClick);

        svJudge = view.findViewById(R.id.sv_judge);
        tvAddJudge = (TextView) view.findViewById(R.id.tv_add_judge);
        tvAddJudge.setOnClickListener(this::onClick);

        svSimple = view.findViewById(R.id.sv_simple);
        tvAddSimple = (TextView) view.findViewById(R.id.tv_add_simple);
        tvAddSimple.setOnClickListener(this::onClick);

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Cancel is wired at once, but submit is not (see canSubmit).
        tvCancel.setOnClickListener(this::onClick);
        // 提交按钮在添加题型后才可点击，见 canSubmit()
        submit = (TextView) view.findViewById(R.id.tv_submit);
    }

    /**
     * Every picker starts at 1 with bounds 1 to 50 and a step of 1, so a newly added type defaults
     * to one question.
     */
    private void initData() {
        svSelect.setNumber(1);
        svSelect.setMinNumber(1);
        svSelect.setMaxNumber(50);
        svSelect.setPlusStep(1);
        svSelect.setMinusStep(1);

        svGap.setNumber(1);
        svGap.setMinNumber(1);
        svGap.setMaxNumber(50);
        svGap.setPlusStep(1);
        svGap.setMinusStep(1);

        svJudge.setNumber(1);
        svJudge.setMinNumber(1);
        svJudge.setMaxNumber(50);
        svJudge.setPlusStep(1);
        svJudge.setMinusStep(1);

        svSimple.setNumber(1);
        svSimple.setMinNumber(1);
        svSimple.setMaxNumber(50);
        svSimple.setPlusStep(1);
        svSimple.setMinusStep(1);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, including submit and cancel.
        if(QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
            return;
        }
        int id = v.getId();
        // Each add branch shows its picker in place of the label and enables submit; adding a
        // second type just re-runs canSubmit.
        if (id == R.id.tv_add_select) {
            tvAddSelect.setVisibility(View.GONE);
            svSelect.setVisibility(View.VISIBLE);
            canSubmit();
        } else if (id == R.id.tv_add_gap) {
            tvAddGap.setVisibility(View.GONE);
            svGap.setVisibility(View.VISIBLE);
            canSubmit();
        } else if (id == R.id.tv_add_judge) {
            tvAddJudge.setVisibility(View.GONE);
            svJudge.setVisibility(View.VISIBLE);
            canSubmit();
        } else if (id == R.id.tv_add_simple) {
            tvAddSimple.setVisibility(View.GONE);
            svSimple.setVisibility(View.VISIBLE);
            canSubmit();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_submit) {
            submitData();
        }
    }

    /**
     * Registers the click listener on submit and switches it to the active text color; calling it
     * again sets the same listener and color, so repeats change nothing.
     */
    private void canSubmit(){
        if (submit != null) {
            submit.setOnClickListener(this::onClick);
            submit.setTextColor(ContextCompat.getColor(AppManager.getAppManager().currentActivity(),R.color.comm_btn_menu_text_color));
        }
    }

    /**
     * Empty text in any visible picker shows a toast and returns without dismissing, so the user
     * can correct it and resubmit.
     */
    private void submitData(){
        // 未添加的题型数量为0
        int selectNumber = 0,gapNumber = 0,judgeNumber = 0,simpleNumber = 0;

        try{
            if (svSelect != null && svSelect.getVisibility() == View.VISIBLE) {
                if(TextUtils.isEmpty(svSelect.getNumber())){
                    ToastUtils.showLong("输入数量不能为空！");
                    return ;
                }
                // If parsing throws, the catch only logs it: counts parsed before the failure are
                // kept and the rest stay 0. For example, select "5" then gap "abc" gives (5, 0, 0,
                // 0), and the dialog still dismisses and reports it.
                selectNumber = Integer.parseInt(svSelect.getNumber());
            }

            if (svGap != null && svGap.getVisibility() == View.VISIBLE) {
                if(TextUtils.isEmpty(svGap.getNumber())){
                    ToastUtils.showLong("输入数量不能为空！");
                    return ;
                }
                gapNumber = Integer.parseInt(svGap.getNumber());
            }

            if (svJudge != null && svJudge.getVisibility() == View.VISIBLE) {
                if(TextUtils.isEmpty(svJudge.getNumber())){
                    ToastUtils.showLong("输入数量不能为空！");
                    return ;
                }
                judgeNumber = Integer.parseInt(svJudge.getNumber());
            }

            if (svSimple != null && svSimple.getVisibility() == View.VISIBLE) {
                if(TextUtils.isEmpty(svSimple.getNumber())){
                    ToastUtils.showLong("输入数量不能为空！");
                    return ;
                }
                simpleNumber = Integer.parseInt(svSimple.getNumber());
            }
        }catch (Exception e){
            e.printStackTrace();
            HLog.d("xhhyj","保存数据出错，msg:" + e.getMessage());
        }

        // The dialog is dismissed before the callback runs, so the receiver sees it already
        // closed.
        dismiss();
        if (iAnswerSheetCreateDataCallback != null) {
            iAnswerSheetCreateDataCallback.onSubmit(selectNumber,gapNumber,judgeNumber,simpleNumber);
        }
    }

    public IAnswerSheetCreateDataCallback getiAnswerSheetCreateDataCallback() {
        return iAnswerSheetCreateDataCallback;
    }

    public void setiAnswerSheetCreateDataCallback(IAnswerSheetCreateDataCallback iAnswerSheetCreateDataCallback) {
        this.iAnswerSheetCreateDataCallback = iAnswerSheetCreateDataCallback;
    }

    /**
     * Receives the question counts per type; a 0 means that type was never added, since added
     * pickers cannot go below 1.
     */
    public interface IAnswerSheetCreateDataCallback{
        void onSubmit(int selectNumber,int gapNumber,int judgeNumber,int simpleNumber);
    }
}
