package com.xh.responsebean;

/**
 * Number of answers not scored yet.
 */
public class UnScoredBean {
}
