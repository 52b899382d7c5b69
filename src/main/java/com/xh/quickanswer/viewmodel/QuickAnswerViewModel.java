/*
 * Sends a student's quick answer and fetches a quick answer's current state, picking the playback
 * task variants when the foreground activity is SynStuPlayerActivity. init caches the user id,
 * user name and classroom id that sendQuick passes to the tasks, and clearAll resets them, so init
 * must run again before sending. Task results come back through doSendQuick and doGetQuick, which
 * forward them to the listeners kept in OnSendQuickHelper and OnGetQuickHelper. After a successful
 * send, a delayed check refetches the quick answer when the user's own answer is not yet in it.
 */
package com.xh.quickanswer.viewmodel;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.Log;
import com.xh.business_module.synplayer.stu.SynStuPlayerActivity;
import com.xh.business_module.synplayer.stu.quickanswer.QuickAnswerRequestEvent;
import com.xh.common.base.AppManager;
import com.xh.common.util.Utils;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.viewmodel.lister.OnGetQuickHelper;
import com.xh.quickanswer.viewmodel.lister.OnSendQuickHelper;
import com.xh.quickanswer.viewmodel.task.GetQuickTask;
import com.xh.quickanswer.viewmodel.task.PlayerGetQuickTask;
import com.xh.quickanswer.viewmodel.task.PlayerSendQuickTask;
import com.xh.quickanswer.viewmodel.task.SendQuickTask;
import com.xh.quickanswer.viewmodel.utils.QuickAnswerUtil;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

public class QuickAnswerViewModel {
    private static volatile QuickAnswerViewModel instance;

    public static QuickAnswerViewModel getInstance() {
        if (instance == null) {
            synchronized (QuickAnswerViewModel.class) {
                if (instance == null) {
                    instance = new QuickAnswerViewModel();
                }
            }
        }
        return instance;
    }

    private QuickAnswerViewModel() {
    }

    /**
     * Filled by init; they stay 0 and null when no user is stored, and clearAll sets them back to
     * those values.
     */
    private long userId;
    private String userName;
    private String classroomId;

    public void init() {
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        if (user != null) {
            userId = user.getUserId();
            userName = user.getUsername();
        }
        // Read even when no user is found, so the classroom id can be set while the user fields
        // stay empty.
        classroomId = StudentClassRoomConfig.getInstance().getClassRoomId();
    }

    private boolean isPlayerQuick() {
        // Decided on every call, so the same method can take the playback or the normal task route
        // depending on the screen currently shown.
        return AppManager.getAppManager().currentActivity() instanceof SynStuPlayerActivity;
    }

    private String getTaskId() {
        // The task id is whatever the event carries after the current activity's onMsgEvent
        // returns; only the playback routes use it.
        QuickAnswerRequestEvent quickAnswerRequestEvent = new QuickAnswerRequestEvent();
        AppManager.getAppManager().currentActivity().onMsgEvent("QuickAnswerRequestEvent", quickAnswerRequestEvent);
        return quickAnswerRequestEvent.getTaskId();
    }

    /**
     * 发送快问
     *
     * @param answerContent
     * @param quickAnswer
     */
    public void sendQuick(String answerContent, QuickAnswer quickAnswer) {
        // The classroom id comes from the cache set by init, whereas getQuick takes it from the
        // QuickAnswer passed in.
        if (isPlayerQuick()) {
            PlayerSendQuickTask.sendQuickAnswer(
                    classroomId,
                    quickAnswer.getDesktopId(),
                    getTaskId(),
                    quickAnswer.getQuickAnswerId(),
                    userId,
                    userName,
                    answerContent,
                    (isSuccess, errorMsg) -> doSendQuick(isSuccess, errorMsg, quickAnswer));
        } else {
            SendQuickTask.sendQuickAnswer(
                    classroomId,
                    quickAnswer.getDesktopId(),
                    quickAnswer.getQuickAnswerId(),
                    userId,
                    userName,
                    answerContent,
                    (isSuccess, errorMsg) -> doSendQuick(isSuccess, errorMsg, quickAnswer));
        }


    }

