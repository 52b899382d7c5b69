/*
 * Records a click on a choice chart as the selected index and a switch flag, both set by the
 * constructor.
 */
package com.xh.business_module.synchronous.bean;

public class SynChoiceChartClickBean {
    private int selectIndex;
    private boolean switchChoice;

    public int getSelectIndex() {
        return selectIndex;
    }

    public boolean isSwitchChoice() {
        return switchChoice;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setSwitchChoice(boolean switchChoice) {
        this.switchChoice = switchChoice;
    }

    public SynChoiceChartClickBean(int selectIndex, boolean switchChoice) {
        this.selectIndex = selectIndex;
        this.switchChoice = switchChoice;
    }
}
