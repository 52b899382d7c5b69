/*
 * Base for dialog fragments that each build their content from one layout and style their window
 * through overridable hooks. onCreate chooses the dialog style, records whether the network is up
 * and registers with ContextMessage. onCreateView builds mRootView, either wrapped in a HeadWidget
 * whose left image dismisses the dialog or inflated directly, and then calls initView. onResume
 * applies gravity, size, animation and cancel settings to the window. Network messages reach
 * onMsgEvent, which updates netWorkStatus and forwards to netWorkChange. A separate CustomDialog
 * serves as a progress indicator.
 */
package com.xh.common.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.StatusBarHelper;
import com.xh.common.widget.HeadWidget;
import com.xh.ztkt.R;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onCreate from NetWorkUtil, then overwritten by each "net_work_status" message in
     * onMsgEvent; getHasNoNetWorkStatus reads it.
     */
    public boolean netWorkStatus;
    private View processBarView;
    protected View mRootView;
    protected HeadWidget mHeadWidget;
    protected StatusBarHelper mStatusBarHelper;
    /**
     * 配置Dialog Gravity，如果无则走默认
     */
    protected int getDialogGravity() {
        // -1 is a sentinel: onResume calls setGravity only for other values, so by default the
        // window keeps the gravity from its style.
        return -1;
    }

    protected abstract int getRootViewLayout();

    /**
     * Called from onCreateView after mRootView is assigned, so generateFindViewById works inside
     * it.
     */
    protected abstract void initView();

    /**
     * 是否允许取消
     */
    protected boolean getOnCancelEnable() {
        return true;
    }

    protected boolean getOnCancelTouchOutside() {
        return true;
    }

    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowAnimations() {
        // 0 means "keep the style's animation"; onResume writes windowAnimations only when this is
        // non-zero.
        return 0;
    }

    //是否需要TitleView
    protected abstract boolean isNeedHeadView();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ///设置全屏效果，必须放在前面
        setStyle(STYLE_NORMAL, isFullScreenWithStatusBar() ? R.style.base_dialog_fragment : R.style.full_screen_dialog_fragment);
        netWorkStatus = NetWorkUtil.isNetworkAvailable();
        // Paired with unRegister in onDestroyView, so messages stop once the view is torn down,
        // even though the fragment may still exist.
        ContextMessage.register(this);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ContextMessage.unRegister(this);
    }
    protected <T extends View> T generateFindViewById(int resId) {
        // Unchecked cast to whatever type the caller assigns to; usable only once onCreateView has
        // set mRootView.
        return (T) mRootView.findViewById(resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ///先隐藏TitleBar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The helper takes the dialog's window, so the dialog must already exist, which it does by
        // the time onCreateView runs.
        mStatusBarHelper = new StatusBarHelper(this.getDialog().getWindow(), false);
        //隐藏Dialog底部navbar
        mStatusBarHelper.hideDialogBottomNav(getDialog());

        if (isNeedHeadView()) {
            // The HeadWidget inflates the subclass layout under a title bar, and its content view
            // becomes the root returned to the framework.
            mHeadWidget = new HeadWidget(getActivity(), getRootViewLayout());
            mRootView = mHeadWidget.getContentView();
            mHeadWidget.setLeftImgOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialogFragment.this.dismiss();
                }
            });
        } else {
            mRootView = inflater.inflate(getRootViewLayout(), container, false);
        }
        initView();
        // System UI setup runs only while attached to an activity.
        if (null != getActivity()) {
            mStatusBarHelper.initFragmentSystemUi(nativeStatusBarIsDark());
        }
        return mRootView;
    }

    public boolean nativeStatusBarIsDark() {
        return true;
    }

    protected boolean isFullScreenWithStatusBar() {
        return true;
    }

    public View getSuperRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns DialogFragment's own view, bypassing this class's override, for subclasses that
        // build their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The private flags that DialogFragment.show() would normally set are written by
        // reflection; if a field name is absent, the exception is printed and that flag keeps its
        // value. commitAllowingStateLoss lets showing proceed after the activity has saved its
        // state, where commit would throw IllegalStateException.
        setBooleanField("mDismissed", false);
        setBooleanField("mShownByMe", true);
        // 不是调用的 dialogFragment.show() ,所以依然需要自己优先 commit
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();

    }


    /**
     * 需要特别注意DialogFragment在show之后被销毁了mDismissed和mShownByMe都会为true，需要自己处理
     */
    private void setBooleanField(String filedName, boolean value) {
        try {
            // Looked up on DialogFragment.class because the fields are declared there;
            // getDeclaredField does not search subclasses or superclasses.
            Field field = DialogFragment.class.getDeclaredField(filedName);
            field.setAccessible(true);
            field.set(this, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != getDialog()) {
            // All window settings are reapplied on every resume, so hook values that change
            // between resumes take effect.
            getDialog().setCanceledOnTouchOutside(getOnCancelTouchOutside());
            final Window window = getDialog().getWindow();
            if (window != null) {
                // A transparent ColorDrawable removes the default dialog background, so only the
                // layout's own background shows.
                window.setBackgroundDrawable(new ColorDrawable(0));
                //设置窗口动画
                if (getWindowAnimations() != 0) {
                    window.getAttributes().windowAnimations = getWindowAnimations();
                }

                if (getDialogGravity() != -1) {
                    window.setGravity(getDialogGravity());
                }
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = getDialogWidth();
                params.height = getDialogHeight();
                // The same width and height go through both setLayout and setAttributes, so either
                // path leaves the window at the hook sizes.
                window.setLayout(params.width, params.height);
                window.setAttributes(params);
            }
        }
        // Cancelability is set after the window settings and outside the null check, so it applies
        // even when getDialog() is null.
        setCancelable(getOnCancelEnable());
    }


    //进度条显示
    protected CustomDialog progressDialog;
    /**
     * The progress dialog is created on the first call and reused afterwards. Passing "false" as
     * the first argument makes it non-cancelable, and touches outside never close it.
     */
    public void showProgress(String... cancelable) {
        if (progressDialog == null) {
            processBarView = LayoutInflater.from(this.getContext()).inflate(R.layout.comment_process_dialog, null);
            progressDialog = showDialog(processBarView);
            progressDialog.setCanceledOnTouchOutside(false);
            setDialogCancel(cancelable);
        } else {
            setDialogCancel(cancelable);
            progressDialog.show();
        }
    }

    public void setDialogCancel(String... cancelable) {
        // Only a literal "false" changes anything: showProgress("false") calls
        // setCancelable(false), while showProgress() or showProgress("true") leaves the previous
        // setting, so once disabled, cancel stays off for the reused dialog.
        if (null != cancelable && cancelable.length > 0) {
            if ("false".equals(cancelable[0])) {
                if (progressDialog != null) {
                    progressDialog.setCancelable(false);
                }
            }
        }
    }
    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog != null) {
                // The instance is kept rather than cleared, so the next showProgress calls show()
                // on the same dialog.
                progressDialog.dismiss();
                progressDialog.hide();
            }
        }

    }

    /**
     * 根据View弹出Dialog
     */
    public CustomDialog showDialog(View view) {
        final CustomDialog customDialog = new CustomDialog(getActivity());
        // show() comes first because the content view is set on the window afterwards. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets focused text fields in the dialog use the soft keyboard
        // normally.
        customDialog.show();
        final Window window = customDialog.getWindow();
        if (window != null) {
            window.setContentView(view);
             window.setBackgroundDrawable(new ColorDrawable(0));
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        return customDialog;
    }

    public void onMsgEvent(String msg, Object obj) {
        // A status of -1 means no network and any other value means connected; for example, status
        // 1 gives netWorkChange(true, 1). obj must be an Integer for the unboxing cast to succeed.
        if (msg.equals("net_work_status")) {
            int status = (int) obj;
            if (status != -1) {
                netWorkStatus = true;
            } else {
                netWorkStatus = false;
            }
            netWorkChange(netWorkStatus, status);
        }
    }
    protected abstract void netWorkChange(boolean netWorkStatus, int netWorkType);

    public boolean getHasNoNetWorkStatus() {
        return NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus);
    }
    /**
     * 打开一个遮罩层
     */
    public void removeAndShowDialog(String tag) {
        try {
            // Uses the current activity's support FragmentManager from AppManager, not this
            // fragment's own manager. Any fragment with the same tag is removed in one commit and
            // this one is added in a second. Exceptions, including a missing current activity, are
            // printed and swallowed.
            FragmentManager manager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
