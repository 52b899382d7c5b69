/*
 * Holder in which every field has a getter and only quickIdMapForDesk has a setter, so the
 * desktop-to-id map can be attached to a bean that came without it.
 */
package com.xh.quickchoice.common.bean;

import java.util.HashMap;

/**
 * One desktop's quick choice as the start request returns it; the first one also carries the map
 * desktop id -> quick choice id of all desktops.
 */
public class QuickChoiceStartBean {

    private String id;
    private String desktopId;
    private int startNum;
    private int totalNum;
    private long answer;
    /**
     * Null on beans that did not carry it, unless it is set through the setter.
     */
    private HashMap<String, String> quickIdMapForDesk;

    public String getId() {
        return id;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public int getStartNum() {
        return startNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public long getAnswer() {
        return answer;
    }

    public HashMap<String, String> getQuickIdMapForDesk() {
        return quickIdMapForDesk;
    }

    public void setQuickIdMapForDesk(HashMap<String, String> quickIdMapForDesk) {
        this.quickIdMapForDesk = quickIdMapForDesk;
    }
}
