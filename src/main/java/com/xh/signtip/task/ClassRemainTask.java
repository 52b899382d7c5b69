/*
 * Runs the end-of-class flow: a countdown from the remaining class time and, when it reaches zero,
 * either a prompt offering to delay or end the class (while the accumulated class minutes are
 * below the cap) or a short final countdown that ends the class by itself. A prompt is never shown
 * directly: dialogType records which one is wanted and a new PageChangeHelper is created, whose
 * listener builds that dialog when a BaseActivity page is shown and dismisses the dialogs when the
 * page is hidden. Choosing to delay posts a request to the server. On success the granted minutes
 * are added, the countdown restarts and the new remaining seconds are broadcast over the socket;
 * on failure the delay prompt is raised again. Timer callbacks are moved onto Utils.sHandler
 * before they touch state or dialogs. clearAll stops everything and drops the listener, and later
 * server responses are then ignored.
 */
package com.xh.signtip.task;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.signtip.SignConfig;
import com.xh.signtip.dialog.OverTimeDialog;
import com.xh.ws.socketrelation.bean.SocketMessage;

import frame.activity.PageChangeHelper;
import frame.toast.UnifiedToast;
import frame.utils.JSONUtil;
import frame.utils.MLog;
import frame.utils.UuidUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将课堂时间显示封装到了RemainTimerTask，由其控制
 *
 */
public class ClassRemainTask {

    private final static String TAG = "ClassRemainTask";
    private static String PARENT_TAG = SignConfig.PARENT_TAG;
    /**
     * Message type placed on the socket message built in sendDelaySocket.
     */
    private final static int ACTION_NOTIFY_TIME = 0x00012001;  //通知时间
    //doEndClassTime  延迟多少分钟
    private final static int DELAY_TIME_LYK = 3;
    /**
     * Minutes offered per delay when isBaiFenYunApp is true; otherwise DELAY_TIME_LYK (3) is used.
     */
    private final static int DELAY_TIME_YFD = 15;

    //doEndClassTime  显示多少秒
    private final static int DELAY_TIP_TIME = 30;
    //doEndSign  显示多少秒
    private final static int LAST_TIP_TIME = 10;
    private long remainTime;//进来的剩余时间
    /**
     * Number of delays already granted: requestDelay sends this plus one, and successDelay
     * increments it.
     */
    private int delayCount;
    /**
     * Held in whole minutes: the constructor divides the incoming milliseconds by 60000, and
     * successDelay adds the granted minutes.
     */
    private long classTotalTime;
    /**
     * Held in seconds but compared with classTotalTime after dividing by 60, so the default 10800
     * seconds is a cap of 180 minutes.
     */
    private int maxClassTotalTime = 180 * 60;// 180分钟是3个小时
    /**
     * In seconds. On entry, a remaining time in the range -299 to 0 still gets the final
     * countdown; for example -120 shows it, while -400 shows no dialog.
     */
    private final static int MAX_WITH_DELAY_CLASS_TIME = -300;
    //下课时间到后是否显示其余界面的标识
    private boolean isShowEndClassTime;
    private RemainTimerTask mOverTimerTask;
    private OnClassOverListener mClassOverListener;
    private PageChangeHelper mPageChangeHelper;
    /**
     * Read by mBasePageChangeListener.showPage to decide which dialog to build. It stays set until
     * doEndSign or clearAll resets it, so each showPage rebuilds the same dialog.
     */
    private int dialogType = DIALOG_DISMISS;// -1 没有对话框，1是延迟或下课对话框，2是10秒倒计时对话框，3是下课确认对话框

    /**
     * 每次延迟的分钟数
     */
    private int perDelayTime;
    private final static int DIALOG_DISMISS = -1;

    /**
     * 课堂结束倒计时消息类型
     */
    private final static int DIALOG_DELAY_END = 1;

    /**
     * 课堂结束前10s
     */
    private final static int DIALOG_END = 2;

