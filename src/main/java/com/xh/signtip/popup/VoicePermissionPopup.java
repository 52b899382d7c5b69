/*
 * A full-screen popup lists voice permissions in a RecyclerView whose height is capped at
 * MAX_SHOW_ITEM rows. Flipping a row asks ClassRoomPermissionManager to update that desktop. On
 * success the bean's open flag flips, the list redraws, the owner is told and a permission socket
 * message is sent. On failure the list redraws, which puts the switch back to the bean's unchanged
 * state. Tapping the background dismisses the popup, and every dismiss also clears the manager's
 * check listener.
 */
package com.xh.signtip.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.business_module.autority.AbstractCheckListener;
import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.signtip.SignTeaVoiceManager;
import com.xh.signtip.bean.VoicePermissionBean;

import java.util.List;

public class VoicePermissionPopup extends PopupWindow {

    private static final String TAG = "VoicePermissionPopup";

    /**
     * The most rows shown at full height; further rows are reached by scrolling.
     */
    public static final int MAX_SHOW_ITEM = 7;

    private View contentView;

    private View viewBg;
    private RecyclerView rvMain;

    private int itemHeight;
    private int offsetX;
    private int offsetY;

    private VoicePermissionAdapter mVoicePermissionAdapter;
    private List<VoicePermissionBean> mVoicePermissionBeanList;
    private OnItemChangedListener mOnItemChangedListener;

    public VoicePermissionPopup(BaseActivity context, List<VoicePermissionBean> voicePermissionBeanList) {
        contentView = LayoutInflater.from(context).inflate(R.layout.voice_permission_popup_layout, null);
        mVoicePermissionBeanList = voicePermissionBeanList;
        setContentView(contentView);
        offsetX = (int) context.getResources().getDimension(R.dimen.dp_12);
        offsetY = (int) context.getResources().getDimension(R.dimen.dp_12);
        itemHeight = (int) context.getResources().getDimension(R.dimen.dp_52);

        // The window covers the whole screen so that view_bg receives taps outside the list.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Clipping is off, so the window may extend past the screen bounds.
        setClippingEnabled(false);

        findView();
        initView(context);
        initListener();
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM | Gravity.END, 0, 0);
    }

    private void findView() {
        viewBg = contentView.findViewById(R.id.view_bg);
        rvMain = contentView.findViewById(R.id.rv_main);
    }

    private void initView(Activity activity) {
        // Each switch change from the adapter is routed to changeSingleAgentInfo.
        mVoicePermissionAdapter = new VoicePermissionAdapter(activity, mVoicePermissionBeanList, voicePermissionBean -> {
            changeSingleAgentInfo(voicePermissionBean);
        });
        rvMain.setLayoutManager(new LinearLayoutManager(activity));
        rvMain.setAdapter(mVoicePermissionAdapter);

        //根据集合中item数量
        int popHeight = itemHeight * Math.min(mVoicePermissionBeanList == null ? 0 : mVoicePermissionBeanList.size(), MAX_SHOW_ITEM);
        // For example, 3 items give 3 * itemHeight, 10 items give 7 * itemHeight with the rest
        // scrolling, and a null list gives a height of 0.
        ViewGroup.LayoutParams layoutParams = rvMain.getLayoutParams();
        layoutParams.height = popHeight;
        rvMain.setLayoutParams(layoutParams);
    }

    private void changeSingleAgentInfo(VoicePermissionBean voicePermissionBean) {
        // Requests the opposite of the bean's current state. The bean keeps its old value until
        // the check succeeds.
        ClassRoomPermissionManager.getInstance().updateAgentInfo(!voicePermissionBean.isOpen(), voicePermissionBean.getDesktopId(), new AbstractCheckListener() {
            @Override
            public void onCheckSuccess() {
                // The bean is flipped before the socket send below, which reads isOpen. If open
                // was false, the request asked for true, and the message sends true.
                voicePermissionBean.setOpen(!voicePermissionBean.isOpen());
                if(mVoicePermissionAdapter != null) {
                    mVoicePermissionAdapter.notifyDataSetChanged();
                }
                // The owner receives the whole list, not just the changed bean.
                if (mOnItemChangedListener != null) {
                    mOnItemChangedListener.onItemChanged(mVoicePermissionBeanList);
                }
                // 发送权限改变
                SignTeaVoiceManager.getInstance().sendPermissionSocket(voicePermissionBean.getDesktopId(), voicePermissionBean.isOpen());
            }

            @Override
            public void onCheckFail() {
                if(mVoicePermissionAdapter != null) {
                    // The bean is unchanged, so rebinding sets the switch back to isOpen. Because
                    // the bean and the switch then match, the adapter's listener does not fire
                    // again.
                    mVoicePermissionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initListener() {
        viewBg.setOnClickListener(v -> {
            // Taps that QuickClickCheckHelper treats as too quick are ignored and do not dismiss.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, including the background tap, after the window is closed.
        ClassRoomPermissionManager.getInstance().clearCheckListener();
    }

    public void clearAll() {

    }


    /**
     * Only one listener is kept. A later call replaces it, and null turns notification off.
     */
    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        mOnItemChangedListener = onItemChangedListener;
    }

    /**
     * 开关改变监听
     */
    public interface OnItemChangedListener{
        /**
         * 开关改变监听
         * @param pagerCoursewareBeanList
         */
        void onItemChanged(List<VoicePermissionBean> pagerCoursewareBeanList);
    }
}
