/*
 * Callbacks to start a student explanation or stop a call.
 */
package com.xh.business_module.arouter;

/**
 * 特辅老师讲解
 * */
public interface OnTutorTeaExplainListener {
    void onStartStuExplain();
    void onStopCall();
}
