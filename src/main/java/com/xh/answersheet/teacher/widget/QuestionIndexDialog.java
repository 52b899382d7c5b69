/*
 * Shows a fixed-width (420dp) dialog that lists a QuestionIndexBean per row through
 * QuestionIndexAdapter and lets the user pick continuous or subsection numbering with two radio
 * buttons. onCreate builds the views, then the adapter, then the listeners. That order matters:
 * the initial setChecked fires the check listener, which forwards the type to the adapter only if
 * the adapter already exists. Editing a row in the adapter forces subsection mode. Submit passes
 * the adapter's data and the current type to the callback and dismisses. While the soft keyboard
 * is up, the window is shifted up by half the keyboard's height.
 */
package com.xh.answersheet.teacher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.answersheet.R;
import com.xh.answersheet.teacher.adapter.QuestionIndexAdapter;
import com.xh.answersheet.teacher.bean.QuestionIndexBean;
import com.xh.common.base.AppManager;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import frame.utils.KeyBoardListenerUtil;

import java.util.List;

/**
 * 题号设置弹框
 */
public class QuestionIndexDialog extends CustomDialog implements View.OnClickListener{


    /**
     * The two text buttons are wired in initView; rcContent shows the per-type rows.
     */
    private TextView tvCancel,tvSubmit;
    private RecyclerView rcContent;
    private QuestionIndexAdapter adapter;
    /**
     * The caller's list, handed to the adapter; submit reports adapter.getData(), not this field.
     */
    private List<QuestionIndexBean> questionIndexBeans;
    private RadioButton rbContinuous,rbSubsection;
    /**
     * Starts as the constructor's value; if that is neither TYPE_CONTINUOUS nor TYPE_SUBSECTION,
     * no radio is checked and submit reports that value until the user picks one.
     */
    private int numberStatus = -1;

    public static final int TYPE_CONTINUOUS = 1,TYPE_SUBSECTION = 2;

    /**
     * Optional; if it is null, submit only dismisses.
     */
    private IQuestionIndexCallback iQuestionIndexCallback;

    /**
     * The list and initial type are stored here but used only once onCreate runs.
     */
    public QuestionIndexDialog(Context context,List<QuestionIndexBean> questionIndexBeans,int initNumberType) {
        super(context);
        this.questionIndexBeans = questionIndexBeans;
        this.numberStatus = initNumberType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with the current activity as context; the width is overridden after
        // setContentView, which supplies the root's layout params.
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.dialog_question_index, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = Utils.getPixelsFromDp(420);
        view.setLayoutParams(layoutParams);
        // Back press and outside touches are disabled, so only cancel and submit close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView(view);
        initAdapter();
        initListener();
    }

