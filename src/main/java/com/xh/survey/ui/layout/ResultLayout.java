/*
 * Shows a completed survey's results as a vertical list of ResultItemView rows, one per option,
 * with the bean's chosen option checked. Rows are cached by position and reused when setSurveyBean
 * is called again. The top margin grows when there are only two or three options. The close icon
 * forwards to an IResultListener, which clearAll drops.
 */
package com.xh.survey.ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.business_module.log.HLog;
import com.xh.survey.data.bean.SurveyBean;
import com.xh.view.R;

import frame.utils.ListUtil;
import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ResultLayout {
    private View contentView;
    private ImageView ivClose;
    private LinearLayout llContent;
    private IResultListener mResultListener;
    private List<ResultItemView> mResultItemViewList = new ArrayList<>();
    private SurveyBean mSurveyBean;
    private Context mContext;

    private int normalSpace;
    private static final float NUM_2_RATE = 1.5f;
    private static final float NUM_3_RATE = 1.25f;
    public ResultLayout(Context context){
        mContext = context;
        normalSpace = (int) context.getResources().getDimension(R.dimen.dp_20);
        contentView = LayoutInflater.from(context).inflate(com.fen.afmstu.R.layout.stusurvey_result_layout, null);
        findView();
        initView();
        initListener();
    }

    public void setSurveyBean(SurveyBean surveyBean){
        mSurveyBean = surveyBean;

        // Cached rows may still be attached from a previous bean, so all children are removed
        // before the rows are added again. A null bean leaves the list empty.
        llContent.removeAllViews();

        HLog.d("ResultLayout", "setSurveyBean: surveyBean = " + surveyBean);

        if(surveyBean != null) {
            List<SurveyBean.Options> optionsList = surveyBean.getOptionsList();
            if(optionsList != null) {
                int allCount = mSurveyBean.getAllCount();
                // A chosen index outside 0 to size-1 leaves every row unchecked.
                int chooseIndex = mSurveyBean.getOptionIndex();

                int size = optionsList.size();
                for (int i = 0; i < size; i++) {
                    ResultItemView resultItemView = genResultItemView(mContext, i, size);
                    // Every row gets the same total, so the bars show comparable shares of it.
                    resultItemView.setItemData(optionsList.get(i), allCount, chooseIndex == i);
                    ViewUtil.addView(resultItemView.getContentView(), llContent);
                }
            }
        }
    }

    private ResultItemView genResultItemView(Context context, int index, int num){
        // When no cached row exists for this position, a new one is created and appended, so
        // position i keeps mapping to the i-th row created.
        ResultItemView resultItemView = ListUtil.getListObject(mResultItemViewList, index);
        if (resultItemView == null) {
            resultItemView = new ResultItemView(context, llContent);
            mResultItemViewList.add(resultItemView);
        }

        float rate;
        // Same rule as the edit list: with normalSpace at 40 px, two options get a 60 px top
        // margin, three get 50 px, and any other count gets 40 px.
        switch (num){
            case 2:
                rate = NUM_2_RATE;
                break;
            case 3:
                rate = NUM_3_RATE;
                break;
            default:
                rate = 1;
                break;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources()
                .getDimension(R.dimen.dp_64));
        // The left and right margins here are both dp_27.
        layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.dp_27), (int) (rate * normalSpace), (int) context.getResources().getDimension(R.dimen.dp_27), 0);
        resultItemView.getContentView().setLayoutParams(layoutParams);
        return resultItemView;
    }

    public View getContentView() {
        return contentView;
    }

    private void findView() {
        ivClose = contentView.findViewById(com.fen.afmstu.R.id.iv_close);
        llContent = contentView.findViewById(com.fen.afmstu.R.id.ll_content);

    }

    /**
     * 初始化View的属性等
     */
    private void initView() {
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        ivClose.setOnClickListener(view ->{
            // Clicks after clearResultListener are ignored.
            if(mResultListener != null){
                mResultListener.onClose();
            }

        });
    }

    /**------------------------- 各种变量的 get、set 方法 ↓ ---------------------------**/

    public void clearAll() {
        clearResultListener();
    }

    public void setResultListener(IResultListener resultListener) {
        this.mResultListener = resultListener;
    }

    public void clearResultListener() {
        mResultListener = null;
    }

    public interface IResultListener{
        void onClose();
    }
    /**------------------------- 各种变量的 get、set 方法 ↑ ---------------------------**/
}
