/*
 * Fragment for a student's sign-in tab. It reads the task id from its arguments, colours the
 * status bar and wires a start button that asks the presenter to sign in for that task. On success
 * it tells the host activity, has the presenter update the completed list and notify the teacher,
 * and replaces the start panel with a panel showing the student's rank. It then has the activity
 * check the volume. A deleted task is passed on to the host activity, which is cast to
 * BaseStuSignActivity.
 */
package com.xh.online_module.stu.sign.ui.impl;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.online_module.R;
import com.xh.online_module.stu.sign.presenter.impl.StuSignTabPresenter;
import com.xh.online_module.stu.sign.ui.IStuSignTabView;
import com.xh.xhcore.common.third.SystemBarTintManager;

import java.util.Locale;

/**
 * 描述：学生签到页面
 */

public class StuSignTabFragment extends BaseFragment<IStuSignTabView, StuSignTabPresenter> implements IStuSignTabView, View.OnClickListener {

    private static final String TAG = "StuSignTabFragment";

    private LinearLayout mStuStartSignLl;
    private LinearLayout mStuSignSuccessLl;
    private TextView mStuSignSuccessTv;

    /**
     * Holds the "taskId" argument and stays null when no arguments were set; it is passed
     * unchanged to every presenter call.
     */
    private String mTaskId;

    @Override
    protected int layoutId() {
        return R.layout.fragment_stu_sign_tab_layout;
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
        }
    }

    @Override
    protected void initView() {
        //设置状态栏颜色
        setStatusBarColor();

        findView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void findView() {

        mStuStartSignLl = (LinearLayout) generateFindViewById(R.id.stu_start_sign_ll);
        TextView stuStartSignTv = (TextView) generateFindViewById(R.id.stu_start_sign_tv);
        mStuSignSuccessLl = (LinearLayout) generateFindViewById(R.id.stu_sign_success_ll);
        mStuSignSuccessTv = (TextView) generateFindViewById(R.id.stu_sign_success_tv);
        stuStartSignTv.setOnClickListener(this);
    }

    @Override
    public StuSignTabPresenter initPresenter() {
        return new StuSignTabPresenter();
    }

    @Override
    public void onClick(View v) {
        // Exceptions from click handling, including any thrown by doSign, are caught and logged so
        // a failed sign attempt does not end the fragment.
        try {
            int id = v.getId();
            //防快速点击
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
                return;
            // The quick-click helper has already dropped a click that came too soon after the
            // previous one, whatever view it came from.
            if (id == R.id.stu_start_sign_tv) {

                presenter.doSign(mTaskId);

            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }


    @Override
    public void showSignSuccess(int signedCount) {

        //防止空指针
        BaseStuSignActivity stuSignActivity = (BaseStuSignActivity) getActivity();
        // getActivity() can return null when the fragment is detached, so each activity call is
        // guarded, while the presenter calls and the UI update still run.
        if (null != stuSignActivity) {
            stuSignActivity.setSignState();
        }
        presenter.updateCompletedUserIdList(mTaskId);
        //向老师发送签到成功
        presenter.sendSubmitSuccessToTea(mTaskId);
        signSuccess(signedCount);
        if (null != stuSignActivity) {
            stuSignActivity.checkVolume();
        }
    }

    @Override
    public void showTaskDeleted() {
        BaseStuSignActivity stuSignActivity = (BaseStuSignActivity) getActivity();
        if (null != stuSignActivity) {
            stuSignActivity.showTaskDeleted();
        }
    }


    private void signSuccess(int signedCount) {
        mStuStartSignLl.setVisibility(View.GONE);
        mStuSignSuccessLl.setVisibility(View.VISIBLE);
        // With a signedCount of 3, the text reads 第 3 名完成签到, and the font tag styles the number.
        mStuSignSuccessTv.setText(Html.fromHtml(String.format(Locale.getDefault(),
                "第 <font color='#2A2A2A' font-size='32dp'>%d</font> 名完成签到",
                signedCount)));

    }

    public void setStatusBarColor() {
        // API 21 and above clear translucency and set the status bar colour directly, API 19–20
        // use a tint view instead, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xFFDEE9DC);
        } else if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
            // 打开着色
            tintManager.setStatusBarTintEnabled(true);
            // 着色
            tintManager.setStatusBarTintColor(0xFFDEE9DC);
        }
    }

}
