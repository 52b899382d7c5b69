/*
 * An Android activity for marking one student's answers at a time, with a pager of answer pages, a
 * handwriting tool bar, a score panel and header buttons. Buttons and horizontal finger flings all
 * go through saveLocalReplyCache, which either hands the strokes, thumbnail and score to the
 * presenter or asks it to load the next or previous student. The answer pager is built only once
 * the content frame has a measured size, and most later callbacks read from it. A single
 * micro-class recording per answer is stored as JSON (wkJson) in the local answer database. It is
 * recorded through RecordManager, uploaded or deleted through ImageStuSmallClassManager, and its
 * upload state is kept in mSmallClassList.
 */
package com.xh.simple.tea.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.comm.weiget.ScoreViewGroup;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.ImageLongClickAssist;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.handwritingtool.listener.HandToolObserver;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.microclass.RecordManager;
import com.xh.microclass.restore.MicroClassRestoreManager;
import com.xh.simple.comm.manager.ILocalStokesObserver;
import com.xh.simple.comm.weiget.GestureRelativeLayout;
import com.xh.simple.tea.presenter.impl.SingleCorrectPresenter;
import com.xh.simple.tea.ui.ISingleCorrectView;
import com.xh.simple.tea.weiget.SingleCorrectPagerViewGroup;
import com.xh.tea.weiget.TimeClockView;
import com.xh.simple_module.R;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.xh.tea.manager.ImageStuSmallClassManager;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单批
 */
