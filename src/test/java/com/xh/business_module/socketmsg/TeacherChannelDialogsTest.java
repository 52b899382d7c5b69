package com.xh.business_module.socketmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.comm.bean.channel.AudioChannelBean;
import com.xh.comm.bean.channel.InviteCorrectChannelBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.stu.weiget.InviteCorrectsPapersDialog;
import com.xh.stu.weiget.RaiseHandTaskDialog;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.IBaseView;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Dialogs the teacher opens on a student's screen through the simple-teacher channel: the message
 * goes through the app's handler (MessageHelperFromSimpleTeacher, registered by BusinessApp) and
 * the dialog shows over the current screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TeacherChannelDialogsTest {

    public static class HostActivity extends BaseActivity<IBaseView, XhBasePresenter<IBaseView>> {
        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        public XhBasePresenter<IBaseView> initPresenter() {
            return null;
        }

        @Override
        protected void netWorkChange(boolean connected, int netWorkStatus) {
        }
    }

    private StandInServer server;
    private HostActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "teacher_channel_dialogs.db");
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setClassRoomId("cr-1");
        config.setCurrentClassRoomDeskTopId("dt-1");
        config.setStudentId(7);
        config.setTeacherId(3);
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void teacherSends(int type, Object bean) {
        SocketMessage message = new SocketMessage();
        message.setMessageType(type);
        message.setDataBean(bean);
        MessageHelperFromSimpleTeacher.getInstance().doHandleMsg(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void raiseHandVoteOpensAndTheStudentVotes() throws Exception {
        teacherSends(204, new AudioChannelBean("vote-1", 30, 12));

        RaiseHandTaskDialog dialog = (RaiseHandTaskDialog) activity.getSupportFragmentManager().findFragmentByTag("RaiseHandTaskDialog");
        assertTrue(dialog.getDialog().isShowing());
        View yes = dialog.getDialog().findViewById(R.id.btn_raise_hand_task_yes);
        // joining a running vote: the buttons open once the server tells this student has not voted
        await(yes::isEnabled);
        assertEquals("vote-1", server.requests("/api/v1/stu/classroom/taskDetail").get(0).query.get("taskId"));

        yes.performClick();
        await(() -> !server.requests("/api/v1/vote/vote").isEmpty());
        JsonObject vote = JsonParser.parseString(server.requests("/api/v1/vote/vote").get(0).body).getAsJsonObject();
        assertEquals("vote-1", vote.get("taskId").getAsString());
        assertEquals(1, vote.get("isVote").getAsInt());
        await(() -> !yes.isEnabled() && "+1".contentEquals(((TextView) dialog.getDialog().findViewById(R.id.btn_right_raise_hand_task)).getText()));
        assertFalse(yes.isEnabled());
    }

    @Test
    public void inviteToCorrectOpensOnlyForThisClassroomAndLeadsToTheCorrectionScreen() {
        teacherSends(223, new InviteCorrectChannelBean("cr-other", "dt-1", "task-9", true));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("InviteCorrectsPapersDialog"));

        teacherSends(223, new InviteCorrectChannelBean("cr-1", "dt-1", "task-9", true));
        InviteCorrectsPapersDialog dialog = (InviteCorrectsPapersDialog) activity.getSupportFragmentManager().findFragmentByTag("InviteCorrectsPapersDialog");
        assertTrue(dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(R.id.btn_corrects_papers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("StudentCorrectActivity"));
        assertEquals("task-9", next.getStringExtra("taskId"));
        assertEquals("cr-1", next.getStringExtra("classroomId"));
    }
}
