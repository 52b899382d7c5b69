/*
 * Tracks the current classroom state and the automatic-class state in static fields, and fans
 * changes out to registered listeners. Callers push a new state through doUpState, or derive one
 * from a server status code through UP_CLASS_STATE, then query it with the is/check methods. On a
 * teacher client whose class config reports isOutLineClass, stored updates from doUpState are
 * skipped and the queries report the class as not in session and ended. The singleton instance is
 * only needed for timeConvert; everything else is static.
 */
package com.xh.business_module.desktophelper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 课堂状态管理
 */
public class UpClassStateHelper {
    /**
     * Stays null until the first add and goes back to null in clearListenerList; adding recreates
     * it lazily.
     */
    private static List<OnUpClassStateListener> onDeskChangeListenerList;
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile UpClassStateHelper instance;
    //课堂状态
    private static UpClassState upClassState = UpClassState.DEFAULT_UP_CLASS;
    //自动课堂状态
    private static UpClassState autoClassState = UpClassState.DEFAULT_UP_CLASS;
    /**
     * Shared by every timeConvert call, which replaces its pattern each time.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

    private UpClassStateHelper() {

    }

    public static UpClassStateHelper getInstance() {
        if (instance == null) {
            synchronized (UpClassStateHelper.class) {
                if (instance == null) {
                    instance = new UpClassStateHelper();
                }
            }
        }
        return instance;
    }


    public static void setUpClassState(UpClassState upClassState) {
        UpClassStateHelper.upClassState = upClassState;
    }


    public static UpClassState getAutoClassState() {
        return autoClassState;
    }

    /**
     * true maps to END_UP_CLASS and false to DEFAULT_UP_CLASS; only autoClassState is written, and
     * none of the state checks in this class read it.
     */
    public static UpClassState autoUpClassState(boolean isAuto) {
        UpClassState upClassState;
        if (isAuto) {
            upClassState = UpClassState.END_UP_CLASS;
        } else {
            upClassState = UpClassState.DEFAULT_UP_CLASS;
        }
        autoClassState = upClassState;
        return autoClassState;
    }

    /**
     * 设置并通知程序 课堂状态变化
     *
     * @param upClassState 课堂状态
     */
    public static void doUpState(UpClassState upClassState) {
        // In teacher-auto mode the stored state stays as it was, but listeners below are still
        // told the passed state.
        if (!isTeacherAuto()) {
            //老师客户端是自动上课后 不在更新状态
            setUpClassState(upClassState);
        }
        if (onDeskChangeListenerList != null) {
            // Iterating a copy lets a listener add or remove listeners inside its callback without
            // a ConcurrentModificationException on the shared list.
            List<OnUpClassStateListener> listenerList = new ArrayList<>(onDeskChangeListenerList);
            for (OnUpClassStateListener listener : listenerList) {
                listener.upClassState(upClassState);
            }
        }
    }


    /**
     * 添加课堂状态变化监听
     *
     * @param onUpClassStateListener OnUpClassStateListener 监听接口
     */
    public static void addUpStateChangeListener(OnUpClassStateListener onUpClassStateListener) {
        if (onDeskChangeListenerList == null) {
            onDeskChangeListenerList = new ArrayList<>();
        }
        // Null listeners and ones already present (by equals) are ignored, so each listener is
        // called once per change.
        if (onUpClassStateListener != null && !onDeskChangeListenerList.contains(onUpClassStateListener)) {
            onDeskChangeListenerList.add(onUpClassStateListener);
        }
    }

    /**
     * 移除课堂状态变化监听
     *
     * @param onUpClassStateListener OnUpClassStateListener 监听接口
     */
    public static void removeUpStateChangeListener(OnUpClassStateListener onUpClassStateListener) {
        if (onDeskChangeListenerList != null && onUpClassStateListener != null) {
            onDeskChangeListenerList.remove(onUpClassStateListener);
        }
    }

    /**
     * Drops every listener at once; a later add starts a new empty list.
     */
    public static void clearListenerList() {
        onDeskChangeListenerList = null;
    }


