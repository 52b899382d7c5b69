/*
 * Base for presenter-backed fragments that adds visibility callbacks, a once-only teardown hook,
 * permission requests and view helpers. setUserVisibleHint and onViewCreated drive
 * onFragmentVisibleChange. onMyDestroy runs once, either when the host BaseActivity emits
 * ON_MY_DESTROY or in onDestroy, whichever comes first. Permission requests go through
 * AndPermission, whose callbacks reach onPermissionsGranted and onPermissionsDenied. Once the view
 * is posted, onUiReady attaches debounce touch listeners to clickable children. Progress is shown
 * through the CommonDialogHelper singleton.
 */
package com.xh.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewLooper;
import com.xh.common.widget.DelayContinuousTouchListener;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public abstract class BaseFragment<V, T extends XhBasePresenter<V>> extends XhBaseFragment<V, T> implements IBaseView {
    /**
     * Becomes true on the first setUserVisibleHint call after the view exists; onViewCreated then
     * skips its own initial visibility callback.
     */
    private boolean isViewCreate;
    /**
     * Marks that a visible callback has been sent, so a hidden callback is sent only after a
     * visible one.
     */
    private boolean isFragmentVisible;
    public boolean netWorkStatus;
    /**
     * Once-only guard shared by the lifecycle listener and onDestroy, so onMyDestroy runs at most
     * once.
     */
    private boolean isDestroy;

    protected static final int PERMISSION_REQUEST_CODE_FRAGMENT = 2001;
    /**
     * Permission results are routed to the overridable hooks. After a denial, if any permission is
     * marked never ask again, the default settings dialog is shown with
     * REQUEST_CODE_SETTING_FRAGMENT.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            onPermissionsGranted(requestCode, grantPermissions);
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            onPermissionsDenied(requestCode, deniedPermissions);
            // 用户勾选了不再提示时，弹出默认的权限请求失败提示框。
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                AndPermission.defaultSettingDialog(getActivity(), REQUEST_CODE_SETTING_FRAGMENT)
                        .show();
            }
        }
    };

    /**
     * Shows AndPermission's default rationale dialog before a repeated request.
     */
    private RationaleListener mFragmentRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            // 显示自定义dialog
            AndPermission.rationaleDialog(getActivity(), rationale).show();
        }
    };


    private static final int REQUEST_CODE_SETTING_FRAGMENT = 0X258;

    private OnActivityLifeListener mActivityLifeListener = new OnActivityLifeListener() {
        @Override
        public void onLifeCall(Activity activity, int eventCode) {
            // Only ON_MY_DESTROY triggers teardown; every other event code is ignored.
            if (eventCode == OnActivityLifeListener.ON_MY_DESTROY && !isDestroy) {
                isDestroy = true;
                onMyDestroy();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netWorkStatus = NetWorkUtil.isNetworkAvailable();
        ContextMessage.register(this);
        initVariable();
    }


    /**
     * Unchecked cast to the caller's type; requires mRootView from the base class to be set.
     */
    protected <T extends View> T generateFindViewById(int resId) {
        return (T) mRootView.findViewById(resId);
    }

    //可能会提前被回调，在使用前需要判空！
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when the host activity's ON_MY_DESTROY has already run onMyDestroy.
        if (!isDestroy) {
            isDestroy = true;
            onMyDestroy();
        }
        // Unregisters again here even if an overriding onMyDestroy does not call super.
        ContextMessage.unRegister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //fragment attach完成后才能添加，而且需要onDetach移除
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addActivityLifeListener(mActivityLifeListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FragmentActivity activity = getActivity();
        // instanceof is false for a null activity, so a fragment already detached from its
        // activity skips the removal.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeActivityLifeListener(mActivityLifeListener);
        }
    }

    protected void onMyDestroy() {
        // Default teardown; subclasses that release resources here should call super to keep the
        // unregistration.
        ContextMessage.unRegister(this);
    }

    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    private void initVariable() {
        isViewCreate = false;
        isFragmentVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints can arrive before the view exists; those calls are ignored, and onViewCreated
        // reports the initial visibility instead.
        if (mRootView == null) {
            return;
        }
        isViewCreate = true;
        // Trace: true fires onFragmentVisibleChange(true) on every call, even repeated ones; a
        // following false fires (false) once; a second false fires nothing.
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reports initial visibility only when no hint has been processed since the view existed,
        // which avoids a duplicate with setUserVisibleHint.
        if (!isViewCreate) {
            if (getUserVisibleHint()) {
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        // Posting defers onUiReady until the view is attached and the current UI-thread work has
        // finished.
        view.post(new Runnable() {
            @Override
            public void run() {
                onUiReady();
            }
        });

    }

    /**
     * Uses the fixed request code PERMISSION_REQUEST_CODE_FRAGMENT; the overload below takes a
     * caller-chosen code.
     */
    public void requestPermission(String... permissions) {
        // 申请权限。
        AndPermission.with(getContext())
                .requestCode(PERMISSION_REQUEST_CODE_FRAGMENT)
                .permission(permissions)
                .rationale(mFragmentRationaleListener)
                .callback(mPermissionListener)
                .send();


    }

    public void onMsgEvent(String code, Object data) {
        // Unlike the dialog fragment, this only updates the flag and calls no network-change hook.
        if (code.equals("net_work_status")) {
            int status = (int) data;
            if (status != -1) {
                netWorkStatus = true;
            } else {
                netWorkStatus = false;
            }
        }
    }

    public void requestPermission(int code, String... permissions) {
        // 申请权限。
        AndPermission.with(getContext())
                .requestCode(code)
                .permission(permissions)
                .rationale(mFragmentRationaleListener)
                .callback(mPermissionListener)
                .send();
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // AndPermission 1.1 delivers the result to the request's callback (mPermissionListener) itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public boolean hasPermission(String... perms) {
        return AndPermission.hasPermission(getActivity(), perms);
    }


    //UI准备处理
    protected void onUiReady() {
        // Subclasses that override onUiReady must call super to keep debouncing.
        bindDelayContinuousClick();
    }

    /**
     * view，viewGroup 增加防抖动
     */
    private void bindDelayContinuousClick() {
        // Covers only views that are clickable when this runs; views added or made clickable later
        // get no listener. setOnTouchListener replaces any touch listener already on a view.
        ViewLooper.loopChildren((ViewGroup) getView(), new ViewLooper.ViewChildLooper() {
            @Override
            public void looperChild(View v) {
                if (v.isClickable()) {
                    v.setOnTouchListener(new DelayContinuousTouchListener());
                }
            }
        });
    }

    public CustomDialog showDialog(View view) {
        // CustomDialog is shown before the content view is set; clearing FLAG_ALT_FOCUSABLE_IM
        // lets editable content use the keyboard.
        final CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.show();
        final Window window = customDialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return customDialog;
    }

    public void hideSoftKeyboard() {
        // Waits 500 ms on a background thread and then hides the keyboard on the UI thread; the
        // flag 2 equals InputMethodManager.HIDE_NOT_ALWAYS.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    // 延时期间Fragment可能已脱离Activity
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View currentFocus = activity.getCurrentFocus();
                            // Nothing is hidden when no view holds focus.
                            if (currentFocus != null) {
                                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public void showSoftKeyboard2(final EditText editText) {
        if (getActivity() != null) {
            // runOnUiThread runs the body immediately when already on the UI thread; any exception
            // from the keyboard call is printed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(editText, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void hideSoftKeyboard2() {
        try {
            // Runs with no delay, unlike hideSoftKeyboard; both a focused view and its window
            // token must exist before hiding.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showToast(String message) {
        // The message goes to both the base class's showToast and ToastUtils.
        super.showToast(message);
        ToastUtils.showShort(message);
    }
    public boolean getHasNoNetWorkStatus() {
        return NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus);
    }
    @Override
    public void showProgress(String... cancelable) {
        // Example: showProgress("false") shows a non-cancelable progress; showProgress() or any
        // other first argument shows a cancelable one.
        boolean needCancel = true;
        if (null != cancelable && cancelable.length > 0) {
            if ("false".equals(cancelable[0])) {
                needCancel = false;
            }
        }
        CommonDialogHelper.getInstance().showProgress(needCancel);
    }

    @Override
    public void hideProgress() {
        CommonDialogHelper.getInstance().hideProgress();
    }
}
