/*
 * Fragments extend this class with a view type V that the fragment itself implements and a
 * presenter type T tied to V. The fragment and its presenter stay linked from view creation until
 * the fragment is destroyed.
 */
package com.xh.xhcore.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xh.xhcore.common.util.XHLog;

/**
 * Base fragment of the XHCore layer. onCreateView runs, in this order: {@link #initPresenter()} and
 * {@code presenter.attach(this)} (subclasses hand their arguments to the presenter in
 * getBundleData), {@link #getBundleData()}, the inflation of {@link #layoutId()} into
 * {@link #mRootView}, then {@link #initView()}. onDestroy detaches the presenter.
 */
public abstract class XhBaseFragment<V, T extends XhBasePresenter<V>> extends Fragment {
    private static final String TAG = "XhBaseFragment";

    protected View mRootView;
    protected T presenter;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initPresenter may return null. No presenter is then attached, and onDestroy skips the
        // detach.
        presenter = initPresenter();
        if (presenter != null) {
            // V is erased, so this cast is never checked here. A fragment that does not implement
            // V fails only when the presenter uses mView as a V.
            presenter.attach((V) this);
        }
        // getBundleData runs after attach, so it can already hand arguments to the presenter. It
        // runs before inflation, so mRootView does not yet hold this call's layout.
        getBundleData();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(layoutId(), container, false);
        // initView runs once the root exists, so it can find child views through mRootView.
        initView();
        return mRootView;
    }

    protected abstract int layoutId();

    protected abstract void getBundleData();

    protected abstract void initView();

    /**
     * Runs on every onCreateView, so a recreated view gets a new presenter.
     */
    public abstract T initPresenter();

    /**
     * Logs the message; subclasses show it the way their screen does.
     */
    public void showToast(String message) {
        XHLog.d(TAG, "showToast: " + message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
