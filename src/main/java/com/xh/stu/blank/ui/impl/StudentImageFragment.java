/*
 * Shows one student's handwritten image answer as ViewPager pages, each pairing a background image
 * with a handwriting layer, and lets the current student write, save locally, upload and submit.
 * setNewStuAnswerData loads the answer, material, local temp answer and score flag in an async
 * task, then initViewPager rebuilds the adapter and changeEditState sets whether pages accept
 * drawing. mAnswerState and mIsEditing are shared by these methods and decide whether pages are
 * writable, whether local saves happen and whether the final score shows. Submitting runs
 * getAnswerShots, then presenter.shotScreen, then submitAnswer to the host; temp saving runs
 * saveLocalTempAnswer, prepareTempAnswerBean, then uploadHandWritingFileSuccess. onMsgEvent reacts
 * to messages by changing score visibility, state, or reloading.
 */
package com.xh.stu.blank.ui.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.xh.business_module.R;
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
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.weiget.GestureRelativeLayout;
import com.xh.common.base.BaseFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.IndicatorView;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.blank.presenter.impl.StudentImagePresenter;
import com.xh.stu.blank.ui.IStudentImageView;
import com.xh.stu.observer.ISimpleFragmentInteractionObserver;
import com.xh.stu.simpletopic.ui.impl.SimpleSingleAnswerActivity;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.image.adapter.HandWritingViewPagerAdapter;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.tea.weiget.FinalStudentScoreView;
import com.xh.tea.weiget.ImageHandwritingPagerGroup;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Besides being the view, it listens for page changes, takes item clicks from
 * SingleCorrectPagerClickListener, and receives the adapter's attach callback through onAttached.
 */
