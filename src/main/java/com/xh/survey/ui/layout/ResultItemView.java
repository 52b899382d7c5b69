/*
 * One read-only result row showing the option title, a check mark for the student's own choice,
 * how many students chose the option, and a bar showing that count as a share of all answers.
 */
package com.xh.survey.ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fen.afmstu.R;
import com.xh.survey.data.bean.SurveyBean;

import frame.view.check.CheckImageView;
import frame.view.check.CheckTextView;

public class ResultItemView {
    private View contentView;
    private CheckTextView ctvItem;
    private CheckImageView civItem;

    private TextView tvNumber;
    private ProgressBar pbProcess;

    public ResultItemView(Context context, ViewGroup parent) {
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.stusurvey_result_item_layout, parent, false);
        contentView.setTag(this);

        findView();
        initView();
        initListener();
    }

    public View getContentView() {
        return contentView;
    }

    public void setText(String text){
        if(ctvItem != null){
            ctvItem.setText(text);

        }
    }

    private void findView() {
        ctvItem = contentView.findViewById(R.id.ctv_item);
        civItem = contentView.findViewById(R.id.civ_item);

        tvNumber = contentView.findViewById(R.id.tv_number);
        pbProcess = contentView.findViewById(R.id.pb_process);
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
    }

    /**
     * allCount is the shared total that turns each option's count into a bar share.
     */
    public void setItemData(SurveyBean.Options option, int allCount, boolean isCheck){
        ctvItem.setText(option.getTitle());
        civItem.setCheck(isCheck);
        ctvItem.setCheck(isCheck);
        tvNumber.setText(option.getStuCount() + "人");
        // Float division gives the share. For example, 3 of 12 students with a bar maximum of 100
        // gives 0.25 and a progress of 25. With allCount 0 the share is NaN or infinite, and the
        // int cast turns it into 0 or Integer.MAX_VALUE.
        float rate = option.getStuCount() * 1.0f / allCount;
        pbProcess.setProgress((int) (rate * pbProcess.getMax()));
    }
}
