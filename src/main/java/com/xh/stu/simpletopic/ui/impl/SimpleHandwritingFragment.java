/*
 * Shows one student's answer to a short-answer task. For the local student it is an editable
 * writing area that combines handwriting strokes, placed images, one floating image being
 * positioned, and a movable keyboard text box. For anyone else it is a read-only answer image with
 * the teacher's reply strokes drawn over it. setNewStuAnswerData reads the answer sheet, the
 * student's answers and any local temp answer, then onResult picks initMyAnsweringView or
 * initOtherStudentData. The writing area height comes in thirds of mMaxHandWritingHeight, counted
 * by handwritingPercent (1 to 3) with a floor of minPercent. Temp saving goes through writeToFile,
 * then the presenter, then the host's ISimpleFragmentInteractionObserver; submitting goes through
 * getAnswerShots, a delayed screenshot and submitAnswerScreenShot.
 */
package com.xh.stu.simpletopic.ui.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.utils.GlideUtils;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.utils.Utils;
import com.xh.comm.weiget.FloatingImageView;
import com.xh.comm.weiget.GestureRelativeLayout;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.stu.bean.other.StudentTempImageBean;
import com.xh.stu.bean.other.StudentTempImagesBean;
import com.xh.stu.bean.other.StudentTempKeyboardBean;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.observer.ISimpleFragmentInteractionObserver;
import com.xh.stu.simpletopic.presenter.impl.SimpleHandwritingPresenter;
import com.xh.stu.simpletopic.ui.ISimpleHandwritingView;
import com.xh.stu.weiget.MoveParentView;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.xh.tea.weiget.FinalStudentScoreView;
import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.HandScrollView;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;
import frame.view.TouchViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimpleHandwritingFragment extends BaseFragment<ISimpleHandwritingView, SimpleHandwritingPresenter> implements ISimpleHandwritingView, View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "HandwritingFragment";
    /**
     * Number of equal height steps the writing area is split into; area height is
     * mMaxHandWritingHeight * handwritingPercent / MAX_PERCENT, and the add button stops at this
     * value.
     */
    private static final int MAX_PERCENT = 3;
    private GestureRelativeLayout mGestureRelativeLayout;
    private ConstraintLayout mMyAnswerContent;
    private MoveParentView mMoveParentView;
    private HandScrollView mHandScrollView;
    private TextView mSeparate;//顶部之间的线
    /**
     * Lowest page count the subtract button may reach. addImageViewToContainer raises it from the
     * bottom edge of each placed image. It goes back to 1 in setNewStuAnswerData and when the
     * placed-image container becomes empty.
     */
    private int minPercent = 1;
    private FrameLayout mFlHoldImageContainer,mFlHoldFloatImageContainer;
    private TouchViewGroup mTouchViewGroup;
    private HandWritingView mAnswerHandWritingView;
    private ImageView mIvMyAnswerWithCorrectStroke,mOtherImageStuAnswer;
    private FinalStudentScoreView mIvFinalScore;
    private LinearLayout mLlAddSubtract,mLlRecordLabel;
    private TextView mTvLabelTime;
    private ImageSmallClassPlayManager mImageSmallClassPlayManager;
    private boolean mIsEditing;//点击编辑按钮之后，不展示我的答案布局
    private String mTaskId;
    /**
     * mAnswerState of -1 from the arguments skips the first load in initView; 1 and 4 count as
     * answering in isAnswering, and 2 and 5 show the submitted picture for the local student.
     */
    private int mStuId,mAnswerState;
    private HandWritingView mOtherHandWritingViewTeaReply;//其他学生的批改笔迹
    /**
     * Both come from the last entry of the answer list: the teacher's reply stroke content read
     * through Utils.readOnlineFileContent, and the answer image URL.
     */
    private String mTeaReply,imageAnswerUrl;
    /**
     * mImageWidth and mImageHeight hold the other student's scaled bitmap size; the two max values
     * come from the arguments, and the height is stored doubled.
     */
    private int mImageWidth,mImageHeight,mMaxHandWritingWidth,mMaxHandWritingHeight;
    private FloatingImageView mFloatingImageView;
    private String mWkJson;//录音标签数据
    /**
     * Current page count, kept as a float but only ever 1, 2 or 3: queryMyTempAnswer clamps loaded
     * values, and onClick steps by 1 within minPercent..MAX_PERCENT.
     */
    private float handwritingPercent = 1;
    private String mTempHandWritingStrokes;//动态手写的笔迹
    /**
     * Images placed in the writing area, each with path, position and size;
     * addStudentTempImageBeanList keeps one entry per path, and checkInsertImageIsNotFull refuses
     * a new image once it holds 3.
     */
    private List<StudentTempImageBean> mTempImageBeanList;
    private ImageView mBtnAddPager;
    private ImageView mBtnSubtractPager;
    private SimpleAnswerInfoBean mAnswerInfoBean;
    private String mKeyboardData;
    /**
     * mJustNowIn is set by getAnswerShots and, when true, stops initHistoryData from sending the
     * delayed attachedOnActivity; mIsMyAnswer is decided in the background task by comparing the
     * shown student id with the classroom student id.
     */
    private boolean mJustNowIn,mIsScoreStart,mIsMyAnswer;
    private ISimpleFragmentInteractionObserver mInteractionObserver;

    @Override
    public void onAttach(Context context) {
        // The host activity must implement the observer interface or attaching fails with an
        // exception; the reference is the only route for host callbacks and is cleared in
        // onDetach.
        super.onAttach(context);
        if (context instanceof ISimpleFragmentInteractionObserver) {
            mInteractionObserver = (ISimpleFragmentInteractionObserver) context;
        } else {
            throw new RuntimeException(
                    context.toString()
                            + "宿主activity必须继承" + " OnFragmentInteractionListener");
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_simple_topic_handwriting;
    }

    @Override
    protected void getBundleData() {
        // With no arguments every field keeps its default; missing int keys read as 0.
        Bundle bundle = getArguments();
        if(bundle != null){
            mTaskId = bundle.getString("taskId");
            mAnswerState = bundle.getInt("answer_state");
            mStuId = bundle.getInt("to_be_watch_stu_id",0);
            mMaxHandWritingWidth = bundle.getInt("image_max_width",0);
            //绘制的控件高度为最大宽高的2倍
            mMaxHandWritingHeight = bundle.getInt("image_max_height",0) * 2;
        }
    }

    @Override
    public void initView() {
        // The play manager must exist before any label click can call playRecord; views are looked
        // up before listeners are attached, since initListener uses them.
        mImageSmallClassPlayManager = new ImageSmallClassPlayManager();
        initFindViewById();
        setImageViewDrawable();
        initListener();
        // A state of -1 means no data is loaded yet; the host can load it later through
        // setNewStuAnswerData.
        if(mAnswerState != -1){
            setNewStuAnswerData(mTaskId,mStuId,mAnswerState, mIsEditing);
        }
        presenter.queryTakePicturePermission();
    }

    private void initFindViewById() {
        mGestureRelativeLayout = mRootView.findViewById(R.id.rl_content_simple_handwriting);
        mHandScrollView = mRootView.findViewById(R.id.scroll_view_content_simple_handwriting);
        mLlRecordLabel = generateFindViewById(R.id.ll_record_label_answer);
        mTvLabelTime = generateFindViewById(R.id.tv_label_time_answer);
        mIvFinalScore = mRootView.findViewById(R.id.cssv_simple_hand_writing_score);//最终得分

        mMyAnswerContent = mRootView.findViewById(R.id.include_my_handwriting_content);//我的答案布局
        mIvMyAnswerWithCorrectStroke = mRootView.findViewById(R.id.iv_first_answer_with_correct_stroke);
        mSeparate = mRootView.findViewById(R.id.separate_simple_topic_first_answer);
        mFlHoldImageContainer = mRootView.findViewById(R.id.fl_hold_image_container);
        mFlHoldFloatImageContainer = mRootView.findViewById(R.id.fl_hold_float_image_container);
        mMoveParentView = mRootView.findViewById(R.id.drag_view_simple_hand_writing);
        mAnswerHandWritingView = mRootView.findViewById(R.id.handwriting_simple_topic_answer);
        mLlAddSubtract = mRootView.findViewById(R.id.ll_simple_topic_answer_add_subtract);
        mBtnAddPager = mRootView.findViewById(R.id.btn_simple_topic_answer_add);
        mBtnSubtractPager = mRootView.findViewById(R.id.btn_simple_topic_answer_subtract);


        mTouchViewGroup = mRootView.findViewById(R.id.include_other_handwriting_content);//其他学生的答案布局
        mOtherImageStuAnswer = mRootView.findViewById(R.id.simple_topic_stu_answer_image);
        mOtherHandWritingViewTeaReply = mRootView.findViewById(R.id.hand_writing_tea_correct_other_simple_topic);
        // The teacher reply layer on another student's answer is display-only.
        mOtherHandWritingViewTeaReply.setCanDraw(false);
    }

    private void setImageViewDrawable() {
        mBtnAddPager.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_handwriting_add_selector, 0.2f));
        mBtnSubtractPager.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_handwriting_subtract_selector, 0.2f));
    }

    private void initListener() {
        mBtnAddPager.setOnClickListener(this);
        mBtnSubtractPager.setOnClickListener(this);
        // The record label follows the translation of the touch group's child, clamped at 0 on
        // each axis so it never moves above or left of its start.
        mTouchViewGroup.addOnChildChangeListener((childTransX, childTransY, childTransPercent) -> {
            if(childTransX < 0){
                childTransX = 0f;
            }
            if(childTransY < 0){
                childTransY = 0f;
            }
            mLlRecordLabel.setTranslationX(childTransX);
            mLlRecordLabel.setTranslationY(childTransY);
        });

        // A horizontal fling asks the host activity to switch to the previous or next student's
        // answer.
        mGestureRelativeLayout.setGestureListener(new GestureDetector.OnGestureListener() {

            private long defaultTime;

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
                // The fling is ignored only when neither event comes from a finger, so a stylus
                // stroke on both ends never switches students.
                if ((downEvent.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER)
                        && (moveEvent.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER)) {
                    return false;
                }
                if (System.currentTimeMillis() - defaultTime <= 1500) {
                    defaultTime = System.currentTimeMillis();
                    return false;
                }
                // Needs more than 200 px of horizontal travel and more than 200 px/s horizontal
                // speed. A leftward fling (velocityX <= 0) passes true. The host must be a
                // SimpleSingleAnswerActivity for the cast to succeed. Returning true consumes the
                // fling even when the thresholds are not met.
                if (Math.abs(moveEvent.getX() - downEvent.getX()) > 200.0F
                        && Math.abs(velocityX) > 200.0F
                        && getActivity() != null) {
                    ((SimpleSingleAnswerActivity) getActivity()).changeStudentAnswer(velocityX <= 0);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
        });
    }

    @Override
    public void setNewStuAnswerData(String taskId, int stuId, int anwerState, boolean isEditing) {
        // Before initView has found the views there is nothing to reset, so the call is dropped.
        if(mHandScrollView == null){
            return;
        }
        hideSoftKeyboard2();
        // Placed images, the image list, minPercent and scroll position are reset at once, so the
        // previous student's images never mix with the next student's.
        if(mTempImageBeanList != null){
            mTempImageBeanList.clear();
        }
        mFlHoldImageContainer.removeAllViews();//移除图片
        minPercent = 1;
        mFlHoldFloatImageContainer.removeAllViews();
        mHandScrollView.scrollTo(0,0);//移动到初始位置
        mTaskId = taskId;
        mIsEditing = isEditing;
        mAnswerState = anwerState;
        mStuId = stuId;
        // call() does the database reads and fills the task field and the shared fields;
        // onResult() applies them to the views. The String result itself carries nothing.
        new AbstractRxAsyncTask<String>() {

            private SimpleStuAnswersBean stuAnswersBean;

            @Override
            protected String call() {
                ShortAnswerSheetBean shortAnswerSheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                mIsMyAnswer = StudentClassRoomConfig.getInstance().getStudentId() == mStuId;
                stuAnswersBean = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId,mStuId);
                if (mIsMyAnswer) {
                    // Temp strokes, images, page count and keyboard data must be loaded before
                    // onResult builds the writing area from them.
                    queryMyTempAnswer();
                }
                if(shortAnswerSheetBean != null){
                    mIsScoreStart = shortAnswerSheetBean.getFinalScoreStart();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                // Cleared first, so an empty answer list for the new student does not leave the
                // previous student's answer in place.
                mAnswerInfoBean = null;
                if (stuAnswersBean != null) {
                    List<SimpleAnswerInfoBean> answers = stuAnswersBean.getAnswers();
                    if(answers != null && answers.size() != 0){
                        mAnswerInfoBean = answers.get(0);
                    }
                    //设置最终成绩
                    setFinalScore(stuAnswersBean.getFinalScore());
                }
                if (mAnswerInfoBean != null) {
                    List<SimpleAnswerUrlBean> answerList = mAnswerInfoBean.getAnswers();
                    if (mIsMyAnswer) {
                        if (answerList != null && answerList.size() > 0) {
                            // Only the last entry of the answer list is used, both for the reply
                            // strokes and for the answer image.
                            SimpleAnswerUrlBean answerUrlBean = answerList.get(answerList.size() - 1);
                            mTeaReply = Utils.readOnlineFileContent(answerUrlBean.getReply(),answerUrlBean.getDownloadReply());
                            // Editing always gives the editable area. Otherwise states 2 and 5
                            // show the submitted picture with its record labels, and any other
                            // state (for example 1 or 4) gives the editable area again.
                            if(mIsEditing){
                                initMyAnsweringView(false);
                            }else if(mAnswerState == 2 || mAnswerState == 5){
                                imageAnswerUrl = answerUrlBean.getAnswer();
                                mWkJson = mAnswerInfoBean.getWkJson();
                                initMyAnsweringView(true);
                            }else {
                                initMyAnsweringView(false);
                            }
                        }else {
                            //此处需要画笔
                            initMyAnsweringView(false);
                        }
                    } else if (answerList != null && answerList.size() > 0) {
                        SimpleAnswerUrlBean answerUrlBean = answerList.get(answerList.size() - 1);
                        mTeaReply = Utils.readOnlineFileContent(answerUrlBean.getReply(),answerUrlBean.getDownloadReply());
                        imageAnswerUrl = answerUrlBean.getAnswer();
                        mWkJson = mAnswerInfoBean.getWkJson();
                        initOtherStudentData();
                    }
                }else {
                    if (mIsMyAnswer) {
                        //此处需要画笔
                        initMyAnsweringView(false);
                    }
                }
            }
        }.execute();
    }

    /**
     * 查询我的临时答案
     */
    private void queryMyTempAnswer() {
        // Fills the temp-answer fields from the locally saved answer. If there is no saved answer,
        // those fields keep their earlier values.
        SimpleTempAnswerBean tempAnswerBean = StudentAnswerSheetDaoHelper.getInstance().queryMyLocalTempAnswer(mTaskId);
        if (tempAnswerBean != null) {
            Map<Integer, String> handWritingMap = tempAnswerBean.getHandWritingMap();
            if(handWritingMap != null){
                // Key 1 matches initHandWritingData. The value is either the stroke data itself or
                // a local file path whose content is read in its place.
                mTempHandWritingStrokes = handWritingMap.get(1);
                if(Utils.isLocalPath(mTempHandWritingStrokes)){
                    mTempHandWritingStrokes = FileUtil.readFile(mTempHandWritingStrokes);
                }
            }else {
                // Without a stroke map the strokes are emptied, so the writing area restores
                // blank.
                mTempHandWritingStrokes = "";
            }

            String addImageUrl = tempAnswerBean.getAddImageUrl();
            // The image field is tried first as a list of images. Only entries with an online URL
            // or an existing local file are kept.
            StudentTempImagesBean tempImagesBean = GsonUtil.fromJson(StudentTempImagesBean.class,addImageUrl);
            if(tempImagesBean != null){
                List<StudentTempImageBean> tempImageBeanList = tempImagesBean.getStudentTempImageBeanList();
                if(tempImageBeanList != null){
                    for (StudentTempImageBean studentTempImageBean : tempImageBeanList) {
                        String tempImagePath = studentTempImageBean.getTempImagePath();
                        if(Utils.isOnlineUrl(tempImagePath) || FileUtil.isFileExist(tempImagePath)){
                            addStudentTempImageBeanList(studentTempImageBean);
                        }
                    }
                }
            }else {
                /** 兼容以单张图片形式保存的数据*/
                StudentTempImageBean studentTempImageBean = GsonUtil.fromJson(StudentTempImageBean.class,addImageUrl);
                if(studentTempImageBean == null){
                    //此处为了兼容本地当前的答案
                    studentTempImageBean = new StudentTempImageBean((int) tempAnswerBean.getMarginLeft(), (int) tempAnswerBean.getMarginTop(), (int) tempAnswerBean.getWidth(), (int) tempAnswerBean.getHeight(), addImageUrl);
                    addStudentTempImageBeanList(studentTempImageBean);
                }else {
                    addStudentTempImageBeanList(studentTempImageBean);
                }
            }
            float handWritingPages = tempAnswerBean.getHandWritingPages();
            // Any stored value other than 1, 2 or 3, for example 0, becomes 1 page.
            if(handWritingPages != 1 && handWritingPages != 2 && handWritingPages != 3){
                handWritingPages = 1;
            }
            handwritingPercent = (float) handWritingPages;
            mKeyboardData = tempAnswerBean.getKeyboardData();
            HLog.d("hwdev","查到临时键盘数据: mKeyboardData="+mKeyboardData);
        }

    }

    //设置最终成绩
    private void setFinalScore(int finalScore) {
        HLog.d(TAG,"setFinalScore: mIsScoreStart="+mIsScoreStart);
        // With final scores off the view is always gone. The local student sees no score while
        // answering, and otherwise only a positive score. For other students a score of 0 or less
        // makes the view INVISIBLE, so it still takes up space. The socket handler passes 0, so
        // toggling only hides or keeps the score hidden until the next reload.
        if(mIsScoreStart){
            if(mIsMyAnswer){
                if (isAnswering()){
                    mIvFinalScore.setVisibility(View.GONE);
                }else {
                    mIvFinalScore.setVisibility(finalScore > 0 ? View.VISIBLE : View.GONE);
                    mIvFinalScore.setScoreText(finalScore);
                }
            }else {
                mIvFinalScore.setScoreText(finalScore);
                mIvFinalScore.setVisibility(finalScore <= 0? View.INVISIBLE : View.VISIBLE);
            }
        }else {
            mIvFinalScore.setVisibility(View.GONE);
        }
    }

    //增加图片
    @Override
    public void addImageViewToContainer(FrameLayout.LayoutParams layoutParams, String localPath ,Bitmap bitmap) {
        // The image's bottom edge (top margin plus bitmap height) is compared with thirds of the
        // max height. With a max of 3000, the thirds are 1000 and 2000. A bottom of 800 keeps the
        // floor, 1500 raises it to 2, and exactly 2000 fails the strict upper test and sets 3.
        float percentBottom = layoutParams.topMargin + bitmap.getHeight();
        //根据图片底部位置确定手写区域最少页数
        if(percentBottom <= mMaxHandWritingHeight / MAX_PERCENT){
            //图片在1/3的区域
            minPercent = Math.max(minPercent, 1);
        }else if(mMaxHandWritingHeight / MAX_PERCENT < percentBottom && mMaxHandWritingHeight * 2 / MAX_PERCENT > percentBottom){
            //图片范围在2/3的区域
            minPercent = Math.max(minPercent, 2);
        }else {
            //图片底部超过，默认位置应该为3
            minPercent = MAX_PERCENT;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);//无黑边框
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        // Every placed image shares this id so onLongClick can recognise it; the path tag tells
        // them apart in addFloatingImageViewWithParam.
        imageView.setId(R.id.floatPicViewChild);
        imageView.setTag(R.id.floatPicViewLocalPath,localPath);
        imageView.setOnLongClickListener(this);
        mFlHoldImageContainer.addView(imageView);
    }

    @Override
    public void removeFloatingPicView(View view) {
        // Drawing is re-enabled only when a floating view was actually removed, while host buttons
        // and page buttons are re-enabled either way.
        if(view != null){
            mFlHoldFloatImageContainer.removeView(view);
            mAnswerHandWritingView.setCanDraw(true);
        }
        if (mInteractionObserver != null) {
            mInteractionObserver.setBtnEnable(true);
        }
        // The minimum page count resets to 1 only once no placed images remain. Otherwise it keeps
        // the highest value from the added images.
        if(mFlHoldImageContainer.getChildCount() == 0){
            minPercent = 1;
        }
        setAddSubtractPagerBtnEnable(true);
    }

    //动态控制手写区域大小
    @Override
    public void addFloatingScaleImageView(String path, int width, int height) {
        // Only the image height is checked, not its position. The page count is raised to fit the
        // image and never lowered. With a max of 3000, an image 1200 tall lifts 1 page to 2, for a
        // 2000 area. An image taller than the max leaves the count unchanged.
        if(height <= mMaxHandWritingHeight / MAX_PERCENT){
            //图片在1/3的区域
            handwritingPercent = handwritingPercent >= 1 ? handwritingPercent : 1;
        }else if(mMaxHandWritingHeight / MAX_PERCENT < height && mMaxHandWritingHeight * 2 / MAX_PERCENT > height){
            //图片范围在2/3的区域
            handwritingPercent = handwritingPercent >= 2 ? handwritingPercent : 2;
        }else if(height <= mMaxHandWritingHeight){
            //图片底部超过，默认位置应该为3
            handwritingPercent = handwritingPercent >= MAX_PERCENT ? handwritingPercent : MAX_PERCENT;
        }
        initHandwritingArea();
        // The floating view is bounded by the max width and the area height just set, so the area
        // must be resized first.
        mFloatingImageView = new FloatingImageView(getContext(), path, presenter,mMaxHandWritingWidth, (int) (mMaxHandWritingHeight * handwritingPercent / MAX_PERCENT));
        mFlHoldFloatImageContainer.addView(mFloatingImageView);
        // Drawing, host buttons and page buttons stay disabled until the floating image is
        // committed or removed.
        setBtnEnable(false);
    }

    /**
     * 添加需要缓存的图片
     *
     * @param path
     */
    @Override
    public void addFloatingImageView(String path) {
        // Any shape still being edited is committed before a new image arrives.
        if (mAnswerHandWritingView != null) {
            //切换新的图片或者新的图片的时候
            mAnswerHandWritingView.saveGeometryView();
        }
        if (ImageUtils.invalidFile(path)) {
            return;
        }
        // Twice 40 dp is taken off both limits, and the max height is passed before the max width.
        // With 40 dp as 80 px, a 3000 x 1800 area allows 2840 x 1640.
        int i = DensityUtil.dp2px(com.xh.common.util.Utils.getContext(), 40) * 2;
        presenter.scaleBitmap(BitmapFactory.decodeFile(path), mMaxHandWritingHeight - i, mMaxHandWritingWidth - i);
    }

    /**
     * 是否当前我的作答区域有东西
     * @return
     */
    @Override
    public boolean checkAnswerIsEmpty() {
        // The answer counts as empty only when there are no strokes, no placed images, no floating
        // image and no keyboard content, checked in that order.
        if (!TextUtils.isEmpty(mAnswerHandWritingView.getStrokes())) {
            return false;
        }
        if (mTempImageBeanList != null && mTempImageBeanList.size() > 0) {
            return false;
        }
        if (hasFloatingImageView() != null) {
            return false;
        }
        if (!mMoveParentView.isContentEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 遮罩，截图成功之后点击立即提交
     * @param imagePath
     */
    @Override
    public void submitAnswerScreenShot(String imagePath) {
        if (mInteractionObserver != null) {
            // The screenshot path is sent to the host as a one-item answer list.
            List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> studentAnswerList = new ArrayList<>();
            studentAnswerList.add(new SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer(imagePath, 1, "", ""));
            mInteractionObserver.submitAnswerScreenShot(true, studentAnswerList);
        }
    }

    /**
     * 遮罩保存图片失败的时候
     * @param message
     */
    @Override
    public void screenShotAnswerFailed(String message) {
        ToastUtils.showShort(message);
        if (mInteractionObserver != null) {
            mInteractionObserver.submitAnswerFailed();
        }
    }

    public FloatingImageView hasFloatingImageView() {
        // Returns the first FloatingImageView in the floating container, or null. Throughout the
        // fragment, a non-null result means an image is still being placed.
        int childCount = mFlHoldFloatImageContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mFlHoldFloatImageContainer.getChildAt(i);
            if (childAt instanceof FloatingImageView) {
                return (FloatingImageView) childAt;
            }
        }
        return null;
    }


    /**
     * One switch for drawing, host buttons and page buttons; it also hides the progress indicator
     * in either direction.
     */
    private void setBtnEnable(boolean isEnable) {
        mAnswerHandWritingView.setCanDraw(isEnable);
        hideProgress();
        if (mInteractionObserver != null) {
            mInteractionObserver.setBtnEnable(isEnable);
        }
        setAddSubtractPagerBtnEnable(isEnable);
    }

    /**
     * 初始化我的作答
     */
    private void initMyAnsweringView(boolean isPicture) {
        // The order matters: visibility depends on the temp fields, and the area height must be
        // set before history images are laid out in it.
        HLog.d(TAG, "initMyAnsweringView: isDone=" + isPicture);
        setViewVisibility(true, isPicture);
        initHandwritingArea();
        initHistoryData(isPicture);
    }

    /**
     * 根据是否已经作答显示不同的界面
     *
     * @param isPicture
     */
    private void initHistoryData(boolean isPicture) {
        // Restores the local temp answer. Strokes first, then each saved image is loaded and
        // handed to the presenter with its bean and path so it can be placed.
        mAnswerHandWritingView.restoreToImage(mTempHandWritingStrokes);
        if(mTempImageBeanList != null && mTempImageBeanList.size() != 0){
            for (StudentTempImageBean tempImageBean : mTempImageBeanList) {
                String tempImagePath = tempImageBean.getTempImagePath();
                Log.d(TAG, "initHistoryData: tempImagePath="+tempImagePath);
                GlideUtils.getInstance().loadImage(tempImagePath, DiskCacheStrategy.SOURCE, new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its default handling in both
                        // callbacks.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        presenter.initImageViewLayoutParams(tempImageBean,tempImagePath,resource);
                        return false;
                    }
                });

            }
            // With images, the host is told after 200 ms unless getAnswerShots set mJustNowIn;
            // without images it is told at once.
            if(!mJustNowIn){
                mFlHoldImageContainer.postDelayed(() -> {
                    if(mInteractionObserver != null){
                        mInteractionObserver.attachedOnActivity();
                    }
                },200);
            }
        }else {
            //若没有图片，直接通知宿主
            if(mInteractionObserver != null){
                mInteractionObserver.attachedOnActivity();
            }
        }
        HLog.d(TAG, "initHistoryData: mKeyboardData="+mKeyboardData);
        if(!TextUtils.isEmpty(mKeyboardData)){
            StudentTempKeyboardBean tempKeyboardBean = GsonUtil.fromJson(StudentTempKeyboardBean.class,mKeyboardData);
            mMoveParentView.restoreEditTextContent(tempKeyboardBean);
        }

        // Always starts in handwriting mode with keyboard focus off.
        changeWriteType(false);
        //展示老师的批改结果
        initTeacherRely(isPicture);

        if (mInteractionObserver != null) {
            mInteractionObserver.resetHandWritingToolsView(mAnswerHandWritingView);
        }
        mAnswerHandWritingView.setToWriting();
        // In picture mode drawing stays off; otherwise setBtnEnable sets drawing and buttons on
        // only when no floating image is pending.
        mAnswerHandWritingView.setCanDraw(!isPicture);
        if (isPicture) {
            hideProgress();
        } else {
            setBtnEnable(hasFloatingImageView() == null);
        }
    }

    /**
     * 初始化我的批改答案界面，有数据就显示
     *
     * @param isPicture
     */
    private void initTeacherRely(boolean isPicture) {
        // Shows the last answer image with the teacher's reply strokes drawn on it and capped in
        // size. Record labels appear only in picture mode; otherwise setAnswerLabel(null) hides
        // them.
        if (mAnswerInfoBean != null) {
            List<SimpleAnswerUrlBean> answerList = mAnswerInfoBean.getAnswers();
            if (answerList != null && answerList.size() > 0) {
                final SimpleAnswerUrlBean answerUrlBean = answerList.get(answerList.size() - 1);
                //显示我的答案的图片
                mIvMyAnswerWithCorrectStroke.setVisibility(View.VISIBLE);
                GlideUtils.getInstance().loadImage(answerUrlBean.getAnswer(), mIvMyAnswerWithCorrectStroke, DiskCacheStrategy.SOURCE, new GlideUtils.ILoadImageResult() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        mIvMyAnswerWithCorrectStroke.setOnClickListener(null);
                        mIvMyAnswerWithCorrectStroke.setClickable(false);
                        bitmap = Utils.getBitmapWithStrokes(bitmap, Utils.readOnlineFileContent(answerUrlBean.getReply(),answerUrlBean.getDownloadReply()));//笔迹叠加
                        bitmap = Utils.getCalculateLimitBitmap(bitmap);
                        mIvMyAnswerWithCorrectStroke.setImageBitmap(bitmap);
                        if (!TextUtils.isEmpty(mWkJson) && isPicture) {
                            Gson gson = new Gson();
                            List<ImageRecordReqBean.ImageSmallClassInfo> imageSmallClassList = gson.fromJson(mWkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                            }.getType());
                            setAnswerLabel(imageSmallClassList);
                        } else {
                            setAnswerLabel(null);
                        }

                    }

                    @Override
                    public void onLoadFailed() {
                        // A failed load makes the image clickable so a tap reaches onClick.
                        ToastUtils.showShort("加载失败，点击重新加载图片!");
                        mIvMyAnswerWithCorrectStroke.setOnClickListener(SimpleHandwritingFragment.this);
                    }
                });
            }
        } else {
            mIvMyAnswerWithCorrectStroke.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化看别人的数据
     */
    private void initOtherStudentData() {
        // Loads the other student's answer image. Its scaled size then sizes the touch group and
        // the reply stroke view before the strokes are restored into them.
        setViewVisibility(false, false);
        GlideUtils.getInstance().loadImage(imageAnswerUrl, mOtherImageStuAnswer, DiskCacheStrategy.SOURCE, new GlideUtils.ILoadImageResult() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                mOtherImageStuAnswer.setOnClickListener(null);
                mOtherImageStuAnswer.setClickable(false);
                setSizeByBitmap(bitmap);
                setHandWritingLayoutParams(mOtherHandWritingViewTeaReply, mImageWidth, mImageHeight);
                restoreReplyStrokes(mTeaReply);
                if (!TextUtils.isEmpty(mWkJson)) {
                    Gson gson = new Gson();
                    List<ImageRecordReqBean.ImageSmallClassInfo> imageSmallClassList = gson.fromJson(mWkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());
                    setAnswerLabel(imageSmallClassList);
                } else {
                    // An empty list hides the record label, the same as null.
                    setAnswerLabel(new ArrayList<>());
                }
            }

            @Override
            public void onLoadFailed() {
                ToastUtils.showShort("加载失败，点击重新加载图片!");
                mOtherImageStuAnswer.setOnClickListener(SimpleHandwritingFragment.this);
            }
        });
    }

    private void setHandWritingLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 适配大小
     */
    private void restoreReplyStrokes(String teaStrokes) {
        // Scales the reply strokes by the smaller of the width and height ratios, so they fit the
        // image on both axes. With a 800 x 600 image and strokes sized 1600 x 1000, the ratios are
        // 0.5 and 0.6, and 0.5 is used. The scale must be set before the strokes are restored.
        int[] widthAndHeight = Utils.getWidthAndHeight(teaStrokes);
        if(widthAndHeight != null){
            float scaleWidthSize = (mImageWidth * 1f) / widthAndHeight[0];
            float scaleHeightSize = (mImageHeight * 1f) / widthAndHeight[1];
            HLog.d(TAG, "remarkStrokes: scaleWidthSize=" + scaleWidthSize + " scaleHeightSize=" + scaleHeightSize);
            float minScaleSize = scaleWidthSize < scaleHeightSize ? scaleWidthSize : scaleHeightSize;
            //先设置缩放比例，再恢复笔迹
            mOtherHandWritingViewTeaReply.setStrokesScaleOffset(minScaleSize);
            mOtherHandWritingViewTeaReply.restoreToImage(teaStrokes);
        }else {
            //无法获取笔迹尺寸时清空笔迹
            mOtherHandWritingViewTeaReply.restoreToImage("");
        }
    }

    /**
     * 切换编辑状态
     * @param isEditing
     */
    @Override
    public void changeEditState(boolean isEditing) {
        // Toggling edit mode reloads everything from the database with the new flag rather than
        // switching views in place.
        setNewStuAnswerData(mTaskId,mStuId,mAnswerState, isEditing);
        HLog.d(TAG, "changeEditState: mAnswerState=" + mAnswerState + " mIsEditing=" + mIsEditing);
    }

    /**
     * 准备临时答案的缓存文件
     */
    @Override
    public void prepareTempAnswerBean() {
        // A pending floating image is committed first so it ends up in the image list. Then the
        // files are written and the presenter uploads images and files; the result comes back
        // through uploadFilesSuccess.
        FloatingImageView floatingImageView = hasFloatingImageView();
        if(floatingImageView != null){
            floatingImageView.scaleBitmap();
            presenter.onImageSaved(floatingImageView);//保存图片进行上传
        }
        hideSoftKeyboard2();
        String[] fileArray = writeToFile();
        ((SimpleHandwritingPresenter)presenter).uploadImageFileAndKeyboardFile(mTempImageBeanList,fileArray[0],fileArray[1]);
    }

    //写入文件
    private String[] writeToFile() {
        // Index 0 is the keyboard file path, or an empty string when there is no text. Index 1 is
        // always the handwriting path. That file is written when strokes exist, and also when it
        // already exists, so empty strokes overwrite an older saved file instead of leaving it.
        String[] fileArray = new String[2];
        //写入键盘的文字
        String keyboardFilePath = "";
        String textWrite = mMoveParentView.getEditTextContent();//键盘内容
        if(!TextUtils.isEmpty(textWrite)){
            keyboardFilePath = FilePathUtil.getTempKeyboardAnswerFileRoot(mTaskId, 0);
            FileUtil.writeFile(keyboardFilePath,textWrite,false);
        }
        fileArray[0] = keyboardFilePath;

        String handwritingFilePath = FilePathUtil.getTempHandWritingAnswerFileRoot(mTaskId, 0);
        if(FileUtil.isFileExist(handwritingFilePath) || (!TextUtils.isEmpty(getUnSubmitAnswer()))){
            FileUtil.writeFile(handwritingFilePath, getUnSubmitAnswer(), false);
        }
        fileArray[1] = handwritingFilePath;
        HLog.d("hwdev","writeToFile: keyboardFilePath="+keyboardFilePath);
        HLog.d("hwdev","writeToFile: handwritingFilePath="+handwritingFilePath);
        return fileArray;
    }

    //初始化键盘数据
    private String initKeyboardData(String writeTextFilePath) {
        // The four ints of the move layout location are stored in order with the keyboard file
        // path.
        int[] moveLayoutLocation = mMoveParentView.getMoveLayoutLocation();
        StudentTempKeyboardBean tempKeyboardBean = new StudentTempKeyboardBean(writeTextFilePath,moveLayoutLocation[0],moveLayoutLocation[1],moveLayoutLocation[2],moveLayoutLocation[3]);
        return GsonUtil.toJsonStr(tempKeyboardBean);
    }

    private HashMap<Integer, String> initHandWritingData(String handwritingFilePath) {
        // Key 1 is the key queryMyTempAnswer reads back.
        HashMap<Integer,String> map = new HashMap<>();
        map.put(1,handwritingFilePath);
        return map;
    }

    @Override
    public void uploadFilesSuccess(List<StudentTempImageBean> studentTempImageBeanList, String writeTextFilePath, String handwritingFilePath) {
        // Wraps the page count, strokes path, keyboard bean and image list into one request for
        // the host, then takes focus off the text box.
        mInteractionObserver.prepareMyTempAnswerSuccess(new SaveTempAnswerReqBean(mTaskId,handwritingPercent,initHandWritingData(handwritingFilePath),initKeyboardData(writeTextFilePath),GsonUtil.toJsonStr(new StudentTempImagesBean(studentTempImageBeanList))));
        setEditTextFocusable(false);
    }

    /**
     * 设置布局显示与隐藏
     *
     * @param isMyAnswer
     * @param isPicture
     */
    private void setViewVisibility(boolean isMyAnswer, boolean isPicture) {
        // For the local student in picture mode, the page buttons and floating layer are hidden.
        // The separator and image container are hidden too when there are no strokes, keyboard
        // data or images. In state 1 the separator is always hidden.
        if (isMyAnswer) {
            mMyAnswerContent.setVisibility(View.VISIBLE);
            mTouchViewGroup.setVisibility(View.GONE);
            mLlAddSubtract.setVisibility(isPicture ? View.GONE : View.VISIBLE);
            mFlHoldFloatImageContainer.setVisibility(isPicture ? View.GONE : View.VISIBLE);

            boolean isMyAnswerEmpty = isPicture && TextUtils.isEmpty(mTempHandWritingStrokes) && TextUtils.isEmpty(mKeyboardData) && (mTempImageBeanList == null || mTempImageBeanList.size() == 0);
            if(mAnswerState == 1){
                mSeparate.setVisibility(View.GONE);
            }else {
                mSeparate.setVisibility(isMyAnswerEmpty ? View.GONE : View.VISIBLE);
            }
            mFlHoldImageContainer.setVisibility(isMyAnswerEmpty ? View.GONE : View.VISIBLE);
        } else {
            mMyAnswerContent.setVisibility(View.GONE);
            mTouchViewGroup.setVisibility(View.VISIBLE);
        }
    }

    private void initHandwritingArea() {
        // Example: with a max of 3000 and 2 pages, the height is 3000 * 2 / 3 = 2000. Page buttons
        // are enabled only when no floating image is pending.
        ViewGroup.LayoutParams layoutParams = mFlHoldImageContainer.getLayoutParams();
        layoutParams.height = (int) (mMaxHandWritingHeight * handwritingPercent / MAX_PERCENT);
        mFlHoldImageContainer.setLayoutParams(layoutParams);
        setAddSubtractPagerBtnEnable(hasFloatingImageView() == null);
    }

    private void setSizeByBitmap(Bitmap bitmap) {
        // The bitmap is first sampled down to the max width and then capped; its final size sets
        // the touch group limits and the image.
        bitmap = Utils.decodeSampledBitmapBySize(bitmap, mMaxHandWritingWidth);//压缩规定的大小
        bitmap = Utils.getCalculateLimitBitmap(bitmap);
        mImageWidth = bitmap.getWidth();
        mImageHeight = bitmap.getHeight();
        //给内部控件的最大许可空间
        mTouchViewGroup.setChildSize(mImageWidth, mImageHeight, mImageWidth, mImageHeight);
        HLog.d(TAG,"setLimitImage: width=" + mImageWidth + " height=" + mImageHeight);
        mOtherImageStuAnswer.setImageBitmap(bitmap);
    }


    /**
     * @param list 录音标签数据，只显示第一个
     */
    private void setAnswerLabel(List<ImageRecordReqBean.ImageSmallClassInfo> list) {
        //显示label
        final int labelSize = list == null ? 0 : list.size();
        mLlRecordLabel.setVisibility(labelSize >= 1 ? View.VISIBLE : View.GONE);
        if (labelSize > 0) {
            final ImageRecordReqBean.ImageSmallClassInfo label = list.get(0);
            //显示label
            mLlRecordLabel.setTag(label);
            if (label == null) {
                mLlRecordLabel.setVisibility(View.GONE);
            } else {
                mLlRecordLabel.setVisibility(View.VISIBLE);
                int doingRecordTime = label.getTime();
                String minute = Utils.getDoubleStr(doingRecordTime / 60);
                String second = Utils.getDoubleStr(doingRecordTime % 60);
                String time = minute + "\"" + second + "\"";
                mTvLabelTime.setText(time);//显示label的时间
            }
            mLlRecordLabel.setOnClickListener(v -> {
                ImageRecordReqBean.ImageSmallClassInfo labelData = (ImageRecordReqBean.ImageSmallClassInfo) v.getTag();
                mImageSmallClassPlayManager.playRecord(1, labelData,null);
            });
        }
    }

    private void setAddSubtractPagerBtnEnable(boolean isEnable) {
        // Add is enabled below 3 pages and subtract above minPercent. With 2 pages and a floor of
        // 2, only add is enabled.
        if (isEnable) {
            mBtnAddPager.setEnabled(handwritingPercent != MAX_PERCENT);
            mBtnSubtractPager.setEnabled(handwritingPercent > minPercent);
        } else {
            mBtnAddPager.setEnabled(false);
            mBtnSubtractPager.setEnabled(false);
        }
    }


    @Override
    public SimpleHandwritingPresenter initPresenter() {
        return new SimpleHandwritingPresenter();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference so no callback reaches a detached activity, and releases
        // playback.
        mInteractionObserver = null;
        if (mImageSmallClassPlayManager != null) {
            mImageSmallClassPlayManager.clear();
        }
    }

    /**
     * 保存本地临时答案
     */
    public void saveLocalTempAnswer() {
        // Saves only the local student's answer, and only while answering. A pending floating
        // image is committed first. The presenter then stores the answer locally with the same
        // data that prepareTempAnswerBean uploads.
        if (mIsMyAnswer) {
            if(isAnswering()){
                HLog.d("hwdev", "saveLocalTempAnswer: 保存答案缓存" + (mTempImageBeanList == null ? 0 : mTempImageBeanList.size()));
                if (mAnswerHandWritingView != null) {
                    FloatingImageView floatingImageView = hasFloatingImageView();
                    if (floatingImageView != null) {
                        floatingImageView.scaleBitmap();
                        presenter.onImageSaved(floatingImageView);//保存图片进行上传
                    }
                    String[] fileArray = writeToFile();
                    ((SimpleHandwritingPresenter)presenter).saveLocalTempAnswer(mTaskId, handwritingPercent,initHandWritingData(fileArray[1]), initKeyboardData(fileArray[0]), GsonUtil.toJsonStr(new StudentTempImagesBean(mTempImageBeanList)));
                }
            }
        }
    }

    public String getUnSubmitAnswer() {
        // Returns an empty string before the view exists.
        return mAnswerHandWritingView == null ? "" : mAnswerHandWritingView.getStrokes();
    }


    @Override
    public void onPause() {
        // Drops any unfinished shape when the fragment pauses.
        mAnswerHandWritingView.cancelGeometryView();
        super.onPause();
    }

    @Override
    public boolean onLongClick(View v) {
        // Long-press editing is refused while an image is being placed, while the text box has
        // focus, or when not answering. Otherwise the press is consumed.
        if (hasFloatingImageView() != null) {
            return false;
        }
        if(mMoveParentView.isEditTextFocusable()){
            return false;
        }
        if(!isAnswering()){
            return false;
        }
        if (v.getId() == R.id.floatPicViewChild) {
            String localPath = (String) v.getTag(R.id.floatPicViewLocalPath);
            // For an online image, savePicture is given a local file path, and the matching list
            // entry and tag switch to that path. The image becomes floating only if the file
            // exists when checked.
            if (Utils.isOnlineUrl(localPath)) {
                ToastUtils.showShort("图片下载中...");
                String filePathWithFileName = FilePathUtil.getFilePathWithFileName(localPath);
                ImageUtils.savePicture(filePathWithFileName, localPath);
                if(mTempImageBeanList != null){
                    for (StudentTempImageBean studentTempImageBean : mTempImageBeanList) {
                        if(studentTempImageBean.getTempImagePath().equals(localPath)){
                            studentTempImageBean.setTempImagePath(filePathWithFileName);
                            break;
                        }
                    }
                }
                localPath = filePathWithFileName;
            }
            if (FileUtil.isFileExist(localPath)) {
                v.setTag(R.id.floatPicViewLocalPath,localPath);
                addFloatingImageViewWithParam(v);
            }
        }
        return true;
    }

    @Override
    public void changeWriteType(boolean isKeyboardWriting) {
        // Keyboard mode focuses the text box and shows the soft keyboard. It also commits pending
        // shapes and any floating image and turns drawing off. Handwriting mode reverses the
        // focus, keyboard and drawing.
        if(isKeyboardWriting){
            setEditTextFocusable(true);
            showSoftKeyboard2(mMoveParentView.getEditText());
            mAnswerHandWritingView.saveGeometryView();//固化图形
            FloatingImageView floatingImageView = hasFloatingImageView();
            if(floatingImageView != null){
                floatingImageView.scaleBitmap();
                presenter.onImageSaved(floatingImageView);//保存图片进行上传
            }
            mAnswerHandWritingView.setCanDraw(false);
        }else {
            hideSoftKeyboard2();
            setEditTextFocusable(false);
            mAnswerHandWritingView.setCanDraw(true);
        }
    }

    private void setEditTextFocusable(boolean isFocusable) {
        mMoveParentView.setChildFocusable(isFocusable);
    }

    @Override
    public void addStudentTempImageBeanList(StudentTempImageBean studentTempImageBean) {
        String tempImagePath = studentTempImageBean.getTempImagePath();
        HLog.d(TAG, "addStudentTempImageBeanList: 添加的图片路径=" + tempImagePath);
        if(mTempImageBeanList == null){
            mTempImageBeanList = new ArrayList<>();
            mTempImageBeanList.add(studentTempImageBean);
        }else {
            int size = mTempImageBeanList.size();
            if(size != 0){
                for(int i = 0; i < size; i++){
                    StudentTempImageBean tempImageBean = mTempImageBeanList.get(i);
                    String oldImagePath = tempImageBean.getTempImagePath();
                    Log.d(TAG, "addStudentTempImageBeanList: 已有的图片路径="+oldImagePath);
                    if (tempImagePath.equals(oldImagePath)) {
                        //更新图片的位置和大小
                        tempImageBean.setLeft(studentTempImageBean.getLeft());
                        tempImageBean.setTop(studentTempImageBean.getTop());
                        tempImageBean.setWidth(studentTempImageBean.getWidth());
                        tempImageBean.setHeight(studentTempImageBean.getHeight());
                        break;
                    }else if(i == size - 1){
                        mTempImageBeanList.add(studentTempImageBean);
                    }
                }
            }else {
                mTempImageBeanList.add(studentTempImageBean);
            }
        }
    }

    @Override
    public void removeStudentTempImageBeanList(String tempImagePath) {
        // Removes only the first entry whose path matches; an unknown path changes nothing.
        if(mTempImageBeanList != null){
            for (Iterator<StudentTempImageBean> it = mTempImageBeanList.iterator(); it.hasNext();) {
                StudentTempImageBean value = it.next();
                String localPath = value.getTempImagePath();
                if(localPath.equals(tempImagePath)){
                    it.remove();
                    break;
                }
            }
        }
    }


    @Override
    public boolean checkInsertImageIsNotFull() {
        // Counts only the placed-image list, so a floating image not yet committed is not counted.
        if(mTempImageBeanList != null && mTempImageBeanList.size() >= 3){
            ToastUtils.showShort("最多添加3张图片，可长按图片删除后继续添加哦！");
            return false;
        }else {
            return true;
        }
    }

    /**
     * 将长按的图片从容器中移除，重新作为可拖动缩放的浮动图片添加
     */
    private void addFloatingImageViewWithParam(View v) {
        // Takes the placed image with the same path out of the container and puts it back as a
        // draggable floating view.
        String localPath = (String) v.getTag(R.id.floatPicViewLocalPath);

        int childCount = mFlHoldImageContainer.getChildCount();
        HLog.d(TAG, "addFloatingImageViewWithParam: 需要删除的图片路径=" + localPath+" childCount="+childCount);
        for (int i = 0; i < childCount; i++) {
            View childView = mFlHoldImageContainer.getChildAt(i);
            Object imagePath = childView.getTag(R.id.floatPicViewLocalPath);
            HLog.d(TAG, "addFloatingImageViewWithParam: 已有的图片路径=" + imagePath);
            if(localPath.equals(imagePath)){
                mFlHoldImageContainer.removeViewAt(i);
                break;
            }
        }

        mFloatingImageView = new FloatingImageView(getContext(), localPath, presenter,mMaxHandWritingWidth, (int) (mMaxHandWritingHeight * handwritingPercent / MAX_PERCENT));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
        // The floating view's drag handles take up room on each side, so the view is shifted and
        // enlarged to keep the picture in place. With margin 100, size 300 and handle 20, it moves
        // to 80 and grows to 340.
        layoutParams.leftMargin -= mFloatingImageView.getDragPointWidth();
        layoutParams.topMargin -= mFloatingImageView.getDragPointWidth();
        layoutParams.height = v.getHeight() + mFloatingImageView.getDragPointWidth() * 2;
        layoutParams.width = v.getWidth() + mFloatingImageView.getDragPointWidth() * 2;
        layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin,0,0);

        mFlHoldFloatImageContainer.addView(mFloatingImageView, layoutParams);
        setBtnEnable(false);
    }

    /**
     * 按钮加减所有图层, 动态控制手写区域大小
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int btnID = view.getId();
        if (btnID == R.id.btn_simple_topic_answer_add || btnID == R.id.btn_simple_topic_answer_subtract) {
            // Any unfinished shape is dropped before the area is resized.
            mAnswerHandWritingView.cancelGeometryView();
        }
        if (btnID == R.id.btn_simple_topic_answer_add) {
            // Add stops at 3 pages and subtract at minPercent; other clicks, such as a reload
            // after a failed image load, only re-apply the current area height.
            if (handwritingPercent == MAX_PERCENT) {
                return;
            }
            handwritingPercent++;
        } else if (btnID == R.id.btn_simple_topic_answer_subtract) {
            if (handwritingPercent == minPercent) {
                return;
            }
            handwritingPercent--;
        }
        initHandwritingArea();
    }

    public void getAnswerShots(boolean isDone) {
        // Stops all input, shows progress and commits shapes and the floating image before the
        // screenshot. The 300 ms delay gives the layout time to settle.
        if(mLlAddSubtract != null){
            //显示滚轮
            showProgress("false");
            mJustNowIn = isDone;
            mLlAddSubtract.setVisibility(View.INVISIBLE);
            mAnswerHandWritingView.setCanDraw(false);
            mAnswerHandWritingView.saveGeometryView();
            FloatingImageView floatingImageView = hasFloatingImageView();
            if (floatingImageView != null) {
                floatingImageView.scaleBitmap();
                presenter.onImageSaved(floatingImageView);//保存图片进行上传
            }
            setEditTextFocusable(false);
            //使用延迟300毫秒进行截图
            if (mMyAnswerContent == null) {
                return;
            }
            mMyAnswerContent.postDelayed(() -> screenShotPostDelayed(0),300);

        }
    }
    private void screenShotPostDelayed(final int testNum) {
        // While the answer layout has no size, retries every 200 ms. Attempts with testNum 0 to 10
        // run, 11 in all. After about 300 + 10 * 200 ms a toast is shown and progress is hidden.
        final int testCount = testNum + 1;
        try {
            if (mMyAnswerContent.getWidth() != 0 && mMyAnswerContent.getHeight() != 0) {
                presenter.screenshotView(mMyAnswerContent);
            } else {
                if(testCount <= 10){
                    mMyAnswerContent.postDelayed(() -> screenShotPostDelayed(testCount), 200);
                }else {
                    ToastUtils.showShort("截图失败，请稍后再试！");
                    hideProgress();
                }
            }
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        // Broadcast actions update the answer state: submit sets 2, and a successful resubmit sets
        // 5 and ends editing.
        switch (action) {
            //学生提交成功
            case "action_student_submit_success":
                mAnswerState = 2;
                break;
            //学生重新提交成功
            case "action_student_modify_success":
                mIsEditing = false;
                mAnswerState = 5;
                break;
            //学生开始重做
            case "action_student_start_modify":
                /** 保存当前的答案缓存*/
                saveLocalTempAnswer();
                boolean isRepeat = (Boolean) data;
                mIsEditing = false;
                if(!isRepeat){
                    setNewStuAnswerData(mTaskId,mStuId,4, false);
                }
                break;
            //老师批改笔迹全部下载成功
            case "action_reply_file_all_download_success":
                /** 保存当前的答案缓存*/
                saveLocalTempAnswer();
                DownloadReplyFileSuccessBean downloadReplyFileSuccessBean = (DownloadReplyFileSuccessBean) data;
                if (mTaskId != null && mTaskId.equals(downloadReplyFileSuccessBean.getTaskId())) {
                    List<Integer> stuList = downloadReplyFileSuccessBean.getStuIds();
                    try {
                        if (mIsMyAnswer) {
                            //老师批阅后，需要恢复可写状态
                            ContextMessage.sendMsg("action_student_reset_input_type", mTaskId);
                        }
                        if (stuList != null && stuList.contains(mStuId)) {
                            HLog.d(TAG, "onMsgEvent: 老师给学生" + mStuId + "的批改笔迹下载成功，去更新批改笔迹吧");
                            setNewStuAnswerData(mTaskId, mStuId, mAnswerState, mIsEditing);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "action_socket_tea_open_or_close_final_score":
                FinalScoreChannelBean finalScoreChannelBean = (FinalScoreChannelBean) data;
                // Only the flag changes here; passing 0 means the score is never shown by this
                // event alone.
                if (mTaskId.equals(finalScoreChannelBean.getTaskId())) {
                    mIsScoreStart = finalScoreChannelBean.isOpen();
                    setFinalScore(0);
                }
                break;
        }
    }
    private boolean isAnswering(){
        // Answering means editing, or state 1 or 4; it gates score display, temp saving and
        // long-press editing.
        return mIsEditing || (mAnswerState == 1) || (mAnswerState == 4);
    }
}
