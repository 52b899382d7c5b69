/*
 * Static device configuration. init maps the build's incremental version string to one of four
 * plate types and sets the matching density; before init, both getters return -1. isShowWxQrCode
 * checks whether either of two other application packages is installed and caches the answer for
 * the life of the process.
 */
package com.xh.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xh.common.clientrole.RoleJudgmentHelper;

import java.util.List;

public class ScreenConfig {
    /**
     * -1 until init runs; init overwrites it.
     */
    private static float nowUseDensity = -1;
    private static int plateType = -1;
    /**
     * Set after the first package lookup; later calls reuse isInstallZhiTongYun and never recheck.
     */
    static private boolean isFoundZhiTongYun;
    static private boolean isInstallZhiTongYun;

    public static final int TYPE_SANXING_P355C = 1;
    public static final int TYPE_SANXING_P200 = 2;
    public static final int TYPE_HUAEWEI = 3;
    public static final int TYPE_SANXING_P615C = 4;

    private static final float DENSITY_SANXING_P355C = 1.0f;
    private static final float DENSITY_SANXING_P200 = 1.74f;
    private static final float DENSITY_HUAWEI = 1.5625f;
    private static final float DENSITY_SANXING_P615C = 1.46875f;

    public static void init() {
        plateType = initPlateType();
        Log.d("ScreenConfig", "init: plateType = " + plateType);
        switch (plateType) {
            case TYPE_SANXING_P355C:
                nowUseDensity = DENSITY_SANXING_P355C;
                break;
            case TYPE_SANXING_P200:
                nowUseDensity = DENSITY_SANXING_P200;
                break;
            case TYPE_HUAEWEI:
                nowUseDensity = DENSITY_HUAWEI;
                break;
            case TYPE_SANXING_P615C:
                nowUseDensity = DENSITY_SANXING_P615C;
                break;
            default:
                nowUseDensity = -1;
                break;
        }
    }

    public static boolean isShowWxQrCode() {
        if (!isFoundZhiTongYun) {
            boolean isStudentClient = RoleJudgmentHelper.getInstance().isStudentClient();
            isInstallZhiTongYun = isAppInstalled(XHApplication.getXhBaseApplication(), "com.xh.zhitongyuntch");
            // The second package is checked only for a student client whose first lookup failed.
            if (!isInstallZhiTongYun && isStudentClient) {
                isInstallZhiTongYun = isAppInstalled(XHApplication.getXhBaseApplication(), "com.xh.zhitongyunstu");
            }
            isFoundZhiTongYun = true;
        }

        return !isInstallZhiTongYun;
    }

    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        // Linear scan over every installed package; the backward order does not change the result.
        for (int i = packageInfoList.size() - 1; i >= 0; i--) {
            if (packagename.equals(packageInfoList.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    public static int getPlateType() {
        return plateType;
    }

    public static float getUseDensity() {
        return nowUseDensity;
    }

    private static int initPlateType() {
        String bandVersion = getBasebandVersion();
        Log.d("ScreenConfig", "getPlateType: bandVersion = " + bandVersion);
        // An empty string or no match gives TYPE_SANXING_P355C. The checks run in order and the
        // first match wins, so a string containing both "P200" and "P615C" gives
        // TYPE_SANXING_P200.
        int plateType = TYPE_SANXING_P355C;
        if (TextUtils.isEmpty(bandVersion)) {
            return plateType;
        }
        if (bandVersion.contains("P355C")) {
            plateType = TYPE_SANXING_P355C;
        } else if (bandVersion.contains("P200")) {
            plateType = TYPE_SANXING_P200;
        } else if (bandVersion.contains("1SP02")) {
            plateType = TYPE_HUAEWEI;
        } else if (bandVersion.contains("P615C")) {
            plateType = TYPE_SANXING_P615C;
        }
        return plateType;
    }

    public static String getBasebandVersion() {
        // Returns Build.VERSION.INCREMENTAL, the build's incremental version string, which
        // initPlateType searches for marker substrings.
        return Build.VERSION.INCREMENTAL;
    }
}
