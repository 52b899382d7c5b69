/*
 * Drives the teacher side of hand raising. Socket messages add or remove students in a
 * TeaHandsUpLayout list, tapping a student starts a call through the explanation interface, and a
 * hangup or the student going offline returns to the closed state. init resets the state and
 * registers the three listeners, and clear tears down the call and layout before detaching
 * listeners. currentStatus and currentExplainStu are shared by the click handler, the socket
 * handler and the online-statistics callback. The socket and online callbacks switch to the main
 * thread before touching that state. Every close notifies CallExplainHelper listeners and the
 * single hands-up state listener.
 */
package com.xh.handsup.tea.manager;

import android.util.Log;

import com.xh.business_module.arouter.ITutorHandUpManager;
import com.xh.business_module.arouter.OnTutorTeaExplainListener;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.customview.SynPermissionMenu;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.socketmsg.MessageHandleForWwzHelper;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.XHApplication;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewUtils;
import com.xh.handsup.bean.TutorStuHandsUpBean;
import com.xh.handsup.tea.ui.TeaHandsUpLayout;
import com.xh.signtip.SignTeaVoiceManager;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 老师端 处理客户端
 */

public class TutorTeaHandsUpManager {
    private static TutorTeaHandsUpManager instance;
    /**
     * Null until the first accepted hand-raise message builds it; closeHandsUp hides and drops it,
     * so the next hand raise creates a new one.
     */
    private TeaHandsUpLayout mTeaHandsUpListLayout;

    /**
     * @param STATUS_CLOSE_EXPLAIN 0 默认状态，关闭辅导状态
     * @param STATUS_OPEN_EXPLAIN  1 开启辅导状态
     * @param currentStatus        当前辅导状态
     */
    private final int STATUS_CLOSE_EXPLAIN = 0;
    private final int STATUS_OPEN_EXPLAIN = 1;
    private final String TAG = "TutorTeaHandsUpManager";


    /**
     * Only startExplain sets OPEN, while init, closeHandsUp and closeExplain reset it to CLOSE;
     * the pause/play listener and checkExplainStatus act only while a call is open.
     */
    private int currentStatus = STATUS_CLOSE_EXPLAIN;

    /**
     * Set when the teacher taps an online student and cleared by changedCourse and
     * recoverStuExplain; while it is set, each online update checks this student and ends the call
     * if they are missing.
     */
    private TutorStuHandsUpBean currentExplainStu;
    /**
     * Stored by init and only written to logs here.
     */
    private String mTaskId;
    /**
     * 监视回调
     */
    private ITutorHandUpManager.OnHandsUpStateListener mOnHandsUpStateListener;

    private TutorTeaHandsUpManager() {

    }

