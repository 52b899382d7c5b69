/*
 * Declares an empty bean class with no fields or methods.
 */
package com.xh.business_module.db;

public class TaskDetailExtendBean {

}
