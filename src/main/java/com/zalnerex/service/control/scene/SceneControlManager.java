/*
 * Turns the scene check into control data and a blocking dialog. getSceneControlData asks
 * SceneInfoControler for a scene that holds the package at the current time and wraps it in a
 * SceneControl. getSceneControlDialog turns an enabled control into the dialog, so the data call
 * comes first and its result is passed to the dialog call.
 */
package com.zalnerex.service.control.scene;

import android.content.Context;
import android.text.TextUtils;

import com.zalnerex.service.control.ControlDialog;
import com.zalnerex.service.control.ControlDialogManager;
import com.zalnerex.service.control.SceneControl;
import com.zalnerex.service.control.SceneInfo;
import com.zalnerex.service.control.core.SceneInfoControler;

/**
 * Scene control: a scene of the policy that is running now and does not list the app keeps the
 * app from being used.
 */
public class SceneControlManager {

    /**
     * The scene that holds the app now; switched off when none does.
     */
    public static SceneControl getSceneControlData(Context context, String packageName) {
        SceneInfo info = SceneInfoControler.checkSceneControl(packageName, System.currentTimeMillis());
        // With no scene for the package this returns a zero window with the switch off instead of
        // null, so the result can always be passed to getSceneControlDialog, which dereferences
        // it.
        if (info == null) {
            SceneControl none = new SceneControl(0L, 0L, null);
            none.setSwitchOn(false);
            return none;
        }
        // The scene's start, end and message are copied as they are; the switch keeps whatever
        // default SceneControl sets.
        return new SceneControl(info.getStartAt(), info.getEndAt(), info.getMessage());
    }

    /**
     * A dialog that only lets the user leave the app while the scene holds; null otherwise.
     */
    public static ControlDialog getSceneControlDialog(Context context, SceneControl control,
                                                      ControlDialog.ControlCallBack callBack) {
        if (!control.isEnable()) {
            return null;
        }
        // An empty or missing scene message falls back to the default notice text.
        String message = control.getMessage();
        return ControlDialogManager.INSTANCE.resetDialog(context, callBack)
                .setTitle("情景管控")
                .setContent(TextUtils.isEmpty(message) ? "当前处于情景管控时段，该应用暂不可用" : message)
                .setCancelBtn("退出应用");
    }
}
