package com.xh.business_module.arouter;

/**
 * 问答刷新
 * @see WendaEventHelper
 */
public interface IWendaListener {

    /**
     * Tells listeners whether the timer should be shown.
     */
    void showTime(boolean isNeed);
}
