package com.xh.simple.stu.ui.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.AppointBitmapWidthToFixedWidthTransformation;
import com.xh.business_module.glide.transformat.BaseBitmapTransformation;
import com.xh.business_module.glide.transformat.ScaleBitmapByLimitWidthTransformation;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.SimpleUploadTempFileBean;
import com.xh.comm.bean.UploadTempStrokesFileBean;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.simple.comm.ui.BaseSimpleFragment;
import com.xh.simple.comm.weiget.GestureRelativeLayout;
import com.xh.simple.stu.observer.ISimpleFragmentInteractionObserver;
import com.xh.simple.stu.presenter.impl.SimpleHandwritingPresenter;
import com.xh.simple.stu.ui.ISimpleHandwritingView;
import com.xh.simple.stu.weiget.SimpleHandAnswerGroup;
import com.xh.simple.tea.weiget.FinalStudentScoreView;
import com.xh.simple_module.R;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.pelnotor.xh_handwriting.HandScrollView;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

public class SimpleHandwritingFragment extends BaseSimpleFragment<ISimpleHandwritingView, SimpleHandwritingPresenter> implements ISimpleHandwritingView {

    private static final String TAG = "SimpleHandwritingFragment";

    //是不是我的作业
    private boolean mIsMyAnswer;

    /**
     * First answer-info entry of the student being shown; reset to null on every reload and read
     * later by initTeacherRely.
     */
    private SimpleAnswerInfoBean mAnswerInfoBean;

    //作业默认显示图片的宽度
    private int mParentWidth;
    /**
     * Read from the "image_max_height" argument; the answer group gets twice this value as its
     * maximum handwriting height, and it is the viewport height when computing the other student's
     * minimum zoom.
     */
    private int mParentHeight;

    //作业图片解码后的宽度和高度
    private int mDecodeImageWidth;
    private int mDecodeImageHeight;

    /**
     * Root gesture container whose fling callback switches to the previous or next student.
     */
    private GestureRelativeLayout mGestureRelativeLayout;

    //我的作业
    private HandScrollView mHandScrollView;
    private ConstraintLayout mClMySimpleAnswer;
    private FrameLayout mFlMyAnswerFirstBackground;
    private ImageView mIvMyAnswerFirstBackground;
    private HandWritingView mHandWritingViewTeaStrokes;
    private SimpleHandAnswerGroup mHandAnswerGroup;

    //其他学生的作业
    private GestureFrameLayout mGestureFrameLayout;
    private FrameLayout mOtherImageFrameLayout;
    private ImageView mOtherImageStuAnswer;
    private HandWritingView mOtherHandWritingViewTeaReply;

    private LinearLayout mLlRecordLabel;
    private TextView mTvLabelTime;

    /**
     * Host activity cast in onAttach and cleared in onDetach, so calls made after detach must
     * check for null.
     */
    private ISimpleFragmentInteractionObserver mInteractionObserver;
    private ImageSmallClassPlayManager mImageSmallClassPlayManager;

    /**
     * Score badge on the current student's own answer; mOtherIvFinalScore plays the same role for
     * another student's answer.
     */
    private FinalStudentScoreView mMyIvFinalScore;
    private FinalStudentScoreView mOtherIvFinalScore;

    /**
     * Task and student identifiers of the answer on screen; together they key every database query
     * and reload, and mTaskId also filters incoming events.
     */
    private String mTaskId;
    private int mStuId;

    /**
     * Last answer image URL and its JSON list of recorded-explanation info; the URL is only loaded
     * by initOtherStudentData, and the JSON is parsed into the record label after the image loads.
     */
    private String imageAnswerUrl;
    private String mWkJson;

    /**
     * Teacher correction stroke data for the latest answer, read via
     * SimpleCommonUtils.readOnlineFileContent; restored on top of another student's image.
     */
    private String mTeaReply;

    /**
     * Whether the final score is shown; loaded from the answer sheet and toggled by the
     * open/close-final-score socket event.
     */
    private boolean mIsScoreStart;

    /**
     * Gate for the swipe-to-switch-student gesture; starts from the "simple_is_can_fling" argument
     * and can be changed later by the host.
     */
    private boolean mIsCanFling;

    @Override
    public void setIsCanFling(boolean isCanFling) {
        this.mIsCanFling = isCanFling;
    }

    /**
     * The host activity must implement ISimpleFragmentInteractionObserver; any other host fails
     * immediately with a RuntimeException.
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

    @Override
    public int layoutId() {
        return R.layout.fragment_simple_topic_handwriting;
    }

    /**
     * The host is notified through onAttachActivity only after the arguments have been read, so it
     * can rely on the task id and size limits already being set.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            mParentWidth = bundle.getInt("image_max_width");
            mParentHeight = bundle.getInt("image_max_height");
            mIsCanFling = bundle.getBoolean("simple_is_can_fling");
        }

        if (mInteractionObserver != null) {
            mInteractionObserver.onAttachActivity();
        }
    }

    /**
     * The play manager is created before the listener is installed, because the record label's
     * click handler uses it.
     */
    @Override
    public void initView() {
        mImageSmallClassPlayManager = new ImageSmallClassPlayManager();
        initFindViewById();
        initListener();
    }

