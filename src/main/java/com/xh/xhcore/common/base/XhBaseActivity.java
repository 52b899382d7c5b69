/*
 * Subclasses supply the layout id, the presenter and initView, and the base class wires them
 * together in onCreate. Density is set before super.onCreate, the content view is set next, then
 * the presenter is created and attached, and initView runs last, so it can use both the views and
 * an attached presenter. The presenter field stays null when initPresenter returns null, and every
 * access checks for that.
 */
package com.xh.xhcore.common.base;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xh.xhcore.common.config.BaseXHActivityConfig;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHLog;

/**
 * Base activity of the XHCore layer. onCreate runs, in this order: the density adaptation of
 * {@link #getActivityConfig()}, {@code super.onCreate}, {@link #initPresenter()} and
 * {@code presenter.attach(this)}, {@link #setXHContentView()} (the layout of
 * {@link #getLayoutResId()}; 0 means none), then {@link #initView()}. onDestroy detaches the
 * presenter.
 *
 * @param <V> the view interface the presenter talks to; the activity itself implements it
 * @param <T> the presenter
 */
public abstract class XhBaseActivity<V, T extends XhBasePresenter<V>> extends AppCompatActivity {
    private static final String TAG = "XhBaseActivity";

    public T presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first, before super.onCreate and before any layout is inflated.
        DensityUtil.setDensity(this, getActivityConfig());
        super.onCreate(savedInstanceState);
        // The content view comes first: an initPresenter may work on it (ClassFeedBackActivity's
        // keyboard workaround needs the content view set).
        setXHContentView();
        presenter = initPresenter();
        if (presenter != null) {
            // The cast to V is unchecked, so the subclass must itself implement V, because the
            // presenter receives this activity as its view.
            presenter.attach((V) this);
        }
        initView();
    }

    /**
     * Sets the content view from {@link #getLayoutResId()}; subclasses may wrap it.
     */
    protected void setXHContentView() {
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
    }

    public abstract int getLayoutResId();

    protected abstract void initView();

    public abstract T initPresenter();

    /**
     * Per-activity settings; null keeps the application's density adaptation.
     */
    public BaseXHActivityConfig getActivityConfig() {
        return null;
    }

    /**
     * True when this activity is the one the launcher starts (the MAIN/LAUNCHER entry of the
     * manifest).
     */
    protected boolean isLauncherActivity() {
        // getLaunchIntentForPackage returns null for an app with no launcher entry; otherwise the
        // runtime class name is compared exactly with the launcher component's class name.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent == null) {
            return false;
        }
        ComponentName component = launchIntent.getComponent();
        return component != null && getClass().getName().equals(component.getClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after super.onDestroy, and only when one was created.
        if (presenter != null) {
            presenter.detach();
        }
        XHLog.d(TAG, "onDestroy: " + this);
    }
}
