/*
 * Dialog offering two role choices and an exit. Each tap forwards to the registered
 * IChooseIdentityListener, so the caller decides what happens next. Click handlers are attached on
 * every show() and read the listener field only at click time. A listener set after showing is
 * therefore still used.
 */
package com.xh.smartclassstu.widget;

import android.view.View;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;
import com.xh.ztkt.R;

/**
 * description：选择角色dialog
 */

public class ChooseIdentityDialog extends BaseDialog{

    private TextView tvNormalRole;
    private TextView tvSuperRole;
    private TextView tvExit;

    private IChooseIdentityListener iChooseIdentityListener;

    public ChooseIdentityDialog(BaseActivity context) {
        super(context);
        setContentView(R.layout.dialog_choose_identity);
        findView();
    }

    private void findView(){
        tvNormalRole = findViewById(R.id.tv_normal_role);
        tvSuperRole = findViewById(R.id.tv_super_role);
        tvExit = findViewById(R.id.tv_exit);
    }

    @Override
    public void show() {
        // Handlers are bound after super.show(); repeated shows simply replace them with identical
        // lambdas.
        super.show();
        initListener();
    }

    private void initListener(){
        // Role choices do not dismiss the dialog; the listener must close it if needed.
        tvNormalRole.setOnClickListener((view)->{
            if(iChooseIdentityListener != null){
                iChooseIdentityListener.onNormalRoleChoice();
            }
        });

        tvSuperRole.setOnClickListener((view)->{
            if(iChooseIdentityListener != null){
                iChooseIdentityListener.onSuperRoleChoice();
            }
        });

        // Exit dismisses only when a listener is registered; without one, tapping it does nothing.
        tvExit.setOnClickListener((view)->{
            if(iChooseIdentityListener != null){
                dismiss();
                iChooseIdentityListener.onExit();
            }
        });
    }

    public void setChooseResultListener(IChooseIdentityListener iChooseIdentityListener){
        this.iChooseIdentityListener = iChooseIdentityListener;
    }


    public interface IChooseIdentityListener{
        void onNormalRoleChoice();
        void onSuperRoleChoice();
        void onExit();
    }

}