    /**
     * 点击下课确认框
     */
    private final static int DIALOG_CONFIRM_TIP = 3;

    /**
     * 是否全部清除
     */
    private boolean isClearAll;

    /**
     * Delay-or-end prompt. Its text is rewritten on every tick of mDelayTipDialogTask while it
     * exists.
     */
    private ConfirmDialog mDelayOrEndDialog;

    private ConfirmDialog mClickConfirmDialog;

    /**
     * Final-countdown dialog, refreshed on every tick of mEndTipDialogTask while it exists.
     */
    private OverTimeDialog mEndDialog;

    /**
     * Runs the 30-second countdown behind the delay prompt; when it reaches zero the class ends.
     */
    private RemainTimerTask mDelayTipDialogTask;

    /**
     * Runs the 10-second countdown behind the final dialog; showEndDialog reads its remaining
     * time.
     */
    private RemainTimerTask mEndTipDialogTask;


    /**
     * A zero maxClassTotalTime keeps the 180-minute default. classTotalTime arrives in
     * milliseconds and is truncated to minutes, so 5,399,999 ms becomes 89. startOverTimer runs at
     * once, so a non-positive remainTime can raise the final dialog or notify the listener during
     * construction.
     */
    public ClassRemainTask(final Activity activity, long remainTime, int delayCount,
                           int maxClassTotalTime, long classTotalTime,
                           OnClassOverListener classOverListener) {
        MLog.d(PARENT_TAG, TAG, "doEndClassTime: remainTime: " + remainTime
                + " delayCount: " + delayCount
                + " classTotalTime: " + classTotalTime
                + " maxClassTotalTime: " + maxClassTotalTime);

        this.remainTime = remainTime;
        this.perDelayTime = (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) ? DELAY_TIME_YFD : DELAY_TIME_LYK;
        if (maxClassTotalTime != 0) {//默认三小时上限课时时间
            this.maxClassTotalTime = maxClassTotalTime;
        }

        this.delayCount = delayCount;
        this.classTotalTime = classTotalTime / (1000 * 60);
        this.mClassOverListener = classOverListener;
        //先进来判断下时间到了没有
        startOverTimer(remainTime);
    }

    //是否显示课堂结束时间
    public boolean isShowEndClassTime() {
        return isShowEndClassTime;
    }

    /**
     * 课堂点击确认
     */
    public void showClickConfirmDialog(final BaseActivity activity) {
        MLog.d(PARENT_TAG, TAG, "showClickConfirmDialog: ");
        dialogType = DIALOG_CONFIRM_TIP;
        clearPageListener();
        Application application = AppManager.getAppManager().currentActivity().getApplication();
        mPageChangeHelper = new PageChangeHelper(application,
                "下课点击确认1");
        mPageChangeHelper.setPageChangeListener(mBasePageChangeListener);
        mPageChangeHelper.showPage(activity);
    }

    /**
     * 全部结束
     */
    public void clearAll() {
        // isClearAll makes pending delay-request callbacks return early. The listener is nulled
        // before the timers stop, so no further doOverTime or doEndSign calls reach it.
        MLog.d(PARENT_TAG, TAG, "clearAll: ");
        isClearAll = true;
        isShowEndClassTime = false;
        mClassOverListener = null;
        dialogType = DIALOG_DISMISS;
        clearAllTimer();
        clearPageListener();
        dismissAllDialog();
    }

