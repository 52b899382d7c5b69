package com.xh.red_green_light.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.XHApplication;
import com.xh.red_green_light.R;
import com.xh.red_green_light.tea.manager.TeaRedGreenLightManager;
import com.xh.red_green_light.tea.ui.ChartPopWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The teacher's red/green light report: the light's panel asks the school server for the reports
 * of the session and charts them (ChartPopWindow -> ChartAdapter -> ChartHelper -> CombinedChart).
 * The student app never starts the teacher's side, so the manager is called directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TeaRedGreenLightChartTest {

    private StandInServer server;
    /**
     * A shared singleton, so whatever one test leaves open stays open for the next; that is why
     * tearDown closes the chart and hides the panel.
     */
    private final TeaRedGreenLightManager manager = TeaRedGreenLightManager.Companion.getInstance();

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        ClassRoomConfig.getInstance().setUserId(3);
        ClassRoomConfig.getInstance().setClassRoomId("cr-1");
        // The host activity gives the manager a running screen to show its panel and popup on.
        Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The wave controller may be null when no chart was opened, so it is checked before
        // closing.
        if (manager.getRedGreenWaveController() != null) {
            manager.getRedGreenWaveController().closeChart();
        }
        manager.hide();
        server.stop();
    }

    private static PopupWindow latestPopup() {
        // Robolectric keeps the most recent popup shown in the application, and the chart popup is
        // found this way rather than through the manager.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void sessionReportIsDrawnAsAChart() throws Exception {
        manager.show();
        // what the panel's "open chart" gesture asks for
        manager.getReportList(false);
        // Reports arrive asynchronously, so the test polls until the newest popup is the chart
        // window.
        TeacherSocket.waitUntil(() -> latestPopup() instanceof ChartPopWindow);
        assertEquals(1, server.requests("/api/v1/semaphore/teachers/3/classroomIds/cr-1/listStatistics").size());
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        RecyclerView charts = popup.getContentView().findViewById(R.id.rv_chart);
        // The adapter binds its rows only after layout, so the test waits for the first row before
        // reading its chart.
        TeacherSocket.waitUntil(() -> charts.getChildCount() > 0);
        CombinedChart chart = charts.getChildAt(0).findViewById(R.id.chart);

        // a bar for each report but the clear; the red share as lines broken at the clear and close
        CombinedData data = chart.getData();
        assertEquals(5, data.getBarData().getDataSets().get(0).getEntryCount());
        assertEquals(3, data.getLineData().getDataSets().size());
        // drawn as stacked bars of the red, green and not-chosen shares (close: an empty bar)
        List<Integer> colors = new ArrayList<>();
        List<Float> heights = new ArrayList<>();
        // The chart is drawn onto a bitmap canvas that records, in draw order, each drawRect's
        // paint colour and rectangle height; this captures the stacked bar segments the renderer
        // emits.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                colors.add(paint.getColor());
                heights.add(rect.height());
                super.drawRect(rect, paint);
            }
        });
        // There are five segments each of the first two colours, one per bar; for the third colour
        // only a lower bound of five is asserted.
        assertEquals(5, Collections.frequency(colors, 0xFF22A565));
        assertEquals(5, Collections.frequency(colors, 0xFFE0E0E0));
        assertTrue(Collections.frequency(colors, 0xFFF76262) >= 5);
        // Collects the heights of the 0xFF22A565 segments in bar order, so index 1 is the second
        // bar and index 3 is the fourth.
        List<Float> green = new ArrayList<>();
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i) == 0xFF22A565) {
                green.add(heights.get(i));
            }
        }
        // 20 % green at 0:15, 70 % at 1:00
        assertTrue(green.get(1) > 0);
        // With 20 % at the second bar and 70 % at the fourth, the fourth green segment is 70 / 20
        // = 3.5 times as tall, within 0.05.
        assertEquals(3.5f, green.get(3) / green.get(1), 0.05f);
    }
}
