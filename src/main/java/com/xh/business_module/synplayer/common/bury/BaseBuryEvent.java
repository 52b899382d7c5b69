/*
 * Subclasses supply one tracking-event name through the single abstract hook.
 */
package com.xh.business_module.synplayer.common.bury;

public abstract class BaseBuryEvent {
    /**
     * 初始化单个埋点对应的名称
     */
    public abstract String initBuryName();
}
