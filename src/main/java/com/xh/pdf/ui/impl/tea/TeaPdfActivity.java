/*
 * Drives the teacher's PDF lesson screen: it connects the main and scratch handwriting canvases,
 * the answer-card buttons, the micro-record tools and the sync head bars to the presenter, and
 * forwards page changes, strokes, scrolls, zooms and socket messages to it. initView registers
 * observers and picks the sync or non-sync layout from isAutoSyn. handlingRoleBusiness restores
 * the cached scroll offset for the task. onRender runs once the PDF has loaded; it derives the
 * starting page, loads its notes and only then lets onPageChange act. Teardown runs clear() once,
 * guarded by isClear, saves the page and scroll offset under taskId, then broadcasts a close
 * command.
 */
package com.xh.pdf.ui.impl.tea;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.ppt_module.R;
import com.xh.authority.AppPermissionManager;
import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.customview.UnSynHeadBar;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.leave.BarrageManager;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.business_module.synchronous.util.SynConnectLostUtils;
import com.xh.business_module.upload.manager.ScreenshotManager;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.commbean.PdfSyncBean;
import com.xh.commbean.TaskAsideBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.handwritingtool.listener.HandToolObserver;
import com.xh.pdf.help.IPdfAnswerCardStateHelper;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.pdf.ui.impl.base.BasePdfActivity;
import com.xh.player.cover.model.CoverBlock;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;
import com.pelnotor.xh_handwriting.ScrollHandWritingView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Teacher-side PDF activity. As an IAnswerSheetObserver it lets the answer sheet module attach its
 * own canvas to the tool bar and detach it again. Subclasses customise it through empty or default
 * hooks such as getAnswerCardStuId, getAnswerCardChildTaskId, pdfRelease and
 * statisticsViewVisibleChange.
 */
public class TeaPdfActivity extends BasePdfActivity implements PdfBridgeManager.IAnswerSheetObserver {

    private static final String TAG = "TeaPdfActivity";
    private XhFloatMenu floatMenu;
    /**
     * One-based number of the page whose notes are loaded. It starts at 1 and is replaced in
     * onRender from the cached offset. onPageChange compares against it, and clear saves it.
     */
    private int curPage = 1;


    /**
     * Passed to presenter.startSync both when auto-sync starts in onRender and when a close-sync
     * request arrives through the hands-up listener.
     */
    protected boolean isPdf = true;

    /**
     * 草稿纸按钮切换
     */
    HandToolObserver.IAddScratchPaperObserver scratchPaperObserver = new HandToolObserver.IAddScratchPaperObserver() {
        @Override
        public void onScratchClicked(boolean isSelect) {
            handWritingTools.resetUI();
            if (isSelect) {
                handWritingTools.setHandWritingView(handWritingScratchView);
                handWritingScratchView.setVisibility(View.VISIBLE);
            } else {
                handWritingTools.setHandWritingView(handWritingView);
                handWritingScratchView.setVisibility(View.GONE);
            }
            presenter.draftOper(isSelect);
        }
    };


    @Override
    public void initView() {
        super.initView();
        // Registered here and removed only in onDestroy, not in clear(). Answer sheet bind and
        // unbind callbacks therefore keep reaching this activity until it is actually destroyed.
        PdfBridgeManager.getInstance().addAnswerSheetObserver(this);
        presenter.recoverPptStatus();
        initAnswerCardState();
        initHandWriting();

        // The same sync type value, 13, is passed to doExitSyncWithDestroy in clear(), so the two
        // calls must stay in step.
        OnHandsUpStatusHelper.getInstance().setSyncType(13); //设置见面课的类型
        OnHandsUpStatusHelper.getInstance().addHandsUpStatusListener(handsUpStatusListener);
        // Without auto-sync the title layout is shown and any preparation sync for this task is
        // marked finished. With auto-sync the sync head bar is shown instead.
        // ENABLE_TWO_FINGER_RUBBER is a static flag shared by all canvases, which is why clear()
        // sets it back to true.
        if (!isAutoSyn) {
            HandWritingViewHelper.ENABLE_TWO_FINGER_RUBBER = true; //允许两指橡皮
            setTitleLayoutVisible(View.VISIBLE);
            PrePareToolManager.prepareSynFinish(taskId);

        } else {
            HandWritingViewHelper.ENABLE_TWO_FINGER_RUBBER = false; //不允许两指橡皮
            getSynHeadBar().setVisibility(View.VISIBLE);

        }

        // The narrator button needs one of the two role checks and an entry from the prepare
        // desktop. switchNarratorViewStatus uses the same condition to show or hide it later.
        if ((RoleJudgmentHelper.getInstance().isCourseMakerCenter() || RoleJudgmentHelper.getInstance().isBaiFenYunApp())
                && isFromPrepareDeskTop) {
            taskNarratorIv.setVisibility(View.VISIBLE);
            taskNarratorIv.setOnClickListener(this);

        }

        // When a screenshot is requested, the observer receives rlContainer as the view to
        // capture. A null observer is ignored.
        PdfBridgeManager.getInstance().setScreenShotClickObserver(new PdfBridgeManager.IScreenShotClickObserver() {
            @Override
            public void onScreenShotClick(PdfBridgeManager.IScreenShotViewObserver iScreenShotViewObserver) {
                HLog.d(TAG, "teaPdfActivity中监听到。。。点击了截屏.....");
                if (iScreenShotViewObserver != null) {
                    iScreenShotViewObserver.onScreenShotView(rlContainer);
                }
            }
        });
    }

