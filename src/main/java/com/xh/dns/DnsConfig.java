/*
 * Holds display-label constants for student and teacher tags. Each STU_ label equals its TEA_
 * counterpart, and each tag array holds only the record-screen label.
 */
package com.xh.dns;

public class DnsConfig {

    public static final String STU_RECORD_SCREEN = "录屏";

    public static final String STU_NOTE = "笔记本";

    public static final String STU_QUESTION = "问贴";

    public static final String STU_QUICK = "快答";

    public static final String STU_SURVEY = "小调查";

    public static final String TEA_RECORD_SCREEN = "录屏";

    public static final String TEA_QUESTION = "问贴";

    public static final String TEA_QUICK = "快答";

    public static final String TEA_SURVEY = "小调查";

    public static final String[] STU_TAG_ARRAY = new String[]{STU_RECORD_SCREEN,
    };

    public static final String[] TEA_TAG_ARRAY = new String[]{TEA_RECORD_SCREEN,
    };


}