    /**
     * 是否暂停课堂
     *
     * @return true 暂停上课 false 否
     */
    public static boolean isPauseClass() {
        return upClassState == UpClassState.PAUSE_CLASS;
    }

    /**
     * 根据设置获取的课堂状态
     * title :获取默认课堂状态
     *
     * @param setClassTime  是否设置过上课时间
     * @param classroomstatus 课堂状态码
     * @return 课堂状态
     */
    public static UpClassState UP_CLASS_STATE(boolean setClassTime, int classroomstatus) {

        // Writes the stored state directly, bypassing the teacher-auto check and without notifying
        // listeners; e.g. status 4 with setClassTime true gives LOADING_UP_CLASS, status 4 with
        // false gives NOT_UP_CLASS, and an unknown code such as 0 gives DEFAULT_UP_CLASS.
        switch (classroomstatus) {
            case 2:
                upClassState = UpClassState.UP_CLASS;
                break;
            case 3:
                upClassState = UpClassState.END_UP_CLASS;
                break;
            case 4:
                if (setClassTime) {
                    upClassState = UpClassState.LOADING_UP_CLASS;   //等待上课
                } else {
                    upClassState = UpClassState.NOT_UP_CLASS;
                }
                break;
            default:
                upClassState = UpClassState.DEFAULT_UP_CLASS;
                break;
        }
        return upClassState;
    }

    /**
     * 上课状态 True
     *
     * @return true 上课中；false 未上课
     */
    public static boolean checkUpClass() {
        // A paused class still counts as in session; in teacher-auto mode the answer is false
        // whatever is stored.
        boolean upClass = upClassState == UpClassState.UP_CLASS
                || upClassState == UpClassState.PAUSE_CLASS;
        return isTeacherAuto() ? false : upClass;
    }

    /**
     * 上课状态 True
     *
     * @return true 上课中；false 未上课
     */
    public static boolean isUpClass() {
        // Gives the same result as checkUpClass.
        if (isTeacherAuto()) {
            return false;
        }
        return upClassState == UpClassState.UP_CLASS
                || upClassState == UpClassState.PAUSE_CLASS;

    }

    /**
     * 课堂结束状态 True
     *
     * @return true 已经下课；false 未下课
     */
    public static boolean isEndUpClass() {
        // Teacher-auto mode reports the class as ended even if the stored state says otherwise.
        if (isTeacherAuto()) {
            return true;
        }
        return upClassState == UpClassState.END_UP_CLASS;
    }

    /**
     * 获取课堂状态
     *
     * @return UpClassState 课堂状态
     */
    public static UpClassState getUpClassState() {
        return upClassState;
    }

    public final String timeConvert(String format, long time) {
        try {
            // applyPattern throws on an invalid pattern; that is caught and "" is returned. The
            // long is boxed and formatted as epoch milliseconds.
            simpleDateFormat.applyPattern(format);
            return simpleDateFormat.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 换新课堂后初始化上课状态
     */
    public static void resetUpState() {
        // Only the two states are reset; listeners stay registered and are not notified.
        upClassState = UpClassState.DEFAULT_UP_CLASS;
        autoClassState = UpClassState.DEFAULT_UP_CLASS;
    }

    public enum UpClassState {
        DEFAULT_UP_CLASS, NOT_UP_CLASS, UP_CLASS, END_UP_CLASS,LOADING_UP_CLASS, PAUSE_CLASS
    }

    /**
     * 判断老师客户端是否自动下课
     *
     * @return true 自动放学；false 手动放学
     */
    private static boolean isTeacherAuto(){
        // Only teacher clients can be in auto mode, and for them the answer is ClassRoomConfig's
        // isOutLineClass flag.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()){
            return ClassRoomConfig.getInstance().isOutLineClass();
        }
        return false;
    }

    /**
     * 课堂状态变化监听类,通知上层都课堂状态变化
     */
    public interface OnUpClassStateListener {
        /**
         * 课堂状态变化监听
         *
         * @param upClassState 课堂状态
         */
        void upClassState(UpClassState upClassState);
    }

}
