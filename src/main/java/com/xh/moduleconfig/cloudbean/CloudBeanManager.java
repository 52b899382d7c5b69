/*
 * Hands out the student and teacher cloud-bean activity classes and their names; each name string
 * equals the simple name of the class its matching getter returns, and the single instance lives
 * in a lazily loaded holder.
 */
package com.xh.moduleconfig.cloudbean;

import com.xh.pdf.ui.impl.stu.StuCloudBeanActivity;
import com.xh.pdf.ui.impl.tea.TeaCloudBeanActivity;

public class CloudBeanManager {

    private static class RecordSoundManagerHolder{

        private static CloudBeanManager INSTANCE = new CloudBeanManager();

    }

    public static CloudBeanManager getInstance() {

        return RecordSoundManagerHolder.INSTANCE;

    }

    public Class getStuCloudBeanActivity() {
        return StuCloudBeanActivity.class;
    }

    public Class getTeaCloudBeanActivity() {
        return TeaCloudBeanActivity.class;
    }


    public String getStuCloudBeanActivityName() {
        return "StuCloudBeanActivity";
    }

    public String getTeaCloudBeanActivityName() {
        return "TeaCloudBeanActivity";
    }


}
