package tools.classroom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Test helper for the in-class tools: a screen the student is on, the stand-in school server, and
 * a teacher's socket message handed to the app as the classroom connection hands it (cached, then
 * the socket message service dispatches it to the handler of its create tag).
 */
public final class TeacherSocket {

    /** The screen the student is on when the teacher starts a tool. */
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

    private TeacherSocket() {
    }

    public static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        return server;
    }

    /**
     * Delivers the teacher's message {type, createTag, data} (cmd 3) through the socket message
     * service.
     */
    public static void deliver(int type, String createTag, String data) {
        JsonObject smsg = new JsonObject();
        smsg.addProperty("type", type);
        smsg.addProperty("createTag", createTag);
        smsg.addProperty("data", data);
        JsonObject message = new JsonObject();
        message.addProperty("cmd", 3);
        message.add("smsg", smsg);
        StartServiceHelper.getInstance().doHandleStudentSocketMsgService(message.toString());
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if ("dohandel_all_msg_intentservice_action".equals(intent.getAction())) {
                Robolectric.buildIntentService(HandleSocketMsgService.class, intent).create().handleIntent();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
