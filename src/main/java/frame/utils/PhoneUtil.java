/*
 * Reads device and network descriptions from Build, system properties, ConnectivityManager and
 * TelephonyManager, turning missing services or values into an empty string or "NONE" so results
 * can go straight into a log.
 */
package frame.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device facts for diagnosis logs.
 */
public class PhoneUtil {

    /**
     * The radio (baseband) version; "" when the device has none.
     */
    public static String getBasebandVersion() {
        // Build.getRadioVersion returns null when the radio version is unavailable.
        String version = Build.getRadioVersion();
        return version == null ? "" : version;
    }

    /**
     * "WIFI", "MOBILE", ... or "" without a connection.
     */
    public static String getConnectTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active; reading it needs the
        // ACCESS_NETWORK_STATE permission.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getUserAgent() {
        // The VM's default HTTP user agent; an absent property gives "".
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String getNetWorkOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name can be empty with no SIM or no registered network.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /**
     * "GSM", "CDMA", "SIP" or "NONE".
     */
    public static String getPhoneType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as PHONE_TYPE_NONE and so reports "NONE".
        int type = manager == null ? TelephonyManager.PHONE_TYPE_NONE : manager.getPhoneType();
        switch (type) {
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM";
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.PHONE_TYPE_SIP:
                return "SIP";
            default:
                return "NONE";
        }
    }
}
