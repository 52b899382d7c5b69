/*
 * Shows a student's handwritten answer over images in a paged view, one page per image or answer
 * slice, and moves that answer between the screen, local storage and the presenter.
 * setNewStuAnswerData reads the student's answer, the answer sheet, the material and the newest
 * local temporary answer in a background task. It then posts initViewPager and changeEditState,
 * which choose an adapter by whose answer it is and by mAnswerState. Being in answering mode
 * (editing, or state 1 or 4) decides whether pages accept drawing and whether the final score
 * stays hidden. getAnswerShots turns every page into an image for upload, saveLocalTempAnswer
 * stores stroke files as the temporary answer, and onMsgEvent reacts to teacher and submission
 * events. The host activity must implement ISimpleFragmentInteractionObserver, which receives the
 * loaded, submit, temp-answer and tool-reset callbacks.
 */
package com.xh.simple.stu.ui.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.business_module.dbhelper.MaterialInfoDetailEntityDaoHelper;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.SimpleUploadTempFileBean;
import com.xh.comm.bean.UploadTempStrokesFileBean;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.inter.ILoadSuccessObserver;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.IndicatorView;
import com.xh.simple.comm.ui.BaseSimpleFragment;
import com.xh.simple.comm.weiget.GestureRelativeLayout;
import com.xh.simple.stu.observer.ISimpleFragmentInteractionObserver;
import com.xh.simple.stu.presenter.impl.SimpleImagePresenter;
import com.xh.simple.stu.ui.ISimpleImageView;
import com.xh.simple.tea.weiget.FinalStudentScoreView;
import com.xh.simple_module.R;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.image.adapter.SimpleImagePagerAdapter;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.tea.weiget.ImageHandwritingPagerGroup;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpleImageFragment extends BaseSimpleFragment<ISimpleImageView, SimpleImagePresenter>
        implements ISimpleImageView, ViewPager.OnPageChangeListener, SingleCorrectPagerClickListener.RecordItemClickListener, ILoadSuccessObserver {
    private static final String TAG = "SimpleImageFragment";

    private ImageSmallClassPlayManager mPlayManager;
    private ViewPagerSlide mExtViewPager;
    private SimpleImagePagerAdapter mSimpleImagePagerAdapter;
    private IndicatorView mIndicatorView;

    private int mRootViewWidth;
    private int mRootViewHeight;
    /**
     * True only when mStuId equals the logged-in student's id; set in setNewStuAnswerData's
     * background step and checked before any local temp answer is written.
     */
    private boolean mIsMyAnswer;
    /**
     * Whether the final score is switched on; taken from the answer sheet or from the teacher's
     * score switch message.
     */
    private boolean mIsScoreStart;
    /**
     * When false, the fling listener ignores every gesture, so swiping never changes the shown
     * student.
     */
    private boolean mIsCanFling;
    private String mTaskId;
    private int mStuId;
    private boolean mIsEditing;
    /**
     * States 1 and 4 count as answering. onMsgEvent sets 2 after a submit succeeds and 5 after a
     * modify succeeds, a new teacher material resets it to 0, and initViewPager picks its adapter
     * from it.
     */
    private int mAnswerState;
    private MaterialInfoEntity mMaterialInfoEntity;
    private List<MaterialInfoDetailEntity> mImageInfoList;
    private List<SimpleAnswerInfoBean> mAnswerInfoBeans;
    private FinalStudentScoreView mIvFinalScore;
    /**
     * Set on the first image load so that onDataLoaded reaches the host only once.
     */
    private boolean mIsLoaded;

    //手势移动父布局
    private GestureRelativeLayout mGestureRelativeLayout;

    //自己是操作人，最新的临时答案
    private SimpleTempAnswerBean mMyNewestTempAnswer;

    private ISimpleFragmentInteractionObserver mInteractionObserver;
    /**
     * Set to -1 when the teacher toggles the score; any value of 0 or below keeps the score view
     * hidden.
     */
    private int mFinalScore;

    /**
     * Reads the task id, the page size limits and the fling switch from the arguments. If onAttach
     * has already stored the host, the host is told about the attachment here.
     */
    @Override
    protected void getBundleData() {
        HLog.d(TAG, "getBundleData: ");
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            mRootViewWidth = bundle.getInt("image_max_width");
            mRootViewHeight = bundle.getInt("image_max_height");
            mIsCanFling = bundle.getBoolean("simple_is_can_fling");
        }
        if (mInteractionObserver != null) {
            mInteractionObserver.onAttachActivity();
        }
    }

    @Override
    public void setIsCanFling(boolean isCanFling) {
        mIsCanFling = isCanFling;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_simple_topic_image;
    }

    /**
     * Makes this fragment the item click receiver of the instance returned by
     * SingleCorrectPagerClickListener.newInstance(), so taps on recorded items reach onItemClick.
     * It also wires a fling gesture that switches between students' answers.
     */
    @Override
    public void initView() {
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(this);
        mPlayManager = new ImageSmallClassPlayManager();
        mGestureRelativeLayout = (GestureRelativeLayout) mRootView.findViewById(R.id.rl_content_simple_image);
        mExtViewPager = (ViewPagerSlide) generateFindViewById(R.id.image_check_view_pager);
        mIndicatorView = (IndicatorView) generateFindViewById(R.id.image_image_check_indicator);
        mIvFinalScore = (FinalStudentScoreView) mRootView.findViewById(R.id.cssv_simple_image_score);


        mGestureRelativeLayout.setGestureListener(new GestureRelativeLayout.ISimpleGestureListener() {

            // A fling switches the student only when flinging is enabled, both events come from a
            // finger, the move is mostly sideways and the image is already at a horizontal edge.
            // Any finger fling returns true and is consumed, even when no switch happens.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mIsCanFling) {
                    return false;
                }
                if ((e1.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) && (e2.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)) {
                    float ydiff = Math.abs(e2.getY() - e1.getY());
                    float xdiff = Math.abs(e2.getX() - e1.getX());
                    LogUtils.v("ggg", "ydiff " + ydiff + " xdiff " + xdiff + " velocity " + velocityX);
                    ImageHandwritingPagerGroup pagerGroup = (ImageHandwritingPagerGroup) mExtViewPager.getChildAt(mExtViewPager.getCurrentItem());
                    if (pagerGroup == null) {
                        return false;
                    }
                    // gesture-views has no isToBound(): the image is at a bound when its x is at an edge of the area it can move in.
                    com.alexvasilkov.gestures.GestureController controller = pagerGroup.getGestureFrameLayout().getController();
                    android.graphics.RectF movementArea = new android.graphics.RectF();
                    controller.getStateController().getMovementArea(controller.getState(), movementArea);
                    boolean toBound = controller.getState().getX() <= movementArea.left + com.alexvasilkov.gestures.State.EPSILON || controller.getState().getX() >= movementArea.right - com.alexvasilkov.gestures.State.EPSILON;
                    // Vertical travel must stay under 1.5 times MIN_MOVE_INSTANCE and horizontal
                    // travel must exceed twice that, so diagonal drags do not change students.
                    if ((ydiff < GestureRelativeLayout.MIN_MOVE_INSTANCE * 1.5F) && (xdiff > GestureRelativeLayout.MIN_MOVE_INSTANCE * 2.0F) && toBound) {
                        // A leftward fling (velocityX of 0 or less) passes true to
                        // changeStudentAnswer, and a rightward fling passes false.
                        if (getActivity() != null) {
                            ((SimpleStudentAnswerActivity) getActivity()).changeStudentAnswer(velocityX <= 0);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Puts every page back into writing mode with the curve pen, moves the indicator, and hands
     * the new page's handwriting view to the host so its tool bar controls that page.
     */
    @Override
    public void onPageSelected(int position) {
        initHandWritingView();
        ImageHandwritingPagerGroup pagerGroup = mSimpleImagePagerAdapter.getHandwritingViewPagerGroup(mExtViewPager.getCurrentItem());
        mIndicatorView.setSelectedIndex(position);
        if (mInteractionObserver != null && pagerGroup != null) {
            mInteractionObserver.resetHandWritingToolsView(pagerGroup.getStuAnswerHandWriting());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Walks the children by count but fetches each page group from the adapter by position. It
     * relies on every page staying attached, which the offscreen limit set in initViewPager
     * provides.
     */
    private void initHandWritingView() {
        //每页切回书写状态，画笔为曲线
        for (int i = 0; i < mExtViewPager.getChildCount(); i++) {
            ImageHandwritingPagerGroup pagerGroup = mSimpleImagePagerAdapter.getHandwritingViewPagerGroup(i);
            HandWritingView handWritingView = pagerGroup.getStuAnswerHandWriting();
            handWritingView.setToWriting();
            handWritingView.setDrawType(DrawType.CURVE);
        }
    }


    /**
     * Shows a progress dialog and, after 600 ms, saves every page's strokes as an image. Once the
     * last save reports back, the pages that produced a file go to the presenter for upload.
     */
    @Override
    public void getAnswerShots(boolean justNowIn, boolean checkIsEmpty) {
        CommonDialogHelper.getInstance().showProgress(false);
        ViewHandler.runOnMainDelayed(new Runnable() {
            // Counts save callbacks. Upload starts only when the count equals the page count, so
            // each page must report exactly once or the progress dialog stays up.
            private int endCount;

            @Override
            public void run() {
                if (mExtViewPager != null) {
                    SparseArray<String> answerImagePaths = new SparseArray<>();
                    final int childCount = mExtViewPager.getChildCount();
                    // With no pages there will be no callbacks, so the dialog is closed here.
                    if (childCount == 0) {
                        CommonDialogHelper.getInstance().hideProgress();
                    }
                    for (int i = 0; i < childCount; i++) {
                        ImageHandwritingPagerGroup pagerGroup = mSimpleImagePagerAdapter.getHandwritingViewPagerGroup(i);
                        HandWritingView handWritingView = pagerGroup.getStuAnswerHandWriting();
                        //保存已经暂停过的几何图形
                        handWritingView.saveGeometryView();
                        pagerGroup.saveStudentAnswerImage(checkIsEmpty, new ImageHandwritingPagerGroup.ISaveStrokesBitmapObserver() {
                            @Override
                            public void onSaveSuccess(int index, String localImagePath) {
                                HLog.d(TAG, "getAnswerShots: 涂鸦上交 第" + index + "张，图片地址=" + localImagePath);
                                // A page whose save left no file is still counted but is not
                                // uploaded. With three pages where only one file exists, one path
                                // is uploaded.
                                if (FileUtil.isFileExist(localImagePath)) {
                                    answerImagePaths.put(index, localImagePath);
                                }
                                endCount++;
                                if (endCount == childCount) {
                                    HLog.d(TAG, "getAnswerShots: 涂鸦 保存完成，去上交了...共" + answerImagePaths.size() + "张");
                                    // When no page produced a file, the student is told to answer
                                    // at least one question and the dialog closes without
                                    // uploading.
                                    if (answerImagePaths.size() > 0) {
                                        presenter.uploadImageAnswer(getFirstThumbnailView(answerImagePaths), answerImagePaths);
                                    } else {
                                        ToastUtils.showShort("请至少完成一题！");
                                        CommonDialogHelper.getInstance().hideProgress();
                                    }
                                }
                            }

                            //取出index最小那页的动态图
                            private View getFirstThumbnailView(SparseArray<String> answerImagePaths) {
                                int minIndex = 0;
                                final int size = answerImagePaths.size();
                                for (int i = 0; i < size; i++) {
                                    int mapKey = answerImagePaths.keyAt(i);
                                    if (minIndex == 0 || minIndex > mapKey) {
                                        minIndex = mapKey;
                                    }
                                }
                                for (int i = 0; i < childCount; i++) {
                                    ImageHandwritingPagerGroup pagerGroup = mSimpleImagePagerAdapter.getHandwritingViewPagerGroup(i);
                                    if (pagerGroup.getIndex() == minIndex) {
                                        return pagerGroup.getFlImageContent();
                                    }
                                }
                                return null;
                            }


                        });
                    }
                } else {
                    CommonDialogHelper.getInstance().hideProgress();
                }
            }
        }, 600);

    }

    /**
     * Runs only for the student's own answer while answering. It writes each page's strokes to
     * that page's temp file path and stores the index-to-path map, marked online, as the local
     * temp answer for the task.
     */
    @Override
    public void saveLocalTempAnswer() {
        //只存自己的临时答案
        if (!mIsMyAnswer) {
            return;
        }
        if (isAnswering()) {
            SimpleTempAnswerBean tempAnswerBean = new SimpleTempAnswerBean();
            tempAnswerBean.setIsOnLine(1);
            HashMap<Integer, String> handwritingMap = new HashMap<>();
            // Without a pager nothing is written or stored.
            if (mExtViewPager != null) {
                final int childCount = mExtViewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ImageHandwritingPagerGroup pagerGroup = mSimpleImagePagerAdapter.getHandwritingViewPagerGroup(i);
                    HandWritingView handWritingView = pagerGroup.getStuAnswerHandWriting();
                    int index = pagerGroup.getIndex();
                    String newTempAnswerFilePath = FilePathUtil.getTempAnswerFileRoot(mTaskId, true, index);
                    FileUtil.writeFile(newTempAnswerFilePath, handWritingView.getStrokes(), false);
                    HLog.d(TAG, "saveLocalTempAnswer: index=" + index + " filePath=" + newTempAnswerFilePath + " size=" + FileUtil.getFileSize(newTempAnswerFilePath));
                    handwritingMap.put(index, newTempAnswerFilePath);
                }
                tempAnswerBean.setHandWritingMap(handwritingMap);
                StudentAnswerSheetDaoHelper.getInstance().insertMyLocalTempAnswer(mTaskId, tempAnswerBean);
            }
        }
    }

    /**
     * Reached once the presenter has uploaded the answer images. It closes the progress dialog and
     * passes the thumbnail URL and answer list to the host as a submitted screenshot.
     */
    @Override
    public void submitAnswer(String thumbnailUrl, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> studentAnswerList) {
        CommonDialogHelper.getInstance().hideProgress();
        if (mInteractionObserver != null) {
            mInteractionObserver.submitAnswerScreenShot(true, thumbnailUrl, studentAnswerList);
        }
    }

    /**
     * The answer is empty only when every page's stroke string is empty. With no pages it counts
     * as empty.
     */
    @Override
    public boolean checkAnswerIsEmpty() {
        //检查答案是否为空
        boolean answerIsEmpty = true;
        final int childCount = mExtViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageHandwritingPagerGroup pagerGroup = mSimpleImagePagerAdapter.getHandwritingViewPagerGroup(i);
            if (!TextUtils.isEmpty(pagerGroup.getStuAnswerStrokes())) {
                answerIsEmpty = false;
                break;
            }
        }
        return answerIsEmpty;
    }


    /**
     * Fields are set at once so later calls see the new student and state. Database reads happen
     * in the task's call step, and onResult applies them and schedules the pager rebuild.
     */
    @Override
    public void setNewStuAnswerData(String taskId, int stuId, int answerState, boolean isEditing) {
        this.mTaskId = taskId;
        this.mStuId = stuId;
        this.mIsEditing = isEditing;
        this.mAnswerState = answerState;

        new AbstractRxAsyncTask<String>() {
            private SimpleStuAnswersBean stuAnswersBean;

            @Override
            protected String call() {
                mIsMyAnswer = StudentClassRoomConfig.getInstance().getStudentId() == mStuId;
                stuAnswersBean = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                ShortAnswerSheetBean sheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                mMaterialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                //设置临时答案
                mMyNewestTempAnswer = StudentAnswerSheetDaoHelper.getInstance().queryMyLocalTempAnswer(mTaskId);
                // Without an answer sheet the previous score switch value stays.
                if (sheetBean != null) {
                    mIsScoreStart = sheetBean.getFinalScoreStart();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                //设置成绩
                if (stuAnswersBean != null) {
                    mAnswerInfoBeans = stuAnswersBean.getAnswers();
                    mFinalScore = stuAnswersBean.getFinalScore();
                    setFinalScore();
                }
                if (mMaterialInfoEntity != null) {
                    mImageInfoList = mMaterialInfoEntity.getImages();
                }
                // The pager is rebuilt 100 ms later only if the root view exists. Any exception
                // during the rebuild is printed and does not reach the caller.
                if (mRootView != null) {
                    mRootView.postDelayed(() -> {
                        try {
                            initViewPager();
                            //新生命一个fragment要切换状态
                            changeEditState(mIsEditing);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }, 100);
                }
            }
        }.execute();

    }

    /**
     * The host activity must implement ISimpleFragmentInteractionObserver; otherwise attaching
     * throws a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ISimpleFragmentInteractionObserver) {
            mInteractionObserver = (ISimpleFragmentInteractionObserver) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "宿主activity必须继承 OnFragmentInteractionListener");
        }
    }

    /**
     * Pages may draw when editing or in state 1 or 4, the same test as isAnswering. Afterwards the
     * score view is refreshed, since answering hides it. Without a pager only the flag is stored.
     */
    @Override
    public void changeEditState(boolean isEditing) {
        mIsEditing = isEditing;
        if (mExtViewPager == null) {
            return;
        }
        final int childCount = mExtViewPager.getChildCount();
        try {
            for (int i = 0; i < childCount; i++) {
                ImageHandwritingPagerGroup pagerGroup = ((ImageHandwritingPagerGroup) mExtViewPager.getChildAt(i));
                pagerGroup.setSecondCanDraw(isEditing || mAnswerState == 1
                        || mAnswerState == 4);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //改变成绩显示文字
        setFinalScore();
    }


    /**
     * Reads the stored local temp answer for the task and asks the presenter to upload its stroke
     * files.
     */
    @Override
    public void prepareTempAnswerBean() {
        if (mExtViewPager != null) {
            //取出来数据
            SimpleTempAnswerBean tempAnswerBean = StudentAnswerSheetDaoHelper.getInstance().queryMyLocalTempAnswer(mTaskId);
            presenter.uploadHandWritingFile(mTaskId, tempAnswerBean);
        }
    }

    /**
     * New teacher material reloads the view as the logged-in student's own answer in state 0, not
     * editing.
     */
    @Override
    public void setNewTeacherMaterial(String taskId) {
        this.mTaskId = taskId;
        HLog.d(TAG, "setNewTeacherMaterial: ");
        //老师上传素材成功，改变其状态
        setNewStuAnswerData(taskId, StudentClassRoomConfig.getInstance().getStudentId(), 0, false);
    }


    /**
     * Another student's answer is built from their answer slices, one page each. The student's own
     * answer (or stuId 0) takes its page count from the material images, else from the answers. If
     * both are missing it returns without building anything.
     */
    private void initViewPager() {
        HLog.d(TAG, "initViewPager: mRootViewWidth=" + mRootViewWidth + " mRootViewHeight=" + mRootViewHeight);
        int childCount;
        if (mStuId != 0 && StudentClassRoomConfig.getInstance().getStudentId() != mStuId) {
            //别人的答案从答题的结果里取出来，可能生成多个切片
            mSimpleImagePagerAdapter = new SimpleImagePagerAdapter(this.getContext(), mAnswerInfoBeans,
                    mRootViewWidth, mRootViewHeight, mExtViewPager);
            childCount = mAnswerInfoBeans == null ? 0 : mAnswerInfoBeans.size();
        } else {
            int imageInfoSize = 0;
            if (mImageInfoList != null) {
                imageInfoSize = mImageInfoList.size();
            } else if (mAnswerInfoBeans != null) {
                imageInfoSize = mAnswerInfoBeans.size();
            } else {
                return;
            }

            childCount = imageInfoSize;
            // State 0 gets only the material, state 1 also gets the temp answer, and every other
            // state also gets the submitted answers.
            if (mAnswerState == 0) {
                //答题，没有答过，第一次加载，或者重新回显本地临时答案
                mSimpleImagePagerAdapter = new SimpleImagePagerAdapter(this.getContext(), mAnswerState,
                        MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId),
                        mRootViewWidth, mRootViewHeight, this, mExtViewPager);
            } else if (mAnswerState == 1) {
                //答题，并且有了临时答案
                mSimpleImagePagerAdapter = new SimpleImagePagerAdapter(this.getContext(), mAnswerState,
                        MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId), mMyNewestTempAnswer,
                        mRootViewWidth, mRootViewHeight, this, mExtViewPager);
            } else {
                //答案答完，看答题结果
                mSimpleImagePagerAdapter = new SimpleImagePagerAdapter(this.getContext(), mAnswerState,
                        MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId), mMyNewestTempAnswer, mAnswerInfoBeans,
                        mRootViewWidth, mRootViewHeight, this, mExtViewPager);
            }

        }
        mExtViewPager.setEnabled(false);
        mExtViewPager.setAdapter(mSimpleImagePagerAdapter);
        // The offscreen limit equals the page count, so every page stays a child of the pager. The
        // loops over getChildCount elsewhere depend on this to reach all pages.
        mExtViewPager.setOffscreenPageLimit(childCount);
        mExtViewPager.setCurrentItem(0);
        mIndicatorView.setSelectedIndex(0);
        mExtViewPager.addOnPageChangeListener(this);

        // A single page hides the indicator; otherwise the indicator shows one dot per page.
        if (childCount == 1) {
            mIndicatorView.setVisibility(View.INVISIBLE);
        } else {
            mIndicatorView.setVisibility(View.VISIBLE);
            mIndicatorView.setTotalCount(childCount);
        }
        try {
            // After 300 ms, once the first page exists, its handwriting view is handed to the host
            // tool bar.
            mExtViewPager.postDelayed(() -> {
                //初始化第一页
                ImageHandwritingPagerGroup pagerGroup = mSimpleImagePagerAdapter.getHandwritingViewPagerGroup(mExtViewPager.getCurrentItem());
                if (pagerGroup != null && mInteractionObserver != null) {
                    mInteractionObserver.resetHandWritingToolsView(pagerGroup.getStuAnswerHandWriting());
                }
            }, 300);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SimpleImagePresenter initPresenter() {
        return new SimpleImagePresenter();
    }

    /**
     * Releases the playback manager and the gesture listener and drops the host reference, so the
     * null checks on mInteractionObserver skip the host afterwards.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mPlayManager != null) {
            mPlayManager.clear();
        }
        mInteractionObserver = null;
        if (mGestureRelativeLayout != null) {
            mGestureRelativeLayout.clearGestureListener();
        }
    }

    /**
     * Plays the recording for the tapped item through the manager created in initView.
     */
    @Override
    public void onItemClick(int index, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
        mPlayManager.playRecord(index, smallClassInfo, null);
    }

    @Override
    public void onItemLongClick(int index, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
    }


    /**
     * Each branch casts the payload to the type that action carries. The whole switch sits in a
     * try, so a wrong payload is logged instead of crashing.
     */
    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        try {
            switch (action) {
                // Only for this task: the switch state is stored and the score reset to -1, which
                // hides the score view until a new score is loaded.
                case "action_socket_tea_open_or_close_final_score":
                    //最终成绩开关变化，清空自己的成绩
                    FinalScoreChannelBean finalScoreChannelBean = (FinalScoreChannelBean) object;
                    if (TextUtils.equals(mTaskId, finalScoreChannelBean.getTaskId())) {
                        mIsScoreStart = finalScoreChannelBean.isOpen();
                        mFinalScore = -1;
                        setFinalScore();
                    }
                    break;
                // The current strokes are saved first so the later reload can show them. Editing
                // turns off in both cases, and a false payload reloads the answer in state 4.
                case "action_student_start_modify":
                    //开始修改答案，先存本地临时答案
                    saveLocalTempAnswer();
                    boolean booleanValue = (Boolean) object;
                    mIsEditing = false;
                    if (!booleanValue) {
                        setNewStuAnswerData(mTaskId, mStuId, 4, false);
                    }
                    break;
                // Clears the cached temp answer so a later rebuild does not show it.
                case "action_student_modify_success":
                    //修改答案成功，清理掉临时答案
                    mMyNewestTempAnswer = null;
                    mAnswerState = 5;
                    break;
                case "action_student_submit_success":
                    //答题成功
                    mMyNewestTempAnswer = null;
                    mAnswerState = 2;
                    break;
                // Correction by the teacher only triggers a local save of the current strokes for
                // this task.
                case "action_socket_tea_correct_answer":
                    //老师进行批改了
                    CorrectedAnswerChannelBean correctedAnswerChannelBean = (CorrectedAnswerChannelBean) object;
                    if (TextUtils.equals(mTaskId, correctedAnswerChannelBean.getTaskId())) {
                        //只是本地记录
                        saveLocalTempAnswer();
                    }
                    break;
                // Keeps only entries with a non-empty online URL, keyed by page index. For entries
                // (0, "u0") and (1, "") the map is {0: "u0"}. A non-empty map goes to the host as
                // a temp answer save request.
                case "action_temp_strokes_file_all_upload_success":
                    //临时答案上传成功
                    UploadTempStrokesFileBean uploadTempStrokesFileBean = (UploadTempStrokesFileBean) object;
                    if (TextUtils.equals(mTaskId, uploadTempStrokesFileBean.getTaskId())) {
                        ArrayList<SimpleUploadTempFileBean> strokesPaths = uploadTempStrokesFileBean.getTempStrokesBeanArrayList();
                        HashMap<Integer, String> strokesBeanHashMap = new HashMap<>();
                        for (SimpleUploadTempFileBean strokesBean : strokesPaths) {
                            String url = strokesBean.getOnlineUrl();
                            if (!TextUtils.isEmpty(url)) {
                                strokesBeanHashMap.put(strokesBean.getIndex(), url);
                            }
                        }
                        if (strokesBeanHashMap.size() > 0) {
                            SaveTempAnswerReqBean saveTempAnswerReqBean = new SaveTempAnswerReqBean(mTaskId, strokesBeanHashMap);
                            mInteractionObserver.prepareMyTempAnswerSuccess(saveTempAnswerReqBean);
                        }
                    }
                    break;
                // For the student's own answer in state 4, strokes are saved first, because
                // setNewStuAnswerData reloads the temp answer from storage.
                case "action_reply_file_all_download_success":
                    //回复的文件下载成功，需要重新加载图片
                    if (mIsMyAnswer && mAnswerState == 4) {
                        //存本地临时答案
                        saveLocalTempAnswer();
                    }
                    DownloadReplyFileSuccessBean downloadReplyFileSuccessBean = (DownloadReplyFileSuccessBean) object;
                    // Reloads only when this task's download includes the shown student; mStuId is
                    // boxed to Integer for the contains check. The reload keeps the current state
                    // and edit flag.
                    if (TextUtils.equals(mTaskId, downloadReplyFileSuccessBean.getTaskId())) {
                        List<Integer> stuIds = downloadReplyFileSuccessBean.getStuIds();
                        if (stuIds != null) {
                            try {
                                if (stuIds.contains(mStuId)) {
                                    HLog.d(TAG, "onMsgEvent: 老师给学生" + mStuId + "的批改笔迹下载成功，去更新批改笔迹吧");
                                    setNewStuAnswerData(mTaskId, mStuId, mAnswerState, mIsEditing);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d(TAG, e.getMessage());
        }


    }


    /**
     * The score shows only when the switch is on, the student is not answering and the score is
     * above 0. With the switch on, state 2 and score 85 it shows 85; with score -1 it is hidden.
     */
    private void setFinalScore() {
        //设置成绩，老师完成的那种
        try {
            if (mIsScoreStart) {
                if (isAnswering()) {
                    mIvFinalScore.setVisibility(View.GONE);
                } else {
                    mIvFinalScore.setVisibility(mFinalScore <= 0 ? View.GONE : View.VISIBLE);
                    mIvFinalScore.setScoreText(mFinalScore);
                }
            } else {
                mIvFinalScore.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Each image load reapplies the edit state, so pages loaded after changeEditState also get the
     * right drawing flag. The host is told about loaded data only on the first call.
     */
    @Override
    public void onImageLoadSuccess() {
        changeEditState(mIsEditing);
        if (mIsLoaded) {
            return;
        }
        mIsLoaded = true;
        if (mInteractionObserver != null) {
            mInteractionObserver.onDataLoaded();
        }
    }

    private boolean isAnswering() {
        //正在答题
        return mIsEditing || mAnswerState == 1 || mAnswerState == 4;
    }

    /**
     * Reloads only the first page whose background image path equals the given URL.
     */
    @Override
    public void reloadImageUrl(String imageUrl) {
        if (mExtViewPager != null) {
            final int childCount = mExtViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ImageHandwritingPagerGroup pagerGroup = (ImageHandwritingPagerGroup) mExtViewPager.getChildAt(i);
                if (TextUtils.equals(imageUrl, pagerGroup.getBgImagePath())) {
                    pagerGroup.reloadImageUrl();
                    break;
                }
            }
        }
    }
}
