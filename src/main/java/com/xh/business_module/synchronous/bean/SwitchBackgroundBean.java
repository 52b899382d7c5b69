/*
 * Holds one background type number, which defaults to 0.
 */
package com.xh.business_module.synchronous.bean;

public class SwitchBackgroundBean {
    int bgType = 0;

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }
}