    /**
     * 获取快问
     *
     * @param quickAnswer
     */
    public void getQuick(QuickAnswer quickAnswer) {
        Log.d("getQuick", "quickAnswer:" + quickAnswer.toString());
        // The playback route differs only in also passing the task id; both routes report through
        // doGetQuick.
        if (isPlayerQuick()) {
            //从回放进入快问
            PlayerGetQuickTask.getQuickAnswer(
                    quickAnswer.getClassroomId(),
                    quickAnswer.getDesktopId(),
                    getTaskId(),
                    quickAnswer.getQuickAnswerId(),
                    (isSuccess, errorMsg, quickAnswer1) -> doGetQuick(isSuccess, errorMsg, quickAnswer1));
        } else {
            //不是从回放调用快问
            GetQuickTask.getQuickAnswer(
                    quickAnswer.getClassroomId(),
                    quickAnswer.getDesktopId(),
                    quickAnswer.getQuickAnswerId(),
                    (isSuccess, errorMsg, quickAnswer1) -> doGetQuick(isSuccess, errorMsg, quickAnswer1));
        }

    }

    public long getUserId() {
        return userId;
    }

    public void clearAll() {
        // Listeners are dropped along with the cached user, so after this, sends use user id 0 and
        // a null classroom id until init runs again.
        mSendQuickHelper.clearListenerList();
        mGetQuickHelper.clearListenerList();
        userId = 0;
        userName = null;
        classroomId = null;
    }

    // 发送的监听列表
    private OnSendQuickHelper mSendQuickHelper = new OnSendQuickHelper();

    /**
     * 发送快问的最终结果
     *
     * @param isSuccess   是否发送成功
     * @param errorMsg    发送的错误信息
     * @param quickAnswer 该快问的信息
     */
    public void doSendQuick(boolean isSuccess, String errorMsg, QuickAnswer quickAnswer) {
        // Listeners get the result at once; the check below runs 500 ms later whatever the result,
        // but acts only on success.
        mSendQuickHelper.doSendQuick(isSuccess, errorMsg);

        Utils.sHandler.postDelayed(() -> {
            HLog.d("QuickAnswerViewModel", "doSendQuick: \u53d1\u9001\u6210\u529f \u5f00\u59cb\u68c0\u6d4b");
            if (isSuccess) {
                // The check reads the same QuickAnswer instance given to sendQuick; a null from
                // getMyAnswerMsg for this userId triggers getQuick, whose result reaches the get
                // listeners through doGetQuick.
                QuickAnswer.AnswerMsg tempAnswerMsg = QuickAnswerUtil.getMyAnswerMsg(quickAnswer, userId);
                if (tempAnswerMsg == null) {
                    HLog.d("QuickAnswerViewModel", ": \u53d1\u9001\u6210\u529f\uff0c\u4e14\u5f53\u524d\u6d88\u606f\u91cc\u9762\u6ca1\u6709\u81ea\u5df1\u7684\u5185\u5bb9");
                    //发送快问成功之后，如果socket消息没有数据回来，主动查看一遍消息列表
                    QuickAnswerViewModel.getInstance().getQuick(quickAnswer);
                }
            }
        }, 500);
    }

    public void addSendQuickListener(OnSendQuickHelper.OnSendQuickListener l) {
        mSendQuickHelper.addSendQuickListener(l);
    }

    public void removeSendQuickListener(OnSendQuickHelper.OnSendQuickListener l) {
        mSendQuickHelper.removeSendQuickListener(l);
    }

    // 获取的监听列表
    private OnGetQuickHelper mGetQuickHelper = new OnGetQuickHelper();

    /**
     * 获取快问的最终结果
     *
     * @param isSuccess    是否获取成功
     * @param errorMsg     获取的错误信息
     * @param newQuickList 该快问的信息
     */
    public void doGetQuick(boolean isSuccess, String errorMsg, QuickAnswer newQuickList) {
        // The result is forwarded unchanged; despite its name, newQuickList carries a single
        // QuickAnswer.
        mGetQuickHelper.doGetQuick(isSuccess, errorMsg, newQuickList);
    }

    public void addGetQuickListener(OnGetQuickHelper.OnGetQuickListener l) {
        mGetQuickHelper.addGetQuickListener(l);
    }

    public void removeGetQuickListener(OnGetQuickHelper.OnGetQuickListener l) {
        mGetQuickHelper.removeGetQuickListener(l);
    }

}
