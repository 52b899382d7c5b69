/*
 * Drives the teacher's side of a synchronized image task. It manages a sliding pager of
 * SynImagePagerViewGroup pages and keeps the page indicator, page selection and the activity's
 * handwriting tools in step with the page shown. It pushes page state (strokes, scroll, scale,
 * scratch-paper visibility) and the student's final score out through SynChannelManager. When a
 * recordListener is set, it also relays page, image, stroke and scale events to it. Handwriting
 * callbacks arriving through onMsgEvent set dirty flags, and those flags decide what saveImageNote
 * and saveLocalReplyCache persist or upload.
 */
package com.xh.synchronous.ui.impl.tea;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.notemanager.bean.RecoverNoteCache;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.StudentScoreChannelBean;
import com.xh.business_module.synchronous.bean.SynScaleInfoBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.upload.manager.ScreenshotManager;
import com.xh.comm.bean.channel.SynScratchPaperVisible;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.IndicatorView;
import com.xh.synchronous.manager.MicroRecordManager;
import com.xh.synchronous.manager.SaveAnswerNoteManager;
import com.xh.synchronous.ui.impl.SynTeaActivity;
import com.xh.synchronous.ui.impl.base.SynImageFragment;
import com.xh.synchronous.weiget.SynImagePagerViewGroup;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself both as the pager's page-change listener and as its scroll listener in
 * setPageChangeListener. Every pager child is cast to SynImagePagerViewGroup throughout.
 */
public class SynTeaImageFragment extends SynImageFragment implements ViewPager.OnPageChangeListener, ViewPagerSlide.OnViewPagerScrollListener {

    /**
     * Set by saveImagePageChange for main-layer strokes; nothing in this class resets it, so once
     * true it stays true for this fragment.
     */
    private boolean mIsNoteChange;
    /**
     * Draft (scratch-paper) counterpart of mIsNoteChange; when true it also makes saveImageNote
     * rewrite every page's main strokes.
     */
    private boolean mIsDraftChange;
    /**
     * Starts true. While true, selecting a page broadcasts that page's state to students; setLock
     * also pushes the value into every attached page.
     */
    private boolean lock = true;
    /**
     * Only set to true, and only when the material has a non-empty image list; otherwise it keeps
     * its previous value.
     */
    private boolean mIsHasMaterial;//标识图片资源列表是否有返回
    private int mMaterialPageSize;//资源页数
    /**
     * Null until setRecordListener is called; every use in this class is guarded, so recording
     * hooks are skipped while it is null.
     */
    private MicroRecordManager.IRecordListener recordListener;

    private static final String TAG = "SynTeaImageFragment";


