/*
 * Shows one student's image or keyboard answer to a simple question on the teacher side, lets the
 * teacher write a reply over it, and mirrors that view to the sync channel. Loading runs through
 * loadHandwritingContent: the image is scaled to the parent width, its sizes fill the decode
 * fields and mImageRatioBean, and a posted task then resets the zoom, restores saved strokes and
 * sends the page. Gesture changes go through a duplicate filter into stateToScale, which fills the
 * shared mScaleBean that both sendImageTouch and sendPageAnswerInfo send. Nearly every method
 * branches on mIsHandWriting: one image board uses page index 0, while keyboard answers use one
 * child group per index. Reply saving, collect-note saving and stroke recovery are driven by calls
 * from the activity and by message actions.
 */
package com.xh.synchronous.ui.impl.tea;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.AppointBitmapWidthToFixedWidthTransformation;
import com.xh.business_module.glide.transformat.BaseBitmapTransformation;
import com.xh.business_module.notemanager.bean.RecoverNoteCache;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.StudentScoreChannelBean;
import com.xh.business_module.synchronous.bean.SynScaleInfoBean;
import com.xh.business_module.synchronous.bean.SynSimpleImageRatioBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.synchronous.manager.SaveAnswerNoteManager;
import com.xh.synchronous.ui.impl.SynTeaActivity;
import com.xh.synchronous.ui.impl.base.SynSimpleTopicFragment;
import com.xh.synchronous.weiget.SynSimpleImageAdapter;
import com.xh.synchronous.weiget.SynSimpleKeyboardItemGroup;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.manager.RestoreStrokesManager;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Teacher-side subclass of the shared simple-question fragment; it adds channel sync, reply saving
 * and collect-note handling.
 */
public class SynTeaSimpleTopicFragment extends SynSimpleTopicFragment {

    private static final String TAG = "SynTeaSimpleTopicFragment";

    /**
     * Full source-image size reported by the Glide transformation callback; it is used only to
     * compute the minimum zoom once loading succeeds.
     */
    private int mOriginalHeight;
    private int mOriginalWidth;

    /**
     * 缩放比例与屏幕左上角在图片中的位置比例，发送给同步端用来还原显示
     */
    protected SynScaleInfoBean mScaleBean = new SynScaleInfoBean();

    //记录上一次的缩放状态，用来过滤重复发送
    State lastState = new State();

    /**
     * Reads the incoming changed flag before the base class processes the arguments; a missing key
     * gives false.
     */
    @Override
    protected void getBundleData() {
        Bundle argumentsData = getArguments();
        if (argumentsData != null) {
            mReplyIsChange = argumentsData.getBoolean("reply_change");
        }
        super.getBundleData();
    }

