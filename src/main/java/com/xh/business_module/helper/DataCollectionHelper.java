/*
 * Turns a task type and its source into a readable label and records it with DataCollectionUtil,
 * under event value 101 unless the three-argument form is given another value.
 */
package com.xh.business_module.helper;

import com.xh.xhcore.common.statistic.DataCollectionUtil;

/**
 * 描述 数据收集帮助类
 */
public class DataCollectionHelper {

    /**
     * Defaults isFromPpt to true, so isFromDesktop false records the PPT label, e.g. type 2 gives
     * PPT创建图片.
     */
    public static void setBury(int type, boolean isFromDesktop) {
        setBury(type, isFromDesktop, true);
    }

    public static void setBury(int type, boolean isFromDesktop, boolean isFromPpt) {
        // The starting value is also the fallback for types 6, 7, 9 and 10 when a task comes from
        // neither desktop nor PPT, e.g. type 7 with both flags false records PDF创建填空.
        String buryName = "PDF创建填空";
        switch (type) {
            case 1:
                buryName = isFromDesktop ? "桌面创建文字" : (isFromPpt ? "PPT创建文字" : "PDF创建文字");
                break;

            case 2:
                buryName = isFromDesktop ? "桌面创建图片" : (isFromPpt ? "PPT创建图片" : "PDF创建图片");
                break;

            case 3:
                buryName = isFromDesktop ? "桌面创建白板" : (isFromPpt ? "PPT创建白板" : "PDF创建白板");
                break;

            case 4:
                buryName = isFromDesktop ? "桌面创建录音" : (isFromPpt ? "PPT创建录音" : "PDF创建录音");
                break;

            case 5:
                buryName = isFromDesktop ? "桌面创建选择" : (isFromPpt ? "PPT创建选择" : "PDF创建选择");
                break;

            case 6:
                buryName = isFromDesktop ? "桌面创建填空" : (isFromPpt ? "PPT创建填空" : buryName);
                break;

            case 7:
                buryName = isFromDesktop ? "桌面创建简答" : (isFromPpt ? "PPT创建简答" : buryName);
                break;

            case 9:
                buryName = isFromDesktop ? "桌面创建举手" : (isFromPpt ? "PPT创建举手" : buryName);
                break;

            case 10:
                buryName = isFromDesktop ? "桌面创建微课" : (isFromPpt ? "PPT创建微课" : buryName);
                break;

            // Types other than 1 to 7, 9 and 10, such as 8, are recorded as 无效点击.
            default:
                buryName = "无效点击";
                break;
        }

        DataCollectionUtil.setBury(101, buryName);
    }

    /**
     * Records any free-text label under the same event value 101.
     */
    public static void setBury(String msg) {
        setBury(101, msg);
    }

    private static void setBury(int eventValue, String msg) {
        DataCollectionUtil.setBury(eventValue, msg);
    }

    public static void setBury(int eventValue, String msg, String extra) {
        DataCollectionUtil.setBury(eventValue, msg, extra);
    }
}
