/*
 * Shared popup menu of switch rows. The first row toggles sign-beforehand and reports changes only
 * through OnMenuChangeListener. Any other row flips its SynPermissionBean and broadcasts the
 * change through SynPermissionMenu. show builds the rows and the PopupWindow lazily and rebuilds
 * them when called with a different Context. remove dismisses the popup and drops every view
 * reference, so the next show starts fresh. resetMenu turns row 0 back off and makes it clickable
 * again.
 */
package com.xh.business_module.sign.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.xh.business_module.R;
import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.autority.ClassSwitchInfo;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.customview.SynPermissionMenu;
import com.xh.business_module.sign.manager.TeaSignBeforehandManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.Utils;

public class SignBeforehandMenu {
    /**
     * Row code for sign-beforehand; it is also passed to getPermission and onMenuChange.
     */
    public static final int TYPE_SIGN_BEFOREHAND = 1;

    private PopupWindow popupWindow;
    private Context mContext;
    private LinearLayout llContainer;
    private OnMenuChangeListener onMenuChangeListener;
    private View root;
    /**
     * Read from TeaSignBeforehandManager only when the views are rebuilt, so it can lag behind
     * later changes until then.
     */
    private boolean signBeforeHandStatus;

    public static SignBeforehandMenu getInstance() {
        return Holder.menu;
    }
    /**
     * Holder idiom: the instance is created on the first getInstance call, under the JVM's
     * class-initialization locking.
     */
    private static class Holder {
        static SignBeforehandMenu menu = new SignBeforehandMenu();
    }


    private void initView(Context context) {
        signBeforeHandStatus = TeaSignBeforehandManager.getInstance().getSignBeforeHandStatus();
        root = LayoutInflater.from(context).inflate(R.layout.layout_syn_permission_menu, null);
        llContainer = root.findViewById(R.id.llContainer);
        ClassSwitchInfo info = ClassRoomPermissionManager.getInstance().getSwitchInfo();
        // The sign-beforehand row comes first (resetMenu resets child 0), then rows with code 3
        // or 7, each with icon resource 0.
        addItem(TYPE_SIGN_BEFOREHAND, "提前签退",0);
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() && info.isShowScreenView()){
            addItem(3, "截图",0);
        }
        if (info.isShowNote()) {
            addItem(7, "笔记本",0);
        }
    }

    public void show(Context context, View anchor, OnMenuChangeListener onMenuChangeListener) {
        // Contexts are compared by reference, so any new Context object triggers a full rebuild.
        if (popupWindow == null || mContext != context) {
            initView(context);
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(Utils.getPixelsFromDp(250));
            popupWindow.setContentView(root);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(null);
            mContext = context;
        }
        this.onMenuChangeListener = onMenuChangeListener;
        // The popup shifts left by half of 204dp in pixels; at density 2 that is 408/2, or 204px.
        popupWindow.showAsDropDown(anchor, -(Utils.getPixelsFromDp(204) / 2), 0);
    }

    public void remove() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // With these references cleared, the next show rebuilds everything, and resetMenu does
        // nothing.
        mContext = null;
        popupWindow = null;
        llContainer = null;
        root = null;
    }


    /**
     * The icon parameter is the row code: 1, 3 or 7.
     */
    private View addItem(int icon, String name, int iconRes) {
        // The parent is passed only for layout params; the row is attached later through addView.
        View view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.xh_extendmenu_desktop_layout2, llContainer, false);
        TextView textView = view.findViewById(R.id.tvmentName);
        ImageView imageView = view.findViewById(R.id.ivMenuIcon);
        SwitchCompat switchBtn = view.findViewById(R.id.switchBtn);
        textView.setText(name);
        imageView.setImageResource(iconRes);
        // An already-on sign-beforehand row shows as checked but cannot be clicked, so it cannot
        // be turned off here until resetMenu runs.
        if (icon == TYPE_SIGN_BEFOREHAND) {
            switchBtn.setChecked(signBeforeHandStatus);
            switchBtn.setClickable(!signBeforeHandStatus);
        }
        SynPermissionBean synPermissionBean = SynPermissionMenu.getInstance().getPermission(icon);
        switchBtn.setOnCheckedChangeListener((compoundButton, isOpen) -> {
            if (icon == TYPE_SIGN_BEFOREHAND) {
                // isPressed limits this to user taps; programmatic setChecked calls, such as the
                // one in resetMenu, still fire but are ignored. After a tap the switch locks.
                if (switchBtn.isPressed() && this.onMenuChangeListener != null) {
                    switchBtn.setClickable(false);

                    this.onMenuChangeListener.onMenuChange(icon, isOpen);
                }
            } else {
                synPermissionBean.setOn(isOpen);
                if (isOpen) {
                    textView.setTextColor(textView.getResources().getColor(R.color.color_process_txt));
                } else {
                    // Opaque grey as an ARGB literal.
                    textView.setTextColor(0xff666666);
                }
                SynPermissionMenu.getInstance().sendMsg(icon, isOpen);
            }

        });
        // This is set after the listener, so a saved "on" state fires it: setChecked(true) on the
        // unchecked switch stores true, colors the text and calls sendMsg. A saved "off" state
        // causes no change, so the default color stays.
        if (icon != TYPE_SIGN_BEFOREHAND) {
            switchBtn.setChecked(synPermissionBean.isOn());
        }
        llContainer.addView(view);

        return view;
    }

    public void resetMenu() {
        if (llContainer != null) {
            View view = llContainer.getChildAt(0);
            // Assumes child 0 is the sign-beforehand row, as initView guarantees.
            SwitchCompat switchBtn = view.findViewById(R.id.switchBtn);
            switchBtn.setChecked(false);
            switchBtn.setClickable(true);
        }
    }







    /**
     * Receives the row code and the switch's new state after a user tap.
     */
    public interface OnMenuChangeListener {
        void onMenuChange(int menuCode , boolean isOpen);
    }

}
