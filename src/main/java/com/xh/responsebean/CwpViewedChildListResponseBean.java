package com.xh.responsebean;

/**
 * A student in the viewed list of a micro-lesson.
 */
public class CwpViewedChildListResponseBean {
}