    /**
     * Uses mParentWidth and mParentHeight, which are only filled in by getBundleData; if this runs
     * first they are still 0.
     */
    private void initFindViewById() {

        mGestureRelativeLayout = mRootView.findViewById(R.id.rl_content_simple_handwriting);
        mLlRecordLabel = generateFindViewById(R.id.ll_record_label_answer);
        mTvLabelTime = generateFindViewById(R.id.tv_label_time_answer);

        mMyIvFinalScore = mRootView.findViewById(R.id.cssv_my_simple_score);
        mOtherIvFinalScore = mRootView.findViewById(R.id.cssv_other_simple_score);

        //我的笔迹
        mHandScrollView = mRootView.findViewById(R.id.include_my_handwriting_content);
        mClMySimpleAnswer = mRootView.findViewById(R.id.cl_my_simple_answer);
        mFlMyAnswerFirstBackground = mRootView.findViewById(R.id.fl_first_answer_stu_answer_background);
        mIvMyAnswerFirstBackground = mRootView.findViewById(R.id.iv_first_answer_stu_answer);
        mHandWritingViewTeaStrokes = mRootView.findViewById(R.id.handwriting_first_answer_tea_strokes);
        mHandAnswerGroup = mRootView.findViewById(R.id.simple_hand_answer_group);
        // The answer group may grow to twice the viewport height at the full viewport width.
        mHandAnswerGroup.setMaxHandWritingHeightAndWidth(mParentHeight * 2, mParentWidth);
        mHandAnswerGroup.setInteractionObserver(mInteractionObserver);

        //别的同学的笔迹
        mGestureFrameLayout = mRootView.findViewById(R.id.include_other_handwriting_content);
        mOtherImageFrameLayout = mRootView.findViewById(R.id.fl_simple_topic_container);
        mOtherImageStuAnswer = mRootView.findViewById(R.id.simple_topic_stu_answer_image);
        mOtherHandWritingViewTeaReply = mRootView.findViewById(R.id.hand_writing_tea_correct_other_simple_topic);

        // Both teacher-stroke layers only display restored strokes; drawing on them is turned off.
        mHandWritingViewTeaStrokes.setCanDraw(false);
        mOtherHandWritingViewTeaReply.setCanDraw(false);
    }

