/*
 * Static helpers for review screens: one counts the interactions across student markpoint records,
 * and the other maps a type code to its Chinese display label.
 */
package com.xh.calendar_secondary;

import com.xh.calendar_secondary.bean.MarkpointStuRes;

import java.util.List;

public class CalendarSecondaryUtils {

    /**
     * 获取批阅互动次数的方法
     */
    public static int getInteractionCount(List<MarkpointStuRes> cwpMarkpointStuResList) {
        int interactionCount = 0;
        // A null or empty list gives 0.
        if (cwpMarkpointStuResList != null && cwpMarkpointStuResList.size() > 0) {
            for (MarkpointStuRes res : cwpMarkpointStuResList) {
                int eventType = res.getEventType();
                // Every record counts once, and a record whose event type is not 3 counts once
                // more if it has attachments; a type 1 record with attachments plus a type 3
                // record gives 3.
                if (eventType != 3) {
                    interactionCount++;
                    List<MarkpointStuRes.MarkAttacthmentRes> attacthmentResList = res.getCwpMarkAttacthmentResList();
                    if (attacthmentResList != null && attacthmentResList.size() > 0) {
                        interactionCount++;
                    }
                } else {
                    interactionCount++;
                }
            }
        }
        return interactionCount;
    }


    /**
     * Codes 8 to 16 each map to a label; any other code returns an empty string.
     */
    public static String getNameFromType(int type) {
        String title = "";
        if (type == 8) {
            title = "快答";
        } else if (type == 9) {
            title = "快写";
        } else if (type == 10) {
            title = "快选";
        } else if (type == 11) {
            title = "讲解";
        } else if (type == 12) {
            title = "互动文件";
        } else if (type == 13) {
            title = "暂停播放";
        } else if (type == 14) {
            title = "继续播放";
        } else if (type == 15) {
            title = "研读";
        } else if (type == 16) {
            title = "课间休息";
        }
        return title;
    }
}
