/*
 * Provides a base for screens. Before super.onCreate, onCreate starts application setup when
 * needed, locks landscape and registers with AppManager; afterwards it sets up the status bar.
 * setXHContentView can wrap the layout in a HeadWidget, then posts onUiReady, which adds a
 * repeat-tap guard to clickable views. Lifecycle callbacks feed lazily created listener lists for
 * numbered life steps, start/stop state (reported as focus), configuration changes and activity
 * results; each dispatch loops over a copy. Back presses pass through registered interceptors
 * newest first. isDestroyAlready makes onMyDestroy run once, from whichever of
 * onSaveInstanceState, finish or onDestroy comes first.
 */
package com.xh.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.uilib.headtoast.HeadToast;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.listener.Interpolator;
import com.xh.common.log.HLog;
import com.xh.common.receiver.OnAppBackHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ExitApp;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.StatusBarHelper;
import com.xh.common.util.TipUpdateView;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewLooper;
import com.xh.common.util.ViewUtils;
import com.xh.common.widget.DelayContinuousTouchListener;
import com.xh.common.widget.HeadWidget;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.config.BaseXHActivityConfig;
import com.xh.xhcore.common.config.DensityAdaptationMode;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础Activity：权限请求、状态栏、网络状态、返回拦截，
 * 以及生命周期/焦点/配置变化/页面结果监听
 */
public abstract class BaseActivity<V, T extends XhBasePresenter<V>> extends XhBaseActivity<V, T> implements IBaseView {
    private static final String TAG = "BaseActivity";

    /**
     * Stays null on the one device model excluded in onCreate, so subclasses must null-check it
     * before use.
     */
    protected StatusBarHelper mStatusBarHelper;

    /**
     * True when a connection is available. It is seeded in setXHContentView and then updated by
     * onMsgEvent from the "net_work_status" message, where -1 means no network.
     */
    public boolean netWorkStatus;

    /**
     * 是否需要头部 HeadWidget
     *
     * @return
     */
    protected boolean isNeedHeadView() {
        // When overridden to return true, setXHContentView inflates getLayoutResId() inside a
        // HeadWidget instead of using the default content setup.
        return false;
    }

    /**
     * Default request code used by the single-argument requestPermission. Results for every
     * request code arrive through mPermissionListener.
     */
    protected static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Request code given to the settings dialog that opens when a permission has been permanently
     * denied.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Checked on every onResume. Cancelling its dialog exits the app through onCancelListener.
     */
    private TipUpdateView mTipUpdateView = new TipUpdateView();

    protected HeadWidget mHeadWidget;

    /**
     * Set by whichever of onSaveInstanceState, finish or onDestroy reaches onMyDestroy first, so
     * the others skip it.
     */
    protected boolean isDestroyAlready;
    /**
     * Cleared in onCreate and set by reload() just before this instance finishes, so teardown code
     * can tell a reload from a real exit.
     */
    protected boolean isReload;

    /**
     * 是否需要及时按产品需求及时设置，不按系统方式设置
     *
     * @return
     */
    protected boolean isNeedSetRequestedOrientation() {
        // Returning true makes onCreate request landscape that may be either landscape side,
        // following the user's rotation setting.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every screen except the launcher triggers the application's toCreate() while its isInit
        // flag is still false, before super.onCreate runs.
        if (!isLauncherActivity() && !XHApplication.getXHApplication().isInit) {
            XHApplication.getXHApplication().toCreate();
        }
        // The orientation is requested before super.onCreate, so base setup such as
        // getActivityConfig, which reads getRequestedOrientation, already sees landscape.
        if (isNeedSetRequestedOrientation()) {
            //横屏显示，方向跟随用户设置
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }

        // onRestart and onResume register this screen again; onDestroy is the only place that
        // removes it.
        AppManager.getAppManager().addActivity(this);
        isReload = false;
        super.onCreate(savedInstanceState);

        // Life step numbers used across this class: 1 create, 2 start, 3 restart, 4 resume, 5
        // pause, 6 stop, 7 destroy, 8 onMyDestroy.
        doActivityLife(1);
        String model = Build.MODEL;
        HLog.d(TAG,"onCreate: model="+model);
        // The status bar helper is skipped for one device model, which leaves mStatusBarHelper
        // null there. Elsewhere the system UI is set up from isFullScreenWithStatusBar and
        // nativeStatusBarIsDark.
        if(!"Lenovo TB-X6C6F".equals(model)){
            mStatusBarHelper = new StatusBarHelper(getWindow(), true);
            mStatusBarHelper.initActivitySystemUi(isFullScreenWithStatusBar(), nativeStatusBarIsDark());
        }
    }

