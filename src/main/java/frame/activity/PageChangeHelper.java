/*
 * Follows the activities of the whole application and keeps one business-defined page or floating
 * button shown on the current activity. Callers pick a mode with showPage, showBtn, hidePage or
 * hideBtn, which set pageIndex. The lifecycle callbacks, configuration listeners and focus
 * listener read pageIndex to hide and show the content again as activities start, resume, pause,
 * stop or rotate. The real* methods attach or detach per-activity listeners and then pass to the
 * do* methods, which forward to the single BasePageChangeListener. isCanShow lets that listener
 * veto any activity.
 */
package frame.activity;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.xh.common.base.BaseActivity;
import com.xh.common.listener.Interpolator;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;

import frame.listener.ActivityLifecycleCallbacksAdapter;

public class PageChangeHelper {
    // pageType 类型
    public static final int CLOSE = 0;
    /**
     * Value of pageIndex while the full page is wanted; CLOSE means neither the page nor the
     * button is wanted.
     */
    public static final int SHOW_PAGE = 1;
    /**
     * Value of pageIndex while only the floating button is wanted.
     */
    public static final int SHOW_BTN = 2;
    private static final String TAG = "PageChangeHelper";
    private Application mApplication;
    private int pageIndex = 0;
    /**
     * When true, realShowPage waits for the activity's window focus before calling showPage on the
     * listener; when false it shows at once.
     */
    private boolean isRequestActivityFocus = true;
    /**
     * isCanShow compares this with CLOSE: 0 selects the class-based isCanShow check, and any other
     * value, such as HELPER_TYPE_NEW, selects the instance-based one.
     */
    public int helperType;      // 记录创造的type

    public static final int HELPER_TYPE_NEW = 20200723;

    /**
     * PageChangeHelper 业务方标识
     */
    private String tag;

    private BasePageChangeListener mPageChangeListener;
    /**
     * Every callback has a no-op or permissive default, so a subclass overrides only what it
     * needs. Both isCanShow variants return true unless overridden.
     */
    public abstract static class BasePageChangeListener {

        public void showPage(BaseActivity baseActivity) {
        }

        public void hidePage() {
        }

        public void showBtn(BaseActivity baseActivity) {
        }

        public void hideBtn(boolean isTemp) {
        }

        public boolean onBackInterpolator() {
            return false;
        }

        public boolean isCanShow(Activity now) {
            return true;
        }

        public boolean isCanShow(Class nowClass) {
            return true;
        }

        public void activityResume(Activity activity) {
        }
    }

    /**
     * The lifecycle callbacks stay registered on the Application until clearAll is called.
     */
    public PageChangeHelper(Application application, String tag) {
        this.mApplication = application;
        this.tag = tag;

        pageIndex = 0;

        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    public void setHelperType(int helperType) {
        this.helperType = helperType;
    }

    /******************************** 生命周期 ************************/

    /**
     * Activity回调
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityStarted(Activity activity) {
            if (!(activity instanceof BaseActivity)) {
                return;
            }
            BaseActivity baseActivity = (BaseActivity) activity;
            LLog.d(TAG, "onActivityStarted: pageIndex = " + pageIndex + " activity = " + activity + (tag) + " this = " + PageChangeHelper.this);
            // Moves a shown page onto the newly started activity. realHidePage must run before
            // mPageActivity is overwritten, because it detaches listeners from the previous
            // activity.
            if (pageIndex == SHOW_PAGE) {
                realHidePage();

                realShowPage(baseActivity);
            }

            // Updated for every started BaseActivity, whatever the mode, so later show calls act
            // on the newest started activity.
            mPageActivity = baseActivity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);

            if (!(activity instanceof BaseActivity)) {
                return;
            }
            BaseActivity baseActivity = (BaseActivity) activity;
            LLog.d(TAG, "onActivityResumed: pageIndex = " + pageIndex + " activity = " + activity + (tag) + " this = " + PageChangeHelper.this);

            if (mPageChangeListener != null) {
                /**
                 * 监听页面切换
                 */
                mPageChangeListener.activityResume(activity);
            }

            // In button mode the button follows the resumed activity, unless the listener vetoes
            // it.
            if (isCanShow(activity)) {
                /**
                 * 当前为按钮状态时展示按钮
                 */
                if (pageIndex == SHOW_BTN) {
                    realShowBtn(baseActivity);
                }
            }

            // Recorded even when the button is not shown, so pause and configuration handling know
            // which activity holds it.
            mBtnActivity = baseActivity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            LLog.d(TAG, "onActivityPaused: pageIndex = " + pageIndex + " activity = " + activity + (tag) + " this = " + PageChangeHelper.this);

