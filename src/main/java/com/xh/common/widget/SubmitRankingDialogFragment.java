/*
 * Shows a centered dialog with the current rank and the total count. The values are read from
 * arguments in onCreate and formatted as HTML text in initView. The dialog does not cancel on an
 * outside touch, and the confirm button dismisses it. onResume sets how much the screen behind is
 * dimmed.
 */
package com.xh.common.widget;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.Utils;

import java.util.Locale;

/**
 * 公用提交排名弹框
 */
public class SubmitRankingDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private int mRanking;
    private int mTotalCount;
    private TextView mRankingInfoTv;
    private TextView mSureBtn;

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_submit_ranking_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Needs arguments with "ranking_rank" and "ranking_total_count"; a missing key defaults to
        // 1, which shows rank 1 of 1.
        mRanking = bundle.getInt("ranking_rank",1);
        mTotalCount = bundle.getInt("ranking_total_count",1);
    }

    @Override
    protected void initView() {
        mRankingInfoTv = generateFindViewById(R.id.ranking_tv);
        mSureBtn = generateFindViewById(R.id.ranking_sure_tv);
        mSureBtn.setOnClickListener(this);
        // Example: rank 3 and total 40 show "当前排名" and a red "第3名", then after the <br> a grey
        // "共40人" on the next line.
        String info = String.format(Locale.getDefault(),
                "<font color='#333333' font-size='22px'>当前排名</font>" +
                "<font color='#DB1212' font-size='22px'> 第%d名<br></font>" +
                "<font color='#AAAAAA' font-size='20px'> 共%d人</font> ",
                mRanking , mTotalCount);
        mRankingInfoTv.setText(Html.fromHtml(info));
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置背景透明度
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Runs on each resume, once the dialog window exists; 0.7 darkens the screen behind
            // strongly, where 0 would not dim it and 1 would make it fully dark.
            layoutParams.dimAmount = 0.7f;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_340);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so only it dismisses the
        // dialog.
        if (v == mSureBtn) {
            dismiss();
        }
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }
}
