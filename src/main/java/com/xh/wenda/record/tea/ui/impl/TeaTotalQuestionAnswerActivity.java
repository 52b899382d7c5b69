/*
 * Hosts the teacher's question-answer tabs in a ViewPager and relays events between them through
 * ContextMessage broadcasts. Page changes go out as action_view_pager_on_page_selected and class
 * choices as action_select_class, which each tab's presenter handles; action_change_tab_num comes
 * back after each loaded page and updates the tab counts. In small-class mode it also fetches the
 * class list to fill the class selector. After setup it resizes the tab views to their text width
 * through reflection.
 */
package com.xh.wenda.record.tea.ui.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.record.common.bean.SelectClassChannelBean;
import com.xh.wenda.record.common.bean.TabNumChannelBean;
import com.xh.wenda.record.common.weiget.ChoiceClassViewGroup;
import com.xh.wenda.record.tea.TeaQuestionAnswerFragmentPagerAdapter;
import com.xh.wenda.record.tea.TeacherQuestionReqManager;
import com.xh.wenda.record.tea.bean.TeaGetClassListReqBean;
import com.xh.wenda.record.tea.bean.TeaGetClassListResBean;
import com.xh.wenda.record.tea.presenter.impl.TeaTotalQuestionAnswerPresenter;
import com.xh.xhcore.common.base.XhBasePresenter;

import frame.view.alpha.AlphaImageView;

import java.lang.reflect.Field;
import java.util.List;

public class TeaTotalQuestionAnswerActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, ChoiceClassViewGroup.IClassSelectObserver {

    private static final String TAG = "TeaTotalQuestionAnswerActivity";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TeaQuestionAnswerFragmentPagerAdapter mTotalQuestionAnswerAdapter;
    private String mTaskId;
    private ChoiceClassViewGroup mChoiceClassViewGroup;

    @Override
    protected void netWorkChange(boolean hasNetWork, int selectAdapterIndex) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_total_question_answer_teacher;
    }

    @Override
    public void initView() {
        mTabLayout = findViewById(R.id.tab_layout_total_question_answer_teacher);
        AlphaImageView btnBack = findViewById(R.id.btn_back_total_question_answer_teacher);
        mViewPager = findViewById(R.id.view_pager_total_question_answer_teacher);
        mChoiceClassViewGroup = findViewById(R.id.choice_class_view_group);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The task id comes from the launching intent and goes to the pager adapter along with a
        // zero-filled count array, replaced once counts arrive.
        mTaskId = getIntent().getStringExtra("taskId");
        mTotalQuestionAnswerAdapter = new TeaQuestionAnswerFragmentPagerAdapter(getSupportFragmentManager(), mTaskId,
                new int[3]);
        mViewPager.setAdapter(mTotalQuestionAnswerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Called after setupWithViewPager so the tab views already exist when the posted resize
        // runs.
        reflexTabLayout();
        // Keeps up to three pages on each side of the current one alive, so those fragments are
        // not destroyed when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        // The class selector is wired up and filled only in small-class mode.
        if (DivisionClassManager.getInstance().isSmallClass()) {
            mChoiceClassViewGroup.registerClassSelectObserver(this);
            queryClassList(true);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 从服务器获取分班列表
     */
    private void queryClassList(boolean isFirstQuery) {
        // The progress shown here is hidden in both callbacks.
        showProgress();
        TeaGetClassListReqBean bean = new TeaGetClassListReqBean(ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), mTaskId,
                ClassRoomConfig.getInstance().getUserId(), "");
        TeacherQuestionReqManager.getInstance().queryQuestionAnswerClassList(bean,
                new TeacherQuestionReqManager.IQueryClassListObserver() {
            @Override
            public void onQuerySuccess(List<TeaGetClassListResBean.ClassDataBean> classDataBeanList) {
                // On the first query the selector is filled and shown only when there are at least
                // two classes; with a null list, zero or one class it stays as laid out. Later
                // queries only refresh the per-class numbers.
                if (isFirstQuery) {
                    if (classDataBeanList != null && classDataBeanList.size() > 1) {
                        mChoiceClassViewGroup.initClassList(classDataBeanList);
                        mChoiceClassViewGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    mChoiceClassViewGroup.changeClassListNum(classDataBeanList);
                }
                hideProgress();
            }

            @Override
            public void onQueryFail(int errorCode, String errorMsg) {
                hideProgress();
                ToastUtils.showShort("获取分班列表失败 code=" + errorCode + " msg=" + errorMsg);
            }
        });
    }

    @Override
    public XhBasePresenter initPresenter() {
        return new TeaTotalQuestionAnswerPresenter();
    }

    @Override
    public void onPageSelected(int position) {
        // Each tab's presenter compares this position with its own tab index and reloads only on a
        // match.
        ContextMessage.sendMsg("action_view_pager_on_page_selected", position);
        HLog.d(TAG, "onPageSelected: i=" + position);
    }

    @Override
    public void onChoiceClassViewGroupClick() {
        // Each tap on the selector fetches the class list again to refresh its numbers.
        queryClassList(false);
    }

    @Override
    public void onClassSelected(int classModel, String desktopId) {
        // The fragments' presenters take this, reset paging and reload for the chosen class and
        // desktop.
        ContextMessage.sendMsg("action_select_class", new SelectClassChannelBean(classModel, desktopId));
    }

    @Override
    public void onMsgEvent(String msg, Object object) {
        super.onMsgEvent(msg, object);
        if (TextUtils.equals("action_change_tab_num", msg)) {
            TabNumChannelBean bean = (TabNumChannelBean) object;
            // The array is built in judge, audited, other order from the broadcast bean.
            mTotalQuestionAnswerAdapter.setTabNum(new int[]{bean.getJudgeNum(), bean.getAuditedNum(),
                    bean.getOtherNum()});
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void reflexTabLayout() {
        // Posted so it runs after the current setup finishes, when text widths are more likely to
        // be available.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout llTab = (LinearLayout) mTabLayout.getChildAt(0);

                    int dp32 = Utils.getDimension(R.dimen.dp_32);
                    for (int i = 0; i < llTab.getChildCount(); i++) {
                        View child = llTab.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field textViewField = child.getClass().getDeclaredField("mTextView");
                        // The field is private in the tab view class, so access must be enabled
                        // before reading it; a missing field ends the loop through
                        // NoSuchFieldException and leaves later tabs unchanged.
                        textViewField.setAccessible(true);

                        TextView mTextView = (TextView) textViewField.get(child);

                        child.setPadding(0, 0, 0, 0);

                        //字的宽度
                        int width = mTextView.getWidth();
                        // A zero width means the text view is not laid out yet; measure(0, 0)
                        // passes unspecified specs so it reports its natural text width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }


                        //设置tab左右间隔为32dp

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        // Example: text 60 px wide with dp_32 at 32 px gives a 60 px tab with 32
                        // px on each side, 124 px in all.
                        params.width = width;
                        params.leftMargin = dp32;
                        params.rightMargin = dp32;
                        child.setLayoutParams(params);

                        child.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        TeacherQuestionReqManager.getInstance().clearTotalQueryObserver();
    }

}