    private void initListener() {
        mGestureRelativeLayout.setGestureListener(new GestureRelativeLayout.ISimpleGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returning false lets the event continue normally when switching is disabled or a
                // second quick gesture is being blocked.
                if (!mIsCanFling) {
                    return false;
                }
                if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                    return false;
                }
                // Only finger-on-finger swipes are handled, so stylus strokes never switch
                // students.
                if (e1.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && e2.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                    // Despite their names, deltaX holds the vertical travel and deltaY the
                    // horizontal travel of the swipe.
                    float deltaX = Math.abs(e2.getY() - e1.getY());
                    float deltaY = Math.abs(e2.getX() - e1.getX());
                    //图片是否已到达边界 到达边界才能左右滑动切换
                    // gesture-views has no isToBound(): the image is at a bound when its x is at an edge of the area it can move in.
                    com.alexvasilkov.gestures.GestureController controller = mGestureFrameLayout.getController();
                    // The movement area is the range the zoomed image's position may take; being
                    // within State.EPSILON of its left or right end counts as touching the edge.
                    android.graphics.RectF movementArea = new android.graphics.RectF();
                    controller.getStateController().getMovementArea(controller.getState(), movementArea);
                    boolean flingAble = controller.getState().getX() <= movementArea.left + com.alexvasilkov.gestures.State.EPSILON || controller.getState().getX() >= movementArea.right - com.alexvasilkov.gestures.State.EPSILON;
                    // Needs vertical travel under 1.5 times and horizontal travel over 2 times
                    // MIN_MOVE_INSTANCE, e.g. with a threshold of 40 a swipe of 10 vertical and
                    // 120 horizontal qualifies (10 < 60, 120 > 80), but only when the image sits
                    // at a horizontal edge.
                    if (deltaX < GestureRelativeLayout.MIN_MOVE_INSTANCE * 1.5F && deltaY > GestureRelativeLayout.MIN_MOVE_INSTANCE * 2.0F && flingAble) {

                        // A leftward or zero horizontal velocity passes true; the cast assumes the
                        // host is SimpleStudentAnswerActivity and throws ClassCastException
                        // otherwise.
                        if (getActivity() != null)
                            ((SimpleStudentAnswerActivity) getActivity()).changeStudentAnswer(velocityX <= 0);
                    }
                    // Any finger fling is consumed here even when no switch happens, so it is not
                    // handed on to other handlers.
                    return true;
                }
                return false;
            }

        });
    }

    /**
     * Drops the gesture listener, whose inner class holds a reference to this fragment, when the
     * view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mGestureRelativeLayout != null) {
            mGestureRelativeLayout.setGestureListener(null);
        }
    }

    /**
     * 方法描述：设置当前显示的作业数据  是不是我的
     *
     * @param taskId      作业的ID
     * @param stuId       学生的ID
     * @param answerState 作业的状态
     * @param isEditing   是否处于编辑状态
     */
    @Override
    public void setNewStuAnswerData(String taskId, final int stuId, final int answerState, final boolean isEditing) {
        HLog.d(TAG, "setNewStuAnswerData: stuId=" + stuId + " answerState=" + answerState);
        // Views are not bound yet, so the request is ignored; the data is not kept for later.
        if (mHandScrollView == null) {
            return;
        }
        // State left from the previous student is cleared before the new load: keyboard, pending
        // inserted images, zoom/pan, floating image views and scroll position.
        hideSoftKeyboard2();

        if (mHandAnswerGroup != null) {
            mHandAnswerGroup.clearTempImageBeanList();
        }

        mGestureFrameLayout.getController().resetState();
        mHandAnswerGroup.removeImageViews();
        mHandScrollView.scrollTo(0, 0);

        // Stored before the async work starts because call() reads these fields rather than the
        // parameters.
        mTaskId = taskId;
        mStuId = stuId;
        mHandAnswerGroup.setEditing(isEditing);
        mHandAnswerGroup.setAnswerState(answerState);

        // call() gathers the sheet, the student's answers and, for the current student, the
        // temporary answer; onResult then applies them to the views, reading stuAnswersBean set by
        // call().
        new AbstractRxAsyncTask<String>() {
            SimpleStuAnswersBean stuAnswersBean;

            @Override
            protected String call() {

                ShortAnswerSheetBean shortAnswerSheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                // Decides which of the two layouts is used by comparing the logged-in student id
                // with the requested one.
                mIsMyAnswer = StudentClassRoomConfig.getInstance().getStudentId() == mStuId;
                stuAnswersBean = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);

                if (mIsMyAnswer) {
                    // Only the current student has a locally kept temporary answer to restore.
                    mHandAnswerGroup.queryMyTempAnswer(mTaskId);
                }
                if (shortAnswerSheetBean != null) {
                    mIsScoreStart = shortAnswerSheetBean.getFinalScoreStart();
                }
                return "";
            }

            // Clearing mAnswerInfoBean first keeps the previous student's data from being used
            // when the new student has no answers.
            @Override
            protected void onResult(String result) {
                mAnswerInfoBean = null;
                if (stuAnswersBean != null) {
                    List<SimpleAnswerInfoBean> answerInfoBeanList = stuAnswersBean.getAnswers();
                    if (answerInfoBeanList != null && answerInfoBeanList.size() != 0) {
                        // Only the first answer info entry is shown. An empty list leaves
                        // mAnswerInfoBean null.
                        mAnswerInfoBean = answerInfoBeanList.get(0);
                    }
                    setFinalScore(stuAnswersBean.getFinalScore());
                }

                if (mAnswerInfoBean != null) {
                    List<SimpleAnswerUrlBean> answerUrlBeanList = mAnswerInfoBean.getAnswers();
                    if (mIsMyAnswer) {
                        if (answerUrlBeanList != null && answerUrlBeanList.size() > 0) {
                            // Each branch uses the last entry of the answer URL list, i.e. the
                            // most recently added answer.
                            SimpleAnswerUrlBean answerUrlBean = answerUrlBeanList.get(answerUrlBeanList.size() - 1);
                            mTeaReply = SimpleCommonUtils.readOnlineFileContent(answerUrlBean.getReply(), answerUrlBean.getDownloadReply());
                            // In editing mode the answer area is opened as not finished, whatever
                            // the answer state is.
                            if (isEditing) {
                                initMyAnsweringView(false);
                            } else {
                                // States 2 and 5 are the ones set on submit success and modify
                                // success in onMsgEvent; only then are the image URL and
                                // explanation JSON taken and the view opened as finished.
                                if (answerState == 2 || answerState == 5) {
                                    //设置我的,历史作业的答案
                                    imageAnswerUrl = answerUrlBean.getAnswer();
                                    mWkJson = mAnswerInfoBean.getWkJson();
                                    initMyAnsweringView(true);
                                } else {
                                    initMyAnsweringView(false);
                                }
                            }
                        } else {
                            initMyAnsweringView(false);
                        }
                    } else if (answerUrlBeanList != null && answerUrlBeanList.size() > 0) {
                        // Another student with no answer URLs gets no view update at all; with
                        // answers, the fields are filled before initOtherStudentData reads them.
                        SimpleAnswerUrlBean answerUrlBean = answerUrlBeanList.get(answerUrlBeanList.size() - 1);
                        mTeaReply = SimpleCommonUtils.readOnlineFileContent(answerUrlBean.getReply(), answerUrlBean.getDownloadReply());
                        imageAnswerUrl = answerUrlBean.getAnswer();
                        mWkJson = mAnswerInfoBean.getWkJson();
                        initOtherStudentData();
                    }
                } else {
                    // A current student without any answer info still gets an empty, unfinished
                    // answer area.
                    if (mIsMyAnswer) {
                        initMyAnsweringView(false);
                    }
                }

            }
        }.execute();

    }

    /**
     * Only called from onResult when the student's answer record exists, and from the final-score
     * socket event.
     */
    private void setFinalScore(int finalScore) {

        //判断是否 开启了最终评分
        HLog.d(TAG, "setFinalScore: mIsScoreStart=" + mIsScoreStart);
        // When final scoring is off both badges are hidden, whoever is being shown.
        if (mIsScoreStart) {
            if (mIsMyAnswer) {
                if (mHandAnswerGroup.isAnswering()) {
                    mMyIvFinalScore.setVisibility(View.GONE);
                } else {
                    // A score of 0 or below hides the badge, so an unscored answer shows nothing.
                    mMyIvFinalScore.setVisibility(finalScore > 0 ? View.VISIBLE : View.GONE);
                    mMyIvFinalScore.setScoreText(finalScore);
                }
            } else {
                mOtherIvFinalScore.setScoreText(finalScore);
                mOtherIvFinalScore.setVisibility(finalScore > 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            // Trace for setFinalScore(-1): with scoring on, the own badge is hidden either way (-1
            // > 0 is false) and the other badge gets -1 then is hidden; with scoring off both are
            // hidden.
            mMyIvFinalScore.setVisibility(View.GONE);
            mOtherIvFinalScore.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored when the view is not bound yet.
     */
    @Override
    public void addFloatingImageView(String path) {
        if (mHandAnswerGroup != null) {
            mHandAnswerGroup.addFloatingImageView(path);
        }
    }

    /**
     * With no answer group the answer is reported as not empty, so callers treat it as having
     * content.
     */
    @Override
    public boolean checkAnswerIsEmpty() {
        if (mHandAnswerGroup == null) {
            return false;
        }
        return mHandAnswerGroup.checkAnswerIsEmpty();
    }

    /**
     * Called with the screenshot result; wraps the local path as the single StudentAnswer of the
     * submission and hands it to the host together with the remote path.
     */
    @Override
    public void submitAnswerScreenShot(String ossPath, String localPath) {
        if (mInteractionObserver != null) {
            List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> answerList = new ArrayList<>();
            answerList.add(new SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer(localPath, 1, "", ""));
            mInteractionObserver.submitAnswerScreenShot(true, ossPath, answerList);
        }
    }

    /**
     * Shows the error text and lets the host undo its submitting state.
     */
    @Override
    public void screenShotAnswerFailed(String msg) {
        ToastUtils.showShort(msg);
        if (mInteractionObserver != null) {
            mInteractionObserver.submitAnswerFailed();
        }
    }

    /**
     * @param isOver 作业已提交或已修改提交为true,否则为false
     */
    private void initMyAnsweringView(boolean isOver) {
        // Visibility is set first because setViewVisibility decides from isOver and the group's
        // emptiness check, then the handwriting area is prepared, and history is restored last.
        HLog.d(TAG, "initMyAnsweringView: isDone=" + isOver);
        setViewVisibility(true, isOver);

        mHandAnswerGroup.initHandwritingArea();
        initHistoryData(isOver);
    }

    /**
     * Forces handwriting input and hides the keyboard before restoring the saved answer and the
     * teacher's reply.
     */
    private void initHistoryData(boolean isOver) {
        changeWriteType(false);
        initTeacherRely(isOver);
        mHandAnswerGroup.initHistoryData(isOver);
    }

    /**
     * Only the latest answer image and its reply strokes are shown; when there is no answer info
     * the background image is hidden.
     */
    private void initTeacherRely(boolean checkover) {
        if (mAnswerInfoBean != null) {
            List<SimpleAnswerUrlBean> answers = mAnswerInfoBean.getAnswers();
            if (answers != null && answers.size() > 0) {
                final SimpleAnswerUrlBean simpleAnswerUrlBean = answers.get(answers.size() - 1);

                mIvMyAnswerFirstBackground.setVisibility(View.VISIBLE);

                String url = simpleAnswerUrlBean.getAnswer();
                // Scales the image down to at most mParentWidth; the size callback runs before
                // onLoadSuccess, so mDecodeImageWidth/Height are set by the time the views are
                // sized.
                SmartGlideUtil.getInstance().loadImage(url, DiskCacheStrategy.DATA, new ScaleBitmapByLimitWidthTransformation(url, mParentWidth, false, new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                    @Override
                    public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int decodeWidth, int decodeHeight) {
                        // Shared with initOtherStudentData; whichever image loaded last decides
                        // these values.
                        mDecodeImageWidth = decodeWidth;
                        mDecodeImageHeight = decodeHeight;
                    }
                }), new ILoadResultObserver() {
                    @Override
                    public void onLoadSuccess(Bitmap resource, Object... extras) {

                        HLog.d(TAG, "onResourceReady: 我的作业图片加载完成............");
                        // Removes any earlier click handler from the image once it has loaded.
                        mIvMyAnswerFirstBackground.setOnClickListener(null);
                        mIvMyAnswerFirstBackground.setClickable(false);

                        HLog.d(TAG, "onResourceReady: mDecodeImageWidth=" + mDecodeImageWidth + " mDecodeImageHeight=" + mDecodeImageHeight);

                        //按解码后的图片尺寸设置背景和图片大小
                        setViewLayoutParams(mFlMyAnswerFirstBackground, mParentWidth, mDecodeImageHeight);
                        // The frame spans the full viewport width while the image and stroke layer
                        // take the decoded size, e.g. a 600×900 decode in a 720-wide viewport
                        // leaves a 720×900 frame around a 600×900 image.
                        setViewLayoutParams(mIvMyAnswerFirstBackground, mDecodeImageWidth, mDecodeImageHeight);

                        // Reply strokes are read again here instead of using mTeaReply, and an
                        // empty result clears and hides the stroke layer.
                        String str = SimpleCommonUtils.readOnlineFileContent(simpleAnswerUrlBean.getReply(), simpleAnswerUrlBean.getDownloadReply());
                        if (!TextUtils.isEmpty(str)) {
                            setViewLayoutParams(mHandWritingViewTeaStrokes, mDecodeImageWidth, mDecodeImageHeight);
                            // The stroke scale is computed from the stroke data and the decoded
                            // image size, so strokes line up with the scaled image.
                            mHandWritingViewTeaStrokes.setStrokesScaleOffset(SimpleHandWritingViewHelper.calculateScaleWidthSize(str, mDecodeImageWidth, mDecodeImageHeight));
                            mHandWritingViewTeaStrokes.restoreToImage(str);
                            mHandWritingViewTeaStrokes.setVisibility(View.VISIBLE);
                        } else {
                            mHandWritingViewTeaStrokes.clear();
                            mHandWritingViewTeaStrokes.setVisibility(View.GONE);
                        }

                        mIvMyAnswerFirstBackground.setImageBitmap(resource);
                        // The explanation label is only parsed for a finished answer; otherwise
                        // the label is hidden even if mWkJson still holds an earlier value.
                        if (!TextUtils.isEmpty(mWkJson) && checkover) {
                            Gson gson = new Gson();
                            List<ImageRecordReqBean.ImageSmallClassInfo> infos = gson.fromJson(mWkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                            }.getType());
                            setAnswerLabel(infos);
                        } else {
                            setAnswerLabel(null);
                        }
                        // The answer group's placeholder takes the image height so the writing
                        // area starts below the shown image.
                        mHandAnswerGroup.setPlaceHolderViewHeight(mDecodeImageHeight);
                    }

                    @Override
                    public void onLoadFailed(String msg) {
                        ToastUtils.showShort("加载失败，点击重新加载图片!");
                    }
                });

            }
        } else {
            mIvMyAnswerFirstBackground.setVisibility(View.GONE);
        }

    }

    /**
     * 显示其他学生的作答图片和批改笔迹
     */
    private void initOtherStudentData() {
        // Switches to the zoomable layout for another student before the image arrives.
        setViewVisibility(false, false);
        // AppointBitmapWidthToFixedWidthTransformation targets mParentWidth; its size callback
        // sets the decoded size that setSizeByBitmap and restoreReplyStrokes then read.
        SmartGlideUtil.getInstance().loadImage(imageAnswerUrl, DiskCacheStrategy.DATA, new AppointBitmapWidthToFixedWidthTransformation(imageAnswerUrl, mParentWidth, new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
            @Override
            public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int decodeWidth, int decodeHeight) {
                mDecodeImageWidth = decodeWidth;
                mDecodeImageHeight = decodeHeight;
            }
        }), new ILoadResultObserver() {
            @Override
            public void onLoadSuccess(Bitmap resource, Object... extras) {
                HLog.d(TAG, "onResourceReady: 其他学生的图片加载完成............");

                mOtherImageStuAnswer.setOnClickListener(null);
                mOtherImageStuAnswer.setClickable(false);

                // The image and frame sizes must be set before the strokes, because the stroke
                // scale is computed from the decoded size.
                setSizeByBitmap(resource);
                restoreReplyStrokes(mTeaReply);
                // Both a missing JSON and an empty list lead to a hidden label.
                if (!TextUtils.isEmpty(mWkJson)) {
                    Gson gson = new Gson();
                    List<ImageRecordReqBean.ImageSmallClassInfo> infos = gson.fromJson(mWkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());
                    setAnswerLabel(infos);
                } else {
                    setAnswerLabel(new ArrayList<ImageRecordReqBean.ImageSmallClassInfo>());
                }
            }

            @Override
            public void onLoadFailed(String msg) {
                ToastUtils.showShort("加载失败，点击重新加载图片!");
            }
        });
    }

    /**
     * Requires the view to already have LayoutParams, as views inflated from the layout do;
     * otherwise getLayoutParams returns null.
     */
    public void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 方法描述：批改笔迹
     */
    private void restoreReplyStrokes(String strokesJson) {
        // The helper returns the canvas width and height recorded with the strokes; null or a zero
        // side means there is nothing to scale against.
        int[] teaReplyWidthAndHeight = SimpleHandWritingViewHelper.getWidthAndHeight2(strokesJson);
        if (teaReplyWidthAndHeight != null && teaReplyWidthAndHeight[0] != 0 && teaReplyWidthAndHeight[1] != 0) {
            // Uses the smaller ratio so the strokes fit inside the image, e.g. decode 800×1200
            // with strokes made on 1600×2000 gives 0.5 and 0.6, so 0.5.
            float scaleWidthSize = mDecodeImageWidth * 1.0f / teaReplyWidthAndHeight[0];
            float scaleHeightSize = mDecodeImageHeight * 1.0f / teaReplyWidthAndHeight[1];
            HLog.d(TAG, "remarkStrokes: scaleWidthSize=" + scaleWidthSize + " scaleHeightSize=" + scaleHeightSize);
            mOtherHandWritingViewTeaReply.setStrokesScaleOffset(Math.min(scaleWidthSize, scaleHeightSize));
            mOtherHandWritingViewTeaReply.restoreToImage(strokesJson);
        } else {
            // Restoring an empty string clears strokes left from the previous student.
            mOtherHandWritingViewTeaReply.restoreToImage("");
        }
    }

    /**
     * Reloads the same student with the current answer state, so switching edit mode rebuilds the
     * whole view.
     */
    @Override
    public void changeEditState(boolean isEdit) {
        setNewStuAnswerData(mTaskId, mStuId, mHandAnswerGroup.getAnswerState(), isEdit);
    }

    /**
     * Collects the inserted images and writes the answer content to files for the task, then
     * passes both entries of the returned array with the image list to the presenter for upload.
     */
    @Override
    public void prepareTempAnswerBean() {
        if (mHandAnswerGroup != null) {
            mHandAnswerGroup.prepareTempAnswerBean();
        }

        hideSoftKeyboard2();
        String[] strings = mHandAnswerGroup.writeToFile(mTaskId);
        presenter.uploadImageFileAndKeyboardFile(mTaskId, mHandAnswerGroup.getTempImageBeanList(), strings[0], strings[1]);
    }

    /**
     * @param isMyAnswer 是否是我的作业
     */
    private void setViewVisibility(boolean isMyAnswer, boolean isOver) {
        // For the current student, the layout depends on two flags traced below.
        if (isMyAnswer) {
            mHandScrollView.setVisibility(View.VISIBLE);
            mGestureFrameLayout.setVisibility(View.GONE);
            // isUnAnswerMode is false only when the answer is finished and not empty, e.g. isOver
            // true with content gives false, and isOver false always gives true.
            boolean isUnAnswerMode = isOver && !mHandAnswerGroup.checkAnswerIsEmpty2() ? false : true;
            // With answer state 1 the extra views stay hidden; for any other state they follow
            // isUnAnswerMode.
            boolean isShow = mHandAnswerGroup.getAnswerState() == 1 ? false : isUnAnswerMode;
            mHandAnswerGroup.setChildViewsVisibility(isShow, isOver, isUnAnswerMode);
        } else {
            mHandScrollView.setVisibility(View.GONE);
            mGestureFrameLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置显示一张图片
     *
     * @param resource imageBitmap
     */
    private void setSizeByBitmap(Bitmap resource) {
        mOtherImageStuAnswer.setImageBitmap(resource);
        // Only the first value of the returned pair, the minimum zoom, is applied; the default
        // zoom is not used.
        float[] minAndDefaultZoom = CalculateBitmapUtils.calculateMinAndDefaultZoom(mParentWidth, mParentHeight, mDecodeImageWidth, mDecodeImageHeight);
        // Resets the gesture state to position 0,0 with zoom 1 and no rotation before the new
        // minimum zoom applies.
        mGestureFrameLayout.getController().getState().set(0, 0, 1, 0);
        mGestureFrameLayout.getController().getSettings().setMinZoom(minAndDefaultZoom[0]);

        // The image frame takes the decoded size so the gesture layout zooms and pans the whole
        // image.
        ViewGroup.LayoutParams layoutParams = mOtherImageFrameLayout.getLayoutParams();
        layoutParams.width = mDecodeImageWidth;
        layoutParams.height = mDecodeImageHeight;
        mOtherImageFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * @param infos 为null 隐藏
     */
    private void setAnswerLabel(List<ImageRecordReqBean.ImageSmallClassInfo> infos) {
        // Null and empty lists both hide the label; only the first entry is ever shown.
        int size;
        if (infos == null) {
            size = 0;
        } else {
            size = infos.size();
        }
        mLlRecordLabel.setVisibility(size >= 1 ? View.VISIBLE : View.GONE);
        if (size > 0) {
            // The entry is stored as the label's tag so the click listener plays whatever entry
            // was last set.
            ImageRecordReqBean.ImageSmallClassInfo info = infos.get(0);
            mLlRecordLabel.setTag(info);
            // A null first entry hides the label again even though the list was non-empty.
            if (info == null)
                mLlRecordLabel.setVisibility(View.GONE);
            else {
                mLlRecordLabel.setVisibility(View.VISIBLE);
                int time = info.getTime();
                mTvLabelTime.setText(SimpleCommonUtils.getStringTime(time));
            }
            // The listener is set even when the entry is null, so it then passes a null tag to
            // playRecord.
            mLlRecordLabel.setOnClickListener(v -> {
                ImageRecordReqBean.ImageSmallClassInfo tag = (ImageRecordReqBean.ImageSmallClassInfo) v.getTag();
                mImageSmallClassPlayManager.playRecord(1, tag, null);
            });


        }
    }

    @Override
    public SimpleHandwritingPresenter initPresenter() {
        return new SimpleHandwritingPresenter();
    }


    /**
     * Releases the host, stops the play manager and removes the gesture listener so none of them
     * outlive the fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.mInteractionObserver = null;
        if (mImageSmallClassPlayManager != null) {
            mImageSmallClassPlayManager.clear();
        }
        if (mGestureRelativeLayout != null) {
            mGestureRelativeLayout.clearGestureListener();
        }
    }

    /**
     * 方法描述：保存本地的临时作业
     */
    @Override
    public void saveLocalTempAnswer() {
        // Only the current student's answer in progress is saved; finished answers and other
        // students' answers are left alone.
        if (mIsMyAnswer && mHandAnswerGroup.isAnswering()) {
            mHandAnswerGroup.saveLocalTempAnswer(mTaskId);
        }
    }

    @Override
    public void onPause() {
        // Closes any open geometry view before the fragment pauses.
        if (mHandAnswerGroup != null) {
            mHandAnswerGroup.cancelGeometryView();
        }
        super.onPause();
    }

    /**
     * 方法描述：切换 作业的书写模式
     *
     * @param needWriteKeyboard true 表示当前选择键盘作答 false表示 选择手写作答
     */
    @Override
    public void changeWriteType(boolean needWriteKeyboard) {
        //键盘手写  手写输入法
        if (needWriteKeyboard) {
            // The edit text must be focusable before the keyboard is shown for it; when going back
            // to handwriting the keyboard is hidden first and focus is then removed.
            setEditTextFocusable(true);
            showSoftKeyboard2(mHandAnswerGroup.getEditText());
        } else {
            hideSoftKeyboard2();
            setEditTextFocusable(false);
        }

        if (mHandAnswerGroup != null) {
            mHandAnswerGroup.changeWriteType(needWriteKeyboard);
        }
    }

    private void setEditTextFocusable(boolean isFocusable) {
        if (mHandAnswerGroup != null) {
            mHandAnswerGroup.setChildFocusable(isFocusable);
        }
    }

    /**
     * 方法描述：判断是否可以插入图片
     */
    @Override
    public boolean checkInsertImageIsNotFull() {
        // No null check here, so this must only be called after initView has bound the answer
        // group.
        return mHandAnswerGroup.checkInsertImageIsNotFull();
    }

    /**
     * 方法描述：获取作答的截图
     */
    @Override
    public void getAnswerShots(boolean isFinal, boolean isNeedCheckNull) {
        //提交作答的截图
        if (mHandAnswerGroup != null) {
            // The progress dialog stays up until the screenshot succeeds or the retry loop gives
            // up.
            CommonDialogHelper.getInstance().showProgress(false);

            mHandAnswerGroup.getAnswerShots(isFinal);

            setEditTextFocusable(false);

            // Waits 500 ms for the answer group to redraw its shot layout, then starts the size
            // check with a retry count of 0.
            ViewHandler.runOnMainDelayed(() -> screenShotPostDelayed(0), 500);
        }
    }

    /**
     * 方法描述：作答区域有尺寸后进行截图，否则每隔三百毫秒重试，最多重试十次
     */
    private void screenShotPostDelayed(int retryTime) {
        // Trace: the first call gets 0 and makes it 1; retries are scheduled while the count is 10
        // or less, so calls run with 0 to 10, that is 11 tries at most, 300 ms apart.
        retryTime++;
        try {
            if (mClMySimpleAnswer.getWidth() <= 0 || mClMySimpleAnswer.getHeight() <= 0) {
                // A copy is needed because retryTime is changed above, so the lambda cannot
                // capture it directly.
                int currentRetryTime = retryTime;
                if (currentRetryTime <= 10) {
                    ViewHandler.runOnMainDelayed(() -> screenShotPostDelayed(currentRetryTime), 300);
                } else {
                    ToastUtils.showShort("截图失败，请稍后再试！");
                    // After the last try the dialog is closed here, since no screenshot will
                    // follow.
                    CommonDialogHelper.getInstance().hideProgress();
                }
            } else {
                HLog.d(TAG, "screenShotPostDelayed: 开始去截图了..........");
                presenter.screenshotView(mClMySimpleAnswer);
            }
        } catch (Exception e) {
            //发生异常先关闭dialog
            CommonDialogHelper.getInstance().hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Every case casts event to the type its action sends; a different type for the same action
     * would throw ClassCastException.
     */
    @Override
    public void onMsgEvent(String action, Object event) {
        super.onMsgEvent(action, event);
        switch (action) {
            case "action_reply_file_all_download_success":
                // The temporary answer is saved first so that a reload triggered below does not
                // lose strokes in progress.
                saveLocalTempAnswer();
                DownloadReplyFileSuccessBean downloadReplyFileSuccessBean = (DownloadReplyFileSuccessBean) event;
                if (TextUtils.equals(mTaskId, downloadReplyFileSuccessBean.getTaskId())) {
                    List<Integer> correctStuIds = downloadReplyFileSuccessBean.getStuIds();
                    try {
                        //比如说当批改图层下载完成之后，需要将输入法恢复成默认的手写
                        if (mIsMyAnswer) {
                            ContextMessage.sendMsg("action_student_reset_input_type", mTaskId);
                        }
                        // Only a student whose id is in the corrected list is reloaded, keeping
                        // the current answer state and edit mode.
                        if (correctStuIds != null && correctStuIds.contains(mStuId)) {
                            //更新批改笔迹
                            HLog.d(TAG, "onMsgEvent: 老师给学生" + mStuId + "的批改笔迹下载成功，去更新批改笔迹吧");
                            setNewStuAnswerData(mTaskId, mStuId, mHandAnswerGroup.getAnswerState(), mHandAnswerGroup.isEditing());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case "action_student_start_modify":
                saveLocalTempAnswer();
                // The event carries a Boolean; editing is turned off either way, but only when it
                // is false is the answer reloaded with state 4 outside edit mode.
                boolean isFromSpecialClass = (boolean) event;
                mHandAnswerGroup.setEditing(false);
                if (!isFromSpecialClass) {
                    setNewStuAnswerData(mTaskId, mStuId, 4, false);
                }
                break;
            case "action_student_submit_success":
                // Submit success sets state 2 and modify success sets state 5, the two states that
                // setNewStuAnswerData opens as finished.
                mHandAnswerGroup.setAnswerState(2);
                if (mHandAnswerGroup != null) {
                    mHandAnswerGroup.studentSubmitSuccess();
                }
                break;
            case "action_student_modify_success":
                mHandAnswerGroup.setAnswerState(5);
                if (mHandAnswerGroup != null) {
                    mHandAnswerGroup.studentSubmitSuccess();
                }
                break;
            case "action_temp_strokes_file_all_upload_success":
                // For the matching task, the uploaded temporary files are combined into the
                // temporary answer, handed to the host, and the edit text loses focus.
                UploadTempStrokesFileBean tempStrokesFileBean = (UploadTempStrokesFileBean) event;
                if (TextUtils.equals(mTaskId, tempStrokesFileBean.getTaskId())) {
                    ArrayList<SimpleUploadTempFileBean> tempStrokesBeanArrayList = tempStrokesFileBean.getTempStrokesBeanArrayList();
                    if (mHandAnswerGroup != null) {
                        mInteractionObserver.prepareMyTempAnswerSuccess(mHandAnswerGroup.prepareMyTempAnswer(mTaskId, tempStrokesBeanArrayList));
                        setEditTextFocusable(false);
                    }
                }
                break;
            case "action_socket_tea_correct_answer":
                CorrectedAnswerChannelBean correctedAnswerChannelBean = (CorrectedAnswerChannelBean) event;
                if (TextUtils.equals(mTaskId, correctedAnswerChannelBean.getTaskId())) {
                    // When the teacher corrects this task, the answer in progress is saved
                    // locally.
                    saveLocalTempAnswer();
                }
                break;
            case "action_socket_tea_open_or_close_final_score":
                FinalScoreChannelBean finalScoreChannelBean = (FinalScoreChannelBean) event;
                if (TextUtils.equals(mTaskId, finalScoreChannelBean.getTaskId())) {
                    // The new flag is stored before setFinalScore reads it; passing -1 hides every
                    // shown score badge, as traced in setFinalScore.
                    mIsScoreStart = finalScoreChannelBean.isOpen();
                    setFinalScore(-1);
                }
                break;
            default:
                break;
        }
    }

}
