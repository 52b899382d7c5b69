/*
 * Student-side PPT display screen built on BasePptDisplayActivity. During role setup it decides
 * whether the student may leave, blocks page turning and keeps the screen on in sync state, and
 * otherwise starts note-cache recovery. Outside sync, and when the isBaiFenYunApp check is false,
 * it lays a student handwriting layer over the content; a dirty flag set by touches decides when
 * its strokes are saved. Strokes are handed off per page on page change, when the note toggle is
 * turned off, and on destroy. Message events feed recovered stroke data back into the layer and
 * rescale it to the screen area recorded with the cache.
 */
package com.xh.ppt.ui.impl.stu;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.notemanager.NoteFileManager;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataResponseBean;
import com.xh.business_module.notemanager.bean.RecoverNoteCache;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.AppModeManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.ppt.ui.impl.base.BasePptDisplayActivity;
import com.xh.ppt_module.R;
import com.xh.stu.manager.CheckTaskMaterialManager;
import com.xh.studentlist.manager.StudentListStuManager;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.MotionEventCallback;

import frame.utils.ViewUtil;

/**
 * ppt展示
 */
public class StuPptDisplayActivity extends BasePptDisplayActivity {
    /**
     * Key for this student's notes, built as taskId + "_" + student id in handlingRoleBusiness;
     * message handlers treat it being empty as no match.
     */
    private String stuNoteId = "";
    /**
     * Dirty flag, set by any touch or saved geometry on the student layer and cleared once the
     * strokes have been handed off for saving.
     */
    private boolean stuNoteChange;
    /**
     * Student overlay layer; null while the note toggle is off, or when it was never added (sync
     * state or the isBaiFenYunApp case), and every use is guarded on that.
     */
    private HandWritingView stuHandWritingView;
    /**
     * Stays -1 until the first onPageChanged outside sync state; it is the page under which
     * strokes are written and against which update events are matched.
     */
    private int currentPage = -1;
    /**
     * True while in class in formal one-to-one or auto-class mode; it hides the close view and
     * makes onBackPressed do nothing.
     */
    private boolean canNotBack;
    /**
     * Width and height recorded with the last matching note cache; 0 means unknown, and
     * onMyDestroy then falls back to this screen's size.
     */
    private int lastWidth;
    private int lastHeight;

