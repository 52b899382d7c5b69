/*
 * Covers two managers. SignTipStuManager is fed by a broadcast sent the way the platform sends it,
 * and SignTipTeaManager's clock text is read right after enterClassRoom. The first test sends a
 * payload nested twice inside JSON strings. It then checks the dialog, its countdown digits and
 * the enter_class_detail message posted on confirm. The second test sets the formal class type to
 * offline, then resets it and the manager in finally.
 */
package com.xh.signtip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.sign_module_new.R;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhprovider.XHProviderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Sign tips: the platform pushes "sign started" for a classroom the student is not in; the tip
 * dialog names the classroom and counts down, and confirming asks the home page to enter it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignTipJobTest {

    /** The screen the student is on when the push arrives. */
    public static class HostActivity extends BaseActivity<Object, XhBasePresenter<Object>> {
        /**
         * Minimal screen with a built-in list-item layout, an empty initView and a plain
         * presenter, so a dialog has a resumed activity to appear over.
         */
        @Override
        public int getLayoutResId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public XhBasePresenter<Object> initPresenter() {
            return new XhBasePresenter<>();
        }

        @Override
        protected void netWorkChange(boolean connected, int netWorkStatus) {
        }
    }

    @Test
    public void platformSignTipShowsCountsDownAndEntersTheClassroom() throws Exception {
        // as StudentApplication.onCreate does
        XHProviderManager.getInstance().init(RuntimeEnvironment.getApplication(), "com.fen.afmstu");
        SignTipStuManager.getInstance().init();
        // Set up before the broadcast, so a resumed screen exists when the tip arrives.
        Robolectric.buildActivity(HostActivity.class).setup();
        List<String> entered = new ArrayList<>();
        // Records the classroom id of each enter_class_detail message, casting its body to
        // ClassRoomDetail.
        ContextMessage.addMessageListener((tag, body) -> {
            if ("enter_class_detail".equals(tag)) {
                entered.add(((ClassRoomDetail) body).getClassroomId());
            }
        });

        // classroomName is the dialog title checked below, and classroomId is the id confirm must
        // pass on.
        JsonObject tip = new JsonObject();
        tip.addProperty("type", 1);
        tip.addProperty("classroomId", "room-7");
        tip.addProperty("classroomName", "三年二班");
        tip.addProperty("notifyType", 2);
        JsonObject inner = new JsonObject();
        // The tip is wrapped twice, each layer a string under payload, so the receiver has to
        // parse two levels of JSON to reach it.
        inner.addProperty("payload", tip.toString());
        JsonObject message = new JsonObject();
        message.addProperty("payload", inner.toString());
        // The action and the extra key are the same string, the package name plus ACTION_SUFFIX.
        String action = "com.fen.afmstu" + XHProviderManager.ACTION_SUFFIX;
        // the platform's sender holds the push permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.fen.afmstu" + XHProviderManager.PERMISSION_SUFFIX);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(action, message.toString()));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("三年二班", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("立即签到进入", ((TextView) dialog.findViewById(R.id.tv_confirm)).getText().toString());
        // After 1.2 s of real time and 100 ms of looper time, the two digit views should read 09
        // or 08; both are accepted because real time and looper time drift apart.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String shown = ((TextView) dialog.findViewById(R.id.tv_time_ten)).getText() + ""
                + ((TextView) dialog.findViewById(R.id.tv_time_zero)).getText();
        assertTrue(shown, shown.equals("09") || shown.equals("08"));

        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry, room-7, and the dialog has closed after confirm.
        assertEquals("[room-7]", entered.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anOfflineClassShowsTheTimeFromTheRemainingTimeWhateverFlagTheCallerPassed() {
        ClassRoomConfig.getInstance().setIsFormalClass(true);
        ClassRoomConfig.getInstance().setFormalClassType(1); // an offline class
        try {
            // the caller says "no set time"; 600 s remain, 2 min of the class have passed, 15 min
            // in this classroom
            SignTipTeaManager.getInstance().enterClassRoom("room-7", true, 1, false, 600, 0, 0,
                    2_700_000, 120_000, 900_000, 0, -1);
            // Read right after enterClassRoom with no looper idle in between, so this is the time
            // set on entry.
            assertEquals("00:02:00", SignTipTeaManager.getInstance().getNowTime());
        } finally {
            // Runs even when the assertion fails, so later tests do not start inside this
            // classroom or with an offline class type.
            SignTipTeaManager.getInstance().exitClassRoom();
            ClassRoomConfig.getInstance().setFormalClassType(0);
        }
    }
}