    /**
     * 初始化答题卡状态
     */
    protected void initAnswerCardState() {
        // The listener is registered only with permission 21 and either one of the three role
        // checks or when this activity is not a TeaCloudBeanActivity (or a subclass of it). The
        // request result comes back asynchronously through onAnswerCardStateListener.
        if ((RoleJudgmentHelper.getInstance().isBaiFenYunApp() || RoleJudgmentHelper.getInstance().isCourseMakerCenter() || RoleJudgmentHelper.getInstance().isCorrectCenter() || !(this instanceof TeaCloudBeanActivity))
                && AppPermissionManager.getInstance().hasPermission(21)) {
            IPdfAnswerCardStateHelper.getInstance().addAnswerCardStatusListener(onAnswerCardStateListener);
            if (PdfBridgeManager.getInstance().getAnswerSheetInterface() != null) {
                PdfBridgeManager.getInstance().getAnswerSheetInterface().requestStateByTaskId(taskId);
            }
        }
    }

    /**
     * 显示答题卡按钮
     * 同步条
     */
    private void setSyncBarAnswerCard(IPdfAnswerCardStateHelper.AnswerStateBean answerStateBean) {
        // The sync bar uses only two states: HAVE maps to STATISTICS and anything else maps to
        // NONE. Unlike setUnSyncAnswerCard, this method does not write the answerCardState field.
        UnSynHeadBar.AnswerCardState state;
        if (answerStateBean.getTeaState() == IPdfAnswerCardStateHelper.TeaState.HAVE) {
            state = UnSynHeadBar.AnswerCardState.STATISTICS;
        } else {
            state = UnSynHeadBar.AnswerCardState.NONE;
        }
        // Effectively final copy so the click lambda can capture it. Only the STATISTICS state
        // opens a view.
        UnSynHeadBar.AnswerCardState clickState = state;
        synHeadBar.getAnswerCardView(state).setOnClickListener(v -> {
            if (clickState == UnSynHeadBar.AnswerCardState.STATISTICS) {
                showStatisticsView();
            }
        });
    }

    /**
     * A small class collects every sub-desktop id, while any other class uses just the parent
     * desktop id. The HashSet removes duplicate sub-desktop ids.
     */
    protected Set<String> getDesktopIds() {
        DivisionClassManager divisionClassManager = DivisionClassManager.getInstance();
        Set<String> desktopIds = new HashSet<>();
        if (divisionClassManager.isSmallClass()) {
            desktopIds.addAll(divisionClassManager.getAllSubDeskTopIds());
        } else {
            desktopIds.add(divisionClassManager.getParentDesktopId());
        }
        return desktopIds;
    }

