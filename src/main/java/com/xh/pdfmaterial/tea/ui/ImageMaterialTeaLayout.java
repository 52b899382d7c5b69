/*
 * Shows a teacher-side panel over the current activity: a swipeable pager of material images with
 * a page indicator, plus a list of student feedback and a submitted/total statistic. The caller
 * sets the material list first. show() then removes any previous panel, inflates a fresh view tree
 * through init(), and adds it to the activity's content view. updateLevel handles each incoming
 * student feedback: it records the entry in submitList, refreshes the counts, and forwards the
 * change to the list adapter. In small-class mode a DivisionClassLayout wraps the list so the
 * teacher can pick a class, and the counts are then worked out per desktop id.
 */
package com.xh.pdfmaterial.tea.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.division_class.DivisionClassLayout;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.Utils;
import com.xh.common.widget.IndicatorView;
import com.xh.common.widget.SmallStatisticView;
import com.xh.pdf_material_module.R;
import com.xh.pdfmaterial.common.ImageMaterialPagerAdapter;
import com.xh.pdfmaterial.stu.bean.SubmitDetail;
import com.xh.pdfmaterial.tea.bean.ReadFeedbackBean;
import com.xh.pdfmaterial.tea.manager.TeaPdfMaterialManager;

import frame.utils.ViewUtil;
import frame.view.DirectRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageMaterialTeaLayout implements ViewPager.OnPageChangeListener {

    private View mContentView;
    private IndicatorView mIndicatorView;
    private ImageMaterialPagerAdapter mMaterialPagerAdapter;
    private ViewPagerSlide mExtViewPager;
    private BGARefreshLayout refreshView;
    private DirectRecyclerView mPdfRv;
    private StuCognitionAdapter mCognitionAdapter;
    private ViewGroup rlList;
    private SmallStatisticView smallStatisticView;
    private Chronometer tvTime;
    private List<MaterialInfoDetailEntity> mMaterialInfoDetailEntities;
    /**
     * Feedback collected since the last show or hide, with at most one entry per student id. Its
     * size is the submitted count in the statistics, and getSubmitDetail sends it on.
     */
    private List<ReadFeedbackBean> submitList = new ArrayList<>();
    private DivisionClassLayout divisionClassLayout = null;
    /**
     * Raw set of boxed student ids already reported to the division-class layout. A student bumps
     * a class's submit number only on their first feedback, not each time their level changes.
     */
    private Set submitSet = new HashSet();

    /**
     * Call this before show(), because initViewPager reads the list when it builds the adapter.
     * hide(true) clears it again.
     */
    public void setMaterialInfoDetailEntities(List<MaterialInfoDetailEntity> materialInfoDetailEntities) {
        mMaterialInfoDetailEntities = materialInfoDetailEntities;
    }

    public void init() {
        // The view is inflated with whatever activity AppManager reports as current, so init must
        // run while the target activity is on top.
        BaseActivity curActivity = AppManager.getAppManager().currentActivity();
        mContentView = LayoutInflater.from(curActivity).inflate(R.layout.image_material_tea_layout, null);
        mExtViewPager = mContentView.findViewById(R.id.image_material_tea_view_pager);
        mIndicatorView = mContentView.findViewById(R.id.image_material_tea_indicator);
        refreshView = (BGARefreshLayout) mContentView.findViewById(R.id.refresh_view);
        mPdfRv = (DirectRecyclerView) mContentView.findViewById(R.id.recyclerView);
        rlList = (ViewGroup) mContentView.findViewById(R.id.rl_list);
        smallStatisticView = mContentView.findViewById(R.id.small_statistic_view);
        tvTime = mContentView.findViewById(R.id.tv_time);
        // A new Chronometer is inflated on every init, so each show() restarts the elapsed-time
        // display from zero.
        tvTime.start();
        if (DivisionClassManager.getInstance().isSmallClass()) {
            divisionClassLayout = new DivisionClassLayout();
            divisionClassLayout.setSubmitType(true);
            //分班功能
            rlList = (ViewGroup) divisionClassLayout.register(rlList, new DivisionClassLayout.OnClassClickListener() {
                @Override
                public void onClassClick(ClassRoomShowBean item) {
                    // The selected class is stored on the adapter, which is where
                    // setStatisticViewData and getCurclassSubmitCount read it from, so the counts
                    // switch to that class.
                    if (mCognitionAdapter != null) {
                        mCognitionAdapter.setCurClassRoomShowBean(item);
                    }
                    setStatisticViewData();
                }

                @Override
                public void onScrollTop() {
                    if (mPdfRv != null) {
                        mPdfRv.scrollToPosition(0);
                    }
                }
            });
        }
        // This runs after the view lookups above, because initRecycleView uses mPdfRv and
        // initViewPager uses mExtViewPager and mIndicatorView.
        initRecycleView();
        initViewPager(curActivity);
    }

    private void initRecycleView() {
        mCognitionAdapter = new StuCognitionAdapter();
        mPdfRv.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mPdfRv.setAdapter(mCognitionAdapter);
    }

    /**
     * With isClean true, the material list and pager adapter are also dropped, so a later show()
     * needs setMaterialInfoDetailEntities again. show() passes false so the materials survive
     * re-init. Feedback and reported ids are cleared in both cases.
     */
    public void hide(boolean isClean) {
        if (isClean) {
            mMaterialInfoDetailEntities = null;
            mMaterialPagerAdapter = null;
        }
        submitList.clear();
        submitSet.clear();
        ViewUtil.removeFromParent(mContentView);
    }

    private void initViewPager(BaseActivity curActivity) {
        // The adapter is created even when the list is null; in that case only the indicator setup
        // below is skipped.
        mMaterialPagerAdapter = new ImageMaterialPagerAdapter(curActivity, mMaterialInfoDetailEntities, mExtViewPager, null, true);
        mExtViewPager.setAdapter(mMaterialPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // rebuilt on every swipe.
        mExtViewPager.setOffscreenPageLimit(3);
        mExtViewPager.setCurrentItem(0);
        mExtViewPager.addOnPageChangeListener(this);
        if (mMaterialInfoDetailEntities == null) {
            return;
        }
        // With one page the indicator is hidden but keeps its layout space. An empty list takes
        // the else branch with a total of 0.
        if (mMaterialInfoDetailEntities.size() == 1) {
            mIndicatorView.setVisibility(View.INVISIBLE);
        } else {
            mIndicatorView.setVisibility(View.VISIBLE);
            int totalCount = mMaterialInfoDetailEntities.size();
            mIndicatorView.setTotalCount(totalCount);
        }
    }

    public void show() {
        // Tearing down first means repeated show() calls never stack two panels. Feedback state is
        // reset, but the materials are kept.
        hide(false);
        init();
        ViewGroup root = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(lp);
        ViewUtil.addView(root, mContentView, ViewUtil.ViewLevel.MEDIUM);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator dot in step with the page the user swiped to.
        mIndicatorView.setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void showList(List teachReadCorrectAllBeans) {
        // Replaces the adapter's whole data set; it does not merge.
        mCognitionAdapter.setNewData(teachReadCorrectAllBeans);
    }


    /**
     * The order matters: submitList must hold this student before setClassData counts it, and the
     * adapter row is updated last.
     */
    public void updateLevel(int studentId, int checked, String studentName) {
        updateSubmitData(studentId, checked, studentName);// 数据添加
        setClassData(studentId);
        mCognitionAdapter.updateLevel(studentId, checked, studentName);
    }

    public SubmitDetail getSubmitDetail() {
        return TeaPdfMaterialManager.getInstance().getSubmitDetail(submitList);
    }

    /**
     * In small-class mode the statistic is refreshed on every call, but setSubmitCount runs only
     * the first time an id is seen. A second level change for student 7 updates the numbers
     * without reporting to the class layout again.
     */
    private void setClassData(int sudentId) {
        //小班需要分班查询数据
        if (DivisionClassManager.getInstance().isSmallClass()) {
            setStatisticViewData();
            if (!submitSet.contains(sudentId)) {
                submitSet.add(sudentId);
                setSubmitCount(DivisionClassManager.getInstance().getDesktopIdByStuId(sudentId), submitList.size());
            }
        } else {
            // Outside small-class mode the total is every student from RelationManager, for
            // example 12 submitted out of 30.
            List studentInfoList = RelationManager.getInstance().getAllStudentClassItems();
            smallStatisticView.updateStatistics(submitList.size(), studentInfoList.size());
        }
    }

    /**
     * 设置小班讨论数据，数量默认直接全班和分班的讨论。默认显示全班的讨论
     */
    private void setStatisticViewData() {
        ClassRoomShowBean curClassRoomShowBean = mCognitionAdapter != null ? mCognitionAdapter.getCurClassRoomShowBean() : null;

        // The whole-class figure is used when no class is selected or the selected desktop id
        // equals the beginning classroom's desktop id. Otherwise only the selected class is
        // counted.
        if (curClassRoomShowBean == null || ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId().equals(curClassRoomShowBean.getDeskTopId())) {
            smallStatisticView.updateStatistics(submitList.size(), DivisionClassManager.getInstance().getTotalNumByDesktopId(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId()));
        } else {
            smallStatisticView.updateStatistics(getCurclassSubmitCount(), DivisionClassManager.getInstance().getTotalNumByDesktopId(curClassRoomShowBean.getDeskTopId()));
        }
    }

    /**
     * 获取当前里面已经提交的存在此班级里面的数据
     */
    private int getCurclassSubmitCount() {
        // Example: selected desktop "B" and entries with desktop ids A, B, B give 2.
        int i = 0;
        ClassRoomShowBean curClassRoomShowBean = mCognitionAdapter != null ? mCognitionAdapter.getCurClassRoomShowBean() : null;
        if (curClassRoomShowBean == null || ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId().equals(curClassRoomShowBean.getDeskTopId())) {
            i = submitList.size();
        } else {
            if (submitList != null && submitList.size() > 0) {
                for (ReadFeedbackBean rfb : submitList) {
                    if (curClassRoomShowBean.getDeskTopId().equals(rfb.getDesktopId())) {
                        i++;
                    }
                }
            }
        }
        return i;
    }

    /**
     * 把改变的数据储存起来
     */
    private void updateSubmitData(int studentId, int checked, String studentName) {
        // A linear scan by student id. A matching entry only gets its checked value updated, while
        // its name and desktop id keep their first-recorded values.
        if (submitList != null) {
            if (submitList.size() > 0) {
                boolean isAddSubmitList = false;
                for (ReadFeedbackBean readFeedbackBean : submitList) {
                    if (studentId == readFeedbackBean.getStudentId()) {
                        isAddSubmitList = true;
                        readFeedbackBean.setChecked(checked);
                        break;
                    }
                }
                if (!isAddSubmitList) {
                    addSubmit(studentId, checked, studentName);
                }
            } else {
                addSubmit(studentId, checked, studentName);
            }
        }
    }

    private void addSubmit(int studentId, int checked, String studentName) {
        ReadFeedbackBean readFeedbackBean = new ReadFeedbackBean();
        readFeedbackBean.setStudentId(studentId);
        readFeedbackBean.setChecked(checked);
        readFeedbackBean.setStudentName(studentName);
        // The desktop id is looked up once, when the student first submits, and is what
        // getCurclassSubmitCount filters on.
        readFeedbackBean.setDesktopId(DivisionClassManager.getInstance().getDesktopIdByStuId(studentId));
        submitList.add(readFeedbackBean);
    }

    /**
     * 获取当前面板总数
     */
    private int getSubmitCount() {
        int submitCount = 0;
        if (mCognitionAdapter != null) {
            List<MultiItemEntity> data = mCognitionAdapter.getData();
            if (data != null && data.size() > 0) {
                for (Object o : data) {
                    if (o instanceof ReadFeedbackBean) {
                        submitCount++;
                    }
                }
            }
        }
        return submitCount;
    }

    private void setSubmitCount(String deskTopId, int count) {
        // Only small-class mode creates divisionClassLayout, so this is a no-op otherwise.
        if (divisionClassLayout != null) {
            divisionClassLayout.setSubmitNum(deskTopId, count);
        }
    }
}
