/*
 * Holds the student's quick-answer session context (user id, name, classroom id) set by init, and
 * uses it to send answers and fetch quick answers through the task classes. Send and fetch results
 * are forwarded to OnSendQuickHelper and OnGetQuickHelper, whose listeners are managed through the
 * add and remove methods. The isInRequestGet flag is set when a fetch starts and cleared in the
 * fetch callback, start, close and clearAll. After a successful send, doSendQuick checks half a
 * second later whether the user's own answer is in the quick answer and refetches it if not.
 */
package com.xh.quickanswerstu.viewmodel;

import android.text.TextUtils;

import com.xh.business_module.division_class.StuRelationManager;
import com.xh.common.base.AppManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswerstu.bean.QuickAnswerRequestEvent;
import com.xh.quickanswerstu.viewmodel.config.QuickAnswerStuConfig;
import com.xh.quickanswerstu.viewmodel.lister.OnGetQuickHelper;
import com.xh.quickanswerstu.viewmodel.lister.OnSendQuickHelper;
import com.xh.quickanswerstu.viewmodel.network.QuickAnswerNetWork;
import com.xh.quickanswerstu.viewmodel.task.GetQuickByIdTask;
import com.xh.quickanswerstu.viewmodel.task.PlayerGetQuickTask;
import com.xh.quickanswerstu.viewmodel.task.PlayerSendQuickTask;
import com.xh.quickanswerstu.viewmodel.utils.QuickAnswerUtil;

import frame.utils.FileUtil;
import frame.utils.TextUtil;

/**
 * 快速应答管理器
 */

public class QuickAnswerViewModel {

    private static final String TAG = "QuickAnswerViewModel";

    /**
     * Lazy double-checked singleton; the two result helpers are created once in the private
     * constructor and never replaced.
     */
    private static volatile QuickAnswerViewModel instance;

    private OnSendQuickHelper mSendQuickHelper;
    private OnGetQuickHelper mGetQuickHelper;

    private long userId;
    private String userName;
    private String classroomId;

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
        mSendQuickHelper = new OnSendQuickHelper();

