/*
 * Wraps a BaseBuryEvent in a BuryEvent named by the event's initBuryName() and carrying the event
 * serialized to JSON by GsonUtil, then passes it to DataCollectionUtil.setBury.
 */
package com.xh.stusynplayer.stu.bury;

import com.xh.business_module.synchronous.synplayer.bury.BaseBuryEvent;
import com.xh.common.util.GsonUtil;
import com.xh.xhcore.common.statistic.BuryEvent;
import com.xh.xhcore.common.statistic.DataCollectionUtil;

public class SynPlayBury {
    public static void buryEvent(BaseBuryEvent baseBuryEvent) {
        BuryEvent buryEvent = new BuryEvent();
        buryEvent.setName(baseBuryEvent.initBuryName());
        buryEvent.setData(GsonUtil.toJsonStr(baseBuryEvent));
        DataCollectionUtil.setBury(buryEvent);
    }
}