            /**
             * 悬浮球要隐藏
             */
            if (pageIndex == SHOW_BTN) {
                // Hides only if the paused activity is the tracked one, and passes isTemp true,
                // because pageIndex stays SHOW_BTN and the next resume shows the button again.
                if (mBtnActivity == activity) {
                    realHideBtn(true);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LLog.d(TAG, "onActivityStopped: pageIndex = " + pageIndex + " activity = " + activity + (tag) + " this = " + PageChangeHelper.this);

            /**
             * 页面切到后台，隐藏页面
             */
            if (pageIndex == SHOW_PAGE) {
                // Hides the page when its activity goes to the background; pageIndex stays
                // SHOW_PAGE, so the next started activity gets the page again.
                if (mPageActivity == activity) {
                    realHidePage();
                }
            }
        }
    };

    /**
     * Drops the listener first, so the detaching below triggers no callbacks. After this the
     * helper no longer follows activities.
     */
    public void clearAll() {
        clearPageChangeListener();

        if(mPageActivity != null) {
            mPageActivity.removeOnConfigurationChangedListener(mPageConfigurationChangedListener);
            mPageActivity.removeOnActivityFocusListener(mFocusListener);
            mPageActivity.removeBackInterpolator(mBackInterpolator);
            mPageActivity = null;
        }

        if(mBtnActivity != null) {
            mBtnActivity.removeOnConfigurationChangedListener(mBtnConfigurationChangedListener);
            mBtnActivity = null;
        }

        // Nulling the Application makes a second clearAll skip unregistering.
        if(mApplication != null){
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            mApplication = null;
        }
    }

    /******************************** end ************************/

    /********************************调用层使用************************/
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRequestActivityFocus(boolean requestActivityFocus) {
        isRequestActivityFocus = requestActivityFocus;
    }

    /**
     * Shows the page on the given activity, but the activity tracked for later hiding comes only
     * from onActivityStarted.
     */
    public void showPage(BaseActivity baseActivity) {
        LLog.d(TAG, "showPage: " + "tag = " + tag);
        realShowPage(baseActivity);
        setPageIndex(SHOW_PAGE);
    }

    public void hidePage() {
        realHidePage();
        setPageIndex(CLOSE);
    }

    public void showBtn(BaseActivity baseActivity) {
        realShowBtn(baseActivity);
        setPageIndex(SHOW_BTN);
    }

    public void hideBtn() {
        realHideBtn(false);
        setPageIndex(CLOSE);
    }

    /**
     * Checks the veto again for the tracked activity of the current mode and shows or hides to
     * match. Hiding here is temporary, because pageIndex is not changed.
     */
    public void refreshShowStatus(){
        if (pageIndex == SHOW_PAGE) {
            if (mPageActivity != null) {
                if(!isCanShow(mPageActivity)) {
                    realHidePage();
                } else {
                    realShowPage(mPageActivity);
                }
            }
        } else if (pageIndex == SHOW_BTN) {
            if (mBtnActivity != null) {
                if(!isCanShow(mBtnActivity)) {
                    realHideBtn(true);
                } else {
                    realShowBtn(mBtnActivity);
                }
            }
        }
    }
    /******************************** end ************************/

    /**
     * pageActivity，有且只能有一个
     */
    private BaseActivity mPageActivity;

    /**
     * 悬浮按钮activity
     */
    private BaseActivity mBtnActivity;

    /**
     * 后退拦截器
     */
    private Interpolator mBackInterpolator = new Interpolator() {
        @Override
        public boolean interpolator() {
            // Returning true is assumed to mean the back press was consumed; with no listener,
            // back handling is never intercepted.
            if (mPageChangeListener != null) {
                return mPageChangeListener.onBackInterpolator();
            }

            return false;
        }
    };

    /**
     * 正在等待获取焦点
     */
    private BaseActivity.OnActivityFocusListener mFocusListener = new BaseActivity.OnActivityFocusListener() {
        @Override
        public void onFocus(BaseActivity activity, boolean hasWindowFocus) {
            // Reacts only to gaining focus, and removes itself afterwards, so each realShowPage
            // yields at most one showPage.
            if (hasWindowFocus) {
                LLog.d(TAG, "mFocusListener : activity = " + activity + " tag = " + tag + " this = " + PageChangeHelper.this);
                doShowPage(activity);
                removeFocusListener(activity);
            }
        }
    };

