/*
 * Limits how often a mode switch can happen in each classroom. refreshLastOperateTime stores the
 * current time in seconds under the current classroom id. checkSwitchTime returns true and shows a
 * toast with the seconds left when fewer than 30 seconds have passed since then. The class is a
 * lazily created singleton.
 */
package com.xh.business_module.schoolmode.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;

import frame.toast.UnifiedToast;

import java.util.HashMap;
import java.util.Map;

public class SwitchTimeTask {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SwitchTimeTask instance;

    public static final int SWITCH_TIME_LIMIT = 30;


    /**
     * Keyed by classroom id, with times in epoch seconds. The map is created on the first refresh
     * and is not synchronized.
     */
    private Map<String, Long> mLastOperateTimeMap;

    public static SwitchTimeTask getInstance() {
        if (instance == null) {
            synchronized (SwitchTimeTask.class) {
                if (instance == null) {
                    instance = new SwitchTimeTask();
                }
            }
        }
        return instance;
    }

    private SwitchTimeTask() {
    }

    /**
     * 记录当前教室的操作时间（秒）
     */
    public void refreshLastOperateTime(){
        if(mLastOperateTimeMap==null){
            mLastOperateTimeMap = new HashMap<>();
        }
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        mLastOperateTimeMap.put(classRoomId,System.currentTimeMillis()/1000);
    }

    public boolean checkSwitchTime() {
        if(mLastOperateTimeMap!=null){
            String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
            Long lastOperateTime = mLastOperateTimeMap.get(classRoomId);
            // With the last operation at 1000 and the time now 1012, mod is 30 - 12 = 18, so the
            // toast says 18 seconds and the method returns true. A classroom with no entry is
            // treated as time 0, so mod is far below zero and the method returns false.
            long mod = SWITCH_TIME_LIMIT - (System.currentTimeMillis() / 1000 - (lastOperateTime == null ? 0 : lastOperateTime));
            if (mod > 0) {
                UnifiedToast.showMsg("为保证同步数据的完整性，请" + mod + "秒后再操作。");
                return true;
            }
        }
        return false;
    }

}
