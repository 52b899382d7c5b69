/*
 * Student-side PDF screen built on BasePdfActivity. handlingRoleBusiness switches off drawing on
 * the main layers, restores the saved scroll offset, and asks for the task's answer-card state.
 * The state callback sets up either the synced head bar or the unsynced head bar, and a
 * not-yet-submitted card gets its own handwriting layer, which pdfZoom and pdfPageScroll keep
 * aligned with the PDF. onRender applies the saved offset and then marks the PDF as loaded. From
 * then on onPageChange saves the notes of the page being left and loads those of the new page.
 * onMyDestroy writes the offset back under the task id, and isSynPage returns false here, so every
 * non-synced branch runs.
 */
package com.xh.pdf.ui.impl.stu;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.ppt_module.R;
import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.customview.UnSynHeadBar;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.common.base.AppModeManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.pdf.help.IPdfAnswerCardStateHelper;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.pdf.ui.impl.base.BasePdfActivity;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.stu.manager.CheckTaskMaterialManager;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;

/**
 * PDF的展示类
 */
public class StuPdfActivity extends BasePdfActivity implements PdfBridgeManager.IAnswerSheetObserver {

    /**
     * 同步状态和非同步状态下提供的查看答题卡容器
     */
    protected FrameLayout answerFrameLayout;
    /**
     * Set only on the unsynced path; onStop uses it to hide the keyboard and save answers, and
     * onDestroy uses it to release the answer sheet.
     */
    protected String answerCardId;           //答题卡id
    /**
     * Written only by setSyncBarAnswerCard; the synced bar's click handler reads this field at
     * click time. It stays null until a matching state callback arrives.
     */
    UnSynHeadBar.AnswerCardState answerCardState;  //答题卡状态
    /**
     * The page whose notes are currently shown; refreshOffset sets it to one more than the page
     * index found at the saved offset.
     */
    private int curPage; //当前页面，记录页面切换之前的页面
    /**
     * onPageChange ignores events until this is true, so page events raised before onRender
     * finishes neither save nor load notes.
     */
    private boolean isPdfLoadComplete; //是否加载完成，true：加载完成
    /**
     * Created once by addAnswerCardHandWritingView(true). While it is non-null, zoom and scroll
     * are forwarded to it.
     */
    private PdfHandWritingView answerCardHandWritingView;

    /**
     * Stays 0 unless a value cached for this task id is found.
     */
    private float pageOffset; //记录上次浏览时的偏移量
    private boolean canNotBack; //是否不可返回。上课中且为正式1对1/自动上课时不能返回


    @Override
    public void initView() {
        super.initView();

        // The observer is removed again in onDestroy.
        PdfBridgeManager.getInstance().addAnswerSheetObserver(this);

    }

