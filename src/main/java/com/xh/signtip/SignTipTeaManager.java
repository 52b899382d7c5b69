/*
 * Coordinates the teacher-side sign-in reminders and class timers for the classroom that is
 * currently entered. enterClassRoom first resets everything through clearInfos, then stores the
 * timing inputs, registers the sign-status and socket listeners, replays any cached reminder for
 * that classroom, and starts either a forward elapsed-time task or a remaining-time task. The
 * callbacks of those tasks feed doTimeFrame, which notifies OnTimeHelper listeners, and doSign,
 * which forwards to OnSignTimeHelper. Reminders come from the provider listener, which acts only
 * while no classroom id is set, and from socket messages of one type. They are shown through
 * ClassSignTipTask, and confirming one either signs at once or caches it and asks the app to open
 * the other classroom. exitClassRoom undoes the listener registrations and drops every helper
 * listener.
 */
package com.xh.signtip;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.sign.SignStatusHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.ScreenConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.Utils;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.signtip.bean.TipSignBean;
import com.xh.signtip.listener.OnSignTimeHelper;
import com.xh.signtip.listener.OnTimeHelper;
import com.xh.signtip.task.ClassAlreadyTask;
import com.xh.signtip.task.ClassRemainTask;
import com.xh.signtip.task.ClassSignSafeTask;
import com.xh.signtip.task.ClassSignTipTask;
import com.xh.signtip.task.EndClassSignTipTask;
import com.xh.signtip.task.ShowSignTipTask;
import com.xh.xhprovider.XHProviderManager;
import com.xh.xhprovider.listener.OnProviderHelper;

import frame.activity.PageChangeHelper;
import frame.toast.UnifiedToast;
import frame.utils.AppUtil;
import frame.utils.MLog;
import frame.utils.UuidUtil;

import org.json.JSONObject;

