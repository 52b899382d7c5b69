package com.xh.business_module.synchronous.synplayer.bury;

/**
 * 同步打点的实体对象
 */

public abstract class BaseBuryEvent {

    /**
     * 初始化打点的名称
     */
    public abstract String initBuryName();
}
