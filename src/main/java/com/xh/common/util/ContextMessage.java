/*
 * Keeps a process-wide record of live activities, fragments and dialog fragments, and broadcasts
 * tagged messages to all of them. Activities enter activityList through onActivityCreated and
 * leave through onActivityDestroyed, so an instance must be registered as the Application's
 * lifecycle callbacks for the list to fill. Fragments and dialog fragments join and leave through
 * register and unRegister. sendMsg delivers on the main thread to fragments, then dialog
 * fragments, then BaseActivity entries, then plain listeners. The back-stack helpers walk
 * activityList from its last element downward, finishing activities until a matching screen is
 * reached.
 */
package com.xh.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.base.BaseFragment;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;

/**
 * All tracked state is static and the instance methods are only the lifecycle callbacks, so every
 * instance shares the same lists.
 */
public class ContextMessage implements Application.ActivityLifecycleCallbacks {

    public static final String ACTIVITY_RESUMED = "activity_resumed";

    public static final String MAINDESKTOPACTIVITY = "MainDeskTopActivity";
    public static final String STU_DESKTOP_ACTIVITY = "StudentDeskTopActivity";
    public static final String STU_Home_ACTIVITY = "HomePageActivity";

    /**
     * Holds simple class names whose resume does not trigger the ACTIVITY_RESUMED broadcast. The
     * list is public and mutable, so other code can add names.
     */
    public static ArrayList<String> HOME_ACTIVITYS = new ArrayList<>();

    static {
        HOME_ACTIVITYS.add(STU_Home_ACTIVITY);
        HOME_ACTIVITYS.add("TeacherHomePageActivity");
    }

