/*
 * Builds the name label shown with an answer. Role 1 always gets the fixed teacher label. A
 * student device shows "my answer" when the configured student id equals userId. Every other case
 * fills userName into a shared label.
 */
package com.xh.wenda.record.common.utils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;

public class QuestionAnswerUtils {

    /**
     * 获取昵称部分的内容
     * @param isTeacher 本机器是否是教师端
     * @param role 发送消息用户的身份
     * @param userId 发送消息用户的id
     * @param userName 发送消息用户的昵称
     * @return 昵称部分显示的文字
     */
    public static String getNameContent(boolean isTeacher, int role, int userId, String userName) {
        // Role 1 is checked before anything about the device, so a teacher's reply gets the
        // teacher label even on a student device, and userName is then ignored.
        if (role == 1) {
            //发送用户身份为教师
            return Utils.getString(R.string.teacher_de_answer);
        } else {
            if (isTeacher) {
                //该消息不是老师发的
                //老师端无需区分
                return Utils.getString(R.string.name_answer, userName);
            } else {
                //学生桌面，区分是否是自己发的消息
                if (StudentClassRoomConfig.getInstance().getStudentId() == userId) {
                    //是自己发的消息
                    return Utils.getString(R.string.my_answer);
                } else {
                    //不是自己发的消息
                    return Utils.getString(R.string.name_answer, userName);
                }
            }
        }
    }
}
