/*
 * Drives the teacher side of an explanation session from one lazily created shared instance. init
 * stores the task id and canvas size and subscribes to online counts. The public session methods
 * then move currentStatus among the four STATUS_ values, build or update an ExplainTeaLayout, and
 * push a SynChangedExplainBean to students through TutorTeaChannelSendManager. The last bean sent
 * is kept in mSynChangedExplainBean and reused, so recovery sends to a reconnecting student carry
 * the latest state. clear and clearData drop the session state, and clearAll undoes the listener
 * registration made by init.
 */
package com.xh.explain.tea.manager;

import com.xh.business_module.arouter.OnTutorTeaExplainListener;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.comm.bean.channel.Gs;
import com.xh.common.base.XHApplication;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.explain.bean.ExplainPageAllStrokesBean;
import com.xh.explain.bean.SynChangedExplainBean;
import com.xh.explain.tea.ui.ExplainTeaLayout;

public class ExplainTeaManager {
    private static ExplainTeaManager instance;
    private final String TAG = "ExplainTeaManager";
    private OnTutorTeaExplainListener mOnTutorTeaExplainListener;
    private ExplainTeaLayout mExplainTeaLayout;

    private ExplainTeaManager() {
    }

    /**
     * The null check outside the lock skips locking once the instance exists; the second check
     * inside stops two threads that both saw null from each creating an instance.
     */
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

    public static final int STATUS_CLOSE = 0;  //讲解没有打开
    public static final int STATUS_OPEN = 1;   //讲解已打开
    public static final int STATUS_STU_EXPLAIN = 2;   //学生讲解状态
    public static final int STATUS_TEA_EXPLAIN = 3;   //教师讲解状态


    /**
     * Starts as STATUS_CLOSE; closeExplain, hangUpExplain, recoveryStuExplain and the send and
     * restore methods return early while it is STATUS_CLOSE.
     */
    private int currentStatus = STATUS_CLOSE;
    /**
     * Last state sent to students. Later sends overwrite only some fields, so sizes or a student
     * name set earlier stay in it until clear or clearData sets it to null.
     */
    private SynChangedExplainBean mSynChangedExplainBean;
    /**
     * 0 means no student holds the pen; show, close and recoveryStuExplain reset it to 0, and
     * changedStuExplain reads it before overwriting.
     */
    private int currentStuId;
    private String currentStuName;
    private String mTaskId;
    /**
     * Written by mOnlineChangedListener on the main thread and read only by show(), so a layout
     * already on screen keeps the counts it was built with.
     */
    private int mTotalNum;
    private int mOnlineNum;


    private int mTeaRealWidth;
    private int mTeaRealHeight;

    /**
     * Must run before openExplain or startConversation, because show() builds the layout from the
     * width and height stored here; the online listener registered here stays until clearAll
     * removes it.
     */
    public void init(String taskId, int teaRealWidth, int teaRealHeight) {
        mTaskId = taskId;
        mTeaRealWidth = teaRealWidth;
        mTeaRealHeight = teaRealHeight;
        TutorTeaExplainIMManager.getInstance().init();
        HLog.d("xhhyj","ExplainTeaManager 添加监听");
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
    }

    /**
     * 开启讲解
     */
    public void openExplain(boolean... isShowSpeak) {
        currentStatus = STATUS_OPEN;
        show();
        if (null != mExplainTeaLayout) {
            // Only the first argument is read; with no argument the layout's speak setting is left
            // unchanged.
            if (isShowSpeak.length > 0) {
                mExplainTeaLayout.setIsShowSpeak(isShowSpeak[0]);
            }
            mExplainTeaLayout.showTeaSelfExplain();
        }
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", true);
        sendOpenExplainMsgToStu();

    }

    /**
     * Replaces any earlier bean with a fresh one, so no student id or name from a previous
     * conversation carries over. It reads the sizes from the layout, so it must run after show().
     */
    private void sendOpenExplainMsgToStu() {
        mSynChangedExplainBean = new SynChangedExplainBean();
        mSynChangedExplainBean.setTeaHeight(mExplainTeaLayout.getTeaRealHeight());
        mSynChangedExplainBean.setTeaWidth(mExplainTeaLayout.getTeaRealWidth());
        mSynChangedExplainBean.setExplainStatus(1);
        mSynChangedExplainBean.setStuId(0);
        mSynChangedExplainBean.setTaskId(mTaskId);
        TutorTeaChannelSendManager.sendExplainStatus(mSynChangedExplainBean);
    }

