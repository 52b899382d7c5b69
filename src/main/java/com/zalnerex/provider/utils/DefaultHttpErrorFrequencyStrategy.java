/*
 * Decides whether a resource should be shielded because of repeated HTTP errors, using its error
 * count and the time of its latest error.
 */
package com.zalnerex.provider.utils;

import com.zalnerex.provider.core.dto.CPVDResource;

public class DefaultHttpErrorFrequencyStrategy implements HttpErrorFrequencyStrategy {

    public static DefaultHttpErrorFrequencyStrategy INSTANCE = new DefaultHttpErrorFrequencyStrategy();

    private DefaultHttpErrorFrequencyStrategy(){

    }

    //阈值
    private static int NEED_SHIELD_THRESHOLD = 3;

    /**
     * 最大屏蔽时间
     */
    private static long ONE_HOUR = 60 * 60 * 1000;


    /**
     * 一分钟
     */
    private static long MINTUS = 60 * 1000;

    @Override
    public boolean isNeedShield(CPVDResource CPVDResource) {
        if (CPVDResource == null) {
            return false;
        }
        // Only errors above the threshold of 3 count, so a count of 3 or less is never shielded.
        int errorNum = CPVDResource.getErrorNum() - NEED_SHIELD_THRESHOLD;
        long latelyErrorTime = CPVDResource.getLatelyErrorTime();
        // Each excess error adds 10 minutes of shielding, capped at one hour. For example, 5
        // errors give 2 × 10 = 20 minutes; 9 or more errors reach the 60-minute cap.
        return errorNum > 0 && (System.currentTimeMillis() - latelyErrorTime) < Math.min(ONE_HOUR, errorNum * 10 * MINTUS);
    }
}
