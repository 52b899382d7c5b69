package com.xh.responsebean;

/**
 * A classroom join application of the student.
 */
public class StudentApplyResponseDataBean {
}
