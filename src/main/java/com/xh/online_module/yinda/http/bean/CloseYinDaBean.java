/*
 * Holds two lists of string ids, one named handsIds and one named askIds. It can be built through
 * the two-argument constructor or through setters.
 */
package com.xh.online_module.yinda.http.bean;

import java.util.List;

public class CloseYinDaBean {

    private List<String> handsIds;
    private  List<String> askIds;

    public CloseYinDaBean() {
    }

    /**
     * Keeps the given list references as they are, so either may be null and the getter then
     * returns null.
     */
    public CloseYinDaBean(List<String> handsIds, List<String> askIds) {
        this.handsIds = handsIds;
        this.askIds = askIds;
    }

    public List<String> getHandsIds() {
        return handsIds;
    }

    public void setHandsIds(List<String> handsIds) {
        this.handsIds = handsIds;
    }

    public List<String> getAskIds() {
        return askIds;
    }

    public void setAskIds(List<String> askIds) {
        this.askIds = askIds;
    }
}