    @Override
    protected void initHandWriting() {
        // Each touch event is forwarded to the handwriting service with the current pen state, so
        // the other end can replay live strokes. The reply is marked changed if the stroke set
        // changed or any strokes exist; nothing here clears the flag again.
        mHandWritingView.setMotionEventCallback((motionEvent) -> {
            HandWritingIntentService.startHandWritingIntentService(motionEvent,
                mHandWritingView.isRubber(),
                mHandWritingView.getDrawType().getCode(),
                mHandWritingView.getPenColor(),
                mHandWritingView.getPaintSizeThreshold(), 0);
            if (mHandWritingView.isStrokeChange()) {
                mReplyIsChange = true;
            } else {
                if (!TextUtils.isEmpty(mHandWritingView.getStrokes())) {
                    mReplyIsChange = true;
                }
            }
        });
        // Reuses one Gs object for the fragment's task: the first save creates it and later saves
        // only replace its stroke string before resending.
        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {

            Gs mGs;

            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                String geometryStrokesOnly = handWritingView.getGeometryStrokesOnly();
                if (mGs == null) {
                    mGs = new Gs(mTaskId, geometryStrokesOnly);
                } else {
                    mGs.setSto(geometryStrokesOnly);
                }
                SynChannelManager.getInstance()
                    .sendGeometryStokes(mGs);
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });
    }

    /**
     * Resets the view to unzoomed and unshifted (x 0, y 0, zoom 1, rotation 0 in the gesture
     * library's State.set), applies the reset, then sends the resulting scale.
     */
    @Override
    protected void fitImageToWidth() {
        HLog.d(TAG, "fitImageToWidth: ");
        //老师端适配充满屏幕宽度，X,Y = 0
        mGestureFrameLayout.getController()
            .getState()
            .set(0, 0, 1, 0);
        //应用状态
        mGestureFrameLayout.getController()
            .updateState();
        sendScale();
    }

    /**
     * Registers the listener after the base view setup, because mGestureFrameLayout must already
     * exist.
     */
    @Override
    public void initView() {
        super.initView();
        //添加缩放监听
        mGestureFrameLayout.getController()
            .addOnStateChangeListener(new GestureController.OnStateChangeListener() {
                @Override
                public void onStateChanged(State state) {
                    // Drops a change that equals the last one sent. A copy is stored because the
                    // controller keeps updating its live State, so a stored reference would always
                    // compare equal.
                    HLog.d(TAG, "onStateChanged: state=" + state);
                    //过滤掉重复发送
                    if (lastState.equals(state)) return;
                    lastState = state.copy();

                    //复位状态依然发送出去
                    if (mScaleBean != null) {
                        stateToScale();
                        SynChannelManager.getInstance()
                            .sendImageTouch(mScaleBean);
                    }
                }

                @Override
                public void onStateReset(State oldState, State newState) {

                }
            });
    }

    /**
     * 将来自手势库的state状态转换为需要发送的缩放、移动数据
     */
    private void stateToScale() {
        //容器未布局时高度为0，不转换数据
        if (mFlContainer.getHeight() == 0) return;

        // Turns the pan offset into a fraction of the gesture layout size so the receiver can
        // apply it at its own resolution. For example, x of -200 on a 1000-pixel-wide layout gives
        // ratioX -0.2. Zoom is sent unchanged.
        final State state = mGestureFrameLayout.getController()
            .getState();
        //计算偏移比例
        float ratioX = state.getX() / mGestureFrameLayout.getWidth();
        float ratioY = state.getY() / mGestureFrameLayout.getHeight();
        HLog.d(TAG, "stateToScale: ratioX=" + ratioX + " ratioY=" + ratioY);

        //封装数据
        mScaleBean.setRatioX(ratioX);
        mScaleBean.setRatioY(ratioY);
        mScaleBean.setScale(state.getZoom());
    }

    /**
     * Saves the current strokes as collect notes: one note at index 0 for an image answer, or one
     * note per keyboard item at its child index. It then starts the upload service with the
     * classroom name and parent size.
     */
    public void saveCollectStroke() {
        //持久化面批保存笔迹
        if (mIsHandWriting) {
            SaveAnswerNoteManager.saveCollectNote(mTaskId, mFavoId, mHandWritingView.getStrokes(), 0);
        } else {
            //保存笔迹
            for (int i = 0; i < mLlSynKeyboard.getChildCount(); i++) {
                SynSimpleKeyboardItemGroup itemGroup = (SynSimpleKeyboardItemGroup) mLlSynKeyboard.getChildAt(i);
                SaveAnswerNoteManager.saveCollectNote(mTaskId, mFavoId, itemGroup.getReplyStokes(), i);
            }
        }
        //同步收藏的笔迹到服务器
        StartServiceHelper.getInstance()
            .startCollectStopSyncUploadCacheService(mTaskId, mFavoId, ClassRoomConfig.getInstance()
                .getClassroomName(), mParentHeight, mParentWidth, mIsFromCollect);
    }

    /**
     * Loads the answer image so that its width fits mParentWidth. The transformation callback
     * records the original and decoded sizes before onLoadSuccess reads them.
     */
    @Override
    protected void loadHandwritingContent() {
        SmartGlideUtil.getInstance()
            .loadImage(mLoadImageUrl, DiskCacheStrategy.DATA, new AppointBitmapWidthToFixedWidthTransformation(mLoadImageUrl, mParentWidth, new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                @Override
                public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int decodeWidth, int decodeHeight) {
                    mOriginalWidth = originalWidth;
                    mOriginalHeight = originalHeight;
                    mDecodeImageWidth = decodeWidth;
                    mDecodeImageHeight = decodeHeight;
                    HLog.d(TAG, "onOriginalWidthAndHeight: 原图宽=" + mOriginalWidth
                        + " 原图高=" + mOriginalHeight
                        + " 显示图宽=" + mDecodeImageWidth
                        + " 显示图高=" + mDecodeImageHeight);
                }
            }), new ILoadResultObserver() {
                @Override
                public void onLoadSuccess(Bitmap bitmap, Object... extras) {
                    //屏蔽重复加载
                    mIvSynHandwriting.setOnClickListener(null);
                    mIvSynHandwriting.setClickable(false);
                    if (mImageRatioBean == null) {
                        // Ratios of the decoded image to the parent. For example, a decode of
                        // 1080×2400 in a 1080×1600 parent gives 1.0 and 1.5, so the image is one
                        // and a half screens tall.
                        mImageRatioBean = new SynSimpleImageRatioBean(1f * mDecodeImageWidth / mParentWidth
                            , 1f * mDecodeImageHeight / mParentHeight);
                    } else {
                        mImageRatioBean.setImageWidthRatio(1f * mDecodeImageWidth / mParentWidth);
                        mImageRatioBean.setImageHeightRatio(1f * mDecodeImageHeight / mParentHeight);
                    }
                    HLog.d(TAG, "onLoadSuccess: mImageRatioBean=" + mImageRatioBean);
                    //容器和画板适配图片显示宽高
                    setViewLayoutParams(mFlContainer, mDecodeImageWidth, mDecodeImageHeight);
                    setViewLayoutParams(mHandWritingView, mDecodeImageWidth, mDecodeImageHeight);

                    mIvSynHandwriting.setImageBitmap(bitmap);

                    // Skipped when the decoded width is 0, so no zoom is computed from an empty
                    // size. The first element of the returned array is used as the minimum zoom.
                    if (mDecodeImageWidth != 0)
                        //按图片缩放比例缩放的最小值
                        mGestureFrameLayout.getController().getSettings().setMinZoom(CalculateBitmapUtils.calculateMinAndDefaultZoom(mParentWidth
                            , mParentHeight, mDecodeImageWidth, mDecodeImageHeight
                            , mOriginalWidth, mOriginalHeight)[0]);
                    // Posted so the fit, the stroke restore and the send run after the new layout
                    // params are applied.
                    mHandWritingView.post(new Runnable() {
                        @Override
                        public void run() {
                            fitImageToWidth();

                            // Saved replies are restored only when the question was not opened
                            // from the collection.
                            if(!mIsFromCollect){
                                loadReply();
                            }
                            //查看图片时发送图片宽高数据
                            sendPageAnswerInfo(null);
                        }
                    });
                }

                @Override
                public void onLoadFailed(String msg) {
                    ToastUtils.showShort("加载失败，点击重新加载图片!");
                    // The fragment itself becomes the click handler, so tapping the image starts
                    // another load.
                    mIvSynHandwriting.setOnClickListener(SynTeaSimpleTopicFragment.this);
                }
            });
    }

    /**
     * 加载已经保存的笔迹
     */
    private void loadReply() {
        // The newer of the local and online reply; "" when there is no answer bean, for example a
        // late image of the previous student after a student with no answer.
        String totalStrokes = SynSimpleImageAdapter.loadReply(mImageAnswerUrlBean);
        // With no reply, the board keeps its current content untouched.
        if (TextUtils.isEmpty(totalStrokes)) return;
        // Clears first so the restored strokes replace, rather than stack on, what is already
        // drawn.
        mHandWritingView.clear();
        // The scale offset is computed against the decoded image size, so the strokes line up with
        // the image at its shown size.
        mHandWritingView.setStrokesScaleOffset(SimpleHandWritingViewHelper.calculateScaleWidthSize(totalStrokes, mDecodeImageWidth, mDecodeImageHeight));
        mHandWritingView.restoreToImage(totalStrokes);
    }

    /**
     * After the base setup, the activity gets the student info and the final score is shown.
     */
    @Override
    public void initStudentAnswer(boolean isLocalDatabase, final List<SimpleAnswerInfoBean> answerInfoBeanList, int stuId, String stuName, String className, boolean scorePermission, int localFinalScore) {
        super.initStudentAnswer(isLocalDatabase, answerInfoBeanList, stuId, stuName, className, scorePermission, localFinalScore);

        //延迟绑定画板
        ViewHandler.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || mHandWritingView == null) return;
                SynTeaActivity synTeaActivity = (SynTeaActivity) getActivity();
                synTeaActivity.bindingHandwritingViews(mIsHandWriting ? Collections.singletonList(mHandWritingView) : mKeyboardHandWritingViews, false, false);
                HLog.d(TAG, "run: 加载答案后尝试添加 = mIsHasMaterial=" + mIsHasMaterial + " mMaterialPageSize=" + mMaterialPageSize);
            }
        }, 1000L);

        if (getActivity() != null) {
            ((SynTeaActivity) getActivity()).setStudentInfo(stuId, stuName, className, scorePermission, localFinalScore);
        }
        //设置学生的最终得分
        setFinalScoreText(localFinalScore, false);
    }

    /**
     * Shows the material through the activity and rebinds the boards on the next frame. It also
     * records that material exists and how many pages it has; those fields are only ever set here,
     * never cleared.
     */
    @Override
    public void showMaterialInfo(MaterialInfoEntity materialInfoEntity) {
        if (getActivity() == null) return;
        if (materialInfoEntity != null) {
            SynTeaActivity synTeaActivity = (SynTeaActivity) getActivity();
            if (synTeaActivity != null) {
                synTeaActivity.showMaterialInfo(materialInfoEntity);
                mHandWritingView.post(() -> {
                    if (getActivity() == null || mHandWritingView == null) return;
                    synTeaActivity.bindingHandwritingViews(mIsHandWriting ? Collections.singletonList(mHandWritingView) : mKeyboardHandWritingViews, false, false);
                });
            }
            //记录素材页数
            List<MaterialInfoDetailEntity> images = materialInfoEntity.getImages();
            if (images != null && images.size() > 0) {
                mIsHasMaterial = true;
                mMaterialPageSize = images.size();
            }
        }
    }

    private boolean mIsHasMaterial;
    private int mMaterialPageSize;

    /**
     * The first sync tells the activity that loading is done; later syncs tell it that the student
     * data changed.
     */
    @Override
    public void notifyStuSyn(boolean isFirstSyn) {
        if (getActivity() != null) {
            if (isFirstSyn) {
                ((SynTeaActivity) getActivity()).loadDataDone();
            } else {
                ((SynTeaActivity) getActivity()).changeStuData();
            }
        }
    }

    /**
     * Sends the page on a background task. An image answer sends one page at index 0 with the
     * scale and image ratio. A keyboard answer sends one page per child with its reply and revise
     * strokes and the scale only. The student's total score is sent after the pages.
     */
    @Override
    public void sendPageAnswerInfo(final String receiver) {
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                if (mIsHandWriting) {
                    //发送单页答案
                    ChannelPageInfoBean answerBean =
                        new ChannelPageInfoBean(mTaskId, false, 0
                            , mHandWritingView.getStrokes(), 0, 0, false);
                    answerBean.setScaleBean(mScaleBean);
                    answerBean.setImageRatioBean(mImageRatioBean);
                    SynChannelManager.getInstance()
                        .sendOnePageInfo(answerBean, receiver);
                } else {
                    SynSimpleKeyboardItemGroup simpleKeyboardItemGroup;
                    for (int i = 0; i < mLlSynKeyboard.getChildCount(); i++) {
                        simpleKeyboardItemGroup = (SynSimpleKeyboardItemGroup) mLlSynKeyboard.getChildAt(i);
                        ChannelPageInfoBean answerBean =
                            new ChannelPageInfoBean(mTaskId, false, i
                                , simpleKeyboardItemGroup.getReplyStokes(), simpleKeyboardItemGroup.getReviseStokes(), 0, 0, false);
                        answerBean.setScaleBean(mScaleBean);
                        SynChannelManager.getInstance()
                            .sendOnePageInfo(answerBean, receiver);
                    }
                }
                //同步当前学生的总分数
                StudentScoreChannelBean studentScoreChannelBean
                    = new StudentScoreChannelBean(mTaskId, mSynStuId, mStudentScore);
                SynChannelManager.getInstance()
                    .teacherSendOneStudentFinalScore(studentScoreChannelBean, receiver);
                // The result string is ignored by onResult.
                return "";
            }

            @Override
            protected void onResult(String result) {
            }
        }.execute();
    }

    /**
     * The teacher side does nothing here.
     */
    @Override
    public void bindingToToggleView(boolean isAdd, GestureFrameLayout gestureFrameLayout,
                                    List<HandWritingView> handWritingViews) {
    }

    /**
     * 保存批改笔迹到缩略图
     *
     * @param isSaveAndSendReply 是否保存后发送批改
     * @param nextTag            上传结束后的后续操作标记
     */
    @Override
    public void saveLocalReplyCache(boolean isSaveAndSendReply, int nextTag) {
        HLog.d(TAG, "saveLocalReplyCache: mReplyIsChange=" + mReplyIsChange + " isSaveAndSendReply=" + isSaveAndSendReply
            + " nextTag=" + nextTag);
        //查看是否改变了笔迹，没改变不保存
        if (mReplyIsChange) {
            List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeans = new ArrayList<>();
            if (mIsHandWriting) {
                TeacherReplyReqBean.ReplyListBean.IndexesBean imageReply = getImageReply();
                if (imageReply != null) {
                    indexesBeans.add(imageReply);
                }
            } else {
                if (mLlSynKeyboard != null) {
                    //保存所有小题的回复数据
                    for (int i = 0; i < mLlSynKeyboard.getChildCount(); ++i) {
                        TeacherReplyReqBean.ReplyListBean.IndexesBean indexBean = ((SynSimpleKeyboardItemGroup) mLlSynKeyboard.getChildAt(i)).getIndexBean();
                        if (indexBean != null) {
                            indexesBeans.add(indexBean);
                        }
                    }
                }
            }
            if (getActivity() != null && presenter != null) {
                presenter.saveThumbnailPath(isSaveAndSendReply, nextTag, getThumbView(),
                    ((SynTeaActivity) getActivity()).getFinalScore(), indexesBeans, mSynStuId);
            }
        } else {
            //笔迹未改变，直接通知上传流程结束
            ContextMessage.sendMsg("action_teacher_syn_single_upload_reply_files_end", nextTag);
        }
    }

    /**
     * Handles the base actions first. It then handles three more: restarting collect-note services
     * after a cache recovery, restoring one page's strokes, and re-querying the student after an
     * upload that ends with operation 1 or 2.
     */
    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        if ("recover_note_cache_success".equals(action)) {
            if (mIsHandWriting) {
                //更新收藏试题笔迹
                StartServiceHelper.getInstance().startCollectRecoverOnePageNoteService(mTaskId, mFavoId, 0, false, mIsFromCollect);
            } else {
                //更新收藏试题笔迹
                for (int i = 0; i < mKeyboardHandWritingViews.size(); i++) {
                    // Starts one recovery service per keyboard board, with page indexes matching
                    // the board list.
                    StartServiceHelper.getInstance().startCollectRecoverOnePageNoteService(mTaskId, mFavoId, i, false, mIsFromCollect);
                }
            }
        } else if ("recover_current_page_handwriting".equals(action)) {
            RecoverNoteCache recoverNoteCache = (RecoverNoteCache) object;
            final int pageNo = recoverNoteCache.getPageNo();
            String handWritingStrokes = recoverNoteCache.getHandWrite();
            if (mIsHandWriting) {
                // Ends any open geometry edit before strokes are replaced.
                mHandWritingView.cancelGeometryView();
                //更新收藏试题小题笔迹
                RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(mHandWritingView, handWritingStrokes, mDecodeImageWidth, mDecodeImageHeight);
            } else {
                // pageNo indexes the keyboard boards directly, and those strokes use the parent
                // size rather than the image size.
                HandWritingView handWritingView = mKeyboardHandWritingViews.get(pageNo);
                //更新收藏试题小题笔迹
                RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(handWritingView, handWritingStrokes, mParentWidth, mParentHeight);
            }
        } else if ("action_teacher_syn_single_upload_reply_files_end".equals(action)) {
            // The message carries the nextTag passed to saveLocalReplyCache; only values 1 and 2
            // reload the current student's answer.
            Integer operation = (Integer)object;
            if(operation == 1 || operation == 2){
                //重新查询当前学生答案
                querySingleStudentAnswer(operation);
            }
        }
    }

    /**
     * 获取图片答案
     *
     * @return 图片答案的批改数据，没有图片答案时返回null
     */
    public TeacherReplyReqBean.ReplyListBean.IndexesBean getImageReply() {
        // Ends any open geometry edit so its shapes are part of the saved strokes. It then
        // overwrites a local file keyed by task, student, answer index and answer time, and
        // returns a bean that points to that file with one time entry.
        if (mImageAnswerUrlBean == null) return null;
        mHandWritingView.cancelGeometryView();
        String answerLocalReplyFile = FilePathUtil.getAnswerLocalStrokesFile(
            mTaskId, mSynStuId, mImageAnswerIndex, mImageAnswerUrlBean.getTime());
        //笔迹写入本地文件
        FileUtil.writeFile(answerLocalReplyFile, mHandWritingView.getStrokes(), false);
        return new TeacherReplyReqBean.ReplyListBean.IndexesBean(
            mImageAnswerIndex,
            Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean(answerLocalReplyFile
                , mImageAnswerUrlBean.getTime(),
                ""))
        );
    }

    /**
     * Fills a student-switch bean with the outgoing student's replies and clears the changed flag.
     * An image answer adds one unsent entry and leaves the sent list empty. A keyboard answer adds
     * the first and second items of each group's pair to the unsent and sent lists, in child
     * order.
     */
    public void changeStuAnswer(SynchronousBean synBean) {
        mReplyIsChange = false;
        List sendReplyStrokesList = new ArrayList<>();
        List unSendReplyStrokesList = new ArrayList<>();
        if (mIsHandWriting) {
            if (mHandWritingView == null) return;
            //查询学生是否答案更新
            // Uses the newer of the local and online reply, the same rule as in loadReply; a
            // student with no image answer has no reply ("").
            String cacheStrokes = SynSimpleImageAdapter.loadReply(mImageAnswerUrlBean);
            // An empty string is still added, so the list keeps one entry per image answer.
            unSendReplyStrokesList.add(cacheStrokes);
        } else {
            for (int i = 0; i < mLlSynKeyboard.getChildCount(); ++i) {
                final SynSimpleKeyboardItemGroup synSimpleKeyboardItemGroup = (SynSimpleKeyboardItemGroup) mLlSynKeyboard.getChildAt(i);
                if (synSimpleKeyboardItemGroup != null) {
                    Pair pair = synSimpleKeyboardItemGroup.getHandwritingReplyStokes();
                    unSendReplyStrokesList.add(pair.first);
                    sendReplyStrokesList.add(pair.second);
                }
            }
        }
        synBean.setSendReplyStrokesList(sendReplyStrokesList);
        synBean.setUnSendReplyStrokesList(unSendReplyStrokesList);
        synBean.setImageRatioBean(mImageRatioBean);
        synBean.setSimpleScore(mStudentScore);
    }

    /**
     * The view captured as the thumbnail: the image container for image answers, or the whole
     * keyboard list.
     */
    public View getThumbView() {
        return mIsHandWriting ? mFlContainer : mLlSynKeyboard;
    }

    /**
     * Forwards the click flag to the activity and the write flag to every relevant board. If the
     * activity is missing, nothing changes; any exception, such as a failed cast, is only printed.
     */
    @Override
    public void setClickAndWriteEnable(boolean clickEnable, boolean writeEnable) {
        try {
            SynTeaActivity synTeaActivity = (SynTeaActivity) getActivity();
            if (synTeaActivity != null) {
                synTeaActivity.setChangeAnswerEnable(clickEnable);
                if (mIsHandWriting) {
                    mHandWritingView.setCanDraw(writeEnable);
                } else {
                    //虚拟盒答案的画板
                    if (mKeyboardHandWritingViews != null) {
                        for (HandWritingView handWritingView : mKeyboardHandWritingViews) {
                            handWritingView.setCanDraw(writeEnable);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the base update, it always sends the new score to the channel with no receiver,
     * whatever isSend is. This happens even for the isSend=false call from initStudentAnswer.
     */
    @Override
    public void setFinalScoreText(int newScore, boolean isSend) {
        super.setFinalScoreText(newScore, isSend);

        StudentScoreChannelBean studentScoreChannelBean
            = new StudentScoreChannelBean(mTaskId, mSynStuId, newScore);
        SynChannelManager.getInstance()
            .teacherSendOneStudentFinalScore(studentScoreChannelBean, null);
    }
}
