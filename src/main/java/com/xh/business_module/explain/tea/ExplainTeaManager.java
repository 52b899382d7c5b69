/*
 * Holds the teacher's explain session state (status, current student, task id) and the board
 * layout. Each transition updates the state, switches the board mode and sends the matching
 * message through SynExplainModeUtil. sendExplainStatusToStu replays the current state and strokes
 * to one student. closeExplain ends with clear, which drops the layout and recovery listener, so
 * the listener must be set again before the next openExplain.
 */
package com.xh.business_module.explain.tea;

import android.text.TextUtils;

import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synplayer.common.utils.SynExplainModeUtil;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.tea.manager.RestoreStrokesManager;

import java.util.List;

/**
 * 老师端讲解模式管理：打开/关闭讲解、转交和回收手写笔，并同步给学生
 */
public class ExplainTeaManager {
    /**
     * Only read and written inside the double-checked block in getInstance.
     */
    private static ExplainTeaManager instance;

    // 关闭讲解
    public static final int STATUS_CLOSE = 0;
    // 打开讲解
    public static final int STATUS_OPEN = 1;

    // 老师转交手写笔给学生
    public static final int STATUS_STU_EXPLAIN = 2;
    // 老师将手写笔收回
    public static final int STATUS_TEA_EXPLAIN = 3;

    /**
     * Starts closed; clear resets it to this value.
     */
    private int currentStatus = STATUS_CLOSE;
    private String currentStuName;
    private int currentStuId;
    private ExplainTeaLayout mExplainTeaLayout;
    private ExplainTeaLayout.OnRecoveryStuExplainListener mOnRecoveryStuExplainListener;
    /**
     * Set by init and included in every message sent; clear sets it to null.
     */
    private String mTaskId;

    private ExplainTeaManager() {

    }

    public static ExplainTeaManager getInstance() {
        if (instance == null) {
            synchronized (ExplainTeaManager.class) {
                if (instance == null) {
                    instance = new ExplainTeaManager();
                }
            }
        }
        return instance;
    }




    public void init(String taskId) {
        this.mTaskId = taskId;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public int getCurrentStuId() {
        return currentStuId;
    }

    public String getCurrentStuName() {
        return currentStuName;
    }

    /**
     * 老师端开始讲解
     */
    public void openExplain() {
        currentStatus = STATUS_OPEN;
        // show creates the layout on first use and passes it the stored recovery listener.
        show();
        if (mExplainTeaLayout != null) {
            mExplainTeaLayout.showTeaSelfExplain();
        }

        SynExplainModeUtil.sendOpenExplain(mTaskId);
    }

    /**
     * 老师端结束讲解
     */
    public void closeExplain() {
        currentStatus = STATUS_CLOSE;
        close();
        // Sent before clear, so the message still carries the task id.
        SynExplainModeUtil.sendCloseExplain(mTaskId);
        clear();
    }

    public void changedStuExplain(int stuId, String stuName) {
        // The student's id and name are stored so sendExplainStatusToStu can replay the hand-over
        // later.
        currentStuId = stuId;
        currentStuName = stuName;
        currentStatus = STATUS_STU_EXPLAIN;
        if (mExplainTeaLayout != null) {
            mExplainTeaLayout.showStuExplain(stuName);
        }
        SynExplainModeUtil.sendChangedExplainToStu(mTaskId, stuId, stuName);
    }

    /**
     * 回收讲解
     */
    public void recoveryStuExplain() {
        // Status becomes STATUS_TEA_EXPLAIN, not STATUS_OPEN; sendExplainStatusToStu treats both
        // the same way.
        currentStatus = STATUS_TEA_EXPLAIN;
        if (mExplainTeaLayout != null) {
            mExplainTeaLayout.showTeaSelfExplain();
        }
        SynExplainModeUtil.sendRecoveryExplainToStu(mTaskId);
    }

    public void setOnRecoveryStuExplainListener(ExplainTeaLayout.OnRecoveryStuExplainListener onRecoveryStuExplainListener) {
        this.mOnRecoveryStuExplainListener = onRecoveryStuExplainListener;
    }

    private void show() {
        if (mExplainTeaLayout == null) {
            mExplainTeaLayout = new ExplainTeaLayout();
        }
        mExplainTeaLayout.setOnRecoveryStuExplainListener(mOnRecoveryStuExplainListener);
        mExplainTeaLayout.show();
    }

    private void close() {
        if (mExplainTeaLayout != null) {
            mExplainTeaLayout.setOnRecoveryStuExplainListener(null);
            mExplainTeaLayout.hide();
        }
    }

    public void cancelGeometryView() {
        if (mExplainTeaLayout != null) {
            mExplainTeaLayout.cancelGeometryView();
        }
    }

    /**
     * 将当前讲解状态发送给学生
     *
     * @param stuId 学生ID
     */
    public void sendExplainStatusToStu(int stuId) {
        // Any other status, such as STATUS_CLOSE, sends nothing. Example: in STATUS_STU_EXPLAIN
        // with currentStuId 7, student stuId is told that student 7 holds the pen and then gets
        // the board strokes.
        if (currentStatus == STATUS_OPEN || currentStatus == STATUS_TEA_EXPLAIN) {
            SynExplainModeUtil.sendOpenExplainToSingleStu(mTaskId, stuId);
            //同步涂鸦
            sendExplainStrokesToStu(stuId);
        } else if (currentStatus == STATUS_STU_EXPLAIN) {
            SynExplainModeUtil.sendChangedExplainToSingleStu(mTaskId,
                    currentStuId, currentStuName, stuId);
            //同步涂鸦
            sendExplainStrokesToStu(stuId);
        }
    }


    private void sendExplainStrokesToStu(int stuId) {
        // Strokes are sent only when a layout, its handwriting view and a non-empty stroke string
        // all exist.
        if (mExplainTeaLayout != null) {
            SyncHandWritingView handWritingView = mExplainTeaLayout.getHandWritingView();
            if (handWritingView == null) {
                return;
            }
            String strokes = handWritingView.getStrokes();
            if (TextUtils.isEmpty(strokes)) {
                return;
            }
            ChannelPageInfoBean infoBean = new ChannelPageInfoBean(mTaskId, false, 0, strokes, 0, 0, false);
            SynChannelManager.getInstance().sendOnePageInfo(infoBean, stuId);
        }
    }


    public void restoreGeometryStrokes(String strokes) {
        // Ignored when there is no layout, for example after clear.
        if (mExplainTeaLayout != null) {
            RestoreStrokesManager.getInstance().restoreGeometryStrokes(mExplainTeaLayout.getHandWritingView(), strokes);
        }
    }

    public void restoreRealTimeStrokes(List<Ma> mas, float mHandWriteProportion) {
        if (mExplainTeaLayout != null) {
            RestoreStrokesManager.getInstance().restoreRealTimeStrokes(mas, mExplainTeaLayout.getHandWritingView(), mHandWriteProportion, true);
        }
    }

    public void clear() {
        // Does not detach the layout; closeExplain calls close first for that.
        currentStatus = STATUS_CLOSE;
        mOnRecoveryStuExplainListener = null;
        mExplainTeaLayout = null;
        mTaskId = null;
    }
}
