/*
 * Opens the response message dialog from a minimal BaseActivity host and walks through it: the
 * pager's tabs, the phrase list, the send button's enabled state and the request a send makes.
 * setUp starts a StandInServer, points XHMicroServer at it through the override preferences, and
 * fills ClassRoomConfig with the teacher id and class name. The test then reads the server's
 * recorded requests.
 */
package com.xh.business_module.response;

import static tools.classroom.TeacherSocket.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.moduleconfig.response.ResponseMessageModuleManager;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import standin.server.StandInServer;

/**
 * Response messages: the dialog offers the school's message templates by tab, a tapped phrase is
 * added after the class prefix, and the message goes to the school server for the student.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResponseMessageTest {
    private StandInServer server;

    /** The page the dialog is opened from (a cloud bean page in the app). */
    public static class HostActivity extends BaseActivity<Object, XhBasePresenter<Object>> {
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

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Commit writes the override before the dialog makes its first request.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // Teacher id 12 reappears in the send path asserted at the end, next to student id 34.
        ClassRoomConfig.getInstance().setUserId(12);
        ClassRoomConfig.getInstance().setClassroomName("三年二班");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void templatePhraseIsSentToTheStudent() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // 34 is the student the message goes to and also the student id in the send path.
        ResponseMessageModuleManager.getInstance().showResponseMessageDialog(host, MessageType.SINGLE_TEXT, 34, "王小明",
                ResponseMessageModuleManager.TYPE_CLOUD_BEAN);
        // The dialog appears only after the templates load, so it is polled for.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        EditText content = dialog.findViewById(R.id.et_content);
        // The prefix is captured before any tap, so the later assert can check that the phrase is
        // appended to it.
        String prefix = content.getText().toString();
        // The send button stays disabled while the field holds only the prefix.
        assertFalse(dialog.findViewById(R.id.tv_send).isEnabled());

        // A RecyclerView creates its item views only during layout, so the pager and the list are
        // laid out by hand before the first phrase is clicked.
        pager.measure(0, 0);
        pager.layout(0, 0, 1200, 800);
        RecyclerView phrases = pager.getChildAt(0).findViewById(R.id.rv_response_message);
        phrases.measure(0, 0);
        phrases.layout(0, 0, 1200, 800);
        phrases.getChildAt(0).performClick();
        assertEquals(prefix + "今天表现很棒！", content.getText().toString());
        assertTrue(dialog.findViewById(R.id.tv_send).isEnabled());

        dialog.findViewById(R.id.tv_send).performClick();
        String path = "/api/v4/msg/teacher/12/student/34/send";
        // The send goes out over HTTP, so the request is polled for before being counted.
        waitUntil(() -> !server.requests(path).isEmpty());
        List<StandInServer.Request> sent = server.requests(path);
        assertEquals(1, sent.size());
        // The body must carry the tapped phrase and ":0"; passing the body as the message puts it
        // in the failure output.
        assertTrue(sent.get(0).body, sent.get(0).body.contains("今天表现很棒！") && sent.get(0).body.contains(":0"));
        // The config details are fetched exactly once for the whole dialog.
        assertEquals(1, server.requests("/api/v1/config_property/details").size());
    }
}
