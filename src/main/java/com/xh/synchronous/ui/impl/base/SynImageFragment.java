/*
 * Shows a student's image answer pages in a swipeable pager, with a page indicator and a
 * final-score view. initView asks the presenter for either a collected answer (by favorite id) or
 * one student's answer (by task and student id). The presenter calls back initStudentAnswer,
 * initTeaDataLayout or initCollectDataLayoutByTea, which build a SynSimpleImageAdapter and hand
 * its page count to initPagerData to configure the pager. A download-complete message reloads the
 * material record from the local database. Empty hooks such as setPageChangeListener and
 * showMaterialInfo let subclasses add behaviour.
 */
package com.xh.synchronous.ui.impl.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.dbhelper.MaterialInfoDetailEntityDaoHelper;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.comm.inter.ILoadSuccessObserver;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.widget.IndicatorView;
import com.xh.simple.tea.weiget.FinalStudentScoreView;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.sync_module.R;
import com.xh.synchronous.base.BaseSynFragment;
import com.xh.synchronous.presenter.impl.SynSimpleTopicPresenter;
import com.xh.synchronous.ui.ISynSimpleTopicView;
import com.xh.synchronous.weiget.SynImagePagerViewGroup;
import com.xh.synchronous.weiget.SynSimpleImageAdapter;

import java.util.Collections;
import java.util.List;

public class SynImageFragment extends BaseSynFragment<ISynSimpleTopicView, SynSimpleTopicPresenter> implements ISynSimpleTopicView, ILoadSuccessObserver {

    protected FrameLayout mFlContent;
    protected IndicatorView mIndicatorView;
    protected ViewPagerSlide mViewPagerSlide;
    protected SynSimpleImageAdapter mSimpleCorrectAdapter;

    /**
     * Task id from the bundle; it keys the presenter query, the adapters, the material database
     * lookups and the download-complete check.
     */
    protected String mTaskId;
    /**
     * Initially the student id from the bundle, then replaced by the user id returned in
     * initStudentAnswer.
     */
    protected int mSynStuId;
    protected int mStudentScore;
    protected String mFavoId;
    protected int mSynchronousType;
    /**
     * Size of the drawing area from the bundle, passed unchanged to every adapter built here.
     */
    protected int mAreaWidth;
    protected int mAreaHeight;
    protected int mPageSize;

    /**
     * Read from the client role; it is passed to the presenter and the adapters, and when false it
     * blocks swiping between pages.
     */
    protected boolean mIsTeacher;

    private RelativeLayout rlViewpager;
    protected boolean mIsFromCollect;
    private int mFilterType;
    private int mSortTag;

    /**
     * Starts from the bundle flag and is only ever raised to true here, by setFinalScoreText.
     */
    protected boolean mReplyIsChange;

    protected MaterialInfoEntity material;


    protected FinalStudentScoreView mStudentScoreView;

    @Override
    public int layoutId() {
        return R.layout.fragment_syn_simple_image;
    }

    @Override
    protected void getBundleData() {
        // Without arguments every field keeps its default: null strings, zero ints and false
        // flags.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            mSynStuId = bundle.getInt("student_id");
            mSynchronousType = bundle.getInt("synchronousType");
            mIsFromCollect = bundle.getBoolean("is_from_collect");
            mFavoId = bundle.getString("simple_favoid");
            mAreaWidth = bundle.getInt("syn_area_width");
            mAreaHeight = bundle.getInt("syn_area_height");
            mReplyIsChange = bundle.getBoolean("reply_change");
            // Filter and sort default to 0 when the keys are absent and are only forwarded to the
            // presenter.
            mFilterType = bundle.getInt("simple_filter_type", 0);
            mSortTag = bundle.getInt("simple_sort_tag", 0);
        }

        mIsTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
    }

    @Override
    public void initView() {
        mFlContent = mRootView.findViewById(R.id.fl_syn_image_simple_topic);
        mIndicatorView = (IndicatorView) mRootView.findViewById(R.id.indicator_synchronous_simple_correct_pager);
        mViewPagerSlide = (ViewPagerSlide) mRootView.findViewById(R.id.vp_synchronous_simple_correct_pager);
        rlViewpager = (RelativeLayout) mRootView.findViewById(R.id.rl_viewpager);

        mStudentScoreView = mRootView.findViewById(R.id.cssv_handwriting_score_sync);

        // The first query passes isFirstLoad true; later reloads through
        // querySingleStudentAnswer(int) pass false.
        querySingleStudentAnswer(0, true);

        //收藏
        if (mIsFromCollect) {
            // Collected answers also start a service that restores the cached notes for this task
            // and favorite id.
            StartServiceHelper.getInstance().startCollectRecoverNoteCacheService(mTaskId, mFavoId, mIsFromCollect);
        }
    }

    @Override
    public SynSimpleTopicPresenter initPresenter() {
        return new SynSimpleTopicPresenter();
    }

    /**
     * 查询某个学生的作答数据
     */
    private void querySingleStudentAnswer(int type, boolean isFirstLoad) {
        // Collect mode ignores the type and the student id and queries by favorite id only.
        if (mIsFromCollect) {
            presenter.queryCollectStudentAnswer(mIsTeacher, mFavoId, isFirstLoad);
        } else {
            // The final argument is true only when mSynchronousType is 7.
            presenter.querySingleStudentAnswer(mIsTeacher, mTaskId, mSynStuId, mFilterType, mSortTag, type, isFirstLoad,
                    mSynchronousType == 7);

        }
    }

    @Override
    public void querySingleStudentAnswer(int type) {
        querySingleStudentAnswer(type, false);
    }

    /**
     * Hook run at the end of initPagerData, after the new adapter has been attached.
     */
    protected void setPageChangeListener() {

    }

    @Override
    public void initStudentAnswer(boolean isFromDatabase, List<SimpleAnswerInfoBean> list, int userId, String sheetId, String studentCode, boolean hasResult, int studentScore) {
        // The previous adapter's strokes are cleared before it is replaced, so a reload starts
        // from empty pages.
        if (mSimpleCorrectAdapter != null) {
            mSimpleCorrectAdapter.clearStrokes();
        }
        mSimpleCorrectAdapter = new SynSimpleImageAdapter(getContext(), mAreaWidth, mAreaHeight, isFromDatabase,
                list, mIsTeacher,  mTaskId, mViewPagerSlide, this);
        // list.size() is read here, so a null list throws before the student id is stored.
        initPagerData(list.size());
        // Stored after the adapter is built, so the next querySingleStudentAnswer uses the id
        // returned by the presenter.
        mSynStuId = userId;

        mStudentScore = studentScore;
    }

    public void firstFitImageToWidth(){
        // Reads the pager child at the current item's position; when no child exists there, the
        // method returns without fitting.
        int adapterIndex = mViewPagerSlide.getCurrentItem();
        SynImagePagerViewGroup currentSynPageViewGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(adapterIndex);
        if (currentSynPageViewGroup == null) {
            return;
        }
        currentSynPageViewGroup.firstFitImageToWidth();
    }


    public Bitmap getViewPagerBitmap() {
        // Before initView the layout is null and no bitmap is produced.
        if (null != rlViewpager) {
            return ScreenshotViewUtil.getInstance().saveViewToBitmap(rlViewpager);
        }
        return null;
    }

    @Override
    public void setScratchVisible(boolean alerted) {

    }

    protected void initPagerData(int listSize) {
        mPageSize = listSize;
        mIndicatorView.setTotalCount(mPageSize);
        // The offscreen limit equals the page count, so every page stays retained, e.g. 5 pages
        // keep all 5 view groups alive.
        mViewPagerSlide.setOffscreenPageLimit(mPageSize);
        mViewPagerSlide.setAdapter(mSimpleCorrectAdapter);
        mViewPagerSlide.setCurrentItem(0);
        mIndicatorView.setSelectedIndex(0);

        // Only the teacher client can swipe; students stay on the page set by the code.
        mViewPagerSlide.setNoScroll(!mIsTeacher);

        // The page count is passed, because the child count may not yet reflect every page
        // right after setAdapter.
        OnHandsUpStatusHelper.getInstance().setPageChange(0, mPageSize);

        setPageChangeListener();
    }

    @Override
    public List<SyncHandWritingView> getHandWritingViewList() {
        // Any failure, such as no child at the current position or a child of another type, falls
        // back to the base class list.
        try {
            SynImagePagerViewGroup synImagePagerViewGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(mViewPagerSlide.getCurrentItem());
            SyncHandWritingView handWritingView = synImagePagerViewGroup.getCurrentWriteHandWritingView();
            return Collections.singletonList(handWritingView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getHandWritingViewList();
    }

    @Override
    public void onImageLoadSuccess() {

    }

    @Override
    public void initTeaDataLayout(MaterialInfoEntity entity) {
        this.material = entity;
        // Detail rows come from the local database by task id; a null result leaves the pager
        // untouched.
        List<MaterialInfoDetailEntity> list = MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId);
        if (list != null) {
            // The first call builds the adapter and the pager; later calls only update the images
            // in the existing adapter, keeping the current page.
            if (mSimpleCorrectAdapter == null) {
                mSimpleCorrectAdapter = new SynSimpleImageAdapter(getContext(), mAreaWidth, mAreaHeight,
                        mIsTeacher, mTaskId, list, mViewPagerSlide, this);
                for (int i = 0; i < mSimpleCorrectAdapter.getGroupSparseArray().size(); i++) {
                    SynImagePagerViewGroup viewGroup = mSimpleCorrectAdapter.getGroupSparseArray().get(mSimpleCorrectAdapter.getGroupSparseArray().keyAt(i));
                    // Every page group waits for its animation to finish unless mSynchronousType
                    // is 7.
                    viewGroup.needWaitAnimFinish(mSynchronousType != 7);
                }
                initPagerData(list.size());
            } else {
                mSimpleCorrectAdapter.updateMaterialImageData(list);
            }
        }
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity entity) {

    }

    @Override
    public void reLoadDataFailed() {
        // A failed reload closes the host activity when the fragment is still attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void initCollectDataLayoutByTea(CollectAnswerBean answerBean) {
        // A null image list leaves any existing adapter and pager unchanged.
        List<CollectStuAnswer> bookPages = answerBean.getImages2();

        if (bookPages != null) {
            mSimpleCorrectAdapter = new SynSimpleImageAdapter(mTaskId, mAreaWidth, mAreaHeight,
                    getContext(), bookPages, mIsTeacher, mViewPagerSlide, this);
            initPagerData(bookPages.size());
        }
    }

    @Override
    public void onMsgEvent(String msgId, Object event) {
        super.onMsgEvent(msgId, event);
        if ("online_handwriting_download_complete".equals(msgId)) {
            // The event is cast to String and only a message for this task is handled.
            if (TextUtils.equals(mTaskId, (String) event)) {
                MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                if (materialInfoEntity != null) {
                    // Type 7 rebuilds the pager from the stored material; other types go to
                    // showMaterialInfo, which does nothing in this class.
                    if (mSynchronousType == 7) {
                        initTeaDataLayout(materialInfoEntity);
                    } else {
                        showMaterialInfo(materialInfoEntity);
                    }
                }
            }
        }
    }

    @Override
    public void setFinalScoreText(int studentScore, boolean replyIsChange) {
        // The flag only latches on; a false argument never clears an earlier change.
        if(replyIsChange) {
            mReplyIsChange = true;
        }
        mStudentScore = studentScore;
        // A score of 0 or below hides the score view; the text is set either way.
        mStudentScoreView.setVisibility(studentScore <= 0 ? View.GONE : View.VISIBLE);
        mStudentScoreView.setScoreText(studentScore);
    }

    @Override
    public void setClickAndWriteEnable(boolean typeEnable, boolean handWritingNeedSync) {

    }

    @Override
    public void notifyTeaComeIn() {

    }

    @Override
    public void notifyStuSyn(boolean isSyn) {

    }
}