        mGetQuickHelper = new OnGetQuickHelper();
    }

    /**
     * Must run before sendQuick or getQuick, which read these fields when building requests;
     * clearAll resets them to 0 and null. The classroom id is also passed to
     * QuickAnswerStuConfig.init.
     */
    public void init(long userId, String userName, String classroomId) {
        this.userId = userId;
        this.userName = userName;
        this.classroomId = classroomId;

        QuickAnswerStuConfig.init(classroomId);
    }

    /**
     * 是否是播放端的快速应答
     */
    public static boolean isPlayerQuick() {
        AppManager.getAppManager().currentActivity();
        return RoleJudgmentHelper.getInstance().isBaiFenYunApp();
    }

    /**
     * Asks the current activity to fill a fresh QuickAnswerRequestEvent through onMsgEvent, then
     * returns whatever task id the event holds afterwards.
     */
    private String getTaskId() {
        QuickAnswerRequestEvent quickAnswerRequestEvent = new QuickAnswerRequestEvent();
        AppManager.getAppManager().currentActivity().onMsgEvent("QuickAnswerRequestEvent", quickAnswerRequestEvent);
        return quickAnswerRequestEvent.getTaskId();
    }

    /**
     * 发送快速回答
     *
     * @param answerContent 文本聊天内容
     * @param strokes       上传的笔记内容
     * @param quickAnswer   当前快速应答
     */
    public void sendQuick(String answerContent, String strokes, final QuickAnswer quickAnswer) {
        // Without strokes the answer goes out at once with a null file URL. quickAnswer must be
        // non-null, since its desktop and quick-answer ids are read in both branches.
        if (TextUtils.isEmpty(strokes)) {
                PlayerSendQuickTask.sendQuickAnswer(classroomId, quickAnswer.getDesktopId(), quickAnswer.getQuickAnswerId(),
                        userId, null, userName, answerContent, (isSuccess, content, code) -> {
                            doSendQuick(isSuccess, content, quickAnswer);
                        });
        } else {
            // With strokes, the text is written to the temp strokes path and uploaded on
            // Utils.mostExecutor, off the calling thread; the answer is sent with the returned
            // file URL only after the upload succeeds.
            Utils.mostExecutor.execute(() -> {
                final String strokesFilePath = QuickAnswerStuConfig.getTempStrokesPath();
                FileUtil.writeFile(strokesFilePath, strokes);
                QuickAnswerNetWork.getInstance().uploadFile(strokesFilePath, new RequestCallBack.UploadListener() {
                    @Override
                    public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                        PlayerSendQuickTask.sendQuickAnswer(classroomId, quickAnswer.getDesktopId(), quickAnswer.getQuickAnswerId(),
                                userId, fileNetUrl, userName, answerContent, (isSuccess, content, code) -> {
                                    doSendQuick(isSuccess, content, quickAnswer);
                                });
                    }

                    @Override
                    public void onFailed(String reqFlag, int errorCode, String errorStr) {
                        // A failed upload skips the send entirely and reports failure with this
                        // message to the send listeners, so the delayed refetch check in
                        // doSendQuick does nothing.
                        doSendQuick(false, "上传笔迹失败！", quickAnswer);
                    }

                    @Override
                    public void onProgress(double percent) {

                    }
                });
            });
        }
    }

    /**
     * True from the start of a getQuick request until its callback runs, or until start, close or
     * clearAll resets it.
     */
    private boolean isInRequestGet;

    public boolean isInRequestGet() {
        return isInRequestGet;
    }

    /**
     * 获取快问快答
     *
     * @param isStart 是否是第一次获取的快问快答
     * @param id      快问快答id
     * @param isPause 获取时发现的暂停状态
     */
    public void getQuick(final boolean isStart, final String id, final boolean isPause) {
        HLog.d(TAG, "getQuick: isStart: " + isStart + " quickId: " + id + " isPause: " + isPause);
        // With no student relation nothing is requested and the flag keeps its previous value.
        StuRelationManager.StuRelation stuRelation = StuRelationManager.getStuRelation();
        if (stuRelation != null) {
            isInRequestGet = true;
            // An empty id fetches the desktop's current quick answer and always passes isPause
            // false; a non-empty id fetches that quick answer and passes the caller's isPause
            // through.
            if (TextUtil.isEmpty(id)) {
                    PlayerGetQuickTask.getQuickAnswer(classroomId, stuRelation.getCurrentDesktopId(), (isSuccess, content, object) -> {
                        isInRequestGet = false;
                        doGetQuick(isSuccess, content, object, isStart, false);
                    });
            } else {
                GetQuickByIdTask.getQuickAnswerById(classroomId, stuRelation.getCurrentDesktopId(), id,
                        (isSuccess, content, object) -> {
                            isInRequestGet = false;
                            doGetQuick(isSuccess, content, object, isStart, isPause);
                        });
            }
        }
    }

    /**
     * 开始
     */
    public void start() {
        isInRequestGet = false;
    }

    /**
     * 关闭
     */
    public void close() {
        isInRequestGet = false;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * After this userId is 0 and userName and classroomId are null until init runs again;
     * listeners of both helpers are dropped.
     */
    public void clearAll() {
        isInRequestGet = false;

        mSendQuickHelper.clearListenerList();
        mGetQuickHelper.clearListenerList();

        userId = 0;
        userName = null;
        classroomId = null;
    }

    /**
     * Send listeners hear the result immediately. The 500 ms check then runs on Utils.sHandler.
     * Only when the send succeeded and QuickAnswerUtil.getMyAnswerMsg finds no entry for userId in
     * quickAnswer does it refetch that quick answer by id, with isStart and isPause false.
     */
    public void doSendQuick(final boolean isSuccess, String response, final QuickAnswer quickAnswer) {
        mSendQuickHelper.doSendQuick(isSuccess, response);

        //做一个简单的处理，确认发送成功后，判断自己的答案是否显示在列表当中
        Utils.sHandler.postDelayed(() -> {
            HLog.d(TAG, "doSendQuick: 发送成功 开始检测");
            if (isSuccess && QuickAnswerUtil.getMyAnswerMsg(quickAnswer, userId) == null) {
                HLog.d(TAG, ": 发送成功，且当前消息里面没有自己的内容");
                QuickAnswerViewModel.getInstance().getQuick(false, quickAnswer.getQuickAnswerId(), false);
            }
        }, 500);
    }

    public void addSendQuickListener(OnSendQuickHelper.OnSendQuickListener sendQuickListener) {
        mSendQuickHelper.addSendQuickListener(sendQuickListener);
    }

    public void removeSendQuickListener(OnSendQuickHelper.OnSendQuickListener sendQuickListener) {
        mSendQuickHelper.removeSendQuickListener(sendQuickListener);
    }

    /**
     * Forwards fetch results to the get listeners, with isStart and isPause exactly as getQuick
     * received or chose them.
     */
    public void doGetQuick(boolean isSuccess, String response, QuickAnswer quickAnswer, boolean isStart, boolean isPause) {
        mGetQuickHelper.doGetQuick(isSuccess, response, quickAnswer, isStart, isPause);
    }

    public void addGetQuickListener(OnGetQuickHelper.OnGetQuickListener getQuickListener) {
        mGetQuickHelper.addGetQuickListener(getQuickListener);
    }

    public void removeGetQuickListener(OnGetQuickHelper.OnGetQuickListener getQuickListener) {
        mGetQuickHelper.removeGetQuickListener(getQuickListener);
    }

}
