/*
 * Opens synchronization screens. Every teacher-side entry first checks TeacherWebSocketHelper's
 * box connection status. If the box is not connected, it logs a line and returns without opening
 * anything. Otherwise it packs an Intent with a synchronousType and task identifiers and opens
 * SynTeaActivity. The fixed-type entries use types 2 to 6, while objectiveItem2syn,
 * startSynFromSingleCorrect and startSynFromCollect take the type from the caller. The student
 * entry skips the connection check, sets the student sync status flag, and picks the player screen
 * for sync type 11.
 */
package com.xh.business_module.synchronous.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.ZhLog;
import com.xh.ws.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.synchronous.ui.impl.SynStuActivity;
import com.xh.synchronous.ui.impl.SynTeaActivity;
import com.xh.stusynplayer.stu.ui.SynStuPlayerActivity;
import com.xh.common.base.BaseActivity;
import com.xh.xhcore.common.util.XHActivityUtil;

public class SynchronousManager {

    private static SynchronousManager instance;

    /**
     * Lazily creates the single manager; the method lock plus the inner check ensure only one
     * instance.
     */
    public static synchronized SynchronousManager getInstance() {
        if (instance == null) {
            synchronized (SynchronousManager.class) {
                if (instance == null) {
                    instance = new SynchronousManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens type 2 sync. The extra "type_tea_all_or_single_answer" is always 1, while the
     * parameter of that name is sent as "student_count", and state becomes "sortByPercent".
     */
    public void choiceTotal2Syn(BaseActivity baseActivity, String moduleCode, int type_tea_all_or_single_answer, boolean state) {

        // When this check fails, the caller gets no return value or callback; the log line is the
        // only trace.
        if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
            ZhLog.log("盒子还没有连接上");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("synchronousType", 2);
        intent.putExtra("taskId", moduleCode);
        intent.putExtra("type_tea_all_or_single_answer", 1);
        intent.putExtra("student_count", type_tea_all_or_single_answer);
        intent.putExtra("sortByPercent", state);
        XHActivityUtil.startActivity(baseActivity, SynTeaActivity.class, intent);
    }



    /**
     * Opens type 4 sync for one student; position is sent under "sort" and stuId under
     * "student_id".
     */
    public void choiceSingle2Syn(BaseActivity baseActivity, String moduleCode, String stuName, String stuClassName, int stuId, int position) {

        if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
            ZhLog.log("盒子还没有连接上");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("synchronousType", 4);
        intent.putExtra("taskId", moduleCode);
        intent.putExtra("student_name", stuName);
        intent.putExtra("sort",position);
        // A null or empty class name is sent as "", so the receiving screen always finds a
        // non-null string under this key.
        if (!TextUtils.isEmpty(stuClassName)) {
            intent.putExtra("student_class_name", stuClassName);
        } else {
            intent.putExtra("student_class_name", "");
        }
        intent.putExtra("student_id", stuId);
        XHActivityUtil.startActivity(baseActivity, SynTeaActivity.class, intent);

    }

    /**
     * Opens type 3 sync; the choice topic type is passed under "choice_topice_type" next to the
     * task id.
     */
    public void choiceChart2Syn(BaseActivity baseActivity, String moduleCode, int choiceTopiceType) {

        if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
            ZhLog.log("盒子还没有连接上");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("synchronousType", 3);
        intent.putExtra("choice_topice_type", choiceTopiceType);
        intent.putExtra("taskId", moduleCode);

        XHActivityUtil.startActivity(baseActivity, SynTeaActivity.class, intent);
    }

    /**
     * Opens type 5 sync with only the task id and the type as extras.
     */
    public void completionTotal2Syn(BaseActivity baseActivity, String moduleCode) {

        if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
            ZhLog.log("盒子还没有连接上");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("taskId", moduleCode);
        intent.putExtra("synchronousType", 5);
        XHActivityUtil.startActivity(baseActivity, SynTeaActivity.class, intent);
    }

    /**
     * Opens type 6 sync with the same student extras and empty-name handling as choiceSingle2Syn.
     */
    public void completionSingle2Syn(BaseActivity baseActivity, String moduleCode, String stuName, String stuClassName, int stuId, int position) {

        if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
            ZhLog.log("盒子还没有连接上");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("synchronousType", 6);
        intent.putExtra("taskId", moduleCode);
        intent.putExtra("student_name", stuName);
        intent.putExtra("sort",position);
        if (!TextUtils.isEmpty(stuClassName)) {
            intent.putExtra("student_class_name", stuClassName);
        } else {
            intent.putExtra("student_class_name", "");
        }
        intent.putExtra("student_id", stuId);
        XHActivityUtil.startActivity(baseActivity, SynTeaActivity.class, intent);

    }




    /**
     * 通用同步入口，按传入的同步类型启动老师端同步页面
     */
    public void objectiveItem2syn(Context context, int synchronousType, String taskId, String desktopId) {

        if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
            ZhLog.log("盒子还没有连接上");
            return;
        }

        Intent intent = new Intent();
        // The type comes from the caller unchecked, so any value reaches SynTeaActivity; desktopId
        // is added as given.
        intent.putExtra("synchronousType", synchronousType);
        intent.putExtra("desktopId", desktopId);
        intent.putExtra("taskId", taskId);

        // Unlike the fixed-type entries, this accepts any Context rather than a BaseActivity.
        XHActivityUtil.startActivity(context, SynTeaActivity.class, intent);
    }

    /**
     * Caller-chosen sync type with student extras. Unlike choiceSingle2Syn, the class name is put
     * exactly as given, with no null-or-empty replacement.
     */
    public void startSynFromSingleCorrect(Context context,int position,int synchronousType,String taskId,String desktopId,int stuId,String stuName,String stuClassName){

        if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
            ZhLog.log("盒子还没有连接上");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("synchronousType", synchronousType);
        intent.putExtra("desktopId", desktopId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("student_id", stuId);
        intent.putExtra("student_class_name", stuClassName);
        intent.putExtra("student_name", stuName);
        intent.putExtra("sort",position);
        XHActivityUtil.startActivity(context, SynTeaActivity.class, intent);
    }

    /**
     * Caller-chosen sync type that sets "is_from_collect" to true and passes simpleFavoid under
     * "simple_favoid" plus the student name; no student id or sort is sent.
     */
    public void startSynFromCollect(Context context, int synchronousType, String taskId, String desktopId,String simpleFavoid,String stuName){
        if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
            ZhLog.log("盒子还没有连接上");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("synchronousType", synchronousType);
        intent.putExtra("desktopId", desktopId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("is_from_collect",true);
        intent.putExtra("simple_favoid",simpleFavoid);
        intent.putExtra("student_name", stuName);

        XHActivityUtil.startActivity(context, SynTeaActivity.class, intent);
    }
    /**
     * describe 学生端启动同步页面
     */
    public void student2SynActivity(Activity activity, SynchronousBean synchronousBean) {


        // There is no box connection check on the student side; the screen opens unconditionally.
        Intent intent = new Intent();
        // The flag is set before either screen starts, so it is true whichever branch runs.
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
        intent.putExtra("syn_basic_data", synchronousBean);

        // 类型 11 使用播放器页面
        if (synchronousBean.getSynType() == 11) {
            XHActivityUtil.startActivity(activity, SynStuPlayerActivity.class, intent);
        } else {
            // Every sync type other than 11, including unknown values, opens SynStuActivity.
            XHActivityUtil.startActivity(activity, SynStuActivity.class, intent);
        }
    }
}
