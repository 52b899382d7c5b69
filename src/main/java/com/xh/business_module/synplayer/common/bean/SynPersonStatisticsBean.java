/*
 * Holds a task id with a total and a current count; it declares no methods.
 */
package com.xh.business_module.synplayer.common.bean;

/**
 * 答题人数
 */
public class SynPersonStatisticsBean {

    private String taskId;

    private int totalNum;
    private int currentNum;

}
