/*
 * Mutable aside description: id, name, length, audio address and an AsideRuleBean rule are filled
 * through setters. Only the id and the rule have getters. toString prints all five, so it is the
 * only place here where name, time and URL are read back.
 */
package com.xh.calendar_secondary.bean;

import com.xh.calendar_sed.bean.AsideRuleBean;

/**
 * One aside (narration) of a mark point of the second-level calendar.
 */
public class MarkAside {

    private String asideId;
    private String asideName;
    /** 旁白时长 */
    private int asideTime;
    /** 旁白音频地址 */
    private String asideUrl;
    /**
     * Null until setAsideRule runs, so callers of getAsideRule must handle a missing rule.
     */
    private AsideRuleBean asideRule;

    public String getAsideId() {
        return asideId;
    }

    public void setAsideId(String asideId) {
        this.asideId = asideId;
    }

    public void setAsideName(String asideName) {
        this.asideName = asideName;
    }

    public void setAsideTime(int asideTime) {
        this.asideTime = asideTime;
    }

    public void setAsideUrl(String asideUrl) {
        this.asideUrl = asideUrl;
    }

    public AsideRuleBean getAsideRule() {
        return asideRule;
    }

    public void setAsideRule(AsideRuleBean asideRule) {
        this.asideRule = asideRule;
    }

    @Override
    public String toString() {
        return "MarkAside{asideId='" + asideId + "', asideName='" + asideName + "', asideTime=" + asideTime
                + ", asideUrl='" + asideUrl + "', asideRule=" + asideRule + '}';
    }
}