    /**
     * 开始下课倒计时
     *
     * @param remainTime
     */
    private void startOverTimer(long remainTime) {
        MLog.d(PARENT_TAG, TAG, "startOverTimer: remainTime: " + remainTime);
        if (remainTime > 0) {
            isShowEndClassTime = true;
            if (mOverTimerTask != null) {
                mOverTimerTask.clearAll();
            }
            mOverTimerTask = new RemainTimerTask(remainTime, new RemainTimerTask.OnTimerListener() {
                @Override
                public void onRemain(final long remainTime1) {
                    LLog.d(TAG, "startOverTimer: remainTime1: " + remainTime1);
                    Utils.sHandler.post(() -> {
                        // A negative tick is clamped so that it also takes the end path.
                        long time2 = (remainTime1 <= 0) ? 0 : remainTime1;
                        isShowEndClassTime = (time2 != 0);
                        if (time2 == 0) {
                            // The timers are stopped before a prompt is raised, so later ticks
                            // cannot raise a second one.
                            clearAllTimer();
                            // Compares minutes with minutes. For example 45 < 10800/60 = 180
                            // offers a delay, while 180 < 180 fails and goes straight to the final
                            // countdown.
                            if (classTotalTime < maxClassTotalTime / 60) {
                                //有可延课时时间，显示延课弹出框
                                toShowDelayOrEndDialog();
                            } else {
                                toShowEndDialog();
                            }
                        }
                        if (mClassOverListener != null) {
                            // The listener receives the raw tick, which can be negative, together
                            // with whether the end time is still being shown.
                            mClassOverListener.doOverTime(isShowEndClassTime, remainTime1);
                        }
                    });
                }
            });
        } else {
            //如果是小于0，需要将下课倒计时对话框显示出来，但是注意时间
            if (remainTime > MAX_WITH_DELAY_CLASS_TIME) {//这里得减去5分钟
                toShowEndDialog();
            }
            isShowEndClassTime = false;
            if (mClassOverListener != null) {
                mClassOverListener.doOverTime(false, remainTime);
            }
        }
    }

    /**
     * Sets up the delay-or-end prompt and starts its 30-second countdown right away, before the
     * page is shown. At zero the class ends through doEndSign, whether or not the user pressed a
     * button.
     */
    private void toShowDelayOrEndDialog() {
        MLog.d(PARENT_TAG, TAG, "toShowDelayOrEndDialog: ");
        clearPageListener();
        dialogType = DIALOG_DELAY_END;
        Application application = AppManager.getAppManager().currentActivity().getApplication();
        mPageChangeHelper = new PageChangeHelper(application,
                "延迟或者下课");
        mPageChangeHelper.setPageChangeListener(mBasePageChangeListener);
        //开启30s倒数秒数
        mDelayTipDialogTask = new RemainTimerTask(DELAY_TIP_TIME, new RemainTimerTask.OnTimerListener() {
            @Override
            public void onRemain(final long remainTime1) {
                LLog.d(TAG, "toShowDelayOrEndDialog: remainTime1: " + remainTime1);
                Utils.sHandler.post(() -> {
                    long time = (remainTime1 <= 0) ? 0 : remainTime1;

                    if (mDelayOrEndDialog != null) {
                        // Splits the tick into zero-padded minutes and seconds; for example 25
                        // gives "00" and "25", shown as "00:25".
                        String minute = (remainTime1 / 60 < 10) ? ("0" + remainTime1 / 60) : String.valueOf(remainTime1 / 60);
                        String second = (remainTime1 % 60 < 10) ? ("0" + remainTime1 % 60) : String.valueOf(remainTime1 % 60);
                        mDelayOrEndDialog.setText(minute + ":" + second);
                    }
                    if (time == 0) {
                        doEndSign();
                    }
                });
            }
        });
        mPageChangeHelper.showPage(AppManager.getAppManager().currentActivity());
    }

