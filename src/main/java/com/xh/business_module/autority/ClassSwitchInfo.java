/*
 * Holds the cached on/off state of each student-side classroom feature, selected by numeric
 * permission type codes. setType maps a type code to its flag and, for most types, also sends an
 * app-wide message with the new status; the getters return the last stored value. Agent voice
 * permission is kept apart, as a map from desktop id to the server's authority entry, and
 * isAgentVoiceOpenCurrentStu reads it for the current student. Until a setter runs the defaults
 * apply: most features start enabled, while photo taking, enter/exit tips, materials praise and
 * the red-green light start disabled.
 */
package com.xh.business_module.autority;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.menu.AuthModifyModel;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;

import java.util.HashMap;
import java.util.Map;

public class ClassSwitchInfo {
    /**
     * Codes stored in authority entries; isAgentVoiceOpenCurrentStu treats only PERMISSION_OPEN as
     * open.
     */
    public static final int PERMISSION_OPEN = 1;
    public static final int PERMISSION_CLOSE = 0;

    /**
     * Type codes shared by setType and ClassRoomPermissionManager.sendSocket; TYPE_AGENT_VOICE and
     * TYPE_SCREEN_VIEW have no case in setType.
     */
    public static final int TYPE_TAKE_PHOTO = 1;
    public static final int TYPE_VOICE = 4;
    public static final int TYPE_NOTE = 5;
    public static final int TYPE_HANG_UP = 7;
    public static final int TYPE_LEAVE = 9;
    public static final int TYPE_AGENT_VOICE = 13;
    public static final int TYPE_CLASS_EVALUATE = 14;
    public static final int TYPE_CLASS_EMOJI = 15;
    public static final int TYPE_SIGN_CAMERA = 10;
    public static final int TYPE_SCREEN_VIEW = 11;
    public static final int TYPE_ENTER_EXIT_TIP = 20;
    public static final int TYPE_MATERIALS_PRAISE = 24;

    /**
     * Handled by the same switches as the TYPE_ codes, although its name has a different prefix.
     */
    public static final int AUTHORITY_TYPE_RED_GREEN = 101;

    //是否显示笔记功能
    private boolean showNote = true;

    //是否能拍照
    private boolean canTakePhoto = false;

    //智能体语音权限,key为desktopId
    private Map<String, AuthModifyModel.AuthBean.AuthoritiesBean> agentVoiceMap;
    //是否显示音答
    private boolean showVoice = true;
    //是否显示举手
    private boolean showHangUp = true;
    //是否显示留言
    private boolean showLeave = true;
    /**
     * Changed only through setType with TYPE_SIGN_CAMERA, which sends no message.
     */
    private boolean signCamera = true;
    /**
     * Has no setType case of its own; TYPE_NOTE sets it together with showNote.
     */
    private boolean showScreenView = true;

    private boolean showEmoji = true;
    private boolean showClassEvaluate = true;

    //学生进出提示
    private boolean showEnterExitTip = false;

    //材料点赞
    private boolean showMaterialsPraise = false;

    /**
     * Starts false by the language default, unlike most flags here.
     */
    private boolean redGreenOpen;

    public void setType(int type, boolean status) {
        // An unmatched type code, including TYPE_SCREEN_VIEW and TYPE_AGENT_VOICE, changes nothing
        // and sends nothing.
        switch (type) {
            case TYPE_VOICE:
                setShowVoice(status);
                HLog.d(getClass().getSimpleName(), "接口音答拍照flag:" + status);
                ContextMessage.sendMsg("ACTION_CHANGE_VOICE_PERMISSION", status);
                break;
            case TYPE_NOTE:
                // One note permission drives both the note flag and the screen view flag, and
                // sends two messages, one for each.
                setShowNote(status);
                setScreenView(status);
                HLog.d(getClass().getSimpleName(), "截图权限flag:" + status);
                HLog.d(getClass().getSimpleName(), "接口笔记拍照flag:" + status);
                ContextMessage.sendMsg("action_crop_view_permission", status);
                ContextMessage.sendMsg("action_socket_tea_switch_note_permission", status);
                break;
            case TYPE_HANG_UP:
                setHangUp(status);
                HLog.d(getClass().getSimpleName(), "接口举手拍照flag:" + status);
                ContextMessage.sendMsg("ACTION_CHANGE_HANGUP_PERMISSION", status);
                break;
            case TYPE_LEAVE:
                setShowLeave(status);
                HLog.d(getClass().getSimpleName(), "接口留言拍照flag:" + status);
                ContextMessage.sendMsg("ACTION_CHANGE_LEAVE_PERMISSION", status);
                break;
            case TYPE_TAKE_PHOTO://接口-拍照
                setCanTakePhoto(status);
                HLog.d(getClass().getSimpleName(), "接口获取拍照flag:" + status);
                // Photo permission is the only case that sends a map instead of a bare boolean;
                // its fromWs entry is always false on this path.
                HashMap<String, Object> rxMap = new HashMap<>();
                rxMap.put("status", status);
                rxMap.put("fromWs", false);
                ContextMessage.sendMsg("action_socket_tea_camera_change_permission", rxMap);
                break;
            case TYPE_CLASS_EVALUATE:
                // Evaluation changes, like sign camera changes below, only update the flag and
                // send no message.
                setShowClassEvaluate(status);
                HLog.d(getClass().getSimpleName(), "课堂权限flag:" + status);
                break;
            case TYPE_CLASS_EMOJI:
                setShowEmoji(status);
                HLog.d(getClass().getSimpleName(), "表情权限flag:" + status);
                ContextMessage.sendMsg("action_change_emoji_permission", status);
                break;

            case TYPE_SIGN_CAMERA:
                setSignCamera(status);
                HLog.d(getClass().getSimpleName(), "接口拍照权限flag:" + status);
                break;
            case AUTHORITY_TYPE_RED_GREEN:
                setRedGreenOpen(status);
                HLog.d(getClass().getSimpleName(), "红绿灯权限:" + status);
                ContextMessage.sendMsg("action_red_green_light", status);
                break;
            case TYPE_ENTER_EXIT_TIP:
                setShowEnterExitTip(status);
                HLog.d(getClass().getSimpleName(), "学生进出提示flag:" + status);
                ContextMessage.sendMsg("action_enter_exit_tip", status);
                break;
            case TYPE_MATERIALS_PRAISE:
                setShowMaterialsPraise(status);
                HLog.d(getClass().getSimpleName(), "材料点赞flag:" + status);
                ContextMessage.sendMsg("action_materials_praise", status);
                break;
        }
    }