    /**
     * 开启单独学生通话讲解
     *
     * @param userId   学生ID
     * @param nickName 学生昵称
     */
    public void startConversation(int userId, String nickName) {
        // Any open state is torn down first so that show() below starts from a fresh layout.
        if (currentStatus != STATUS_CLOSE) {
            close();
        }
        show();
        // Assigned after show(), because show() resets currentStuId to 0.
        currentStuId = userId;
        currentStuName = nickName;
        currentStatus = STATUS_STU_EXPLAIN;
        HLog.d(TAG, "startConversation 的学生信息: stuId: " + currentStuId + " stuName: " + currentStuName);
        if (null != mExplainTeaLayout) {
            // Passes true, the same value changedStuExplain passes when no student held the pen
            // before.
            mExplainTeaLayout.showStuExplain(nickName, true);
            ClassRoomConfig.getInstance().setCalling(true);
        }
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", true);
        sendStartConversationToStu(userId, nickName);
    }

    /**
     * Reuses the stored bean if there is one and overwrites its status, start time, sizes, student
     * and task id. It reads the layout built by show(), so it runs only after show().
     */
    private void sendStartConversationToStu(int userId, String nickName) {
        if (null == mSynChangedExplainBean) {
            mSynChangedExplainBean = new SynChangedExplainBean();
        }
        mSynChangedExplainBean.setExplainStatus(6);
        mSynChangedExplainBean.setStartTime(mExplainTeaLayout.getStuExplainTime());
        mSynChangedExplainBean.setTeaHeight(mExplainTeaLayout.getTeaRealHeight());
        mSynChangedExplainBean.setTeaWidth(mExplainTeaLayout.getTeaRealWidth());
        mSynChangedExplainBean.setStuId(userId);
        mSynChangedExplainBean.setStuName(nickName);
        mSynChangedExplainBean.setTaskId(mTaskId);
        TutorTeaChannelSendManager.sendExplainStatus(mSynChangedExplainBean);
    }

    /**
     * Only the argument count is checked, so passing false still marks a real close and hides the
     * head bar. The final clear() drops the task id and listener, so init and
     * addTeaExplainListener are needed again before the next session.
     */
    public void closeExplain(boolean... isRealClose) {
        if (currentStatus == STATUS_CLOSE) {
            HLog.d(TAG, "讲解已关闭");
            return;
        }
        currentStatus = STATUS_CLOSE;
        HLog.d(TAG, "关闭讲解");
        close();
        SynChangedExplainBean bean = new SynChangedExplainBean();
        if (isRealClose.length > 0) {
            bean.setRealCloseExplain(true);
            ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", false);
        }
        ClassRoomConfig.getInstance().setCalling(false);

        //发送关闭讲解的消息
        bean.setExplainStatus(0);
        TutorTeaChannelSendManager.sendStopExplain(bean);
        clear();
    }

    /**
     * Unlike closeExplain, this always marks a real close, leaves the head bar as it is, and does
     * not call clear(). The bean, listener and task id therefore survive.
     */
    public void hangUpExplain() {
        if (currentStatus == STATUS_CLOSE) {
            HLog.d(TAG, "讲解已关闭");
            return;
        }
        currentStatus = STATUS_CLOSE;
        HLog.d(TAG, "关闭讲解");
        close();
        ClassRoomConfig.getInstance().setCalling(false);

        //发送关闭讲解的消息
        SynChangedExplainBean bean = new SynChangedExplainBean();
        bean.setRealCloseExplain(true);
        bean.setExplainStatus(0);
        TutorTeaChannelSendManager.sendStopExplain(bean);
    }

    /**
     * 改变学生讲解
     *
     * @param userId   学生ID
     * @param nickName 学生的昵称
     */
    public void changedStuExplain(int userId, String nickName) {
        // Read before currentStuId is overwritten. From teacher-only mode (id 0) to student 12 it
        // is true; from student 12 to student 15 it is false.
        boolean isNoStuBefore = currentStuId == 0;
        currentStuId = userId;
        currentStuName = nickName;
        currentStatus = STATUS_STU_EXPLAIN;
        HLog.d(TAG, "换笔的学生信息: stuId: " + currentStuId + " stuName: " + currentStuName);
        if (null != mExplainTeaLayout) {
            mExplainTeaLayout.showStuExplain(nickName, isNoStuBefore);
        }

        if (null == mSynChangedExplainBean) {
            mSynChangedExplainBean = new SynChangedExplainBean();
        }
        ClassRoomConfig.getInstance().setCalling(true);
        //发送改变讲解的广播
        mSynChangedExplainBean.setExplainStatus(2);
        // Uses the current time only when no layout exists.
        mSynChangedExplainBean.setStartTime(mExplainTeaLayout != null ? mExplainTeaLayout.getStuExplainTime() : System.currentTimeMillis());
        mSynChangedExplainBean.setStuId(userId);
        mSynChangedExplainBean.setStuName(nickName);
        mSynChangedExplainBean.setTaskId("");
        TutorTeaChannelSendManager.sendExplainStatus(mSynChangedExplainBean);
    }

