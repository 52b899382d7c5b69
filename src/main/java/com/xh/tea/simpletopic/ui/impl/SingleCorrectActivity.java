/*
 * Shows one student's answer to a task and lets the teacher correct it. The presenter reads the
 * launching intent and pushes student data, score and button states back through the view
 * callbacks, while a pager view group placed in the answer container shows the answer images with
 * handwriting layers. Strokes, clearing and scoring set mReplyIsChange, and before the student is
 * switched by fling or page button, before sending and on back, saveLocalReplyCache hands the
 * strokes and score to the presenter. One micro-lesson recording per answer is kept in
 * mSmallClassList: it is loaded when a page is shown, uploaded or deleted through
 * ImageStuSmallClassManager, and written into the answer bean's wkJson and the local database,
 * with recording results arriving through RecordListener.
 */
package com.xh.tea.simpletopic.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.comm.inter.IHandWritingStokesObserver;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.ImageLongClickAssist;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.microclass.RecordManager;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.xh.tea.manager.ImageStuSmallClassManager;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.tea.simpletopic.presenter.impl.SingleCorrectPresenter;
import com.xh.tea.simpletopic.ui.ISingleCorrectView;
import com.xh.tea.weiget.ScoreViewGroup;
import com.xh.tea.weiget.SingleCorrectPagerViewGroup;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个学生作答批改界面
 */
public class SingleCorrectActivity extends BaseActivity<ISingleCorrectView, SingleCorrectPresenter> implements ISingleCorrectView, View.OnClickListener, SingleCorrectPagerViewGroup.VpPagerSelectedListener, SingleCorrectPagerClickListener.RecordItemClickListener, IHandWritingStokesObserver, SingleCorrectPagerClickListener.ImageItemClickListener {

    /**
     * Log tag used by the gesture listener; RecordListener repeats the same text literally.
     */
    private static final String TAG = "SingleCorrectFragment";
    private ImageView mBtnHeadClose; // 返回
    private TextView mTvStudentName;// 学生名字
    private TextView mTvStudentClass;// 学生班级
    private ImageView mIvStudentInvite;//邀请学生批改
    private CommonShapeButton mCsbHeadSend;//发送
    private CommonShapeButton mCsbHeadSyn;//同步
    private HandWritingToolsView mHandWritingToolsView;

    private CommonShapeButton mCsbHeadLike;//点赞
    private CommonShapeButton mCsbHeadCollect;// 收藏
    private CommonShapeButton mCsbHeadMark;//标记
    private ConstraintLayout mClSingleCorrectContent;//整个布局的根布局
    private ImageView mBtnLastPage;//上一页
    private ImageView mBtnNextPage;//下一页
    private FrameLayout mFlStuAnswerContent;// 展示学生作答的父容器
    private ScoreViewGroup mScoreViewGroup; // 当前题目的评分控件

    /**
     * Created in initListener, and dispatchTouchEvent forwards every touch to it, so initView must
     * have run before any touch arrives.
     */
    private GestureDetectorCompat mGestureDetector;
    //    任务id
    String mTaskId;

    /**
     * Created on the first setCurrStuAnswerInfo and reused afterwards; it stays null until then,
     * which the fling handler, the send click, onGetImg and saveLocalReplyCache check, while
     * sendSmallClass and the other record callbacks use it directly.
     */
    SingleCorrectPagerViewGroup mSingleCorrectPagerViewGroup;

    /**
     * Built on the first long click and reused; its confirm lambda reads mCurrAnswerInfoBean,
     * mIndex and mImageSmallClassInfo, so a delete always targets the item from the latest long
     * click.
     */
    private MessageDialogFragment mDeleteRecordDialog;//删除录音的dialog
    ImageStuSmallClassManager mImageStuSmallClassManager;

    /**
     * 图片录制功能的相关操作
     */
    private RecordManager.OnRecordListener mOnRecordListener = new RecordListener(this);