public class SingleCorrectActivity extends BaseActivity<ISingleCorrectView, SingleCorrectPresenter>
        implements ISingleCorrectView, View.OnClickListener,
        SingleCorrectPagerViewGroup.VpPagerSelectedListener,
        SingleCorrectPagerClickListener.RecordItemClickListener, ILocalStokesObserver,
        SingleCorrectPagerClickListener.ImageItemClickListener {

    private static final String TAG = "SingleCorrectActivity";
    private ConstraintLayout mClSingleCorrectContent;
    private ImageView mBtnHeadClose;
    private ConstraintLayout mClStudentNameInvite;
    private TextView mTvStudentName;
    private TextView mTvStudentClass;
    private ImageView mIvStudentInvite;
    private TextView mTimeClockViewTitle;
    private TimeClockView mTimeClockView;
    private TextView mTvSubmitNumTitle;//上交数（修正数）
    private TextView mTvSubmitNum;
    private TextView mTvCorrectNumTitle;
    private TextView mTvCorrectNum;
    private ImageView mBtnMore;
    private CommonShapeButton mCsbHeadSend;//发送
    private CommonShapeButton mCsbHeadModify;//单独修正
    private CommonShapeButton mCsbHeadSyn;//同批
    private HandWritingToolView mHandWritingToolsView;
    private ImageView mBtnLastPage;//上一个学生
    private ImageView mBtnNextPage;//下一个学生
    private TextView mTvCorrector;//批改老师姓名
    private ScoreViewGroup mScoreViewGroup;
    private FrameLayout mFlStuAnswerContent;

    /**
     * Receives every touch event from dispatchTouchEvent so it can detect student-switching
     * flings; it is set to null in onDestroy so that later events skip it.
     */
    private GestureDetectorCompat mGestureDetector;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN, passed to the presenter as the anchor
     * point for the "more" pop-up.
     */
    private Point mPoint = new Point();

    /**
     * Controls whether saveLocalReplyCache saves anything. Score clicks can only raise it, stroke
     * changes set it to true, and every call to setSendBtnVisibilityAndEnable overwrites it, so
     * passing false clears it.
     */
    private boolean mReplyIsChange;//批改操作是否有改变

    /**
     * Built on the first long press and reused afterwards, so its confirm action reads the item
     * fields below rather than captured values.
     */
    private MessageDialogFragment mDeleteRecordDialog;
    /**
     * Stays null until setCurrStuAnswerInfo finds the content frame with a nonzero size. After
     * that one instance is reused for every student.
     */
    private SingleCorrectPagerViewGroup mSingleCorrectPagerViewGroup;

    //微课
    private ImageStuSmallClassManager mImageStuSmallClassManager;
    private ImageSmallClassPlayManager mImageSmallClassPlayManager;
    //微课相关的请求出的任务id
    private String mTaskId;
    private String mMemo;
    /**
     * Used only in setStudentInfo, where it becomes a trailing 1 when it equals 12 and 0
     * otherwise.
     */
    private int mTaskType;
    /**
     * Micro-class entries for the current answer page. sendSmallClass enforces at most one entry,
     * and only index 0 is updated. The list is reloaded whenever a page is loaded or selected.
     */
    private List<ImageRecordReqBean.ImageSmallClassInfo> mSmallClassList;

    //删除微课附件
    private SimpleAnswerInfoBean mCurrAnswerInfoBean;
    private int mIndex;
    private ImageRecordReqBean.ImageSmallClassInfo mImageSmallClassInfo;
    //长按图片管理
    private ImageLongClickAssist mImageLongClickAssist;

    /**
     * Opens this screen with the extras it needs. initView reads taskId, taskMemo and taskType
     * itself, and the whole intent also goes to presenter.initIntent, which is where student_id,
     * simple_sort_tag and simple_filter_type are not read by this class.
     */
    public static void startSingleCorrectActivity(Activity activity, String taskId, int taskType, int sortTag, int stuId, String memo,
                                                  int filterType_simple) {
        Intent intent = new Intent();
        intent.putExtra("taskId", taskId);//当前的任务id...
        intent.putExtra("taskType", taskType);
        intent.putExtra("taskMemo", memo);
        intent.putExtra("student_id", stuId);
        intent.putExtra("simple_sort_tag",sortTag);
        intent.putExtra("simple_filter_type", filterType_simple);
        XHActivityUtil.startActivity(activity, SingleCorrectActivity.class, intent);
        HLog.d(TAG, "startSingleCorrectActivity: 进入单批页面。0总批，1标注，2得分。sortTag=" + sortTag);
    }

    /**
     * Stops the clock and releases the micro-class, gesture and long-press helpers. It then calls
     * saveLocalReplyCache(false, 0), which saves locally only if the pager exists and
     * mReplyIsChange is still true; with false it never checks the network or loads another
     * student.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimeClockView != null) {
            mTimeClockView.stop();
        }

        if (mImageStuSmallClassManager != null) {
            mImageStuSmallClassManager.clear();
        }
        if (mImageSmallClassPlayManager != null) {
            mImageSmallClassPlayManager.clear();
        }
        if (mGestureDetector != null) {
            mGestureDetector = null;
        }

        clearWkListener();
        if (mImageLongClickAssist != null) {
            mImageLongClickAssist.clear();
        }
        saveLocalReplyCache(false, 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_activity_single_correct;
    }

    /**
     * The presenter gets the intent first. If the intent is null, mTaskId stays null and the
     * helpers below are built with that null task id.
     */
    @Override
    public void initView() {
        Intent intent = getIntent();
        presenter.initIntent(intent);
        if (intent != null) {
            mTaskId = intent.getStringExtra("taskId");//当前的任务id...
            mMemo = intent.getStringExtra("taskMemo");
            mTaskType = intent.getIntExtra("taskType", 0);
        }
        initFindViewById();
        initListener();
        mImageStuSmallClassManager = new ImageStuSmallClassManager(this, mTaskId);
        mImageSmallClassPlayManager = new ImageSmallClassPlayManager();

        mImageLongClickAssist = new ImageLongClickAssist(this);
        mImageLongClickAssist.setTaskId(mTaskId);
        mImageLongClickAssist.setSourceFrom(4);
    }

    @Override
    public SingleCorrectPresenter initPresenter() {
        return new SingleCorrectPresenter();
    }

    private void initFindViewById() {
        mBtnHeadClose = findViewById(R.id.btn_single_correct_head_close);
        mClStudentNameInvite = findViewById(R.id.ll_single_correct_head_student_name_invite);
        mTvStudentName = findViewById(R.id.stv_single_correct_head_student_name);
        mTvStudentClass = findViewById(R.id.stv_single_correct_head_student_class);
        mIvStudentInvite = findViewById(R.id.iv_single_correct_head_student_invite);
        mTimeClockViewTitle = findViewById(R.id.tv_single_correct_head_time_title);
        mTimeClockView = findViewById(R.id.tv_single_correct_head_time);
        mTvSubmitNumTitle = findViewById(R.id.tv_single_correct_head_submit_num_title);
        mTvSubmitNum = findViewById(R.id.tv_single_correct_head_submit_num);
        mTvCorrectNumTitle = findViewById(R.id.tv_single_correct_head_correct_num_title);
        mTvCorrectNum = findViewById(R.id.tv_single_correct_head_correct_num);
        mCsbHeadSend = findViewById(R.id.btn_single_correct_head_send);
        mCsbHeadModify = findViewById(R.id.btn_single_correct_head_modify);
        mCsbHeadSyn = findViewById(R.id.btn_single_correct_head_synchronous);
        mBtnMore = findViewById(R.id.btn_single_correct_head_more);
        mHandWritingToolsView = findViewById(R.id.handwriting_tools_view_single_correct);
        mClSingleCorrectContent = findViewById(R.id.cl_single_correct_content);
        mBtnLastPage = findViewById(R.id.btn_single_correct_last_page);
        mBtnNextPage = findViewById(R.id.btn_single_correct_next_page);
        mTvCorrector = findViewById(R.id.tv_corrector_single_correct);
        mFlStuAnswerContent = findViewById(R.id.single_correct_content_fl);

        mScoreViewGroup = findViewById(R.id.csvg_single_correct_final_comment);
        // The OR keeps a pending change from being undone. For example, if mReplyIsChange is
        // already true and a click reports isChange false, the flag and the enabled send button
        // stay as they are.
        mScoreViewGroup.registerScoreClickObserver(new ScoreViewGroup.IScoreClickObserver() {
            @Override
            public void onClickScore(boolean isChange, int score) {
                mReplyIsChange = isChange || mReplyIsChange;
                setSendBtnVisibilityAndEnable(mReplyIsChange);
                //设置分数
                mSingleCorrectPagerViewGroup.setFinalScoreView(score);
            }
        });
        //涂鸦监听
        mHandWritingToolsView.registerClearStrokesObserver(new HandToolObserver.IClearStrokesObserver() {
            @Override
            public void onClearAll() {
                setSendBtnVisibilityAndEnable(true);

            }
        });
        // Starting state: send is visible but disabled and drawn as selected, and mReplyIsChange
        // is false.
        setSendBtnVisibilityAndEnable(false);
    }

    private void initListener() {
        mClSingleCorrectContent.setOnClickListener(this);
        mBtnHeadClose.setOnClickListener(this);
        mCsbHeadSend.setOnClickListener(this);
        mCsbHeadModify.setOnClickListener(this);
        mCsbHeadSyn.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mClStudentNameInvite.setOnClickListener(this);
        mBtnLastPage.setOnClickListener(this);
        mBtnNextPage.setOnClickListener(this);
        // Switches student on a horizontal finger fling. Stylus input is excluded so that pen
        // strokes on the handwriting page never change student.
        mGestureDetector = new GestureDetectorCompat(this, new GestureRelativeLayout.ISimpleGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling that comes too soon after the previous accepted action is ignored
                // entirely.
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return false;
                if (e1.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && e2.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                    // A negative velocityX means a leftward fling. The pager decides from that
                    // direction whether the switch must be blocked, and it is also blocked while
                    // the pager is not yet built.
                    if (mSingleCorrectPagerViewGroup == null || mSingleCorrectPagerViewGroup.isRequestIntercept(velocityX < 0)) {
                        HLog.d(TAG, "onFling: 第一个或者最后一个了 第一个不可以切换学生了...");
                        return false;
                    }
                    float ydiff = Math.abs(e2.getY() - e1.getY());
                    float xdiff = Math.abs(e2.getX() - e1.getX());
                    LogUtils.v("ggg", "ydiff " + ydiff + " xdiff " + xdiff + " velocity " + velocityX);
                    // With d = MIN_MOVE_INSTANCE, the fling counts only if the vertical travel is
                    // under 1.5d and the horizontal travel is over 2d. A mostly vertical drag
                    // therefore never switches student.
                    if (ydiff < GestureRelativeLayout.MIN_MOVE_INSTANCE * 1.5F && xdiff > GestureRelativeLayout.MIN_MOVE_INSTANCE * 2.0F) {
                        //只滑动左右滑动 (y方向差距小于x方向差距)
                        if (presenter.isHandWriting()) {//手写组件才判断是否到达边缘 (否则有图片滑动处理)
                            if (mSingleCorrectPagerViewGroup.isMoveToBound()) {
                                //到达边界才可以切换学生
                                HLog.d(TAG, "onFling: 切换学生了");
                                // Moving left (e2.x < e1.x) passes 1 for the next student, and
                                // moving right passes 2 for the previous one, matching the
                                // changePageType codes.
                                saveLocalReplyCache(true, e2.getX() < e1.getX() ? 1 : 2);
                            }
                        } else {
                            HLog.d(TAG, "onFling: 切换学生了");
                            saveLocalReplyCache(true, e2.getX() < e1.getX() ? 1 : 2);
                        }
                    }
                    // Returns true for every finger fling that passes the intercept check, even
                    // when the distance test fails and no switch happens.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Every event goes to the gesture detector before normal dispatch, and its result is ignored.
     * This way flings are seen even when a child view consumes the touches, and children still
     * receive all events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mPoint.x = (int) ev.getRawX();
            mPoint.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The record listener is registered only for handwriting pages. It is called on every
     * addStudentAnswerGroup, that is, once per student load.
     */
    private void registerSmallClass(boolean isHandWriting) {
        if (isHandWriting) {
            RecordManager.getInstance().addOnRecordListener(this, mOnRecordListener);
        }
    }

    //发送微课文件
    private void sendSmallClass(String filePath, String fileUrl, int time) {
        // Nothing happens when there is no current answer. A second attachment is refused with a
        // toast, because one entry is the maximum.
        SimpleAnswerInfoBean currAnswerInfoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
        int recordImageIndex = mSingleCorrectPagerViewGroup.getRecordImageIndex();
        if (currAnswerInfoBean != null) {
            if (mSmallClassList != null && mSmallClassList.size() >= 1) {
                ToastUtils.showShort("只能有一个微课附件!");
                return;
            }
            if (mSmallClassList == null) {
                mSmallClassList = new ArrayList<>();
            }
            ImageRecordReqBean.ImageSmallClassInfo imSmallClassInfo = new ImageRecordReqBean.ImageSmallClassInfo(fileUrl, time, filePath);
            // An empty remote URL marks the entry as not yet uploaded. The upload request is still
            // sent, and the listener sorts out the result.
            imSmallClassInfo.setUnUpload(TextUtils.isEmpty(fileUrl));//远端地址为空就是没有上传
            mSmallClassList.clear();
            mSmallClassList.add(imSmallClassInfo);

            // The whole list is serialized into the request, together with the pager's record
            // image index and the presenter's student id. The result arrives at
            // mUploadSmallClassListener.
            ImageRecordReqBean imageRecordReqBean = new ImageRecordReqBean(mTaskId, recordImageIndex, presenter.getStuId(), JsonUtil.toJsonString(mSmallClassList));
            mImageStuSmallClassManager.uploadStuImageSmallClass(imageRecordReqBean, imSmallClassInfo, mUploadSmallClassListener);
        }
    }

    @Override
    public void onMsgEvent(String action, Object obj) {
        super.onMsgEvent(action, obj);
        presenter.onMsgEvent(action, obj);
    }

    //发送按钮的显示和消失
    @Override
    public void setSendBtnVisibilityAndEnable(boolean isChanged) {
        mReplyIsChange = isChanged;
        mCsbHeadSend.setVisibility(View.VISIBLE);
        mCsbHeadSend.setEnabled(isChanged);
        mCsbHeadSend.setSelected(!isChanged);
    }

    @Override
    public void setFinalScoreView(boolean isClickScore, boolean isNeedFinalScore, int finalScore) {
        if (isNeedFinalScore) {
            if (isClickScore) {
                mScoreViewGroup.setScoreViewSelected(finalScore);
                mScoreViewGroup.showScoreAnimator();
            }
            mSingleCorrectPagerViewGroup.setFinalScoreView(finalScore);
        }
    }

    @Override
    public boolean isReplyChange() {
        return mReplyIsChange;
    }

    @Override
    public void setCurrentStuId(int stuId) {
        if(mImageLongClickAssist != null) {
            mImageLongClickAssist.setStuId(stuId);
        }
    }

    @Override
    public void setAnswerId(Long answerId) {
        if(mImageLongClickAssist != null) {
            mImageLongClickAssist.setAnswerId(answerId);
        }
    }

    @Override
    public void setCorrectorName(boolean isMainHand, String correctName) {
        mTvCorrector.setVisibility(isMainHand ? View.VISIBLE : View.GONE);
        mTvCorrector.setText(Utils.getString(R.string.collector_collect,correctName));//批改老师：XXX
    }

    //同批
    @Override
    public void setSynBtnVisibility(boolean isMainHand) {
        mCsbHeadSyn.setVisibility(isMainHand ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMoreButtonVisibility(boolean isMainHand) {
        mBtnMore.setVisibility(isMainHand ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHandToolViewVisibility(boolean isVisibility) {
        mHandWritingToolsView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebinds the tool bar to the pager's current handwriting views and resets its state. Any
     * exception, including one thrown while the pager is still null, is printed and ignored.
     */
    private void resetHandWriting() {
        try {
            mHandWritingToolsView.setHandWritingViews(mSingleCorrectPagerViewGroup.getHandWritingViewList());
            mHandWritingToolsView.resetUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 100 ms later on the main thread so the loaded page's views exist. It then rebinds the
     * tool bar and reloads the micro-class list for the current answer.
     */
    @Override
    public void onPageLoaded() {
        ViewHandler.runOnMainDelayed(() -> {
            try {
                resetHandWriting();
                SimpleAnswerInfoBean answerInfoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
                if (mImageStuSmallClassManager != null) {
                    mSmallClassList = mImageStuSmallClassManager.getImageSmallClassInfo(answerInfoBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 100);
    }

    /**
     * Does the same work as onPageLoaded, but immediately and without catching exceptions.
     */
    @Override
    public void onPageSelected(int position) {
        resetHandWriting();
        SimpleAnswerInfoBean answerInfoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
        mSmallClassList = mImageStuSmallClassManager.getImageSmallClassInfo(answerInfoBean);
    }

    //更新本地数据库的微课上传状态
    private void updateImageRecordUrl(boolean unUpLoad) {
        SimpleAnswerInfoBean answerInfoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
        String wkJson = "";
        if (!Utils.isListEmpty(mSmallClassList)) {
            mSmallClassList.get(0).setUnUpload(unUpLoad);
            wkJson = JsonUtil.toJsonString(mSmallClassList);
        }
        answerInfoBean.setWkJson(wkJson);
        TeacherAnswerSheetDaoHelper.getInstance().updateAnswerInfoBean(answerInfoBean);
    }

    //播放
    @Override
    public void onItemClick(int index, ImageRecordReqBean.ImageSmallClassInfo info) {
        //上传失败
        if (info.isUnUpload()) {
            RecordManager.getInstance().reSendToNet(this, info.getFilePath(), info.getFileUrl());//重新发送
        } else {
            mImageSmallClassPlayManager.playRecord(index, info, null);
        }
    }

    //长按删除
    @Override
    public void onItemLongClick(int index, ImageRecordReqBean.ImageSmallClassInfo info) {
        mCurrAnswerInfoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
        mIndex = index;
        mImageSmallClassInfo = info;
        if (mDeleteRecordDialog == null) {
            mDeleteRecordDialog = MessageDialogFragment.newInstance(com.xh.business_module.R.dimen.dp_340, com.xh.business_module.R.dimen.dp_190);
            mDeleteRecordDialog.setIsSingleButton(false)
                    .setContentInfo("确定删除微课附件？", com.xh.business_module.R.color.color_333333, com.xh.business_module.R.dimen.dp_24)
                    .setOnDoubleBtnTextInfo(com.xh.business_module.R.string.confirm, com.xh.business_module.R.color.comm_btn_menu_text_color, com.xh.business_module.R.dimen.dp_24,
                            com.xh.business_module.R.string.cancel, com.xh.business_module.R.color.color_666666, com.xh.business_module.R.dimen.dp_24)
                    .setOnConfirmClickListener(() -> {
                        mDeleteRecordDialog.dismiss();
                        // The dialog closes first. The delete runs only when noNetWorkCheck()
                        // returns false, and its result goes to mDeleteSmallClassListener.
                        if(!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                            mImageStuSmallClassManager.confirmDeleteStuRecord(mCurrAnswerInfoBean, mImageSmallClassInfo,
                                    mIndex, presenter.getStuId(), mDeleteSmallClassListener);
                        }
                    });
        }
        // Showing is skipped while the dialog is already added or the activity is not resumed,
        // which avoids a second add of the same fragment.
        if (!mDeleteRecordDialog.isAdded() && isResume) {
            mDeleteRecordDialog.show(getSupportFragmentManager(), "mInviteCorrectDialog");
        }
    }

    @Override
    public void onImageLongClick(float x, float y, int imageWidth, int imageHeight, String url, boolean isCanGetImg, ImageLongClickAssist.IClearCacheAndReloadImageObserver clearCacheAndReloadImageObserver) {
        if (mImageLongClickAssist != null) {
            if (mSingleCorrectPagerViewGroup != null) {
                int recordImageIndex = mSingleCorrectPagerViewGroup.getRecordImageIndex();
                mImageLongClickAssist.setPosition(recordImageIndex);
            }
            mImageLongClickAssist.showFloatMenu((int) x, (int) y, imageWidth, imageHeight, url, isCanGetImg, clearCacheAndReloadImageObserver);
        }
    }

    @Override
    public void onLocalStrokesChanged(boolean needSaveServer) {
        HLog.d(TAG, "onLocalStrokesChanged: 本地的笔迹发生了变化 isSave=" + needSaveServer);
        setSendBtnVisibilityAndEnable(true);
        if (needSaveServer) {
            ViewHandler.runOnMainDelayed(() -> {
                try {
                    presenter.deleteLastLocalReply();
                    saveLocalReplyCache(false, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);
        }
    }

    @Override
    public void setCurrStuAnswerInfo(int studentId, List<SimpleAnswerInfoBean> answerInfoBeanList, int taskType, boolean isHandWriting) {
        if (mFlStuAnswerContent != null) {
            if (mFlStuAnswerContent.getWidth() != 0 && mFlStuAnswerContent.getHeight() != 0) {
                addStudentAnswerGroup(taskType, isHandWriting, studentId, answerInfoBeanList, mFlStuAnswerContent.getWidth(), mFlStuAnswerContent.getHeight());
            } else {
                mFlStuAnswerContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mFlStuAnswerContent.getWidth() != 0 && mFlStuAnswerContent.getHeight() != 0) {
                            mFlStuAnswerContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            addStudentAnswerGroup(taskType, isHandWriting, studentId, answerInfoBeanList, mFlStuAnswerContent.getWidth(), mFlStuAnswerContent.getHeight());
                        }
                    }
                });
            }
        }
    }

    /**
     * The pager is created and added to the frame only the first time. Later students reuse it
     * with new answer data.
     */
    private void addStudentAnswerGroup(int taskType, boolean handWriting, int studentId, List<SimpleAnswerInfoBean> answerInfoBeanList, int w, int h) {
        if (mSingleCorrectPagerViewGroup == null) {
            mSingleCorrectPagerViewGroup = new SingleCorrectPagerViewGroup(SingleCorrectActivity.this,
                    mTaskId, taskType, handWriting, w, h, this, this);
            mSingleCorrectPagerViewGroup.setStuAnswerContent(true, studentId, answerInfoBeanList);
            mFlStuAnswerContent.addView(mSingleCorrectPagerViewGroup);
        } else {
            mSingleCorrectPagerViewGroup.setStuAnswerContent(true, studentId, answerInfoBeanList);
        }
        // The activity registers as the item and image click target on the shared click listener
        // each time. clearWkListener clears these registrations on back press and destroy.
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(this);
        SingleCorrectPagerClickListener.newInstance().setImageItemClickListener(this);
        registerSmallClass(handWriting);
    }

    @Override
    public void setInviteClickEnableAndSelected(boolean isClickAble, boolean isSelected) {
        mClStudentNameInvite.setClickable(isClickAble);
        mIvStudentInvite.setSelected(isSelected);
    }

    @Override
    public void setStudentInfo(String studentName, String classPaperName) {
        mTvStudentName.setText(studentName);
        if(mImageLongClickAssist != null) {
            // Joins three parts with "&&&&": the memo, the student name, and 1 or 0 for the task
            // type. For example, memo "m", name "A" and type 12 give "m&&&&A&&&&1".
            mImageLongClickAssist.setMemo(mMemo+"&&&&"+studentName+"&&&&"+(mTaskType == 12 ? 1 : 0));
        }
        mTvStudentClass.setText(classPaperName);
        mClStudentNameInvite.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        //快速点击拦截处理
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.btn_single_correct_head_close) {
            onBackPressed();
        } else if (vId == R.id.btn_single_correct_head_modify) {
            //触发单独修正
            saveLocalReplyCache(true, 0);
            presenter.startSingleModify();
        } else if (vId == R.id.btn_single_correct_head_synchronous) {
            // getHasNoNetWorkStatus returning true cancels the action before anything is saved.
            if ( getHasNoNetWorkStatus()) return;
            //点击同批
            saveLocalReplyCache(false, 0);
            presenter.jumpIntoSynActivity();
        } else if (vId == R.id.btn_single_correct_head_more) {
            presenter.showMorePopDialog(mBtnMore, mPoint);
        } else if (vId == R.id.btn_single_correct_head_send) {
            // Send passes the same arguments as the next-student button.
            saveLocalReplyCache(true, 1);
        } else if (vId == R.id.ll_single_correct_head_student_name_invite) {
            if ( getHasNoNetWorkStatus()) return;
            //确定邀请该学生批改
            showInvitationCorrectDialog();
        } else if (vId == R.id.btn_single_correct_last_page) {
            //点击上一个学生
            saveLocalReplyCache(true, 2);
        } else if (vId == R.id.btn_single_correct_next_page) {
            //点击下一个学生
            saveLocalReplyCache(true, 1);
        }
    }

    @Override
    public void onBackPressed() {
        if (mImageStuSmallClassManager != null) {
            mImageStuSmallClassManager.clear();
        }
        clearWkListener();
        //取消长按响应
        if (mImageLongClickAssist != null) {
            mImageLongClickAssist.clear();
        }
        saveLocalReplyCache(false, 0);
        super.onBackPressed();
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {
    }

    /**
     * 显示是否邀请该学生进入批阅界面弹出框
     */
    private void showInvitationCorrectDialog() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment oldFragment = fm.findFragmentByTag("InviteCorrectDialog");
        if (oldFragment != null) {
            fm.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
        }
        MessageDialogFragment mInviteCorrectDialog = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        mInviteCorrectDialog.setIsSingleButton(false)
                .setContentInfo(mIvStudentInvite.isSelected() ? "取消邀请该学生批改作业吗？" : "确定邀请该学生批改作业吗？", R.color.color_333333, R.dimen.dp_24)
                .setOnDoubleBtnTextInfo(com.xh.business_module.R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24,
                        com.xh.business_module.R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                .setOnConfirmClickListener(() -> {
                    presenter.inviteOrCancelStudentCorrect();
                    mInviteCorrectDialog.dismiss();
                });
        fm.beginTransaction().add(mInviteCorrectDialog, "InviteCorrectDialog").commitAllowingStateLoss();
    }

    /**
     * 将当前页固定值保存到本地
     *
     * @param isSaveAndSendReply 是否保存并发送批改
     * @param changePageType     分页变化类型   0 初始值， 1 是下一个学生， 2 是上一个学生
     */
    @Override
    public void saveLocalReplyCache(boolean isSaveAndSendReply, int changePageType) {
        //没有网络时不保存发送
        if (isSaveAndSendReply && getHasNoNetWorkStatus()) {
            return;
        }
        HLog.d(TAG, "保存临时批改笔迹: mReplyIsChange=" + mReplyIsChange);
        // Three outcomes. If there are edits, the strokes, thumbnail view and final score go to
        // the presenter. With no edits but a send request, the presenter just loads by
        // changePageType; for example, next with no edits calls querySingleStudentAnswer(1).
        // Otherwise nothing happens.
        if (mSingleCorrectPagerViewGroup != null && mReplyIsChange) {
            List<TeacherReplyReqBean.ReplyListBean.IndexesBean> teaCorrectStrokes = mSingleCorrectPagerViewGroup.getTeaCorrectStrokes();
            presenter.saveThumbnailPath(isSaveAndSendReply, changePageType, mSingleCorrectPagerViewGroup.getThumbnailView(), mScoreViewGroup.getFinalScore(), teaCorrectStrokes);
        } else if (isSaveAndSendReply) {
            presenter.querySingleStudentAnswer(changePageType);
        }
    }

    @Override
    public void setSingleModifyVisibilityAndEnable(boolean isMainHand, boolean isSelected) {
        mCsbHeadModify.setVisibility(isMainHand ? View.VISIBLE : View.GONE);
        mCsbHeadModify.setEnabled(!isSelected);
        mCsbHeadModify.setSelected(isSelected);
    }

    //设置倒计时数据
    @Override
    public void setTimeData(boolean isIncreMode, long time) {
        if (isIncreMode) {
            mTimeClockView.setRegularTime(time);
        } else {
            mTimeClockView.setBaseTime(time);
            mTimeClockView.start();
        }
        mTimeClockView.setVisibility(View.VISIBLE);
        mTimeClockViewTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCommonData(String submitNum, String correcNum, String modifyNum, boolean isTeacherAction) {
        mTvSubmitNumTitle.setText(isTeacherAction ? "修正" : "上交");
        mTimeClockView.setTextSize(16);
        if (isTeacherAction) {
            //老师修正学生答案
            mTvCorrectNumTitle.setVisibility(View.GONE);
            mTvCorrectNum.setVisibility(View.GONE);
            mTvSubmitNum.setText(modifyNum);
        } else {
            mTvSubmitNum.setText(submitNum);
            mTvCorrectNum.setText(correcNum);
            mTvCorrectNumTitle.setVisibility(View.VISIBLE);
            mTvCorrectNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes both micro-class hooks. It is called from onBackPressed and onDestroy.
     */
    private void clearWkListener() {
        RecordManager.getInstance().removeOnRecordListener(this);
        SingleCorrectPagerClickListener.newInstance().clear();
    }

    /**
     * On success the list is emptied, so updateImageRecordUrl stores an empty wkJson. The pager
     * and tool bar are then refreshed. Failures are ignored.
     */
    public ImageStuSmallClassManager.DeleteSmallClassListener mDeleteSmallClassListener = new ImageStuSmallClassManager.DeleteSmallClassListener() {
        @Override
        public void onDeleteSuccess(ImageRecordReqBean imageRecordBean) {
            //移出数组
            mSmallClassList.clear();
            updateImageRecordUrl(false);
            //刷新下界面
            mSingleCorrectPagerViewGroup.refreshUi();
            resetHandWriting();
        }

        @Override
        public void onDeleteFailed(ImageRecordReqBean imageRecordBean, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo, int position) {
        }
    };

    private ImageStuSmallClassManager.UploadSmallClassListener mUploadSmallClassListener = new ImageStuSmallClassManager.UploadSmallClassListener() {
        @Override
        public void onUploadSuccess(ImageRecordReqBean imageRecordReqBean, ImageRecordReqBean.ImageSmallClassInfo info) {
            if (TextUtils.isEmpty(info.getFileUrl())) {
                //远端地址为空 就是没有上传
                updateImageRecordUrl(true);
            } else {
                info.setUnUpload(false);
                updateImageRecordUrl(false);
                int stuId = mImageLongClickAssist.getStuId();
                int index = mImageLongClickAssist.getVpPosition();
                MicroClassRestoreManager.newInstance().deleteSingleCorrectRestoreBean(mTaskId, stuId, index);
            }
            mSingleCorrectPagerViewGroup.refreshUi();
            resetHandWriting();
        }

        @Override
        public void onUploadFailed(ImageRecordReqBean imageRecordReqBean, ImageRecordReqBean.ImageSmallClassInfo info) {
            SimpleAnswerInfoBean answerInfoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
            if (!Utils.isListEmpty(mSmallClassList)) {
                mSmallClassList.get(0).setUnUpload(true);//标记为没有上传
                answerInfoBean.setWkJson(JsonUtil.toJsonString(mSmallClassList));
                TeacherAnswerSheetDaoHelper.getInstance().updateAnswerInfoBean(answerInfoBean);
            }
        }
    };

    /**
     * 录制微课监听
     */
    private RecordManager.OnRecordListener mOnRecordListener = new RecordManager.OnRecordListener() {
        @Override
        public boolean canGetImg() {
            return false;
        }

        @Override
        public Bitmap onGetImg() {
            // Gives the recorder a bitmap of the current page, or null before the pager exists.
            if (mSingleCorrectPagerViewGroup != null) {
                return mSingleCorrectPagerViewGroup.getBitmapByImg();
            }
            return null;
        }

        @Override
        public void onResult(String filePath, String fileUrl, int time) {
            mSingleCorrectPagerViewGroup.resetItemIndex();
            HLog.d(TAG, "返回微课地址:  filePath: " + filePath + " 远端地址: " + fileUrl + " time: " + time);
            if (TextUtils.isEmpty(fileUrl) && !Utils.isListEmpty(mSmallClassList)) {
                SimpleAnswerInfoBean answerInfoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
                //插入数据库标记为没有上传
                ImageRecordReqBean.ImageSmallClassInfo audioInfo = new ImageRecordReqBean.ImageSmallClassInfo(fileUrl, time, filePath);
                audioInfo.setUnUpload(true);//远端地址为空就是没有上传
                mSmallClassList.clear();
                mSmallClassList.add(audioInfo);
                answerInfoBean.setWkJson(JsonUtil.toJsonString(mSmallClassList));
                TeacherAnswerSheetDaoHelper.getInstance().updateAnswerInfoBean(answerInfoBean);
            } else {
                ViewHandler.runOnMain(() -> {
                    sendSmallClass(filePath, fileUrl, time);
                });
            }
        }

        @Override
        public void onReSend(String filePath, String fileNetUrl) {
            mSingleCorrectPagerViewGroup.resetItemIndex();
            if (fileNetUrl != null && !Utils.isListEmpty(mSmallClassList)) {
                ImageRecordReqBean.ImageSmallClassInfo info = mSmallClassList.get(0);
                info.setFileUrl(fileNetUrl);
                ImageRecordReqBean qmcRecordBean = new ImageRecordReqBean(mTaskId, mSingleCorrectPagerViewGroup.getRecordImageIndex(),
                        presenter.getStuId(), JsonUtil.toJsonString(mSmallClassList));
                ViewHandler.runOnMain(() -> {
                    mImageStuSmallClassManager.uploadStuImageSmallClass(qmcRecordBean, info, mUploadSmallClassListener);
                });
            } else {
                ViewHandler.runOnMain(() -> {
                    ToastUtils.showShort("发送微课文件服务失败!");
                });
                //失败时标记为没有上传
                if (!Utils.isListEmpty(mSmallClassList)) {
                    SimpleAnswerInfoBean answerInfoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
                    mSmallClassList.get(0).setUnUpload(true);
                    answerInfoBean.setWkJson(JsonUtil.toJsonString(mSmallClassList));
                    TeacherAnswerSheetDaoHelper.getInstance().updateAnswerInfoBean(answerInfoBean);
                }
            }
        }
    };
}
