/*
 * Keeps the student side of a classroom session in one process-wide object. It turns server socket
 * messages and provider broadcasts about sign-in into sign-in prompts, runs the class countdown
 * timer, and pauses or ends self-paced classes when the app goes to the background. enterClassRoom
 * must run first: it resets per-class state, stores the classroom id and time values, and
 * registers the sign-status, socket and up-class-state listeners, which clearInfos and
 * exitClassRoom remove again. Prompts pass through checkShowInOutClass and showMsgByDialog to the
 * prompt task, and the prompt callbacks lead to doSign, which hands the work to the sign-time
 * helper. The isDealStartSign flag on StudentClassRoomConfig is taken by whichever path claims a
 * start-sign first, so the socket, provider and fallback paths skip a sign another path already
 * owns.
 */
package com.xh.signtip;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.sign.SignStatusHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.common.base.AppManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.receiver.OnAppBackHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.signtip.bean.TipSignBean;
import com.xh.signtip.listener.OnSignTimeHelper;
import com.xh.signtip.listener.OnTimeHelper;
import com.xh.signtip.task.ClassSignSafeTask;
import com.xh.signtip.task.ClassSignTipTask;
import com.xh.signtip.task.ShowSignTipTask;
import com.xh.signtip.task.StuClassTimeTask;
import com.xh.xhprovider.XHProviderManager;
import com.xh.xhprovider.listener.OnProviderHelper;

import frame.toast.UnifiedToast;
import frame.utils.MLog;

import org.json.JSONObject;

public class SignTipStuManager {

    private static final String TAG = "SignTipStuManager";
    /**
     * Read once from SignConfig when the class loads and passed as the first tag on every MLog
     * call here.
     */
    private static String PARENT_TAG = SignConfig.PARENT_TAG;

    public static final int TYPE_START_SIGN = 1; // 开始签到
    public static final int TYPE_END_SIGN = 2; // 结束签到

    /**
     * SIGN_COUNT_DOWN works out to 80001 and is the only socket type mMessageHandlerListener
     * consumes; for every other type the listener returns false so the message is left for other
     * handlers.
     */
    private static final int SIGN_BASE_TYPE = 80000; // 某些特定类型的消息（上下课、签到等）的基值
    private static final int SIGN_COUNT_DOWN = SIGN_BASE_TYPE + 1; // 签到倒计时

    /**
     * volatile is required for the double-checked locking in getInstance, so a thread never sees a
     * reference to a half-built instance.
     */
    private static volatile SignTipStuManager instance;

    /**
     * Owns the sign-time listener list and performs the actual sign through doSign; exitClassRoom
     * clears its listeners, and doDestroy destroys its state.
     */
    private final OnSignTimeHelper mSignTimeHelper = new OnSignTimeHelper();
    /**
     * Created lazily on the first prompt in showMsgByDialog and then reused; updateClassroomId
     * keeps its classroom id in step with classroomId.
     */
    private ClassSignTipTask mClassSignTipTask;
    /**
     * Fallback start-sign task, created in startStuTimer only while no class is running; cleared
     * once a sign starts directly in checkSwitchDeskToSign, and in clearInfos.
     */
    private ClassSignSafeTask mClassSignSafeTask;

    /**
     * 签到状态是否进行中
     */
    private boolean isSignDoing;

    /**
     * 获取该单例对象
     */
    public static SignTipStuManager getInstance() {
        // The unsynchronized first check means that, after the instance exists, callers never take
        // the lock.
        if (instance == null) {
            synchronized (SignTipStuManager.class) {
                if (instance == null) {
                    instance = new SignTipStuManager();
                }
            }
        }
        return instance;
    }

    private SignTipStuManager() {
    }

    /**
     * Holds a prompt the user confirmed for a different classroom while the app switches to it;
     * checkToClassOperation consumes it once enterClassRoom runs for that classroom id.
     */
    private TipSignBean tipSignClassCache;

    /**
     * An empty string means no classroom is entered; clearInfos sets it to "", and the provider
     * listener acts only while it is empty.
     */
    private String classroomId;
    /**
     * timeLimit and alreadyTime are in milliseconds, since both are divided by 1000 before they
     * reach the timer; remainTime is compared with a value in seconds in getRealRemainTime.
     */
    private long timeLimit, remainTime, alreadyTime, intervalTime;
    /**
     * The two server times, together with the local elapsedRealtime taken on entry, let the end of
     * class be placed on the local monotonic clock, as getRealRemainTime and doTimeFrame do.
     */
    private long enterClassServerTime;//学生 服务端进入课堂的时间
    private long enterClassLocalTime;//学生 本地进入课堂的时间
    private long endClassServerTime;//学生 服务端下课时间

    private int attendClass;
    /**
     * The pending re-prompt posted for 60 seconds after the user picks delay; it is removed before
     * any new prompt and on exit, so at most one is queued.
     */
    private DelaySignRunnable mDelaySignRunnable;
    private StuClassTimeTask mStuClassTimeTask;//上下课计时任务
    /**
     * Chooses the timer mode in startStuTimer: true counts remainTime down, false counts
     * alreadyTime up; startClass forces it to true.
     */
    private boolean isSetTime;

