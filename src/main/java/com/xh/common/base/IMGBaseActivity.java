/*
 * Presenter-backed activity that shows progress through ZalneRexProgressDialog, keyed by this
 * activity, and shows messages as short Toasts.
 */
package com.xh.common.base;

import android.os.Bundle;
import android.widget.Toast;

import com.xh.common.widget.ZalneRexProgressDialog;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;

public abstract class IMGBaseActivity<V, T extends XhBasePresenter<V>> extends XhBaseActivity<V, T> implements IBaseView {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showProgress(String... cancelable) {
        ZalneRexProgressDialog.show(this);
    }

    @Override
    public void hideProgress() {
        ZalneRexProgressDialog.hide(this);
    }


    @Override
    protected void onDestroy() {
        // Hides progress before super.onDestroy, so the dialog is closed while the activity still
        // exists.
        ZalneRexProgressDialog.hide(this);
        super.onDestroy();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