    /**
     * Drops the earliest list entry whose simple class name matches the given activity, but only
     * when that name appears at least twice. The activity itself is not finished. For example,
     * list [A, B, A] given an A gives count 2 and index 0, leaving [B, A].
     */
    public static void removeHasExitTopActivity(Activity activity) {
        try {
            String className = activity.getClass().getSimpleName();
            int index = 0;
            int count = 0;
            for (int i = 0; i < activityList.size(); i++) {
                Activity ac = activityList.get(i);
                if (ac.getClass().getSimpleName().equals(className)) {
                    if (count == 0) {
                        index = i;
                    }
                    count++;
                }
            }
            if (count > 1) {
                activityList.remove(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for code that is not a tracked fragment or activity but still wants sendMsg
     * broadcasts.
     */
    public interface IMessageListener {
        void onMessage(String tag, Object target);
    }

    /**
     * Created lazily by addMessageListener and null until then, which is why sendMsg checks it.
     */
    private static List<IMessageListener> messageListenerList;
    static String TAG = ContextMessage.class.getSimpleName();

    /**
     * Kept in creation order, so every helper below treats the last element as the top of the
     * stack.
     */
    static List<Activity> activityList = new ArrayList<Activity>();
    static List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    static List<BaseDialogFragment> sBaseDialogFragmentList = new ArrayList<BaseDialogFragment>();

    /**
     * Every receiver runs synchronously on the main thread. A call from any other thread is
     * reposted with the same arguments and re-enters this method on the main thread.
     */
    public static void sendMsg(final String tag, final Object target) {
        if (ViewUtils.isMainThread()) {
            for (int i = 0; i < fragmentList.size(); i++) {
                BaseFragment fragment = fragmentList.get(i);
                fragment.onMsgEvent(tag, target);
            }
            for (int i = 0; i < sBaseDialogFragmentList.size(); i++) {
                BaseDialogFragment baseDialogFragment = sBaseDialogFragmentList.get(i);
                baseDialogFragment.onMsgEvent(tag, target);
            }
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.onMsgEvent(tag, target);
                }
            }
            if (messageListenerList != null) {
                // Listeners are called from a copy, so one that adds or removes listeners inside
                // onMessage does not disturb this loop. They run newest-registered first.
                List<IMessageListener> messageListeners = new ArrayList<>();
                messageListeners.addAll(messageListenerList);
                for (int i = messageListeners.size() - 1; i >= 0; i--) {
                    IMessageListener iMessageListener = messageListeners.get(i);
                    iMessageListener.onMessage(tag, target);
                }
            }
        } else {
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    sendMsg(tag, target);
                }
            });
        }
    }

    /**
     * The contains check rejects duplicates, so registering twice still delivers each message
     * once. unRegister must be called to stop delivery.
     */
    public static void register(BaseFragment baseFragment) {
        if (!fragmentList.contains(baseFragment)) {
            fragmentList.add(baseFragment);
        }
    }

    public static void unRegister(BaseFragment baseFragment) {
        fragmentList.remove(baseFragment);
    }

    public static void register(BaseDialogFragment baseFragment) {
        if (!sBaseDialogFragmentList.contains(baseFragment)) {
            sBaseDialogFragmentList.add(baseFragment);
            XHLog.d(TAG, "register: ");
        }
    }

    /**
     * Returns true only when a running process has exactly the app's package name and foreground
     * importance. Processes under any other name are ignored, and a null process list gives false.
     */
    public static boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager)
                Utils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = Utils.getContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public static void unRegister(BaseDialogFragment baseFragment) {
        sBaseDialogFragmentList.remove(baseFragment);
    }

    /**
     * Walks from the top down to index 1, finishing each activity whose component class differs
     * from currentActivity's. At the topmost match it removes that entry, finishes it and stops.
     * Index 0 is never examined. Non-matching activities are only finished here; they leave the
     * list later through onActivityDestroyed.
     */
    public static void removeCurrentActivity(Activity currentActivity) {
        int count = activityList.size();
        for (int i = count - 1; i > 0; i--) {
            Activity activity = activityList.get(i);
            if (currentActivity.getComponentName().getClassName().equals
                    (activity.getComponentName().getClassName())) {
                activityList.remove(i);
                activity.finish();
                return;
            } else {
                activity.finish();

            }

        }
    }

    /**
     * Removes the topmost entry with a matching component class without finishing it, so that
     * activity stays open but is no longer tracked. Index 0 is not checked.
     */
    public static void resetReloadActivitys(Activity currentActivity) {
        int size = activityList.size();
        Log.e("移除activity", "activity:" + currentActivity.getComponentName().getClassName());
        for (int i = size - 1; i > 0; i--) {
            Activity activity = activityList.get(i);
            Log.e("移除activity", "activity.getComponentName().getClassName():" + activity.getComponentName().getClassName());
            if (currentActivity.getComponentName().getClassName().equals
                    (activity.getComponentName().getClassName())) {
                Log.e("移除activity", "成功activityName:" + currentActivity.getComponentName().getClassName());
                activityList.remove(i);
                return;
            }
        }
    }

    /**
     * Finishes every activity above the topmost entry with currentActivity's class and keeps that
     * entry. If nothing matches, all but index 0 are finished.
     */
    public static void removeBeforeCurrentActivity(Activity currentActivity) {
        int count = activityList.size();
        for (int i = count - 1; i > 0; i--) {
            Activity activity = activityList.get(i);
            if (currentActivity.getComponentName().getClassName().equals
                    (activity.getComponentName().getClassName())) {
                break;
            } else {
                activity.finish();
            }

        }

    }

    public static void removeActivity(Activity currentActivity) {
        try {
            activityList.remove(currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes all but the bottom entry. The list shrinks only as onActivityDestroyed fires.
     */
    public static void removeAllActivity() {
        int count = activityList.size();
        for (int i = count - 1; i > 0; i--) {
            Activity activity = activityList.get(i);
            activity.finish();
        }
    }

    /**
     * Finishes activities from the top until one whose simple class name equals
     * MAINDESKTOPACTIVITY, which is kept. Index 0 is not finished even when nothing matches.
     */
    public static void goBackToDeskTop() {
        try {
            // Iterates a snapshot, so changes to activityList while finishing do not shift the
            // indexes being walked.
            List<Activity> list = new ArrayList<>(activityList);
            int count = list.size();
            for (int i = count - 1; i > 0; i--) {
                Activity activity = list.get(i);
                if (activity.getClass().getSimpleName().equals(MAINDESKTOPACTIVITY)) {
                    break;
                } else {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same walk as goBackToDeskTop, stopping at STU_DESKTOP_ACTIVITY.
     */
    public static void goBackToStuDeskTop() {
        try {
            List<Activity> list = new ArrayList<>(activityList);
            int count = list.size();
            for (int i = count - 1; i > 0; i--) {
                Activity activity = list.get(i);
                if (activity.getClass().getSimpleName().equals(STU_DESKTOP_ACTIVITY)) {
                    break;
                } else {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same walk as goBackToDeskTop, stopping at STU_Home_ACTIVITY.
     */
    public static void goBackToStuHome() {
        try {
            List<Activity> list = new ArrayList<>(activityList);
            int count = list.size();
            for (int i = count - 1; i > 0; i--) {
                Activity activity = list.get(i);
                if (activity.getClass().getSimpleName().equals(STU_Home_ACTIVITY)) {
                    break;
                } else {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Activity getTopActivity() {
        return activityList.size() == 0 ? null : activityList.get(activityList.size() - 1);
    }

    /**
     * Returns the entry just below the top, or null when fewer than two are tracked.
     */
    public static Activity getSecondActivity() {
        return activityList.size() <= 1 ? null : activityList.get(activityList.size() - 2);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resumed activity not named in HOME_ACTIVITYS broadcasts to all receivers. This
        // includes the resumed activity itself when it is a BaseActivity, since onActivityCreated
        // already added it.
        if (!HOME_ACTIVITYS.contains(activity.getClass().getSimpleName())) {
            sendMsg(ACTIVITY_RESUMED, "");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Pairs with onActivityCreated, so destroyed activities stop receiving messages and drop
        // out of the stack helpers.
        activityList.remove(activity);
    }

    /**
     * Null and duplicate listeners are ignored, but the backing list is still created on the first
     * call.
     */
    public static void addMessageListener(IMessageListener iMessageListener) {
        if (messageListenerList == null) {
            messageListenerList = new ArrayList<>();
        }
        if (iMessageListener != null) {
            if (!messageListenerList.contains(iMessageListener)) {
                messageListenerList.add(iMessageListener);
            }
        }
    }

    public static void removeMessageListener(IMessageListener iMessageListener) {
        if (messageListenerList != null) {
            if (iMessageListener != null) {
                messageListenerList.remove(iMessageListener);
            }
        }
    }

}