    public void recoveryStuExplain(boolean... isShowSpeak) {
        // Only acts while a student holds the pen in an open session; it then gives control back
        // to the teacher by clearing the id and entering STATUS_TEA_EXPLAIN.
        if (currentStuId == 0 || currentStatus == STATUS_CLOSE) {
            HLog.d(TAG, "currentStuId： " + currentStuId + " currentStatus： " + currentStatus);
            return;
        }
        HLog.d(TAG, "回收学生的手写笔和通话权限 currentStuId： " + currentStuId);
        currentStuId = 0;
        currentStatus = STATUS_TEA_EXPLAIN;
        if (null != mExplainTeaLayout) {
            if (isShowSpeak.length > 0) {
                mExplainTeaLayout.setIsShowSpeak(isShowSpeak[0]);
            }
            mExplainTeaLayout.showTeaSelfExplain();
        }

        //发送取消讲解的广播
        if (null == mSynChangedExplainBean) {
            mSynChangedExplainBean = new SynChangedExplainBean();
        }
        ClassRoomConfig.getInstance().setCalling(false);
        // Only the status and task id change here; the student fields from the last student
        // message stay in the reused bean.
        mSynChangedExplainBean.setExplainStatus(3);
        mSynChangedExplainBean.setTaskId(mTaskId);
        TutorTeaChannelSendManager.sendExplainStatus(mSynChangedExplainBean);
    }

    public void addTeaExplainListener(OnTutorTeaExplainListener onTutorTeaExplainListener) {
        mOnTutorTeaExplainListener = onTutorTeaExplainListener;
    }

    /**
     * 切换快写的颜色
     *
     * @param isTransparent 是否透明
     */
    public void quickWriteSwitchColor(boolean isTransparent) {
        if (null != mExplainTeaLayout) {
            mExplainTeaLayout.setQuickWriteSwitchColor(isTransparent);
        }
    }


    /**
     * Creates a new layout on every call, using the size from init and the latest online counts,
     * then hands it the listener stored at that moment.
     */
    private void show() {
        HLog.d(TAG, "开讲解");
        currentStuId = 0;
        TutorTeaExplainIMManager.getInstance().init();
        mExplainTeaLayout = new ExplainTeaLayout(mTeaRealWidth, mTeaRealHeight);
        mExplainTeaLayout.addTeaExplainListener(mOnTutorTeaExplainListener);
        mExplainTeaLayout.show(mOnlineNum, mTotalNum);
    }

    /**
     * Detaches the listener before stopping the layout; the layout reference itself is kept until
     * clear or clearData.
     */
    private void close() {
        HLog.d(TAG, "关闭讲解");
        currentStuId = 0;
        if (null != mExplainTeaLayout) {
            mExplainTeaLayout.addTeaExplainListener(null);
            mExplainTeaLayout.stopExplain(true);
        }
    }

    /**
     * Clears the teacher strokes (true), then the student strokes (false), whatever the current
     * status.
     */
    public void clearTeaStrokes() {
        HLog.d(TAG, "清除讲解 笔记");
        clearAllStrokes(true);
        clearAllStrokes(false);
    }

    public void clear() {
        HLog.d(TAG, "讲解 clear");
        TutorTeaExplainIMManager.getInstance().clearAll();
        ClassRoomConfig.getInstance().setCalling(false);
        currentStatus = STATUS_CLOSE;
        mSynChangedExplainBean = null;
        mOnTutorTeaExplainListener = null;
        mExplainTeaLayout = null;
        currentStuId = 0;
        mTaskId = null;
    }

    /**
     * Same resets as clear() except that TutorTeaExplainIMManager is not cleared.
     */
    public void clearData() {
        HLog.d(TAG, "讲解 clearData");
        ClassRoomConfig.getInstance().setCalling(false);
        currentStatus = STATUS_CLOSE;
        mSynChangedExplainBean = null;
        mOnTutorTeaExplainListener = null;
        mExplainTeaLayout = null;
        currentStuId = 0;
        mTaskId = null;
    }

