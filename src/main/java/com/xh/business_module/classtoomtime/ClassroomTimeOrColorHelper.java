/*
 * Builds the date text and date color shown for a ClassRoomDetail row. The choice depends on the
 * app variant reported by RoleJudgmentHelper, the item's classroomType and classroomForm codes,
 * its timeStatus (IClassroomTimeStatus) and whether it is drawn in the isActivity layout.
 * getShowDateStr and getShowDateTeaStr share the same status ladder but route type-2 classrooms
 * differently. They send them either to the deadline text of getAutoClassRoomDateStr or to the
 * now-based range logic of getAutoClassTypeDataStr. getShowDateColorResId picks the matching color
 * and hands form-5 BaiFenYun items to study-status colors. The helper keeps no per-call state, so
 * calls need no particular order.
 */
package com.xh.business_module.classtoomtime;

import com.xh.business_module.R;
import com.xh.business_module.desktophelper.upstate.TimeUtil;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.DateUtils;
import com.xh.common.util.Utils;
import com.xh.responsebean.ClassRoomDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassroomTimeOrColorHelper {

    public static ClassroomTimeOrColorHelper classroomTimeOrColorHelper;

    public ClassroomTimeOrColorHelper() {
    }

    /**
     * Creates the shared instance on first call while holding the class lock, then returns it. The
     * field is public and non-final, and the constructor is public, so other code can still make
     * or replace instances.
     */
    public static ClassroomTimeOrColorHelper getInstance() {
        synchronized (ClassroomTimeOrColorHelper.class) {
            if (classroomTimeOrColorHelper == null) {
                synchronized (ClassroomTimeOrColorHelper.class) {
                    if (classroomTimeOrColorHelper == null) {
                        classroomTimeOrColorHelper = new ClassroomTimeOrColorHelper();
                    }
                }
            }
            return classroomTimeOrColorHelper;
        }
    }


    public String getShowDateStr(ClassRoomDetail item, boolean isActivity,long now) {

        // An invalid flag of 1 in the LianYunKe app wins over every other rule and yields the
        // fixed text 旧版课堂 (old-version classroom).
        if (RoleJudgmentHelper.getInstance().isLianYunKeApp() && item.getInvalid() == 1){
            return "旧版课堂";
        }
        //百分云自动开课
        boolean isTimeAutoClassRm = item.getClassroomType() == 2
                && (item.getClassroomForm() == 3 || item.getClassroomForm() ==0x05)
                ;
        // Type 2 with form 3 or 5 gets the deadline text in every app. getShowDateTeaStr differs:
        // it sends only form 3 to the range logic and gates the deadline text on the BaiFenYun
        // app.
        if (isTimeAutoClassRm){
           return getAutoClassRoomDateStr(item);
        }

        boolean isYunKeTang = RoleJudgmentHelper.getInstance().isYunKeTangApp();
        int timeStatus = item.getTimeStatus();
        // The activity layout shows only clock times whatever the day, e.g. a 09:00 start and a
        // 10:30 end give 09:00~10:30. Only NIT_SET replaces them, with not-set wording that
        // depends on the BaiFenYun app.
        if (isActivity) {
            if (timeStatus == IClassroomTimeStatus.NIT_SET) {
                if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    return "未设置学习时间";
                }else{
                    return "未设置开课时间";
                }
            }
            String date1 = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
            String date2 = DateUtils.getDate2Str("HH:mm", new Date(item.getEndTime()));
            return date1 + "~" + date2;
        } else {
            // For TODAY, NOT_TODAY and OVERDUE, YunKeTang leads with the start's MM月dd日 and shows
            // only the start clock time. Other apps show a range for today and a yyyy/MM/dd date
            // plus weekday otherwise.
            if (timeStatus == IClassroomTimeStatus.TODAY) {
                if (isYunKeTang) {
                    String date1 = DateUtils.getDate2Str("MM月dd日", new Date(item.getStartTime()));
                    String date1_ = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
                    // For example, a 09:00 start today gives MM月dd日 今天 09:00 with the month and
                    // day filled in.
                    return date1 + " " + "今天" + " " + date1_;
                } else {
                    String date1 = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
                    String date2 = DateUtils.getDate2Str("HH:mm", new Date(item.getEndTime()));
                    return "今天" + " " + date1 + "~" + date2;
                }
            } else if (timeStatus == IClassroomTimeStatus.NOT_TODAY) {
                if (isYunKeTang) {
                    String date1_1 = DateUtils.getDate2Str("MM月dd日", new Date(item.getStartTime()));
                    String date1_3 = DateUtils.getWeek(new Date(item.getStartTime()));
                    String date2 = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
                    return date1_1 + " " + date1_3 + " " + date2;
                } else {
                    // Only the date and weekday are shown, with no time. The formatter is built
                    // per call with the default locale.
                    String date1 = new SimpleDateFormat("yyyy/MM/dd").format(new Date(item.getStartTime()));
                    String date1_3 = DateUtils.getWeek(new Date(item.getStartTime()));
                    return date1 + " " + date1_3;
                }
            } else if (timeStatus == IClassroomTimeStatus.OVERDUE) {
                if (isYunKeTang) {
                    String date1_1 = DateUtils.getDate2Str("MM月dd日", new Date(item.getStartTime()));
                    String date1 = DateUtils.getWeek(new Date(item.getStartTime()));
                    String date2 = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
                    return date1_1 + " " + date1 + " " + date2;
                } else {
                    String date1 = new SimpleDateFormat("yyyy/MM/dd").format(new Date(item.getStartTime()));
                    String date1_3 = DateUtils.getWeek(new Date(item.getStartTime()));
                    return date1 + " " + date1_3;
                }

            } else if (timeStatus == IClassroomTimeStatus.NIT_SET) {
                if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    return "未设置学习时间";
                }else{
                    return "未设置开课时间";
                }
            } else {
                // Any status code outside the four constants gives an empty string.
                return "";
            }
        }

    }

    /**
     * 小视频课堂教室日期处理
     */
    private String getAutoClassTypeDataStr(ClassRoomDetail item,boolean isActivity,long now) {

        // Works only from start, end and the caller's now and ignores timeStatus, so the text
        // follows the clock at call time.
        long startTimeLong = item.getStartTime();
        long endTimeLong = item.getEndTime();
        String endTime;
        // When DateUtils.afterToday holds for the end against now, the end is written as the fixed
        // text 24:00 instead of its clock time. Both the same-day range and the multi-day activity
        // range use this value.
        if (DateUtils.afterToday(endTimeLong, now)){
            endTime = "24:00";
        }else{
            endTime = DateUtils.getDate2Str("HH:mm", new Date(item.getEndTime()));
        }
        // A same-day class on now's day gets a range: 14:00 to 15:00 gives 14:00~15:00, or 今天
        // 14:00~15:00 outside the activity layout. A same-day class on another day gets its date
        // and weekday.
        if (DateUtils.oneDay(startTimeLong,endTimeLong)){
            if (DateUtils.oneDay(startTimeLong,now)){
                //一天即是今天
                if (isActivity){
                    String startTime = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
                    return  startTime + "~" +endTime;
                }else{
                    String startTime = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
                    return  "今天" +" "+ startTime + "~" +endTime;
                }
            }else{
                //一天非今天，即显示日期
                String date1 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(item.getStartTime()));
                String date1_3 = DateUtils.getWeek(new Date(item.getStartTime()));
                return date1 + " " + date1_3;
            }

        }else{
            //跨天课堂
            if (isActivity) {
                // The start becomes 00:00 when DateUtils.afterToday holds for it against now, so a
                // range where both ends qualify reads 00:00~24:00.
                String startTime = DateUtils.afterToday(startTimeLong, now) ? "00:00" : DateUtils.getDate2Str("HH:mm", new Date(startTimeLong));
                return startTime + "~" + endTime;
            } else {

                // For a multi-day class, the end date is labelled "结束" once now has passed the
                // start, and the start date "开课" before that.
                if (now > startTimeLong){
                    //当前时间已过开始时间，则显示结束
                    String date = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(endTimeLong));
                    return date+" 结束";
                }else{
                    // now equal to the start lands here because the test above is strictly
                    // greater, so the start date is shown with 开课.
                    String date = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(startTimeLong));
                    return date+" 开课";
                }
            }
        }
    }




    /**
     * The date text uses the same old-version check as getShowDateStr. After that, the order of
     * checks differs between the activity and non-activity layouts.
     */
    public String getShowDateTeaStr(ClassRoomDetail item, boolean isActivity,long now) {
        if (RoleJudgmentHelper.getInstance().isLianYunKeApp() && item.getInvalid() == 1){
            return "旧版课堂";
        }
        boolean isYunKeTang = RoleJudgmentHelper.getInstance().isYunKeTangApp();


        //小视频课堂
        boolean isTimeAutoClassRmBfy = item.getClassroomType() == 2
                && item.getClassroomForm() == 3;
        // Type 2 form 3 takes the now-based range logic regardless of app. It returns before the
        // preset and deadline checks below.
        if (isTimeAutoClassRmBfy){
            return getAutoClassTypeDataStr(item, isActivity, now);
        }

        int timeStatus = item.getTimeStatus();
        if (isActivity) {
            if (timeStatus == IClassroomTimeStatus.NIT_SET) {
                if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    return "未设置学习时间";
                }else{
                    return "未设置开课时间";
                }
            }else {
               // In the activity layout NIT_SET is checked before the BaiFenYun type-2 deadline
               // text.
               if (isNewAutoClassRoom(item)|| isAutoClassRoom(item)) {
                   return getAutoClassRoomDateStr(item);
                } else {
                    String date1 = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
                    String date2 = DateUtils.getDate2Str("HH:mm", new Date(item.getEndTime()));
                    return date1 + "~" + date2;
                }
            }

        } else {

            // Outside the activity layout the deadline text is checked first. A BaiFenYun type-2
            // form-5 item with no time set still shows 截止 plus the end date, or empty text when
            // the end is 0 or less.
            if (isNewAutoClassRoom(item)|| isAutoClassRoom(item)) {
                return getAutoClassRoomDateStr(item);
            } else if (timeStatus == IClassroomTimeStatus.TODAY) {
                // Replaces DateUtils' static simpleDateFormat field with a default-pattern
                // instance before formatting. The change to that shared field outlasts this call.
                DateUtils.simpleDateFormat = new SimpleDateFormat();
                if (isYunKeTang) {
                    String date1 = DateUtils.getDate2Str("MM月dd日", new Date(item.getStartTime()));
                    String date2 = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
                    return date1 + " 今天 " + date2;
                } else {
                    String date1 = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
                    String date2 = DateUtils.getDate2Str("HH:mm", new Date(item.getEndTime()));
                    return "今天 " + date1 + "~" + date2;
                }
            } else if (timeStatus == IClassroomTimeStatus.NOT_TODAY) {
                if (isYunKeTang) {
                    String date1 = DateUtils.getDate2Str("MM月dd日", new Date(item.getStartTime()));
                    String date1_3 = DateUtils.getWeek(new Date(item.getStartTime()));
                    String date_2 = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
                    return  date1 + " " + date1_3 + " " + date_2;
                } else {
                    String date1 = new SimpleDateFormat("yyyy/MM/dd").format(new Date(item.getStartTime()));
                    String date1_3 = DateUtils.getWeek(new Date(item.getStartTime()));
                    return date1 + " " + date1_3;
                }
            } else if (timeStatus == IClassroomTimeStatus.OVERDUE) {
                if (isYunKeTang) {
                    String date1 = DateUtils.getDate2Str("MM月dd日", new Date(item.getStartTime()));
                    String date1_3 = DateUtils.getWeek(new Date(item.getStartTime()));
                    String date_2 = DateUtils.getDate2Str("HH:mm", new Date(item.getStartTime()));
                    return  date1 + " " + date1_3 + " " + date_2;
                } else {
                    String date1 = new SimpleDateFormat("yyyy/MM/dd").format(new Date(item.getStartTime()));
                    String date1_3 = DateUtils.getWeek(new Date(item.getStartTime()));
                    return date1 + " " + date1_3;
                }
            } else if (timeStatus == IClassroomTimeStatus.NIT_SET) {
                // A preset item on the teacher client gets 待设置开课时间 before the app-specific not-set
                // wording.
                if (item.getIsPreSet() && RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    return "待设置开课时间";
                }
                if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    return "未设置学习时间";
                }else{
                    return "未设置开课时间";
                }
            } else {
                // Unknown status codes give an empty string.
                return "";
            }

        }

    }


    /**
     * 返回日期字体颜色
     */
    public int getShowDateColorResId(ClassRoomDetail item, boolean isActivity,long now) {

        // Each branch returns whatever Utils.getColor yields for the chosen color resource.
        if (RoleJudgmentHelper.getInstance().isLianYunKeApp() && item.getInvalid() == 1){
            return Utils.getColor(R.color.homepage_sub_color);
        }
        boolean isYunKeTang = RoleJudgmentHelper.getInstance().isYunKeTangApp();

        // BaiFenYun type-2 form-5 items take their color from study status instead of timeStatus.
        // Type-2 form-3 items follow the general rules below.
        if (isNewAutoClassRoom(item)) {
            return getNewAutoClassTypeColorResId(item,isActivity,now);
        }

        int timeStatus = item.getTimeStatus();
        // Consume status 3 dims the date only in non-YunKeTang activity layouts and is not read
        // outside the activity layout.
        int state = item.getClassroomConsumeStatus();
        if (isActivity) {
            if (isYunKeTang) {
                return Utils.getColor(R.color.color_333333);
            }else{
               if (state == 3) {
                    return Utils.getColor(R.color.color_66000000);
                }else{
                    return Utils.getColor(R.color.comm_btn_menu_text_color);
                }
            }

        } else {
            //今天
            if (timeStatus == IClassroomTimeStatus.TODAY) {
                return Utils.getColor(R.color.comm_btn_menu_text_color);
            } else if (isYunKeTang && timeStatus == IClassroomTimeStatus.OVERDUE) {
                // OVERDUE gets its own grey only in YunKeTang.
                return Utils.getColor(R.color.color_aaaaaa);
            } else if (timeStatus == IClassroomTimeStatus.NOT_TODAY) {
                //灰色
                return Utils.getColor(R.color.color_333333);
            } else if (timeStatus == IClassroomTimeStatus.NIT_SET) {
                if (item.getIsPreSet() && RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    return Utils.getColor(R.color.color_bbbbbb);
                }
            }
        }
        // Reached only from the non-activity branch when no status rule returned. That covers
        // OVERDUE outside YunKeTang, NIT_SET unless it is a teacher-client preset, and unknown
        // codes.
        if (isYunKeTang) {
            return Utils.getColor(R.color.color_B3B3B3);
        }
        return Utils.getColor(R.color.homepage_sub_color);
    }

    /**
     * 获取百分小视频颜色
     */
    private  int getAutoClassTypeColorResId(ClassRoomDetail item,
                                            boolean isActivity,
                                            long now
    ) {
        // The activity layout dims the date once now passes the end. Otherwise only the window
        // strictly between start and end uses the highlight color, and before-start and after-end
        // share color_333333.
        long startTime = item.getStartTime();
        long endTime = item.getEndTime();

        if (isActivity) {
            if (now > endTime) {
                return Utils.getColor(R.color.color_66000000);
            }else{
                return Utils.getColor(R.color.comm_btn_menu_text_color);
            }
        }else{
            if (now > endTime) {
                return Utils.getColor(R.color.color_333333);
            }else if (now > startTime){
                return Utils.getColor(R.color.comm_btn_menu_text_color);
            }else{
                return Utils.getColor(R.color.color_333333);
            }
        }
    }
    /**
     * 获取百分小视频颜色
     */
    private  int getNewAutoClassTypeColorResId(ClassRoomDetail item,
                                            boolean isActivity,
                                            long now
    ) {
        long endTime = item.getEndTime();

        // In the activity layout a past end dims the date regardless of study status; otherwise
        // study status alone decides.
        if (isActivity) {
            if (now > endTime) {
                return Utils.getColor(R.color.color_66000000);
            }
        }

        // Study status 2 or 3 dims, 1 or 4 highlights, and any other value, including 0, gets
        // color_333333.
        if (item.getStudyStatus() == 2 || item.getStudyStatus() == 3) {
            return Utils.getColor(R.color.color_66000000);
        }else if (item.getStudyStatus() ==  1){
            return Utils.getColor(R.color.comm_btn_menu_text_color);
        }else if (item.getStudyStatus() ==  4){
            return Utils.getColor(R.color.comm_btn_menu_text_color);
        }else{
            return Utils.getColor(R.color.color_333333);
        }
    }

    /**
     * Both tests return false outside the BaiFenYun app whatever the item's codes. They differ
     * only in requiring classroomForm 5 or 3.
     */
    public static boolean isNewAutoClassRoom(ClassRoomDetail item){
        return RoleJudgmentHelper.getInstance().isBaiFenYunApp()
                && (item.getClassroomType() == 2
                && item.getClassroomForm() == 5)
               ;
    }
    public static boolean isAutoClassRoom(ClassRoomDetail item){
        return (RoleJudgmentHelper.getInstance().isBaiFenYunApp())
                && (item.getClassroomType() == 2
                && item.getClassroomForm() == 3)
                ;
    }

    private String getAutoClassRoomDateStr(ClassRoomDetail item){
        // A null item or an end time of 0 or less gives an empty string. Otherwise the text is 截止
        // (deadline) followed by the end formatted as yyyy年MM月dd日 by TimeUtil.timeConvert.
        if (item != null && item.getEndTime() > 0){
            String intime = TimeUtil.timeConvert("yyyy年MM月dd日",item.getEndTime());
            return "截止" + intime;
        }
        return "";
    }
}