    /**
     * Broadcast sign messages are used only while no classroom is entered; notify types 1 and 3
     * (reminders) and unparsable data are dropped, and anything else goes to showMsgByDialog.
     */
    private final OnProviderHelper.OnProviderListener mProviderListener = providerMsgBean -> {
        MLog.d(PARENT_TAG, TAG, "mProviderListener : providerMsgBean = " + providerMsgBean);
        if (TextUtils.isEmpty(classroomId)) {
            JSONObject paramJson = providerMsgBean.getParamJson();
            try {
                TipSignBean tipSignBean = GsonUtil.fromJson(TipSignBean.class, paramJson.toString());
                if (tipSignBean == null || tipSignBean.getNotifyType() == 1 || tipSignBean.getNotifyType() == 3) {
                    // 广播的是上下课提醒，直接忽略
                    MLog.d(PARENT_TAG, TAG, "mProviderListener: 广播收到上课/下课提醒 直接忽略");
                    return;
                }
                showMsgByDialog(tipSignBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MLog.d(PARENT_TAG, TAG, "mProviderListener: 当前在上课课堂，平台消息被忽略");
        }
    };

    /**
     * Returns true for every SIGN_COUNT_DOWN message, even when its data fails to parse, which
     * marks the message as consumed; the handling itself is posted to Utils.sHandler, so prompts
     * and state changes run on that handler's thread rather than the caller's.
     */
    private final MessageHandleForServerHelper.OnMessageHandlerListener mMessageHandlerListener = socket -> {
        boolean result = false;
        if (socket.getType() == SIGN_COUNT_DOWN) {
            String data = socket.getData();
            MLog.d(PARENT_TAG, TAG, "mMessageHandlerListener : data = " + data);
            try {
                TipSignBean tipSignBean = GsonUtil.fromJson(TipSignBean.class, data);
                if (tipSignBean != null) {
                    Utils.sHandler.post(() -> {
                        // Types 2 and 4 go through the classroom check in checkShowInOutClass,
                        // type 5 goes to checkForcedEndSign, and types 1 and 3 are only logged.
                        switch (tipSignBean.getNotifyType()) {
                            case 1:
                                // 提醒上课点到
                                MLog.d(PARENT_TAG, TAG, "mMessageHandlerListener : 提醒上课点到 不做处理");
                                break;
                            case 2:
                                // 签到开始
                                checkShowInOutClass(tipSignBean);
                                break;
                            case 3:
                                // 提醒下课点到
                                MLog.d(PARENT_TAG, TAG, "mMessageHandlerListener : 提醒下课点到 不做处理");
                                break;
                            case 4:
                                // 签到结束
                                checkShowInOutClass(tipSignBean);
                                break;
                            case 5:
                                // 强制签到结束
                                MLog.d(PARENT_TAG, TAG, "mMessageHandlerListener : 收到服务端强制签到任务结束消息");
                                checkForcedEndSign(tipSignBean);
                                break;
                            default:
                                break;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = true;
        }
        return result;
    };

    private boolean isShowOverTip = false;

    /**
     * 学生端：老师状态变为 进行签到时，收起签到提醒弹框
     */
    private final SignStatusHelper.OnSignStatusListener mTeaSignStatusListener = isSign -> {
        // Every status change releases the isDealStartSign claim so the next start-sign can be
        // taken; when the teacher starts signing, an open prompt for the current classroom is
        // closed, because the sign is already under way.
        MLog.d(PARENT_TAG, TAG, "mTeaSignStatusListener: isSign = " + isSign);
        isSignDoing = isSign;
        StudentClassRoomConfig.getInstance().setDealStartSign(false);
        if (isSign) {
            if (mClassSignTipTask != null) {
                TipSignBean tipSignBean = mClassSignTipTask.getTipSignBean();
                if (tipSignBean != null && TextUtils.equals(tipSignBean.getClassroomId(), classroomId)) {
                    mClassSignTipTask.clearAll();
                }
            }
        }
    };


    /**
     * Posted 60 seconds after the app goes to the background during a running self-paced class; it
     * hides the time and the exit button, then sends class_temp_over.
     */
    private final Runnable autoOverRunnable = () -> {
        MLog.d(PARENT_TAG, TAG, "autoOverRunnable: 一分钟到了，进入下课状态");
        isShowTime = false;
        isShowExitBtn = false;
        ContextMessage.sendMsg("class_temp_over", null);
    };
    /**
     * elapsedRealtime when the class was paused by going to the background, or -1 when no such
     * pause is pending.
     */
    private long lastToBackgroundTime = -1;
    /**
     * Registered only for self-paced classes. Each change first cancels any pending auto-over.
     * Going to the background while UP_CLASS moves the class to PAUSE_CLASS and schedules the
     * auto-over. Returning while PAUSE_CLASS either ends the class at once or restores UP_CLASS.
     */
    private final OnAppBackHelper.OnAppBackListener mAppBackListener = isInBackground -> {
        Utils.sHandler.removeCallbacks(autoOverRunnable);
        MLog.d(PARENT_TAG, TAG, "mAppBackListener: isInBackground: " + isInBackground + " UpClassState: " + UpClassStateHelper.getUpClassState());
        if (isInBackground) {
            if (UpClassStateHelper.getUpClassState() == UpClassStateHelper.UpClassState.UP_CLASS) {
                UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.PAUSE_CLASS);
                // 退到后台一分钟后进入下课状态
                Utils.sHandler.postDelayed(autoOverRunnable, 60 * 1000L);
                lastToBackgroundTime = SystemClock.elapsedRealtime();
                return;
            }
        } else {
            if (UpClassStateHelper.getUpClassState() == UpClassStateHelper.UpClassState.PAUSE_CLASS) {
                // Example: backgrounded at elapsed 100000 ms and back at 175000 gives 75000 ≥
                // 60000, so the class ends now; back at 130000 gives 30000, so the class resumes.
                if (lastToBackgroundTime != -1 && (SystemClock.elapsedRealtime() - lastToBackgroundTime >= 60 * 1000L)) {
                    // 可能存在的熄屏后，delay计算不准进行校验
                    MLog.d(PARENT_TAG, TAG, "autoOverRunnable: 可能存在的熄屏后，delay计算不准进行校验，进入下课状态");
                    ContextMessage.sendMsg("class_temp_over", null);
                    return;
                } else {
                    UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.UP_CLASS);
                }
            }
        }
        // Reached on every path except the two early returns, so an old timestamp cannot end the
        // class on a later return.
        lastToBackgroundTime = -1;
    };

    /**
     * Set from the current state in enterClassRoom, so the first callback compares against the
     * real prior state and not null.
     */
    private UpClassStateHelper.UpClassState lastClassState = null;
    /**
     * Only the UP_CLASS→PAUSE_CLASS and PAUSE_CLASS→UP_CLASS transitions in a self-paced class
     * pause or resume the timer; any other change only updates lastClassState.
     */
    private final UpClassStateHelper.OnUpClassStateListener mUpClassStateListener = upState -> {
        Log.d(TAG, "mUpClassStateListener: upState: " + upState);
        if (StudentClassRoomConfig.getInstance().isAutoClass()) {
            if (lastClassState == UpClassStateHelper.UpClassState.UP_CLASS
                    && upState == UpClassStateHelper.UpClassState.PAUSE_CLASS) {
                pauseClass();
            } else if (lastClassState == UpClassStateHelper.UpClassState.PAUSE_CLASS
                    && upState == UpClassStateHelper.UpClassState.UP_CLASS) {
                resumeClass();
            }
        }
        lastClassState = upState;
    };


    /**
     * 添加上下课时间变化监听
     * 用于 学生端自主课 时间显示（该参数监听不一定准确，请保持，但请知晓）
     */
    private final OnTimeHelper mOverTimeHelper = new OnTimeHelper();

    /**
     * 初始化 SignTip 相关（必须初始化）
     */
    public void init() {
        SignConfig.init();
        // The provider listener is added here and is not removed anywhere in this class; its
        // classroomId check is what keeps it silent during a class.
        XHProviderManager.getInstance().addProviderListener(mProviderListener);
    }

    /**
     * 是否在上课中
     *
     * @return true 在课
     */
    public boolean isClassDoing() {
        // Every "in class" check in this class goes through here, so timers and prompts follow
        // UpClassStateHelper's state.
        return UpClassStateHelper.isUpClass();
    }


    /**
     * 进入课堂的相关数据变更
     *
     * @param newClassroomId   进入的课堂id
     * @param newAttendClass   是否需要点到
     * @param recentClassroomLength 学生端自主课
     */
    public void enterClassRoom(String newClassroomId, boolean newIsSetTime, int newAttendClass, long newRemainTime, int invalid,
                               int delayTime, long classTotalTime, long totalLength, long recentClassroomLength, long newTimeLimit,
                               long intervalTime, long endClassServerTime,long enterClassServerTime) {
        // These anchors are stored before clearInfos, which does not touch them, so the new
        // class's end-time calculations use them.
        this.endClassServerTime = endClassServerTime;
        this.enterClassServerTime = enterClassServerTime;
        // elapsedRealtime is monotonic and keeps counting in deep sleep, so this anchor is not
        // moved by wall-clock changes.
        enterClassLocalTime = SystemClock.elapsedRealtime();
        MLog.d(PARENT_TAG, TAG, "enterClassRoom: 强制清除一次数据");
        // Also removes the sign-status and socket listeners, so each add below is paired with an
        // earlier remove when enterClassRoom runs again.
        clearInfos();
        MLog.d(PARENT_TAG, TAG, "enterClassRoom: classroomId: " + newClassroomId + " isSetTime: " + newIsSetTime + " attendClass: " + newAttendClass);
        MLog.d(PARENT_TAG, TAG, "enterClassRoom: remainTime: " + newRemainTime);
        MLog.d(PARENT_TAG, TAG, "enterClassRoom: invalid: " + invalid);
        MLog.d(PARENT_TAG, TAG, "enterClassRoom: intervalTime: " + intervalTime);
        MLog.d(PARENT_TAG, TAG, "enterClassRoom: delayTime: " + delayTime +
                " totalLength: " + totalLength + " recentClassroomLength: " + recentClassroomLength + " timeLimit: " + newTimeLimit);
        MLog.d(PARENT_TAG, TAG, "enterClassRoom: endClassServerTime: " + endClassServerTime +
                " enterClassServerTime: " + enterClassServerTime);
        isShowTime = false;
        isShowExitBtn = false;
        isSetTime = newIsSetTime;
        // newTimeLimit is in minutes, and -1 means no limit, giving 0; for example 45 becomes
        // 2,700,000 ms. In the non-isYunKeTangApp self-paced case it then becomes 2,700,000 −
        // totalLength + recentClassroomLength on the same millisecond scale, and the result is
        // clamped at 0.
        long tempTimeLimit = newTimeLimit == -1 ? 0 : newTimeLimit * 60 * 1000;
        if (!RoleJudgmentHelper.getInstance().isYunKeTangApp() && !newIsSetTime) {
            // 不是云课堂 && 自主课 需要更新timeLimit
            tempTimeLimit = tempTimeLimit - totalLength + recentClassroomLength;
        }
        timeLimit = Math.max(tempTimeLimit, 0);
        MLog.d(PARENT_TAG, TAG, "enterClassRoom: timeLimit: " + timeLimit);
        MLog.d(PARENT_TAG, TAG, "enterClassRoom: 课堂类型：" + (StudentClassRoomConfig.getInstance().isAutoClass() ? "自主课" : StudentClassRoomConfig.getInstance().isFormalToOne() ? "定时课" : "其它"));
        this.attendClass = newAttendClass;
        this.intervalTime = intervalTime;
        remainTime = newRemainTime;
        classroomId = newClassroomId;
        alreadyTime = recentClassroomLength;
        // The reused prompt task is pointed at the new classroom so it can tell prompts for this
        // classroom from prompts for others.
        if (mClassSignTipTask != null) {
            mClassSignTipTask.updateClassroomId(newClassroomId, false);
        }
        SignStatusHelper.getInstance().addSignStatusListener(mTeaSignStatusListener);
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
        UpClassStateHelper.addUpStateChangeListener(mUpClassStateListener);
        // The current state is captured after the listener is added, so later transitions are
        // compared against the state on entry.
        lastClassState = UpClassStateHelper.getUpClassState();
        if (StudentClassRoomConfig.getInstance().isAutoClass()) {
            Log.d(TAG, "enterClassRoom: 自主课");
            OnAppBackHelper.getInstance().addAppBackListener(mAppBackListener);
        } else {
            // 自主课不需要校验是否在上下课之间，其余课堂类型需要
            if (RoleJudgmentHelper.getInstance().isLianYunKeApp()
                    && invalid == 1
                    && StudentClassRoomConfig.getInstance().getLockState() != StudentClassRoomConfig.ClassLockState.NONE) {
                // 联运课 && 是无效课 && 当前课堂锁定状态不为无锁定 -> 不做任何操作
                return;
            }
            // A prompt cached before the classroom switch is signed first, then the timer or
            // fallback task is started.
            checkToClassOperation(newClassroomId);
            startStuTimer();
        }
    }

    /**
     * 开始上课 只有自主课业务下 才需要调用启动方法
     *
     * @param time 上课倒计时(要求：除非自主课重新上课，否则一次课堂只传一次有效值)
     */
    public void startClass(long time) {
        MLog.d(PARENT_TAG, TAG, "startClass: remainTime: " + time);
        // Does nothing outside self-paced classes; a time of -1 keeps the stored remainTime, for
        // example after a pause, and isSetTime switches the timer to counting remainTime down.
        if (StudentClassRoomConfig.getInstance().isAutoClass()) {
            if (enterClassLocalTime == 0) {
                // 未执行过进入课堂接口enterClassRoom，异常
                MLog.d(PARENT_TAG, TAG, "startClass前未执行enterClassRoom方法，已然出错!");
                enterClassLocalTime = SystemClock.elapsedRealtime();
            }
            isSetTime = true;
            if (time != -1) {
                remainTime = time;
            }
            resumeClass();
        }
    }

    /**
     * =====仅在 自主课业务下 生效=====
     * 暂停上课
     */
    public void pauseClass() {
        MLog.d(PARENT_TAG, TAG, "pauseClass: ");
        if (StudentClassRoomConfig.getInstance().isAutoClass()) {
            if (mStuClassTimeTask != null) {
                // The timer's current value is saved into remainTime, which resumeClass passes
                // back into notifyStuOverTime to start a new timer from it.
                remainTime = mStuClassTimeTask.getNowTime();
                mStuClassTimeTask.clearAll();
            }
        }
    }

    /**
     * =====仅在 自主课业务下 生效=====
     * 恢复上课
     */
    public void resumeClass() {
        MLog.d(PARENT_TAG, TAG, "resumeClass: ");
        if (StudentClassRoomConfig.getInstance().isAutoClass()) {
            notifyStuOverTime(remainTime);
        }
    }

    /**
     * 获取学生当前剩余时间（针对自主课）
     *
     * @return long 时间（秒）
     */
    public long getNowTime() {
        if (mStuClassTimeTask != null) {
            // timeLimit in seconds minus the timer's value; for example a 1,500,000 ms limit with
            // the timer at 300 gives 1200. It returns 0 when no timer exists.
            return (timeLimit / 1000) - mStuClassTimeTask.getNowTime();
        }
        return 0;
    }
    /**
     * Returns remainTime capped by the seconds left until the server end time. Example: server end
     * minus entry is 600,000 ms, entered at local 50,000, now 350,000; the local end is 650,000,
     * which leaves 300 s, so a remainTime of 500 becomes 300. A past end time is clamped to 0.
     */
    public long getRealRemainTime() {
        long time = remainTime;
        long nowTime = SystemClock.elapsedRealtime();
        long endLocalTime = endClassServerTime - enterClassServerTime + enterClassLocalTime;
        long realRemainTime = endLocalTime - nowTime;

        Log.d(TAG, "getRealRemainTime: endClassServerTime: " +endClassServerTime+ " enterClassServerTime: " + enterClassServerTime +  " enterClassLocalTime: " + enterClassLocalTime);
        Log.d(TAG, "getRealRemainTime: nowTime： " +nowTime + " endLocalTime： " +endLocalTime+ " realRemainTime： " + realRemainTime+ " time: " + time);
        realRemainTime = Math.max(realRemainTime, 0);
        realRemainTime = realRemainTime / 1000;
        if (time > realRemainTime) {
            time = realRemainTime;
        }
        return time;
    }
    /**
     * 学生端自主课,给予定时器共控时的 接口（注：时间变更后需要调用此方法）
     */
    public void notifyStuOverTime(long newRemainTime) {
        MLog.d(PARENT_TAG, TAG, "notifyStuOverTime: remainTime: " + newRemainTime);
        remainTime = newRemainTime;
        // The new value is stored even when no class is running, so a later resumeClass or
        // startStuTimer picks it up.
        if (!isClassDoing()) {
            return;
        }
        if (mStuClassTimeTask != null) {
            // The old timer is cleared before a new one replaces it, so only one timer sends
            // ticks.
            mStuClassTimeTask.clearAll();
        }
        startStuTimer();
    }

    /**
     * 做学生定时器的选择处理
     */
    private void startStuTimer() {
        // Builds a new timer only while in class; formal mode starts from remainTime and the other
        // mode from alreadyTime in seconds. Each tick reaches doTimeFrame, with the timer's first
        // flag passed as isShow and isFormalClass passed as isRemainTime.
        if (isClassDoing()) {
            // 允许开启学生定时器
            boolean isFormalClass = isSetTime;
            mStuClassTimeTask = new StuClassTimeTask(isFormalClass, (int) (timeLimit / 1000), isFormalClass ? remainTime : (alreadyTime / 1000),
                    (isRemainTime, time) -> doTimeFrame(isRemainTime, isFormalClass, time));
        } else {
            MLog.d(PARENT_TAG, TAG, "startStuTimer: 未在上课");
            boolean isYunKeApp = RoleJudgmentHelper.getInstance().isYunKeTangApp();
            if (!UpClassStateHelper.isUpClass() && !isYunKeApp
                    && StudentClassRoomConfig.getInstance().getLockState() == StudentClassRoomConfig.ClassLockState.NONE) {
                // 0. 未开始上课
                // 1.不在上下课时间内
                // 2.不是云课堂
                // 3.当前主动锁定状态为无锁定
                MLog.d(PARENT_TAG, TAG, "startStuTimer: 未开始上课");
                // The fallback task receives the current activity and intervalTime, and calls back
                // with a bean when it decides a start-sign is due.
                mClassSignSafeTask = new ClassSignSafeTask(AppManager.getAppManager().currentActivity(),
                        intervalTime, tipSignBean -> {
                    // The fallback signs only if no other path has already taken isDealStartSign,
                    // and it takes the flag first.
                    if (StudentClassRoomConfig.getInstance().isDealStartSign()) {
                        HLog.d(TAG, "goToRecoverSignTask：当前签到由其他两个地方处理了");
                    } else {
                        StudentClassRoomConfig.getInstance().setDealStartSign(true);
                        doSign(SignTipStuManager.TYPE_START_SIGN, tipSignBean, null, false);
                    }
                });
            }
        }
    }

    private void clearInfos() {
        // Resets per-class ids and flags, stops the timer and the fallback task, and removes the
        // sign-status and socket listeners; the app-back and up-class listeners and the time
        // anchors are left for exitClassRoom.
        MLog.d(PARENT_TAG, TAG, "clearInfos: ");
        classroomId = "";
        isShowTime = false;
        isShowExitBtn = false;
        isSignDoing = false;
        isShowOverTip = false;
        if (mClassSignTipTask != null) {
            // The prompt task is kept for reuse but detached from any classroom.
            mClassSignTipTask.updateClassroomId("", false);
        }
        if (mStuClassTimeTask != null) {
            mStuClassTimeTask.clearAll();
            mStuClassTimeTask = null;
        }
        clearSafeStartSignTask();
        SignStatusHelper.getInstance().removeSignStatusListener(mTeaSignStatusListener);
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }

    private void clearSafeStartSignTask() {
        if (mClassSignSafeTask != null) {
            mClassSignSafeTask.clearAll();
            mClassSignSafeTask = null;
        }
    }

    /**
     * 退出课堂事件处理
     */
    public void exitClassRoom() {
        MLog.d(PARENT_TAG, TAG, "exitClassRoom: ");
        // Cancels the queued re-prompt and auto-over so neither fires after leaving, then removes
        // every per-class listener.
        if (mDelaySignRunnable != null) {
            Utils.sHandler.removeCallbacks(mDelaySignRunnable);
        }
        Utils.sHandler.removeCallbacks(autoOverRunnable);
        OnAppBackHelper.getInstance().removeAppBackListener(mAppBackListener);
        UpClassStateHelper.removeUpStateChangeListener(mUpClassStateListener);
        clearInfos();
        lastClassState = null;
        enterClassLocalTime = 0L; // 当此记录不在有效课堂中时，一定清空
        // Both helper listener lists are emptied, so UI listeners have to register again for the
        // next class.
        mSignTimeHelper.clearListenerList();
        mOverTimeHelper.clearListenerList();
    }

    /**
     * 核验进出课堂 签到提示 的处理
     *
     * @param tipSign
     */
    private void checkShowInOutClass(TipSignBean tipSign) {
        MLog.d(PARENT_TAG, TAG, "checkShowInOutClass: tipSign = " + tipSign);
        boolean isCurClassroom = TextUtils.equals(tipSign.getClassroomId(), classroomId);
        // Drops a sign-end (type 4) for the current classroom, and any message for another
        // classroom when the client is an assistant; a start for the current classroom, or any
        // message for another classroom on a non-assistant, is shown.
        if ((isCurClassroom && tipSign.getNotifyType() == 4) ||
                (!isCurClassroom && RoleJudgmentHelper.getInstance().isAssistant())) {
            // 只有学生才会处理 签到结束 消息
            return;
        }
        showMsgByDialog(tipSign);
    }

    /**
     * 弹框提示 签到提示
     *
     * @param tipSign
     */
    private void showMsgByDialog(TipSignBean tipSign) {
        // isDealStartSign works as a claim: once one path sets it, later prompts return here until
        // onDelay or a teacher sign-status change releases it. It is taken before the checks
        // below, so those early returns leave it set.
        if (StudentClassRoomConfig.getInstance().isDealStartSign()) {
            MLog.d(PARENT_TAG, TAG, "showMsgByDialog: 不处理，由心跳处理点到");
            return;
        }
        StudentClassRoomConfig.getInstance().setDealStartSign(true);
        // The prompt receives the current in-class state with the bean.
        tipSign.setClassDoing(isClassDoing());
        // A queued delayed re-prompt is cancelled, so the prompt shown now is the only one
        // outstanding.
        if (mDelaySignRunnable != null) {
            Utils.sHandler.removeCallbacks(mDelaySignRunnable);
        }
        MLog.d(PARENT_TAG, TAG, "showMsgByDialog: tipSign = " + tipSign);
        if (RoleJudgmentHelper.getInstance().isLianYunKeApp()
                && tipSign.getInvalid() == 1) {
            // 当前课堂为联运课无效课堂，不做处理
            MLog.d(PARENT_TAG, TAG, "showMsgByDialog: 当前课堂为联运课无效课堂");
            return;
        }
        if (isSignDoing && TextUtils.equals(classroomId, tipSign.getClassroomId())) {
            // 当前课堂正在签到 && 当前课堂正在进行中，取消本次提醒
            MLog.d(PARENT_TAG, TAG, "showMsgByDialog: 当前课堂正在签到，取消本次提醒");
            return;
        }

        if (mClassSignTipTask == null) {
            mClassSignTipTask = new ClassSignTipTask();
        }
        mClassSignTipTask.showSignTip(tipSign, classroomId, new ShowSignTipTask.OnSignTipListener() {
            // Delay releases the claim, closes the prompt and re-queues the same bean for 60
            // seconds; DelaySignRunnable then enters showMsgByDialog again and goes through all
            // its checks.
            @Override
            public void onDelay(TipSignBean tipSignBean) {
                // 延迟处理
                StudentClassRoomConfig.getInstance().setDealStartSign(false);
                if (mClassSignTipTask != null) {
                    mClassSignTipTask.clearAll();
                }
                if (mDelaySignRunnable != null) {
                    Utils.sHandler.removeCallbacks(mDelaySignRunnable);
                }
                mDelaySignRunnable = new DelaySignRunnable(tipSignBean);
                Utils.sHandler.postDelayed(mDelaySignRunnable, 60 * 1000);
            }

            // Confirm closes the prompt and moves on to the classroom switch or the sign.
            @Override
            public void onConfirm(TipSignBean tipSignBean) {
                // 确认处理
                if (mClassSignTipTask != null) {
                    mClassSignTipTask.clearAll();
                }
                checkSwitchDeskToSign(tipSignBean);
            }

            // A timeout is handled the same way as a confirm.
            @Override
            public void onTimeout(TipSignBean tipSignBean) {
                // 超时
                if (mClassSignTipTask != null) {
                    mClassSignTipTask.clearAll();
                }
                checkSwitchDeskToSign(tipSignBean);
            }
        });
    }

    /**
     * 检查上下课操作
     *
     * @param classroomId
     */
    private void checkToClassOperation(String classroomId) {
        MLog.d(PARENT_TAG, TAG, "checkToClassOperation: classroomId = " + classroomId);
        // Runs after a switch into the cached prompt's classroom: notify types 1 and 2 map to
        // start (1), others to end (2), and the sign runs only when the bean has no taskId. The
        // cache is dropped once the classroom matches, whether or not a sign ran.
        if (tipSignClassCache != null
                && TextUtils.equals(classroomId, tipSignClassCache.getClassroomId())) {
            int type = 2;
            if (tipSignClassCache.getNotifyType() == 1 || tipSignClassCache.getNotifyType() == 2) {
                type = 1;
            }
            if (TextUtils.isEmpty(tipSignClassCache.getTaskId())) {
                // 处理提醒点到事件, 不需要判断当前是否在进行中
                doSign(type, tipSignClassCache, null, true);
            }
            tipSignClassCache = null;
        }
    }

    private void checkSwitchDeskToSign(TipSignBean tipSign) {
        if (tipSign != null) {
            // Same mapping as checkToClassOperation: notify types 1 and 2 give operation 1
            // (start), anything else 2 (end).
            int operationType = 2;
            if (tipSign.getNotifyType() == 1 || tipSign.getNotifyType() == 2) {
                operationType = 1;
            }
            String msgClassroomId = tipSign.getClassroomId();
            MLog.d(PARENT_TAG, TAG, "checkSwitchDeskToSign: msgClassroomId = " + msgClassroomId + " classroomId = " + classroomId);
            // For another classroom the bean is cached and the app is asked to enter that
            // classroom with only its id filled in; the sign happens later in
            // checkToClassOperation. For the current classroom it signs now and drops the fallback
            // task so it cannot sign a second time.
            if (!TextUtils.equals(classroomId, tipSign.getClassroomId())) {
                // 需要进行课堂切换
                tipSignClassCache = tipSign;
                doDestroy();
                ClassRoomDetail classRoom = new ClassRoomDetail();
                classRoom.setClassroomId(tipSign.getClassroomId());
                if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    ContextMessage.sendMsg("teacher_enter_classroom_detail", classRoom);
                } else {
                    ContextMessage.sendMsg("enter_class_detail", classRoom);
                }
            } else {
                // 直接开启签到
                MLog.d(PARENT_TAG, TAG, "checkSwitchDeskToSign: 直接开启签到");
                doSign(operationType, tipSign, null, false);

                MLog.d(PARENT_TAG, TAG, "checkToEnterClassroom: 清除上课签到兜底任务");
                clearSafeStartSignTask();
            }
            // 发送老师上课监听事件
            ContextMessage.sendMsg("tea_up_class_open_agora", tipSign);
        }
    }

    private void checkForcedEndSign(TipSignBean tipSign) {
        String tipClassroomId = tipSign.getClassroomId();
        MLog.d(PARENT_TAG, TAG, "checkForcedEndSign: tipClassroomId=" + tipClassroomId
                + " classRoomId=" + classroomId);
        // Forced end is forwarded only for the current classroom; forced ends for other classrooms
        // are ignored.
        if (TextUtils.equals(tipClassroomId, classroomId)) {
            // 关闭签到弹框, 进行签到占位
            ContextMessage.sendMsg("force_end_sign", tipSign);
        }
    }


    /**
     * An inner class so run can call the outer showMsgByDialog; it holds the bean from the delayed
     * prompt.
     */
    private class DelaySignRunnable implements Runnable {

        private TipSignBean mTipSignBean;

        public DelaySignRunnable(TipSignBean tipSignBean) {
            mTipSignBean = tipSignBean;
        }

        @Override
        public void run() {
            if (mTipSignBean != null) {
                showMsgByDialog(mTipSignBean);
            }
        }
    }

    /**
     * Both flags are rewritten by doTimeFrame on every tick, and reset to false in enterClassRoom,
     * clearInfos and autoOverRunnable.
     */
    private boolean isShowTime;
    private boolean isShowExitBtn;

    public boolean isShowEndClassTime() {
        return isShowTime;
    }

    public void setShowExitBtn(boolean showExitBtn) {
        isShowExitBtn = showExitBtn;
    }

    /**
     * 是否展示退出自主课tip框
     *
     * @return true 展示退出tip
     */
    public boolean isShowExitBtn() {
        return isShowExitBtn;
    }

    /**
     * 资源清理
     */
    public void doDestroy() {
        // Only the sign-time helper is destroyed; the classroom state and the listeners here stay
        // as they are.
        mSignTimeHelper.doDestroy();
    }

    /**
     * 开启签到
     *
     * @param operationType  1:开始签到; 2:结束签到
     * @param sign           签到相关参数；
     * @param tag            签到标签
     * @param isMustSuccess  是否是必须执行的: true 是
     * @return true 签到执行
     */
    public boolean doSign(int operationType, TipSignBean sign, String tag, boolean isMustSuccess) {
        MLog.d(PARENT_TAG, TAG, "doSign: type = " + operationType + " tipSignBean = " + sign + " tag: " + tag);
        // The result and the isMustSuccess handling come from the sign-time helper.
        return mSignTimeHelper.doSign(operationType, sign, tag, isMustSuccess);
    }

    /**
     * 签到 提示状态 变化监听
     *
     * @param signTimeListener
     */
    public void addSignTimeListener(OnSignTimeHelper.OnSignTimeListener signTimeListener) {
        // Listeners stay until removed here or until exitClassRoom clears the list.
        mSignTimeHelper.addSignTimeListener(signTimeListener);
    }

    public void removeSignTimeListener(OnSignTimeHelper.OnSignTimeListener signTimeListener) {
        mSignTimeHelper.removeSignTimeListener(signTimeListener);
    }

    /**
     * 定时帧处理
     *
     * @param isShow       是否达到时间点
     * @param isRemainTime 组装 是 剩余时间 / 否 已用时间
     * @param time         秒
     */
    public void doTimeFrame(boolean isShow, boolean isRemainTime, long time) {
        boolean isShowNow = isShow;
        boolean isClassDoing = isClassDoing();
        long realRemainTime = 0L;
        boolean needShowOverTip = true;

        // The end-time clamp applies only when counting down, and only in self-paced or fixed-time
        // classes; counting up passes time on unchanged.
        if (isRemainTime) {
            // 剩余时间处理
            if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
                // 为 auto/定时课堂
                long nowTime = SystemClock.elapsedRealtime();
                // Same local end-time calculation as getRealRemainTime; when the tick's time is
                // past it, time is lowered to it, and at 0 the timer is cleared.
                long endLocalTime = endClassServerTime - enterClassServerTime + enterClassLocalTime;
                realRemainTime = endLocalTime - nowTime;

                LLog.d(TAG, "doTimeFrame: endClassServerTime: " +endClassServerTime+ " enterClassServerTime: " + enterClassServerTime +  " enterClassLocalTime: " + enterClassLocalTime);
                LLog.d(TAG, "doTimeFrame: nowTime： " +nowTime + " endLocalTime： " +endLocalTime+ " realRemainTime： " + realRemainTime+ " time: " + time);

                realRemainTime = Math.max(realRemainTime, 0);
                realRemainTime = realRemainTime / 1000;
                if (time > realRemainTime) {
                    if (realRemainTime == 0 && mStuClassTimeTask != null) {
                        mStuClassTimeTask.clearAll();
                    }
                    time = realRemainTime;
                }
                // The "time used up" toast shows once per class, while 1 to 10 seconds remain;
                // clearInfos resets isShowOverTip.
                if (realRemainTime <= 10 && realRemainTime > 0 && !isShowOverTip) {
                    isShowOverTip = true;
                    needShowOverTip = true;
                    UnifiedToast.showMsg("学习时长已用完，课堂即将结束");
                }
            }
        }

        // Example: a tick with time 0 makes isShowNow false, so if a class is running, doTimeEnd
        // is called on that tick.
        isShowNow = isShowNow && time > 0;
        if (isClassDoing && !isShowNow) {
            mSignTimeHelper.doTimeEnd();
        }
        isShowNow = isShowNow && isClassDoing;
        // The new self-paced class type never shows the end-of-class time, even when isShowNow is
        // true.
        isShowTime = isShowNow && !StudentClassRoomConfig.getInstance().isNewAutoClass();
        isShowExitBtn = StudentClassRoomConfig.getInstance().isTypeSelf() && isClassDoing && needShowOverTip;
        // Listeners receive the clamped time and the final show flag.
        mOverTimeHelper.doTimeFrame(isShowNow, isRemainTime, time);
    }

    /**
     * 添加上下课时间变化监听
     * 用于 学生端自主课 时间显示（该参数监听不一定准确，请保持，但请知晓）
     *
     * @param overTimeListener 时间变化监听
     */
    public void addTimeListener(OnTimeHelper.OnTimeListener overTimeListener) {
        // Listeners receive each doTimeFrame result until they are removed or exitClassRoom clears
        // the list.
        mOverTimeHelper.addOverTimeListener(overTimeListener);
    }

    public void removeTimeListener(OnTimeHelper.OnTimeListener overTimeListener) {
        // Removal only affects mOverTimeHelper's list; sign-time listeners are removed separately.
        mOverTimeHelper.removeOverTimeListener(overTimeListener);
    }

    public void clearAll() {
    }
}
