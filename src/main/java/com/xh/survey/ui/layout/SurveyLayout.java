/*
 * Hosts either the answer screen or the results screen in a single frame, choosing by whether the
 * survey bean is complete. Each inner layout is built once on first use and then reused. Their
 * hide and close events are forwarded to one outer ISurveyListener. clearAll must run when the
 * host goes away, so that the edit layout unregisters from the view model.
 */
package com.xh.survey.ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fen.afmstu.R;
import com.xh.survey.data.bean.SurveyBean;

public class SurveyLayout {
    private FrameLayout rlMain;
    private View contentView;

    private ISurveyListener surveyListener;
    private EditLayout mEditLayout;
    private ResultLayout mResultLayout;

    public SurveyLayout(Context context){
        contentView = LayoutInflater.from(context).inflate(R.layout.stusurvey_dialog, null);
        rlMain = contentView.findViewById(R.id.fl_main);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * surveyBean must not be null, because it is dereferenced here.
     */
    public void setSurveyBean(Context context, SurveyBean surveyBean){
        if(surveyBean.isComplete()){
            switchToResult(context, surveyBean);
        }
        else {
            switchToEdit(context, surveyBean);
        }
    }

    public void clearAll() {
        clearSurveyListener();
        if (mEditLayout != null) {
            mEditLayout.clearAll();
        }

        if (mResultLayout != null) {
            mResultLayout.clearAll();
        }
    }

    /**
     * Reusing the layout keeps its cached rows; its edit listener is set again on each switch.
     */
    private void switchToEdit(Context context, SurveyBean surveyBean){
        if(mEditLayout == null){
            mEditLayout = new EditLayout(context);
        }
        mEditLayout.setSurveyBean(surveyBean);
        mEditLayout.setEditListener(mEditListener);
        switchMainView(mEditLayout.getContentView());
    }

    /**
     * This is a field initializer, so it exists before any switch passes it down.
     */
    private EditLayout.IEditListener mEditListener = () ->{
            if(surveyListener != null){
                surveyListener.onHide();
            }
    };

    private void switchToResult(Context context, SurveyBean surveyBean){
        if(mResultLayout == null){
            mResultLayout = new ResultLayout(context);
        }
        mResultLayout.setResultListener(mResultListener);
        mResultLayout.setSurveyBean(surveyBean);
        switchMainView(mResultLayout.getContentView());
    }

    private ResultLayout.IResultListener mResultListener = () ->{
            if(surveyListener != null){
                surveyListener.onClose();
            }
    };


    private void switchMainView(View view){
        // This frame is the only parent the inner views are ever added to. Clearing it first lets
        // the same view be added again without the existing-parent error that addView raises.
        rlMain.removeAllViews();
        rlMain.addView(view);
    }

    /**------------------------- 各种变量的 get、set 方法 ↓ ---------------------------**/

    public void setSurveyListener(ISurveyListener listener) {
        this.surveyListener = listener;
    }

    public void clearSurveyListener() {
        surveyListener = null;
    }


    public interface ISurveyListener{
        void onClose();

        void onHide();
    }

    /**------------------------- 各种变量的 get、set 方法 ↑ ---------------------------**/
}
