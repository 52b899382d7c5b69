/*
 * Checks that HorizontalChartView invalidates itself on every new count map, including a map whose
 * counts are all zero after one that had bars.
 */
package com.xh.simple.tea.weiget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.xh.business_module.app.BusinessApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The self-assessment bar: a new set of counts redraws it, also when all of them are zero.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
public class HorizontalChartViewTest {

    @Test
    public void countsAllZeroAfterABarRedrawTheView() {
        HorizontalChartView chart = new HorizontalChartView(RuntimeEnvironment.getApplication(), null);
        Map<Integer, Integer> counts = new HashMap<>();
        counts.put(3, 4);
        counts.put(0, 2);
        chart.setChartViewItemList(counts);
        // Clearing the shadow's flag here means the assertion below can only see an invalidation
        // caused by the second call.
        shadowOf(chart).clearWasInvalidated();

        // The same map object is reused, with both keys now set to zero.
        counts.put(3, 0);
        counts.put(0, 0);
        chart.setChartViewItemList(counts);
        assertTrue(shadowOf(chart).wasInvalidated());
    }
}
