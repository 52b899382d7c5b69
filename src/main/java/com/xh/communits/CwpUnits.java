/*
 * Opens an external player app through an explicit component, handing it the courseware path as an
 * intent extra. Callers use the shared instance from getIns.
 */
package com.xh.communits;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

public class CwpUnits {
    private static CwpUnits cwpUnits;

    public static CwpUnits getIns() {


        synchronized (CwpUnits.class) {
            if (null == cwpUnits) {
                synchronized (CwpUnits.class) {

                    if (null == cwpUnits) {
                        cwpUnits = new CwpUnits();
                    }
                }
            }
            return cwpUnits;

        }
    }

    /**
     * 包名
     */
    public static final String CWP_PLAYER_PACKAGE = "com.zalnerex.cwpplayer";
    /**
     * 启动的页面名称
     */
    public static final String CWP_PLAYER_CLASS = "com.zalnerex.cwpplayer.SplashScreen";


    /**
     * 启动播放器
     */
    public void startCwp(Activity activity, String cwpurl) {
        // A null activity or an empty path returns silently, so the caller gets no sign that the
        // player was not started.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(cwpurl)) {
            return;
        }
        Intent intent = new Intent();
        // The explicit package and class name target only that activity, with no chooser shown.
        ComponentName comp = new ComponentName(CWP_PLAYER_PACKAGE, CWP_PLAYER_CLASS);
        intent.setComponent(comp);
        intent.putExtra("path", cwpurl);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


}