    /**
     * 显示答题卡按钮
     * 非同步条
     */
    private void setUnSyncAnswerCard(IPdfAnswerCardStateHelper.AnswerStateBean answerStateBean) {
        // A task with a card maps to EDIT from the prepare desktop and to STATISTICS otherwise. A
        // task without one maps to CREATE from the prepare desktop and to NONE otherwise. The
        // result is stored in a field so the click listener reads the state current at click time.
        if (answerStateBean.getTeaState() == IPdfAnswerCardStateHelper.TeaState.HAVE) {
            if (isFromPrepareDeskTop) {
                answerCardState = UnSynHeadBar.AnswerCardState.EDIT;
            } else {
                answerCardState = UnSynHeadBar.AnswerCardState.STATISTICS;
            }
        } else {
            if (isFromPrepareDeskTop) {
                answerCardState = UnSynHeadBar.AnswerCardState.CREATE;
            } else {
                answerCardState = UnSynHeadBar.AnswerCardState.NONE;
            }
        }
        final View answerCardView = unSynHeadBar.getAnswerCardView(answerCardState);
        answerCardView.setOnClickListener(v -> {
            // Taps that come too close together are dropped before any action is dispatched.
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                return;
            }

            if (answerCardState == UnSynHeadBar.AnswerCardState.CREATE) {
                PdfBridgeManager.getInstance().getAnswerSheetInterface().showCreateAnswerCardView();
            } else if (answerCardState == UnSynHeadBar.AnswerCardState.STATISTICS) {
                showStatisticsView();
            } else if (answerCardState == UnSynHeadBar.AnswerCardState.EDIT) {
                PdfBridgeManager.getInstance().getAnswerSheetInterface().showEditView();
            }
        });
        // Long press exists only from the prepare desktop and deletes the card only in EDIT state.
        // In every other state it returns false, so the long press is not consumed.
        if (isFromPrepareDeskTop) {
            answerCardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (answerCardState == UnSynHeadBar.AnswerCardState.EDIT) {
                        PdfBridgeManager.getInstance().getAnswerSheetInterface().onDeleteAnswerCard(taskId);
                        return true;
                    }
                    return false;

                }
            });
        }
    }

    /**
     * The default null child task id is passed to both statistics calls; subclasses may override
     * it.
     */
    protected String getAnswerCardChildTaskId() {
        return null;
    }

    /**
     * -1 表示按班级数据统计，其他值表示查看该学生的答题卡
     */
    protected int getAnswerCardStuId() {
        return -1;
    }

    /**
     * With the default id of -1 it opens class-wide statistics. Any other id opens that student's
     * card. Both calls receive the child task id and the desktop id set.
     */
    private void showStatisticsView() {
        if (getAnswerCardStuId() == -1) {
            PdfBridgeManager.getInstance().getAnswerSheetInterface().showStatisticsViewByClassData(getAnswerCardChildTaskId(), getDesktopIds());
        } else {
            PdfBridgeManager.getInstance().getAnswerSheetInterface().showStuAnswerCard(getAnswerCardChildTaskId(), getDesktopIds(), getAnswerCardStuId());
        }
    }

    private void initMicroRecord() {
        // Called from onRender only when microRecordToolsVisible() is true. The source path comes
        // from the "url" entry of the "bundle" extra, so that bundle must be present. If the
        // record is marked deleted after init, the method returns before any tool wiring and
        // before bindViews.
        String mSourcePath = getIntent().getBundleExtra("bundle").getString("url");
        PdfBridgeManager.IMicroRecordInterface iMicroRecordInterface = PdfBridgeManager.getInstance().getMicroRecordInterface();
        iMicroRecordInterface.initMicroRecord(getTaskDetailId(), isFromPrepareDeskTop, (ViewGroup) getContentView(), !isFromPrepareDeskTop);
        if (iMicroRecordInterface.isDeleted()) {
            return;
        }
        iMicroRecordInterface.setResourceLocalPath(mSourcePath);
        presenter.setMicroRecordCourseManager(iMicroRecordInterface);

        // From the prepare desktop the scratch paper button is swapped for the cover and
        // micro-record buttons.
        if (isFromPrepareDeskTop) {
            handWritingTools.setScratchPaperBtnVisibility(false);
            handWritingTools.setCoverBtnVisibility(true);
            handWritingTools.setMicroRecordBtnVisibility(true);
            // Only selection switches cover mode on; deselecting does nothing here.
            handWritingTools.registerCoverObserver(isSelect -> {
                if (isSelect) {
                    presenter.switchCoverMode(true);
                }
            });
            // Selecting hides the narrator button and asks the presenter to start recording.
            // Deselecting stops the recording, passing true.
            handWritingTools.registerMicroRecordObserver(isSelect -> {
                if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                    return;
                }
                if (isSelect) {
                    switchNarratorViewStatus(false);
                    presenter.startMicroRecord();
                } else {
                    iMicroRecordInterface.stopRecord(true);
                }
            });
            // Start and stop mirror each other. Zoom, slide cover and the selected state of the
            // tool buttons are locked on start and restored on stop. getCurrentPage is zero-based,
            // so adding 1 matches the one-based curPage; for example, index 2 is saved as page 3.
            iMicroRecordInterface.setOnRecordStatusListener(new PdfBridgeManager.OnRecordStatusListener() {
                @Override
                public void onStartRecord() {
                    pdfView.setZoomEnable(false);
                    presenter.saveCurPages(pdfView.getCurrentPage() + 1);
                    handWritingTools.setMicroRecordSelected(true);
                    presenter.setSlideCoverEnable(false);
                    handWritingTools.setCoverSelected(true);
                    presenter.onMicroRecordStart();
                }

                @Override
                public void onStopRecord() {
                    pdfView.setZoomEnable(true);
                    handWritingTools.setMicroRecordSelected(false);
                    presenter.setSlideCoverEnable(true);
                    handWritingTools.setCoverSelected(false);

                    switchNarratorViewStatus(true);

                    presenter.onMicroRecordStop();
                }
            });

            // When a class is already running, the record button and the record UI are hidden even
            // from the prepare desktop.
            if (UpClassStateHelper.checkUpClass()) {
                handWritingTools.setMicroRecordBtnVisibility(false);
                iMicroRecordInterface.show(false);
            }
        }
        // Runs from the prepare desktop and from anywhere else, but it is skipped when the record
        // was deleted.
        iMicroRecordInterface.bindViews(handWritingView, pdfView);
    }

    private void initHandWriting() {
        // The default pen colour is red. The edit-mode listener sends cover mode switches and
        // cover block changes to the presenter, and clear() removes it by passing null.
        handWritingTools.setDefaultPenColor(InitialPenColor.RED);
        PdfBridgeManager.getInstance().onEditModeChanged(new PdfBridgeManager.IPdfEditModleChangeListener() {
            @Override
            public void onEditModeChanged(boolean enable) {
                presenter.switchCoverMode(enable);
            }

            @Override
            public void onCoverBlockChange(List<CoverBlock> coverBlocks, CoverBlock currentBlock) {
                presenter.onCoverBlockChange(coverBlocks, currentBlock);
            }
        });
        handWritingTools.registerScratchPaperObserver(scratchPaperObserver);
        // Each motion event on the main canvas marks the notes dirty. The event is handed to
        // HandWritingIntentService together with the canvas's rubber flag, draw type code, pen
        // colour and size threshold.
        handWritingView.setMotionEventCallback(motionEvent -> {
            presenter.setNoteHasChange(true);
            HandWritingIntentService.startHandWritingIntentService(motionEvent, handWritingView.isRubber(),
                    handWritingView.getDrawType().getCode(), handWritingView.getPenColor(), handWritingView.getPaintSizeThreshold(), 0);
        });
        handWritingView.setGeometryViewListener(new ScrollHandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(ScrollHandWritingView handWritingView) {
                presenter.setNoteHasChange(true);
                // Only the geometry strokes are saved. Cancelling geometry is ignored.
                String strokes = handWritingView.getGeometryStrokesOnly();
                presenter.onSaveGeometry(strokes);
            }

            @Override
            public void onCancelGeometry(ScrollHandWritingView handWritingView) {

            }
        });

        // Same forwarding as the main canvas, but it sets the separate scratch dirty flag, so
        // notes and scratch paper are tracked independently.
        handWritingScratchView.setMotionEventCallback(motionEvent -> {
            presenter.setScratchHasChange(true);
            HandWritingIntentService.startHandWritingIntentService(motionEvent, handWritingScratchView.isRubber(),
                    handWritingScratchView.getDrawType().getCode(), handWritingScratchView.getPenColor(), handWritingScratchView.getPaintSizeThreshold(), 0);
        });

        // The callback parameter hides the handWritingView field, so inside this listener the name
        // refers to the scratch canvas that raised the event.
        handWritingScratchView.setGeometryViewListener(new ScrollHandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(ScrollHandWritingView handWritingView) {
                presenter.setScratchHasChange(true);
                String strokes = handWritingView.getGeometryStrokesOnly();
                presenter.onSaveGeometry(strokes);
            }

            @Override
            public void onCancelGeometry(ScrollHandWritingView handWritingView) {

            }
        });

        // The presenter clears the notes in both modes. The main canvas itself is cleared only
        // when scratch mode is off.
        handWritingTools.registerClearStrokesObserver(() -> {
            presenter.clearAllNote();
            if (!presenter.isScratch()) {
                handWritingView.userClear();
            }
        });
    }

    @Override
    public void switchNarratorViewStatus(boolean isVisibility) {
        if ((RoleJudgmentHelper.getInstance().isCourseMakerCenter() || RoleJudgmentHelper.getInstance().isBaiFenYunApp())
                && isFromPrepareDeskTop) {
            taskNarratorIv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            if (isVisibility) {
                taskNarratorIv.setOnClickListener(this);
            }
        }
    }

    /**
     * Empty hook run when the answer sheet's left view is shown or hidden.
     */
    protected void statisticsViewVisibleChange(boolean isVisibility) {

    }

    @Override
    protected void baseClick(View view) {
        int id = view.getId();
        if (id == R.id.ivClose) {
            presenter.onHandPressBack();
        } else if (id == R.id.taskNarratorIv) {
            HLog.d("TeaPdfActivity", "点击进入pdf旁白任务设置taskId: " + taskId);
            ContextMessage.sendMsg("action_jump_task_aside_detail", new TaskAsideBean(taskId, -3L));
        }
    }


    /**
     * 具体页面去处理老师身份的业务 如显示提问等操作
     */
    @Override
    public void handlingRoleBusiness() {
        // The menu is built first. The sync bar's close callback confirms true to any confirm
        // listener stored by onCloseSync and then stops sync. Dismissing the quit dialog confirms
        // false. Locking pushes all data right after the lock.
        initMenu();
        synHeadBar.setListener(new SynHeadBar.Listener() {
            @Override
            public void onSynClose() {
                OnHandsUpStatusHelper.SyncCloseConfirmListener listener = presenter.getSyncCloseConfirmListener();
                if (listener != null) {
                    listener.onSyncCloseConfirmed(true);
                }
                presenter.stopSync(isAutoSyn);
            }

            @Override
            public void onQuitDialogDismiss() {
                OnHandsUpStatusHelper.SyncCloseConfirmListener listener = presenter.getSyncCloseConfirmListener();
                if (listener != null) {
                    listener.onSyncCloseConfirmed(false);
                }
            }

            @Override
            public void onLockChange(boolean isLock) {
                presenter.lock(isLock);
                if (isLock) {
                    presenter.sendAllData();
                }
            }
        });
        // Ask buttons are not added in preview. Both bars behave the same: with no network they do
        // nothing; otherwise they create a screenshot task with index 0, the same index as the
        // menu's first item.
        if (!isPreview) {
            unSynHeadBar.showAsk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus)) {
                        return;
                    }
                    presenter.screenShotCreateTask(rlContainer, 0, taskType);

                }
            });

            synHeadBar.showAsk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus)) {
                        return;
                    }
                    presenter.screenShotCreateTask(rlContainer, 0, taskType);
                }
            });
        }
        //设置老师笔迹的比例
        handWritingView.setStrokesScaleOffset(mScaleSize);
        presenter.teaToolBarPrepareOper();

        // 非同步状态下恢复笔记缓存
        if (!ClassRoomConfig.getInstance().getPdfSyncStatus()) {
            ZhLog.logNoToSave("老师进入pdf页面开始恢复数据:" + taskId);
            StartServiceHelper.getInstance().startRecoverNoteCacheService(taskId);
        }

        // clear() stores the last scroll offset as a string under taskId. If a value is found it
        // becomes pageOffset; for example, "0.5" gives 0.5f, and onRender opens at the page found
        // at that offset.
        String cacheData = DiskLruCacheHelper.getInstance().getAsString(taskId);
        if (!TextUtils.isEmpty(cacheData)) {
            pageOffset = Float.valueOf(cacheData);
        }
        BarrageManager.getInstance().init();
    }

    /**
     * Scroll offset used to open the PDF. It stays 0 when no cache entry exists, which places the
     * PDF at the start.
     */
    private float pageOffset;

    @Override
    public void onPageChange(int page) {
        super.onPageChange(page);
        if (page != curPage && isPdfLoadComplete) {
            presenter.setPageNum(page);
            presenter.saveCurPages(curPage);
            presenter.loadNote(page);
            curPage = page;
        }
    }

    private boolean isPdfLoadComplete;

    @Override
    protected void onRender() {
        showExpanseView();
        handWritingView.setStrokesScaleOffset(mScaleSize);
        curPage = pdfView.getPageAtPositionOffset(pageOffset) + 1;
        presenter.setPageNum(curPage);
        presenter.loadNote(curPage);
        pdfView.setPositionOffset(pageOffset);
        isPdfLoadComplete = true;
        // The micro-record tools take priority. Otherwise the scratch paper button is shown.
        if (microRecordToolsVisible()) {
            initMicroRecord();
        } else {
            handWritingTools.setScratchPaperBtnVisibility(true);
        }

        if (isFromPrepareDeskTop) {
        }
        // With auto-sync, syncing begins only after the first render has loaded page and notes.
        if (isAutoSyn) {   //自动同步时开启同步
            presenter.startSync(isPdf);
        }

    }

    /**
     * True only for either of the two role checks while PDF sync is off.
     */
    protected boolean microRecordToolsVisible() {
        return (RoleJudgmentHelper.getInstance().isBaiFenYunApp() || RoleJudgmentHelper.getInstance().isCourseMakerCenter())
                && !ClassRoomConfig.getInstance().getPdfSyncStatus();
    }

    /**
     * Menu items come from a string array. The tapped position is passed as the index to
     * screenShotCreateTask; with no network the tap is ignored.
     */
    public void initMenu() {
        //右上角的菜单
        floatMenu = new XhFloatMenu(this);
        floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.ppt_task_oper_material));
        floatMenu.setOnItemClickListener((view, position) -> {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus)) {
                return;
            }
            presenter.screenShotCreateTask(rlContainer, position, taskType);
        });
    }

    /**
     * Empty hook run after every success callback that matches this task, in preview and
     * otherwise.
     */
    protected void onAnswerCardStateChanged() {

    }

    /**
     * Last value given to onShowStateChange, so the margin changes only when the state flips.
     */
    private boolean isShowAnswerCard;
    /**
     * Written only by setUnSyncAnswerCard. Read by its click listeners and by onShowStateChange to
     * pick the view to shift.
     */
    private UnSynHeadBar.AnswerCardState answerCardState;

    private final IPdfAnswerCardStateHelper.OnAnswerCardStateListener onAnswerCardStateListener = new IPdfAnswerCardStateHelper.OnAnswerCardStateListener() {
        @Override
        public void onStateCallBackSuccess(IPdfAnswerCardStateHelper.AnswerStateBean answerStateBeanTemp) {
            // Callbacks can belong to other tasks because the helper is shared, so any taskId
            // other than this one is dropped.
            if (!TextUtils.equals(answerStateBeanTemp.getTaskId(), taskId)) {
                HLog.d("onStateCallBackSuccess", "非同一个任务返回");
                return;
            }
            answerStateBean = answerStateBeanTemp;
            // In preview, only a task that has a card gets a listener on the EDIT view, and that
            // listener just shows a toast. No create or statistics wiring happens.
            if (isPreview) {
                if (answerStateBean.getTeaState() == IPdfAnswerCardStateHelper.TeaState.HAVE) {
                    //课件预览时点击答题卡提示不支持预览
                    unSynHeadBar.getAnswerCardView(UnSynHeadBar.AnswerCardState.EDIT).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShort("答题卡暂不支持预览");
                        }
                    });
                }
            } else {
                // Outside preview, the answer sheet's handwriting observer is initialised and the
                // button is set up on the sync or non-sync bar according to isAutoSyn.
                PdfBridgeManager.getInstance().getAnswerSheetInterface().initHandWritingObserver();
                if (isAutoSyn) {
                    setSyncBarAnswerCard(answerStateBean);
                } else {
                    setUnSyncAnswerCard(answerStateBean);
                }
            }
            onAnswerCardStateChanged();
        }

        @Override
        public void onStateCallBackFailed(String requestTaskId, int errCode, String errMsg) {
            HLog.d("onStateCallBackFailed", "数据请求失败");
            // A failure shows a toast only when it belongs to this task and carries a non-empty
            // message.
            if (TextUtils.equals(taskId, requestTaskId)) {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showLong(errMsg);
                }
            }

        }

        @Override
        public void onShowStateChange(boolean state) {
            // Repeated values are ignored. On a change, the card button on the active bar is
            // shifted 240dp right while the card shows and set back to 0 when it hides.
            if (isShowAnswerCard == state) {
                return;
            }
            isShowAnswerCard = state;

            View answerCardView = isAutoSyn ? synHeadBar.getAnswerCardView(answerCardState) : unSynHeadBar.getAnswerCardView(answerCardState);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) answerCardView.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dp2px(state ? 240 : 0);
            answerCardView.setLayoutParams(layoutParams);
        }

        @Override
        public void onSaveOrEditSuccess(boolean isCreate) {
            // Passed on to the overridable onAnswerCardSaveOrEditSuccess hook.
            onAnswerCardSaveOrEditSuccess(isCreate);
        }

        @Override
        public void onLeftViewStateChange(boolean isShow) {
            statisticsViewVisibleChange(isShow);
        }
    };

    /**
     * Empty hook run after an answer card is created or edited; isCreate tells the two cases
     * apart.
     */
    protected void onAnswerCardSaveOrEditSuccess(boolean isCreate) {

    }

    /**
     * 举手讲解及关闭同步状态监听
     */
    private OnHandsUpStatusHelper.OnHandsUpStatusListener handsUpStatusListener = new OnHandsUpStatusHelper.OnHandsUpStatusListener() {

        @Override
        public void onStartExplain() {
            synHeadBar.setVisibility(View.INVISIBLE);
            if (presenter.isScratch()) {
                handWritingScratchView.cancelGeometryView();
            } else {
                handWritingView.cancelGeometryView();
            }
        }

        @Override
        public void onStopExplain() {
            synHeadBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCloseSync(OnHandsUpStatusHelper.SyncCloseConfirmListener listener) {
            // The confirm listener is kept by the presenter and answered later by the sync bar's
            // close or dismiss callbacks.
            presenter.setSyncCloseConfirmListener(listener);
            presenter.startSync(isPdf);
        }
    };


    @Override
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onHandPressBack();
            return true;
        }
        return super.onMyKeyDown(keyCode, event);
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        if (action.equals("update_content_remarkes_task")) { // 同步加锁消息
            HLog.d("cb", "收到加锁解锁消息了");
            presenter.updateLockStatus(object);
        } else if (action.equals("action_socket_notifi_teacher_pdf_has_entry")) {
            presenter.studentEnter(object);
        } else if (action.equals("action_task_create_success")) { //创建互动成功
            // The payload must be a TaskDetail. Only tasks whose isRelated value is 14 or 11 reach
            // the presenter.
            TaskDetail taskDetail = (TaskDetail) object;
            if (taskDetail.getIsRelated() == 14
                    || taskDetail.getIsRelated() == 11) {
                presenter.createTaskSuccess(taskDetail);
            }
        } else if (action.equals("teacher_connbax_status")) {//抽空服务反馈
            // Unboxing to boolean requires a non-null Boolean payload.
            boolean state = (boolean) object;
            //老师短线停止同步
            presenter.exitPptConnFaild(state);
        } else if (action.equals("action_socket_stu_get_sync_task_action")) { //学生获取同步中的任务详情
            presenter.studentGetSyncData(object);
        } else if (action.equals("recover_current_page_handwriting")) { //恢复手写数据
            presenter.recoverNoteCache(object);
        } else if (action.equals("handwriting_callback_data_action")) {
            // The payload must be a Vector; it is passed on as a raw type.
            presenter.onLocalDataChanged((Vector) object);
        } else if (action.equals("recover_note_cache_success")) {
            presenter.loadNote(curPage);
        } else if (action.equals("action_teacher_connect_lost")) {
            // A lost connection triggers the PDF sync handling only while a sync is running.
            if (presenter.isSyncing()) {
                SynConnectLostUtils.socketConnectLost(SynConnectLostUtils.PDF_SYN);
            }
        } else if (action.equals("action_donw_key") && ("homekey".equals(object) || "recentapps".equals(object))) {
            presenter.saveMicroRecordCourse();
        } else if ("action_create_callback_suc".equals(action)) { //生成截屏文件成功
            ScreenshotBean screenshotBean = (ScreenshotBean) object;
            ScreenshotManager.startScreenShot(getRlContainer(), screenshotBean);
        } else if ("prepare_existence_syn".equals(action)) { //已存在准备类型的任务上台
            clear();
            isClear = true;
            PrePareToolManager.prepareSynFinish(taskId);
        } else if ("prepare_tool_class_syn".equals(action)) { //准备上台点击上台生成任务成功
            presenter.stopMicroRecord();
            PrePareToolManager.classSynFinish(this, (PrePareToolAction.PrePareToolTaskModule) object, taskId);
        } else if ("teacher_connbax_status".equals(action)) {//收到抽空服务灌数据消息
            boolean state = (boolean) object;
            if (state) {
                presenter.sendAllData();
            }
        }
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netType) {
        super.netWorkChange(hasNetWork, netType);
        if (!hasNetWork) {
            if (presenter.isSyncing()) {
                ToastUtils.showShort("网络断开");
                presenter.stopMicroRecord();
                finshActivity();
            }
        }
    }

    @Override
    protected void pdfPageScroll(int page, float scale, float positionOffset) {
        float xRatio = pdfView.getCurrentXOffset() / rlContainer.getWidth();
        float yRatio = pdfView.getCurrentYOffset() / rlContainer.getHeight();
        int currentPage = pdfView.getPageAtPositionOffset(positionOffset);
        presenter.pdfScroll(currentPage, scale, positionOffset, xRatio, yRatio);
    }

    @Override
    protected void pdfZoom(float scaleFactor, float scaleOffsetX, PointF scalePivot) {
        float scalePivotX = scalePivot.x / rlContainer.getWidth();
        float scalePivotY = scalePivot.y / rlContainer.getHeight();
        presenter.pdfZoom(scaleFactor, scaleOffsetX, scalePivotX, scalePivotY);
    }

    @Override
    protected void onMyDestroy() {
        if (!isClear) {
            clear();
        }
        senCloseMsg();

    }

    /**
     * Builds a PDF sync message with command 1, recovery mode off and this taskId, and sends it
     * from the teacher to all receivers.
     */
    private void senCloseMsg() {
        PdfSyncBean dataBean = new PdfSyncBean();
        dataBean.setRecoveryMode(false);
        dataBean.setTaskId(taskId);
        dataBean.setCommand(1);
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByCanvas();
        message.setDataBean(dataBean);
        message.setMessageType(ISocketCode.CODE_SYNC_PDF);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * Set only when the prepare-existence message clears the screen early, so clear() is not run
     * again on destroy.
     */
    private boolean isClear;

    /**
     * The base teardown runs first. Listeners registered in initView and initHandWriting are then
     * removed, the shared two-finger flag is restored, and notes are uploaded. The current page
     * and scroll offset are saved last for the next visit. The answer-card listener is removed
     * under the same permission 21 check used to add it.
     */
    private void clear() {
        super.onMyDestroy();
        HandWritingViewHelper.ENABLE_TWO_FINGER_RUBBER = true; //允许两指橡皮
        PdfBridgeManager.getInstance().onEditModeChanged(null);
        KeyboardUtils.hideSoftInput(this);
        OnSyncStatusHelper.getInstance().doExitSyncWithDestroy(13);
        presenter.clearSynCloseListener();
        OnHandsUpStatusHelper.getInstance().removeHandsUpStatusListener(handsUpStatusListener);
        presenter.uploadNoteOnDestroy(); //上传笔记
        SynConnectLostUtils.reset();
        LiveManager.getInstance().clear();
        StartServiceHelper.getInstance().stopKeepSyncIntentService();
        presenter.onPresenterDestory();
        presenter.saveCurPages(curPage);
        // The offset is stored as its decimal string; for example, 0.25f becomes "0.25", which
        // handlingRoleBusiness parses back into pageOffset.
        DiskLruCacheHelper.getInstance().put(taskId, getScrollOffset() + "");

        BarrageManager.getInstance().remove();


        pdfRelease();
        PrePareToolManager.prepareSynFinish(taskId);
        if (AppPermissionManager.getInstance().hasPermission(21)) {
            IPdfAnswerCardStateHelper.getInstance().removeAnswerCardStatusListener(onAnswerCardStateListener);
        }
    }

    /**
     * Empty hook for subclasses, run from clear() after the offset is saved.
     */
    protected void pdfRelease() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticTeaShow(taskId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
    }

    @Override
    public boolean isTeacher() {
        return true;
    }

    /**
     * False until a success callback for this task has stored a state bean.
     */
    protected boolean haveAnswerCard() {
        return answerStateBean != null && answerStateBean.getTeaState() == IPdfAnswerCardStateHelper.TeaState.HAVE;
    }

    /**
     * Set only from the state success callback after the taskId check, so it always belongs to
     * this task.
     */
    private IPdfAnswerCardStateHelper.AnswerStateBean answerStateBean;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PdfBridgeManager.getInstance().removeAnswerSheetObserver(this);
    }

    @Override
    public void onBindHandWritingToolView(HandWritingView answerSheetHandWritingView) {
        handWritingTools.setHandWritingView(answerSheetHandWritingView, false);
    }

    @Override
    public void onUnBindHandWritingToolView(HandWritingView answerSheetHandWritingView) {
        handWritingTools.removeHandWritingView(answerSheetHandWritingView);
    }
}