    /**
     * In the shown paths this holds at most one entry: sendSmallClass refuses a second one and the
     * record callbacks clear the list before adding. Its JSON form is what goes into wkJson and
     * into ImageRecordReqBean; it stays null until a page is loaded or a recording is sent.
     */
    List<ImageRecordReqBean.ImageSmallClassInfo> mSmallClassList;//记录录音的数组
    private ImageSmallClassPlayManager mImageSmallClassPlayManager;
    /**
     * Read by saveLocalReplyCache, which only pushes strokes and score while it is true;
     * setSendBtnEnable overwrites it with its argument.
     */
    private boolean mReplyIsChange; // 标记老师批改内容是否发生了变化
    /**
     * The close button, student name and action buttons here come from this activity's own layout
     * views rather than from the base header.
     */
    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    /**
     * The extra keys written here must match what initView reads ("taskId") and what
     * presenter.initIntent reads from the same intent.
     */
    public static void startSingleCorrectActivity(
            Activity activity,
            String taskId,
            int tasktype,
            boolean isSimpleHandWriting,
            int sort,
            int position
    ) {
        Intent intent = new Intent();
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskType", tasktype);
        intent.putExtra("simpleIsHandwriting", isSimpleHandWriting);
        intent.putExtra("sort", sort);
        intent.putExtra("single_correct_student_position", position);

        XHActivityUtil.startActivity(activity, SingleCorrectActivity.class, intent);
    }

    /**
     * Releases both managers, removes this activity's record listener and clears the shared
     * click-listener singleton that setCurrStuAnswerInfo gave this activity to; onBackPressed
     * performs the same steps first, so after a back press they run twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImageStuSmallClassManager != null) {
            mImageStuSmallClassManager.clear();
        }
        if (mImageSmallClassPlayManager != null) {
            mImageSmallClassPlayManager.clear();
        }
        RecordManager.getInstance().removeOnRecordListener(this);
        SingleCorrectPagerClickListener.newInstance().clear();
        if (mImageLongClickAssist != null) {
            mImageLongClickAssist.clear();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_activity_single_correct;
    }

    /**
     * The presenter receives the intent before any view is looked up, and the managers are created
     * only after mTaskId is read because ImageStuSmallClassManager takes the task id.
     */
    @Override
    public void initView() {
        Intent intent = getIntent();
        presenter.initIntent(intent);
        if (intent != null) {
            mTaskId = intent.getStringExtra("taskId");
        }
        initFindViewById();
        initListener();
        initClickDrawable();
        mImageStuSmallClassManager = new ImageStuSmallClassManager(this, mTaskId);
        mImageSmallClassPlayManager = new ImageSmallClassPlayManager();

        mImageLongClickAssist = new ImageLongClickAssist(this);
    }

    @Override
    public SingleCorrectPresenter initPresenter() {
        return new SingleCorrectPresenter();
    }

    private void initFindViewById() {
        mBtnHeadClose = findViewById(R.id.btn_single_correct_head_close);
        mTvStudentName = findViewById(R.id.stv_single_correct_head_student_name);
        mTvStudentClass = findViewById(R.id.stv_single_correct_head_student_class);
        mIvStudentInvite = findViewById(R.id.iv_single_correct_head_student_invite);
        mCsbHeadSend = findViewById(R.id.btn_single_correct_head_send);
        mCsbHeadSyn = findViewById(R.id.btn_single_correct_head_synchronous);
        mHandWritingToolsView = findViewById(R.id.handwriting_tools_view_single_correct);

        mCsbHeadLike = findViewById(R.id.btn_single_correct_head_like);
        mCsbHeadCollect = findViewById(R.id.btn_single_correct_head_collect);
        mCsbHeadMark = findViewById(R.id.btn_single_correct_head_mark);
        mClSingleCorrectContent = findViewById(R.id.cl_single_correct_content);
        mBtnLastPage = findViewById(R.id.btn_single_correct_last_page);
        mBtnNextPage = findViewById(R.id.btn_single_correct_next_page);
        // The container is fetched through the base class helper and cast, unlike the other views.
        mFlStuAnswerContent = (FrameLayout) generateFindViewById(R.id.single_correct_content_fl);
        mScoreViewGroup = findViewById(R.id.csvg_single_correct_finale_comment);

        // 设置评分控件里面的数值选择监听器
        mScoreViewGroup.registerScoreClickObserver((hasScored, score) -> {
            // Once any score has been chosen the flag stays true: a later callback with hasScored
            // false gives true || false, which is still true, so sending stays enabled.
            mReplyIsChange = mReplyIsChange || hasScored;
            setSendBtnEnable(mReplyIsChange);
        });
        // 设置手写相关的监听器
        mHandWritingToolsView.registerClearStrokesObserver(() -> setSendBtnEnable(true));
    }