    public static TutorTeaHandsUpManager getInstance() {
        if (instance == null) {
            synchronized (TutorTeaHandsUpManager.class) {
                if (instance == null) {
                    instance = new TutorTeaHandsUpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查举手权限是否关闭
     *
     * @return true 无权限（已关闭）
     * false 有权限
     */
    private boolean checkCloseHandsUpPermission() {
        SynPermissionBean permission = SynPermissionMenu.getInstance().getPermission(1);
        // A missing permission entry counts as closed, so hand-raise messages are ignored until
        // the permission exists and is on.
        if (permission == null) return true;
        return !permission.isOn();
    }

    public void init(String taskId) {
        mTaskId = taskId;
        // Resets to the closed state before registering listeners, so a status left OPEN by a
        // previous task does not carry over.
        currentStatus = STATUS_CLOSE_EXPLAIN;
        ContextMessage.addMessageListener(mIMessageListener);
        HLog.d("xhhyj", "TutorTeaHandsUpManager 添加监听");
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
        MessageHandleForWwzHelper.getInstance().addOnMessageHandlerListener(mOnMessageHandlerListener);
    }

    /**
     * 切换课程时清除当前讲解学生
     */
    public void changedCourse() {
        HLog.d(TAG, "changedCourse");
        // Only the student is dropped; currentStatus and the layout stay as they are, so an open
        // call is not closed here.
        currentExplainStu = null;
    }

    /**
     * 关闭举手功能并隐藏举手列表
     */
    public void closeHandsUp() {
        // The status is reset before the explanation implementation is asked to clear, then the
        // layout is hidden and dropped so the next hand raise rebuilds it through initLayout.
        currentStatus = STATUS_CLOSE_EXPLAIN;
        if (TutorHandsupExplainManager.getInstance().getiTutorHandsupExplainManagerInterface() != null) {
            TutorHandsupExplainManager.getInstance().getiTutorHandsupExplainManagerInterface().teaClear();
        }
        if (mTeaHandsUpListLayout != null) {
            mTeaHandsUpListLayout.hide();
        }
        mTeaHandsUpListLayout = null;
    }


    /**
     * 清除所有数据
     */
    public void clear() {
        // Runs closeHandsUp first, so the call and layout are torn down before the listeners are
        // detached.
        closeHandsUp();
        ContextMessage.addMessageListener(mIMessageListener);
        HLog.d("xhhyj", "TutorTeaHandsUpManager 移除监听");
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
        MessageHandleForWwzHelper.getInstance().removeOnMessageHandlerListener(mOnMessageHandlerListener);
    }

    private ContextMessage.IMessageListener mIMessageListener = (action, object) -> {
        if (!"action_tea_start_player_syn".equals(action) && "SHOW_OR_HIDE_SYN_HEAD_BAR".equals(action)) {
            // For this action the payload must be a Boolean, or the cast throws.
            boolean show = (boolean) object;
            HLog.d(TAG, "课件暂停／播放状态: show :  " + show + " mTeaHandsUpListLayout: " + mTeaHandsUpListLayout);
            if (mTeaHandsUpListLayout != null && STATUS_OPEN_EXPLAIN == currentStatus) {
                // The call panel is shown when the head bar is hidden and hidden when it is shown,
                // and only while a call is open.
                mTeaHandsUpListLayout.showOrHideCallLayout(!show);
            }
        }
    };

    /**
     * 监视状态回调
     *
     * @param onHandsUpStateListener
     */
    public void addOnHandsUpStateListener(ITutorHandUpManager.OnHandsUpStateListener onHandsUpStateListener) {
        // Only one listener is kept: a second call replaces the first, and passing null turns the
        // notifications off.
        this.mOnHandsUpStateListener = onHandsUpStateListener;
    }

    /**
     * 这里老师接收到学生个人统计数据
     */
    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = (online, allStus) -> {
        if (online != null && allStus != null) {
            // Counts are taken on the main thread; for example 30 students with 28 online gives
            // changedPersonStatistics(online, 28, 30).
            XHApplication.mMainHandler.post(() -> {
                int allStuNum = allStus.size();
                int onlineNum = online.size();
                changedPersonStatistics(online, onlineNum, allStuNum);
            });
        }
    };
    /**
     * 监听学生举手/撤销举手消息
     */
    private MessageHandleForWwzHelper.OnMessageHandlerListener mOnMessageHandlerListener = new MessageHandleForWwzHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(final SocketMessage socketMessage) {
            // A one-element array lets the Runnable set the result from inside the anonymous
            // class; the returned value is what it holds once runOnMain returns, so it is true
            // only if the Runnable has already run by then.
            boolean[] isConsume = new boolean[]{false};
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    int code = socketMessage.getType();
                    //这里老师端收到学生举手的响应
                    if (619 == code) {
                        isConsume[0] = true;
                        // Both handled codes count as consumed even when the permission is closed
                        // and the message is then ignored.
                        if (checkCloseHandsUpPermission()) {
                            HLog.d(TAG, "忽略 msg :" + socketMessage.getData());
                            return;
                        }
                        HLog.d(TAG, "收到学生举手消息： " + socketMessage.getData() + " 当前任务taskId: " + mTaskId);
                        TutorStuHandsUpBean stuHandsUpBean = GsonUtil.fromJson(TutorStuHandsUpBean.class, socketMessage.getData());
                        // Data that does not parse into a TutorStuHandsUpBean yields null and the
                        // message is dropped.
                        if (stuHandsUpBean == null) {
                            return;
                        }
                        // A missing or hidden layout is replaced by a new one from initLayout
                        // before the student is added, so addCallStuInfo always has a layout.
                        if (mTeaHandsUpListLayout == null || !mTeaHandsUpListLayout.getVisible()) {
                            initLayout();
                        }
                        mTeaHandsUpListLayout.addCallStuInfo(stuHandsUpBean);
                    } else if (620 == code) {
                        isConsume[0] = true;
                        if (checkCloseHandsUpPermission()) {
                            HLog.d(TAG, "忽略 msg :" + socketMessage.getData());
                            return;
                        }
                        //老师端-学生撤销举手消息
                        try {
                            HLog.d(TAG, "学生撤销举手:" + socketMessage.getData());
                            TutorStuHandsUpBean stuHandsUpBean = GsonUtil.fromJson(TutorStuHandsUpBean.class, socketMessage.getData());
                            if (stuHandsUpBean == null) {
                                return;
                            }
                            // A withdrawal that arrives before any list exists has nothing to
                            // remove.
                            if (mTeaHandsUpListLayout == null) {
                                return;
                            }
                            mTeaHandsUpListLayout.removeCallStu(stuHandsUpBean.getStuId());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
            });
            return isConsume[0];
        }
    };

    //TODO 提供初始化同步
    public void syncInit() {

    }

    /**
     * 初始化布局并监听点击结果
     */
    private void initLayout() {
        // Each call builds and shows a new layout and attaches the click handler; any earlier
        // instance held in the field is replaced.
        mTeaHandsUpListLayout = new TeaHandsUpLayout();
        mTeaHandsUpListLayout.show();
        mTeaHandsUpListLayout.setOnCallStuListener(handsUpBean -> {
            //点击学生item
            //1.校验学生是否在线
            if (!PersonStatisticsHelper.getInstance().checkUserOnLine(handsUpBean.getStuId())) {
                ToastUtils.showShort("该生已离线");
                HLog.d(TAG, "该生已离线 stuId: " + handsUpBean.getStuId());
                return;
            }
            //2.记录当前讲解学生
            currentExplainStu = handsUpBean;
            HLog.d(TAG, "点击 举手学生 currentExplainStu： " + currentExplainStu.toString() + " mOnHandsUpStateListener " + (mOnHandsUpStateListener == null));
            //这里通知外部通话是否开启
            CallExplainHelper.getInstance().doCallExplainStatus(true);

            startExplain();
        });
    }

    /**
     * 老师开启辅导（拨打）
     */
    private void startExplain() {
        // The status goes OPEN first, so the pause/play listener and checkExplainStatus see the
        // call as active even when no explanation implementation is set.
        currentStatus = STATUS_OPEN_EXPLAIN;
        if (mOnHandsUpStateListener != null) {
            // State 2 with the student's progress marks the start of a call; closeExplain sends
            // state 1 with progress 0.
            mOnHandsUpStateListener.handsUpState(2, currentExplainStu.getStuCurrentProgress(), false);
        }
        if (TutorHandsupExplainManager.getInstance().getiTutorHandsupExplainManagerInterface() != null) {
            // The hangup listener is attached before the conversation starts, so an onStopCall
            // during or after the start reaches recoverStuExplain.
            TutorHandsupExplainManager.getInstance().getiTutorHandsupExplainManagerInterface().addTeaExplainListener(mOnTutorTeaExplainListener);
            TutorHandsupExplainManager.getInstance().getiTutorHandsupExplainManagerInterface().teaStartConversation(currentExplainStu.getStuId(), currentExplainStu.getStuName());
        }
        // Voice is started only when it is off and isLianYunKeApp is true; otherwise the current
        // voice state is left alone.
        if (!SignTeaVoiceManager.getInstance().isVoiceOpen()) {
            if (RoleJudgmentHelper.getInstance().isLianYunKeApp()) {
                HLog.d(TAG, "举手接通主动开启声音！");
                SignTeaVoiceManager.getInstance().startVoice();
            }
        }
    }

    /**
     * 关闭讲解
     *
     * @param isStopLiveChat 是否终止直播时长
     */
    private void closeExplain(boolean isStopLiveChat) {
        //关闭通话
        CallExplainHelper.getInstance().doCallExplainStatus(false);
        // CallExplainHelper listeners are told the call closed before the status flag drops to
        // CLOSE.
        currentStatus = STATUS_CLOSE_EXPLAIN;
        HLog.d(TAG, "关闭举手通话 isStopLiveChat: " + isStopLiveChat);
        if (TutorHandsupExplainManager.getInstance().getiTutorHandsupExplainManagerInterface() != null) {
            TutorHandsupExplainManager.getInstance().getiTutorHandsupExplainManagerInterface().addTeaExplainListener(null);
            TutorHandsupExplainManager.getInstance().getiTutorHandsupExplainManagerInterface().teaCloseExplain(true);
        }
        if (mOnHandsUpStateListener != null) {
            // isStopLiveChat is passed through unchanged; hangups and dropouts send true.
            mOnHandsUpStateListener.handsUpState(1, 0, isStopLiveChat);
        }
    }

    /**
     * 正在辅导时恢复为关闭辅导状态
     *
     * @param isStopLiveChat 是否终止直播时长
     */
    public void checkExplainStatus(boolean isStopLiveChat) {
        // Any status other than CLOSE goes through recoverStuExplain, which removes the student
        // from the list as well as closing the call.
        if (currentStatus != STATUS_CLOSE_EXPLAIN) {
            recoverStuExplain(isStopLiveChat);
        }
    }

    private void changedPersonStatistics(CopyOnWriteArrayList<Integer> online, int onlineNum, int allStuNum) {
        Log.d(TAG, "总人数: " + allStuNum + " 同步上线人数: " + onlineNum);
        if (currentExplainStu == null) {
            return;
        }
        // For current student 12 and online [5, 12] the check passes and nothing happens; with
        // online [5] the call is closed.
        int stuId = currentExplainStu.getStuId();
        if (checkStuOnlineStatus(online, stuId)) {
            return;
        }
        // Student id 0 is treated as no student, so the call stays open even when 0 is absent from
        // the online list.
        if (stuId != 0) {
            //查找掉线学生姓名并提示
            ArrayList<ClassRoomStuListBean> list = RelationManager.getInstance().getAllStudentClassItems();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ClassRoomStuListBean studentClassItem = list.get(i);
                    // Each matching roster entry produces a toast; a missing or empty roster only
                    // skips the toast, and the call is still closed.
                    if (studentClassItem.getStuUserId() == (stuId)) {
                        HLog.d(TAG, "学生掉线stuId： " + stuId);
                        ToastUtils.showShort(studentClassItem.getStuName() + "连接断开中...");
                    }
                }
            }
            HLog.d(TAG, "学生通话过程中掉线，关闭通话");
            recoverStuExplain(true);
        }

    }

    /**
     * 是否 在线统计人数
     *
     * @param stuId
     * @return true 在线
     * false 不在线
     */
    private boolean checkStuOnlineStatus(CopyOnWriteArrayList<Integer> online, int stuId) {
        if (online == null) {
            return false;
        }
        // contains uses Integer.equals on the boxed stuId, so ids are compared by value.
        return online.contains(stuId);
    }

    /**
     * 恢复回默认/关闭辅导状态
     *
     * @param isStopLiveChat 是否结束直播时长
     */
    private void recoverStuExplain(boolean isStopLiveChat) {
        // The student is removed from the hands-up list before currentExplainStu is cleared and
        // the call is closed; with no current student only the close runs.
        if (currentExplainStu != null) {
            int stuId = currentExplainStu.getStuId();
            HLog.d(TAG, "挂断或者通话中掉线 stuId: " + stuId);
            removeStu(stuId);
        }
        currentExplainStu = null;
        closeExplain(isStopLiveChat);
    }

    /**
     * 从举手列表中移除学生
     *
     * @param stuId
     */
    private void removeStu(int stuId) {
        if (mTeaHandsUpListLayout != null) {
            mTeaHandsUpListLayout.removeCallStu(stuId);
        }
    }

    private OnTutorTeaExplainListener mOnTutorTeaExplainListener = new OnTutorTeaExplainListener() {
        @Override
        public void onStartStuExplain() {

        }

        @Override
        public void onStopCall() {
            // A teacher hangup is handled like a dropout and stops live-chat time.
            HLog.d(TAG, "老师挂断");
            //老师挂断了，重置状态
            recoverStuExplain(true);
        }
    };
}
