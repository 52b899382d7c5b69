/*
 * Hosts the student question-and-answer tabs: a ViewPager of fragments built from the task id in
 * the launching intent, linked to a TabLayout whose tab views are resized after layout. Each page
 * selection is broadcast with the page position so the matching fragment reloads its first page.
 * The tab-count message sent after a first page loads is fed back into the pager adapter to update
 * the tab counts. On destroy, the shared request manager's total-query observer is cleared.
 */
package com.xh.wenda.record.stu.ui.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.record.common.bean.TabNumChannelBean;
import com.xh.wenda.record.stu.StuQuestionAnswerFragmentPagerAdapter;
import com.xh.wenda.record.stu.StudentQuestionReqManager;
import com.xh.wenda.record.stu.presenter.impl.StuTotalQuestionAnswerPresenter;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.lang.reflect.Field;

/**
 * 学生端总问答aciticity界面
 */
public class StuTotalQuestionAnswerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "StuTotalQuestionAnswerActivity";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private StuQuestionAnswerFragmentPagerAdapter mTotalQuestionAnswerAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_total_question_answer_student;
    }

    @Override
    public void initView() {
        //findViewById
        mTabLayout = findViewById(R.id.tab_layout_total_question_answer_student);
        ImageView btnBack = findViewById(R.id.btn_back_total_question_answer_student);
        mViewPager = findViewById(R.id.view_pager_total_question_answer_student);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String taskId = getIntent().getStringExtra("taskId");
        // The adapter starts with a zero-filled pair of counts until the first tab-count message
        // replaces them.
        mTotalQuestionAnswerAdapter = new StuQuestionAnswerFragmentPagerAdapter(getSupportFragmentManager(), taskId, new long[2]);
        mViewPager.setAdapter(mTotalQuestionAnswerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Runs after setupWithViewPager, which creates the tab views that reflexTabLayout resizes.
        reflexTabLayout();
        //设置缓存tab数量
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);
        //默认选中第一个tab
        mViewPager.setCurrentItem(0);
    }

    @Override
    public XhBasePresenter initPresenter() {
        return new StuTotalQuestionAnswerPresenter();
    }

    @Override
    protected void netWorkChange(boolean nowIsOnNetWork, int netState) {
        //网络切换
    }

    /**
     * 反射修改tab宽度，设置指示器宽度
     */
    public void reflexTabLayout() {
        // Posted to run after the TabLayout has been laid out, when the text views may already
        // have a width.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of the TabLayout is taken as the strip holding one view per
                    // tab.
                    LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                    int space = Utils.getDimension(R.dimen.dp_32);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        //设置控件的宽度
                        //利用java反射技术取出mTextView属性再获取宽度
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A width of 0 means the text view has not been measured yet. Measuring
                        // with spec 0 (UNSPECIFIED) gives its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab becomes exactly as wide as its text, with no padding and a
                        // margin of space on both sides. For example, a 100 px label occupies 100
                        // + 2 × space px.
                        params.width = width;
                        params.leftMargin = space;
                        params.rightMargin = space;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 退出界面时清除查询回调
     */
    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        StudentQuestionReqManager.getInstance().clearTotalQueryObserver();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //广播通知检索fragment
        ContextMessage.sendMsg("action_view_pager_on_page_selected", position);
        HLog.d(TAG, "onPageSelected: i="+position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*
     * 广播消息接收回调
     * @param msgType
     * @param object
     */
    @Override
    public void onMsgEvent(String msgType, Object object) {
        super.onMsgEvent(msgType, object);
        if (TextUtils.equals("action_change_tab_num", msgType)) {
            //收到更新tab数量信息
            TabNumChannelBean tabNumBean = (TabNumChannelBean) object;
            // Replaces the tab counts with the pair carried by the message, my-ask count first and
            // schoolmate count second.
            mTotalQuestionAnswerAdapter.setTabNum(new long[]{tabNumBean.getMyAskAnswerCount(), tabNumBean.getSchoolmateCount()});
        }
    }
}
