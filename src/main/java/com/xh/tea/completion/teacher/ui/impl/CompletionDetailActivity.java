/*
 * Shows a teacher the detail of one fill-in-the-blank question, with previous and next arrows to
 * step through the questions and a close button. initView reads the launching intent (task id,
 * starting index, question count and the list of blanks) before the detail fragment is added, so
 * the fragment's arguments carry those values. Each arrow click changes the index, updates the
 * arrows and title, then gives the new index to the same fragment. The answer flag sent to the
 * fragment depends on whether the blank at the current index has right answers. The presenter's
 * callback fills the subhead with the completed and uncompleted counts.
 */
package com.xh.tea.completion.teacher.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.CompletionTopicDetailBean;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.tea.completion.teacher.presenter.impl.CompletionDetailPresenter;
import com.xh.tea.completion.teacher.ui.ICompletionDetailView;

import java.util.List;

/**
 * 填空题详情
 */
public class CompletionDetailActivity extends BaseActivity<ICompletionDetailView, CompletionDetailPresenter> implements ICompletionDetailView, View.OnClickListener {

    private TextView txtTitle,txtSubhead;
    private ImageView ivLast,ivNext,ivClose;
    private FrameLayout flDetail;

    /**
     * Kept so that later navigation can reuse this instance through setNewData.
     */
    private CompletionDetailFragment mCompletionDetailFragment;

    private String mTaskId;

    //当前题目的下标，当前是第几题
    private int topicIndex = -1;
    //填空题总的题目
    private int topicNum = 0;
    //当前题目的，答案组合
    private List<CompletionSingle> blanks;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_completion_detail;
    }

    @Override
    protected void netWorkChange(boolean isNetConnect, int connectType) {
    }

    @Override
    public void initView() {
        txtTitle = findViewById(R.id.txt_title);
        txtSubhead = findViewById(R.id.txt_subhead);
        ivLast = findViewById(R.id.iv_last);
        ivNext = findViewById(R.id.iv_next);
        ivLast.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_left_button_icon));
        ivNext.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_right_button_icon));
        ivClose = findViewById(R.id.iv_close);
        ivClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.guanbi));
        flDetail = findViewById(R.id.fl_detail);

        ivLast.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // initData must run after the findViewById calls, because initTopic sets arrow visibility.
        // It must also run before addFragment, because the fragment's arguments are built from the
        // fields it sets.
        initData();
        addFragment();
    }

    private void initTitle() {
        // The index defaults to -1 when the intent has none, and in that case the title is left
        // unchanged. Otherwise the title shows a 1-based number, so index 2 displays as question
        // 3.
        if (topicIndex >= 0){
            txtTitle.setText(getString(R.string.completion_detail_title, topicIndex + 1));
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            mTaskId = intent.getStringExtra("taskId");
            topicIndex = intent.getIntExtra("completion_topic_index", -1);
            topicNum = intent.getIntExtra("completion_topic_num", 0);
            //当前显示的多道题中的所有的空
            blanks = (List<CompletionSingle>) intent.getSerializableExtra("completion_topic_blanks");
        }
        initTopic();
    }

    private void initTopic() {
        // For topicNum 5, index 0 hides the previous arrow, index 4 hides the next arrow, and
        // index 2 shows both. A hidden arrow cannot be clicked, so clicks keep the index within 0
        // to topicNum - 1.
        ivLast.setVisibility(topicIndex <= 0 ? View.GONE : View.VISIBLE);
        ivNext.setVisibility(topicIndex >= topicNum - 1 ? View.GONE : View.VISIBLE);

        initTitle();
    }

    /**
     * 添加Fragment
     */
    private void addFragment() {
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        mCompletionDetailFragment = new CompletionDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        bundle.putInt("completion_topic_index", topicIndex);
        bundle.putInt("completion_topic_num", topicNum);
        // Computed from blanks at the current topicIndex. It is false when there is no matching
        // entry or it has no right answers.
        bundle.putBoolean("completion_topic_setanswer", isSetAnswer());

        mCompletionDetailFragment.setArguments(bundle);

        transaction.add(R.id.fl_detail, mCompletionDetailFragment);
        transaction.commit();
    }

    /**
     * 替换Fragment里的数据
     */
    private void reSetFragment() {
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();

        // The fragment is created here only if no instance exists yet. It is built with the same
        // arguments as in addFragment.
        if (null == mCompletionDetailFragment){
            mCompletionDetailFragment = new CompletionDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putString("taskId", mTaskId);
            bundle.putInt("completion_topic_index", topicIndex);
            bundle.putInt("completion_topic_num", topicNum);
            bundle.putBoolean("completion_topic_setanswer", isSetAnswer());

            mCompletionDetailFragment.setArguments(bundle);

            transaction.add(R.id.fl_detail, mCompletionDetailFragment);
            transaction.commit();
        }else {
            // The existing fragment is refreshed in place with the updated index rather than
            // replaced.
            mCompletionDetailFragment.setNewData(mTaskId, topicIndex, topicNum, isSetAnswer());
        }
    }

    @Override
    public CompletionDetailPresenter initPresenter() {
        return new CompletionDetailPresenter();
    }

    @Override
    public void getStusSuc(CompletionTopicDetailBean bean, int type) {
        // The bean may be null, so it is checked before its counts are used.
        if (null != bean && null != txtSubhead){
            txtSubhead.setText(getString(R.string.completion_detail_title_subhead, bean.getCompleteNumber(), bean.getUncompleteNumber()));
        }
    }

    @Override
    public void getStusFail(int type) {

    }

    @Override
    public void getWrongAnswersSuc(CompletionTopicDetailBean.StuNamePage wrongAnswers) {
    }

    @Override
    public void getWrongAnswersFail() {

    }

    /**
     * 判断是否有正确的答案，有正确的答案就显示答案
     */
    private boolean isSetAnswer() {
        // blanks may be null or shorter than topicNum. For example, with 3 blanks, index 3 fails
        // the size check and returns false instead of throwing.
        if (null != blanks && blanks.size() > topicIndex && topicIndex >= 0) {
            CompletionSingle completionSingle = blanks.get(topicIndex);
            if (null != completionSingle){
                List<String> rightAnswers = completionSingle.getRightAnswer();
                // A blank counts as answered only when its right-answer list has at least one
                // entry.
                if (null != rightAnswers && rightAnswers.size() > 0){
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped, so each accepted tap moves by exactly one question.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        if (view == ivLast){
            // The index changes first because both initTopic and reSetFragment read it.
            topicIndex--;
            initTopic();
            reSetFragment();
        }else if (view == ivNext){
            topicIndex++;
            initTopic();
            reSetFragment();
        }else if (view == ivClose){
            finish();
        }
    }
}