    @Override
    protected void baseClick(View view) {
        // In the synced state the close button does nothing; otherwise it finishes the activity.
        if (view.getId() == R.id.ivClose) {
            //同步状态下，不能走finish
            if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                return;
            }
            finish();
        }
    }

    /**
     * Called from onRender only when the screen is not synced. If the recording reports it was
     * deleted, the method stops before binding any views or handing the recording to the
     * presenter.
     */
    protected void initMicroRecord() {
        PdfBridgeManager.IMicroRecordInterface microRecordInterface = PdfBridgeManager.getInstance().getMicroRecordInterface();
        microRecordInterface.initMicroRecord(getTaskDetailId(), false, (ViewGroup) getContentView(), true);
        if (microRecordInterface.isDeleted()) {
            return;
        }
        // The bundle's "url" entry is used as the recording's local resource path.
        microRecordInterface.setResourceLocalPath(getIntent().getBundleExtra("bundle").getString("url"));
        microRecordInterface.bindViews(handWritingView, pdfView);
        presenter.setMicroRecordCourseManager(microRecordInterface);
    }

    /**
     * 添加或移除答题卡手写板。
     */
    protected void addAnswerCardHandWritingView(boolean show) {
        // The early return keeps a second layer from being stacked. A pivot of 0,0 makes onScale
        // grow the layer from its top-left corner, the same way the page does.
        if (show) {
            if (answerCardHandWritingView != null) {
                return;
            }
            ViewGroup flCoverContainer = findViewById(R.id.fl_cover_container);
            answerCardHandWritingView = new PdfHandWritingView(this);
            answerCardHandWritingView.setPivotX(0);
            answerCardHandWritingView.setPivotY(0);
            HandWritingToolView handWritingToolView = unSynHeadBar.getHandWritingTool();
            // The tool bar is pointed at the card layer with its scratch-paper button hidden.
            handWritingToolView.setScratchPaperBtnVisibility(false);
            handWritingToolView.setVisibility(View.VISIBLE);
            handWritingToolView.setHandWritingView(answerCardHandWritingView);
            ViewUtil.addView(flCoverContainer, answerCardHandWritingView, ViewUtil.ViewLevel.HIGH);
        } else {
            // Detaches the layer and hides the tool bar. The field keeps its reference, so a later
            // show(true) returns early and does not re-add the view.
            if (answerCardHandWritingView != null) {
                ViewUtil.removeFromParent(answerCardHandWritingView);
                unSynHeadBar.getHandWritingTool().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handlingRoleBusiness() {
        // The answer container is created before any state request, so the callbacks have a parent
        // to fill.
        answerFrameLayout = getAnswerCardGroup();

        // Off the synced page, the synced bar's listener is removed and the title bar is shown.
        if (!isSynPage()) {
            synHeadBar.removeListener();
            setTitleLayoutVisible(View.VISIBLE);
        }
        unSynHeadBar.getDraftView().setOnClickListener(v -> presenter.stuShowDraft());
        CheckTaskMaterialManager.checkMaterial(taskId);
        // Students start with the tool bar hidden and both handwriting layers read-only.
        handWritingTools.setVisibility(View.GONE);
        statusBar.setVisibility(View.INVISIBLE);    //默认学生隐藏矫正框
        handWritingView.setCanDraw(false);
        handWritingScratchView.setCanDraw(false);
        //根据缩放值调整线条粗细
        handWritingView.setStrokesScaleOffset(mScaleSize);

        presenter.stuToolBarInit();
        //同步的备课
        PrePareToolManager.prepareSynStatus(taskId, false);

        // In the synced state the screen is kept on; otherwise a service is started to recover the
        // task's cached notes.
        if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ZhLog.logNoToSave("学生端要恢复笔记任务id:" + taskId);
            StartServiceHelper.getInstance().startRecoverNoteCacheService(taskId);

        }

        syncOper();

        // Loads pageOffset, which refreshOffset applies later, in onRender.
        restorePageOffset();

        initAnswerCardState();
        StudentClassRoomConfig classRoomConfig = StudentClassRoomConfig.getInstance();

        // Back is blocked only while in class and the class is formal one-to-one or automatic. In
        // that case the close icon is hidden, onBackPressed returns early, and a feedback message
        // is sent.
        canNotBack = UpClassStateHelper.isUpClass() && (classRoomConfig.isFormalToOne() || classRoomConfig.isAutoClass());
        unSynHeadBar.getCloseView().setVisibility(canNotBack ? View.GONE : View.VISIBLE);
        if (canNotBack) {
            ContextMessage.sendMsg("action_socket_student_syn_feedback_to_teacher", null);
        }
    }

    protected void initAnswerCardState() {
        // Offline mode skips both the listener and the request. The listener is removed in
        // onMyDestroy.
        if (!AppModeManager.getInstance().isOffLine()) {
            //答题卡状态回调
            IPdfAnswerCardStateHelper.getInstance().addAnswerCardStatusListener(onAnswerCardStateListener);
            if (PdfBridgeManager.getInstance().getAnswerSheetInterface() != null) {
                PdfBridgeManager.getInstance().getAnswerSheetInterface().requestStateByTaskId(taskId);
            }
        }
    }


    /**
     * Single-button dialog. Retry re-requests the state only when type is 0, the only value passed
     * here.
     */
    protected void showAnswerCardStateError(final int type) {
        CommonDialogHelper.getInstance().setMsgContent("答题卡数据获取失败").setFirstButtonText("重试")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        if (type == 0) { //点击重试
                            PdfBridgeManager.getInstance().getAnswerSheetInterface().requestStateByTaskId(taskId);
                        }
                    }

                    @Override
                    public void secButtonClick() {

                    }
                }).showSingleDialog(false);
    }

    /**
     * 答题卡状态回调
     */
    private final IPdfAnswerCardStateHelper.OnAnswerCardStateListener onAnswerCardStateListener = new IPdfAnswerCardStateHelper.OnAnswerCardStateListener() {
        @Override
        public void onStateCallBackSuccess(IPdfAnswerCardStateHelper.AnswerStateBean answerStateBean) {

            // The state helper is a shared instance, so callbacks for other tasks are dropped.
            if (!TextUtils.equals(answerStateBean.taskId, taskId)) {
                return;
            }

            if (isSynPage()) {
                setSyncBarAnswerCard(answerStateBean);
            } else {
                setUnSyncAnswerCard(answerStateBean);
            }

        }

        @Override
        public void onStateCallBackFailed(String requestTaskId, int code, String msg) {
            // The error dialog appears only for this task and only when a message is present.
            if (TextUtils.equals(taskId, requestTaskId) && !TextUtils.isEmpty(msg)) {
                showAnswerCardStateError(0);
            }
        }

        @Override
        public void onStuSubmitSuccess(IPdfAnswerCardStateHelper.AnswerStateBean answerStateBean) {
            // After this task is submitted, the answer card is shown in the answer container.
            if (!TextUtils.equals(answerStateBean.taskId, taskId)) {
                return;
            }
            /**
             * 学生提交成功后。展示答题卡的统计
             */
            PdfBridgeManager.getInstance().getAnswerSheetInterface().showStuAnswerCard(answerFrameLayout, taskId, answerStateBean.getAnswerCardId(), 0, true);
        }

        @Override
        public void onScoreRefresh(float v) {
        }
    };

    /**
     * 方法实现说明:同步状态下设置答题卡图标(设置显示下)
     *
     * @param answerStateBean status 答题卡状态 !!!同步状态没有提交和未提交两种
     */
    protected void setSyncBarAnswerCard(IPdfAnswerCardStateHelper.AnswerStateBean answerStateBean) {

        // The synced bar has only two outcomes: STATISTICS when the card is committed and ended,
        // otherwise NONE.
        answerCardState = UnSynHeadBar.AnswerCardState.NONE;
        if (answerStateBean.stuState == IPdfAnswerCardStateHelper.StuState.HAVE_COMMIT_END) {
            answerCardState = UnSynHeadBar.AnswerCardState.STATISTICS;
        }

        // The lambda reads the field rather than a local copy, so a later callback changes what an
        // earlier listener does.
        synHeadBar.getAnswerCardView(answerCardState).setOnClickListener(v -> {
            // Clicks that come too quickly after the last one are swallowed.
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                return;
            }

            if (answerCardState == UnSynHeadBar.AnswerCardState.STATISTICS) {
                PdfBridgeManager.getInstance().getAnswerSheetInterface().showStuAnswerCard(answerFrameLayout, taskId, answerStateBean.getAnswerCardId(), 0, false);
            }
        });

    }

    /**
     * 方法实现说明:非同步状态下设置答题卡图标(设置工作)
     *
     * @param answerStateBean status 答题卡状态
     */

    protected void setUnSyncAnswerCard(IPdfAnswerCardStateHelper.AnswerStateBean answerStateBean) {

        // hashCode() identifies this screen to the sheet; onDestroy passes the same value to
        // destroy.
        answerCardId = answerStateBean.answerCardId;
        /**
         * 初始化答题卡
         */
        PdfBridgeManager.getInstance().getAnswerSheetInterface().init(answerCardId, taskType, taskId, hashCode());

        PdfBridgeManager.getInstance().getAnswerSheetInterface().initHandWritingObserver();

        //根据状态去设置答题卡按钮
        IPdfAnswerCardStateHelper.StuState status = answerStateBean.getStuState();
        LogUtils.e("cb", "pdf答题卡状态____status:" + status);
        // Maps the state to a button: HAVE_COMMIT_END gives STATISTICS and removes the card layer,
        // NOT_COMMIT gives WORK, loads the card detail and adds the layer, and any other state
        // gives NONE and leaves the layer untouched.
        UnSynHeadBar.AnswerCardState state = UnSynHeadBar.AnswerCardState.NONE;
        if (status == IPdfAnswerCardStateHelper.StuState.HAVE_COMMIT_END) {
            state = UnSynHeadBar.AnswerCardState.STATISTICS;
            addAnswerCardHandWritingView(false);
        } else if (status == IPdfAnswerCardStateHelper.StuState.NOT_COMMIT) {
            state = UnSynHeadBar.AnswerCardState.WORK;
            PdfBridgeManager.getInstance().getAnswerSheetInterface().getAnswerCardDetail(answerFrameLayout, answerCardId);
            //显示简易版涂画
            addAnswerCardHandWritingView(true);
        }
        // An effectively final copy that the lambda can capture; it shadows the field, which this
        // path does not change.
        UnSynHeadBar.AnswerCardState answerCardState = state;
        unSynHeadBar.getAnswerCardView(state).setOnClickListener(v -> {

            //防止快速点击
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                return;
            }

            if (answerCardState == UnSynHeadBar.AnswerCardState.STATISTICS) {  //统计H5
                PdfBridgeManager.getInstance().getAnswerSheetInterface().showStuAnswerCard(answerFrameLayout, taskId, answerCardId, 0, false);
            }
            else if (answerCardState == UnSynHeadBar.AnswerCardState.WORK) {  //答题H5
                // The container is cleared first, so the answer pre-layout replaces whatever
                // getAnswerCardDetail put there.
                answerFrameLayout.removeAllViews();
                PdfBridgeManager.getInstance().getAnswerSheetInterface().showStudentAnswerPreLayout(answerFrameLayout, answerCardId);
            }
        });
    }


    /**
     * Each call adds a new MATCH_PARENT (-1) frame above the content view, and
     * handlingRoleBusiness calls it once.
     */
    protected FrameLayout getAnswerCardGroup() {
        FrameLayout answerGroup = new FrameLayout(this);
        answerGroup.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        ViewUtil.addView((ViewGroup) getContentView(), answerGroup, ViewUtil.ViewLevel.HIGH);
        return answerGroup;
    }

    /**
     * 恢复页面偏移量
     */
    protected void restorePageOffset() {
        // Synced pages keep offset 0. Otherwise the string onMyDestroy wrote from getScrollOffset
        // is parsed back into a float.
        if (isSynPage()) {
            return;
        }

        String offsetStr = DiskLruCacheHelper.getInstance().getAsString(taskId);
        if (!TextUtils.isEmpty(offsetStr)) {
            pageOffset = Float.parseFloat(offsetStr);
        }
    }

    /**
     * 跟课处理
     */
    public void syncOper() {

    }


    @Override
    public void onMsgEvent(String msg, Object object) {
        super.onMsgEvent(msg, object);
        // recover_current_page_handwriting passes its payload to the presenter.
        // recover_note_cache_success reloads the notes of curPage.
        if (msg.equals("recover_current_page_handwriting")) {
            presenter.recoverNoteCache(object);
        } else if (msg.equals("recover_note_cache_success")) {
            presenter.setPageNum(curPage);
            presenter.loadNote(curPage);
        } else if ("ACTION_SHOW_STU_ANSWER_CARD".equals(msg)) {
            // The payload is a Boolean. For example, true moves the card icon 240dp to the right
            // through its left margin, and false moves it back to 0.
            View answerCardView;
            if (isAutoSyn) {
                answerCardView = synHeadBar.getAnswerCardView(answerCardState);
            } else {
                answerCardView = unSynHeadBar.getAnswerCardView(answerCardState);
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) answerCardView.getLayoutParams();
            params.leftMargin = DensityUtil.dp2px(((Boolean) object) ? 240.0F : 0.0F);
            answerCardView.setLayoutParams(params);
        } else if ("prepare_tool_class_syn".equals(msg)) {
            PrePareToolManager.classSynFinish(this, (PrePareToolAction.PrePareToolTaskModule) object, taskId);
        }
    }

    @Override
    public void onPageChange(int page) {
        // Repeated pages and events that arrive before loading finishes are ignored.
        if (page == curPage) {
            return;
        }
        if (!isPdfLoadComplete) {
            return;
        }
        // The old page's notes are saved before the new page's notes load, and curPage is updated
        // last so the save still targets the page being left.
        presenter.setPageNum(page);
        if (!isSynPage()) {
            presenter.saveCurPages(curPage);
            presenter.loadNote(page);
        }
        curPage = page;
    }

    @Override
    protected void onRender() {
        // Stroke width follows mScaleSize on both layers. Synced pages only mark loading done and
        // skip the offset restore.
        if (!isSynPage()) {
            showExpanseView();
        }
        //根据缩放值调整线条粗细
        handWritingView.setStrokesScaleOffset(mScaleSize);
        handWritingScratchView.setStrokesScaleOffset(mScaleSize);
        if (isSynPage()) {
            isPdfLoadComplete = true;
            return;
        }
        // The offset is applied before the loaded flag is set, so onPageChange ignores any page
        // change raised while it is applied.
        refreshOffset();
        isPdfLoadComplete = true;

        // Micro recording is set up only in these two app roles and only when not synced.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() || RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
            if (!StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                //非同步状态下初始化微课录制
                initMicroRecord();
            }
        }
    }

    /**
     * 刷新位置偏移量
     */
    protected void refreshOffset() {

        //恢复上次偏移量
        curPage = pdfView.getPageAtPositionOffset(pageOffset) + 1;
        // The notes of the restored page are loaded before the view jumps to the saved offset.
        presenter.setPageNum(curPage);
        presenter.loadNote(curPage);

        pdfView.setPositionOffset(pageOffset);
    }


    @Override
    protected void onMyDestroy() {
        // Besides removing the answer-card listener, a non-synced screen stores its scroll offset
        // as text under the task id for restorePageOffset.
        super.onMyDestroy();
        presenter.onPresenterDestory();

        IPdfAnswerCardStateHelper.getInstance().removeAnswerCardStatusListener(onAnswerCardStateListener);

        if (!isSynPage()) {

            DiskLruCacheHelper.getInstance().put(taskId, "" + getScrollOffset());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistic shown on resume is cleared again in onPause.
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticStuShow(this, 14, taskId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 统计清空处理
         */
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
    }

    @Override
    protected void pdfZoom(float toZoom, float onInitPdfZoom, PointF initPoint) {
        // Only the initial-zoom argument is used; it rescales the cover blocks and the card layer.
        presenter.zoomCoverBlockView(onInitPdfZoom);
        if (answerCardHandWritingView != null) {
            answerCardHandWritingView.onScale(onInitPdfZoom);
        }
    }

    @Override
    protected void pdfPageScroll(int position, float positionOffset, float positionOffsetPixels) {
        // The offsets are turned into fractions of the container size. For example, an X offset of
        // -300 in a 1200px-wide container gives -0.25.
        float pdfScrollXRatio = pdfView.getCurrentXOffset() / rlContainer.getWidth();
        float pdfScrollYRatio = pdfView.getCurrentYOffset() / rlContainer.getHeight();
        presenter.scrollCoverBlockView(positionOffset, pdfScrollXRatio, pdfScrollYRatio);
        if (answerCardHandWritingView != null) {
            // The card layer scrolls by the offset divided by positionOffset. For example, -300
            // with positionOffset 1.5 gives -200.
            answerCardHandWritingView.scroll((int) (pdfView.getCurrentXOffset() / positionOffset), (int) (pdfView.getCurrentYOffset() / positionOffset));
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The keyboard is hidden only when a card id is set. Answers are saved whenever the sheet
        // interface exists, even if the id is null.
        LogUtils.e("cb", "answerCardId:" + answerCardId);
        if (!TextUtils.isEmpty(answerCardId)) {
            KeyboardUtils.hideSoftInput(answerFrameLayout);

        }
        //保存答题卡答案
        if (PdfBridgeManager.getInstance().getAnswerSheetInterface() != null) {
            PdfBridgeManager.getInstance().getAnswerSheetInterface().saveCardAnswer(answerCardId);
        }

    }


    @Override
    public void onBackPressed() {
        if (canNotBack) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the init call made with the same hashCode, and removes the observer that
        // initView added.
        if (PdfBridgeManager.getInstance().getAnswerSheetInterface() != null) {
            PdfBridgeManager.getInstance().getAnswerSheetInterface().destroy(answerCardId, hashCode());
        }
        PdfBridgeManager.getInstance().removeAnswerSheetObserver(this);
    }

    @Override
    public void onBindHandWritingToolView(HandWritingView view) {
        // The observer hands over handwriting views for the tool bar to bind and unbind.
        handWritingTools.setHandWritingView(view, false);
    }

    @Override
    public void onUnBindHandWritingToolView(HandWritingView view) {
        handWritingTools.removeHandWritingView(view);
    }

    @Override
    public boolean isTeacher() {
        return false;
    }

    /**
     * Every isSynPage branch in this class reads this value; here it is always false.
     */
    protected boolean isSynPage() {
        return false;
    }
}
