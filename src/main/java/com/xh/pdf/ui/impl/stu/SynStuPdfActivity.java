/*
 * Runs the student side of a synchronized PDF lesson on top of the ordinary student PDF screen.
 * handlingRoleBusiness switches the screen into sync mode: it marks the student as syncing, hides
 * the normal title bars, and registers the recovery, hands-up and lock listeners. onMsgEvent then
 * takes teacher messages by action string and passes stroke, geometry, scroll, zoom, cover and
 * screenshot commands to the presenter, the PDF view or the module callback. Zoom and scroll
 * callbacks keep pdfScale current and mirror it into the unlock helper. clear reverses the sync
 * setup, and isClear keeps that teardown from running twice.
 */
package com.xh.pdf.ui.impl.stu;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;

import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.askanswer.StuScreenNumHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.helper.SynPermissionHelper;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.leave.BarrageManager;
import com.xh.business_module.leave.LeaveHandManager;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.commbean.CoverBlockStatusBean;
import com.xh.commbean.PdfScrollBean;
import com.xh.commbean.PdfSyncBean;
import com.xh.common.log.HLog;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.pdf.manager.StuPdfModuleHelper;
import com.xh.stu.manager.DialogFragmentManager;

public class SynStuPdfActivity extends StuPdfActivity {
    private SynRecoverHelper recoverHelper;
    /**
     * Set only by the unlock callback, so it stays null until the first unlock and zoom or scroll
     * updates before then are not forwarded.
     */
    private StuPdfUnlockHelper unLockHelper;
    /**
     * Latest zoom scale from pdfZoom or pdfPageScroll, used to turn view offsets back into scale-1
     * positions for the unlock helper.
     */
    float pdfScale = 1;
    /**
     * Set once a new sync task has already torn this screen down, so onMyDestroy does not run the
     * teardown a second time.
     */
    private boolean isClear;

    @Override
    public void handlingRoleBusiness() {
        super.handlingRoleBusiness();
        getHandWritingView().setMarkVisible(true, true, true, true);
        // The static task id and pre-enter flag are set before the recovery helper is built for
        // the same task.
        SynRecoverHelper.setSynTaskId(taskId);
        SynRecoverHelper.isPreEnterSync = false;
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
        recoverHelper = new SynRecoverHelper(taskType, taskId);
        // On recovery the student asks for the full data again; sync command 6 later reports the
        // recovery as complete.
        recoverHelper.register(this, new SynRecoverHelper.Listener() {
            @Override
            public void onRecover(SynRecoverHelper helper) {
                presenter.stuAskForAllData();
            }
        });
        rlTitleLayout.setVisibility(View.GONE);
        setTitleLayoutVisible(View.GONE);
        statusBar.setVisibility(View.INVISIBLE);
        synHeadBar.setVisibility(View.VISIBLE);
        // Removed again in clear, so this listener is registered only while the screen is in sync
        // mode.
        OnHandsUpStatusHelper.getInstance().addHandsUpStatusListener(handsUpStatusListener);
        BarrageManager.getInstance().init();
        PrePareToolManager.prepareSynStatus(taskId,true);
        OnSyncStatusHelper.getInstance().doSyncStatus(true);
        // While locked, the container intercepts touches so the page cannot be operated; unlocking
        // releases the touches and hands the helper the current position and scale.
        StuPdfUnlockHelper.listenLockEvent(synHeadBar, rlContainer, new StuPdfUnlockHelper.Listener() {
            @Override
            public void onLock() {
                rlContainer.setIntercept(true);
            }

            @Override
            public void onUnLock(StuPdfUnlockHelper helper) {
                rlContainer.setIntercept(false);
                unLockHelper = helper;
                if (unLockHelper != null) {
                    // Offsets are divided by pdfScale so the helper gets positions at scale 1; at
                    // scale 2 an X offset of -400 becomes -200. pdfScale is 1 until the first zoom
                    // or page scroll after the document is fitted.
                    unLockHelper.onScroll((int) (pdfView.getCurrentXOffset() / pdfScale), (int) (pdfView.getCurrentYOffset() / pdfScale));
                    unLockHelper.onScale(pdfScale);
                }
            }
        });
        new SynPermissionHelper().listener(this);
    }