    /**
     * Sets up the final 10-second countdown. Negative ticks are ignored, and the displayed value
     * is one less than the tick.
     */
    private void toShowEndDialog() {
        MLog.d(PARENT_TAG, TAG, "toShowEndDialog: ");
        clearPageListener();
        dialogType = DIALOG_END;
        Application application = AppManager.getAppManager().currentActivity().getApplication();
        mPageChangeHelper = new PageChangeHelper(application,
                "下课10s倒计时");
        mPageChangeHelper.setPageChangeListener(mBasePageChangeListener);
        //开启10s倒数秒数
        mEndTipDialogTask = new RemainTimerTask(LAST_TIP_TIME, new RemainTimerTask.OnTimerListener() {
            @Override
            public void onRemain(final long remainTime1) {
                LLog.d(TAG, "toShowEndDialog: remainTime1: " + remainTime1);
                if (remainTime1 < 0) {
                    return;
                }
                // Because of the minus one, a tick of 1 displays 0 and ends the class, so the end
                // comes one tick earlier than the raw count would.
                final long time = remainTime1 - 1;
                Utils.sHandler.post(() -> {
                    Log.d(TAG, "toShowEndDialog: mEndDialog: " + mEndDialog);
                    if (mEndDialog != null) {
                        mEndDialog.refreshTime(time);
                    }
                    if (time <= 0) {
                        doEndSign();
                    }
                });

            }
        });
        mPageChangeHelper.showPage(AppManager.getAppManager().currentActivity());
    }

