/*
 * Maps short route names to fully qualified activity class names and starts the matching screen.
 * The target is named by a string, so this class imports none of the activity classes it opens.
 * Callers pick a route constant and fill an Intent with extras. They then call jump, which uses
 * getClassName for the lookup and launches from whichever activity AppManager reports as current.
 */
package com.xh.common.constants;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;

public class ActivityLaunchHelper {
    public static final String TEACHER_IMAGE_ACTIVITY = "TeacherImageActivity";
    public static final String STUDENT_CORRECT_ACTIVITY = "StudentCorrectActivity";
    public static final String TEA_SYNCHRONOUS_ACTIVITY = "SynTeaActivity";
    public static final String STU_SYNCHRONOUS_ACTIVITY = "SynStuActivity";
    public static final String TEA_PPT_VIEW = "TeaPptDisplayActivity";
    public static final String STU_PPT_VIEW = "StuPptDisplayActivity";
    public static final String STU_PPT_SYNC_VIEW = "SyncPptDisplayActivity";
    public static final String TEA_PDF_VIEW = "TeaPdfActivity";
    public static final String STU_PDF_VIEW = "StuPdfActivity";
    public static final String STU_PDF_SYNC_VIEW = "SynStuPdfActivity";
    public static final String STU_SYN_RECORD_ACTIVITY = "SynStuPlayerActivity";
    /**
     * Unlike the other routes this value carries a "/sign/" prefix, and matching is exact, so
     * callers must pass the constant itself rather than the bare class name.
     */
    public static final String STU_UN_FINISH_SIGN_ACTIVITY = "/sign/StuUnFinishSignActivity";
    public static final String TEA_CLOUD_BEAN_VIEW = "TeaCloudBeanActivity";
    public static final String STU_CLOUD_BEAN_VIEW = "StuCloudBeanActivity";
    public static final String STU_RECORD_VOICE_SYNC_VIEW = "StuRecordSoundActivity";
    public static final String STU_BLACKBOARD_ACTIVITY = "StuBlackboardSyncActivity";

    /**
     * Each route is compared in turn with TextUtils.equals, which also accepts null. For example,
     * "TeaPdfActivity" yields "com.xh.pdf.ui.impl.tea.TeaPdfActivity", while null or any unlisted
     * name falls through to the empty string.
     */
    public static String getClassName(String activityRouteName) {
        if (TextUtils.equals(TEACHER_IMAGE_ACTIVITY, activityRouteName)) {
            return "com.xh.simple.tea.ui.impl.TeacherImageActivity";
        } else if (TextUtils.equals(STUDENT_CORRECT_ACTIVITY, activityRouteName)) {
            return "com.xh.simple.stu.ui.impl.StudentCorrectActivity";
        } else if (TextUtils.equals(TEA_SYNCHRONOUS_ACTIVITY, activityRouteName)) {
            return "com.xh.synchronous.ui.impl.SynTeaActivity";
        } else if (TextUtils.equals(STU_SYNCHRONOUS_ACTIVITY, activityRouteName)) {
            return "com.xh.synchronous.ui.impl.SynStuActivity";
        } else if (TextUtils.equals(TEA_PPT_VIEW, activityRouteName)) {
            return "com.xh.ppt.ui.impl.tea.TeaPptDisplayActivity";
        } else if (TextUtils.equals(STU_PPT_VIEW, activityRouteName)) {
            return "com.xh.ppt.ui.impl.stu.StuPptDisplayActivity";
        } else if (TextUtils.equals(STU_PPT_SYNC_VIEW, activityRouteName)) {
            return "com.xh.ppt.ui.impl.sync.SyncPptDisplayActivity";
        } else if (TextUtils.equals(TEA_PDF_VIEW, activityRouteName)) {
            return "com.xh.pdf.ui.impl.tea.TeaPdfActivity";
        } else if (TextUtils.equals(STU_PDF_VIEW, activityRouteName)) {
            return "com.xh.pdf.ui.impl.stu.StuPdfActivity";
        } else if (TextUtils.equals(STU_PDF_SYNC_VIEW, activityRouteName)) {
            return "com.xh.pdf.ui.impl.stu.SynStuPdfActivity";
        } else if (TextUtils.equals(STU_SYN_RECORD_ACTIVITY, activityRouteName)) {
            return "com.xh.stusynplayer.stu.ui.SynStuPlayerActivity";
        } else if (TextUtils.equals(STU_UN_FINISH_SIGN_ACTIVITY, activityRouteName)) {
            return "com.xh.sign.stu.ui.impl.StuUnFinishSignActivity";
        } else if (TextUtils.equals(TEA_CLOUD_BEAN_VIEW, activityRouteName)) {
            return "com.xh.pdf.ui.impl.tea.TeaCloudBeanActivity";
        } else if (TextUtils.equals(STU_CLOUD_BEAN_VIEW, activityRouteName)) {
            return "com.xh.pdf.ui.impl.stu.StuCloudBeanActivity";
        } else if (TextUtils.equals(STU_RECORD_VOICE_SYNC_VIEW, activityRouteName)) {
            return "com.xh.record_sound.ui.impl.stu.StuRecordSoundActivity";
        } else if (TextUtils.equals(STU_BLACKBOARD_ACTIVITY, activityRouteName)) {
            return "com.xh.blackboard.stu.ui.StuBlackboardSyncActivity";
        }
        // An empty result means that no route matched.
        return "";
    }

    public static void jump(String activityRouteName, Intent intent) {
        // The launch needs a live activity as its Context. When AppManager tracks none, the method
        // returns without starting anything and the intent is left untouched.
        BaseActivity curActivity = AppManager.getAppManager().currentActivity();
        if (curActivity == null) {
            return;
        }
        // setClassName with a Context takes the package from that context, so every target class
        // must live in the same application package as the current activity.
        intent.setClassName(curActivity, getClassName(activityRouteName));
        // The activity is started from an activity context, so it opens in that activity's task.
        curActivity.startActivity(intent);
    }
}
