/*
 * Runs a student's cloud-bean homework screen on top of a PDF. It stacks a student writing layer
 * and a teacher writing layer over the page, keeps both in step with the PDF's zoom and scroll,
 * and lets the student draw only while writing is allowed and no scroll is running. Socket
 * commands, app-wide message events and answer-card state callbacks are turned into calls on
 * StuPdfCloudBeanPresenter, which calls back through the IStuCloudBeanView methods. Shared fields
 * tie these paths together: status, haveAnswerCard, answerCardId, lockScreen, curPage and the last
 * touch event. Setup runs in order: initView builds the writing views, handlingRoleBusiness
 * registers the answer-card listener, and onRender loads the first page's notes.
 */
package com.xh.pdf.ui.impl.stu;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ppt_module.R;
import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.business_module.sign.helper.StuCloudSyncStatusHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.utils.DimensionUtils;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.commbean.CloudBeanStuRateBean;
import com.xh.commbean.CommentMsgBean;
import com.xh.commbean.PdfSyncBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.log.ZhLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.pdf.PdfManager;
import com.xh.pdf.help.IPdfAnswerCardStateHelper;
import com.xh.pdf.http.bean.res.CloudBeanCommentBean;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.pdf.manager.PdfRestoreStrokesManager;
import com.xh.pdf.manager.StuPdfModuleHelper;
import com.xh.pdf.presenter.impl.StuPdfCloudBeanPresenter;
import com.xh.pdf.ui.IStuCloudBeanView;
import com.xh.pdf.weiget.CloudBeanScoreView;
import com.xh.pdf.weiget.CloudBeanTipView;
import com.xh.pdf.weiget.HandWritingChangeListener;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.pdf.weiget.RateMessageView;
import com.xh.player.presenter.PlayerView;
import com.xh.stu.manager.CheckTaskMaterialManager;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public class StuCloudBeanActivity extends SynStuPdfActivity implements IStuCloudBeanView {

    private static final String TAG = "StuCloudBeanActivity";

    /**
     * Holds the inflated writing layout, so both writing layers sit in this container and not in
     * the base PDF layout.
     */
    protected ViewGroup cloudBeanHandwritingContainer;
    /**
     * Set to true by onStartComment and to false by onStopComment. While it is true, onStop does
     * not save strokes, and the recovery and no-connection paths call stopComment.
     */
    private boolean lockScreen;
    private LeaveChannelManager.LeaveHandPermission lastPermission;
    private TextView stuToolbarTip;
    private TextView stuToolbarTime;
    private TextView stuToolbarStatus;
    private PdfHandWritingView stuWritingView;
    private TextView stuToolbarHandIn;
    private ViewGroup stuTipsContainer;
    private CloudBeanTipView cloudBeanTipView;
    private RateMessageView rateMessageView;
    private PdfHandWritingView teaWritingView;
    /**
     * The latest serialized student strokes. The change listener and setStudentHandWritingStrokes
     * update it; onStop saves it and socket command 1011006 submits it.
     */
    private String stuStrokes;
    /**
     * Set by the change listener and cleared once onStop has saved, so unchanged strokes are not
     * saved again on every stop.
     */
    private boolean stuStrokeChanged;
    /**
     * Stays false until onRender runs, so onEveryPageChanged ignores page events that arrive
     * before the document has rendered.
     */
    private boolean isPdfLoadComplete;
    private HandWritingToolView stuWritingToolView;
    private CloudBeanScoreView scoreView;
    /**
     * One-based page number: onRender adds one to the index returned by getPageAtPositionOffset.
     */
    private int curPage;
    /**
     * Scroll position to restore. It is read from the disk cache under taskId in
     * handlingRoleBusiness, and onStartComment writes the current scroll offset under the same
     * key.
     */
    private float pageOffset;
    /**
     * True only after the answer-card listener reports a card for this sub-task, and forced back
     * to false for self-type classes. The answer-sheet button stays hidden while it is false.
     */
    private boolean haveAnswerCard;
    private TextView tvAnswerCard;
    private ViewGroup llAnswerSheetButton;
    private FrameLayout writingViewContainer;
    private TextView tvSyncComment;
    /**
     * True while the PDF is being scrolled. Together with writable it decides whether the student
     * layer accepts strokes.
     */
    private boolean interceptHandWriting;
    /**
     * This activity's own copy of the last dispatched touch event, kept so
     * setStuWritingViewWritable can end an open stroke.
     */
    private MotionEvent curEvent;
    private boolean toastEnable = true;
    /**
     * Mirrors the ACTION_SHOW_STU_ANSWER_CARD event. It shifts the pen tools and blocks reloading
     * card detail in onStatusChanged.
     */
    private boolean answerCardVisible;
    private ImageView backImageView;
    private ViewGroup synView;
    private ImageView synLockImageView;
    private ImageView ivSlideUpToViewAll;
    /**
     * Set when initView finds that the app was killed. onMyDestroy then skips all teardown,
     * because none of the listeners were registered.
     */
    private boolean initOnAppDied = false;

    public boolean isInitOnAppDied() {
        return initOnAppDied;
    }

    public void setInitOnAppDied(boolean initOnAppDied) {
        this.initOnAppDied = initOnAppDied;
    }

    /**
     * Setup order matters here: the writing views are built first, so the later lines can use
     * teaWritingView, stuWritingToolView, synView and backImageView.
     */
    @Override
    public void initView() {
        // app异常终止
        if (((XhBaseApplication) getApplication()).isAppKilled()) {
            Log.e(getClass().getSimpleName(), "XhBaseApplication) getApplication()).isAppKilled");
            setInitOnAppDied(true);
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initCloudBeanHandWritingView();
        super.initView();
        ((StuPdfCloudBeanPresenter) presenter).determineTheFirstCloudBeanTask();
        // Touches reach the PDF container again. onStartComment turns interception on and
        // onStopComment turns it off.
        rlContainer.setIntercept(false);
        // 禁止老师的笔迹涂抹
        teaWritingView.setCanDraw(false);
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(handlerListener);
        synHeadBar.setVisibility(View.INVISIBLE);
        setSyncView();
        // The inherited writing layer is switched off, so student input only goes to
        // stuWritingView.
        handWritingView.setCanDraw(false);
        // 监听清除
        stuWritingToolView.registerClearStrokesObserver(() -> {
            stuWritingView.userClear();
        });
        PdfManager.getInstance().init(taskId);

    }

    /**
     * Reads the sync flag from the intent bundle and shows either the sync indicator or the back
     * button, never both.
     */
    private void setSyncView() {
        boolean sign = isSyn();
        StuCloudSyncStatusHelper.getInstance().doChangedStatus(sign);
        synView.setVisibility(sign ? View.VISIBLE : View.GONE);
        backImageView.setVisibility(sign ? View.GONE : View.VISIBLE);
    }

    /** 恢复学生自己的手写笔迹
     */
    @Override
    public void setStudentHandWritingStrokes(String sto) {
        stuWritingView.restoreToImage(sto);
        this.stuStrokes = sto;
    }

    @Override
    public void setTeacherHandWritingStrokes(String sto) {
        teaWritingView.restoreToImage(sto);
    }

    @Override
    public void clearStudentHandWritingStrokes() {
        stuWritingView.clear();
    }

    @Override
    public void clearTeaHandWritingStrokes() {
        teaWritingView.clear();
    }

    @Override
    protected void baseClick(View view) {
        if (view.getId() == R.id.ivBack) {
            // In sync mode the back view does nothing, so the student cannot leave; otherwise the
            // presenter shows a quit prompt.
            if (isSyn()) return;
            ((StuPdfCloudBeanPresenter) presenter).showQuitTipDialog();
        }
    }

    @Override
    public void handlingRoleBusiness() {
        answerFrameLayout = getAnswerCardGroup();

        // The recovery listener is only registered during class while in sync mode. onMsgEvent
        // registers it later if sync starts after the screen opens.
        if (UpClassStateHelper.isUpClass() && isSyn()) {
            addRecoverListener();
        }
        SynRecoverHelper.setSynTaskId(taskId);
        // Resets the shared pre-sync flag now that this task screen has opened.
        SynRecoverHelper.isPreEnterSync = false;

        setTitleLayoutVisible(View.GONE);
        statusBar.setVisibility(View.INVISIBLE);
        synHeadBar.setVisibility(View.VISIBLE);
        CheckTaskMaterialManager.checkMaterial(taskId);
        stuToolBarInit();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ZhLog.logNoToSave("学生端要恢复笔记任务id:" + taskId);

        StartServiceHelper.getInstance().startRecoverNoteCacheService(taskId);

        syncOper();

        // isSynPage returns false in this class, so the cached offset is read unless a subclass
        // overrides it.
        if (!isSynPage()) {
            String offset = DiskLruCacheHelper.getInstance().getAsString(taskId);
            if (!TextUtils.isEmpty(offset)) {
                // The cached text was written as "" plus a float, for example "0.35", which parses
                // back to 0.35. Text that is not a number would make Float.valueOf throw
                // NumberFormatException.
                pageOffset = Float.valueOf(offset);
            }
        }
        // Registers the answer-card listener and asks for the card state of the current sub-task.
        initAnswerCardState();
        PrePareToolManager.prepareSynStatus(taskId, true);
    }

    /**
     * On each recovery it ends an active comment if the screen is locked, asks for all task data
     * again, and then reports completion to the helper.
     */
    protected void addRecoverListener() {
        new SynRecoverHelper(taskType, taskId)
                .register(this, helper -> {
                    if (lockScreen) {
                        ((StuPdfCloudBeanPresenter) presenter).stopComment();
                    }
                    askForTaskInfo();
                    helper.recoverComplete();
                });
    }

    @Override
    protected void onRender() {
        // Both inherited layers take the current scale before notes for the page load.
        handWritingView.setStrokesScaleOffset(mScaleSize);
        handWritingScratchView.setStrokesScaleOffset(mScaleSize);
        // The page index for the saved offset plus one gives curPage. For example, index 0 becomes
        // page 1, and that page's notes load before the view scrolls back to the offset.
        curPage = pdfView.getPageAtPositionOffset(pageOffset) + 1;
        presenter.setPageNum(curPage);
        presenter.loadNote(curPage);
        pdfView.setPositionOffset(pageOffset);
        isPdfLoadComplete = true;
        // The slide-up hint appears only when the student layer is unscrolled and the PDF is
        // taller than the container; pdfPageScroll hides it on the first scroll.
        if (stuWritingView.getOffsetY() == 0 && ((StuPdfCloudBeanPresenter) presenter).getPDFHeight() > getHeight()) {
            ivSlideUpToViewAll.setVisibility(View.VISIBLE);
        }
        // Review mode only asks for the task data. Otherwise the micro-record view is set up
        // hidden and the student's homework is fetched for the sub-task.
        if (isReview()) {
            askForTaskInfo();
        }else {
            initMicroRecord();
            ((StuPdfCloudBeanPresenter) presenter).setMicroRecordVisible(false);
            ((StuPdfCloudBeanPresenter) presenter).getStudentHomework(presenter.getSubTaskId());
        }

    }

    @Override
    public void askForTaskInfo() {
        presenter.stuAskForAllData();
    }

    @Override
    public void setTimeColor(int color) {
        // The argument is a color resource id, not a color value, and it is resolved through
        // getResources.
        stuToolbarTime.setTextColor(getResources().getColor(color));
    }

    @Override
    public void post(Runnable runnable) {
        // Queues the runnable on the decor view, so it runs on the UI thread after pending
        // messages.
        getWindow().getDecorView().post(runnable);
    }

    @Override
    public void restoreRealtimeGeometryStrokes(String sto) {
        PdfRestoreStrokesManager.getInstance().restoreGeometryStrokes(teaWritingView, sto);
    }

    @Override
    public boolean isReview() {
        // The launching intent must carry a "bundle" extra; if it is missing, getBoolean is called
        // on null. The same holds for isSyn.
        return getIntent().getBundleExtra("bundle").getBoolean("isReview", false);
    }

    @Override
    public void setRefreshStatusButtonVisible(boolean visibility) {
        stuToolbarStatus.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowTip(String tip) {
        cloudBeanTipView.show(tip);
    }

    @Override
    public void onHideTip() {
        cloudBeanTipView.cancel();
    }

    @Override
    public boolean isResume() {
        return isResume;
    }

    @Override
    public void onSubmitSuccess() {
        if (haveAnswerCard){
            // The answer-card module is told about the submission only when this task has a card.
            PdfBridgeManager.getInstance().getAnswerSheetInterface().submitAnswerSuccess(presenter.getSubTaskId(), answerCardId, answerFrameLayout);
        }
    }

    @Override
    public void showRateMessage(List<CloudBeanCommentBean> list) {
        if (rateMessageView != null) {
            rateMessageView.show(list);
        }
    }

    /**
     * Inflates three parts: the two-layer writing layout into cloudBeanHandwritingContainer, and
     * the tips layer and the right-hand tools onto rlLayout. It then looks up every view that
     * later callbacks use.
     */
    @Override
    public void initCloudBeanHandWritingView() {
        cloudBeanHandwritingContainer = findViewById(R.id.fl_cloud_bean_container);
        ViewGroup rlContainer = (ViewGroup) generateFindViewById(R.id.rlContainer);
        ViewGroup rlLayout = (ViewGroup) generateFindViewById(R.id.rlLayout);
        // Inflated with attachToRoot false, so rlContainer only supplies layout params; the layout
        // is added to cloudBeanHandwritingContainer further down.
        ViewGroup handWritingLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_cloud_bean_hand_writing, rlContainer, false);
        stuTipsContainer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_cloud_bean_stu_tips, rlLayout, false);
        rlLayout.addView(stuTipsContainer);
        writingViewContainer = handWritingLayout.findViewById(R.id.stu_fl_cloud_bean_hand_writing_container);
        stuWritingView = handWritingLayout.findViewById(R.id.stu_cloud_bean_stu_hand_writing_view);
        teaWritingView = handWritingLayout.findViewById(R.id.stu_cloud_bean_tea_hand_writing_view);
        ivSlideUpToViewAll = stuTipsContainer.findViewById(R.id.iv_cloud_bean_slide_up_to_view_all);
        cloudBeanTipView = stuTipsContainer.findViewById(R.id.view_cloud_bean_tip);
        // A pivot at the top-left corner keeps scaled strokes lined up with the PDF offsets that
        // pdfPageScroll passes to scroll.
        stuWritingView.setPivotX(0f);
        stuWritingView.setPivotY(0f);
        teaWritingView.setPivotX(0f);
        teaWritingView.setPivotY(0f);
        // Only the student layer gets mScaleSize here; the teacher layer is scaled later through
        // setTeaScale.
        stuWritingView.setStrokesScaleOffset(mScaleSize);
        monitorHandWritingChange();
        cloudBeanHandwritingContainer.addView(handWritingLayout);
        scoreView = stuTipsContainer.findViewById(R.id.iv_cloud_bean_rate);
        rateMessageView = stuTipsContainer.findViewById(R.id.view_cloud_bean_rate_message);
        ViewGroup rightToolsLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_cloud_bean_stu_right_tools, cloudBeanHandwritingContainer, false);
        rlLayout.addView(rightToolsLayout);
        llAnswerSheetButton = rightToolsLayout.findViewById(R.id.llAnswer);
        tvAnswerCard = rightToolsLayout.findViewById(R.id.answer_tv);
        stuToolbarTip = rightToolsLayout.findViewById(R.id.tv_stu_toolbar_tip);
        stuToolbarTime = rightToolsLayout.findViewById(R.id.tv_stu_toolbar_time_limit);
        stuToolbarStatus = rightToolsLayout.findViewById(R.id.tv_stu_toolbar_refresh);
        stuWritingToolView = rightToolsLayout.findViewById(R.id.stu_cloud_bean_tools_view);
        stuToolbarTime.setTypeface(FontProvider.getTypeface(FontType.DIN_REGULAR));
        stuToolbarHandIn = rightToolsLayout.findViewById(R.id.tv_stu_toolbar_time_hand_in);
        // Clicks on the submit button, back view and refresh button all go to onClick.
        stuToolbarHandIn.setOnClickListener(this);
        stuToolbarHandIn.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_cloud_bean_button_green));
        // The tool view starts bound to the student layer; onBindHandWritingToolView can bind
        // other views later.
        stuWritingToolView.setHandWritingView(stuWritingView);
        synView = rightToolsLayout.findViewById(R.id.llSyn);
        TextView synTextTv = synView.findViewById(R.id.syn_text_tv);
        synTextTv.setSelected(true);
        synLockImageView = rightToolsLayout.findViewById(R.id.ivLock);
        synLockImageView.setSelected(true);
        backImageView = rightToolsLayout.findViewById(R.id.iv_back);
        backImageView.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.icon_cloud_bean_stu_return));
        backImageView.setOnClickListener(this);
        stuToolbarStatus.setOnClickListener(this);
        stuToolbarStatus.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_cloud_bean_refresh));
        // Uses the same id as synTextTv, so it finds the same sync label, whose text the comment
        // callbacks switch.
        tvSyncComment = rightToolsLayout.findViewById(R.id.syn_text_tv);

        if (UpClassStateHelper.isUpClass() && isSyn()){
            OnSyncStatusHelper.getInstance().doSyncStatus(true);
        }
        // Students in an auto class see "学习中" instead of the layout's default label.
        if (RoleJudgmentHelper.getInstance().isStudentClient() && StudentClassRoomConfig.getInstance().isAutoClass()) {
            tvSyncComment.setText("学习中");
        }
    }

    /**
     * The listener instance is not kept; its callback copies the current strokes and marks them as
     * changed for onStop.
     */
    private void monitorHandWritingChange() {
        new HandWritingChangeListener(stuWritingView) {
            @Override
            public void onStrokesChanged() {
                stuStrokes = stuWritingView.getStrokes();
                stuStrokeChanged = true;
            }
        };
    }

    private void stuToolBarInit() {
        stuWritingToolView.setColorSelectListVisibility(false);
    }

    /**
     * Handles events in three stages: special actions first, then the base class, then recovery
     * actions that always run. The teacher comment and pause actions run only while the class is
     * not over.
     */
    @Override
    public void onMsgEvent(String s, Object o) {
        boolean finish = StudentClassRoomConfig.getInstance().classIsOver();
        if (s.equals("action_socket_pdf_sync")) {
            if (finish) return;
            int command = ((PdfSyncBean) o).getCommand();
            if (!isSyn()) {
                // Command 1 is ignored while not syncing. Command 0 registers recovery and writes
                // sync=true into the bundle, so isSyn() returns true from then on, then updates
                // the indicator.
                if (command == 1) {
                    return;
                } else if (command == 0) {
                    addRecoverListener();
                    getIntent().getBundleExtra("bundle").putBoolean("sync", true);
                    setSyncView();
                }
            }
        } else if (s.equals("action_pdf_page_scroll") || s.equals("action_pdf_zoom")) {
            // Once the class is over, scroll and zoom events stop here and never reach the base
            // class.
            if (finish) return;
        } else if ("stu_start_screen_shot".equals(s)) {
            // A screenshot is taken only when a callback is registered and the player and its
            // parent are both visible. Returning then skips the base class; otherwise the event
            // goes on to it.
            if (StuPdfModuleHelper.getInstance().getStuPdfCallback() != null) {
                PlayerView playerView = findPlayerView(((ViewGroup) getContentView()));
                if (playerView != null && ((View) playerView.getParent()).getVisibility() == View.VISIBLE && playerView.getVisibility() == View.VISIBLE) {
                    HLog.d(TAG, "截取云豆微录中的图片");
                    Bitmap bitmap = ScreenshotViewUtil.getInstance().saveViewToBitmap(playerView);
                    StuPdfModuleHelper.getInstance().getStuPdfCallback().screenShot(bitmap);
                    return;
                }
            }
        } else if ("ACTION_SHOW_STU_ANSWER_CARD".equals(s)) {
            answerCardVisible = (boolean) o;
            // While the card is shown, the pen tools move left by dp_160 and the presenter checks
            // whether the task has ended.
            stuWritingToolView.setTranslationX(answerCardVisible ? -DimensionUtils.getDimensionPixelSize(this, R.dimen.dp_160) : 0f);
            if (answerCardVisible) {
                ((StuPdfCloudBeanPresenter) presenter).checkIsEnd();
            }
        } else if ("action_stu_answer_card_result".equals(s)) {
            boolean allRight = (boolean) o;
            ((StuPdfCloudBeanPresenter) presenter).setAnswerAllRight(allRight);
        }

        super.onMsgEvent(s, o);
        switch (s) {
            // After the note cache is recovered, the current page's notes load again.
            case "recover_note_cache_success":
                presenter.setPageNum(curPage);
                presenter.loadNote(curPage);
                break;
            case "update_student_noconnection_status":
                if (lockScreen) {
                    ((StuPdfCloudBeanPresenter) presenter).stopComment();
                }
                break;
            case "recover_current_page_handwriting":
                presenter.recoverNoteCache(o);
                break;
        }

        // Everything below is a teacher comment or pause command, ignored once the class is over.
        if (finish) return;

        switch (s) {
            case "action_tea_cloud_bean_start_comment":
                ((StuPdfCloudBeanPresenter) presenter).startComment((CommentMsgBean) o);
                break;
            case "action_tea_cloud_bean_stop_comment":
                ((StuPdfCloudBeanPresenter) presenter).stopComment();
                break;
            case "action_tea_cloud_bean_pause":
                ((StuPdfCloudBeanPresenter) presenter).onCloudBeanPause();
                break;
            case "action_tea_cloud_bean_resume":
                ((StuPdfCloudBeanPresenter) presenter).onCloudBeanResume();
                break;
        }

    }

    /**
     * Searches depth-first in child order and returns the first PlayerView found, or null if there
     * is none or the group is null.
     */
    private PlayerView findPlayerView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof PlayerView) {
                    return ((PlayerView) childAt);
                } else if (childAt instanceof ViewGroup) {
                    PlayerView playerView = findPlayerView(((ViewGroup) childAt));
                    if (playerView != null) {
                        return playerView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true and finishes only in sync mode; otherwise the caller decides.
     */
    public boolean tryFinish() {
        if (isSyn()) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void updateRate(float score) {
        // A score arriving makes the score view visible before the value is set.
        setScoreVisible(true);
        scoreView.setScore(score);
    }

    @Override
    public void updateTimeCountStatus(boolean on) {

    }

    @Override
    public void onPageChange(int page) {
        super.onPageChange(page);
    }

    @Override
    public void onEveryPageChanged(int page) {
        super.onEveryPageChanged(page);
        // Acts only on a real page change after the first render; curPage is updated after the
        // presenter is told.
        if (page != curPage && isPdfLoadComplete) {
            presenter.setPageNum(page);
            // Notes load per page only when this is not a sync page; in this class that is always
            // the case.
            if (!isSynPage()) {
                presenter.loadNote(page);
            }
            curPage = page;
        }
    }

    @Override
    protected void pdfZoom(float zoom, float scale, PointF pivot) {
        // Both layers and the presenter's cover blocks use the same scale, so strokes stay aligned
        // with the zoomed page.
        stuWritingView.onScale(scale);
        teaWritingView.onScale(scale);
        presenter.zoomCoverBlockView(scale);
    }

    @Override
    protected void pdfPageScroll(int page, float scale, float positionOffset) {
        // Offsets are taken as fractions of the container. For example, an x offset of -300 in a
        // 1200-wide container gives -0.25.
        float xPercent = pdfView.getCurrentXOffset() * 1.0f / rlContainer.getWidth();
        float yPercent = pdfView.getCurrentYOffset() * 1.0f / rlContainer.getHeight();
        // Writing layers scroll by the PDF offset divided by scale, so an offset of -300 at scale
        // 2 scrolls them by -150 in unscaled units.
        stuWritingView.scroll((int) (pdfView.getCurrentXOffset() / scale), (int) (pdfView.getCurrentYOffset() / scale));
        teaWritingView.scroll((int) (pdfView.getCurrentXOffset() / scale), (int) (pdfView.getCurrentYOffset() / scale));
        ivSlideUpToViewAll.setVisibility(View.GONE);
        presenter.scrollCoverBlockView(scale, xPercent, yPercent);
    }

    @Override
    public StuPdfCloudBeanPresenter initPresenter() {
        return new StuPdfCloudBeanPresenter(this);
    }

    /**
     * Last card status from onStatusChanged. It is read later by the answer-sheet click handler
     * and by the state listener.
     */
    private int status;

    /**
     * Stores the status and, per value, hides the tip and clears a loaded card (0), opens the card
     * in auto-sync (1), clears cached answers and opens it (2), or clears the card frame (3 to 5).
     */
    @Override
    public void onStatusChanged(int status) {
            this.status = status;

            switch (status) {
                case 0:
                    stuToolbarTip.setVisibility(View.GONE);
                    if (PdfBridgeManager.getInstance().getAnswerSheetInterface().isInit(answerCardId)) {
                        answerFrameLayout.removeAllViews();
                    }
                    break;
                case 1:
                    if (isAutoSyn) {
                        llAnswerSheetButton.performClick();
                    }
                    break;
                case 2:
                    PdfBridgeManager.getInstance().getAnswerSheetInterface().clearStuAnswerCache(answerCardId);
                    if (isAutoSyn) {
                        llAnswerSheetButton.performClick();
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    answerFrameLayout.removeAllViews();
                    break;
            }
        LogUtils.e("cb","芸豆作业答题卡状态____status:"+status+ "answerCardVisible:"+ answerCardVisible);
        // In status 0 the card detail loads only when a card exists and the card panel is not
        // showing.
        if (status == 0 && !answerCardVisible && haveAnswerCard){
            PdfBridgeManager.getInstance().getAnswerSheetInterface().getAnswerCardDetail(answerFrameLayout, answerCardId);
        }
        handleAnswerCardStatus(status, haveAnswerCard);
    }

    /**
     * If the chosen layer is at index 0, bringToFront moves it to the end of the child order so it
     * draws on top; otherwise nothing changes.
     */
    @Override
    public void bringStuWritingViewToFront(boolean front) {
        if (front) {
            if (writingViewContainer.indexOfChild(stuWritingView) == 0) {
                stuWritingView.bringToFront();
            }
        } else {
            if (writingViewContainer.indexOfChild(teaWritingView) == 0) {
                teaWritingView.bringToFront();
            }
        }
    }

    @Override
    protected void onPdfScroll() {
        super.onPdfScroll();
        // Scrolling stops stroke input; onPdfScrollEnd turns it back on if writing is still
        // allowed.
        setInterceptHandWriting(true);
    }

    @Override
    protected void onPdfScrollEnd() {
        super.onPdfScrollEnd();
        setInterceptHandWriting(false);
    }

    public boolean isInterceptHandWriting() {
        return interceptHandWriting;
    }

    /**
     * Each setter recomputes canDraw, so the two flags cannot leave the view in an old state.
     */
    public void setInterceptHandWriting(boolean interceptHandWriting) {
        this.interceptHandWriting = interceptHandWriting;
        updateStuHandWritingCanDraw();
    }

    private boolean writable;

    public void setWritable(boolean writable) {
        this.writable = writable;
        updateStuHandWritingCanDraw();
    }

    public boolean isWritable() {
        return writable;
    }

    @Override
    public void setStuWritingViewWritable(boolean canWrite) {
        // The stroke is closed only on a change from drawable to not drawable; calls with canWrite
        // true skip to setWritable.
        if (!canWrite && stuWritingView.getCanDraw()) {
            // 由可写变为不可写时，补发一个抬起事件结束当前笔画
            if (curEvent != null && curEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Copies the last move event, turns it into an ACTION_UP and rebases it from raw
                // screen coordinates into the writing view's own frame. This closes the stroke in
                // progress before drawing is disabled, so a half-drawn stroke is not left open. It
                // runs only when writing was allowed and the last dispatched event was a move.
                // curEvent is already this activity's own copy, so it is changed and sent as is.
                MotionEvent motionEvent = curEvent;
                curEvent = null;
                motionEvent.setAction(MotionEvent.ACTION_UP);
                int[] xy = new int[2];
                stuWritingView.getLocationInWindow(xy);
                motionEvent.setLocation(motionEvent.getRawX() - xy[0], motionEvent.getRawY() - xy[1]);
                stuWritingView.dispatchTouchEvent(motionEvent);
            }
        }
        setWritable(canWrite);
    }

    /**
     * Drawing is allowed only when both conditions hold. For example, if writing is allowed but a
     * scroll is in progress, canDraw becomes false until the scroll ends.
     */
    private void updateStuHandWritingCanDraw() {
        stuWritingView.setCanDraw(isWritable() && !isInterceptHandWriting());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps the latest event so setStuWritingViewWritable can send a matching up event. A copy
        // is stored, and the previous copy is recycled.
        if (curEvent != null) {
            curEvent.recycle();
        }
        curEvent = MotionEvent.obtain(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setPenColor(InitialPenColor initialPenColor) {
        // Shows the orange option, sets the default color, then refreshes the tool UI so both
        // changes appear.
        stuWritingToolView.setOrangeColorIsShow(true);
        stuWritingToolView.setDefaultPenColor(initialPenColor);
        stuWritingToolView.resetUI();
    }

    @Override
    public void setToolbarTip(String tip) {
        if (stuToolbarTip != null) {
            stuToolbarTip.setVisibility(View.VISIBLE);
            stuToolbarTip.setText(tip);
        }
    }

    @Override
    public void setSubmitButtonVisible(boolean visible) {
        stuToolbarHandIn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPenToolsVisible(boolean visible) {
        stuWritingToolView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setScoreVisible(boolean visible) {
        scoreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRateAndCommentsVisible(boolean visible) {
        stuTipsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubmitButtonText(String text) {
        stuToolbarHandIn.setText(text);
    }

    @Override
    public void setTimeVisible(boolean visible) {
        // Auto classes and formal one-to-one classes hide the timer whatever visible is.
        if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
            stuToolbarTime.setVisibility(View.GONE);
        } else {
            stuToolbarTime.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public String getStuStrokes() {
        return stuStrokes;
    }

    @Override
    public void setTeaScale(float scale) {
        if (teaWritingView != null) {
            teaWritingView.setStrokesScaleOffset(scale);
        }
    }

    @Override
    public void setStuScale(float scale) {
        if (stuWritingView != null) {
            stuWritingView.setStrokesScaleOffset(scale);
        }
    }

    @Override
    public void refreshTimeCount(String timeCount) {
        stuToolbarTime.setText(timeCount);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Submit is skipped when the super-role check intercepts it or the click comes too soon
        // after the last one; it then sends the student layer's current strokes.
        if (v == stuToolbarHandIn) { // 提交按钮
            if (SuperRoleConfig.isInterceptInteractive(true)) {
                return;
            }
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) return;
            ((StuPdfCloudBeanPresenter) presenter).submitHomework(stuWritingView.getStrokes(),false,false);
        } else if (v == backImageView) {
            finshActivity();
        } else if (v == stuToolbarStatus) {
            ((StuPdfCloudBeanPresenter) presenter).refreshStatus();
        }
    }

    /**
     * Socket callbacks post their work to the main thread. The boolean is computed right away,
     * before that work runs, and is true for commands 1011004, 1011005 and 1011000.
     */
    private MessageHandleForServerHelper.OnMessageHandlerListener handlerListener = socketMessage -> {
        int cmd = socketMessage.getType();
        ViewHandler.runOnMain(() -> {
            if (cmd == 1011001) {  // 获取教师端打分信息
                CloudBeanStuRateBean bean = GsonUtil.fromJson(CloudBeanStuRateBean.class, socketMessage.getData());
                // Unparseable data is dropped; calling equals on taskId also handles a bean whose
                // task id is null.
                if (bean == null) return;
                if (taskId.equals(bean.getTaskId())) {
                    ((StuPdfCloudBeanPresenter)presenter).onReceiveScore(bean.getScore());
                }

            } else if (cmd == 1011000) {
                ((StuPdfCloudBeanPresenter)presenter).getStudentHomework(presenter.getSubTaskId());
            } else if (cmd == 1011006) {
                ((StuPdfCloudBeanPresenter)presenter).submitHomework(getStuStrokes(),true,false);
            } else if (cmd == 1011012) {
                ((StuPdfCloudBeanPresenter)presenter).showRateMessage(socketMessage.getData());
            } else if (cmd == 1011013) {  // 刷新学生回复笔迹
                ((StuPdfCloudBeanPresenter)presenter).updateReplyStrokes(presenter.getSubTaskId());
            } else if (cmd == 1021000) {
                ((StuPdfCloudBeanPresenter)presenter).updateAnswerCardMessage(socketMessage.getData());
            } else if (cmd == 1011014) {
                ((StuPdfCloudBeanPresenter)presenter).updateDocumentAnswerSwitch(socketMessage.getData());
            }
        });

        // Commands 1011004 and 1011005 return true without any branch above.
        return cmd == 1011004 || cmd == 1011005 || cmd == 1011000;
    };

    @Override
    protected void onMyDestroy() {
        // Nothing was registered when the app was killed, so all teardown is skipped.
        if (isInitOnAppDied()){
            return;
        }
        super.onMyDestroy();
        IPdfAnswerCardStateHelper.getInstance().removeAnswerCardStatusListener(onAnswerCardStateListener);
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(handlerListener);
        // Clears the shared task id so classroom config no longer points at this task.
        StudentClassRoomConfig.getInstance().setTaskId("");
        if (presenter != null) {
            ((StuPdfCloudBeanPresenter)presenter).onDestroy();
        }
    }

    @Override
    public int getWidth() {
        return rlContainer.getWidth();
    }

    @Override
    public int getHeight() {
        return rlContainer.getHeight();
    }

    private boolean isSyn() {
        // Reads the "sync" flag with a default of false; onMsgEvent can turn it to true while the
        // screen is open.
        return getIntent().getBundleExtra("bundle").getBoolean("sync");
    }

    @Override
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; in sync mode it does nothing at all.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!isSyn()) {
                onBackPressed();
            }
            return true;
        } else {
            return superOnMyKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStartComment() {
        // The scroll offset is cached under taskId before the comment locks the screen, so
        // restorePageOffset and handlingRoleBusiness can return to it.
        DiskLruCacheHelper.getInstance().put(taskId, "" + getScrollOffset());
        setLockScreen(true);
        rlContainer.setIntercept(true);
        if (!isReview()) {
            tvSyncComment.setText("点评中");
            synLockImageView.setVisibility(View.GONE);
        }
        setAnswerSheetButtonVisible(false);
        answerFrameLayout.setVisibility(View.INVISIBLE);
        // The current card answers are saved while the card is hidden for the comment.
        if (PdfBridgeManager.getInstance().getAnswerSheetInterface() != null ) {
            PdfBridgeManager.getInstance().getAnswerSheetInterface().saveCardAnswer(answerCardId);
        }
    }

    @Override
    public void onStopComment() {
        // Restores the saved offset and resets zoom before unlocking, so the student returns to
        // the pre-comment view.
        restorePageOffset();
        pdfView.resetZoomWithAnimation();
        refreshOffset();
        setLockScreen(false);
        rlContainer.setIntercept(false);
        // Self-type student clients show "学习中" and others "同步中" when the comment ends.
        if (RoleJudgmentHelper.getInstance().isStudentClient() && StudentClassRoomConfig.getInstance().isTypeSelf()) {
            tvSyncComment.setText("学习中");
        } else {
            tvSyncComment.setText("同步中");
        }
        synLockImageView.setVisibility(View.VISIBLE);
        setAnswerSheetButtonVisible(true);
        answerFrameLayout.setVisibility(View.VISIBLE);
    }

    private void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void cancelTeaGeometryView() {
        teaWritingView.cancelGeometryView();
    }

    @Override
    public void restoreCommentStrokes(String sto) {
        PdfRestoreStrokesManager.getInstance().restoreTotalStrokes(teaWritingView, sto);
    }

    @Override
    public void restoreRealTimeCommentStrokes(List<Ma> stroke) {
        PdfRestoreStrokesManager.getInstance().restoreRealTimeStrokes(stroke, teaWritingView);
    }

    @Override
    public void setToastEnable(boolean toastEnable) {
        this.toastEnable = toastEnable;
    }

    @Override
    public void showToast(String str) {
        if (toastEnable) {
            ToastUtils.showShortSafe(str);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stuWritingView != null) {
            // Saves only changed strokes outside a comment and outside review, then clears the
            // flag so the next stop does not save again.
            if (!lockScreen && !isReview() && stuStrokeChanged) {
                ((StuPdfCloudBeanPresenter) presenter).saveCurrentStrokes(stuStrokes);
                stuStrokeChanged = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((StuPdfCloudBeanPresenter) presenter).checkHomeworkDirty();
    }

    @Override
    public boolean isTeacher() {
        return false;
    }


    private final IPdfAnswerCardStateHelper.OnAnswerCardStateListener onAnswerCardStateListener = new IPdfAnswerCardStateHelper.OnAnswerCardStateListener() {
        @Override
        public void onStateCallBackSuccess(IPdfAnswerCardStateHelper.AnswerStateBean stuState) {
            PdfBridgeManager.getInstance().getAnswerSheetInterface().initHandWritingObserver();
            LogUtils.d(TAG, "答题卡监听回调, requestTaskId: " + stuState.getTaskId() + "    presenter.getSubTaskId(): " + presenter.getSubTaskId() + "  haveAnswerCard:" + stuState.getStuState() + " answerCardId: " + stuState.getAnswerCardId());
            // Only non-NONE states for this sub-task are handled, so haveAnswerCard becomes true
            // here and self-type classes then reset it to false.
            if (stuState.getStuState() != IPdfAnswerCardStateHelper.StuState.NONE && TextUtils.equals(stuState.taskId, presenter.getSubTaskId())) {
                answerCardId = stuState.getAnswerCardId();
                haveAnswerCard = stuState.stuState != IPdfAnswerCardStateHelper.StuState.NONE;
                // The activity's hashCode is passed as a key when the card module is initialized
                // for this screen.
                PdfBridgeManager.getInstance().getAnswerSheetInterface().init(answerCardId, getTaskType(), taskId, StuCloudBeanActivity.this.hashCode());

                if (StudentClassRoomConfig.getInstance().isTypeSelf()){
                    haveAnswerCard = false;
                }else {
                    ((StuPdfCloudBeanPresenter)presenter).setAnswerCardId(answerCardId);
                    handleAnswerCardStatus(status, haveAnswerCard);
                }
                // The click handler reads status when clicked: statuses 2 to 5 open the card, 1
                // opens it with the last flag true, and 0 shows the pre-answer layout.
                llAnswerSheetButton.setOnClickListener(v -> {
                    boolean canSubmit = status == 2 || status == 3 || status == 4 || status == 5;
                    if (canSubmit) {
                        PdfBridgeManager.getInstance().getAnswerSheetInterface().showStuAnswerCard(answerFrameLayout, presenter.getSubTaskId(), answerCardId, 1, false);
                    } else if (status == 1) {
                        PdfBridgeManager.getInstance().getAnswerSheetInterface().showStuAnswerCard(answerFrameLayout, presenter.getSubTaskId(), answerCardId, 1, true);
                    } else if (status == 0) {
                        answerFrameLayout.removeAllViews();
                        PdfBridgeManager.getInstance().getAnswerSheetInterface().showStudentAnswerPreLayout(answerFrameLayout, answerCardId);
                    }
                });
            }
        }

        @Override
        public void onStateCallBackFailed(String taskId, int type, String errorMessage) {
            // Errors are shown only for this task and only when a message is present.
            if (TextUtils.equals(StuCloudBeanActivity.this.taskId, taskId) && !TextUtils.isEmpty(errorMessage)) {
                showAnswerCardStateError(0);
            }
        }

        @Override
        public void onStuSubmitSuccess(IPdfAnswerCardStateHelper.AnswerStateBean stuState) {
            PdfBridgeManager.getInstance().getAnswerSheetInterface().showStuAnswerCard(answerFrameLayout, presenter.getSubTaskId(), stuState.getAnswerCardId(), 1, true);
        }

        @Override
        public void onScoreRefresh(float headlineScore) {
            ((StuPdfCloudBeanPresenter) presenter).updateAnswerCardScoreAndCheckVisible(headlineScore);
        }
    };

    @Override
    protected void initAnswerCardState() {
        // The listener is added before the request, so the reply cannot be missed; onMyDestroy
        // removes it.
        IPdfAnswerCardStateHelper.getInstance().addAnswerCardStatusListener(onAnswerCardStateListener);
        if (PdfBridgeManager.getInstance().getAnswerSheetInterface() != null) {
            PdfBridgeManager.getInstance().getAnswerSheetInterface().requestStateByTaskId(presenter.getSubTaskId());
        }
    }

    @Override
    protected void showAnswerCardStateError(int type) {
        CommonDialogHelper.getInstance().setMsgContent("答题卡数据获取失败")
                .setFirstButtonText("重试").setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {
                // Retry is only wired for type 0, which requests the card state again.
                if (type == 0) {
                    PdfBridgeManager.getInstance().getAnswerSheetInterface().requestStateByTaskId(presenter.getSubTaskId());
                }
            }
            @Override
            public void secButtonClick() {
            }
        }).showSingleDialog(false);
    }

    /**
     * Shows the button if a card exists, then styles it: statuses 2 to 5 use the submitted look
     * and notify the module, and other statuses use the unsubmitted look.
     */
    private void handleAnswerCardStatus(int status, boolean haveAnswerCard) {
        setAnswerSheetButtonVisible(true);
        if (!haveAnswerCard) {
            return;
        }
        addAnswerCardHandWritingView(status == 0);
        boolean canSubmit = status == 2 || status == 3 || status == 4 || status == 5;
        llAnswerSheetButton.setBackgroundResource(canSubmit ? R.drawable.bg_syning : R.drawable.bg_answer_sheet_un_sub);
        tvAnswerCard.setTextColor(ContextCompat.getColor(this, canSubmit ? R.color.color_666666 : R.color.white));
        if (canSubmit) {
            PdfBridgeManager.getInstance().getAnswerSheetInterface().stuAnswerCardStateChange();
        }
        // The slide-up hint moves up by dp_72 to clear the answer-sheet button.
        ivSlideUpToViewAll.setTranslationY(-DimensionUtils.getDimensionPixelSize(this, R.dimen.dp_72));
    }

    private void setAnswerSheetButtonVisible(boolean visible) {
        // Visibility needs both the caller's flag and haveAnswerCard, so the button never shows
        // for tasks without a card.
        llAnswerSheetButton.setVisibility(visible && haveAnswerCard ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindHandWritingToolView(HandWritingView handWritingView) {
        // Other writing views are bound with false and unbound by onUnBindHandWritingToolView.
        stuWritingToolView.setHandWritingView(handWritingView,false);
    }

    @Override
    public void onUnBindHandWritingToolView(HandWritingView handWritingView) {
        stuWritingToolView.removeHandWritingView(handWritingView);
    }

    @Override
    protected boolean isSynPage() {
        return false;
    }

    /**
     * Empty here; handlingRoleBusiness still calls it at a fixed point in its setup.
     */
    @Override
    public void syncOper() {
    }
}