    public void setAgentVoiceMap(Map<String, AuthModifyModel.AuthBean.AuthoritiesBean> authoritiesList) {
        // Stores the given map itself, so later changes made through getAgentVoiceMap also change
        // the caller's map.
        this.agentVoiceMap = authoritiesList;
    }

    public Map<String, AuthModifyModel.AuthBean.AuthoritiesBean> getAgentVoiceMap() {
        // Created lazily so callers can add entries without a null check; after
        // setAgentVoiceMap(null), the next call makes a new empty map.
        if(agentVoiceMap == null){
            agentVoiceMap = new HashMap<>();
        }
        return agentVoiceMap;
    }

    public boolean isAgentVoiceOpenCurrentStu() {
        // Reads the field directly, so a map that was never filled means open, and no map is
        // created.
        if(agentVoiceMap == null) {
            return true;
        }
        String desktopId = StudentClassRoomConfig.getInstance().getAgentVoiceDesktopId();
        if(TextUtils.isEmpty(desktopId)) {
            return true;
        }
        // A missing entry also counts as open. Example: a map of {d1: code 0} gives false when the
        // current desktop is d1 and true when it is d2.
        return agentVoiceMap.containsKey(desktopId) ? agentVoiceMap.get(desktopId).getCode() == PERMISSION_OPEN : true;
    }

    public boolean isShowNote() {
        return showNote;
    }

    public void setShowNote(boolean showNote) {
        this.showNote = showNote;
    }

    public boolean isCanTakePhoto() {
        return canTakePhoto;
    }

    public void setCanTakePhoto(boolean canTakePhoto) {
        this.canTakePhoto = canTakePhoto;
    }

    public boolean isShowVoice() {
        return showVoice;
    }

    public void setShowVoice(boolean showVoice) {
        this.showVoice = showVoice;
    }

    public void setHangUp(boolean showHangUp) {
        // Stores showHangUp; setType calls it for TYPE_HANG_UP.
        this.showHangUp = showHangUp;
    }

    public boolean isShowHangUp() {
        return showHangUp;
    }

    public boolean isShowLeave() {
        return showLeave;
    }

    public boolean isShowClassEvaluate() {
        return showClassEvaluate;
    }

    public boolean isSignCamera() {
        return signCamera;
    }

    public boolean isShowScreenView() {
        return showScreenView;
    }

    public boolean isShowEmoji() {
        return showEmoji;
    }

    public void setShowLeave(boolean showLeave) {
        this.showLeave = showLeave;
    }

    public void setSignCamera(boolean signCamera) {
        this.signCamera = signCamera;
    }

    public void setScreenView(boolean showScreenView) {
        // Stores showScreenView; setType calls it only for TYPE_NOTE.
        this.showScreenView = showScreenView;
    }

    public void setShowEmoji(boolean showEmoji) {
        this.showEmoji = showEmoji;
    }

    public void setShowClassEvaluate(boolean showClassEvaluate) {
        this.showClassEvaluate = showClassEvaluate;
    }

    public void setShowEnterExitTip(boolean showEnterExitTip){
        this.showEnterExitTip = showEnterExitTip;
    }

    public boolean isShowEnterExitTip(){
        return showEnterExitTip;
    }

    public boolean isShowMaterialsPraise() {
        return showMaterialsPraise;
    }

    public void setShowMaterialsPraise(boolean showMaterialsPraise) {
        this.showMaterialsPraise = showMaterialsPraise;
    }

    public void setRedGreenOpen(boolean redGreenOpen){
        this.redGreenOpen = redGreenOpen;
    }

    public boolean isRedGreenOpen() {
        return redGreenOpen;
    }
}
