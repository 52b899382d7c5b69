/*
 * Holds the hand ids, ask ids and ask count sent when a divergent question is closed; a plain
 * holder with getters and setters and no validation.
 */
package com.xh.business_module.yinda.http.bean;

import java.util.List;

/**
 * 关闭发散题
 */

public class CloseYinDaBean {

    private List<Long> handsIds;
    private List<Long> askIds;
    private int askCount;

    public CloseYinDaBean(){}

    /**
     * The lists are stored by reference, so later changes the caller makes to them show through
     * the getters.
     */
    public CloseYinDaBean(List<Long> handsIds, List<Long> askIds, int askCount) {
        this.handsIds = handsIds;
        this.askIds = askIds;
        this.askCount = askCount;
    }

    public List<Long> getHandsIds() {
        return handsIds;
    }

    public void setHandsIds(List<Long> handsIds) {
        this.handsIds = handsIds;
    }

    public List<Long> getAskIds() {
        return askIds;
    }

    public void setAskIds(List<Long> askIds) {
        this.askIds = askIds;
    }

    public int getAskCount() {
        return askCount;
    }

    public void setAskCount(int askCount) {
        this.askCount = askCount;
    }
}