public class SignTipTeaManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a partly constructed instance.
     */
    private static volatile SignTipTeaManager instance;
    /**
     * Passed as the type argument of doSign; reminders with notify type 1 or 2 map to this value,
     * and every other notify type maps to TYPE_END_SIGN.
     */
    public static final int TYPE_START_SIGN = 1;
    public static final int TYPE_END_SIGN = 2;
    private static final String TAG = "SignTipTeaManager";
    /**
     * Copied from SignConfig once, when the class loads, and used as the first tag of every MLog
     * call here.
     */
    private static String PARENT_TAG = SignConfig.PARENT_TAG;

    /**
     * The first null check skips locking once the instance exists; the second check, made under
     * the class lock, stops two racing threads from each creating an instance.
     */
    public static SignTipTeaManager getInstance() {
        if(instance == null) {
            synchronized (SignTipTeaManager.class) {
                if(instance == null) {
                    instance = new SignTipTeaManager();
                }
            }
        }
        return instance;
    }
    private SignTipTeaManager() {}

    private static final int SIGN_BASE_TYPE = 80000;
    /**
     * Equals 80001, the only socket message type that mMessageHandlerListener claims.
     */
    private static final int SIGN_COUNT_DOWN = SIGN_BASE_TYPE + 1;  //服务端签到提醒消息

    /**
     * Receives every doSign and doDestroy call; outside listeners register through
     * addSignTimeListener.
     */
    private OnSignTimeHelper mSignTimeHelper = new OnSignTimeHelper();
    /**
     * Receives every time-frame update from doTimeFrame and passes it on to the listeners added
     * through addTimeListener.
     */
    private OnTimeHelper mOverTimeHelper = new OnTimeHelper();
    private ClassSignTipTask mClassSignTipTask;
    private EndClassSignTipTask mEndClassSignTipTask;
    /**
     * Holds the single pending one-minute re-show of a delayed reminder, so showMsgByDialog and
     * exitClassRoom can cancel it.
     */
    private DelaySignRunnable mDelaySignRunnable;
    /**
     * An empty string means no classroom is entered; clearInfos sets it that way, and the provider
     * listener only shows reminders while it is empty.
     */
    private String classroomId;
    private long alreadyTime; //当前已经上课的时间
    /**
     * doTimeFrame always ANDs this flag with isClassDoing, but startAlreadyTimer and startTeaTimer
     * also assign it directly.
     */
    private boolean isShowTime;
    /**
     * Mirrors the last value reported to mTeaSignStatusListener; while true, reminders for the
     * current classroom are dropped and the end-sign button is hidden.
     */
    private boolean isSignDoing;

    /**
     * Acts only when no classroom is entered. Null beans and notify types 1 and 3 are logged and
     * ignored, and every other type goes to showMsgByDialog; a parse failure is printed and the
     * message is dropped.
     */
    private OnProviderHelper.OnProviderListener mProviderListener = providerMsgBean -> {
        MLog.d(PARENT_TAG, TAG,"mProviderListener : providerMsgBean = " + providerMsgBean);
        if(TextUtils.isEmpty(classroomId)){
            JSONObject paramJson = providerMsgBean.getParamJson();
            try {
                TipSignBean tipSignBean = GsonUtil.fromJson(TipSignBean.class, paramJson.toString());
                if(tipSignBean != null
                        && tipSignBean.getNotifyType() != 1
                        && tipSignBean.getNotifyType() != 3) {
                    showMsgByDialog(tipSignBean);
                } else {
                    MLog.d(PARENT_TAG, TAG,"\u5e7f\u64ad\u6536\u5230\u4e0a\u8bfe/\u4e0b\u8bfe\u63d0\u9192 \u76f4\u63a5\u5ffd\u7565");
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MLog.d(PARENT_TAG, TAG,"mProviderListener: \u5f53\u524d\u5728\u4e0a\u8bfe\u8bfe\u5802\uff0c\u5e73\u53f0\u6d88\u606f\u88ab\u5ffd\u7565");
        }
    };
    /**
     * When true, the forward elapsed timer (ClassAlreadyTask) is used and nowTime starts as the
     * classroom length in seconds; when false, the remaining-time path is used.
     */
    private boolean isNoSetTime;

    private boolean isRemainTime;
    /**
     * Updated by each task callback; getNowTime reads it differently depending on isNoSetTime.
     */
    private long nowTime; //进入教师端执行倒计时时的当前时间

    /**
     * Returns true only for SIGN_COUNT_DOWN, even when parsing fails, so every message of that
     * type is claimed here. Bean handling is posted to Utils.sHandler, so dialogs and fields are
     * touched there. Types 2 and 4 go to checkShowInOutClass, type 5 goes to checkForcedEndSign,
     * types 1 and 3 are only logged, and any other value is dropped.
     */
    private MessageHandleForServerHelper.OnMessageHandlerListener mMessageHandlerListener = socketMessage -> {
        boolean isHandle = false;
        switch (socketMessage.getType()) {
            case SIGN_COUNT_DOWN:
                isHandle = true;
                String data = socketMessage.getData();
                MLog.d(PARENT_TAG, TAG,"mMessageHandlerListener : data = " + data);
                try {
                    TipSignBean tipSignBean = GsonUtil.fromJson(TipSignBean.class, data);
                    if(tipSignBean != null) {
                        Utils.sHandler.post(() -> {
                            switch (tipSignBean.getNotifyType()) {
                                case 1:
                                    MLog.d(PARENT_TAG, TAG,"mMessageHandlerListener : \u63d0\u9192\u4e0a\u8bfe\u70b9\u5230 \u4e0d\u505a\u5904\u7406");
                                    break;
                                case 2:
                                    checkShowInOutClass(tipSignBean);
                                    break;
                                case 3:
                                    MLog.d(PARENT_TAG, TAG,"mMessageHandlerListener : \u63d0\u9192\u4e0b\u8bfe\u70b9\u5230 \u4e0d\u505a\u5904\u7406");
                                    break;
                                case 4:
                                    checkShowInOutClass(tipSignBean);
                                    break;
                                case 5:
                                    MLog.d(PARENT_TAG, TAG,"mMessageHandlerListener : \u6536\u5230\u670d\u52a1\u7aef\u5f3a\u5236\u7b7e\u5230\u4efb\u52a1\u7ed3\u675f\u6d88\u606f");
                                    checkForcedEndSign(tipSignBean);
                                    break;
                            }
                        });
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return isHandle;
    };

    /**
     * Broadcasts "force_end_sign" only when the message's classroom matches the current one.
     * TextUtils.equals treats two nulls as equal.
     */
    private void checkForcedEndSign(TipSignBean tipSignBean) {
        String tipClassroomId = tipSignBean.getClassroomId();
        MLog.d(PARENT_TAG, TAG,"forceEndSign:" +
                "tipClassroomId=" + tipClassroomId +
                " classRoomId=" + this.classroomId);
        if(TextUtils.equals(tipClassroomId, classroomId)) {
            ContextMessage.sendMsg("force_end_sign", tipSignBean);
        }
    }

    //通知下老师端签到当前任务状态
    private SignStatusHelper.OnSignStatusListener mTeaSignStatusListener = isSign -> {
        // While a sign is in progress, the end-sign button is disabled and any open reminder
        // belonging to the current classroom is cleared, so the teacher is not asked again. A
        // false value only re-enables the button.
        MLog.d(PARENT_TAG, TAG,"mTeaSignStatusListener: isSign = " + isSign);
        isSignDoing = isSign;
        if(mEndClassSignTipTask != null) mEndClassSignTipTask.setCanShowBtn(!isSign);
        if(isSign) {
            if(mClassSignTipTask != null) {
                TipSignBean tipSignBean = mClassSignTipTask.getTipSignBean();
                if(tipSignBean != null && TextUtils.equals(tipSignBean.getClassroomId(), classroomId)) {
                    mClassSignTipTask.clearAll();
                }
            }
        }
    };

    /**
     * Registers the provider listener. exitClassRoom does not remove it, so provider reminders
     * keep arriving between classrooms, which is exactly when classroomId is empty.
     */
    public void init() {
        SignConfig.init();
        XHProviderManager.getInstance().addProviderListener(mProviderListener);
    }

    //是否在上课
    public boolean isClassDoing() {
        return UpClassStateHelper.isUpClass();
    }

    /**
     * Only a success whose tag equals waitTag stops the timers, pushes a hidden frame and may exit
     * the app. A failure with isMustSuccess opens the retry dialog whatever the tag is, and a
     * failure without it is ignored.
     */
    public void resultEndSignResult(String tag, boolean isSuccess, boolean isMustSuccess) {
        Log.d(TAG, "ClassAlreadyTask resultSignWidthTag: tag: " + tag + " isSuccess: " + isSuccess);
        if(TextUtils.equals(waitTag, tag) && isSuccess) {
            doTimeFrame(false, !isNoSetTime, 0);
            if(mClassAlreadyTask != null) {
                mClassAlreadyTask.clearAll();
                mClassAlreadyTask = null;
            }
            if(mClassOverTask != null) {
                mClassOverTask.clearAll();
                mClassOverTask = null;
            }

            // After a matching success, if an exit was requested through requestCreateEndSign and
            // the QR-code screen option is on, a toast is shown and the app exits 1000 ms later.
            if(isRequestToExit && ScreenConfig.isShowWxQrCode()) {
                Utils.sHandler.post(() -> {
                    HLog.d(TAG, "resultEndSignResult: \u5f00\u59cb\u6ce8\u9500\u8d26\u53f7");
                    UnifiedToast.showMsg("\u8d26\u53f7\u6b63\u5728\u6ce8\u9500");
                    Utils.sHandler.postDelayed(() -> AppUtil.exitApp(), 1000);
                });
            }
        }

        if(!isSuccess) {
            if(isMustSuccess) {//下课必须签到 且签到失败 提示教师端重试
                showRepeatDialog(tag);
            }
        }
    }

    /**
     * 下课签到失败时，强制展示重试弹框
     */
    private void showRepeatDialog(String tag) {
        // Wraps the dialog in a PageChangeHelper, so the dialog is built when the page shows and
        // dismissed when it hides. The tag is passed along so that a retry reuses the same tag
        // that waitTag holds.
        BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
        mRepeatPageChangeHelper = new PageChangeHelper(currentActivity.getApplication(), "\u7b7e\u5230\u91cd\u8bd5");
        mRepeatPageChangeHelper.setPageChangeListener(new PageChangeHelper.BasePageChangeListener() {
            @Override
            public void showPage(BaseActivity baseActivity) {
                super.showPage(baseActivity);
                realShowRepeatDialog(baseActivity, tag);
            }

            @Override
            public void hidePage() {
                super.hidePage();
                if(mRepeatConfirmDialog != null && mRepeatConfirmDialog.isShowing()) {
                    mRepeatConfirmDialog.dismiss();
                }
            }
        });
        mRepeatPageChangeHelper.showPage(currentActivity);
    }

    /**
     * Dismisses any earlier retry dialog before replacing it. Cancelable and back are both off, so
     * only the two buttons close it. Cancel hides the page and calls doDestroy; confirm resends
     * the end sign with the same tag and isMustSuccess true, so another failure brings the dialog
     * back.
     */
    private void realShowRepeatDialog(BaseActivity currentActivity, final String tag) {
        if(mRepeatConfirmDialog != null && mRepeatConfirmDialog.isShowing()) mRepeatConfirmDialog.dismiss();
        mRepeatConfirmDialog = new ConfirmDialog(currentActivity);
        mRepeatConfirmDialog.setCancelable(false);
        mRepeatConfirmDialog.setBackAble(false);
        mRepeatConfirmDialog.setTitle("\u4e0b\u8bfe\u7b7e\u5230\u5931\u8d25").setConfirm("\u91cd\u8bd5").setCancel("\u9000\u51fa\u8bfe\u5802").show();
        mRepeatConfirmDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onCancel() {
                super.onCancel();
                mRepeatPageChangeHelper.hidePage();
                SignTipTeaManager.this.doDestroy();
            }

            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                mRepeatPageChangeHelper.hidePage();
                SignTipTeaManager.this.doSign(2, null, tag, true);
            }
        });
    }
    private PageChangeHelper mRepeatPageChangeHelper;
    private ConfirmDialog mRepeatConfirmDialog;
    /**
     * Kept in milliseconds; getNowTime divides it by 1000.
     */
    private long totalLength; //课堂已过时长
    private long classTotalTime; //课堂总时长
    private ClassAlreadyTask mClassAlreadyTask;
    private long remainTime; //剩余时间
    private ClassRemainTask mClassOverTask;
    /**
     * Stored in milliseconds after enterClassRoom converts it from minutes; the tasks receive it
     * in seconds.
     */
    private long timeLimit; //课堂结束后开启倒计时的时间间隔
    /**
     * Delay handed to ClassSignSafeTask, the fallback start-sign countdown.
     */
    private long intervalTime; //上课后安全开启签到倒计时的时间间隔
    /**
     * Passed unchanged to ClassRemainTask.
     */
    private int delayTime; //点击下课后时间框延迟的时间间隔
    /**
     * A reminder for another classroom, held by checkSwitchDeskToSign until enterClassRoom is
     * called with that classroom id.
     */
    private TipSignBean tipSignClassCache;
    /**
     * 进入班级课堂
     * @param classroomId 当前课堂id
     */
    public void enterClassRoom(String classroomId, boolean isNoSetTime, int attendClass,
                               boolean existSignOutInProgress, long remainTime, int invalid, int envDelayTime, long classTotalTime,
                               long totalLength, long classroomLength, long intervalTime, long timeLimit) {
        // clearInfos runs first, so tasks, the retry dialog and listener registrations from the
        // previous classroom are dropped before the new ones are created.
        MLog.d(PARENT_TAG, TAG,"enterClassRoom: \u5f3a\u5236\u6e05\u9664\u4e00\u6b21\u6570\u636e");
        clearInfos();
        MLog.d(PARENT_TAG, TAG,"enterClassRoom: classroomId: " + classroomId
                + " isNoSetTime: " + isNoSetTime
                + " attendClass: " + attendClass
                + " existSignOutInProgress: " + existSignOutInProgress);
        MLog.d(PARENT_TAG, TAG,"enterClassRoom: remainTime: " + remainTime);
        MLog.d(PARENT_TAG, TAG,"enterClassRoom: invalid: " + invalid);
        MLog.d(PARENT_TAG, TAG,"enterClassRoom: delayTime: " + envDelayTime
                + " classTotalTime: " + classTotalTime
                + " totalLength: " + totalLength
                + " recentClassroomLength: " + classroomLength
                + " timeLimit: " + timeLimit);
        // Offline classrooms always use the remaining-time path, whatever the caller passed; this
        // comes before timeLimit and nowTime are worked out, so both follow that path.
        if(ClassRoomConfig.getInstance().isOutLineClass()) {
            isNoSetTime = false;
        }
        this.totalLength = totalLength;
        // Converts minutes to milliseconds: for example, 5 becomes 5 * 60 * 1000 = 300000, and -1
        // becomes 0.
        long timeLimitSum = 0;
        if(timeLimit == -1) {
            timeLimitSum = 0;
        } else {
            timeLimitSum = timeLimit * 60 * 1000;
        }
        if(!RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            if(isNoSetTime) {
                timeLimitSum = timeLimitSum - totalLength + classroomLength;
            }
        }
        // On the forward path, the classroom length in milliseconds becomes seconds (for example,
        // 90000 gives 90); on the other path, remainTime is used as given.
        if(isNoSetTime) {
            nowTime = classroomLength / 1000;
        } else {
            nowTime = remainTime;
        }
        this.timeLimit = Math.max(timeLimitSum, 0);
        MLog.d(PARENT_TAG, TAG,"enterClassRoom: timeLimit: " + this.timeLimit);
        // A class needing sign-in (2) that already has a sign-out in progress becomes 3, so the
        // voice branch at the end closes the voice instead of starting it.
        if(attendClass == 2) {
            if(existSignOutInProgress) attendClass = 3;
        }

        isShowTime = false;

        this.classTotalTime = classTotalTime;
        this.isNoSetTime = isNoSetTime;
        this.remainTime = remainTime;
        this.classroomId = classroomId;
        this.delayTime = envDelayTime;
        // Kept in milliseconds; startAlreadyTimer divides it by 1000 to get the starting second.
        this.alreadyTime = classroomLength;
        this.intervalTime = intervalTime;
        // Tells an already-created reminder task the new classroom id.
        if(mClassSignTipTask != null) mClassSignTipTask.updateClassroomId(classroomId, false);
        SignStatusHelper.getInstance().addSignStatusListener(mTeaSignStatusListener);
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
        // Returns after state is stored and listeners are registered, but before the cache replay,
        // timers and voice. An invalid classroom in this app therefore still receives socket
        // messages but never starts a timer.
        if(RoleJudgmentHelper.getInstance().isLianYunKeApp() && invalid == 1) {
            //知到课堂属于联云课 无效课堂不可以进行任何签到计算
            return;
        }
        // Runs before the timers start, so a reminder accepted in another classroom signs as soon
        // as that classroom opens.
        checkToClassOperation(classroomId); //检测下签到缓存表是否有本次进入课堂的提醒
        startTeaTimer();

        if(attendClass == 2) {//需要签到
            SignTeaVoiceManager.getInstance().startVoice();
        } else {
            SignTeaVoiceManager.getInstance().closeVoice(false);
        }
    }

    /**
     * 当前课堂是否包含课堂剩余时间 剩余时间在倒计时取数据加入到界面显示时 计算总时长
     */
    public boolean isRemainTime() {
        return isRemainTime;
    }

    /**
     * Returns a formatted length in seconds. On the forward path it is the elapsed nowTime.
     * Otherwise it is remainTime - nowTime + totalLength / 1000: with remainTime 1800, nowTime
     * 1500 and totalLength 600000, that gives 300 + 600 = 900.
     */
    public String getNowTime() {
        long sumTime;
        if(isNoSetTime) {
            sumTime = nowTime;
            LLog.d(TAG, "getNowTime: isNoSetTime: " + true
                    + " this.nowTime: " + this.nowTime);
        } else {
            sumTime = remainTime - nowTime + totalLength / 1000;
            LLog.d(TAG, "getNowTime: isNoSetTime: " + false
                    + " remainTime: " + remainTime
                    + " this.nowTime: " + this.nowTime
                    + " totalLength: " + totalLength
                    + " nowTime: " + sumTime);
        }
        return TimeUtil.getFormatTimeLength2(sumTime);
    }

    /**
     * The forward timer starts only while a class is in progress. The remaining-time task starts
     * only when the class has not ended, and only in the BaiFenYun or LianYunKe apps. Every path
     * ends by pushing one frame.
     */
    private void startTeaTimer() {
        if(isNoSetTime) {
            isRemainTime = false;
            if(isClassDoing()) { //上课状态 才需要 正向倒计时
                startAlreadyTimer();
            }
        } else {
            //检测下是否已经下课
            if(!UpClassStateHelper.isEndUpClass()) {
                isRemainTime = true;
                if(RoleJudgmentHelper.getInstance().isBaiFenYunApp()
                        || RoleJudgmentHelper.getInstance().isLianYunKeApp()) {
                    // Gets the limit in seconds. Each tick stores nowTime and pushes a frame with
                    // isRemainTime true. Its end sign records the tag in waitTag, so
                    // resultEndSignResult can match the reply.
                    mClassOverTask = new ClassRemainTask(AppManager.getAppManager().currentActivity(), remainTime, delayTime,
                            (int) (timeLimit / 1000), classTotalTime, new ClassRemainTask.OnClassOverListener() {
                        @Override
                        public void doOverTime(boolean isShowTime, long nowTime) {
                            SignTipTeaManager.this.nowTime = nowTime;
                            SignTipTeaManager.this.doTimeFrame(isShowTime, true, nowTime);
                        }

                        @Override
                        public void doEndSign(String tag, boolean isMustSuccess) {
                            if(!TextUtils.isEmpty(tag)) SignTipTeaManager.this.waitTag = tag;
                            SignTipTeaManager.this.doSign(SignTipTeaManager.TYPE_END_SIGN, null, tag, isMustSuccess);
                            SignTipTeaManager.this.doTimeFrame(false, true, 0);
                        }
                    });
                    isShowTime = mClassOverTask.isShowEndClassTime();
                    // The fallback start-sign countdown is armed only before the class is in
                    // progress and never for offline classrooms. It is dropped when a reminder for
                    // the current classroom is confirmed, and by clearInfos.
                    if(!isClassDoing()) {
                        if(!ClassRoomConfig.getInstance().isOutLineClass()) { //离线课堂 上课后不开启签到倒计时
                            mClassSignSafeTask = new ClassSignSafeTask(AppManager.getAppManager().currentActivity(), intervalTime,
                                    tipSignBean -> doSign(SignTipTeaManager.TYPE_START_SIGN, tipSignBean, null, false));
                        }
                    }
                }
            }
        }
        Log.d(TAG, "enterClassRoom: isShowTime: " + isShowTime);
        doTimeFrame(isShowTime, true, 0);
    }

    private ClassSignSafeTask mClassSignSafeTask;
    /**
     * Refuses to replace a running task. The new task starts from alreadyTime in seconds with the
     * limit in seconds, and its callbacks mirror the remaining-time ones but push isRemainTime
     * false.
     */
    private void startAlreadyTimer() {//上课状态的正向倒计时
        MLog.d(PARENT_TAG, TAG,"startAlreadyTimer: ");
        if(mClassAlreadyTask != null && mClassAlreadyTask.isTimerDoing()) {
            MLog.d(PARENT_TAG, TAG,"startAlreadyTimer: \u5f53\u524d\u6b63\u5728\u6b63\u5411\u8bfe\u5802\u65f6\u95f4\u8ba1\u65f6\uff0c\u672c\u6b21\u8bbe\u7f6e\u65e0\u6548");
            return;
        }
        mClassAlreadyTask = new ClassAlreadyTask(alreadyTime / 1000, (int) (timeLimit / 1000),
                new ClassAlreadyTask.OnClassAlreadyListener() {
                    @Override
                    public void doTimeFrame(boolean isShowTime, long nowTime) {
                        SignTipTeaManager.this.nowTime = nowTime;
                        SignTipTeaManager.this.doTimeFrame(isShowTime, false, nowTime);
                    }

                    @Override
                    public void doEndSign(String tag, boolean isMustSuccess) {
                        if(!TextUtils.isEmpty(tag)) SignTipTeaManager.this.waitTag = tag;
                        SignTipTeaManager.this.doSign(SignTipTeaManager.TYPE_END_SIGN, null, tag, isMustSuccess);
                        SignTipTeaManager.this.doTimeFrame(false, false, 0);
                    }
                });
        // Showing the time follows whether a class is in progress at the moment the task starts.
        isShowTime = isClassDoing();
    }

    private String waitTag; //等待回调的下课签到标识
    private boolean isRequestToExit; //下课签到成功后是否注销账号
    /**
     * Generates a fresh UUID tag and stores it in waitTag, so only the reply to this request lets
     * resultEndSignResult stop the timers. The exit flag is remembered for after that success, and
     * the time frame is hidden immediately.
     */
    public void requestCreateEndSign(boolean isRequestToExit) {
        this.isRequestToExit = isRequestToExit;
        String tag = UuidUtil.genUUID();
        if(!TextUtils.isEmpty(tag)) waitTag = tag;
        doSign(SignTipTeaManager.TYPE_END_SIGN, null, tag, true);
        doTimeFrame(false, false, 0);
    }
    /**
     * Stops both timers and hides the frame without sending a sign request; this matches the
     * success branch of resultEndSignResult, minus the exit.
     */
    public void requestEndSign() {
        doTimeFrame(false, !isNoSetTime, 0);
        if(mClassAlreadyTask != null) {
            mClassAlreadyTask.clearAll();
            mClassAlreadyTask = null;
        }
        if(mClassOverTask != null) {
            mClassOverTask.clearAll();
            mClassOverTask = null;
        }
    }

    /**
     * 直接显示弹框
     */
    public void showClickConfirmDialog() {
        // Delegates to whichever task matches isNoSetTime, using the current activity; nothing
        // happens if that task is null.
        MLog.d(PARENT_TAG, TAG,"showClickConfirmDialog: ");
        if(isNoSetTime) {
            if(mClassAlreadyTask != null) mClassAlreadyTask.showClickConfirmDialog(AppManager.getAppManager().currentActivity());
        } else {
            if(mClassOverTask != null) mClassOverTask.showClickConfirmDialog(AppManager.getAppManager().currentActivity());
        }
    }

    /**
     * 清除课堂id处理的所有业务
     */
    private void clearInfos() {
        // Resets classroomId to empty, which re-enables the provider listener. tipSignClassCache
        // is not cleared, so a cached reminder survives until the next enterClassRoom; the delayed
        // re-show is cancelled only in exitClassRoom.
        MLog.d(PARENT_TAG, TAG,"clearInfos: ");
        classroomId = "";
        isShowTime = false;
        isSignDoing = false;
        if(mClassSignTipTask != null) mClassSignTipTask.updateClassroomId("", false);
        if(mEndClassSignTipTask != null) mEndClassSignTipTask.clearAll();
        if(mClassOverTask != null) {
            mClassOverTask.clearAll();
            mClassOverTask = null;
        }
        if(mClassAlreadyTask != null) {
            mClassAlreadyTask.clearAll();
            mClassAlreadyTask = null;
        }
        // Cancels a visible retry dialog before the reference is dropped, so it cannot remain on
        // screen with nothing pointing to it.
        if(mRepeatConfirmDialog != null && mRepeatConfirmDialog.isShowing()) mRepeatConfirmDialog.cancel();
        mRepeatConfirmDialog = null;
        if(mRepeatPageChangeHelper != null) mRepeatPageChangeHelper.clearAll();
        clearSafeStartSignTask();
        mRepeatPageChangeHelper = null;
        SignStatusHelper.getInstance().removeSignStatusListener(mTeaSignStatusListener);
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }

    private void clearSafeStartSignTask() {
        if(mClassSignSafeTask != null) {
            mClassSignSafeTask.clearAll();
            mClassSignSafeTask = null;
        }
    }

    /**
     * 退出班级课堂时 清除信息
     */
    public void exitClassRoom() {
        // Besides clearInfos, this cancels the pending delayed reminder and empties both helper
        // listener lists, so outside listeners must register again after the next entry.
        MLog.d(PARENT_TAG, TAG,"exitClassRoom: ");
        if(RoleJudgmentHelper.getInstance().isTeacherClient()) {
            SignTeaVoiceManager.getInstance().closeVoice(true);
        }
        if(mDelaySignRunnable != null) {
            Utils.sHandler.removeCallbacks(mDelaySignRunnable);
        }
        clearInfos();
        mSignTimeHelper.clearListenerList();
        mOverTimeHelper.clearListenerList();
    }

    /**
     * For the current classroom, notify type 4 is suppressed and other types are shown; for any
     * other classroom, types 2 and 4 are both shown.
     */
    private void checkShowInOutClass(TipSignBean tipSignBean) {
        MLog.d(PARENT_TAG, TAG,"checkShowInOutClass: tipSign = " + tipSignBean);
        if(TextUtils.equals(tipSignBean.getClassroomId(), classroomId)) {
            if(tipSignBean.getNotifyType() != 4) {
                showMsgByDialog(tipSignBean);
            }
        } else {
            showMsgByDialog(tipSignBean);
        }
    }

    /**
     * Stamps the bean with the current class state and cancels any pending delayed re-show, so at
     * most one is ever queued. It skips invalid classrooms in the LianYunKe app and skips the
     * current classroom while a sign is running. Confirm and timeout both lead to
     * checkSwitchDeskToSign; delay re-shows the reminder later.
     */
    private void showMsgByDialog(TipSignBean tipSignBean) {
        tipSignBean.setClassDoing(isClassDoing());
        if(mDelaySignRunnable != null) Utils.sHandler.removeCallbacks(mDelaySignRunnable);
        MLog.d(PARENT_TAG, TAG,"showMsgByDialog: tipSign = " + tipSignBean);

        if(RoleJudgmentHelper.getInstance().isLianYunKeApp() && tipSignBean.getInvalid() == 1) {//知到课堂属于联云课 无效课堂不可以进行任何签到计算
            MLog.d(PARENT_TAG, TAG,"\u5f53\u524d\u8bfe\u5802\u4e3a\u8054\u8fd0\u8bfe\u65e0\u6548\u8bfe\u5802");
            return;
        }
        if(isSignDoing && TextUtils.equals(classroomId, tipSignBean.getClassroomId())) {
            MLog.d(PARENT_TAG, TAG,"showMsgByDialog: \u5f53\u524d\u8bfe\u5802\u6b63\u5728\u7b7e\u5230\uff0c\u53d6\u6d88\u672c\u6b21\u63d0\u9192");
            return;
        }
        if(mClassSignTipTask == null) mClassSignTipTask = new ClassSignTipTask();
        mClassSignTipTask.showSignTip(tipSignBean, classroomId, new ShowSignTipTask.OnSignTipListener() {
            @Override
            public void onConfirm(TipSignBean tipSignBean) {
                if(mClassSignTipTask != null) mClassSignTipTask.clearAll();
                checkSwitchDeskToSign(tipSignBean);
            }

            @Override
            public void onDelay(TipSignBean tipSignBean) {
                if(mClassSignTipTask != null) mClassSignTipTask.clearAll();
                if(mDelaySignRunnable != null) Utils.sHandler.removeCallbacks(mDelaySignRunnable);
                mDelaySignRunnable = new DelaySignRunnable(tipSignBean);
                // 60000 ms means the reminder comes back after one minute, passing through every
                // check in showMsgByDialog again.
                Utils.sHandler.postDelayed(mDelaySignRunnable, 60000);
            }

            @Override
            public void onTimeout(TipSignBean tipSignBean) {
                if(mClassSignTipTask != null) mClassSignTipTask.clearAll();
                checkSwitchDeskToSign(tipSignBean);
            }
        });
    }

    /**
     * A remaining time of zero or less shows nothing. The button is hidden while a sign is
     * running, and pressing it sends an end sign that must succeed, with no tag.
     */
    private void showMsgByButton(long remainTime) {
        MLog.d(PARENT_TAG, TAG,"showMsgByButton: remainTime = " + remainTime);
        if(remainTime <= 0)return;
        if(mEndClassSignTipTask == null) mEndClassSignTipTask = new EndClassSignTipTask();
        mEndClassSignTipTask.setCanShowBtn(!isSignDoing);
        mEndClassSignTipTask.init(remainTime, () -> doSign(TYPE_END_SIGN, null, null, true));
    }

    /**
     * Replays the cache only for the classroom being entered, and only when the reminder has no
     * task id. Notify types 1 and 2 map to a start sign and all others to an end sign. Once the
     * classroom matches, the cache is cleared even if it had a task id.
     */
    private void checkToClassOperation(String classroomId) {
        MLog.d(PARENT_TAG, TAG,"checkToClassOperation: classroomId = " + classroomId);
        //检测下签到缓存表是否有本次进入课堂的提醒

        if(tipSignClassCache != null && TextUtils.equals(classroomId, tipSignClassCache.getClassroomId())) {
            int signType = tipSignClassCache.getNotifyType() == 1 ||
                    tipSignClassCache.getNotifyType() == 2 ?
                    TYPE_START_SIGN : TYPE_END_SIGN;
            if(TextUtils.isEmpty(tipSignClassCache.getTaskId())) {//待签到任务
                doSign(signType, tipSignClassCache, null, true);
            }
            tipSignClassCache = null;
        }
    }

    /**
     * 签到提醒确认后，切换到对应课堂并开启签到
     */
    private void checkSwitchDeskToSign(TipSignBean tipSignBean) {
        // For the current classroom, it signs now and drops the fallback start-sign task so no
        // second start sign fires. For another classroom, it caches the bean, calls doDestroy and
        // asks the app to open that classroom by role; enterClassRoom then replays the cache.
        // "tea_up_class_open_agora" is sent in both cases.
        if(tipSignBean != null) {
            int signType = tipSignBean.getNotifyType() == 1
                    || tipSignBean.getNotifyType() == 2 ?
                    TYPE_START_SIGN : TYPE_END_SIGN;
            String msgClassroomId = tipSignBean.getClassroomId();
            MLog.d(PARENT_TAG, TAG,"checkSwitchDeskToSign: " +
                    "msgClassroomId = " + msgClassroomId
                    + " classroomId = " + classroomId);
            if(TextUtils.equals(this.classroomId, tipSignBean.getClassroomId())) {
                MLog.d(PARENT_TAG, TAG,"checkToEnterClassroom: \u76f4\u63a5\u5f00\u542f\u7b7e\u5230");
                doSign(signType, tipSignBean, null, false);
                MLog.d(PARENT_TAG, TAG,"checkToEnterClassroom: \u6e05\u9664\u4e0a\u8bfe\u7b7e\u5230\u515c\u5e95\u4efb\u52a1");
                clearSafeStartSignTask();
            } else {
                //检测下签到课堂id与当前处于的课堂id是否一致  不一致  先进去 再签到
                tipSignClassCache = tipSignBean;
                doDestroy();
                ClassRoomDetail classRoomDetail = new ClassRoomDetail();
                classRoomDetail.setClassroomId(tipSignBean.getClassroomId());
                if(RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    ContextMessage.sendMsg("teacher_enter_classroom_detail", classRoomDetail);
                } else {
                    ContextMessage.sendMsg("enter_class_detail", classRoomDetail);
                }
            }
            ContextMessage.sendMsg("tea_up_class_open_agora", tipSignBean);
        }
    }

    /**
     * Carries a single reminder; run sends it back through showMsgByDialog, so every skip rule is
     * checked again at that time.
     */
    private class DelaySignRunnable implements Runnable {
        private TipSignBean mTipSignBean;

        public DelaySignRunnable(TipSignBean tipSignBean) {
            mTipSignBean = tipSignBean;
        }

        @Override
        public void run() {
            if(mTipSignBean != null) {
                showMsgByDialog(mTipSignBean);
            }
        }
    }

    public boolean isShowEndClassTime() {
        return isShowTime;
    }

    /**
     * Only the sign helper is destroyed; timers, dialogs and listeners are left as they are.
     */
    public void doDestroy() {
        mSignTimeHelper.doDestroy();
    }

    /**
     * Returns whatever OnSignTimeHelper.doSign returns.
     */
    public boolean doSign(int type, TipSignBean tipSignBean, String tag, boolean isMustSuccess) {
        MLog.d(PARENT_TAG, TAG,"doSign: type = " + type
                + " tipSignBean = " + tipSignBean
                + " tag: " + tag);
        return mSignTimeHelper.doSign(type, tipSignBean, tag, isMustSuccess);
    }

    public void addSignTimeListener(OnSignTimeHelper.OnSignTimeListener listener) {
        mSignTimeHelper.addSignTimeListener(listener);
    }

    public void removeSignTimeListener(OnSignTimeHelper.OnSignTimeListener listener) {
        mSignTimeHelper.removeSignTimeListener(listener);
    }

    /**
     * The show flag is ANDed with isClassDoing, so outside a class it is always stored and
     * forwarded as false; for example, a call of doTimeFrame(true, true, 30) while not in class
     * sends false, true, 30. The non-short-circuit & still calls isClassDoing every time.
     */
    public void doTimeFrame(boolean isShowTime, boolean isRemainTime, long nowTime) {
        this.isShowTime = isShowTime & isClassDoing();
        this.isRemainTime = isRemainTime;
        mOverTimeHelper.doTimeFrame(this.isShowTime, isRemainTime, nowTime);
    }

    public void addTimeListener(OnTimeHelper.OnTimeListener listener) {
        mOverTimeHelper.addOverTimeListener(listener);
    }

    public void removeTimeListener(OnTimeHelper.OnTimeListener listener) {
        mOverTimeHelper.removeOverTimeListener(listener);
    }

    public void clearAll() {

    }
}