public class StudentImageFragment extends
        BaseFragment<IStudentImageView, StudentImagePresenter>
        implements IStudentImageView, ViewPager.OnPageChangeListener
        , SingleCorrectPagerClickListener.RecordItemClickListener, HandWritingViewPagerAdapter.IAttachSuccessObserver {

    private static final String TAG = "StudentImageFragment";
    private ViewPager mExtViewPager;
    private IndicatorView mIndicatorView;
    /**
     * State code read across the class: 1 and 4 count as answering, 0 and 1 pick the adapter
     * without stored answers, 2 and 5 are set on submit and modify success, and -1 skips the load
     * in initView.
     */
    private int mAnswerState;
    String mTaskId;
    /**
     * A value of 0, or one equal to the signed-in student id, selects the single-student adapter
     * in initViewPager; it defaults to 0 when the argument is absent.
     */
    int mStuId;

    //教师端需要如下数据
    MaterialInfoEntity mMaterialInfoEntity;//题干数据
    List<MaterialInfoDetailEntity> mImageInfoList;//图片出处
    SimpleTempAnswerBean mMyNewestTempAnswer;//最新的本地临时答案
    List<SimpleAnswerInfoBean> mAnswerInfoBeans;//获取学生的笔迹答案

    private GestureRelativeLayout mGestureRelativeLayout;
    boolean mIsEditing;
    private HandWritingViewPagerAdapter mHandWritingViewPagerAdapter;
    private ISimpleFragmentInteractionObserver mInteractionObserver;
    /**
     * Both sizes default to 0 when missing from the arguments and are passed unchanged to every
     * adapter built in initViewPager.
     */
    private int mRootViewWidth;//父布局允许的宽度
    private int mRootViewHeight;//父布局允许的高度

    private FinalStudentScoreView mIvFinalScore;
    /**
     * Only a score above 0 is ever shown by setFinalScore.
     */
    int mFinalScore;
    boolean mIsScoreStart;//是否是开始打分状态
    private ImageSmallClassPlayManager mPlayManager;
    /**
     * Set inside the async load, so it stays false until the first load finishes and
     * saveLocalTempAnswer does nothing before then.
     */
    boolean mIsMyAnswer;//是否是我自己的答案

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            mAnswerState = bundle.getInt("answer_state");
            mStuId = bundle.getInt("to_be_watch_stu_id", 0);
            mRootViewWidth = bundle.getInt("image_max_width", 0);
            mRootViewHeight = bundle.getInt("image_max_height", 0);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_student_image;
    }

    @Override
    public void initView() {
        // Item clicks from the shared listener come back to onItemClick, which plays the selected
        // record.
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(this);
        mPlayManager = new ImageSmallClassPlayManager();
        mGestureRelativeLayout = mRootView.findViewById(R.id.rl_content_simple_image);
        mExtViewPager = (ViewPager) generateFindViewById(R.id.image_check_view_pager);
        mIndicatorView = (IndicatorView) generateFindViewById(R.id.image_image_check_indicator);
        mIvFinalScore = mRootView.findViewById(R.id.cssv_simple_image_score);
        //初始化ViewPager数据
        if (mAnswerState != -1)
            setNewStuAnswerData(mTaskId, mStuId, mAnswerState, mIsEditing);
        mGestureRelativeLayout.setGestureListener(new GestureDetector.OnGestureListener() {
            private long defaultTime;

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only finger flings are handled; a stylus fling returns false, so pen strokes
                // never switch the student.
                if (e1.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER || e2.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                    //防止快速滑动
                    if (System.currentTimeMillis() - defaultTime <= 1500) {
                        defaultTime = System.currentTimeMillis();
                        return false;
                    }
                    /**
                     * 如果有个拦截条件,就拦截
                     */
                    if (isRequestIntercept(velocityX < 0)) {
                        return false;
                    }
                    // Switching needs more than 200 px of horizontal travel and more than 200 px/s
                    // of speed; a shorter finger fling is still consumed by returning true. A left
                    // fling (velocityX <= 0) passes true to changeStudentAnswer. The host must be
                    // SimpleSingleAnswerActivity here or the cast fails.
                    if (Math.abs(e2.getX() - e1.getX()) > 200 && Math.abs(velocityX) > 200) {
                        if (getActivity() != null) {
                            ((SimpleSingleAnswerActivity) getActivity()).changeStudentAnswer(velocityX <= 0);
                        }
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Loops over attached pager children rather than the adapter count, which matches all pages
     * because initViewPager sets the offscreen limit to the page count; each student layer is put
     * back into curve writing mode.
     */
    private void initHandWritingView() {
        for (int i = 0; i < mExtViewPager.getChildCount(); i++) {
            ImageHandwritingPagerGroup handwritingViewPagerGroup = mHandWritingViewPagerAdapter.getHandwritingViewPagerGroup(i);
            HandWritingView stuAnswerHandWriting = handwritingViewPagerGroup.getStuAnswerHandWriting();
            stuAnswerHandWriting.setToWriting();
            stuAnswerHandWriting.setDrawType(DrawType.CURVE);
        }
    }


    @Override
    public void showTaskDeleted() {
        CommonDialogHelper.getInstance().setMsgContent(Utils.getString(R.string.task_has_delete))
                .setFirstButtonText(Utils.getString(R.string.exit_buttom_sure))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {

                    @Override
                    public void firstButtonClick() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void secButtonClick() {

                    }
                }).showSingleDialog(false);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page's pen is reset first, then the current page's handwriting view is handed to
        // the host so its tool bar drives that page.
        initHandWritingView();
        ImageHandwritingPagerGroup handwritingViewPagerGroup = mHandWritingViewPagerAdapter.getHandwritingViewPagerGroup(mExtViewPager.getCurrentItem());
        mIndicatorView.setSelectedIndex(position);
        if (mInteractionObserver != null && handwritingViewPagerGroup != null)
            mInteractionObserver.resetHandWritingToolsView(handwritingViewPagerGroup.getStuAnswerHandWriting());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Waits 300 ms, then gathers the background image and content view of each page, keyed by the
     * page's own index, for the presenter to capture. With savePen true only pages with strokes
     * are kept; if no page qualifies a toast is shown and progress hidden, and otherwise progress
     * stays up until submitAnswer hides it.
     */
    @Override
    public void getAnswerShots(boolean savePen) {
        showProgress("false");
        if (mExtViewPager != null) {
            mExtViewPager.postDelayed(() -> {
                int childCount = mExtViewPager.getChildCount();
                SparseArray<List<View>> sparseArray = new SparseArray<>();
                for (int i = 0; i < childCount; i++) {
                    //老师端处理
                    ImageHandwritingPagerGroup handwritingViewPagerGroup = mHandWritingViewPagerAdapter.getHandwritingViewPagerGroup(i);
                    // Geometry on the handwriting layer is saved before its views are captured.
                    handwritingViewPagerGroup.getStuAnswerHandWriting().saveGeometryView();
                    List<View> views = Arrays.asList(handwritingViewPagerGroup.getBgImage(), handwritingViewPagerGroup.getRlSimpleTopicContent());
                    if (savePen) {
                        if (!TextUtils.isEmpty(handwritingViewPagerGroup.getStuAnswerStrokes())) {
                            sparseArray.put(handwritingViewPagerGroup.getIndex(), views);
                        }
                    } else {
                        sparseArray.put(handwritingViewPagerGroup.getIndex(), views);
                    }
                }
                Log.d(TAG, "onResourceReady: 生成截图，转换webp");
                if (sparseArray.size() == 0) {//如果一张都没有画，就提示
                    Log.d(TAG, "onResourceReady:请至少完成一题");
                    ToastUtils.showShort("请至少完成一题！");
                    hideProgress();
                    return;
                }
                presenter.shotScreen(sparseArray);
            }, 300);
        }
    }

    /**
     * 本地保存笔迹到Room数据库
     * 只保存自己的,并且只在做题状态下才有
     */
    @Override
    public void saveLocalTempAnswer() {
        // Runs only for the signed-in student's own answer while answering or editing; a teacher
        // viewing another student never writes files here.
        if (mIsMyAnswer && isAnswering()) {
            SimpleTempAnswerBean newBean = new SimpleTempAnswerBean();
            newBean.setIsOnLine(1);
            HashMap<Integer, String> handWritingMap = new HashMap<>();
            if (mExtViewPager != null) {
                int childCount = mExtViewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    //老师端处理
                    ImageHandwritingPagerGroup handwritingViewPagerGroup = mHandWritingViewPagerAdapter.getHandwritingViewPagerGroup(i);
                    HandWritingView stuAnswerHandWriting = handwritingViewPagerGroup.getStuAnswerHandWriting();
                    // One stroke file per page, its path built from the task id and the page
                    // index.
                    String filePathRoot = FilePathUtil.getTempHandWritingAnswerFileRoot(mTaskId, handwritingViewPagerGroup.getIndex());
                    //写一次文件，如果已经有了，就覆盖
                    FileUtil.writeFile(filePathRoot, stuAnswerHandWriting.getStrokes(), false);
                    // Page index maps to file path; the bean is stored under mTaskId and later
                    // read back by prepareTempAnswerBean and, as mMyNewestTempAnswer, by
                    // initViewPager.
                    handWritingMap.put(handwritingViewPagerGroup.getIndex(), filePathRoot);
                }
                newBean.setHandWritingMap(handWritingMap);
                StudentAnswerSheetDaoHelper.getInstance().insertMyLocalTempAnswer(mTaskId, newBean);
            }
        }
    }

    /**
     * Called after the captured images are uploaded; forwards the answers to the host with true.
     */
    @Override
    public void submitAnswer(List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> answer) {
        /**
         * 上传图片成功
         */
        hideProgress();
        if (mInteractionObserver != null)
            mInteractionObserver.submitAnswerScreenShot(true, answer);
    }

    /**
     * Returns true only when no attached page has any strokes; one written page is enough for
     * false.
     */
    @Override
    public boolean checkAnswerIsEmpty() {
        int childCount = mExtViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            //老师端处理
            ImageHandwritingPagerGroup handwritingViewPagerGroup = mHandWritingViewPagerAdapter.getHandwritingViewPagerGroup(i);
            String stuAnswerStrokes = handwritingViewPagerGroup.getStuAnswerStrokes();
            if (!TextUtils.isEmpty(stuAnswerStrokes)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Collects the stroke file paths of the stored temp answer and asks the presenter to upload
     * them. With no stored answer or no paths it returns early, so uploadHandWritingFileSuccess
     * and the host callback never run.
     */
    @Override
    public void prepareTempAnswerBean() {
        if (mExtViewPager != null) {
            ArrayList<String> files = new ArrayList<>();
            SimpleTempAnswerBean myLocalTempAnswer = StudentAnswerSheetDaoHelper.getInstance().queryMyLocalTempAnswer(mTaskId);
            if (myLocalTempAnswer != null) {
                Map<Integer, String> handWritingMap = myLocalTempAnswer.getHandWritingMap();
                if (handWritingMap != null) {
                    Set<Integer> integers = handWritingMap.keySet();
                    for (Integer integer : integers) {
                        // Paths follow the map's key iteration order; uploadHandWritingFileSuccess
                        // later numbers results by list position, not by the original page index.
                        files.add(handWritingMap.get(integer));
                    }
                }
            }
            if (files.size() == 0) {
                return;
            }
            presenter.uploadHandWritingFile(files);
        }
    }

    @Override
    public void setNewImageData(String taskId) {
        // Reloads only when material was already loaded, using the stored mTaskId, student, state
        // and editing flag.
        if (mMaterialInfoEntity != null) {
            ToastUtils.showShort("老师更新了题干!");
            setNewStuAnswerData(mTaskId, mStuId, mAnswerState, mIsEditing);
        }
    }

    /**
     * Numbers uploaded URLs from 1 in list order, so ["a","b"] becomes {1:"a", 2:"b"}. It must
     * arrive while attached, as the observer is used without a null check.
     */
    @Override
    public void uploadHandWritingFileSuccess(List<String> url) {
        Map<Integer, String> imageMap = new HashMap<>();
        for (int i = 0; i < url.size(); i++) {
            imageMap.put(i + 1, url.get(i));
        }
        SaveTempAnswerReqBean reqBean = new SaveTempAnswerReqBean(mTaskId, imageMap);
        mInteractionObserver.prepareMyTempAnswerSuccess(reqBean);
    }

    /**
     * Example with 3 pages: on page 1 a left swipe returns true (still a next page), while on page
     * 2 a left swipe returns false, letting the gesture switch student.
     */
    @Override
    public boolean isRequestIntercept(boolean isLeftSlide) {
        int childCount = mExtViewPager.getChildCount();
        return isLeftSlide ? !(mExtViewPager.getCurrentItem() == childCount - 1) : !(mExtViewPager.getCurrentItem() == 0);
    }


    /**
     * The fields are written before the task starts, so call() and the delayed rebind read the new
     * task, student, state and editing flag.
     */
    @Override
    public void setNewStuAnswerData(String taskId, int stuId, int answerState, boolean isEditing) {
        this.mTaskId = taskId;
        this.mStuId = stuId;
        this.mIsEditing = isEditing;
        this.mAnswerState = answerState;
        new AbstractRxAsyncTask<String>() {
            SimpleStuAnswersBean stuAnswersBean;

            @Override
            protected String call() {
                mIsMyAnswer = (StudentClassRoomConfig.getInstance().getStudentId() == mStuId);
                stuAnswersBean = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                ShortAnswerSheetBean shortAnswerSheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                mMaterialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                mMyNewestTempAnswer = StudentAnswerSheetDaoHelper.getInstance().queryMyLocalTempAnswer(mTaskId);
                // Without an answer sheet the previous score-start flag is kept.
                if (shortAnswerSheetBean != null)
                    mIsScoreStart = shortAnswerSheetBean.getFinalScoreStart();
                return "";
            }

            @Override
            protected void onResult(String result) {
                // When nothing is found the earlier answers, score and image list stay in place
                // rather than being cleared.
                if (stuAnswersBean != null) {
                    mAnswerInfoBeans = stuAnswersBean.getAnswers();
                    mFinalScore = stuAnswersBean.getFinalScore();
                    setFinalScore();
                }
                if (mMaterialInfoEntity != null) {
                    mImageInfoList = mMaterialInfoEntity.getImages();
                }
                if (mRootView != null)
                    mRootView.postDelayed(() -> {
                        try {
                            //刷新了页面就重新绑定一次，不然会错乱
                            initViewPager();
                            changeEditState(mIsEditing);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 100);
            }
        }.execute();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ISimpleFragmentInteractionObserver; any other host fails at
        // attach time with a RuntimeException.
        if (context instanceof ISimpleFragmentInteractionObserver) {
            mInteractionObserver = (ISimpleFragmentInteractionObserver) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "宿主activity必须继承 OnFragmentInteractionListener");
        }

    }

    @Override
    public void changeEditState(boolean isStart) {
        // The flag is stored even when the pager is not ready, so the next reload reapplies it
        // through setNewStuAnswerData.
        this.mIsEditing = isStart;
        if (mExtViewPager == null) return;
        try {
            int childCount = mExtViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                //老师端处理
                ImageHandwritingPagerGroup handwritingViewPagerGroup = (ImageHandwritingPagerGroup) mExtViewPager.getChildAt(i);
                // Drawing is enabled when editing or when the state is 1 or 4; otherwise it is
                // disabled. Score visibility is refreshed afterwards because it depends on the
                // same state.
                if (isStart || mAnswerState == 1 || mAnswerState == 4) {//如果是再次答题状态或者修改状态就可以直接设置为可用
                    handwritingViewPagerGroup.setWritableHandwritingCanDraw(true);
                } else {//如果不在做题状态，设为不可用
                    handwritingViewPagerGroup.setWritableHandwritingCanDraw(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置是否显示
        setFinalScore();
    }


    /**
     * Picks an adapter and page count. For the student's own view the count comes from the image
     * list, else from the answer list, else the method returns without binding. States 0 and 1
     * build the adapter without stored answers, other states pass them in. For another student's
     * merged view the count is the answer list size, or 0 when null.
     */
    final void initViewPager() {
        Log.d("lintao", "initViewPager: mRootViewWidth=" + mRootViewWidth + " mRootViewHeight=" + mRootViewHeight);
        int mPagerSize = 0;
        if (mStuId == 0 || StudentClassRoomConfig.getInstance().getStudentId() == mStuId) {
            //学生端和教师端的学生独立答卷
            if (mImageInfoList != null) {
                mPagerSize = mImageInfoList.size();
            } else if (mAnswerInfoBeans != null) {
                mPagerSize = mAnswerInfoBeans.size();
            } else {
                return;
            }
            if (mAnswerState == 0 || mAnswerState == 1) {
                mHandWritingViewPagerAdapter = new HandWritingViewPagerAdapter(getContext()
                        , mAnswerState
                        , MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId)
                        , mMyNewestTempAnswer
                        , mRootViewWidth, mRootViewHeight, this);
            } else {
                mHandWritingViewPagerAdapter = new HandWritingViewPagerAdapter(getContext()
                        , mAnswerState
                        , MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId)
                        , mMyNewestTempAnswer
                        , mAnswerInfoBeans
                        , mRootViewWidth, mRootViewHeight, this);
            }
        } else {
            //教师端的学生合卷
            mHandWritingViewPagerAdapter = new HandWritingViewPagerAdapter(getContext()
                    , mAnswerInfoBeans
                    , mRootViewWidth, mRootViewHeight);
            mPagerSize = mAnswerInfoBeans == null ? 0 : mAnswerInfoBeans.size();
        }
        mExtViewPager.setAdapter(mHandWritingViewPagerAdapter);
        // Setting the offscreen limit to the page count keeps every page attached, which the loops
        // over getChildCount rely on.
        mExtViewPager.setOffscreenPageLimit(mPagerSize);
        mExtViewPager.setCurrentItem(0);
        mIndicatorView.setSelectedIndex(0);
        mExtViewPager.addOnPageChangeListener(this);
        // With one page the indicator is made invisible but still keeps its layout space.
        if (mPagerSize == 1) {
            mIndicatorView.setVisibility(View.INVISIBLE);
        } else {
            mIndicatorView.setVisibility(View.VISIBLE);
            mIndicatorView.setTotalCount(mPagerSize);
        }
        try {
            // The 300 ms delay lets the adapter create the pages before the current page's
            // handwriting view is handed to the host.
            mExtViewPager.postDelayed(() -> {
                ImageHandwritingPagerGroup handwritingViewPagerGroup = mHandWritingViewPagerAdapter.getHandwritingViewPagerGroup(mExtViewPager.getCurrentItem());
                if (handwritingViewPagerGroup != null && mInteractionObserver != null)
                    mInteractionObserver.resetHandWritingToolsView(handwritingViewPagerGroup.getStuAnswerHandWriting());
            }, 300);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public StudentImagePresenter initPresenter() {
        return new StudentImagePresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the play manager and drops the host reference, so later callbacks that null-check
        // the observer become no-ops.
        if (mPlayManager != null) {
            mPlayManager.clear();
        }
        mInteractionObserver = null;
    }


    @Override
    public void onItemClick(int position, ImageRecordReqBean.ImageSmallClassInfo info) {
        // Plays the record for the clicked item, passing null as the third argument.
        mPlayManager.playRecord(position, info, null);
    }

    @Override
    public void onItemLongClick(int position, ImageRecordReqBean.ImageSmallClassInfo info) {

    }


    @Override
    protected void getBundleData() {
    }

    @Override
    public void onMsgEvent(String tag, Object data) {
        super.onMsgEvent(tag, data);
        try {
            switch (tag) {
                case "action_socket_tea_open_or_close_final_score":
                    FinalScoreChannelBean finalScoreBean = (FinalScoreChannelBean) data;
                    // Only messages for this task apply. The score is reset to 0, so opening
                    // scoring still hides the badge until a reload brings the real score.
                    if (mTaskId.equals(finalScoreBean.getTaskId())) {
                        mIsScoreStart = finalScoreBean.isOpen();
                        mFinalScore = 0;
                        setFinalScore();
                    }
                    break;
                case "action_student_start_modify":
                    // In state 4 strokes are saved before mIsEditing is cleared, since clearing it
                    // could stop isAnswering from allowing the save.
                    if (mAnswerState == 4) {//如果处于修改状态
                        saveLocalTempAnswer();
                    }
                    boolean start = (boolean) data;
                    this.mIsEditing = false;
                    // When modifying closes, the data reloads in state 4 with editing off; when it
                    // opens, only the editing flag is cleared here.
                    if (!start) {//代表关闭了
                        setNewStuAnswerData(mTaskId, mStuId, 4, false);
                    }
                    break;
                //做题后，提交答案并上传到服务器成功
                case "action_student_submit_success":
                    // After state 2 isAnswering is false unless editing, so local saves stop and
                    // the score can show.
                    this.mAnswerState = 2;
                    break;
                case "action_student_modify_success":
                    this.mAnswerState = 5;
                    break;
                case "action_reply_file_all_download_success":
                    // Own in-progress strokes are saved before the reload below replaces the pages
                    // with the downloaded correction strokes.
                    if (mIsMyAnswer && mAnswerState == 4) {
                        saveLocalTempAnswer();
                    }
                    DownloadReplyFileSuccessBean mDownloadReplyFileSuccessBean = (DownloadReplyFileSuccessBean) data;
                    if (mTaskId != null && mTaskId.equals(mDownloadReplyFileSuccessBean.getTaskId())) {
                        List<Integer> stuIds = mDownloadReplyFileSuccessBean.getStuIds();
                        if (stuIds != null) {
                            try {
                                // Reloads only when this student's id is among those whose files
                                // finished downloading.
                                if (stuIds.contains(mStuId)) {
                                    HLog.d("lt", "onMsgEvent: 老师给学生" + mStuId + "的批改笔迹下载成功，去更新批改笔迹吧");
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
            HLog.d("zhaoqm", e.getMessage());
        }
    }

    /**
     * 如果开启了，并且没有在答题状态下，就展示，否则就是隐藏
     */
    final void setFinalScore() {
        try {
            if (mIsScoreStart) {
                if (isAnswering()) {
                    mIvFinalScore.setVisibility(View.GONE);
                } else {
                    mIvFinalScore.setVisibility(mFinalScore > 0 ? View.VISIBLE : View.GONE);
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
     * Forwards the adapter's attach callback to the host when one is attached.
     */
    @Override
    public void onAttached() {
        if (mInteractionObserver != null) {
            mInteractionObserver.attachedOnActivity();
        }
    }

    /**
     * Answering means editing, or state 1 or 4; it controls local saving and score visibility, the
     * same rule changeEditState uses for drawing.
     */
    private boolean isAnswering() {
        return mIsEditing || mAnswerState == 1 || mAnswerState == 4;
    }

}