    /**
     * Every header and paging button shares onClick, which dispatches on view id; the content root
     * is registered as well, but no branch matches its id, so its clicks stop after the
     * quick-click check.
     */
    private void initListener() {
        mClSingleCorrectContent.setOnClickListener(this);
        mBtnHeadClose.setOnClickListener(this);
        mCsbHeadSend.setOnClickListener(this);
        mCsbHeadLike.setOnClickListener(this);
        mCsbHeadMark.setOnClickListener(this);
        mCsbHeadCollect.setOnClickListener(this);
        mCsbHeadSyn.setOnClickListener(this);
        mIvStudentInvite.setOnClickListener(this);
        mBtnLastPage.setOnClickListener(this);
        mBtnNextPage.setOnClickListener(this);
        // 手势监听器，切换上下页
        mGestureDetector = new GestureDetectorCompat(this, new LocalGestureListener());
    }

    /**
     * Each event reaches the gesture detector before normal dispatch, so flings are seen even when
     * a child view consumes the touch; the detector's result is ignored and dispatch carries on
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        mGestureDetector.onTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * 手势监听器
     */
    private class LocalGestureListener implements GestureDetector.OnGestureListener {

        /**
         * Time of the last fling that got past the 1500 ms gate; starting at 0 means the first
         * fling always passes it.
         */
        private long defaultTime = 0;

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // The return value is only handed back from onTouchEvent, and dispatchTouchEvent
            // ignores it, so returning false here doesn't stop fling detection.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            //单击按钮抬起
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 防止频繁切换题目
            if (System.currentTimeMillis() - defaultTime <= 1500) {
                return false;
            }
            // The timestamp is stored before the tool-type and pager checks, so even a fling
            // rejected by those checks opens a new 1500 ms window; e.g. passes at t=0, ignored at
            // t=1000, passes at t=1600.
            defaultTime = System.currentTimeMillis();

            // Rejects only when neither the down nor the up event reports a finger at pointer 0,
            // e.g. both from a stylus, so pen strokes on the handwriting layer don't switch
            // students.
            if (e1.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER && e2.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
                return false;
            }

