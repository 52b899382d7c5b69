/*
 * Reads SIM presence and converts a mobile SignalStrength into a 0 to 5 bar level. The operator
 * code from TelephonyManager is matched against a fixed table, and its index decides which reading
 * and which thresholds are used. An operator outside the table gets level 0.
 */
package com.xh.business_module.wifipower.utils;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class SimUtil {
  /**
   * Order matters: in getDetailLevel, index 0 uses the GSM reading, 1 the CDMA dBm and 2 the EVDO
   * dBm.
   */
  private static String[] STRNetworkOperator =
      new String[] { "46000", "46001", "46003" };      //移动，联通，电信的MNC码(用于识别运营商)

  /**
   * 判断sim卡，及状态
   */
  public static boolean hasSimCard(TelephonyManager mTelephonyManager) {
    if (mTelephonyManager == null) {
      return false;
    }
    int simState = mTelephonyManager.getSimState();
    boolean result = true;
    // Only an absent or unknown SIM counts as missing; every other state, including locked ones,
    // returns true.
    switch (simState) {
      case TelephonyManager.SIM_STATE_ABSENT:
        result = false; // 没有SIM卡
        break;
      case TelephonyManager.SIM_STATE_UNKNOWN:
        result = false;
        break;
    }
    return result;
  }

  /**
   * @return 信号等级 0-5，越大越强
   */
  public static int getLevel(TelephonyManager mTelephonyManager,
                             SignalStrength signalStrength) {
    int mark = getMark(mTelephonyManager);

    return getDetailLevel(mark, signalStrength);
  }

  private static int getMark(TelephonyManager tel) {
    int mark = -1; // 无
    // tel must be non-null here. The whole operator string must equal a table entry, otherwise
    // mark stays -1.
    String mNetworkOperator = tel.getNetworkOperator();
    if (mNetworkOperator == null) {
      return mark;
    }
    for (int i = 0; i < STRNetworkOperator.length; i++) {
      if (mNetworkOperator.equals(STRNetworkOperator[i])) {
        mark = i;
        break;
      }
    }
    return mark;
  }

  /**
   * @param mark              运营商
   * @param mobileSignal      信号强度
   * @return 信号等级 0-5，越大越强；未知运营商为0
   */
  private static int getDetailLevel(int mark, SignalStrength mobileSignal) {
    int asu = 0;
    int sdm = 0;
    if (mark == 0) {
      asu = mobileSignal.getGsmSignalStrength();
    } else if (mark == 2) {
      asu = mobileSignal.getEvdoDbm();
      // Example: -80 dBm on the EVDO path fails -75 but passes -85, yielding 3.
      if (asu >= -65) {
        sdm = 5;
      } else if (asu >= -75) {
        sdm = 4;
      } else if (asu >= -85) {
        sdm = 3;
      } else if (asu >= -95) {
        sdm = 2;
      } else if (asu >= -105) {
        sdm = 1;
      } else {
        sdm = 0;
      }
    }
    if (mark == 1) {
      asu = mobileSignal.getCdmaDbm();
      if (asu >= -75) {
        sdm = 5;
      } else if (asu >= -80) {
        sdm = 4;
      } else if (asu >= -85) {
        sdm = 3;
      } else if (asu >= -95) {
        sdm = 2;
      } else if (asu >= -100) {
        sdm = 1;
      } else {
        sdm = 0;
      }
    }
    if (mark == 0) {
      // 99 is the GSM value for an unknown signal and maps to 0. Asu 11 falls in the 10 to 11 band
      // and yields 4.
      if (asu <= 2 || asu == 99)
        sdm = 0;
      else if (asu >= 12)
        sdm = 5;
      else if (asu >= 10)
        sdm = 4;
      else if (asu >= 8)
        sdm = 3;
      else if (asu >= 5)
        sdm = 2;
      else
        sdm = 1;
    }
    return sdm;
  }
}
