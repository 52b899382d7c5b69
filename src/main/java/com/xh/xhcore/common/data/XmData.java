/*
 * Looks up the platform's signed-in user through the provider library, using the application
 * context held by XhBaseApplication.
 */
package com.xh.xhcore.common.data;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * Data the platform shares with the app.
 */
public class XmData {

    /** The platform's signed-in user, or null. */
    public static CPVDUser getUser() {
        // Relies on XhBaseApplication.mContext having been set when the application started.
        return CPVDUserData.getUser(XhBaseApplication.mContext);
    }
}
