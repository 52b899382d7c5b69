/*
 * Keeps the account and token both in static fields and in XHSPUtil under the keys "account" and
 * "token". The getters read the values back from XHSPUtil, not from the static fields.
 */
package com.xh.business_module.livechat.bean;

import com.xh.xhcore.common.util.XHSPUtil;

public class SynAudioUserInfo {
    private final static String KEY_USER_ACCOUNT = "account";
    private final static String KEY_USER_TOKEN = "token";

    private static String sAccount;
    private static String sToken;
    private static String userName;


    public static void saveUserAccount(String account) {
        sAccount = account;
        XHSPUtil.put(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return XHSPUtil.getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        sToken = token;
        XHSPUtil.put(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return XHSPUtil.getString(KEY_USER_TOKEN);
    }


}
