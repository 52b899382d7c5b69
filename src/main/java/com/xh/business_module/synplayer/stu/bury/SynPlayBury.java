/*
 * Wraps any BaseBuryEvent for reporting: its initBuryName() becomes the BuryEvent name, its JSON
 * form from GsonUtil becomes the data, and DataCollectionUtil.setBury receives the result.
 */
package com.xh.business_module.synplayer.stu.bury;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;
import com.xh.common.util.GsonUtil;
import com.xh.xhcore.common.statistic.BuryEvent;
import com.xh.xhcore.common.statistic.DataCollectionUtil;

public class SynPlayBury {

    /**
     * 埋点上报事件
     *
     * @param baseEvent 事件内容
     */
    public static void buryEvent(BaseBuryEvent baseEvent) {
        BuryEvent buryEvent = new BuryEvent();
        buryEvent.setName(baseEvent.initBuryName());
        String s = GsonUtil.toJsonStr(baseEvent);
        buryEvent.setData(s);
        DataCollectionUtil.setBury(buryEvent);
    }
}
