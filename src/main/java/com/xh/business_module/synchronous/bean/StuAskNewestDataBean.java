/*
 * A student's request for the newest data of a task: task id and student id from
 * BaseSynChannelBean plus an int askType that tells what is requested.
 */
package com.xh.business_module.synchronous.bean;

public class StuAskNewestDataBean extends BaseSynChannelBean {
    private int askType;

    public StuAskNewestDataBean(String taskId, int stuId, int askType) {
        super(taskId, stuId);
        this.askType = askType;
    }

    public int getAskType() {
        return askType;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    /**
     * Prints only askType; taskId and stuId are in the base class and do not appear.
     */
    @Override
    public String toString() {
        return "StuAskNewestDataBean{" +
                "askType=" + askType +
                '}';
    }
}