    /**
     * Hides the sync head bar while the teacher explains or after sync closes, and shows it again
     * when the explanation stops.
     */
    private OnHandsUpStatusHelper.OnHandsUpStatusListener handsUpStatusListener = new OnHandsUpStatusHelper.OnHandsUpStatusListener() {
        @Override
        public void onStartExplain() {
            synHeadBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onStopExplain() {
            synHeadBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCloseSync() {
            synHeadBar.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void pdfZoom(float pageZoom, float pdfScale, PointF pointF) {
        super.pdfZoom(pageZoom, pdfScale, pointF);
        // Stored even before any unlock, so a later unlock starts from the current scale.
        this.pdfScale = pdfScale;
        if (unLockHelper != null) {
            unLockHelper.onScale(pdfScale);
        }
    }

    @Override
    protected void pdfPageScroll(int page, float pdfScale, float progress) {
        super.pdfPageScroll(page, pdfScale, progress);
        // The scrolls while the document loads come before initZoom is set (their scale is zoom / 0).
        if (initZoom > 0) this.pdfScale = pdfScale;
        if (unLockHelper != null) {
            unLockHelper.onScroll((int) (pdfView.getCurrentXOffset() / pdfScale), (int) (pdfView.getCurrentYOffset() / pdfScale));
        }
    }

    @Override
    public void syncOper() {
        super.syncOper();
        // Blocks touches on the page and reports the sync operation; the reminder dialog removal
        // is posted to the main thread.
        rlContainer.setIntercept(true);
        presenter.stuToolBarSyncOper();
        ViewHandler.runOnMain(() -> {
            // 移除同步提醒弹框
            DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
        });
    }

    @Override
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back is consumed here, so the student cannot leave the synchronized page with the key;
        // every other key goes to the parent's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            b = true;
        } else {
            b = super.onMyKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Gives subclasses the parent key handling, including the Back key that onMyKeyDown here
     * consumes.
     */
    protected boolean superOnMyKeyDown(int keyCode, KeyEvent event) {
        return super.onMyKeyDown(keyCode, event);
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        // An exception from a payload of the wrong type or a null value is printed and dropped, so
        // it never reaches the caller.
        try {

            if (action.equals("action_socket_pdf_sync")) {
                PdfSyncBean pdfSyncBean = (PdfSyncBean) object;
                // Sync messages for any other task are ignored.
                if (!taskId.equals(pdfSyncBean.getTaskId()))
                    return;
                // Commands not listed here, such as 2 to 4, are ignored.
                switch (pdfSyncBean.getCommand()) {
                    case 1: // 资源未下载时退出
                        if (!ResourceHelper.getInstance().isDownloading()) {
                            exitActivity();
                        }
                        break;
                    case 5: // 手写笔迹增量更新
                        presenter.handWritingIncrement(object);
                        break;
                    case 6: // 笔迹数据全量更新
                        // The recovery helper is told first that the full data has arrived, then
                        // the teacher's full strokes are applied.
                        if (recoverHelper != null) {
                            recoverHelper.recoverComplete();
                        }
                        presenter.synTeacherAll(object);
                        break;
                    case 7:
                        presenter.stuSynNote(object);
                        break;
                    case 8: // 草稿板操作
                        presenter.draftOper(object);
                        break;
                    default:
                        break;
                }
            } else if (action.equals("action_syn_channel_action")) {//同步并行
                presenter.drawHandWriting(object);
            } else if (action.equals("action_socket_tea_send_geometry_stokes")) {//接收老师端发过来的几何绘图数据
                if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {//是否开启了同步
                    presenter.drawGeometry(object);
                }
            } else if ("action_pdf_page_scroll".equals(action)) {
                PdfScrollBean scrollBean = (PdfScrollBean) object;

                float offSetScreenWidth = scrollBean.getCurrentOffsetX() * rlContainer.getWidth();//根据客户端屏幕宽度，计算将要移动的距离
                float offSetScreenHeight = scrollBean.getCurrentOffsetY() * rlContainer.getHeight();//根据客户端屏幕高度，计算将要移动的距离

                // Offsets arrive as fractions of the container, so an X offset of -0.5 on a
                // 1200-pixel-wide container moves the view to -600; page progress and cover blocks
                // then get the raw values.
                pdfView.moveTo(offSetScreenWidth, offSetScreenHeight);
                pdfView.setPositionOffset(scrollBean.getProgress());
                presenter.scrollCoverBlockView(scrollBean.getScale(), scrollBean.getCurrentOffsetX(), scrollBean.getCurrentOffsetY());
            } else if ("action_pdf_zoom".equals(action)) {
                PdfScrollBean scrollBean = (PdfScrollBean) object;
                float offSetScreenWidth = scrollBean.getCurrentOffsetX() * rlContainer.getWidth();
                float offSetScreenHeight = scrollBean.getCurrentOffsetY() * rlContainer.getHeight();
                // The zoom centers on the teacher's point, scaled the same way: 0.25 of an
                // 800-pixel height gives 200.
                pdfView.zoomCenteredTo(scrollBean.getZoom(), new PointF(offSetScreenWidth, offSetScreenHeight));
            } else if ("stu_start_screen_shot".equals(action)) {
                // The content view is captured only when a module callback exists to receive the
                // bitmap.
                if (StuPdfModuleHelper.getInstance().getStuPdfCallback() != null) {
                    Bitmap bitmap = ScreenshotViewUtil.getInstance().saveViewToBitmap(flContent);
                    StuPdfModuleHelper.getInstance().getStuPdfCallback().screenShot(bitmap);
                }
            } else if ("stu_screen_shoot_num".equals(action)) {
                setQuestionAnswerNum(object.toString());
            } else if ("stu_screenshoot_num".equals(action)) {
                // Both screen-number actions are handled the same way.
                setQuestionAnswerNum(object.toString());
            } else if ("syn_tea_start_right_tools".equals(action)) {
                // The payload must be a Boolean; true shows the handwriting through the callback,
                // false hides it.
                boolean isPlaying = (boolean) object;
                HLog.d("SynStuPdfActivity", "右侧按钮状态isPlaying: " + isPlaying);
                StuPlayerStatusHelper.getInstance().doChangedStatus(isPlaying);
                if (StuPdfModuleHelper.getInstance().getStuPdfCallback() != null) {
                    if (isPlaying) {
                        StuPdfModuleHelper.getInstance().getStuPdfCallback().stuShowHandWriting();
                    } else {
                        StuPdfModuleHelper.getInstance().getStuPdfCallback().stuHideHandWriting();
                    }
                }
            } else if ("action_changed_quick_write_status_for_activity".equals(action)) {
                int interactionStatus = (int) object;
                changedQuickWriteStatus(interactionStatus);
            } else if ("action_pdf_cover_change".equals(action)) {
                CoverBlockStatusBean statusBean = (CoverBlockStatusBean) object;
                HLog.v("pdf", "收到老师遮挡变化指令：" + statusBean.toString());
                presenter.updateCoverBlockStatus(statusBean);
            } else if ("action_new_syn_task".equals(action)) {
                // Tears down the sync state now, then sets isClear so the later destroy call skips
                // it; setting the flag first would make this call return at once.
                onMyDestroy();
                isClear = true;
            } else if ("action_tea_start_explain".equals(action)) {
                // Both handwriting layers lose their marks when the teacher starts explaining, and
                // either may be null.
                if (handWritingView != null) {
                    handWritingView.clearMark();
                }
                if (handWritingScratchView != null) {
                    handWritingScratchView.clearMark();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changedQuickWriteStatus(int interactionStatus) {
        HLog.d("SynStuPdfActivity", "接收到老师快写状态变化: " + interactionStatus);
        // 1 shows the head bar, 0 and 2 hide it, and any other value leaves it as it is.
        if (interactionStatus == 1) {
            synHeadBar.setVisibility(View.VISIBLE);
        } else if (interactionStatus == 0 || interactionStatus == 2) {
            synHeadBar.setVisibility(View.INVISIBLE);
        }
    }

    private void setQuestionAnswerNum(String num) {
        StuScreenNumHelper.getInstance().doChangedScreenNum(num);
    }

    @Override
    protected void onRender() {
        super.onRender();
        // Once rendered, the student asks for the full data, the same request the recovery
        // listener sends.
        presenter.stuAskForAllData();
    }

    public void exitActivity() {
        HLog.v("chf", this + " exitActivity taskid " + taskId);
        finish();
    }

    @Override
    protected void onMyDestroy() {
        // Returns early after action_new_syn_task has run the teardown, so neither the parent's
        // destroy nor clear runs again.
        if (isClear) {
            return;
        }
        super.onMyDestroy();
        clear();
    }

    private void clear() {
        // Reverses the setup in handlingRoleBusiness: the hands-up listener, both sync status
        // flags and the barrage manager.
        hideProgress();
        OnSyncStatusHelper.getInstance().doExitSyncWithDestroy(13);
        OnHandsUpStatusHelper.getInstance().removeHandsUpStatusListener(handsUpStatusListener);
        LiveManager.getInstance().clear();
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        LeaveHandManager.getInstance().clearStu();
        BarrageManager.getInstance().remove();
        HLog.d("SynStuPdfActivity", "学生推出pdf  同步 清除");
    }

    @Override
    protected boolean isSynPage() {
        // Marks this page as the synchronized variant for the parent's checks.
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        // Hooks the student listener on the shared bridge after the parent has built the views.
        PdfBridgeManager.getInstance().getNeedToDoHandInterface().initStudentListTeaListener();
    }

    @Override
    public boolean isTeacher() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics checked on resume are cleared again in onPause.
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticStuShow(this, 2,taskId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
    }
}
