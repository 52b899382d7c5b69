/*
 * Turns the explanation actions in setStatus (0 to 3) into changes to the student overlay, the
 * broadcaster flag, the LiveManager role switch and the begin-explain dialog, keeping them in
 * step. The overlay is created on the first setStatus call and thrown away on action 0 and by
 * clear(), so the next status builds and shows a new one. The restore methods pass stroke data to
 * the overlay's canvas. They need an overlay to exist, so they belong between a setStatus call and
 * the next action 0 or clear().
 */
package com.xh.business_module.explain.stu;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synplayer.common.view.BeginToExplainDialog;
import com.xh.comm.bean.channel.Ma;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ToastUtils;
import com.xh.tea.manager.RestoreStrokesManager;

import java.util.List;

public class ExplainStuManager {
    private static volatile ExplainStuManager instance;

    private ExplainStuLayout mExplainStuLayout;

    private boolean isStuBroadcaster = false; //当前是否是讲解学生

    private BeginToExplainDialog mBeginToExplainDialog;

    /**
     * 0 when no student is explaining; set by action 2 and reset by actions 0 and 1.
     * stuExplainClose reads it so that only the student who was explaining gets the toast.
     */
    private int currentExplainStuId;//当前讲解的学生id


    private ExplainStuManager() {

    }

    public static ExplainStuManager getInstance() {
        if (instance == null) {
            synchronized (ExplainStuManager.class) {
                if (instance == null) {
                    instance = new ExplainStuManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示学生讲解界面
     */
    private void show() {
        // Reuses the existing instance; ExplainStuLayout.show itself detaches and rebuilds its
        // views.
        if (mExplainStuLayout == null) {
            mExplainStuLayout = new ExplainStuLayout();
        }
        mExplainStuLayout.show();
    }

    public boolean isStuBroadcaster() {
        return isStuBroadcaster;
    }

    public void setStuBroadcaster(boolean stuBroadcaster) {
        isStuBroadcaster = stuBroadcaster;
    }

    /**
     * @param action---0老师关闭讲解,1老师打开讲解,2举手同意,3结束学生讲解
     * @param currentExplainStuId
     * @param currentExplainStuName
     */
    public void setStatus(int action, int currentExplainStuId, String currentExplainStuName) {
        // Makes sure an overlay exists for every action, even when 0 or 3 is the first to arrive.
        if (mExplainStuLayout == null) {
            show();
        }
        switch (action) {
            case 0:
                //老师关闭讲解
                stuExplainClose();
                setStuBroadcaster(false);
                hideExplainDialog();
                LiveManager.getInstance().setStuChangeRole(false);
                mExplainStuLayout.closeExplain();
                // Dropping the reference makes the next setStatus create and show a new overlay.
                mExplainStuLayout = null;
                this.currentExplainStuId = 0;
                break;
            case 1:
                //老师打开讲解
                LiveManager.getInstance().setStuChangeRole(false);
                setStuBroadcaster(false);
                this.currentExplainStuId = 0;
                mExplainStuLayout.openExplain();
                break;
            case 2:
                //举手同意
                HLog.d("讲解: ", "stuId: " + currentExplainStuId + " stuName: " + currentExplainStuName);
                // Stored before the checks below. Example: explaining id 12 and own id 12 gives
                // broadcaster true, role switched and the dialog shown. With own id 7,
                // stuExplainClose compares 12 with 7, so no toast appears and the dialog is
                // hidden.
                this.currentExplainStuId = currentExplainStuId;
                mExplainStuLayout.openExplainSingleStu(currentExplainStuId, currentExplainStuName);
                if (currentExplainStuId == StudentClassRoomConfig.getInstance().getStudentId()) {
                    setStuBroadcaster(true);
                    LiveManager.getInstance().setStuChangeRole(true);
                    showStartExplainDialog();
                } else {
                    stuExplainClose();
                    hideExplainDialog();
                    setStuBroadcaster(false);
                    LiveManager.getInstance().setStuChangeRole(false);
                }
                break;
            case 3:
                //结束学生讲解
                stuExplainClose();
                setStuBroadcaster(false);
                hideExplainDialog();
                LiveManager.getInstance().setStuChangeRole(false);
                // currentExplainStuId is kept here, so a following action 0 compares against the
                // same student again.
                mExplainStuLayout.closeExplainSingleStu();
                break;
        }
    }

    private void stuExplainClose() {
        if (currentExplainStuId == StudentClassRoomConfig.getInstance().getStudentId()) {
            ToastUtils.showShort("讲解已结束");
        }
    }


    private void showStartExplainDialog() {
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        // Skips the dialog when the current activity's isResume flag is false.
        if (!baseActivity.isResume) {
            return;
        }

        mBeginToExplainDialog = new BeginToExplainDialog();
        mBeginToExplainDialog.show(baseActivity.getSupportFragmentManager(), "BeginToExplainDialog");
    }

    private void hideExplainDialog() {
        // hideDialog is called only on a dialog that is currently added to a fragment manager.
        if (mBeginToExplainDialog != null && mBeginToExplainDialog.isAdded()) {
            mBeginToExplainDialog.hideDialog();
        }
    }

    public void restoreTotalStrokes(String strokes) {
        // Delegates to RestoreStrokesManager; the overlay must exist, or getHandWritingView is
        // called on null.
        RestoreStrokesManager.getInstance().restoreTotalStrokes(mExplainStuLayout.getHandWritingView(), strokes);
    }

    public void restoreGeometryStrokes(String strokes) {
        RestoreStrokesManager.getInstance().restoreGeometryStrokes(mExplainStuLayout.getHandWritingView(), strokes);
    }

    public void restoreRealTimeStrokes(List<Ma> list, float sacle) {
        // Passes false as the last argument along with the caller's scale.
        RestoreStrokesManager.getInstance().restoreRealTimeStrokes(list, mExplainStuLayout.getHandWritingView(), sacle,false);
    }

    public void clear(){
        // Drops the overlay and dialog references without detaching the view or hiding the dialog;
        // currentExplainStuId and the LiveManager role keep their values.
        setStuBroadcaster(false);
        mExplainStuLayout = null;
        mBeginToExplainDialog = null;
    }

}
