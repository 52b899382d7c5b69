/*
 * Carries one aside as read-only data: id, name, length, audio address and an AsideRuleBean rule.
 * It has getters only, and its toString prints every field for logging.
 */
package com.xh.stusynplayer.stu.bean;

import com.xh.narrator.bean.AsideRuleBean;

/**
 * One aside (narration audio) attached to a mark point of the courseware.
 */
public class MarkAside {

    private String asideId;
    private String asideName;
    /** 旁白时长 */
    private int asideTime;
    /** 旁白音频地址 */
    private String asideUrl;
    /**
     * The rule object is handed out as stored by getAsideRule; nothing here checks it against the
     * audio fields.
     */
    private AsideRuleBean asideRule;

    public String getAsideId() {
        return asideId;
    }

    public String getAsideName() {
        return asideName;
    }

    public int getAsideTime() {
        return asideTime;
    }

    public String getAsideUrl() {
        return asideUrl;
    }

    public AsideRuleBean getAsideRule() {
        return asideRule;
    }

    @Override
    public String toString() {
        return "MarkAside{asideId='" + asideId + "', asideName='" + asideName + "', asideTime=" + asideTime
                + ", asideUrl='" + asideUrl + "', asideRule=" + asideRule + '}';
    }
}
