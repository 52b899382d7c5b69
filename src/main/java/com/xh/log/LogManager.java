/*
 * Keeps one log panel following the app's activities. init stores a flag through XHSPUtil so
 * checkToReset can run init again later, registers activity lifecycle callbacks and subscribes to
 * PLog; each log line is posted through Utils.sHandler and appended to the panel. show only
 * records the activity and adds listeners; the panel is placed when that activity gains focus, and
 * the focus listener then removes itself. Resuming an activity moves the panel there, pausing or
 * destroying the current one hides it, and a configuration change re-shows it. clearAll undoes
 * init.
 */
package com.xh.log;

import android.app.Activity;
import android.app.Application;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.listener.ActivityLifecycleCallbacksAdapter;
import frame.utils.PLog;

public class LogManager {

    private static final String LOG_INIT_KEY = "LOG_INIT_KEY";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static LogManager instance;

    private BaseActivity curActivity;

    /**
     * Places the panel on the first focus gain after show, then unsubscribes so later focus
     * changes do not add it again.
     */
    private BaseActivity.OnActivityFocusListener mFocusListener = (activity, hasFocus) -> {
        if (hasFocus && this.mLogPopup != null) {
            this.mLogPopup.show(activity);
            removeFocusListener(activity);
        }
    };

    /**
     * When the panel is visible, hiding and calling show again makes it return on the activity's
     * next focus gain.
     */
    private BaseActivity.OnConfigurationChangedListener mConfigurationChangedListener = (activity, newConfig) -> {
        if (isShow()) {
            hide();
            show(activity);
        }
    };

    /**
     * Log calls may come from any thread, so each line is posted to Utils.sHandler before touching
     * views; type "D", tag "Net" and message "ok" become "D/Net: ok".
     */
    private PLog.OnLogListener mLogListener = (type, tag, msg) -> Utils.sHandler.post(new Runnable() {
        @Override
        public void run() {
            if (mLogPopup != null) {
                String text = type + "/" + tag + ": " + msg;
                mLogPopup.addLog(text);
            }
        }
    });

    private boolean isInit;

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    private LogManager() {

    }

    public void checkToReset() {
        // The flag written by init and cleared by clearAll decides whether the panel comes back
        // here.
        boolean isNeed = XHSPUtil.getBoolean(LOG_INIT_KEY);
        if (isNeed) {
            init(AppManager.getAppManager().currentActivity());
        }
    }

    private LogLayout mLogPopup;
    private Application mApplication;

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);

            if (activity instanceof BaseActivity) {
                show((BaseActivity) activity);
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            if (isShow() && activity == curActivity) {
                hide();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            if (activity == curActivity) {
                hide();
            }
        }
    };

    public void init(BaseActivity baseActivity) {
        isInit = true;
        // Persisting the flag is what lets checkToReset start the panel again later.
        XHSPUtil.put(LOG_INIT_KEY, true);

        mLogPopup = new LogLayout(baseActivity.getApplicationContext());
        mApplication = baseActivity.getApplication();
        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        show(baseActivity);
        PLog.addLogListener(mLogListener);
    }

    public void clearAll() {
        isInit = false;
        XHSPUtil.put(LOG_INIT_KEY, false);
        // Logging is unsubscribed first so no more lines are posted to a panel being torn down.
        PLog.removeLogListener(mLogListener);
        curActivity = null;
        hide();
        if (mLogPopup != null) {
            mLogPopup.clear();
        }
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }

        mApplication = null;
        mLogPopup = null;
    }

    public boolean isInit() {
        return isInit;
    }

    public void show(BaseActivity activity) {
        // Only records the activity and listens; mFocusListener places the panel once this
        // activity has focus.
        curActivity = activity;
        activity.addOnActivityFocusListener(mFocusListener);
        activity.addOnConfigurationChangedListener(mConfigurationChangedListener);
    }

    private void removeFocusListener(BaseActivity activity) {
        activity.removeOnActivityFocusListener(mFocusListener);
    }

    public void hide() {
        // Both listeners are removed from the previous activity so it can no longer re-show the
        // panel.
        if (curActivity != null) {
            curActivity.removeOnActivityFocusListener(mFocusListener);
            curActivity.removeOnConfigurationChangedListener(mConfigurationChangedListener);
        }

        curActivity = null;

        if (mLogPopup != null) {
            mLogPopup.hide();
        }
    }

    private boolean isShow() {
        if (mLogPopup != null) {
            return mLogPopup.isShow();
        }
        return false;
    }

}