            // viewpager正在处理手势滑动
            if (mSingleCorrectPagerViewGroup == null || mSingleCorrectPagerViewGroup.isRequestIntercept(velocityX < 0)) {
                // The pager is asked with the direction, true for a leftward fling (negative
                // velocityX); when it claims the gesture, or no pager exists yet, the fling is
                // left to it and no student switch happens.
                LLog.d(TAG, "onFling: viewpager拦截了");
                return false;
            }
            // Both the horizontal travel and the horizontal speed must exceed 200 (pixels, and
            // pixels per second as reported by GestureDetector). Example: 250 px leftwards at -800
            // switches to the next student; 150 px of travel is ignored but the method still
            // returns true.
            if (Math.abs(e2.getX() - e1.getX()) > SingleCorrectActivity.MIN_MOVE_INSTANCE && Math.abs(velocityX) > SingleCorrectActivity.SPEED_MIN) {
                HLog.d(TAG, "onFling: 切换学生了");
                // Pending strokes and score are saved before the presenter loads another student,
                // since the pager content is then replaced.
                saveLocalReplyCache();
                // 如果是向左滑动，请求下一个学生的作答，否则请求上一个学生的作答
                presenter.getOtherStudentAnswer(velocityX < 0);
            }
            return true;
        }
    }
    /**
     * Thresholds for the fling check above: minimum horizontal distance and minimum horizontal
     * velocity.
     */
    private static final float MIN_MOVE_INSTANCE = 200f;
    private static final float SPEED_MIN = 200f;//v是一个速度，那么最小的速度

    private void initClickDrawable() {
        // Header and paging icons come from OneDrawableUnits instead of static drawables in the
        // layout.
        mBtnHeadClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_back_icon));
        mBtnLastPage.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.single_correct_last_page));
        mBtnNextPage.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.single_correct_next_page));
    }

    /**
     * 注册录音
     */
    private void registerSmallClass(boolean isHasListener) {
        // Called with the colour-pen flag from setCurrStuAnswerInfo, so recording results are only
        // delivered when that flag is true; the activity is the key later passed to
        // removeOnRecordListener.
        if (isHasListener) {
            RecordManager.getInstance().addOnRecordListener(this, mOnRecordListener);
        }
    }

    /**
     * Runs on the main thread from RecordListener.onResult. It does nothing when the pager has no
     * current answer, and shows a toast and returns when the list already holds a recording;
     * otherwise it replaces the list with the new recording and uploads it, with the outcome
     * delivered to mUploadSmallClassListener.
     */
    final void sendSmallClass(String recordFilePath, String netFileUrl, int duration) {
        SimpleAnswerInfoBean infoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
        int index = mSingleCorrectPagerViewGroup.getRecordImageIndex();
        if (infoBean != null) {
            // 只能有一个录音文件
            if (mSmallClassList != null && mSmallClassList.size() >= 1) {
                ToastUtils.showShort("只能有一个微课附件!");
                return;
            } else {
                if (mSmallClassList == null) {
                    mSmallClassList = new ArrayList<>();
                }
            }
            ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo = new ImageRecordReqBean.ImageSmallClassInfo(netFileUrl, duration, recordFilePath);
            // Stored as not pending; onUploadFailed sets the flag back to true if this upload
            // fails.
            imageSmallClassInfo.setUnUpload(false);
            mSmallClassList.clear();
            mSmallClassList.add(imageSmallClassInfo);
            // The request carries the task id, the pager's record image index, the current student
            // id and the whole list as JSON.
            ImageRecordReqBean imageRecordReqBean =
                    new ImageRecordReqBean(mTaskId, index, presenter.getStuId(), JsonUtil.toJsonString(mSmallClassList));
            mImageStuSmallClassManager.uploadStuImageSmallClass(imageRecordReqBean, imageSmallClassInfo, mUploadSmallClassListener);
        }
    }


    @Override
    public void onMsgEvent(String event, Object object) {
        // Base handling runs first, then the presenter gets the same event.
        super.onMsgEvent(event, object);
        presenter.onMsgEvent(event, object);
    }

    @Override
    public void setSendBtnEnable(boolean enableSend) {
        // The flag follows the button: enabling send (strokes, clearing, scoring) makes the next
        // saveLocalReplyCache push data, and a call with false stops it from saving until the next
        // change. The selected state is the inverse, so a disabled button is drawn selected.
        this.mReplyIsChange = enableSend;
        mCsbHeadSend.setEnabled(enableSend);
        mCsbHeadSend.setSelected(!enableSend);
    }

    @Override
    public void setFinalScoreView(boolean distribute, int score) {
        // The score view is only set when distribute is true; otherwise it keeps its current
        // state.
        if (distribute) {
            showFinalComment(score);
        }
    }

    @Override
    public void setLastAndNextBtnVisibility(boolean hasLast, boolean hasNext) {
        // A true flag hides the button, using INVISIBLE so it keeps its layout space; false shows
        // it.
        mBtnLastPage.setVisibility(hasLast ? View.INVISIBLE : View.VISIBLE);// true隐藏
        mBtnNextPage.setVisibility(hasNext ? View.INVISIBLE : View.VISIBLE);
    }
    /**
     * Created in initView and cleared in both onDestroy and onBackPressed.
     */
    private ImageLongClickAssist mImageLongClickAssist;

    /**
     * 重置手写
     */
    private void resetHandWriting() {
        // Hands the toolbar the handwriting views of the page now shown; called after each page
        // change, content load and refresh so the tools act on the current page.
        mHandWritingToolsView.setHandWritingViews(mSingleCorrectPagerViewGroup.getHandWritingViewList());
        mHandWritingToolsView.resetUI();
    }

    @Override
    public void onPageSelected(int position) {
        // The micro-lesson list is reloaded for the newly shown answer, replacing the previous
        // page's list.
        resetHandWriting();
        SimpleAnswerInfoBean infoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
        // 获取微课
        mSmallClassList = mImageStuSmallClassManager.getImageSmallClassInfo(infoBean);
    }
    /**
     * Target of the latest long click, kept in fields so the reused delete dialog's confirm lambda
     * can read it.
     */
    private SimpleAnswerInfoBean mCurrAnswerInfoBean; // 缓存当前的学生答案信息
    private int mIndex;
    private ImageRecordReqBean.ImageSmallClassInfo mImageSmallClassInfo;
    /**
     * 微课录制item响应事件
     */
    @Override
    public void onItemClick(int position, ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo) {
//        是否处于未上传的状态
        if (imageSmallClassInfo.isUnUpload()) {
            // A pending recording is handed back to RecordManager with its local path and url; the
            // outcome arrives in RecordListener.onReSend.
            RecordManager.getInstance().reSendToNet(this, imageSmallClassInfo.getFilePath(), imageSmallClassInfo.getFileUrl());
        } else {
            // An uploaded recording is played by the play manager at this position.
            mImageSmallClassPlayManager.playRecord(position, imageSmallClassInfo, null);
        }
    }

    @Override
    public void onItemLongClick(int position, ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo) {
        // The current answer, position and item are captured now because the dialog may be
        // confirmed later, after the pager has moved on.
        mCurrAnswerInfoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
        mIndex = position;
        mImageSmallClassInfo = imageSmallClassInfo;
        // 显示删除微课dialog
        if (mDeleteRecordDialog == null) {
            // Created once; later long clicks reuse it with the same confirm handler.
            mDeleteRecordDialog = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
            mDeleteRecordDialog.setIsSingleButton(false)
                    .setContentInfo("确定删除微课附件？", R.color.color_333333, R.dimen.dp_24)
                    .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24,
                            R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                    .setOnConfirmClickListener(() -> {
                        mDeleteRecordDialog.dismiss();
                        // 在这里调用删除该图片中指定的录音
                        if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) { //无网逻辑判断
                            // The delete request is sent only when noNetWorkCheck returns false;
                            // the dialog is dismissed in either case, and the result goes to
                            // mDeleteSmallClassListener.
                            mImageStuSmallClassManager.confirmDeleteStuRecord(mCurrAnswerInfoBean, mImageSmallClassInfo, mIndex, presenter.getStuId(), mDeleteSmallClassListener);
                        }
                    });
        }
        // Shown only when not already added and isResume is set; otherwise the long click just
        // updates the target fields above.
        if (!mDeleteRecordDialog.isAdded() && isResume) {
            mDeleteRecordDialog.show(getSupportFragmentManager(), "mInviteCorrectDialog");
        }
    }

    /**
     * 图片长按事件，显示浮动菜单
     */
    @Override
    public void onImageLongClick(float x, float y, int width, int height, String url, boolean isAnswerOrReplay) {
        // The float menu gets the press point truncated to int plus the image size, url and flag
        // as passed in.
        if (mImageLongClickAssist != null) {
            mImageLongClickAssist.showFloatMenu((int) x, (int) y, width, height, url, isAnswerOrReplay);
        }
    }

    /**
     * 本地手写板中笔画有变动了
     */
    @Override
    public void onLocalStrokesChanged() {
        // Any local stroke change enables sending and, through setSendBtnEnable, marks the reply
        // as changed.
        setSendBtnEnable(true);
    }

    /**
     * 上传微课回调
     */
    ImageStuSmallClassManager.UploadSmallClassListener mUploadSmallClassListener = new ImageStuSmallClassManager.UploadSmallClassListener() {
        // updateImageRecordUrl writes the list into the current answer bean and database before
        // the pager is refreshed, and the handwriting tools are reset afterwards to the refreshed
        // page's views.
        @Override
        public void onUploadSuccess(ImageRecordReqBean imageRecordReqBean) {
            // 更新网络路径
            updateImageRecordUrl();
            // 重新设置该页码下的图片,刷新当前界面
            mSingleCorrectPagerViewGroup.refreshUi();
            // 重新设置手写当前均不绘制
            resetHandWriting();
        }

        @Override
        public void onUploadFailed(ImageRecordReqBean imageRecordReqBean, ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo) {
            // The entry stays in the list marked pending, so a later tap on it in onItemClick
            // resends rather than plays it.
            SimpleAnswerInfoBean currAnswerInfoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
            // 上传失败以后,去数据库更新该微课的状态
            if (!Utils.isListEmpty(mSmallClassList)) {
                mSmallClassList.get(0).setUnUpload(true);
                currAnswerInfoBean.setWkJson(JsonUtil.toJsonString(mSmallClassList));
                TeacherAnswerSheetDaoHelper.getInstance().updateAnswerInfoBean(currAnswerInfoBean);
            }
        }
    };
    /**
     * A successful delete empties the list, so updateImageRecordUrl stores an empty wkJson; a
     * failed delete leaves the list and database unchanged.
     */
    public ImageStuSmallClassManager.DeleteSmallClassListener mDeleteSmallClassListener = new ImageStuSmallClassManager.DeleteSmallClassListener() {
        @Override
        public void onDeleteSuccess(ImageRecordReqBean imageRecordReqBean) {
            // 网络上已经删除了该图片上的微课
            mSmallClassList.clear();
            // 更新该字段
            updateImageRecordUrl();

            // 重新设置该页码下的图片,刷新当前界面
            mSingleCorrectPagerViewGroup.refreshUi();
            // 重新设置手写当前均不绘制
            resetHandWriting();
        }

        @Override
        public void onDeleteFailed(ImageRecordReqBean imageRecordReqBean, ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo, int totalStatus) {
        }
    };

    /**
     * 将当前微课列表写入答案信息并保存到数据库
     */
    private void updateImageRecordUrl() {
        // Writes the current list into the shown answer bean and saves it: the first entry is
        // marked uploaded and the list serialised, while an empty or null list stores an empty
        // string.
        SimpleAnswerInfoBean currAnswerInfoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
        String wkJson;
        if (!Utils.isListEmpty(mSmallClassList)) {
            mSmallClassList.get(0).setUnUpload(false);
            wkJson = JsonUtil.toJsonString(mSmallClassList);
        } else {
            wkJson = "";
        }
        currAnswerInfoBean.setWkJson(wkJson);
        TeacherAnswerSheetDaoHelper.getInstance().updateAnswerInfoBean(currAnswerInfoBean);
    }


    @Override
    protected void netWorkChange(boolean connected, int netWorkType) {

    }

    @Override
    public void setCurrStuAnswerInfo(int sort, List<SimpleAnswerInfoBean> imgList, int recordImageIndex, boolean isColorPen) {
        // The pager is built once with the record image index, colour-pen flag and both listeners;
        // later calls only swap sort and images, so those construction values stay from the first
        // call.
        if (mSingleCorrectPagerViewGroup == null) {
            mSingleCorrectPagerViewGroup = new SingleCorrectPagerViewGroup(this, sort, recordImageIndex, imgList, isColorPen, this, this);
            mFlStuAnswerContent.addView(mSingleCorrectPagerViewGroup);
        } else {
            mSingleCorrectPagerViewGroup.setStuAnswerContent(sort, imgList);
        }

        // Deferred 100 ms on the toolbar's handler and wrapped in try/catch, so a failure here is
        // only printed. It then does what onPageSelected does: reset the handwriting tools and
        // load the micro-lesson list for the current answer.
        mHandWritingToolsView.postDelayed(() -> {
            try {
                // 重新设置手写当前均不绘制
                resetHandWriting();
                SimpleAnswerInfoBean infoBean = mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
                if (mImageStuSmallClassManager != null) {
                    // 获取微课
                    mSmallClassList = mImageStuSmallClassManager.getImageSmallClassInfo(infoBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 100);

        // The shared click-listener singleton is pointed at this activity on every load; onDestroy
        // and onBackPressed clear it.
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(this);
        SingleCorrectPagerClickListener.newInstance().setImageItemClickListener(this);
        registerSmallClass(isColorPen);
    }

    /**
     * Pushes data only when a pager exists and mReplyIsChange is true: the teacher strokes
     * collected for mTaskId plus the final score go to the presenter. The flag is not reset here.
     */
    private void saveLocalReplyCache() {
        HLog.d("jdoe", "保存临时批改笔迹: mReplyIsChange=" + mReplyIsChange);
        if (mSingleCorrectPagerViewGroup != null && mReplyIsChange) {
            List<TeacherReplyReqBean.ReplyListBean.IndexesBean> localStrokes = mSingleCorrectPagerViewGroup.getTeaCorrectStrokes(mTaskId);
            presenter.updateLocalAnswerReply(mScoreViewGroup.getFinalScore(), localStrokes);
        }
    }

    @Override
    public void setInviteSelected(boolean selected) {
        mIvStudentInvite.setSelected(selected);
    }

    @Override
    public void setLikeSelected(boolean selected, int likeCount) {
        // The like count is formatted into the like_num string on every update.
        mCsbHeadLike.setText(getString(R.string.like_num, likeCount));
        mCsbHeadLike.setSelected(selected);
    }

    @Override
    public void setRemarkSelected(boolean selected) {
        mCsbHeadMark.setSelected(selected);
    }

    @Override
    public void setCollectSelected(boolean selected) {
        mCsbHeadCollect.setSelected(selected);
    }

    @Override
    public void setStudentInfo(String studentName, String studentClassName) {
        mTvStudentName.setText(studentName);
        mTvStudentClass.setText(studentClassName);
    }

    /**
     * 显示最终评分
     */
    private void showFinalComment(int scoreValue) {
        // Marks the given score as selected, then plays the score animation.
        mScoreViewGroup.setScoreViewSelected(true, scoreValue);
        mScoreViewGroup.showScoreAnimator();
    }

    @Override
    public void onClick(View v) {
        // The quick-click guard drops the whole click, back button included, when it fires.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.btn_single_correct_head_close) {
            onBackPressed();
        } else if (vId == R.id.btn_single_correct_head_like) {
            presenter.confirmOrCancelLike();
        } else if (vId == R.id.btn_single_correct_head_collect) {
            presenter.confirmOrCancelCollect();
        } else if (vId == R.id.btn_single_correct_head_mark) {
            presenter.updateTag();
        } else if (vId == R.id.btn_single_correct_head_synchronous) {
            //无网逻辑判断
            if (getHasNoNetWorkStatus()) {
                return;
            }
            // 跳转到同步界面
            presenter.jumpIntoSynActivity();
        } else if (vId == R.id.btn_single_correct_head_send) {
            //无网逻辑判断
            if (getHasNoNetWorkStatus()) {
                return;
            }
            // Nothing can be sent before the first student answer has created the pager.
            if (mSingleCorrectPagerViewGroup == null) {
                return;
            }
            // 点击发送进行保存缓存
            saveLocalReplyCache();
            // 进行回发
            presenter.sendSingleStudentReply();
        } else if (vId == R.id.iv_single_correct_head_student_invite) {
            //无网逻辑判断
            if (getHasNoNetWorkStatus()) {
                return;
            }
            // 显示邀请
            showInvitationCorrectDialog();
        } else if (vId == R.id.btn_single_correct_last_page) {
            // 上一页
            // 点击上页查看上一个学生时，保存本地答案信息
            saveLocalReplyCache();
            // 切换上一个学生的作答
            presenter.getOtherStudentAnswer(false);
        } else if (vId == R.id.btn_single_correct_next_page) {
            saveLocalReplyCache();
            // 切换下一个学生的作答
            presenter.getOtherStudentAnswer(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Same cleanup as onDestroy, done before the base back handling.
        if (mImageStuSmallClassManager != null) {
            mImageStuSmallClassManager.clear();
        }
        RecordManager.getInstance().removeOnRecordListener(this);
        SingleCorrectPagerClickListener.newInstance().clear();
        if (mImageLongClickAssist != null) {
            mImageLongClickAssist.clear();
        }
//        返回时自动保存批改笔迹
        saveLocalReplyCache();
        super.onBackPressed();
    }

    /**
     * 显示或取消邀请学生批改的dialog
     */
    private void showInvitationCorrectDialog() {
        // Any dialog left under the same tag is removed first so at most one invite dialog exists;
        // commitAllowingStateLoss avoids the exception a plain commit throws after the state has
        // been saved.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag("InviteCorrectDialog");
        if (fragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        MessageDialogFragment inviteDialog = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        // The text depends on the invite icon's selected state: selected offers to cancel the
        // invitation, unselected offers to invite.
        String showMessage = mIvStudentInvite.isSelected() ? "取消邀请该学生批改作业吗？" : "确定邀请该学生批改作业吗？";
        inviteDialog.setIsSingleButton(false)
                .setContentInfo(showMessage, R.color.color_333333, R.dimen.dp_24)
                .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24,
                        R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                .setOnConfirmClickListener(() -> {
                    // The presenter call runs before the dialog is dismissed.
                    presenter.inviteOrCancelStudentCorrect();
                    inviteDialog.dismiss();
                });

        supportFragmentManager
                .beginTransaction()
                .add(inviteDialog, "InviteCorrectDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Holds the activity as an explicit field and reaches its package-private members through it.
     */
    private static class RecordListener implements RecordManager.OnRecordListener {
        final SingleCorrectActivity activity;

        RecordListener(SingleCorrectActivity activity) {
            this.activity = activity;
        }

        @Override
        public Bitmap onGetImg() {
            // Returns null when no answer has been loaded yet; otherwise the bitmap comes from the
            // pager.
            return this.activity.mSingleCorrectPagerViewGroup != null ? this.activity.mSingleCorrectPagerViewGroup.getBitmapByImg() : null;
        }

        @Override
        public boolean canGetImg() {
            return false;
        }

        /**
         * With an empty url and an existing list, the recording replaces the current entry, is
         * stored locally as pending and is not uploaded. Every other case, including an empty url
         * with an empty list, goes to sendSmallClass, which itself rejects the recording when the
         * list already holds one.
         */
        @Override
        public void onResult(String filePath, String fileUrl, int second) {
            this.activity.mSingleCorrectPagerViewGroup.resetItemIndex();
            HLog.d("SingleCorrectFragment", "返回微课地址:  filePath: " + filePath + " 远端地址: " + fileUrl + " time: " + second);
            if (TextUtils.isEmpty(fileUrl) && !Utils.isListEmpty(this.activity.mSmallClassList)) {
                SimpleAnswerInfoBean answerInfoBean = this.activity.mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
                ImageRecordReqBean.ImageSmallClassInfo smallClassInfo = new ImageRecordReqBean.ImageSmallClassInfo(fileUrl, second, filePath);
                smallClassInfo.setUnUpload(true);
                this.activity.mSmallClassList.clear();
                this.activity.mSmallClassList.add(smallClassInfo);
                answerInfoBean.setWkJson(JsonUtil.toJsonString(this.activity.mSmallClassList));
                TeacherAnswerSheetDaoHelper.getInstance().updateAnswerInfoBean(answerInfoBean);
            } else {
                // Posted to the main thread because sendSmallClass shows toasts and starts the
                // upload.
                ViewHandler.runOnMain(() -> {
                    this.activity.sendSmallClass(filePath, fileUrl, second);
                });
            }

        }

        @Override
        public void onReSend(String filePath, String fileUrl) {
            this.activity.mSingleCorrectPagerViewGroup.resetItemIndex();
            // A resend needs both a url and an existing entry: the first entry gets the new url
            // and is uploaded again with the current record image index and student id.
            if (!TextUtils.isEmpty(fileUrl) && !Utils.isListEmpty(this.activity.mSmallClassList)) {
                ImageRecordReqBean.ImageSmallClassInfo smallClassInfo = this.activity.mSmallClassList.get(0);
                smallClassInfo.setFileUrl(fileUrl);
                ImageRecordReqBean reqBean = new ImageRecordReqBean(this.activity.mTaskId, this.activity.mSingleCorrectPagerViewGroup.getRecordImageIndex(), this.activity.presenter.getStuId(), JsonUtil.toJsonString(this.activity.mSmallClassList));
                ViewHandler.runOnMain(() -> {
                    this.activity.mImageStuSmallClassManager.uploadStuImageSmallClass(reqBean, smallClassInfo, this.activity.mUploadSmallClassListener);
                });
            } else {
                // Without a url or an entry, a toast reports failure and any existing entry is
                // marked pending again in the bean and database, so a later tap retries.
                ViewHandler.runOnMain(() -> {
                    ToastUtils.showShort("发送微课文件服务失败!");
                });
                if (!Utils.isListEmpty(this.activity.mSmallClassList)) {
                    SimpleAnswerInfoBean answerInfoBean = this.activity.mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
                    this.activity.mSmallClassList.get(0).setUnUpload(true);
                    answerInfoBean.setWkJson(JsonUtil.toJsonString(this.activity.mSmallClassList));
                    TeacherAnswerSheetDaoHelper.getInstance().updateAnswerInfoBean(answerInfoBean);
                }
            }

        }
    }
}
