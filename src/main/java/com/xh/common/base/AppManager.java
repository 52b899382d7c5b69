/*
 * A process-wide singleton that keeps a stack of open BaseActivity instances, newest on top, and
 * closes runs of them by position. Pages are found by their class's simple name, searched from the
 * top, so the newest matching instance wins. Stack changes and lookups are synchronized on this
 * object, while getActivityStack hands out the live stack without taking that lock.
 */
package com.xh.common.base;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's open activities, the most recently created, restarted or resumed one on top.
 * BaseActivity adds itself in onCreate, onRestart and onResume and removes itself in onDestroy.
 */
public class AppManager {

    /**
     * These are matched against getClass().getSimpleName(), so renaming either activity class
     * stops the match.
     */
    private static final String STU_DESKTOP_ACTIVITY = "StudentDeskTopActivity";
    private static final String STU_HOME_ACTIVITY = "HomePageActivity";

    private static final AppManager sAppManager = new AppManager();

    private final Stack<BaseActivity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return sAppManager;
    }

    /**
     * Puts the activity on top; an activity already held moves to the top.
     */
    public synchronized void addActivity(BaseActivity activity) {
        // Removing first keeps each activity in the stack only once; for example, [A, B, C] with B
        // re-added becomes [A, C, B].
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    public synchronized void removeActivity(BaseActivity activity) {
        activityStack.remove(activity);
    }

    /**
     * The top activity; null when none is open.
     */
    public synchronized BaseActivity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    public Stack<BaseActivity> getActivityStack() {
        return activityStack;
    }

    public synchronized void finishAllActivity() {
        // This iterates a copy, so the loop never walks the live stack while it changes.
        for (BaseActivity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // The stack is cleared at once rather than waiting for each onDestroy; a later
        // removeActivity then finds nothing to remove.
        activityStack.clear();
    }

    /**
     * Closes the classroom desktop and every page opened above it, back to the class list.
     */
    public void finishOnlyDeskTopActivity() {
        finishOnlyDeskTopActivity(false);
    }

    /**
     * Closes every page opened above the classroom desktop and the desktop itself; with keepDeskTop
     * the desktop and the page on top stay (the task screen that has just opened and announced its
     * task from initView), only the older pages between them close. Nothing is closed when no
     * desktop is open.
     */
    public synchronized void finishOnlyDeskTopActivity(boolean keepDeskTop) {
        int deskTop = indexOf(STU_DESKTOP_ACTIVITY);
        if (deskTop < 0) {
            return;
        }
        // Take the stack [Home, Desk, X, Y, Task] with keepDeskTop. deskTop is 1, Task is popped,
        // finishFrom(2) closes Y and X, and Task is pushed back, leaving [Home, Desk, Task].
        // Without keepDeskTop, finishFrom(1) closes Task, Y, X and Desk. If Desk is itself on top,
        // nothing is popped and finishFrom(deskTop + 1) closes nothing.
        BaseActivity newest = keepDeskTop && activityStack.size() > deskTop + 1 ? activityStack.pop() : null;
        finishFrom(keepDeskTop ? deskTop + 1 : deskTop);
        if (newest != null) {
            activityStack.push(newest);
        }
    }

    /**
     * Closes every page above the home page (class list).
     */
    public synchronized void finishActivityToHome() {
        int home = indexOf(STU_HOME_ACTIVITY);
        if (home >= 0) {
            finishFrom(home + 1);
        }
    }

    private int indexOf(String simpleName) {
        // The search runs from the top, so when two desktops are open the newer one is used.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().getSimpleName().equals(simpleName)) {
                return i;
            }
        }
        return -1;
    }

    private void finishFrom(int index) {
        // Pages close from the top down to index inclusive; each is removed before finish, so the
        // stack is already updated when its onDestroy runs.
        for (int i = activityStack.size() - 1; i >= index; i--) {
            BaseActivity activity = activityStack.remove(i);
            activity.finish();
        }
    }
}
