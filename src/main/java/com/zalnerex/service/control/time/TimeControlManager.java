/*
 * Reads the night-forbid and long-use windows of the ForbidTime policy from ControlServer into
 * NightControl and LongTimeControl, then builds the dialog each one needs. Both data calls go
 * through window(), so a missing policy or a missing window gives a zero window with the switch
 * off. Each dialog call checks the blocking case first and the forward notice second, so a control
 * inside its window never gets the notice. Every dialog is built on
 * ControlDialogManager.INSTANCE.resetDialog with the caller's callback.
 */
package com.zalnerex.service.control.time;

import android.content.Context;

import com.zalnerex.service.control.ControlDialog;
import com.zalnerex.service.control.ControlDialogManager;
import com.zalnerex.service.control.ControlServer;
import com.zalnerex.service.control.ForbidTime;
import com.zalnerex.service.control.LongTimeControl;
import com.zalnerex.service.control.NightControl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The night-forbid and long-use controls from the control server's policy, and their dialogs.
 */
public class TimeControlManager {

    /**
     * The night window of the policy; switched off when the policy has none.
     */
    public static NightControl getNightControlData(Context context, String packageName) {
        // The policy is fetched again on every call; nothing is cached here.
        ForbidTime.Window window = window(context, true);
        NightControl control = window == null ? new NightControl(0L, 0L)
                : new NightControl(window.getBeginTime(), window.getEndTime());
        // The switch is on only when the policy has this window and marks it enabled, so a zero
        // window is always switched off.
        control.setSwitchOn(window != null && window.isEnable());
        return control;
    }

    /**
     * The long-use rest window of the policy; switched off when the policy has none.
     */
    public static LongTimeControl getLongTimeControlData(Context context, String packageName) {
        ForbidTime.Window window = window(context, false);
        LongTimeControl control = window == null ? new LongTimeControl(0L, 0L)
                : new LongTimeControl(window.getBeginTime(), window.getEndTime());
        control.setSwitchOn(window != null && window.isEnable());
        return control;
    }

    /**
     * In the night window: a dialog that only lets the user leave the app. Within forwardTipMinute
     * minutes before it: a notice. Else null.
     */
    public static ControlDialog getNightControlDialog(Context context, int forwardTipMinute, NightControl control,
                                                      ControlDialog.ControlCallBack callBack) {
        // The window text, e.g. 22:00-06:00, comes from the control's formatted begin and end
        // times, shown as HH:mm in local time.
        String window = time(control.getFormatBeginTime()) + "-" + time(control.getFormatEndTime());
        if (control.isEnable()) {
            return ControlDialogManager.INSTANCE.resetDialog(context, callBack)
                    .setTitle("夜间禁用")
                    .setContent("当前处于夜间禁用时段（" + window + "），请注意休息")
                    .setCancelBtn("退出应用");
        }
        // Reached only when the blocking case did not apply; with the switch off no notice is
        // shown, even inside the forward span.
        if (control.getSwitchOn() && control.isInForward(System.currentTimeMillis(), forwardTipMinute)) {
            // The current time is read again here, so it can differ by a moment from the read in
            // the check above.
            int minute = control.getForwardMinute(System.currentTimeMillis(), forwardTipMinute);
            // The notice only has an acknowledge button and is marked forward, while the blocking
            // dialog only offers leaving the app.
            return ControlDialogManager.INSTANCE.resetDialog(context, callBack)
                    .setTitle("夜间禁用")
                    .setContent(minute + "分钟后将进入夜间禁用时段（" + window + "）")
                    .setSureBtn("我知道了")
                    .setForward(true);
        }
        return null;
    }

    /**
     * In the rest window: a dialog that only lets the user leave the app. Within forwardTipMinute
     * minutes before it: a notice. Else null.
     */
    public static ControlDialog getLongTimeControlDialog(Context context, String packageName, int forwardTipMinute,
                                                         LongTimeControl control, ControlDialog.ControlCallBack callBack) {
        // Unlike the night dialog, the rest text uses getEndTime directly rather than a formatted
        // time.
        if (control.isEnable()) {
            return ControlDialogManager.INSTANCE.resetDialog(context, callBack)
                    .setTitle("休息提醒")
                    .setContent("已连续使用较长时间，请休息到" + time(control.getEndTime()))
                    .setCancelBtn("退出应用");
        }
        // The same order as the night dialog: the blocking case first, then the notice while the
        // switch is on and now lies within forwardTipMinute minutes before the window.
        if (control.getSwitchOn() && control.isInForward(System.currentTimeMillis(), forwardTipMinute)) {
            int minute = control.getForwardMinute(System.currentTimeMillis(), forwardTipMinute);
            return ControlDialogManager.INSTANCE.resetDialog(context, callBack)
                    .setTitle("休息提醒")
                    .setContent(minute + "分钟后需要休息")
                    .setSureBtn("我知道了")
                    .setForward(true);
        }
        return null;
    }

    /**
     * Returns null when the server has no policy; otherwise the night or long-use window, which
     * may itself be null.
     */
    private static ForbidTime.Window window(Context context, boolean night) {
        ForbidTime forbidTime = ControlServer.getInstance().getForbidTime(context);
        if (forbidTime == null) {
            return null;
        }
        return night ? forbidTime.getNightForbid() : forbidTime.getLongTime();
    }

    /**
     * A new formatter is made per call, so no formatter state is shared between threads; e.g. a
     * time of half past ten at night gives 22:30 in the default time zone.
     */
    private static String time(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