    /**
     * Counterpart of init: removes the listener registered there, so further count changes no
     * longer update mTotalNum and mOnlineNum.
     */
    public void clearAll() {
        TutorTeaExplainIMManager.getInstance().clearAll();
        HLog.d("xhhyj","ExplainTeaManager 移除监听");
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
    }

    /**
     * 发送同步讲解的广播，
     * 仅在当前状态是关闭状态时发送
     */
    public void sendSynExplainToAll() {
        // Sends the same status value that closeExplain sends, but through the status message type
        // rather than the stop message.
        if (currentStatus == STATUS_CLOSE) {
            SynChangedExplainBean bean = new SynChangedExplainBean();
            bean.setExplainStatus(0);
            TutorTeaChannelSendManager.sendExplainStatus(bean);
        }
    }

    /**
     * 发送全部的数据发送给学生
     *
     * @param stuId 学生ID
     */
    public void sendAllInfoToStu(String stuId) {
        // Brings one student up to date: the stored bean is resent with its call duration
        // refreshed, then the teacher strokes and student strokes held by the layout.
        if (currentStatus == STATUS_CLOSE) return;
        if (null != mSynChangedExplainBean) {
            mSynChangedExplainBean.updateCallDuration();
            TutorTeaChannelSendManager.sendRecoverToStu(mSynChangedExplainBean, stuId);
        }

        if (null != mExplainTeaLayout) {
            ExplainPageAllStrokesBean allStrokesBean = mExplainTeaLayout.getAllStrokes();
            TutorTeaChannelSendManager.sendTeaAllStokes(allStrokesBean.getTeaAllStrokesBean(), stuId);
            TutorTeaChannelSendManager.sendStuAllStokes(allStrokesBean.getStuAllStrokesBean(), stuId);
        }
    }

    /**
     * 发送所有的笔迹发送给学生
     * 单独学生亮屏 发送笔记
     *
     * @param stuId 学生ID
     */
    public void sendAllStrokesToStu(int stuId) {
        // Same stroke resend as in sendAllInfoToStu but without the state bean; the int id is
        // turned into the string form the sender expects.
        HLog.d(TAG, "学生亮屏发送笔记: stuId: " + stuId + " currentStatus:  " + currentStatus);
        if (currentStatus == STATUS_CLOSE) return;
        if (null != mExplainTeaLayout) {
            ExplainPageAllStrokesBean allStrokesBean = mExplainTeaLayout.getAllStrokes();
            TutorTeaChannelSendManager.sendTeaAllStokes(allStrokesBean.getTeaAllStrokesBean(), String.valueOf(stuId));
            TutorTeaChannelSendManager.sendStuAllStokes(allStrokesBean.getStuAllStrokesBean(), String.valueOf(stuId));
        }
    }

    /**
     * 恢复学生的实时笔
     */
    public void restoreRealTimeStrokes(ChannelStokesBean channelStokesBean) {
        if (currentStatus == STATUS_CLOSE) return;
        if (null != mExplainTeaLayout) {
            mExplainTeaLayout.restoreStuRealTimeStrokes(channelStokesBean);
        }
    }

    public void restoreGeometryStrokes(Gs shapeInfo) {
        if (currentStatus == STATUS_CLOSE) return;
        if (null != mExplainTeaLayout) {
            mExplainTeaLayout.restoreStuGeometryStrokes(shapeInfo);
        }
    }

    /**
     * Clears only student strokes and only in an open session; the boolean overload below ignores
     * the status.
     */
    public void clearAllStrokes() {
        if (currentStatus == STATUS_CLOSE) return;
        if (null != mExplainTeaLayout) {
            mExplainTeaLayout.clearStuStokes();
        }
    }

    public void clearAllStrokes(boolean isTea) {
        if (null != mExplainTeaLayout) {
            mExplainTeaLayout.clearAllStokes(isTea);
        }
    }


    /**
     * Updates where either list is null are ignored. The counts are written inside a post to the
     * main handler, so they change on the main thread, where show() reads them.
     */
    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = (online, allStus) -> {
        if (online != null && allStus != null) {
            XHApplication.mMainHandler.post(() -> {
                mTotalNum = allStus.size();
                mOnlineNum = online.size();
            });
        }
    };
}