    @Override
    public BaseXHActivityConfig getActivityConfig() {
        // Both branches select width-based adaptation, so density scaling follows screen width
        // whatever orientation was requested.
        return new BaseXHActivityConfig() {
            @Override
            public DensityAdaptationMode getDensityAdaptationMode() {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return DensityAdaptationMode.ADAPTATION_MODE_WIDTH;
                } else {
                    return DensityAdaptationMode.ADAPTATION_MODE_WIDTH;
                }
            }
        };
    }

    /**
     * Starts tagClass with the bundle stored under the extra key "bundle". A null context is only
     * logged, and nothing is started.
     */
    public static void launcher(Context context, Class tagClass, Bundle bundle) {
        if (context == null) {
            HLog.e(TAG, "open " + tagClass + " context is null");
            return;
        }
        SoftReference<Context> softReference = new SoftReference<>(context);
        Intent intent = new Intent(softReference.get(), tagClass);
        intent.putExtra("bundle", bundle);
        softReference.get().startActivity(intent);
    }

    /**
     * Reuses the caller's intent when one is given and only retargets it at tagClass, so its
     * extras and flags are kept. A null intent is replaced by a fresh one.
     */
    public static void intentLauncher(Context context, Class tagClass, Intent intent) {
        if (context == null) {
            HLog.e(TAG, "open " + tagClass + " context is null");
            return;
        }
        SoftReference<Context> softReference = new SoftReference<>(context);
        if (intent == null) {
            intent = new Intent(softReference.get(), tagClass);
        } else {
            intent.setClass(softReference.get(), tagClass);
        }
        softReference.get().startActivity(intent);
    }

    /**
     * 获取页面的View 根View
     *
     * @return
     */
    public View getContentView() {
        // Returns the framework's content frame, which holds whatever setContentView installed,
        // including a HeadWidget wrapper.
        return findViewById(android.R.id.content);
    }

    /**
     * 网络状态变化
     *
     * @param connected 网络是否连接
     * @param netWorkStatus 网络状态值，-1 表示无网络
     */
    protected abstract void netWorkChange(boolean connected,int netWorkStatus);

    /**
     * 是否使用沉浸式功能
     * 使用则全屏显示=true
     *
     * @return
     */
    protected boolean isFullScreenWithStatusBar() {
        // Read once in onCreate, together with nativeStatusBarIsDark, to set up the status bar.
        return true;
    }

    /**
     * 系统状态栏图标是否为深色
     *
     * @return
     */
    public boolean nativeStatusBarIsDark() {
        return true;
    }

    public void onMsgEvent(String msgKey, Object msg) {
        // Only the "net_work_status" key is handled, and for it msg must be a non-null Integer for
        // the cast to succeed. Example: a status of -1 sets netWorkStatus false and calls
        // netWorkChange(false, -1); any other value, such as 1, gives netWorkChange(true, 1).
        if (msgKey.equals("net_work_status")) {
            int netWorkStatus = ((Integer) msg);
            if (netWorkStatus == -1) {
                this.netWorkStatus = false;
            } else {
                this.netWorkStatus = true;
            }
            netWorkChange(this.netWorkStatus,netWorkStatus);
        }
    }


    /**
     * The return type is inferred from the call site, so callers assign without a cast. A
     * mismatched type fails with ClassCastException at that assignment.
     */
    protected <T extends View> T generateFindViewById(int id) {
        return findViewById(id);
    }

    public void requestPermission(String... permission) {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST_CODE)
                .permission(permission)
                .rationale(mRationaleListener)
                .callback(mPermissionListener)
                .send();
    }

    /**
     * Results return through mPermissionListener to onPermissionsGranted or onPermissionsDenied
     * with the same request code. Rationale prompts go to mRationaleListener.
     */
    public void requestPermission(int requestCode, String... permission) {
        AndPermission.with(this)
                .requestCode(requestCode)
                .permission(permission)
                .rationale(mRationaleListener)
                .callback(mPermissionListener)
                .send();
    }

    /**
     * Denied permissions are reported to onPermissionsDenied first. If any of them was permanently
     * denied, the library's settings dialog then opens with REQUEST_CODE_SETTING, whose result
     * comes back through onActivityResult.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            BaseActivity.this.onPermissionsGranted(requestCode, grantPermissions);
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            BaseActivity.this.onPermissionsDenied(requestCode, deniedPermissions);
            if (AndPermission.hasAlwaysDeniedPermission(BaseActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(BaseActivity.this, REQUEST_CODE_SETTING)
                        .show();
            }
        }
    };

    private RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // The user's choice in this dialog continues or cancels the pending request through
            // the Rationale object.
            AndPermission.rationaleDialog(BaseActivity.this, rationale).show();
        }
    };

    /**
     * super is called first so hosted fragments receive their results; results then also go to the
     * registered OnActivityResultListener instances.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        doActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean hasPermission(String... perms) {
        return AndPermission.hasPermission(this, perms);
    }

    /**
     * 权限通过事件
     *
     * @param requestCode
     * @param grantPermissions
     */
    public void onPermissionsGranted(int requestCode, List<String> grantPermissions) {
    }

    /**
     * 权限未通过事件
     *
     * @param requestCode
     * @param deniedPermissions
     */
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
    }

    /**
     * Both toast helpers show a HeadToast with the icon hidden. Only the background differs: red
     * here and black in showSuccessToast.
     */
    public void showErrorToast(String msg) {
        HeadToast.create(this)
                .setText(msg)
                .setBackgroundColorInt(Color.RED)
                .showIcon(false)
                .show();
    }

    public void showSuccessToast(String msg) {
        HeadToast.create(this)
                .setText(msg)
                .setBackgroundColorInt(Color.BLACK)
                .showIcon(false)
                .show();
    }

    /**
     * Created lazily by showDialog(View, int) and reused afterwards, so each call builds a new
     * dialog from the same builder.
     */
    protected AlertDialog.Builder builder;

    /**
     * @param dialogView 弹出到最前面的Dialog
     */
    public CustomDialog showDialog(View dialogView) {
        // Transparent background lets dialogView draw its own shape. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets text fields inside it raise the keyboard.
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(dialogView);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    public AlertDialog showDialog(View dialogView, int width) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown. Content set before that would be replaced.
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(dialogView);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The keyboard starts hidden, and when it opens the window resizes instead of being
        // covered.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // width may be a pixel count or a LayoutParams constant such as MATCH_PARENT; the height
        // keeps the window's default.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * 延迟隐藏软键盘，保证页面已经在前台
     */
    public void hideSoftKeyboard() {
        // call() waits 500 ms, then onResult hides the keyboard for the focused view. When nothing
        // has focus or the view has no window token, nothing happens.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                try {
                    // Any exception from this step is caught and only printed, so a late callback
                    // cannot crash the screen.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Leaves the no-network decision to NetWorkCheckHelper, based on the current netWorkStatus
     * flag.
     */
    public boolean getHasNoNetWorkStatus(){
        return NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus);
    }

    @Override
    protected void onRestart() {
        AppManager.getAppManager().addActivity(this);
        super.onRestart();
        doActivityLife(3);
    }

    @Override
    protected void onStart() {
        // onStart and onStop, not window-focus callbacks, drive the focus listeners, so "focus"
        // here means the screen is started and visible.
        super.onStart();
        doFocusChange(true);
        doActivityLife(2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        doFocusChange(false);
        doActivityLife(6);
    }

    @Override
    protected void setXHContentView() {
        //网络状态初始值
        netWorkStatus = NetWorkUtil.isNetworkAvailable();
        // With a head view, the layout from getLayoutResId() sits inside HeadWidget's content
        // view; otherwise the base class sets the content.
        if (isNeedHeadView()) {
            mHeadWidget = new HeadWidget(this, getLayoutResId());
            setContentView(mHeadWidget.getContentView());
        } else {
            super.setXHContentView();
        }
        // Posting to the decor view runs onUiReady on a later main-loop turn, after the content
        // set above is in place.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                //页面加载完成
                onUiReady();
            }
        });
    }

    /**
     * 页面加载完成时的处理
     */
    protected void onUiReady() {
        //为Click时间添加防连续点击功能
        bindDelayContinuousClick();
    }

    /**
     * 为 可点击View 绑定防连点监听
     */
    private void bindDelayContinuousClick() {
        // Only views that are clickable at this moment get the guard; views added or made
        // clickable later are skipped. setOnTouchListener replaces any touch listener already on
        // the view.
        ViewLooper.loopChildren((ViewGroup) getWindow().getDecorView().getRootView(), new ViewLooper.ViewChildLooper() {
            @Override
            public void looperChild(View child) {
                if (child.isClickable()) {
                    child.setOnTouchListener(new DelayContinuousTouchListener());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        AppManager.getAppManager().addActivity(this);
        super.onResume();
        HLog.d(TAG, "onResume: XHApplication de = " + getResources().getDisplayMetrics().density + " activity=" + this);
        doActivityLife(4);
        // The return value of tipUpdateDialog is only logged. Cancelling a dialog it shows with
        // onCancelListener exits the app.
        Log.d(TAG, "onResume: isNeedUpdate = " + mTipUpdateView.tipUpdateDialog(this, onCancelListener));
        isResume = true;
        // When the app returns from the background, OnAppBackHelper is notified with false.
        if(OnAppBackHelper.getInstance().isInBackground()){
            OnAppBackHelper.getInstance().doAppBack(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        doActivityLife(5);
        isResume = false;
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isResume;

    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            Log.d(TAG, "onCancel: 用户更新点击退出并更新");
            ExitApp.exitApp();
        }
    };

    /**
     * 页面实现重新加载reload
     */
    public void reload() {
        // Restarts this screen with the same intent and extras. The no-animation flag, plus
        // overridePendingTransition(0, 0) around finish, suppresses the exit and enter animations.
        // isReload is set first, so onMyDestroy called from finish can see it.
        isReload = true;
        Intent intent = getIntent();
        //禁止动画
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        //禁止动画
        overridePendingTransition(0, 0);
        finish();
        //禁止动画
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showBottomShort(content);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Interceptors run from the most recently added to the oldest. Example: with A added
        // before B, B is asked first, and if it returns true A and onMyKeyDown never run. Looping
        // over a copy lets an interceptor remove itself during the call.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backInterpolatorList != null) {
                List<Interpolator> tempList = new ArrayList<>(backInterpolatorList);
                for (int i = tempList.size() - 1; i >= 0; i--) {
                    if (tempList.get(i).interpolator()) {
                        return true;
                    }
                }
            }
        }
        return onMyKeyDown(keyCode, event);
    }

    /**
     * 截取点返回事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        // Subclasses override this instead of onKeyDown, so the back interceptors still run first.
        return super.onKeyDown(keyCode, event);
    }

    private List<Interpolator> backInterpolatorList;

    /**
     * 添加返回事件拦截器
     */
    public void addBackInterpolator(Interpolator interpolator) {
        // Null is ignored, but the same interceptor can be added twice, unlike the listener lists
        // below. remove() then drops only one occurrence.
        if (backInterpolatorList == null) {
            backInterpolatorList = new ArrayList<>();
        }
        if (interpolator != null) {
            backInterpolatorList.add(interpolator);
        }
    }

    /**
     * 移除返回事件拦截器
     */
    public void removeBackInterpolator(Interpolator interpolator) {
        if (backInterpolatorList != null) {
            backInterpolatorList.remove(interpolator);
        }
    }

    /**
     * Last value passed to doFocusChange: false until onStart. Each newly added focus listener
     * receives it.
     */
    private boolean hasFocus;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged: de = " + getResources().getDisplayMetrics().density);
        if (onConfigurationChangedListenerList != null) {
            // Dispatch uses a copy so a listener may add or remove listeners without a
            // ConcurrentModificationException.
            List<OnConfigurationChangedListener> tempList = new ArrayList<>();
            tempList.addAll(onConfigurationChangedListenerList);
            for (OnConfigurationChangedListener listener : tempList) {
                listener.onConfigurationChanged(this, newConfig);
            }
        }
    }

    /**
     * Records the state before notifying, so a listener added during dispatch is given the new
     * value.
     */
    private void doFocusChange(boolean b) {
        hasFocus = b;
        Log.d(TAG, "doFocusChange: this = " + this + " hasFocus = " + b);
        if (onActivityFocusListenerList != null) {
            List<OnActivityFocusListener> onActivityFocusListeners = new ArrayList<>(onActivityFocusListenerList);
            for (OnActivityFocusListener listener : onActivityFocusListeners) {
                listener.onFocus(this, b);
            }
        }
    }

    private List<OnActivityFocusListener> onActivityFocusListenerList;

    /**
     * Activity 获取焦点监听
     */
    public interface OnActivityFocusListener {
        /**
         * 获取和失去焦点
         *
         * @param activity 触发焦点变化的Activity
         * @param hasFocus true-获取焦点, false-失去焦点
         */
        void onFocus(BaseActivity activity, boolean hasFocus);
    }

    /**
     * Duplicates are not stored, but the listener is always called at once with the current
     * hasFocus, even when it was already registered, so it starts in sync.
     */
    public void addOnActivityFocusListener(OnActivityFocusListener listener) {
        Log.d(TAG, "addOnActivityFocusListener: 页面获取焦点监听 this = " + this);
        if (onActivityFocusListenerList == null) {
            onActivityFocusListenerList = new ArrayList<>();
        }
        if (listener != null) {
            if (!onActivityFocusListenerList.contains(listener)) {
                onActivityFocusListenerList.add(listener);
            }
            listener.onFocus(this, hasFocus);
        }
    }

    public void removeOnActivityFocusListener(OnActivityFocusListener listener) {
        Log.d(TAG, "removeOnActivityFocusListener: 移除页面焦点监听 this = " + this);
        if (onActivityFocusListenerList != null && listener != null) {
            onActivityFocusListenerList.remove(listener);
        }
    }

    private List<OnConfigurationChangedListener> onConfigurationChangedListenerList;

    /**
     * 方向监听
     */
    public interface OnConfigurationChangedListener {
        /**
         * @param activity 触发onConfigurationChanged的Activity
         */
        void onConfigurationChanged(BaseActivity activity, Configuration newConfig);
    }

    /**
     * Unlike focus listeners, these get no call on registration. They only hear later
     * onConfigurationChanged calls, which Android makes only for changes the manifest lets this
     * activity handle without being recreated.
     */
    public void addOnConfigurationChangedListener(OnConfigurationChangedListener listener) {
        if (onConfigurationChangedListenerList == null) {
            onConfigurationChangedListenerList = new ArrayList<>();
        }
        if (listener != null) {
            if (!onConfigurationChangedListenerList.contains(listener)) {
                onConfigurationChangedListenerList.add(listener);
            }
        }
    }

    public void removeOnConfigurationChangedListener(OnConfigurationChangedListener listener) {
        if (onConfigurationChangedListenerList != null && listener != null) {
            onConfigurationChangedListenerList.remove(listener);
        }
    }

    private List<OnActivityLifeListener> activityLifeListenerList;

    /**
     * step takes the values listed in onCreate. Listeners are called in registration order, over a
     * copy of the list.
     */
    private void doActivityLife(int step) {
        if (activityLifeListenerList != null) {
            List<OnActivityLifeListener> activityFocusListeners = new ArrayList<>(activityLifeListenerList);
            for (OnActivityLifeListener listener : activityFocusListeners) {
                listener.onLifeCall(this, step);
            }
        }
    }

    /**
     * A listener registered after a step has fired never receives it; past steps are not replayed.
     */
    public void addActivityLifeListener(OnActivityLifeListener listener) {
        if (activityLifeListenerList == null) {
            activityLifeListenerList = new ArrayList<>();
        }
        if (listener != null) {
            if (!activityLifeListenerList.contains(listener)) {
                activityLifeListenerList.add(listener);
            }
        }
    }

    public void removeActivityLifeListener(OnActivityLifeListener listener) {
        if (activityLifeListenerList != null && listener != null) {
            activityLifeListenerList.remove(listener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Saving state is treated as the end of this instance, so onMyDestroy runs here if nothing
        // earlier ran it. Android calls only this two-argument form for activities that persist
        // across reboots.
        if (!isDestroyAlready) {
            isDestroyAlready = true;
            onMyDestroy();
        }
    }

    @Override
    public void finish() {
        // The flag is set before any hop to the main thread, so onDestroy cannot run onMyDestroy a
        // second time while the posted call is pending.
        super.finish();
        if (!isDestroyAlready) {
            isDestroyAlready = true;
            if (ViewUtils.isMainThread()) {
                onMyDestroy();
            } else {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        onMyDestroy();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Step 7 fires after super.onDestroy. If finish() already ran onMyDestroy, step 8 came
        // before 7; otherwise it follows just below.
        doActivityLife(7);
        AppManager.getAppManager().removeActivity(this);
        if (!isDestroyAlready) {
            isDestroyAlready = true;
            onMyDestroy();
        }
    }

    /**
     * Overrides should call super so step 8 still reaches the life listeners.
     */
    protected void onMyDestroy() {
        doActivityLife(8);
    }

    private void doActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultListenerList != null) {
            List<OnActivityResultListener> activityResultListeners = new ArrayList<>(activityResultListenerList);
            for (OnActivityResultListener listener : activityResultListeners) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private List<OnActivityResultListener> activityResultListenerList;

    /**
     * Every listener sees every result, whatever its request code, so each must filter on
     * requestCode itself.
     */
    public void addActivityResultListener(OnActivityResultListener listener) {
        if (activityResultListenerList == null) {
            activityResultListenerList = new ArrayList<>();
        }
        if (listener != null) {
            if (!activityResultListenerList.contains(listener)) {
                activityResultListenerList.add(listener);
            }
        }
    }

    public void removeActivityResultListener(OnActivityResultListener listener) {
        if (activityResultListenerList != null && listener != null) {
            activityResultListenerList.remove(listener);
        }
    }

    @Override
    public void showProgress(String... args) {
        // Only a first argument exactly equal to "false" makes the dialog non-cancelable. No
        // arguments, null, or another first value such as "False" keeps it cancelable, and further
        // arguments are ignored.
        boolean cancelable = true;
        if (args != null && args.length > 0) {
            if ("false".equals(args[0])) {
                cancelable = false;
            }
        }
        CommonDialogHelper.getInstance().showProgress(cancelable);
    }

    @Override
    public void hideProgress() {
        CommonDialogHelper.getInstance().hideProgress();
    }
}
