/*
 * Chooses per-device transfer limits (top speed, usable speed range, thread count, maximum file
 * size) from the baseband version string and keeps them in static fields that the getters read.
 * Until init runs, the getters return the P355C values set in the field initializers. init must
 * therefore be called before these settings are used for another device type. The units of the
 * numbers are not defined here.
 */
package com.xh.ftp;

import android.text.TextUtils;

import com.xh.common.log.HLog;

import frame.utils.PhoneUtil;

public class FTPConfig {

    /**
     * Device type codes; getPlateType returns one of these three.
     */
    public static final int TYPE_SANXING_P355C = 1;
    public static final int TYPE_SANXING_P200 = 2;
    public static final int TYPE_HUAEWEI = 3;

    public static final int MAX_SPEED_SANXING_P355C = 6300;
    public static final int MAX_USEFUL_SPEED_SANXING_P355C = 3072;
    public static final int MIN_USEFUL_SPEED_SANXING_P355C = 1024;


    public static final int MAX_FILE_SIZE_SANXING_P355C = 2;
    public static final int USE_THREAD_NUM_SANXING_P355C = 5;

    private static final int MAX_SPEED_SANXING_P200 = 12000;
    private static final int MAX_USEFUL_SPEED_SANXING_P200 = 4096;
    private static final int MIN_USEFUL_SPEED_SANXING_P200 = 1024;

    public static final int MAX_FILE_SIZE_SANXING_P200 = 10;
    private static final int USE_THREAD_NUM_SANXING_P200 = 10;

    private static final int MAX_SPEED_HUAWEI = 9500;
    private static final int MAX_USEFUL_SPEED_HUAWEI = 4096;
    private static final int MIN_USEFUL_SPEED_HUAWEI = 1024;

    public static final int MAX_FILE_SIZE_HUAWEI = 10;
    private static final int USE_THREAD_NUM_HUAWEI = 15;


    /**
     * Current settings, which start as the P355C values and are replaced by init.
     */
    private static int plateType = TYPE_SANXING_P355C;
    private static int maxSpeed = MAX_SPEED_SANXING_P355C;
    private static int maxUsefulSpeed = MAX_USEFUL_SPEED_SANXING_P355C;
    private static int minUsefulSpeed = MIN_USEFUL_SPEED_SANXING_P355C;
    private static int useThreadNum = USE_THREAD_NUM_SANXING_P355C;
    private static int maxFileSize = MAX_FILE_SIZE_SANXING_P355C;

    /**
     * Detects the device type and copies its group of limits into the static fields. The switch
     * covers every value getPlateType can return, so all five fields are set on each call.
     */
    public static void init(){
        plateType = getPlateType();
        useThreadNum = USE_THREAD_NUM_SANXING_P355C;
        HLog.d("FTPConfig", "init: plateType = " + plateType);
        switch (plateType){
            case TYPE_SANXING_P355C:
                maxSpeed = MAX_SPEED_SANXING_P355C;
                maxUsefulSpeed = MAX_USEFUL_SPEED_SANXING_P355C;
                minUsefulSpeed = MIN_USEFUL_SPEED_SANXING_P355C;
                useThreadNum = USE_THREAD_NUM_SANXING_P355C;
                maxFileSize = MAX_FILE_SIZE_SANXING_P355C;
                break;
            case TYPE_SANXING_P200:
                maxSpeed = MAX_SPEED_SANXING_P200;
                maxUsefulSpeed = MAX_USEFUL_SPEED_SANXING_P200;
                minUsefulSpeed = MIN_USEFUL_SPEED_SANXING_P200;
                useThreadNum = USE_THREAD_NUM_SANXING_P200;
                maxFileSize = MAX_FILE_SIZE_SANXING_P200;
                break;
            case TYPE_HUAEWEI:
                maxSpeed = MAX_SPEED_HUAWEI;
                maxUsefulSpeed = MAX_USEFUL_SPEED_HUAWEI;
                minUsefulSpeed = MIN_USEFUL_SPEED_HUAWEI;
                useThreadNum = USE_THREAD_NUM_HUAWEI;
                maxFileSize = MAX_FILE_SIZE_HUAWEI;
                break;
        }
    }

    /**
     * Checks substrings in a fixed order, so the first match wins: a version containing both P355C
     * and P200 counts as P355C. A null, empty or unrecognised version falls back to P355C.
     */
    private static int getPlateType(){
        int result = TYPE_SANXING_P355C;
        String bandVersion = PhoneUtil.getBasebandVersion();
        HLog.d("FTPConfig", "getPlateType: bandVersion = " + bandVersion);
        if (!TextUtils.isEmpty(bandVersion)) {
            if(bandVersion.contains("P355C")){
                result = TYPE_SANXING_P355C;
            }else if(bandVersion.contains("P200")){
                result = TYPE_SANXING_P200;
            }else if(bandVersion.contains("1SP02")){
                result = TYPE_HUAEWEI;
            }
        }
        return result;
    }

    /**
     * The getters return whatever the last init chose, or the defaults if init never ran.
     */
    public static int getMaxSpeed() {
        return maxSpeed;
    }

    public static int getMaxUsefulSpeed() {
        return maxUsefulSpeed;
    }

    public static int getMinUsefulSpeed() {
        return minUsefulSpeed;
    }

    public static int getUseThreadNum() {
        return useThreadNum;
    }

    public static int getMaxFileSize() {
        return maxFileSize;
    }

}
