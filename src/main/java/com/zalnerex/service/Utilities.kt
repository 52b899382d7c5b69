/*
 * Records the version of whichever platform app is installed, student or teacher, so other code
 * can check whether it is recent enough. initPlatformVersion must run first; until then the
 * version code stays -1 and isPlatformSupportV2 returns false.
 */
package com.zalnerex.service

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.zalnerex.service.log.ServiceLog

object Utilities {

    const val PLATFORM_STU = "com.xh.zhitongyunstu"
    const val PLATFORM_TCH = "com.xh.zhitongyuntch"

    var platformVersionCode: Int = -1

    var platformPackageName = ""

    fun initPlatformVersion(context: Context) {
        try {
            val pm: PackageManager = context.packageManager
            // 优先尝试学生端，再教师端
            val pi: PackageInfo? = try {
                pm.getPackageInfo(PLATFORM_STU, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            } ?: pm.getPackageInfo(PLATFORM_TCH, 0)

            platformPackageName = pi?.versionName ?: PLATFORM_STU
            platformVersionCode = pi?.versionCode ?: -1
        } catch (_: PackageManager.NameNotFoundException) {
        }
        ServiceLog.i("Utilities", "platform: $platformPackageName($platformVersionCode)")
    }

    fun isPlatform(context: Context): Boolean {
        return PLATFORM_STU == context.packageName || PLATFORM_TCH == context.packageName
    }

    fun isPlatformSupportV2(): Boolean {
        return platformVersionCode >= 34700
    }
}