    private void initView(View view) {
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this::onClick);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this::onClick);
        rcContent = (RecyclerView) view.findViewById(R.id.rc_content);
        rbContinuous = (RadioButton) view.findViewById(R.id.rb_continuous);
        rbSubsection = (RadioButton) view.findViewById(R.id.rb_subsection);

        // Each button gets its own Drawable instance, since one Drawable drawn by two views would
        // share its bounds and state.
        Drawable linkDrawable1= AppManager.getAppManager().currentActivity().getResources().getDrawable(R.drawable.bg_question_type_rb);
        Drawable linkDrawable2= AppManager.getAppManager().currentActivity().getResources().getDrawable(R.drawable.bg_question_type_rb);

        // 设置图片的大小
        linkDrawable1.setBounds(0, 0, Utils.getPixelsFromDp(18), Utils.getPixelsFromDp(18));
        linkDrawable2.setBounds(0, 0, Utils.getPixelsFromDp(18), Utils.getPixelsFromDp(18));

        // 设置drawableLeft
        rbContinuous.setCompoundDrawables(linkDrawable1, null, null, null);
        rbSubsection.setCompoundDrawables(linkDrawable2, null, null, null);
    }


    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private void initListener() {
        // Only the newly checked button acts, so the other button's uncheck event is ignored.
        // isPressed tells a user touch from a setChecked call in code, such as the initial
        // selection or the adapter forcing subsection mode.
        onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    numberType(buttonView.getId() == R.id.rb_continuous ? TYPE_CONTINUOUS :TYPE_SUBSECTION,buttonView.isPressed());
                }
            }
        };
        rbContinuous.setOnCheckedChangeListener(onCheckedChangeListener);
        rbSubsection.setOnCheckedChangeListener(onCheckedChangeListener);


        // Setting the initial check fires the listener above with fromTouch false, which syncs the
        // adapter to the starting type.
        if(numberStatus == TYPE_CONTINUOUS){
            rbContinuous.setChecked(true);
        }else if(numberStatus == TYPE_SUBSECTION){
            rbSubsection.setChecked(true);
        }

        // Clears any earlier keyboard listener so a repeated onCreate does not stack handlers.
        if (boardListenerUtil != null) {
            boardListenerUtil.clearAll();
        }
        boardListenerUtil = new KeyBoardListenerUtil(AppManager.getAppManager().currentActivity());
        boardListenerUtil.setOnSoftKeyBoardChangeListener(new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Moves the window up by half the keyboard height, for example y = -300 for a 600
                // px keyboard.
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.y = -height/2;
                window.setAttributes(params);
            }

            @Override
            public void keyBoardHide(int height) {

                    // Puts the window back at its centered position once the keyboard hides.
                    Window window = getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.y = 0;
                    window.setAttributes(params);
            }
        });
    }

    private KeyBoardListenerUtil boardListenerUtil;

    /**
     * Records the type for submit and forwards it to the adapter when one exists, passing on
     * whether the change came from a touch.
     */
    private void numberType(int type,boolean fromTouch){
        numberStatus = type;
        if (adapter != null) {
            adapter.setType(type,fromTouch);
        }
    }

    private void continuousNumber(){
        if (questionIndexBeans != null && questionIndexBeans.size() > 0) {
            int num = 1;
            for (int i = 0; i < questionIndexBeans.size(); i++) {
                QuestionIndexBean questionIndexBean = questionIndexBeans.get(i);
                questionIndexBean.setBehindIndex(num);
                questionIndexBean.setFrontIndex(questionIndexBean.getCount() + num - 1);
                num += questionIndexBean.getCount();
            }
        }
    }

    /**
     * An empty or null list shows a toast and leaves the adapter null, so type changes are only
     * recorded and submit just dismisses.
     */
    private void initAdapter() {
        if(questionIndexBeans == null || questionIndexBeans.size() == 0){
            ToastUtils.showLong("数据为空！");
            return ;
        }

        adapter = new QuestionIndexAdapter(questionIndexBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppManager.getAppManager().currentActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcContent.setLayoutManager(linearLayoutManager);
        rcContent.setAdapter(adapter);

        adapter.setiQuestionIndexCallback(new QuestionIndexAdapter.IQuestionIndexCallback() {

            @Override
            public void onTextChanged() {
                // The first text edit in a row switches to subsection numbering; setChecked fires
                // the check listener with fromTouch false. Later edits do nothing once subsection
                // is checked.
                if (rbSubsection != null && !rbSubsection.isChecked()) {
                    if (rbContinuous != null) {
                        rbSubsection.setChecked(true);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // After dismissing, the dialog drops its own reference to the check listener.
        super.dismiss();
        onCheckedChangeListener = null;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped.
        if(QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_submit) {
            // The callback runs only when an adapter exists, but the dialog is dismissed either
            // way.
            if(iQuestionIndexCallback != null && adapter != null){
                iQuestionIndexCallback.onSubmit(adapter.getData(),numberStatus);
            }
            dismiss();
        }
    }

    public IQuestionIndexCallback getiQuestionIndexCallback() {
        return iQuestionIndexCallback;
    }

    public void setiQuestionIndexCallback(IQuestionIndexCallback iQuestionIndexCallback) {
        this.iQuestionIndexCallback = iQuestionIndexCallback;
    }

    /**
     * data is the adapter's current list; type is TYPE_CONTINUOUS, TYPE_SUBSECTION, or the
     * constructor value if neither was ever selected.
     */
    public interface IQuestionIndexCallback{
        void onSubmit(List<QuestionIndexBean> data, int type);
    }

}
