/*
 * Shows the answer chart for one choice task. initView reads the task id and the choice style from
 * the launching intent. If the style is missing it closes the screen; otherwise it adds a
 * ChoiceChartAnswerFragment configured with both values. The back icon only closes the screen. The
 * home icon first broadcasts "go_home_page_from_choice_chart" through ContextMessage and then
 * closes; ChoiceCheckAnswerActivity listens for that action and closes as well.
 */
package com.xh.tea.choice.choice.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.tea.choice.choice.presenter.impl.ChoiceChartAnswerPresenter;
import com.xh.tea.choice.choice.ui.IChoiceChartAnswerView;
import com.xh.xhcore.common.base.IBaseView;

public class ChoiceChartAnswerActivity extends BaseActivity<IChoiceChartAnswerView, ChoiceChartAnswerPresenter>
        implements View.OnClickListener,
        IBaseView {
    /**
     * Task id read from the intent in initView and passed on to the fragment's arguments.
     */
    private String mTaskId;
    private PopupWindowManager mPopupWindowManager;
    private ChoiceChartAnswerFragment mChoiceChartAnswerFragment;
    /**
     * Choice style from the "choice_topice_type" extra; -1 means the extra was absent.
     */
    private int mChoiceStyle;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_choice_chart_answer;
    }

    @Override
    protected void netWorkChange(boolean isConnect, int netType) {

    }

    @Override
    public void initView() {
        findView();
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        intent.getBooleanExtra("fromPrepareDeskTop", false);
        mChoiceStyle = getIntent().getIntExtra("choice_topice_type", -1);
        // A missing style leaves nothing to chart, so the screen finishes instead of adding the
        // fragment.
        if (mChoiceStyle == -1) {
            this.finish();
            ToastUtils.showShort("没有可显示数据!");
            return;
        }
        addFragment(mChoiceStyle);
    }

    /**
     * Passes the task id and style to the fragment under the same keys this activity was launched
     * with, and places the fragment in the choice_answer_fl container.
     */
    private void addFragment(int choiceStyle) {
        FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction fmt = sfm.beginTransaction();
        mChoiceChartAnswerFragment = new ChoiceChartAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        bundle.putInt("choice_topice_type", choiceStyle);
        mChoiceChartAnswerFragment.setArguments(bundle);
        fmt.add(R.id.choice_answer_fl, mChoiceChartAnswerFragment);
        fmt.commit();
    }

    private void findView() {
        ImageView backHomeTv = ((ImageView) generateFindViewById(R.id.choice_check_back_tv));
        backHomeTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));

        TextView titleTv = ((TextView) generateFindViewById(R.id.choice_check_title_tv));
        ImageView backChartTv = ((ImageView) generateFindViewById(R.id.choice_go_home_tv));
        backChartTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.choice_go_desktop));
        TextView setAnswerTv = ((TextView) generateFindViewById(R.id.choice_check_set_answer_tv));
        // The set-answer button shares this layout id but is hidden here, since this screen only
        // displays the chart.
        setAnswerTv.setVisibility(View.GONE);

        backHomeTv.setOnClickListener(this);
        backChartTv.setOnClickListener(this);

        int res = R.string.choice_answer_cal;
        titleTv.setText(res);
    }

    @Override
    public ChoiceChartAnswerPresenter initPresenter() {
        return new ChoiceChartAnswerPresenter();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any button is handled.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.choice_check_back_tv) {
            this.finish();
        } else if (id == R.id.choice_go_home_tv) {
            // The broadcast lets the check-answer screen underneath finish too, so both screens
            // close and the user goes back past them.
            ContextMessage.sendMsg("go_home_page_from_choice_chart", "");
            this.finish();
        }
    }
}
