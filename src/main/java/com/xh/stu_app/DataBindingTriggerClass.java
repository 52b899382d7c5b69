/*
 * An empty public class that declares no fields or methods.
 */
package com.xh.stu_app;

public class DataBindingTriggerClass {
}
