package com.xh.red_green_light.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The teacher's red/green light report: the light's panel asks the school server for the reports
 * of the session and charts them (ChartPopWindow -> ChartAdapter -> ChartHelper -> CombinedChart).
 * The student app never starts the teacher's side, so the manager is called directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class TeaRedGreenLightChartTest {

    private StandInServer server;
    private final TeaRedGreenLightManager manager = TeaRedGreenLightManager.Companion.getInstance();

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        ClassRoomConfig.getInstance().setUserId(3);
        ClassRoomConfig.getInstance().setClassRoomId("cr-1");
        Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup();
    }

    @After
    public void tearDown() {
        if (manager.getRedGreenWaveController() != null) {
            manager.getRedGreenWaveController().closeChart();
        }
        manager.hide();
        server.stop();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void sessionReportIsDrawnAsAChart() throws Exception {
        manager.show();
        // what the panel's "open chart" gesture asks for
        manager.getReportList(false);
        TeacherSocket.waitUntil(() -> latestPopup() instanceof ChartPopWindow);
        assertEquals(1, server.requests("/api/v1/semaphore/teachers/3/classroomIds/cr-1/listStatistics").size());
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        RecyclerView charts = popup.getContentView().findViewById(R.id.rv_chart);
        TeacherSocket.waitUntil(() -> charts.getChildCount() > 0);
        CombinedChart chart = charts.getChildAt(0).findViewById(R.id.chart);

        // a bar for each report but the clear; the red share as lines broken at the clear and close
        CombinedData data = chart.getData();
        assertEquals(5, data.getBarData().getDataSets().get(0).getEntryCount());
        assertEquals(3, data.getLineData().getDataSets().size());
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        assertTrue("green shares drawn", count(drawn, 0xFF22A565) > 100);
        assertTrue("students not chosen drawn", count(drawn, 0xFFE0E0E0) > 100);
        assertTrue("red shares drawn", count(drawn, 0xFFF76262) > 0);
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }
}
