/*
 * Single shared entry point for changing classroom permissions through server requests and for
 * reading the cached permission state. Each update shows a blocking progress indicator, calls an
 * AuthModifyModel request, then hides the indicator. On success, class-level and overall updates
 * announce the change over the socket through sendSocket, while agent voice updates write the new
 * state into the cached ClassSwitchInfo map. getSwitchInfo creates the cached ClassSwitchInfo
 * lazily and clear drops it. Results reach the caller through an AbstractCheckListener, which may
 * be null.
 */
package com.xh.business_module.autority;

import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.menu.AuthModifyModel;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.signtip.bean.VoicePermissionBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassRoomPermissionManager {

    private ClassSwitchInfo classSwitchInfo;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ClassRoomPermissionManager instance;

    /**
     * Used only by updateAgentInfo. It holds the listener for the latest agent voice request so
     * that clearCheckListener can detach it before the response arrives.
     */
    private AbstractCheckListener mAbstractCheckListener;

    public static ClassRoomPermissionManager getInstance(){
        if(instance == null){
            synchronized (ClassRoomPermissionManager.class){
                if(instance == null){
                    instance = new ClassRoomPermissionManager();
                }
            }
        }
        return instance;
    }

    private ClassRoomPermissionManager(){

    }

    public ClassSwitchInfo getSwitchInfo() {
        if(classSwitchInfo == null){
            classSwitchInfo = new ClassSwitchInfo();
        }
        return classSwitchInfo;
    }

    /**
     * 更新班级权限
     * @param isClassroom 是否是班级权限,否则为整体权限
     * @param sign 权限类型
     * @param flag flag 1打开 0是关闭
     * @param abstractCheck 回调
     */
    public void updateClassInfo(boolean isClassroom,int sign,int flag,AbstractCheckListener abstractCheck){
        // Both branches share the same progress, socket and callback handling; they differ only in
        // the AuthModifyModel request sent.
        if(isClassroom){
            updateClassInfo(sign,flag,abstractCheck);
        }else {
            updateAllControlInfo(sign,flag,abstractCheck);
        }
    }

    /**
     * 更新班级权限
     * @param sign 权限类型
     * @param flag flag 1打开 0是关闭
     * @param abstractCheck 回调
     */
    public void updateClassInfo(final int sign, int flag, final AbstractCheckListener abstractCheck){
        // The server is called first, and only a successful response triggers sendSocket. On
        // failure the error is shown as a toast and nothing is broadcast. This method does not
        // update the cached ClassSwitchInfo.
        CommonDialogHelper.getInstance().showProgress(false);
        AuthModifyModel.modifyClassAuth(sign, flag,new BaseRequestCallBack<BaseResBean>(){

            @Override
            public void successCallBack(BaseResBean bean) {
                CommonDialogHelper.getInstance().hideProgress();
                sendSocket(sign,flag);
                if(abstractCheck != null){
                    abstractCheck.onCheckSuccess();
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("设置失败 "+errorMsg);
                if(abstractCheck != null){
                    abstractCheck.onCheckFail();
                }
            }
        });
    }

    /**
     * 更新整体控制
     * @param sign 权限类型
     * @param flag flag 1打开 0是关闭
     * @param abstractCheck 回调
     */
    public void updateAllControlInfo(final int sign, int flag, final AbstractCheckListener abstractCheck){
        // Same flow as the class-level update, but it sends the overall control request; the cache
        // is likewise left unchanged.
        CommonDialogHelper.getInstance().showProgress(false);
        AuthModifyModel.modifyAllControlAuth(sign,flag,new BaseRequestCallBack<BaseResBean>(){

            @Override
            public void successCallBack(BaseResBean bean) {
                CommonDialogHelper.getInstance().hideProgress();
                sendSocket(sign,flag);
                if(abstractCheck != null){
                    abstractCheck.onCheckSuccess();
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("设置失败 "+errorMsg);
                if(abstractCheck != null){
                    abstractCheck.onCheckFail();
                }
            }
        });
    }

    //更新智能体语音权限设置
    public void updateAgentInfo(final boolean isOpen, final String desktopId, AbstractCheckListener abstractCheck){
        // Stored in the field rather than captured. If a second call comes before the first
        // response, it replaces the listener and both responses go to the newer one;
        // clearCheckListener silences both.
        mAbstractCheckListener = abstractCheck;
        CommonDialogHelper.getInstance().showProgress(false);
        AuthModifyModel.modifyAgentAuth(ClassSwitchInfo.TYPE_AGENT_VOICE, isOpen ? 1 : 0, desktopId, new BaseRequestCallBack<BaseResBean>() {

            @Override
            public void successCallBack(BaseResBean bean) {
                CommonDialogHelper.getInstance().hideProgress();
                // The cache changes only after the server accepts, so isAgentVoiceOpenCurrentStu
                // and getVoicePermissionBeanList show the confirmed value.
                setAgentVoiceStatusByDesktopId(desktopId, isOpen);
                if(mAbstractCheckListener != null){
                    mAbstractCheckListener.onCheckSuccess();
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("设置失败 "+errorMsg);
                if(mAbstractCheckListener != null){
                    mAbstractCheckListener.onCheckFail();
                }
            }
        });
    }

    public void clearCheckListener(){
        mAbstractCheckListener = null;
    }

    public void sendSocket(int sign,int flag){
        // A type with no case here, such as TYPE_AGENT_VOICE, TYPE_SIGN_CAMERA or
        // TYPE_SCREEN_VIEW, leaves the message type at 0, and the message is still sent.
        int wsFlag = 0;
        switch (sign){
            case ClassSwitchInfo.TYPE_TAKE_PHOTO:
                wsFlag = 231;//拍照
                break;
            case ClassSwitchInfo.TYPE_HANG_UP:
                wsFlag = 200;//举手
                break;
            case ClassSwitchInfo.TYPE_LEAVE:
                wsFlag = 700;//留言
                break;
            case ClassSwitchInfo.AUTHORITY_TYPE_RED_GREEN:
                wsFlag = 708;//红绿灯
                break;
            case ClassSwitchInfo.TYPE_VOICE:
                wsFlag = 119;
                break;
            case ClassSwitchInfo.TYPE_NOTE:
                wsFlag = 232;//笔记
                break;
            case ClassSwitchInfo.TYPE_CLASS_EVALUATE:
                wsFlag = 703;
                break;
            case ClassSwitchInfo.TYPE_CLASS_EMOJI:
                wsFlag = 705;//表情权限
                break;
            case ClassSwitchInfo.TYPE_MATERIALS_PRAISE:
                wsFlag = 707;//材料点赞
                break;
            case ClassSwitchInfo.TYPE_ENTER_EXIT_TIP:
                wsFlag = 706;//学生进出提示
                break;
        }
        SocketMessage message = new SocketMessage();
        message.setMessageType(wsFlag);
        // Only flag 1 gives "true"; 0 and any other value give "false".
        message.setData(String.valueOf(flag == 1)); // "true">打开;"false">关闭
        message.setMessageCreateBFzl();
        StartServiceHelper.getInstance().sendMsgTeacherIgnoreDeskTopToAll(message);
    }

    public List<VoicePermissionBean> getVoicePermissionBeanList(){
        // Returns an empty list when there are no agent voice classes; entries marked as all
        // students are skipped.
        List<VoicePermissionBean> voicePermissionBeanList = new ArrayList<>();
        Map<String, AuthModifyModel.AuthBean.AuthoritiesBean> voiceMap = getSwitchInfo().getAgentVoiceMap();
        List<ClassRoomShowBean> contentBeanList = DivisionClassManager.getInstance().getAgentVoiceClassList();
        if(Utils.isListEmpty(contentBeanList)){
            return voicePermissionBeanList;
        }
        for(ClassRoomShowBean bean : contentBeanList){
            if(bean.isAllStudent()){
                continue;
            }
            VoicePermissionBean permissionBean = new VoicePermissionBean();
            String desktopId = bean.getDeskTopId();
            permissionBean.setDesktopId(desktopId);
            permissionBean.setDesktopName(bean.getTitle());
            // A desktop with no cached entry counts as open; with an entry, only code 1 is open.
            // Example: a map of {d1: code 0} with classes d1 and d2 gives d1 closed and d2 open.
            boolean hasVoicePermission = voiceMap.containsKey(desktopId);
            if(hasVoicePermission){
                permissionBean.setOpen(voiceMap.get(desktopId).getCode() == 1);
            }else {
                permissionBean.setOpen(true);
            }
            voicePermissionBeanList.add(permissionBean);
        }
        return voicePermissionBeanList;
    }

    public boolean isAgentVoiceOpenCurrentStu(){
        return getSwitchInfo().isAgentVoiceOpenCurrentStu();
    }

    public void setAgentVoiceStatusByDesktopId(String desktopId, boolean isOpen) {
        Map<String, AuthModifyModel.AuthBean.AuthoritiesBean> voiceMap = getSwitchInfo().getAgentVoiceMap();
        // Changes the existing entry in place, or inserts a new entry of type TYPE_AGENT_VOICE so
        // that later lookups by desktop id find it.
        if(voiceMap.containsKey(desktopId)){
            voiceMap.get(desktopId).setCode(isOpen ? 1 : 0);
        }else {
            AuthModifyModel.AuthBean.AuthoritiesBean authoritiesBean = new AuthModifyModel.AuthBean.AuthoritiesBean(isOpen ? 1 : 0,
                    ClassSwitchInfo.TYPE_AGENT_VOICE, -1,desktopId);
            voiceMap.put(desktopId, authoritiesBean);
        }
    }

    public void clear() {
        // The next getSwitchInfo call builds a new ClassSwitchInfo with default flags and an empty
        // agent voice map.
        classSwitchInfo = null;
    }
}
