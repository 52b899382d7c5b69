/*
 * Starts the wifi, battery and net-speed widget on a plain BaseActivity and checks the three
 * things it reports. WifiPowerManager.init lays the widget over the activity's content and starts
 * NetSpeedIntentService, which the test builds and starts by hand because Robolectric only records
 * started services. The test then polls until the speed text arrives. It changes the network and
 * battery state through the system broadcasts and checks the text and icon. tearDown destroys the
 * service and clears the manager's state.
 */
package com.xh.business_module.wifipower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.wifipower.service.NetSpeedIntentService;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.xhcore.common.base.XhBasePresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The wifi / battery / net-speed widget as the home page starts it (WifiPowerManager.init on the
 * top page): it lays itself over the page, the net-speed service it starts shows the measured
 * speed, and the network and battery broadcasts change the network text and the low-battery icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WifiPowerWidgetTest {

    /** A page of the app: any BaseActivity can carry the widget. */
    public static class HostActivity extends BaseActivity {
        /**
         * Layout 0 means the activity sets no layout of its own; the widget is the only content
         * under test.
         */
        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        public XhBasePresenter initPresenter() {
            // Unlike the other test hosts, this one returns a real presenter rather than null.
            return new XhBasePresenter();
        }

        @Override
        protected void netWorkChange(boolean connected, int netWorkStatus) {
        }
    }

    /**
     * Kept as a field so tearDown can destroy the service; it stays null if the test fails before
     * building it.
     */
    private ServiceController<NetSpeedIntentService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // clearAll resets the singleton manager so a later test starts with no widget or service
        // attached.
        WifiPowerManager.getInstance().clearAll();
    }

    @Test
    public void widgetShowsSpeedNetworkAndBattery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        // init is called after the activity is resumed, and the idle lets the widget's view
        // insertion run.
        WifiPowerManager.getInstance().init();
        shadowOf(Looper.getMainLooper()).idle();

        // The widget's views are searched under the activity's content view, not in a separate
        // window.
        View content = activity.getContentView();
        TextView tvSpeed = content.findViewById(R.id.tv_net_speed);
        assertNotNull("the widget lies over the page", tvSpeed);

        // The net-speed service it starts samples every 2 s and posts the speed to the widget.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NetSpeedIntentService.NET_SPEED_ACTION, started.getAction());
        service = Robolectric.buildService(NetSpeedIntentService.class, started).create();
        // buildService().create() does not deliver a start command, so onStartCommand is called
        // directly with flags 0 and startId 1.
        service.get().onStartCommand(started, 0, 1);
        // Waits in real time, up to 10 s, checking every 100 ms and idling the main looper so the
        // service's posted text can land.
        long end = System.currentTimeMillis() + 10_000;
        while (tvSpeed.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the "/s" ending is checked, because the measured value and its unit prefix vary
        // from run to run.
        assertTrue("speed text: " + tvSpeed.getText(), tvSpeed.getText().toString().endsWith("/s"));

        // Losing the network is shown in place of the speed.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无网络", tvSpeed.getText().toString());

        // Battery under 10 % shows the low-battery icon.
        View ivPower = content.findViewById(R.id.iv_power);
        assertEquals(View.GONE, ivPower.getVisibility());
        // Level 5 of scale 100 is 5 %, under the 10 % threshold, so the low-battery icon turns
        // from GONE to VISIBLE.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ivPower.getVisibility());
    }
}