    /**
     * Order matters here: stuNoteId is set before initStuNote runs, because addStuHandWritingView
     * requests recovery with that id.
     */
    @Override
    public void handlingRoleBusiness() {
        StudentClassRoomConfig instance = StudentClassRoomConfig.getInstance();
        canNotBack = UpClassStateHelper.isUpClass() && (instance.isFormalToOne() || instance.isAutoClass());
        if (canNotBack) {
            // The feedback message goes out only when leaving is blocked.
            ContextMessage.sendMsg("action_socket_student_syn_feedback_to_teacher", null);
        }
        View closeView = getUnSynHeadBar().getCloseView();
        closeView.setVisibility(canNotBack ? View.GONE : View.VISIBLE);
        stuNoteId = taskId + "_" + StudentClassRoomConfig.getInstance().getStudentId();
        // Outside sync the synced head bar stops listening and the title layout is shown instead.
        if (!isSyn()) {
            synHeadBar.removeListener();
            rlTitleLayout.setVisibility(View.VISIBLE);
        }
        getUnSynHeadBar().getDraftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.stuShowDraft();
            }
        });
        getUnSynHeadBar().getExpanseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setFullscreen(!v.isSelected());
            }
        });
        CheckTaskMaterialManager.checkMaterial(taskId);
        // The base screen's writing tools and views are hidden or made read-only; student ink goes
        // only through stuHandWritingView.
        handWritingTools.setVisibility(View.GONE);
        statusBar.setVisibility(View.INVISIBLE);
        handWritingView.setCanDraw(false);
        handWritingWritingPaperView.setCanDraw(false);
        presenter.stuToolBarInit();
        //禁止翻页
        pptWebView.setCanOperate(!StudentClassRoomConfig.getInstance().isStuSyncStatus());

        PrePareToolManager.prepareSynStatus(taskId, false);
        // Sync state keeps the screen on; otherwise recovery is started keyed by taskId alone,
        // while the student layer later asks again with stuNoteId.
        if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
            //同步状态保持屏幕常亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ZhLog.logNoToSave("学生端要恢复笔记任务id:" + taskId);
            StartServiceHelper.getInstance().startRecoverNoteCacheService(taskId);
        }
        syncOper();
        initStuNote();
    }

    private void initStuNote() {
        // In these cases no note toggle listener is set and no layer is added.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() || isSyn()) {
            return;
        }

        final View stuNoteView = getUnSynHeadBar().getStuNoteView();
        // The toggle starts selected, matching the layer added at the end of this method.
        stuNoteView.setSelected(true);
        stuNoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting re-adds the layer only if it is absent.
                stuNoteView.setSelected(!stuNoteView.isSelected());
                if (stuNoteView.isSelected()) {
                    if (stuHandWritingView == null) {
                        addStuHandWritingView(flContent);
                    }
                } else {
                    // Turning notes off writes the current page's strokes whether or not
                    // stuNoteChange is set; the database entry is updated only when writeNote
                    // returns a non-empty path.
                    String noteFile = NoteFileManager.getInstance().writeNote(stuNoteId, stuHandWritingView.getStrokes(), currentPage);
                    if (!TextUtils.isEmpty(noteFile)) {
                        NoteCacheDaoHelper.getInstance().noteChangeOper(stuNoteId, currentPage, noteFile);
                    }
                    stuNoteChange = false;
                    getUnSynHeadBar().getHandWritingTool().setVisibility(View.GONE);
                    ViewUtil.removeFromParent(stuHandWritingView);
                    // Nulling the field makes the message handlers and onPageChanged skip the
                    // layer until it is added again.
                    stuHandWritingView = null;
                }
            }
        });
        addStuHandWritingView(flContent);
    }

    /**
     * 添加笔迹
     *
     * @param parent 父控件
     */
    public void addStuHandWritingView(ViewGroup parent) {
        HandWritingToolView handWritingTool = getUnSynHeadBar().getHandWritingTool();
        handWritingTool.setVisibility(View.VISIBLE);
        handWritingTool.setScratchPaperBtnVisibility(false);
        // Each call builds a fresh view, so the previous one must already be removed or it stays
        // in the parent.
        stuHandWritingView = new SyncHandWritingView(parent.getContext());
        handWritingTool.setHandWritingView(stuHandWritingView);
        ViewUtil.addView(parent, stuHandWritingView, ViewUtil.ViewLevel.HIGH);
        // Example: with stuScale 0.8 on a 1920x1080 screen the margins come to 192 left and right
        // and 108 top and bottom, centring the layer over the scaled content; strokes get the same
        // scale.
        if (fillWidth) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) stuHandWritingView.getLayoutParams();
            layoutParams.leftMargin = (int) (SimpleCommonUtils.getRealWidth() * (1 - stuScale) / 2);
            layoutParams.rightMargin = layoutParams.leftMargin;
            layoutParams.topMargin = (int) (SimpleCommonUtils.getRealHeight() * (1 - stuScale) / 2);
            layoutParams.bottomMargin = layoutParams.topMargin;
            stuHandWritingView.setLayoutParams(layoutParams);
            stuHandWritingView.setStrokesScaleOffset(stuScale);
        }
        stuHandWritingView.setMotionEventCallback(new MotionEventCallback() {
            @Override
            public void onTouchEvent(MotionEvent ev) {
                // Any touch marks the note dirty, even one that draws nothing.
                stuNoteChange = true;
            }
        });
        stuHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                //标识笔迹有修改
                stuNoteChange = true;
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });
        // The result comes back as recover_note_cache_success, handled in onMsgEvent.
        StartServiceHelper.getInstance().startRecoverNoteCacheService(stuNoteId);
    }

    @Override
    public boolean isTeacher() {
        return false;
    }

    @Override
    public void baseSendSynchronous(String syncOperList) {

    }

    @Override
    public void baseSendCurrentTimeLine(int currentPageNo, int animateIndex, int oper, boolean needPlayVideo, long seek) {
        presenter.sendCurrentTimeLine(currentPageNo, animateIndex, oper, needPlayVideo, seek, isTeacher());//接口定义带了老师还是学生，但是此页面只有学生可进入
        // Also runs the local page-change path, so the student's notes are saved and restored per
        // page.
        onPageChanged(currentPageNo);
    }

    @Override
    public void onPageLoadedOper() {
        presenter.onPageLoadedExecute(isTeacher(), false);//此界面只有学生可进
    }

    @Override
    public void initView() {
        super.initView();
        StudentListStuManager.getInstance().initListener();
    }

    @Override
    public void baseSendMediaTimeLine(int mediaType, int type, int currentTime, int index, long timeStamp) {

    }

    @Override
    public void onBackPressed() {
        if (!canNotBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void baseOnClick(final View v) {
        // Close clicks are ignored in sync state.
        if (v.getId() == R.id.ivClose) {
            if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                return;
            }
            finish();
        }
    }

    /**
     * 同步操作
     */
    public void syncOper() {

    }

    @Override
    public void onMsgEvent(String msgEvent, Object data) {
        // The base class handles the event first; the branches below add student-note handling.
        super.onMsgEvent(msgEvent, data);
        if (msgEvent.equals("recover_current_page_handwriting")) {
            RecoverNoteCache dbRecoverNoteCache = (RecoverNoteCache) data;
            // Recoveries for any other id, including the taskId-keyed ones from
            // handlingRoleBusiness and onPageChanged, go to the presenter; only data for stuNoteId
            // is drawn into the student layer.
            if (TextUtils.isEmpty(stuNoteId) || !stuNoteId.equals(dbRecoverNoteCache.getTaskId())) {
                presenter.recoverNoteCache(data);
                return;
            }
            if (stuHandWritingView != null) {
                stuHandWritingView.restoreToImage(dbRecoverNoteCache.getHandWrite());
            }
        } else if (msgEvent.equals("update_current_page_handwriting")) {
            RecoverNoteCache dbRecoverNoteCache = (RecoverNoteCache) data;
            String recoverString = dbRecoverNoteCache.getHandWrite();
            // Events with no note id on either side are dropped before any comparison.
            if (TextUtils.isEmpty(stuNoteId) || TextUtils.isEmpty(dbRecoverNoteCache.getTaskId())) {
                return;
            }
            // Updates apply only to this student's notes on the page currently shown; events for
            // other pages are dropped.
            if (dbRecoverNoteCache.getPageNo() == currentPage && dbRecoverNoteCache.getTaskId().equals(stuNoteId)) {
                boolean draftStatus = dbRecoverNoteCache.isDraftStatus();
                ZhLog.logNoToSave("笔迹操作:页码更新清空所有");
                if (stuHandWritingView != null) {
                    stuHandWritingView.cancelGeometryView();
                    stuHandWritingView.restoreToImage(recoverString);
                }
                // Non-empty stroke data ends the handling; empty data triggers a one-page recovery
                // for the current page, but only when no note file exists for that page and draft
                // status.
                if (!TextUtils.isEmpty(recoverString)) {
                    return;
                }
                if (!NoteFileManager.getInstance().checkFileHasExit(dbRecoverNoteCache.getTaskId(), dbRecoverNoteCache.getPageNo(), draftStatus)) {
                    ZhLog.logNoToSave("新页笔记已恢复，查询有没有要恢复的数据");
                    //恢复当前页笔记
                    StartServiceHelper.getInstance().startRecoverOnePageNoteService(stuNoteId, currentPage, draftStatus);
                }
            }
        } else if (msgEvent.equals("recover_note_cache_success")) {
            // Ignored while the layer is absent, when the data is null, or when it belongs to
            // another note id.
            if (stuHandWritingView == null) {
                return;
            }
            if (data == null) {
                return;
            }

            GetNoteCacheDataResponseBean dbRecoverNoteCache = (GetNoteCacheDataResponseBean) data;
            if (!stuNoteId.equals(dbRecoverNoteCache.getTaskId())) {
                return;
            }
            // Stored even when zero, so onMyDestroy knows whether a recorded area exists.
            lastWidth = dbRecoverNoteCache.getTeaAreaWidth();
            lastHeight = dbRecoverNoteCache.getTeaAreaHeight();
            if (lastWidth != 0 && lastHeight != 0) {
                // Rescaling happens when width or height differs from this screen; a recorded
                // area matching in both dimensions keeps the current scale. Example:
                // recorded width 1280 on a 1920-wide screen with fillWidth gives scale 1.5.
                if (lastWidth != SimpleCommonUtils.getRealWidth() || lastHeight != SimpleCommonUtils.getRealHeight()) {
                    float scale;
                    // With fillWidth the scale follows width only; otherwise it follows height
                    // only.
                    if (fillWidth) {
                        scale = (float) SimpleCommonUtils.getRealWidth() / lastWidth;
                    } else {
                        scale = (float) SimpleCommonUtils.getRealHeight() / lastHeight;
                    }
                    stuHandWritingView.setStrokesScaleOffset(scale);
                }
            }
            // Requested whether or not the strokes were rescaled, always for the current page and
            // without draft status.
            StartServiceHelper.getInstance().startRecoverOnePageNoteService(stuNoteId, currentPage, false);
        } else if ("prepare_tool_class_syn".equals(msgEvent)) {
            PrePareToolAction.PrePareToolTaskModule prepareToolInfo = (PrePareToolAction.PrePareToolTaskModule) data;
            PrePareToolManager.classSynFinish(this, prepareToolInfo, taskId);
        }
    }

    @Override
    public void onPageChanged(int newPage) {
        // In sync state nothing is saved or recovered, and currentPage stays as it was.
        if (!StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
            StartServiceHelper.getInstance().startRecoverOnePageNoteService(taskId, newPage, false);
            if (stuHandWritingView != null) {
                // The strokes are handed off under the old page number with the dirty flag before
                // currentPage moves; on the first change that page is still -1.
                StartServiceHelper.getInstance().startHandleWriteService(currentPage, newPage, stuHandWritingView.getStrokes(), stuNoteId, stuNoteChange, false, false);
                stuNoteChange = false;
            }
            // Updated last so the call above still sees the page being left.
            currentPage = newPage;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics checking runs while the screen is visible and is cleared again in onPause.
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticStuShow(this, 8, taskId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
    }

    @Override
    protected void onMyDestroy() {
        // Unlike turning the toggle off, destroy writes strokes only when they are dirty.
        super.onMyDestroy();

        if (stuHandWritingView != null) {
            if (stuNoteChange) {
                String noteFile = NoteFileManager.getInstance().writeNote(stuNoteId, stuHandWritingView.getStrokes(), currentPage);
                if (!TextUtils.isEmpty(noteFile)) {
                    NoteCacheDaoHelper.getInstance().noteChangeOper(stuNoteId, currentPage, noteFile);
                }
                stuNoteChange = false;
            }
            // When online, the upload-stop call gets the recorded area, or this screen's size
            // where none was recorded.
            if (!AppModeManager.getInstance().isOffLine()) {
                StartServiceHelper.getInstance().startStopSyncUploadCacheServiceStu(stuNoteId, lastWidth == 0 ? SimpleCommonUtils.getRealWidth() : lastWidth, lastHeight == 0 ? SimpleCommonUtils.getRealHeight() : lastHeight);
            }
        }
    }
}
