/*
 * Holds the log tag shared by the sign-tip managers; init() sets it from the client role to a
 * teacher value or a student value.
 */
package com.xh.signtip;

import com.xh.common.clientrole.RoleJudgmentHelper;

public class SignConfig {

    /**
     * The managers copy this into their own static final fields when their classes load, so init()
     * must run before that or they keep "SignTip".
     */
    public static String PARENT_TAG = "SignTip";

    public static void init() {
        initParentTag();
    }

    private static void initParentTag() {
        boolean isTeaClient = RoleJudgmentHelper.getInstance().isTeacherClient();
        if (isTeaClient) {
            PARENT_TAG = "SignTipTea";
        } else {
            PARENT_TAG = "SignTipStu";
        }
    }

}
