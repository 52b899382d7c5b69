/*
 * Decides whether the chat message notification check should be skipped, based only on the simple
 * class name of the activity currently on top and on the sync flags held by ClassRoomConfig.
 */
package com.xh.communits;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.util.ContextMessage;

public class ChatMsgNotificationCheckHelper {


    private static ChatMsgNotificationCheckHelper chatMsgNotificationCheckHelper;

    /**
     * Creates the one shared instance lazily while holding the class lock, so every caller
     * receives the same object.
     */
    public static ChatMsgNotificationCheckHelper getInstance() {
        synchronized (ChatMsgNotificationCheckHelper.class) {
            if (null == chatMsgNotificationCheckHelper) {
                synchronized (ChatMsgNotificationCheckHelper.class) {
                    if (null == chatMsgNotificationCheckHelper) {
                        chatMsgNotificationCheckHelper = new ChatMsgNotificationCheckHelper();
                    }
                }
            }
            return chatMsgNotificationCheckHelper;
        }
    }

    public boolean igNoreCheck() {

        String topActName = ContextMessage.getTopActivity().getClass().getSimpleName();

        if (TextUtils.equals(topActName, "SynTeaActivity")) {

            return true;

        }

        // The PPT display screen skips the check only while PPT sync is on. Otherwise control
        // falls through the later checks and the method returns false.
        if (TextUtils.equals(topActName, "TeaPptDisplayActivity") && ClassRoomConfig.getInstance().getPptSyncStatus()) {

            return true;

        }

        if (TextUtils.equals(topActName, "TeaPdfActivity")) {

            // On the PDF screen the result is exactly the PDF sync flag.
            return ClassRoomConfig.getInstance().getPdfSyncStatus();
        }


        return false;
    }
}