    @Override
    public void sendPageAnswerInfo(String stuId) {
        // call() assembles the current page's state and sends it. onResult ignores the empty
        // string that call() returns.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                // An exception here, such as from a missing current child, is printed and
                // swallowed, so the score step below still runs.
                try {
                    int currentItem = mViewPagerSlide.getCurrentItem();
                    SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(currentItem);
                    ChannelPageInfoBean channelPageInfoBean = new ChannelPageInfoBean(mTaskId, false,
                            currentItem,
                            viewPagerGroup.getHandWritingStokes(),
                            viewPagerGroup.getScrollX(),
                            viewPagerGroup.getScrollY(),
                            viewPagerGroup.isScratchPaperVisible(),
                            viewPagerGroup.getScratchHandWritingStokes());
                    // Scale and image ratio are set after construction, so receivers get zoom and
                    // aspect along with strokes, scroll offsets and scratch data.
                    channelPageInfoBean.setScaleBean(viewPagerGroup.getScaleBean());
                    channelPageInfoBean.setImageRatioBean(viewPagerGroup.getImageRatioBean());
                    SynChannelManager.getInstance().sendOnePageInfo(channelPageInfoBean, stuId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The final score goes only when mSynchronousType is 8, to the same stuId as the
                // page info.
                if (mSynchronousType == 8) {
                    SynChannelManager.getInstance().teacherSendOneStudentFinalScore(new StudentScoreChannelBean(mTaskId, mSynStuId,
                            mStudentScore), stuId);
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
            }
        }.execute();
    }

    @Override
    public void initView() {
        super.initView();
        setPageChangeListener();
    }

    /**
     * 发送当前页的缩放参数
     */
    public void sendScale() {
        int currentItem = mViewPagerSlide.getCurrentItem();
        // The current child can be absent, for example before pages are created; in that case
        // nothing is sent.
        SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(currentItem);
        if(viewPagerGroup!=null){
            viewPagerGroup.sendScale2();
        }
    }

    /**
     * Stores the flag for onPageSelected and applies it to each attached page; the cast assumes
     * every child is a SynImagePagerViewGroup.
     */
    public void setLock(boolean lock) {
        this.lock = lock;
        for (int i = 0; i < mViewPagerSlide.getChildCount(); i++) {
            SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(i);
            viewPagerGroup.setLock((lock));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Forwards the scrolling state to the current page only; other pages keep whatever state they
     * last received.
     */
    public void setScrolling(boolean isScrolling){
        int currentItem = mViewPagerSlide.getCurrentItem();
        SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(currentItem);
        if (viewPagerGroup != null){
            viewPagerGroup.setScrolling(isScrolling);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Called before the try block, so the hands-up helper learns of the new page even if the
        // UI updates below throw.
        OnHandsUpStatusHelper.getInstance().setPageChange(position, mPageSize);

        try {
            mIndicatorView.setSelectedIndex(position);
            // Exactly one child matches position. That page is fitted to width, marked selected,
            // gets its handwriting tool rebound without delay and, when lock is true, has its
            // state broadcast. All other pages are deselected.
            for (int j = 0; j < mViewPagerSlide.getChildCount(); j++) {
                SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(j);
                if (j == position) {
                    viewPagerGroup.firstFitImageToWidth();
                    viewPagerGroup.setSelected(true);
                    resetHandwritingTool(position, false);
                    if (lock) {
                        sendPageAnswerInfo(null);
                    }
                } else {
                    viewPagerGroup.setSelected(false);
                }
            }
            // Runs after the selection loop so the listener reads the newly selected page's scale.
            callPageSelect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调翻页
     */
    private void callPageSelect() {
        // Rebinds the recorder to the current page's views, reports the page index, then reports
        // the page's scale. Argument order is (ratioX, ratioY, scale, page).
        if (null != recordListener) {
            int currentItem = mViewPagerSlide.getCurrentItem();
            SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(currentItem);
            bindHandWritingView(viewPagerGroup);
            recordListener.onPageChange(currentItem);
            SynScaleInfoBean scaleBean = viewPagerGroup.getScaleBean();
            recordListener.onScaleChange(scaleBean.getRatioX(), scaleBean.getRatioY(),
                    scaleBean.getScale(), currentItem);
        }
    }

    /**
     * Gives each attached page its own callback. pageIndex is captured per iteration, so every
     * event reports the page it came from.
     */
    private void setUpPageRecordListener() {
        if (null == recordListener) {
            return;
        }
        for (int i = 0; i < mViewPagerSlide.getChildCount(); i++) {
            SynImagePagerViewGroup pvGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(i);
            final int pageIndex = i;
            final SynImagePagerViewGroup viewGroup = pvGroup;
            pvGroup.setStateChangeListener(new SynImagePagerViewGroup.ImageStateListener() {
                @Override
                public void onImageLoad(Bitmap bmImageFile, Rect handRect) {
                    recordListener.onPageImageLoad(bmImageFile, handRect, pageIndex);
                }

                @Override
                public void onStrokeLoad(String strokes) {
                    // Routing depends on scratch visibility at the moment strokes load. If the
                    // scratch paper is shown, they count as draft strokes; otherwise they count as
                    // main strokes.
                    if (viewGroup.isScratchPaperVisible()) {
                        recordListener.onDraftStrokeLoad(strokes, pageIndex);
                    } else {
                        recordListener.onStrokeLoad(strokes, pageIndex);
                    }
                }

                @Override
                public void onScaleChange(float scale, float ratioX, float ratioY) {
                    recordListener.onScaleChange(ratioX, ratioY, scale, pageIndex);

                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any scroll state change cancels an in-progress geometry shape on both the main layer and
        // the scratch layer of the current page.
        SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(mViewPagerSlide.getCurrentItem());
        viewPagerGroup.getHandWritingView().cancelGeometryView();
        viewPagerGroup.getTeaHandWritingScratch().cancelGeometryView();

    }

    @Override
    protected void setPageChangeListener() {
        // Both registrations are needed: page changes arrive through onPageSelected and
        // onPageScrollStateChanged, and drag feedback comes through the scroll listener.
        mViewPagerSlide.addOnPageChangeListener(this);
        mViewPagerSlide.addScrollListener(this);
    }

    @Override
    public void initTeaDataLayout(MaterialInfoEntity materialInfo) {
        super.initTeaDataLayout(materialInfo);
        // Rebinds page 0's tool after a 1000 ms delay, giving the pages time to be created.
        resetHandwritingTool(0, true);
    }

    @Override
    protected void initPagerData(int size) {
        super.initPagerData(size);
        // With a listener, the recorder is bound to the current page's views before onDataInit and
        // onPageChange. Per-page callbacks are attached last.
        if(null!=recordListener){
            int currentItem = mViewPagerSlide.getCurrentItem();
            SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(currentItem);
            bindHandWritingView(viewPagerGroup);
            recordListener.onDataInit();
            recordListener.onPageChange(currentItem);
            setUpPageRecordListener();
        }

        // The indicator is sized by mPageSize; tapping an index moves the pager there, which in
        // turn triggers onPageSelected.
        mIndicatorView.setTotalCount(mPageSize, new IndicatorView.IIndicatorClickObserver() {
            @Override
            public void onIndicatorClick(int selectIndex) {
                mViewPagerSlide.setCurrentItem(selectIndex);
            }
        });
    }

    /**
     * The main view is always reported. The draft view is reported only while scratch paper is
     * visible, so hiding it leaves the listener's previous draft view untouched.
     */
    private void bindHandWritingView(SynImagePagerViewGroup viewPagerGroup) {
        recordListener.onHandWritingChange(viewPagerGroup.getHandWritingView());
        if (viewPagerGroup.isScratchPaperVisible()) {
            recordListener.onDraftHandWritingChange(viewPagerGroup.getTeaHandWritingScratch());
        }
    }

    public void recordHandWritingClear() {
        // Tells the listener which layer was cleared: true means the scratch layer of the current
        // page.
        if (null != recordListener)
            recordListener.onClearStroke(isScratchVisible());

    }

    @Override
    public void initStudentAnswer(boolean isLocalDatabase, List<SimpleAnswerInfoBean> answerInfoBeanList, int stuId, String stuName, String className, boolean isShowFinalScore, int finalScore) {
        super.initStudentAnswer(isLocalDatabase, answerInfoBeanList, stuId, stuName, className, isShowFinalScore, finalScore);
        // Stored before setFinalScoreText runs below, so sendPageAnswerInfo later sends the same
        // score.
        mStudentScore = finalScore;
        resetHandwritingTool(0, true);
        if (getActivity() != null) {
            ((SynTeaActivity) getActivity()).setStudentInfo(stuId, stuName, className, isShowFinalScore, finalScore);
        }
        // The false flag is passed to the base method; this override then broadcasts the score to
        // all students.
        setFinalScoreText(finalScore, false);
    }

    @Override
    public void initCollectDataLayoutByTea(CollectAnswerBean collectStuAnswer) {
        super.initCollectDataLayoutByTea(collectStuAnswer);
        resetHandwritingTool(0, true);
    }

    @Override
    public void showMaterialInfo(final MaterialInfoEntity materialInfo) {
        // Without an attached activity, nothing is shown and no material counters change.
        if (getActivity() == null) {
            return;
        }
        final SynTeaActivity synTeaActivity = (SynTeaActivity) getActivity();
        if (materialInfo != null) {
            synTeaActivity.showMaterialInfo(materialInfo);
            List<MaterialInfoDetailEntity> images = materialInfo.getImages();
            // A null or empty image list leaves mIsHasMaterial and mMaterialPageSize unchanged.
            if (images != null && images.size() > 0) {
                mIsHasMaterial = true;
                mMaterialPageSize = images.size();
            }
        }
    }

    @Override
    public void bindingToToggleView(boolean isShowMaterial, GestureFrameLayout gestureFrameLayout, List<HandWritingView> handWritingViews) {

    }

    @Override
    public void setScratchVisible(boolean visible) {
        // Toggles scratch paper only on the current page. Nothing is rebound or broadcast when the
        // pager or that page is absent.
        if (mViewPagerSlide == null)
            return;
        int currentItem = mViewPagerSlide.getCurrentItem();
        SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(currentItem);
        if(viewPagerGroup!=null){
            viewPagerGroup.setScratchPaperVisible(visible);
            // Rebinding comes before onDraftHandWiringVisible, so a newly shown draft view is
            // registered before the listener learns it is visible.
            if (null != recordListener) {
                bindHandWritingView(viewPagerGroup);
                recordListener.onDraftHandWiringVisible(visible);
            }
            // Broadcasts the new visibility with the task id and 0-based page index.
            SynScratchPaperVisible scratchPaperVisible = new SynScratchPaperVisible(mTaskId, currentItem, visible);
            SynChannelManager.getInstance().sendScratchPaperVisible(scratchPaperVisible);
        }
    }

    public boolean isScratchVisible() {
        int currentItem = mViewPagerSlide.getCurrentItem();
        SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(currentItem);
        // Reports false when there is no current page.
        if(viewPagerGroup==null) return false;
        return  viewPagerGroup.isScratchPaperVisible();
    }

    /**
     * Only marks a dirty flag: true for draft strokes, false for main strokes.
     */
    public void saveImagePageChange(int currentPage, boolean isDraftNote) {
        if (isDraftNote) {
            mIsDraftChange = true;
        } else {
            mIsNoteChange = true;
        }
    }

    public void saveImageNote() {
        // Collection views are never saved through this path.
        if (mIsFromCollect) {
            return;
        }
        // If either flag is set, every page's main strokes are queued. Page numbers are 1-based:
        // with 3 pages, calls go out for pages 1, 2 and 3.
        if (mIsNoteChange || mIsDraftChange) {
            for (int i = 0; i < mViewPagerSlide.getChildCount(); i++) {
                SynImagePagerViewGroup imagePagerViewGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(i);
                presenter.saveImagePageChange(i + 1, imagePagerViewGroup.getHandWritingStokes(), false);
            }
        }
        // Draft strokes are queued only when drafts changed, again 1-based, so a draft edit on 3
        // pages produces 6 queued saves in all.
        if (mIsDraftChange) {
            //保存草稿
            for (int i = 0; i < mViewPagerSlide.getChildCount(); i++) {
                SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(i);
                presenter.saveImagePageChange(i + 1, viewPagerGroup.getTeaHandWritingScratch().getStrokes(), true);

            }
        }
        // Runs whenever the method gets past the collect check, even if nothing was queued.
        presenter.saveImageNote(mTaskId, material);
    }


    public void changeStuAnswer(SynchronousBean synchronousBean) {
        // The reply flag is cleared first, even if the method returns early below.
        mReplyIsChange = false;
        List<String> replyStrokesList = new ArrayList<>();
        SynImagePagerViewGroup synImagePagerViewGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(mViewPagerSlide.getCurrentItem());
        if(synImagePagerViewGroup == null) return;
        // The current page's zoom and pan are reset before its reply is read.
        synImagePagerViewGroup.getGestureFrameLayout().getController().resetState();
        SimpleAnswerUrlBean urlBean = synImagePagerViewGroup.getAnswerUrlBean();
        // Only the current page's reply is loaded, so the list always has exactly one entry.
        replyStrokesList.add(mSimpleCorrectAdapter.loadReply(urlBean));

        synchronousBean.setUnSendReplyStrokesList(replyStrokesList);
        synchronousBean.setSimpleScore(mStudentScore);
        synchronousBean.setImageRatioBean(synImagePagerViewGroup.getImageRatioBean());

    }

    public void saveCollectStroke() {
        // Runs only when mSynchronousType is 8.
        if (mSynchronousType != 8) {
            return;
        }
        for (int i = 0; i < mViewPagerSlide.getChildCount(); i++) {
            SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(i);
            HandWritingView handWritingView = viewPagerGroup.getHandWritingView();
            // Unlike saveImageNote, the page index here is 0-based.
            SaveAnswerNoteManager.saveCollectNote(mTaskId, mFavoId, handWritingView.getStrokes(), i);
        }
        LogUtils.e("cb", "mAreaHeight:" + mAreaHeight + "___mAreaWidth:" + mAreaWidth);
        // The upload service starts after every page's note has been saved, so it receives the
        // full set.
        StartServiceHelper.getInstance().startCollectStopSyncUploadCacheService(mTaskId, mFavoId, ClassRoomConfig.getInstance().getClassroomName(), mAreaHeight, mAreaWidth, mIsFromCollect);
    }

    @Override
    public void saveLocalReplyCache(final boolean isSaveAndSendReply, int taskProgress) {
        // Only mSynchronousType 8 saves a reply cache; other types return without posting the end
        // message.
        if (mSynchronousType != 8) {
            return;
        }
        HLog.d(TAG, "saveLocalReplyCache: isNoteChange=" + mIsNoteChange + " isDraftChange=" + mIsDraftChange + " isSaveAndSendReply=" + isSaveAndSendReply + " nextTag=" + taskProgress  );

        // Any of the three change flags triggers a full reply save. Otherwise the upload-end
        // message is posted at once, so onMsgEvent still reaches querySingleStudentAnswer for
        // progress 1 or 2.
        if (mIsNoteChange || mIsDraftChange || mReplyIsChange) {
            List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexArr = new ArrayList<>();
            for (int i = 0; i < mViewPagerSlide.getChildCount(); i++) {
                SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(i);
                // Pages with no index bean for the current student are skipped, so indexArr can be
                // shorter than the page count.
                TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean = viewPagerGroup.getIndexBean(mSynStuId);
                if (null != indexesBean) {
                    indexArr.add(indexesBean);
                }
            }
            // The thumbnail always comes from the first child. If it is absent or the activity is
            // detached, no save is requested.
            final SynImagePagerViewGroup synImagePagerViewGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(0);
            if (null != synImagePagerViewGroup) {
                View view = synImagePagerViewGroup.getThumbView();
                if (getActivity() != null) {
                    presenter.saveThumbnailPath(isSaveAndSendReply,
                            taskProgress, view, ((SynTeaActivity) getActivity()).getFinalScore(), indexArr,mSynStuId);
                }
            }
        } else {
            ContextMessage.sendMsg("action_teacher_syn_single_upload_reply_files_end", taskProgress);
        }

    }

    @Override
    public void onMsgEvent(String action, Object data) {
        // The base class handles the event first; the branches below add the teacher-side
        // behaviour.
        super.onMsgEvent(action, data);
        if ("recover_note_cache_success".equals(action)) {
            //恢复笔记
            for (int i = 0; i < mViewPagerSlide.getChildCount(); i++) {
                StartServiceHelper.getInstance().startCollectRecoverOnePageNoteService(mTaskId
                        , mFavoId, i, false,mIsFromCollect);
            }
        } else if ("recover_current_page_handwriting".equals(action)) {
            //当前页面 笔画恢复做缓存处理
            RecoverNoteCache recoverNoteCache = (RecoverNoteCache) data;
            int pageNo = recoverNoteCache.getPageNo();
            String handWriteStrokes = recoverNoteCache.getHandWrite();
            // pageNo is used directly as a child index. A page that does not exist is ignored.
            SynImagePagerViewGroup pagerViewGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(pageNo);
            if (pagerViewGroup != null) {
                // Strokes are restored relative to the page's decoded image size, so they map onto
                // the bitmap as it was decoded.
                RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(pagerViewGroup.getHandWritingView(),
                        handWriteStrokes, pagerViewGroup.getDecodeImageWidth(), pagerViewGroup.getDecodeImageHeight());
            }

        } else if (!"handwriting_callback_data_action".equals(action)) {
          // Every action other than the handwriting callback falls into this branch, but only the
          // upload-end message acts here.
          if("action_teacher_syn_single_upload_reply_files_end".equals(action)){
              Integer taskProgress = (Integer) data;
              // Only progress values 1 and 2 trigger a student-answer query; any other value ends
              // the flow.
              if (taskProgress == 1 || taskProgress == 2) {
                  querySingleStudentAnswer(taskProgress);
              }

          }
        } else {
            // A handwriting callback marks the draft flag if scratch paper is visible, else the
            // note flag; the page argument is 1-based.
            saveImagePageChange(mViewPagerSlide.getCurrentItem() + 1, isScratchVisible());
        }
        // Checked separately from the chain above, so a screenshot request also passes through the
        // non-handwriting branch first.
        if ("action_create_callback_suc".equals(action)) {
            ScreenshotBean screenshotBean = (ScreenshotBean) data;
            View view = mViewPagerSlide.getChildAt(mViewPagerSlide.getCurrentItem());
            // Captures the current page view with the given screenshot settings.
            ScreenshotManager.startScreenShot(view, screenshotBean);
        }

    }

    @Override
    public void setClickAndWriteEnable(boolean clickEnable, boolean writeEnable) {
        SynTeaActivity synTeaActivity = null;
        // Exceptions from the cast or the view lookups are printed and ignored.
        try {
            synTeaActivity = (SynTeaActivity) getActivity();
            if (synTeaActivity != null) {
                // clickEnable controls whether the activity allows changing answers; writeEnable
                // applies only to the main layer of the current page.
                synTeaActivity.setChangeAnswerEnable(clickEnable);
                SynImagePagerViewGroup imagePagerViewGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(mViewPagerSlide.getCurrentItem());
                if (imagePagerViewGroup != null)
                    imagePagerViewGroup.getHandWritingView().setCanDraw(writeEnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFinalScoreText(int finalScore, boolean isSaveStudentScore) {
        super.setFinalScoreText(finalScore, isSaveStudentScore);
        // Broadcasts the score with a null target, after the base class has updated the display.
        SynChannelManager.getInstance().teacherSendOneStudentFinalScore(new StudentScoreChannelBean(mTaskId, mSynStuId,
                finalScore), null);
    }

    @Override
    public void onImageLoadSuccess() {
        // Each successful image load rebroadcasts the current page's state.
        sendPageAnswerInfo(null);
    }

    public void setRecordListener(MicroRecordManager.IRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    private void resetHandwritingTool(final int pageIndex, boolean isDelay) {
        // Posts to the main thread, after 1000 ms when isDelay is true and at once otherwise.
        ViewHandler.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() != null) {
                        SynTeaActivity synTeaActivity = (SynTeaActivity) getActivity();
                        // The page comes from the adapter by pageIndex rather than from a pager
                        // child, and may be null before it is created.
                        SynImagePagerViewGroup pagerViewGroup = mSimpleCorrectAdapter.getHandwritingViewPagerGroup(pageIndex);
                        if (pagerViewGroup != null) {
                            // Only the page's current write view is handed to the activity,
                            // together with the page's scratch visibility.
                            synTeaActivity.bindingHandwritingViews(Collections.singletonList(pagerViewGroup.getCurrentWriteHandWritingView()), false, pagerViewGroup.isScratchPaperVisible());
                            // Both layers are then enabled for drawing, whichever one the activity
                            // tool is bound to.
                            pagerViewGroup.getHandWritingView().setCanDraw(true);
                            pagerViewGroup.getTeaHandWritingScratch().setCanDraw(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, isDelay ? 1000L : 0L);
    }

    @Override
    public void notifyStuSyn(boolean isFirstLoad) {
        // On the first load the activity is told loading is done; later calls make it switch
        // student data. Both are skipped when detached.
        if (isFirstLoad) {

            if (getActivity() != null) {
                HLog.d(TAG, "notifyStuSyn: 教师涂鸦同步成功时间：" + System.currentTimeMillis());
                ((SynTeaActivity) getActivity()).loadDataDone();
            }
        } else {
            if (getActivity() != null) {
                ((SynTeaActivity) getActivity()).changeStuData();
            }
        }
    }

    @Override
    public boolean isGeometryEditable() {
        int currentItem = mViewPagerSlide.getCurrentItem();
        SynImagePagerViewGroup viewPagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(currentItem);
        // Geometry editing is reported against whichever layer is currently being written on; with
        // no write view the answer is false.
        HandWritingView currentWriteHandWritingView = viewPagerGroup.getCurrentWriteHandWritingView();
        if (currentWriteHandWritingView == null) {
            return false;
        }
        return currentWriteHandWritingView.isGeometryEditable();
    }

}