    /**
     * page切屏
     */
    private BaseActivity.OnConfigurationChangedListener mPageConfigurationChangedListener = new BaseActivity.OnConfigurationChangedListener() {
        @Override
        public void onConfigurationChanged(BaseActivity activity, Configuration newConfig) {
            // A configuration change rebuilds the page on the same activity, but only while page
            // mode is active.
            if (pageIndex == PageChangeHelper.SHOW_PAGE) {
                LLog.d(TAG, ": mPageConfigurationChangedListener tag = " + tag + " this = " + PageChangeHelper.this);
                /**
                 * 移除之前的活动，添加新的
                 */
                realHidePage();
                realShowPage(activity);
            }
        }
    };

    /**
     * btn切屏
     */
    private BaseActivity.OnConfigurationChangedListener mBtnConfigurationChangedListener = new BaseActivity.OnConfigurationChangedListener() {
        @Override
        public void onConfigurationChanged(BaseActivity activity, Configuration newConfig) {
            // Same rebuild for the button, marked temporary because the mode does not change.
            if (pageIndex == PageChangeHelper.SHOW_BTN) {
                /**
                 * 移除之前的活动，添加新的
                 */
                realHideBtn(true);
                realShowBtn(activity);
            }
        }
    };

    /**
     * Attaches the configuration listener and back interceptor before showing, so rotation and
     * back presses are handled while the page is up. If the activity is vetoed, nothing is
     * attached or shown.
     */
    private void realShowPage(BaseActivity activity) {
        if (isCanShow(activity)) {
            HLog.d(TAG, "realShowPage: tag = " + tag + " activity: " + activity);
            /**
             * 页面切屏监听
             */
            activity.addOnConfigurationChangedListener(mPageConfigurationChangedListener);

            activity.addBackInterpolator(mBackInterpolator);

            if (isRequestActivityFocus) {
                activity.addOnActivityFocusListener(mFocusListener);
            } else {
                doShowPage(activity);
            }
        } else {
            HLog.d(TAG, "realShowPage: 当前页面不显示，activity：" + activity);
        }
    }

    /**
     * Detaches from the tracked mPageActivity, not from any particular argument, and then calls
     * hidePage even when no activity is tracked.
     */
    private void realHidePage() {
        if (mPageActivity != null) {
            mPageActivity.removeOnConfigurationChangedListener(mPageConfigurationChangedListener);
            mPageActivity.removeOnActivityFocusListener(mFocusListener);
        }
        doHidePage();
    }

    private void realShowBtn(BaseActivity activity) {
        // The configuration listener is added only after the button is shown, and only for
        // activities the listener allows.
        if (isCanShow(activity)) {
            doShowBtn(activity);

            activity.addOnConfigurationChangedListener(mBtnConfigurationChangedListener);
        }
    }

    private void realHideBtn(boolean isTemp) {
        if (mBtnActivity != null) {
            mBtnActivity.removeOnConfigurationChangedListener(mBtnConfigurationChangedListener);
        }
        doHideBtn(isTemp);
    }

    /**
     * With no listener every activity is allowed; otherwise helperType picks the class or the
     * instance overload.
     */
    private boolean isCanShow(Activity now) {
        if (mPageChangeListener != null) {
            if(helperType == CLOSE) {
                return mPageChangeListener.isCanShow(now.getClass());
            } else {
                return mPageChangeListener.isCanShow(now);
            }
        }

        return true;
    }

    private void removeFocusListener(BaseActivity baseActivity) {
        baseActivity.removeOnActivityFocusListener(mFocusListener);
    }

    /**
     * Forwards straight to the listener, without the veto check or any change to pageIndex or
     * listeners.
     */
    public void doShowPage(BaseActivity activity) {
        if (mPageChangeListener != null) {
            mPageChangeListener.showPage(activity);
        }
    }

    public void doHidePage() {
        if (mPageChangeListener != null) {
            mPageChangeListener.hidePage();
        }
    }

    public void doShowBtn(BaseActivity baseActivity) {
        if (mPageChangeListener != null) {
            mPageChangeListener.showBtn(baseActivity);
        }
    }

    public void doHideBtn(boolean isTemp) {
        if (mPageChangeListener != null) {
            mPageChangeListener.hideBtn(isTemp);
        }
    }

    /******************** 监听 ***************/
    public void setPageChangeListener(BasePageChangeListener onPageChangeListener) {
        this.mPageChangeListener = onPageChangeListener;
    }

    /**
     * After this every do* call does nothing and isCanShow allows every activity.
     */
    public void clearPageChangeListener() {
        this.mPageChangeListener = null;
    }
}
