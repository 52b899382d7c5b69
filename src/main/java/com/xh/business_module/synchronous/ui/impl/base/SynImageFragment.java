/*
 * Base fragment that shows a pager of canvas images for a screen-sharing task, used both by
 * teachers and by students. Arguments give the task, student, sync type, role, favourites source
 * and canvas size. initView starts loading through getSynStuAnswer, which asks the presenter for
 * either favourites data or answer data. The presenter answers through the initStuDataLayout,
 * initTeaDataLayout or initCollectDataLayoutByTea callbacks, each of which fills a
 * SynSimpleImageAdapter and wires it into the pager through initPagerData. A handwriting
 * download-complete event for the same task reloads material from the local database.
 */
package com.xh.business_module.synchronous.ui.impl.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.xh.business_module.R;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.synchronous.presenter.impl.SynImagePresenter;
import com.xh.business_module.synchronous.ui.ISynImageView;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.base.BaseFragment;
import com.xh.common.widget.IndicatorView;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.tea.adapter.SynSimpleImageAdapter;

import java.util.List;

/**
 * @Describe 画布投屏基类
 */
public class SynImageFragment
        extends BaseFragment<ISynImageView, SynImagePresenter>
        implements ISynImageView {

    protected String mTaskId;//任务id
    /**
     * getSynStuAnswer overwrites this, so the id from the arguments is only the first student
     * loaded.
     */
    private int mSynStuId;//同步投屏的学生id
    private boolean mIsTeacher;

    protected ViewPagerSlide mViewPager;
    protected IndicatorView mIndicatorView;
    protected SynSimpleImageAdapter mSimpleCorrectAdapter;

    //投屏类型
    private int mSynchronousType;

    /**
     * 是否来自收藏夹
     */
    private boolean mIsFromCollect;
    private String mFavoId;
    /**
     * 画布宽高
     */
    private int mAreaWidth;
    private int mAreaHeight;

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            mSynStuId = bundle.getInt("student_id");
            mSynchronousType = bundle.getInt("synchronousType");
            mIsTeacher = bundle.getBoolean("isTeacher");
            mIsFromCollect = bundle.getBoolean("is_from_collect");
            mFavoId = bundle.getString("simple_favoid");
            mAreaWidth = bundle.getInt("syn_area_width");
            mAreaHeight = bundle.getInt("syn_area_height");
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_syn_simple_image;
    }

    @Override
    public void initView() {
        mIndicatorView = mRootView.findViewById(R.id.indicator_synchronous_simple_correct_pager);
        mViewPager = mRootView.findViewById(R.id.vp_synchronous_simple_correct_pager);
        getSynStuAnswer(mSynStuId, true);
    }

    @Override
    public SynImagePresenter initPresenter() {
        return new SynImagePresenter();
    }

    /**
     * 获取答题列表
     */
    public void getSynStuAnswer(int lastStuId, boolean hasNotify) {
        // Strokes left on the current adapter are cleared before the new data is requested. On the
        // first call there is no adapter yet, so nothing is cleared.
        if (mSimpleCorrectAdapter != null) {
            mSimpleCorrectAdapter.clearStrokes();
        }
        mSynStuId = lastStuId;
        // The favourites path loads by favourite id only; the task, student and sync type are not
        // passed to the presenter.
        if (mIsFromCollect) {
            presenter.getCollectListByTea(mIsTeacher, mFavoId, hasNotify);
        } else {
            presenter.getStudentAnswer(mIsTeacher, mTaskId, mSynStuId, hasNotify, mSynchronousType);
        }
    }

    @Override
    public void initStuDataLayout(List<SimpleAnswerInfoBean> simpleAnswerList) {
        // Always builds a new adapter and resets the pager; simpleAnswerList must not be null,
        // because its size is read.
        mSimpleCorrectAdapter = new SynSimpleImageAdapter(getContext(), mAreaWidth, mAreaHeight, simpleAnswerList, mIsTeacher, mTaskId);
        initPagerData(simpleAnswerList.size());
    }

    private void initPagerData(int size) {
        mIndicatorView.setTotalCount(size);
        // The offscreen limit equals the page count, so the pager keeps every page alive once it
        // has been created.
        mViewPager.setOffscreenPageLimit(size);
        mViewPager.setAdapter(mSimpleCorrectAdapter);
        mViewPager.setCurrentItem(0);
        mIndicatorView.setSelectedIndex(0);
        // Students cannot swipe between pages; only teachers can.
        mViewPager.setNoScroll(!mIsTeacher);
        setPageChangeListener();
    }

    @Override
    public void initTeaDataLayout(MaterialInfoEntity mMaterialInfoEntity) {
        List<MaterialInfoDetailEntity> mMaterialList = mMaterialInfoEntity.getImages();
        if (mMaterialList != null) {
            // The first material load builds the adapter and pager. Later loads, such as after a
            // download completes, only update the image data, so the current page and its listener
            // stay in place.
            if (mSimpleCorrectAdapter == null) {
                mSimpleCorrectAdapter = new SynSimpleImageAdapter(getContext(), mAreaWidth, mAreaHeight, mIsTeacher, mTaskId, mMaterialList);
                initPagerData(mMaterialList.size());
            } else {
                mSimpleCorrectAdapter.updateMaterialImageData(mMaterialList);
            }
        }
    }

    @Override
    public void notifyStuSyn(boolean hasNotify) {

    }

    @Override
    public void notifyTeaComeIn() {

    }

    @Override
    public void reLoadDataFailed() {
        // If loading fails, the hosting activity is closed; when the fragment is detached there is
        // nothing to close.
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public void setScratchVisible(boolean visible) {

    }

    protected void setPageChangeListener() {

    }

    @Override
    public void initCollectDataLayoutByTea(CollectAnswerBean data) {
        List<CollectStuAnswer> images = data.getImages2();
        if (images != null) {
            // Data without a second image list leaves the pager unchanged.
            mSimpleCorrectAdapter = new SynSimpleImageAdapter(mTaskId, mAreaWidth, mAreaHeight, getContext(), images, mIsTeacher);
            initPagerData(images.size());
            return;
        }
    }

    @Override
    public void onMsgEvent(String action, Object o) {
        super.onMsgEvent(action, o);
        if ("online_handwriting_download_complete".equals(action)) {
            //下载完成 需要查看是否为当前任务
            String taskIdForMsgEvent = (String) o;
            // Only downloads for this fragment's non-empty task id are handled, and the material
            // is then re-read from the database by task id.
            if (!TextUtils.isEmpty(mTaskId) && mTaskId.equals(taskIdForMsgEvent)) {
                MaterialInfoEntity materialInfoEntityByTaskId = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                if (materialInfoEntityByTaskId != null) {
                    if (mSynchronousType == 7) {
                        initTeaDataLayout(materialInfoEntityByTaskId);
                    } else {
                        showMaterialInfo(materialInfoEntityByTaskId);
                    }
                }
            }
        }
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity materialInfoEntityByTaskId) {

    }
}
