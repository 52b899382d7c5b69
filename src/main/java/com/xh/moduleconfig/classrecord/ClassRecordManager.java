/*
 * Wires the teacher class-record feature to the response-message dialog and opens the student or
 * teacher class-record screen from the activity AppManager reports as current. The dialog callback
 * exists only after managerNewClassRecord has run.
 */
package com.xh.moduleconfig.classrecord;

import android.content.Context;
import android.content.Intent;

import com.xh.business_module.response.MessageType;
import com.xh.common.base.AppManager;
import com.xh.moduleconfig.response.ResponseMessageModuleManager;
import com.xh.newclassrecord.stu.ui.impl.TotalStuClassRecordActivity;
import com.xh.newclassrecord.tea.manager.TeaNewClassManager;
import com.xh.newclassrecord.tea.ui.TeaClassrecordListActivity;
import com.xh.xhcore.common.util.XHActivityUtil;

public class ClassRecordManager {


    private static class ClassRecordManagerHolder{

        private static ClassRecordManager INSTANCE = new ClassRecordManager();

    }

    public static ClassRecordManager getInstance() {

        return ClassRecordManagerHolder.INSTANCE;

    }

    /**
     * 管理新的上课记录
     */
    public void managerNewClassRecord() {
        // Each call installs a new adapter that forwards the dialog request with the same context,
        // message type and student, plus the fixed last argument 1.
        TeaNewClassManager.getInstance().setResponseMessageInterface(new TeaNewClassManager.IResponseMessageInterface() {
            @Override
            public void showResponseMessageDialog(Context context, MessageType messageType, int stuId, String stuName) {
                // Any exception from showing the dialog is printed and swallowed, so it never
                // reaches the caller inside TeaNewClassManager.
                try {
                    ResponseMessageModuleManager.getInstance().showResponseMessageDialog(context, messageType, stuId, stuName, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void enterStuClassRecord(Intent intent) {

        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), TotalStuClassRecordActivity.class, intent);
    }

    public void enterTeaClassRecord(Intent intent) {
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), TeaClassrecordListActivity.class, intent);
    }

}
