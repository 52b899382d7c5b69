/*
 * Builds and shows a popup of switches that turn classroom features on or off, and broadcasts each
 * change over the socket. One shared instance keeps a lazily created list of SynPermissionBean
 * entries with default states, and both the switches and getPermission read and write that list.
 * show builds the popup content through initView and addItem, choosing rows by app role and by
 * ClassSwitchInfo flags. Each toggle updates its bean and usually calls sendMsg. remove tears the
 * popup down and resets some entries, so the next show rebuilds it.
 */
package com.xh.business_module.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.xh.business_module.R;
import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.autority.ClassSwitchInfo;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SynPermissionMenu {

    private Context mContext;
    private PopupWindow popupWindow;
    private LinearLayout llContainer;
    private View root;
    private View lastViewLine;
    private List<SynPermissionBean> synPermissionBeans;
    private boolean showEnterToast = true;
    /**
     * Fills the list with default on/off states keyed by type; type 9 takes its starting state
     * from ClassSwitchInfo.isRedGreenOpen. Calling it again replaces the whole list.
     */
    public void initSynPermission() {
        synPermissionBeans = new ArrayList<>();
        synPermissionBeans.add(new SynPermissionBean(1, true));
        synPermissionBeans.add(new SynPermissionBean(2, true));
        synPermissionBeans.add(new SynPermissionBean(3, true));
        synPermissionBeans.add(new SynPermissionBean(4, true));
        synPermissionBeans.add(new SynPermissionBean(5, true));
        synPermissionBeans.add(new SynPermissionBean(7, false));

        //进出提示
        synPermissionBeans.add(new SynPermissionBean(6, true));



        synPermissionBeans.add(new SynPermissionBean(8, false));
        synPermissionBeans.add(new SynPermissionBean(9, ClassRoomPermissionManager.getInstance().getSwitchInfo().isRedGreenOpen()));
    }

    /**
     * The instance is created when Holder is first loaded, which is the first getInstance call.
     */
    private static class Holder {
        static SynPermissionMenu menu = new SynPermissionMenu();
    }

    public static SynPermissionMenu getInstance() {
        return Holder.menu;
    }


    /**
     * Inflates a new root and container, then adds one row per offered feature. The role checks
     * are exclusive through else-if, and each row also depends on a ClassSwitchInfo flag. If no
     * role matches, only the type 6 row can be added.
     */
    private void initView(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.layout_syn_permission_menu, null);
        llContainer = root.findViewById(R.id.llContainer);
        ClassSwitchInfo info =ClassRoomPermissionManager.getInstance().getSwitchInfo();
        if(RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            if (info.isShowEmoji()) {
                addItem(5, "表情");
            }
            if (info.isShowLeave()) {
                addItem(2, "留言");
            }
            if (info.isShowScreenView()) {
                addItem(3, "截图");
            }
            if (info.isShowNote()) {
                addItem(7, "笔记本");
            }
            addItem(8, "学生息屏");
        }
        else if(RoleJudgmentHelper.getInstance().isYunKeTangApp()){
            if (info.isShowHangUp()) {
                addItem(1, "举手");
            }
            addItem(8, "学生息屏");
            if(info.isRedGreenOpen()){
                addItem(9, "红绿灯");
            }
        }
        else if(RoleJudgmentHelper.getInstance().isLianYunKeApp()){
            if (info.isShowNote()) {
                addItem(7, "笔记本");
            }
            if (info.isShowLeave()) {
                addItem(2, "留言");
            }
            if (info.isShowHangUp()) {
                addItem(1, "举手");
            }
            if (info.isShowScreenView()) {
                addItem(3, "截图");
            }
            addItem(8, "学生息屏");
            if(info.isRedGreenOpen()){
                addItem(9, "红绿灯");
            }
        }

        // showEnterToast follows the stored type 6 state only while that row is offered; with the
        // row hidden it is forced to false.
        if(info.isShowEnterExitTip()) {
            showEnterToast = getPermission(6).isOn();
            addItem(6, "进出提示");
        }
        else {
            showEnterToast = false;
        }
        // lastViewLine holds the divider of the last row added, and hiding it leaves the list
        // without a trailing line.
        if (lastViewLine != null) {
            lastViewLine.setVisibility(View.GONE);
        }
    }
    public boolean showEnterToast(){
        return showEnterToast;
    }

    public List<SynPermissionBean> getSynPermissions() {
        if (synPermissionBeans == null) {
            initSynPermission();
        }
        return synPermissionBeans;
    }


    /**
     * Returns the stored bean with a matching type, or null when none matches. Type 9 is answered
     * with a new bean that is on, so its switch starts checked on every build and its toggles are
     * not kept in the list.
     */
    public SynPermissionBean getPermission(int type) {
        if(type==9){
            return  new SynPermissionBean(9, true);
        }
        for (SynPermissionBean bean : getSynPermissions()) {
            if (type == bean.getType()) {
                return bean;
            }
        }
        return null;
    }


    /**
     * Acts as a toggle: a call while the popup is showing only dismisses it. The content is
     * rebuilt when there is no popup yet or when the context differs from the last one; the same
     * context reuses the earlier popup and its switches.
     */
    public void show(Context context, View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (popupWindow == null || mContext != context) {
            initView(context);
            // With no rows the popup is not created, so popupWindow stays null and the next call
            // tries again.
            if (llContainer.getChildCount() == 0) {
                ToastUtils.showShort("请到设置中心打开权限");
                return;
            }
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(DensityUtil.dp2px(206.0F));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(root);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(null);
        }
        mContext = context;
        // The x offset moves the popup left of the anchor by half of 160dp in pixels.
        popupWindow.showAsDropDown(v, -DensityUtil.dp2px(160.0F) / 2, 0);
    }

    /**
     * Clearing the references makes the next show rebuild everything. Type 4 goes back to on. Type
     * 8 goes back to off, and if it was on, an off message is broadcast for it first.
     */
    public void remove() {
        if (popupWindow != null)
            popupWindow.dismiss();
        mContext = null;
        popupWindow = null;
        llContainer = null;
        lastViewLine = null;
        root = null;
        if (synPermissionBeans != null) {
            for (SynPermissionBean bean : synPermissionBeans) {
                if (4 == bean.getType()) {
                    bean.setOn(true);
                } else if (8 == bean.getType()) {
                    if (bean.isOn()) {
                        sendMsg(8, false);
                    }
                    bean.setOn(false);
                }
            }
        }
    }


    private View addItem(final int type, String name) {
        final SynPermissionBean synPermissionBean = getPermission(type);
        RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(Utils.getContext()).inflate(R.layout.xh_extendmenu_desktop_layout2, llContainer, false);
        final TextView textView = (TextView) itemLayout.findViewById(R.id.tvmentName);
        SwitchCompat switchCompat = (SwitchCompat) itemLayout.findViewById(R.id.switchBtn);
        lastViewLine = itemLayout.findViewById(R.id.viewline);
        textView.setText(name);
        // Every toggle stores the new state and recolors the label. Type 6 only changes the local
        // showEnterToast flag and sends nothing. Type 9 also posts a ContextMessage before
        // broadcasting, and every other type is only broadcast.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                synPermissionBean.setOn(isChecked);
                if (isChecked) {
                    textView.setTextColor(textView.getResources().getColor(R.color.color_process_txt));
                } else {
                    textView.setTextColor(0xFF666666);
                }
                if(type==6){
                    showEnterToast =isChecked;
                }
                else if (type==9){
                    ContextMessage.sendMsg("ACTION_TEA_RED_GREEN_LIGHT",isChecked);
                    sendMsg(type, isChecked);
                }
                else{
                    sendMsg(type, isChecked);
                }

            }
        });
        // The listener is attached first, so setChecked runs it whenever this changes the switch
        // state. Building the menu can therefore send messages.
        switchCompat.setChecked(synPermissionBean.isOn());
        llContainer.addView(itemLayout);
        return itemLayout;
    }

    /**
     * Wraps a new bean with the given type and state in a SYN_PERMISSION_CHANGE message and passes
     * it to sendMsgTeacherToAll; the stored beans are not touched.
     */
    public void sendMsg(int type, boolean isOn) {
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByCanvas();
        message.setMessageType(ISocketCode.SYN_PERMISSION_CHANGE);
        message.setDataBean(new SynPermissionBean(type, isOn));
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

}
