/*
 * A process-wide singleton that links the class sync state to the teacher's audio-answer panel.
 * init registers a sync listener, and each sync change recomputes whether the entry button shows
 * and pushes that to the registered listener; losing sync ends and drops the panel helper. start
 * opens the panel on the top activity, creating the helper on first use, and message and timer
 * calls reach it on the main thread. clearAll unregisters and resets everything, so init must run
 * again before sync changes are seen.
 */
package com.xh.business_module.yinda;

import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.synchronous.bean.RecoveryVoiceAnswerBean;
import com.xh.business_module.yinda.tea.view.YinDaStudentsViewAssist;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.communits.RoleJudgmentHelper;

/**
 * @desc 音答管理类
 */
public class YinDaManager {

    /**
     * Declared volatile so the double-checked lock in getInstance never hands another thread a
     * partly built object.
     */
    private static volatile YinDaManager instance;
    private YinDaManager(){}

    public static YinDaManager getInstance(){
        if (null == instance){
            synchronized (YinDaManager.class){
                if (null == instance){
                    instance = new YinDaManager();
                }
            }
        }
        return instance;
    }

    private YinDaStudentsViewAssist mTeacherAssist;
    private boolean isShowBtn;

    public boolean isShowBtn() {
        return isShowBtn;
    }

    public void init(){
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mSyncStatusListener);
    }

    private OnSyncStatusHelper.OnSyncStatusListener mSyncStatusListener = new  OnSyncStatusHelper.OnSyncStatusListener(){
        @Override
        public void isSync(boolean isSync) {
            doShowBtn(isSync);
            // Losing sync tears down the panel helper, so the next start builds a fresh one.
            if (!isSync){
                if (mTeacherAssist != null) {
                    mTeacherAssist.endSyn();
                    mTeacherAssist = null;
                }
            }
        }
    };

    public void doShowBtn(boolean isSync){
        // The smart-class app with sync on still yields false; only a synced app that is not the
        // smart-class app shows the button.
        isShowBtn = !RoleJudgmentHelper.getInstance().isSmartClassApp() && isSync;
        if (onYinDaListener != null){
            onYinDaListener.isShowBtn(isShowBtn);
        }
    }

    /**
     * onMsg
     * @param msg 异步消息
     */
    public void onMsg(SocketMessage msg){
        ViewHandler.runOnMain(() -> {
            // The null check runs inside the posted task, so a helper cleared between posting and
            // running is skipped.
            if (mTeacherAssist != null) {
                mTeacherAssist.onMsg(msg);
            }
        });
    }

    /**
     * 倒计时移除
     */
    public void removeTimer(){
        ViewHandler.runOnMain(()->{
            if (mTeacherAssist != null){
                mTeacherAssist.removeTimer();
            }
        });
    }

    public boolean isYinDaViewInited(){
        return mTeacherAssist != null;
    }

    public void start(){
        // The start listener is told before the panel helper is created or shown.
        if (onStartListener != null){
            onStartListener.onStart();
        }
        if (mTeacherAssist == null){
            mTeacherAssist = new YinDaStudentsViewAssist();
        }
        mTeacherAssist.show(ContextMessage.getTopActivity());
    }

    /**
     * clearAll
     * 清除所有信息
     */
    public void clearAll(){
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mSyncStatusListener);
        isShowBtn = false;
        onYinDaListener = null;
        onStartListener = null;
        mTeacherAssist = null;
    }

    /**
     * 获取学生作答状态
     * @param stuId 学生ID
     * @return status
     */
    public int getStuStatus(int stuId){
        return mTeacherAssist.getStuStatus(stuId);
    }

    /**
     * @param stuId 学生ID
     * 恢复某个学生的数据
     */
    public RecoveryVoiceAnswerBean recovery(int stuId) {
        // Null when no panel helper exists yet or it was dropped after sync loss or clearAll.
        return mTeacherAssist != null?mTeacherAssist.recovery(stuId):null;
    }


    private OnYinDaListener onYinDaListener;
    private OnStartListener onStartListener;
    public interface OnYinDaListener{
        void isShowBtn(boolean isShow);
    }
    public interface OnStartListener{
        void onStart();
    }
    public void setOnYinDaListener(OnYinDaListener listener){
        onYinDaListener = listener;
        // The current button state is pushed at once, so a listener set after the last sync change
        // still starts with the right state.
        if (onYinDaListener != null){
            onYinDaListener.isShowBtn(isShowBtn);
        }
    }

    public void clearOnYinDaListener(){
        onYinDaListener = null;
    }

    public void setOnStartListener(OnStartListener listener){
        onStartListener = listener;
    }
    public void clearOnStartListener(){
        onStartListener = null;
    }
}
