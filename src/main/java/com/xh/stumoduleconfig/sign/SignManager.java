/*
 * Implements ISignManager by pointing the caller's intent at the matching sign or feedback
 * activity and starting it, or by returning those activity classes. init and clear add and remove
 * this object's own open-scheme listener with CalendarServiceModuleManager. That listener turns
 * calendar tasks of type 13 into an action_sign_calendar message.
 */
package com.xh.stumoduleconfig.sign;

import android.content.Context;
import android.content.Intent;

import com.xh.business_module.arouter.ISignManager;
import com.xh.business_module.db.TaskDetail;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.feedback.ui.impl.ClassFeedBackActivity;
import com.xh.sign.stu.ui.impl.StuFinishSignActivity;
import com.xh.sign.stu.ui.impl.StuTakeCameraActivity;
import com.xh.sign.stu.ui.impl.StuUnFinishSignActivity;
import com.xh.sign.tea.ui.impl.TeaSignActivity;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
import com.xh.stumoduleconfig.calendarservice.IOpenSchemeHelper;

public class SignManager implements ISignManager {

    /**
     * Each call builds a new SignManager. clear removes a listener only when it is called on the
     * same object whose init registered it.
     */
    public static SignManager getInstance(){
        return new SignManager();
    }


    @Override
    public void startTeaSignPage(Context context, Intent data) {
        // setClass changes the caller's intent in place, so the extras it already holds reach the
        // started activity.
        data.setClass(context, TeaSignActivity.class);
        context.startActivity(data);
    }

    @Override
    public void startTeaSignPreViewPage(Context context, Intent data) {

    }

    @Override
    public void starStuFinishSignPage(Context context, Intent data) {
        data.setClass(context, StuFinishSignActivity.class);
        context.startActivity(data);
    }

    @Override
    public void startStuUnFinishSignPage(Context context, Intent data) {
        data.setClass(context, StuUnFinishSignActivity.class);
        context.startActivity(data);
    }

    @Override
    public void startFeedBackPage(Context context, Intent data) {
        data.setClass(context, ClassFeedBackActivity.class);
        context.startActivity(data);
    }

    @Override
    public Class getTeaSignActivity() {
        return TeaSignActivity.class;
    }

    @Override
    public String getTeaSignActivityName() {
        // Gives the simple name without its package, for example TeaSignActivity.
        return TeaSignActivity.class.getSimpleName();
    }

    @Override
    public Class getStuTakeCameraActivity() {
        return StuTakeCameraActivity.class;
    }

    @Override
    public Class getStuUnFinishSignActivity() {
        return StuUnFinishSignActivity.class;
    }

    @Override
    public Class getStuFinishSignActivity() {
        return StuFinishSignActivity.class;
    }

    @Override
    public boolean syncTimeOut(BaseActivity activity) {
        // The cast requires a StuUnFinishSignActivity. Any other BaseActivity throws
        // ClassCastException.
        return ((StuUnFinishSignActivity)activity).syncTimeOut();
    }

    public void init(){
        CalendarServiceModuleManager.getInstance().addOpenSchemeListener(iOpenSchemeListener);
    }

    public void clear(){
        CalendarServiceModuleManager.getInstance().removeOpenSchemeListener(iOpenSchemeListener);
    }

    /**
     * This is an instance field, so every SignManager has its own listener object.
     */
    IOpenSchemeHelper.IOpenSchemeListener iOpenSchemeListener = new IOpenSchemeHelper.IOpenSchemeListener() {
        @Override
        public void openScheme(TaskDetail taskDetail) {
            // Only tasks whose type equals 13 are forwarded. Other types are ignored.
            if(taskDetail.getTaskType() == 13){
                ContextMessage.sendMsg("action_sign_calendar", taskDetail);
            }
        }
    };
}