    /**
     * 显示课堂结束，点击确认
     */
    private void showConfirmDialog(BaseActivity activity) {
        MLog.d(PARENT_TAG, TAG, "showConfirmDialog: ");
        mClickConfirmDialog = new ConfirmDialog(activity);
        mClickConfirmDialog.setTitle("将进入下课签退");
        mClickConfirmDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(final String... str) {
                super.onConfirm(str);
                clearPageListener();
                if (mClassOverListener != null) {
                    mClassOverListener.doEndSign(UuidUtil.genUUID(), false);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                clearPageListener();
            }
        });
        mClickConfirmDialog.setCancelable(false);
        mClickConfirmDialog.setBackAble(false);
        mClickConfirmDialog.setConfirm("确定");
        mClickConfirmDialog.setCancel("取消");
        mClickConfirmDialog.show();
    }

    /**
     * 显示课堂结束，延迟或者下课
     */
    private void showDelayOrEndDialog(final BaseActivity activity, final long delayTime) {
        MLog.d(PARENT_TAG, TAG, "showDelayOrEndDialog: ");
        mDelayOrEndDialog = new ConfirmDialog(activity);
        mDelayOrEndDialog.setTitle("已到下课时间");
        mDelayOrEndDialog.setText("00:30");
        mDelayOrEndDialog.setTextColor(0xFFDB1212);
        mDelayOrEndDialog.setConfirm("现在下课");
        mDelayOrEndDialog.setCancel("推迟" + delayTime + "分钟");
        mDelayOrEndDialog.setCancelable(false);
        mDelayOrEndDialog.setBackAble(false);
        mDelayOrEndDialog.setDialogListener(new IDialogListener() {//主要是针对取消按钮
            @Override
            public void onCancel() {
                super.onCancel();
                Log.d(TAG, "onCancel: 推迟" + delayTime + "分钟");
                //先清除一下所有的
                clearAllTimer();
                requestDelay(delayCount + 1, delayTime);
            }

            @Override
            public void onConfirm(final String... str) {
                super.onConfirm(str);
                Log.d(TAG, "onConfirm: 现在下课");
                // Shares the automatic path, so the listener receives isAuto true here as well.
                doEndSign();
            }
        });

        mDelayOrEndDialog.show();
    }

    /**
     * 显示课堂结束对话框
     */
    private void showEndDialog(BaseActivity activity) {
        MLog.d(PARENT_TAG, TAG, "showEndDialog: ");
        mEndDialog = new OverTimeDialog(activity);
        final long remainTime = mEndTipDialogTask.getRemainTime();
        if (remainTime <= 0) {
            return;
        }
        //初始化定时器，刷新ui
        if (mEndTipDialogTask != null) {
            mEndDialog.refreshTime(remainTime);
        }

        mEndDialog.setOnClickListener(v -> {
            // The quick-click check keeps repeated taps from calling doEndSign more than once in a
            // short span.
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                doEndSign();
            }
        });
        mEndDialog.toShow();
    }

    /**
     * 清除所有对话框
     */
    private void dismissAllDialog() {
        // Dismisses whichever dialogs are showing and nulls all three, so later timer ticks skip
        // their UI updates.
        MLog.d(PARENT_TAG, TAG, "dismissAllDialog: ");
        if (mDelayOrEndDialog != null && mDelayOrEndDialog.isShowing()) {
            mDelayOrEndDialog.dismiss();
        }
        mDelayOrEndDialog = null;
        if (mEndDialog != null && mEndDialog.isShowing()) {
            mEndDialog.dismiss();
        }
        mEndDialog = null;
        if (mClickConfirmDialog != null && mClickConfirmDialog.isShowing()) {
            mClickConfirmDialog.dismiss();
        }
        mClickConfirmDialog = null;
    }


    /**
     * 清除所有等待计时器
     */
    private void clearAllTimer() {
        MLog.d(PARENT_TAG, TAG, "clearAllTimer: ");
        if (mOverTimerTask != null) {
            mOverTimerTask.clearAll();
            mOverTimerTask = null;
        }
        if (mDelayTipDialogTask != null) {
            mDelayTipDialogTask.clearAll();
            mDelayTipDialogTask = null;
        }

        if (mEndTipDialogTask != null) {
            mEndTipDialogTask.clearAll();
            mEndTipDialogTask = null;
        }
    }

    /**
     * Releases the current page helper so its listener no longer builds or dismisses dialogs.
     */
    private void clearPageListener() {
        MLog.d(PARENT_TAG, TAG, "clearPageListener: ");
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
        }
        mPageChangeHelper = null;
    }

    /**
     * Resets state, timers, page helper and dialogs before notifying the listener, so nothing from
     * this flow fires after the class has ended. Each call reports a new UUID with isAuto true.
     */
    private void doEndSign() {
        MLog.d(PARENT_TAG, TAG, "doEndSign: ");
        dialogType = DIALOG_DISMISS;
        clearAllTimer();
        clearPageListener();
        dismissAllDialog();
        if (mClassOverListener != null) {
            mClassOverListener.doEndSign(UuidUtil.genUUID(), true);
        }
    }

    /**
     * 页面更改回调，用于当前面显示弹窗
     */
    private PageChangeHelper.BasePageChangeListener mBasePageChangeListener = new PageChangeHelper.BasePageChangeListener() {
        @Override
        public void showPage(BaseActivity activity) {
            super.showPage(activity);
            switch (dialogType) {
                case DIALOG_DISMISS:
                    Log.d(TAG, "showPage: 无信息显示");
                    break;
                case DIALOG_DELAY_END:
                    long remainTime;
                    long toRequestTime = perDelayTime;
                    // Example: cap 180, already 170, perDelayTime 15 gives 185 > 180, so 10
                    // minutes are offered and requested instead of 15.
                    if (classTotalTime + perDelayTime > maxClassTotalTime / 60) {
                        //总课时完后需要减掉当前课
                        remainTime = maxClassTotalTime / 60 - classTotalTime;
                        toRequestTime = remainTime;
                    }
                    showDelayOrEndDialog(activity, toRequestTime);
                    break;
                case DIALOG_END:
                    showEndDialog(activity);
                    break;
                case DIALOG_CONFIRM_TIP:
                    showConfirmDialog(activity);
                    break;
                default:
                    break;

            }
        }

        @Override
        public void hidePage() {
            super.hidePage();
            dismissAllDialog();
        }
    };

    /**
     * 下课剩余时间的界面会话，更改操作返回
     */
    public interface OnClassOverListener {
        /**
         * remainTime is in seconds and may be zero or negative once class time has passed.
         */
        void doOverTime(boolean isShowEndClassTime, long remainTime);

        /**
         * isAuto is false only when the user confirmed through showConfirmDialog.
         */
        void doEndSign(String uuid, boolean isAuto);//是否自动
    }

    /**
     * 成功延迟下课
     */
    private void successDelay(long delayTime) {
        //此处代表已经延迟了一次了
        this.delayCount += 1;
        // Minutes are added to the running total; for example 45 + 15 gives 60. The timer then
        // restarts with 15 × 60 = 900 seconds, and that value is broadcast.
        classTotalTime += delayTime;
        MLog.d(PARENT_TAG, TAG, "successDelay: classTotalTime: " + classTotalTime);
        // Hides the progress indicator shown by requestDelay before the dialogs are torn down.
        CommonDialogHelper.getInstance().hideProgress();

        //接下来将清空所有已经存的信息
        clearPageListener();
        dismissAllDialog();

        // The timer restarts with the granted, possibly capped, delayTime in seconds.
        long nextTime = delayTime * 60;

        //继续定时，若果时间已经完了那么也是到结束时间的了，结束签到
        startOverTimer(nextTime);

        //通知其它端，此处在老师端通知学生端
        sendDelaySocket(nextTime);
    }

    /**
     * 延迟课堂失败
     */
    private void failDelay() {
        // Shows a toast, then reopens the delay prompt with a fresh 30-second countdown, so the
        // user can try again or end the class.
        MLog.d(PARENT_TAG, TAG, "failDelay: ");
        CommonDialogHelper.getInstance().hideProgress();
        UnifiedToast.showMsg("延迟课堂失败");

        //接下来应该显示延课或者下课等等
        toShowDelayOrEndDialog();
    }

    /**
     * 申请延迟课堂
     *
     * @param delayCount 第几次延课
     */
    private void requestDelay(final int delayCount, final long delayTime) {
        // Posts to the teacher's classroom delay endpoint. Only a JSON reply whose code is 200
        // counts as success. An unparsable body, any other code, or a transport failure goes to
        // failDelay.
        MLog.d(PARENT_TAG, TAG, "requestDelay: delayCount: " + delayCount + " delayTime: " + delayTime);
        CommonDialogHelper.getInstance().showProgress();
        String url = String.format("/api/v4/teachers/%s/classrooms/%s/delay", ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId());
        Map<String, Object> map = new HashMap<>();
        // The "delayTime" key carries the delay count, while "timeLength" carries the minutes.
        map.put("delayTime", delayCount);
        map.put("timeLength", delayTime);
        HttpBusinessBaseReq.baseHttpMapRequest(null, HttpRequest.RequestMethod.POST,
                url, map, true, new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(final String result) {
                        MLog.d(PARENT_TAG, TAG, "successCallBack: s: " + result);
                        // The flow may have been torn down while the request was pending; without
                        // this check a delay could restart timers after clearAll.
                        if (isClearAll) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (JSONUtil.getInt(jsonObject, "code") == 200) {
                                successDelay(delayTime);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        failDelay();
                    }

                    @Override
                    public void failedCallBack(final int code, final String msg) {
                        MLog.d(PARENT_TAG, TAG, "failedCallBack: code: " + code + " msg: " + msg);
                        if (isClearAll) {
                            return;
                        }
                        failDelay();
                    }
                });
    }

    /**
     * 发送延课的消息，到学生端
     *
     * @param remainTime
     */
    public void sendDelaySocket(long remainTime) {
        // Sends the new remaining seconds as {"remainTime": n} with type ACTION_NOTIFY_TIME,
        // through the teacher-to-all channel.
        MLog.d(PARENT_TAG, TAG, "sendDelaySocket: ");
        JSONObject object = new JSONObject();
        try {
            object.put("remainTime", remainTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketMessage mSocketMessage = new SocketMessage();
        mSocketMessage.setMessageCreateBDefault();
        mSocketMessage.setDataString(object.toString());
        mSocketMessage.setMessageType(ACTION_NOTIFY_TIME);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(mSocketMessage);
    }

}
