package com.xh.responsebean;

/**
 * Result of a task status change.
 */
public class TaskUpdateStatusResponseDataBean {
}
