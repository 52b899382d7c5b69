/*
 * Shows a teacher-side PDF material panel built on BaseProcessPdf, and supplies the ids of the
 * PDF, handwriting and page-number views. show() removes any previous panel, inflates the layout,
 * adds it over the given activity, and only then loads the PDF file. Beside the document sit a
 * student feedback list, a submitted/total statistic, and, in small-class mode, a class picker. A
 * hide button collapses the list and shows a floating button; clicking that button restores the
 * list and dismisses the float. updateLevel records each student's feedback in submitList,
 * refreshes the counts, and forwards the change to the adapter.
 */
package com.xh.pdfmaterial.tea.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.customview.ReadingTeaFloatLayout;
import com.xh.business_module.division_class.DivisionClassLayout;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.SmallStatisticView;
import com.xh.pdf_material_module.R;
import com.xh.pdfmaterial.common.BaseProcessPdf;
import com.xh.pdfmaterial.stu.bean.SubmitDetail;
import com.xh.pdfmaterial.tea.bean.ReadFeedbackBean;
import com.xh.pdfmaterial.tea.manager.TeaPdfMaterialManager;

import frame.utils.ViewUtil;
import frame.view.DirectRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PdfMaterialTeaLayout extends BaseProcessPdf {

    private final String TAG = PdfMaterialTeaLayout.class.getSimpleName();

    private BGARefreshLayout refreshView;
    private DirectRecyclerView mPdfRv;
    private StuCognitionAdapter mCognitionAdapter;
    private ViewGroup rlList;
    private ImageView ivHide;
    private SmallStatisticView smallStatisticView;
    private ReadingTeaFloatLayout mReadingTeaFloatLayout;
    private Chronometer tvTime;
    private List<ReadFeedbackBean> submitList = new ArrayList<>();
    private DivisionClassLayout divisionClassLayout = null;
    /**
     * Raw set of student ids already reported to the class layout, so each student adds to a
     * class's submit number only once.
     */
    private Set submitSet = new HashSet();

    @Override
    public int initPdfView() {
        return R.id.dpf_view_preview_office_word;
    }

    @Override
    public int initPdfHandWritingView() {
        return R.id.handWritingView;
    }

    @Override
    public int initPageNum() {
        return R.id.tv_page_num_preview_office_word;
    }

    public void init() {
        // contentView is inherited and must be set before initView, because super.initView and
        // every lookup below read it.
        contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity())
                .inflate(R.layout.pdf_material_tea_layout, null);
        initView();
    }

    @Override
    protected void initView() {
        // The base class sets up first, before this subclass looks up its own views.
        super.initView();
        refreshView = (BGARefreshLayout) contentView.findViewById(R.id.refresh_view);
        mPdfRv = (DirectRecyclerView) contentView.findViewById(R.id.recyclerView);
        rlList = (ViewGroup) contentView.findViewById(R.id.rl_list);
        smallStatisticView = contentView.findViewById(R.id.small_statistic_view);
        tvTime = contentView.findViewById(R.id.tv_time);
        tvTime.start();
        if (DivisionClassManager.getInstance().isSmallClass()) {
            divisionClassLayout = new DivisionClassLayout();
            divisionClassLayout.setSubmitType(true);
            //分班功能
            rlList = (ViewGroup) divisionClassLayout.register(rlList, new DivisionClassLayout.OnClassClickListener() {
                @Override
                public void onClassClick(ClassRoomShowBean item) {
                    if(mCognitionAdapter!=null){
                        mCognitionAdapter.setCurClassRoomShowBean(item);
                    }
                    setStatisticViewData();
                }

                @Override
                public void onScrollTop() {
                    if(mPdfRv!=null){
                        mPdfRv.scrollToPosition(0);
                    }
                }
            });
        }

        ivHide = contentView.findViewById(R.id.img_hide);
        // Collapses the list, calls the manager's hide, then puts up the floating button that can
        // bring the list back.
        ivHide.setOnClickListener(view -> {
            showLeft(false);
            TeaPdfMaterialManager.getInstance().hide();
            showFloatLayout();
        });

        initRecycleView();
    }

    @Override
    protected void onRender() {
    }

    public void showLeft(boolean isShow) {
        if (rlList != null) {
            // GONE rather than INVISIBLE, so the collapsed list takes no space.
            int i = isShow ? View.VISIBLE : View.GONE;
            rlList.setVisibility(i);
        }
    }

    private void hideFloatLayout() {
        if (mReadingTeaFloatLayout != null) {
            mReadingTeaFloatLayout.dismiss();
            // Nulling the field makes showFloatLayout build a new float next time rather than
            // reuse a dismissed one.
            mReadingTeaFloatLayout = null;
        }
    }

    private void showFloatLayout() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // An existing float is reused, but it is shown and given its click listener again on each
        // call.
        if (mReadingTeaFloatLayout == null) {
            mReadingTeaFloatLayout = new ReadingTeaFloatLayout(activity, R.drawable.selector_file_icon_float);
        }
        mReadingTeaFloatLayout.show(activity, (ViewGroup) activity.getContentView(), 0);
        mReadingTeaFloatLayout.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = v -> {
        // A click arriving too soon after the previous one is dropped, so a double tap cannot
        // toggle twice.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        showLeft(true);
        hideFloatLayout();
    };

    private void initRecycleView() {
        mCognitionAdapter = new StuCognitionAdapter();
        mPdfRv.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mPdfRv.setAdapter(mCognitionAdapter);
    }

    public void show(BaseActivity activity) {
        HLog.d(TAG, "PdfMaterialTeaLayout 开启 thread: "+Thread.currentThread().getName());
        // hide() first removes the old view, clears feedback, and dismisses any float, so repeated
        // show calls start clean.
        hide();
        init();
        ViewGroup root = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        ViewUtil.addView(root, contentView, ViewUtil.ViewLevel.MEDIUM);
        // Loading happens after the view is attached, once the PDF views found by initView are in
        // the hierarchy.
        loadPdfFile();
    }

    /**
     * Unlike init, this keeps the inflated views; a following show() inflates new ones anyway.
     */
    public void hide() {
        ViewUtil.removeFromParent(contentView);
        submitList.clear();
        submitSet.clear();
        hideFloatLayout();
    }

    public void showList(List data) {
        // Replaces the whole list shown by the adapter.
        mCognitionAdapter.setNewData(data);
    }

    public void updateLevel(int studentId, int checked, String studentName) {
        // submitList is updated before the counts are refreshed, so this student is already
        // included in them.
        updateSubmitData(studentId, checked, studentName);// 数据添加
        setClassData(studentId);
        mCognitionAdapter.updateLevel(studentId, checked, studentName);
    }


    public SubmitDetail getSubmitDetail() {
        // The manager builds the submit payload from the collected feedback entries.
        return TeaPdfMaterialManager.getInstance().getSubmitDetail(submitList);
    }

    private void setClassData(int sudentId) {
        //小班需要分班查询数据
        if (DivisionClassManager.getInstance().isSmallClass()) {
            setStatisticViewData();
            if (!submitSet.contains(sudentId)) {
                submitSet.add(sudentId);
                // The count passed is the size of the whole submitList at the moment this student
                // is first seen.
                setSubmitCount(DivisionClassManager.getInstance().getDesktopIdByStuId(sudentId), submitList.size());
            }
        } else {
            List studentInfoList = RelationManager.getInstance().getAllStudentClassItems();
            // The denominator is every student item known to RelationManager, whichever class they
            // are in.
            smallStatisticView.updateStatistics(submitList.size(), studentInfoList.size());
        }
    }

    /**
     * 设置小班讨论数据，数量默认直接全班和分班的讨论。默认显示全班的讨论
     */
    private void setStatisticViewData() {
        ClassRoomShowBean curClassRoomShowBean = mCognitionAdapter!=null?mCognitionAdapter.getCurClassRoomShowBean():null;

        // With no class selected, or with the beginning classroom's desktop selected, all
        // submissions are shown against that desktop's total.
        if(curClassRoomShowBean==null||ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId().equals(curClassRoomShowBean.getDeskTopId())){
            smallStatisticView.updateStatistics(submitList.size(), DivisionClassManager.getInstance().getTotalNumByDesktopId(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId()));
        }else {
            smallStatisticView.updateStatistics(getCurclassSubmitCount(), DivisionClassManager.getInstance().getTotalNumByDesktopId(curClassRoomShowBean.getDeskTopId()));
        }
    }

    /**
     * 获取当前里面已经提交的存在此班级里面的数据
     */
    private int getCurclassSubmitCount() {
        // Example: selected desktop "C" and submitList entries with desktop ids C, A, C give 2.
        // With the whole class selected it is simply the list size.
        int i = 0;
        ClassRoomShowBean curClassRoomShowBean = mCognitionAdapter!=null?mCognitionAdapter.getCurClassRoomShowBean():null;
        if(curClassRoomShowBean==null||ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId().equals(curClassRoomShowBean.getDeskTopId())){
            i = submitList.size();
        }else {
            if(submitList!=null&&submitList.size()>0){
                for (ReadFeedbackBean rfb:submitList) {
                    if(curClassRoomShowBean.getDeskTopId().equals(rfb.getDesktopId())){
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
        if(submitList!=null){
            if(submitList.size()>0){
                boolean isAddSubmitList = false;
                // One entry per student: a repeat updates only checked, and a new id is appended.
                for (ReadFeedbackBean readFeedbackBean:submitList) {
                    if(studentId==readFeedbackBean.getStudentId()){
                        isAddSubmitList = true;
                        readFeedbackBean.setChecked(checked);
                        break;
                    }
                }
                if(!isAddSubmitList){
                    addSubmit(studentId, checked, studentName);
                }
            }else {
                addSubmit(studentId, checked, studentName);
            }
        }
    }

    private void addSubmit(int studentId, int checked, String studentName) {
        ReadFeedbackBean readFeedbackBean = new ReadFeedbackBean();
        readFeedbackBean.setStudentId(studentId);
        readFeedbackBean.setChecked(checked);
        readFeedbackBean.setStudentName(studentName);
        // The desktop id is captured at first submission and later used to filter per-class
        // counts.
        readFeedbackBean.setDesktopId(DivisionClassManager.getInstance().getDesktopIdByStuId(studentId));
        submitList.add(readFeedbackBean);
    }

    private void setSubmitCount(String deskTopId, int count) {
        // Without small-class mode there is no class layout, so the count is not reported.
        if (divisionClassLayout != null) {
            divisionClassLayout.setSubmitNum(deskTopId, count);
        }
    }
}
