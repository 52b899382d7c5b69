package com.xh.synchronous.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.recoversync.RecoverSyncIntentService;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.base.BaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.common.util.CacheHelper;
import com.xh.synchronous.ui.impl.stu.SynStuImageFragment;
import com.xh.synchronous.weiget.SynImagePagerViewGroup;
import com.xh.sync_module.R;
import com.xh.tea.intentservice.StoreStokesIntentService;
import com.xh.moduleconfig.studentlist.StudentListModuleManager;
import com.xh.moduleconfig.synchronous.SynchronousModuleManager;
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

import java.io.File;
import java.time.Duration;

import standin.server.StandInServer;

/**
 * The teacher starts a synchronous class: the socket message (type 102) goes through the real
 * handler chain, the desktop's call opens the sync screen through SynEnterManager and
 * RecoverSyncIntentService, and the screen shows the student's answer pages from the school server,
 * turns to the page the teacher shows and draws the teacher's strokes on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SynStuActivityTest {
    private StandInServer server;

    /** The desktop's part (StudentDeskTopActivity: module init, onMsgEvent -> jumpToSynStuActivity). */
    public static class DeskTop extends BaseActivity {
        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        protected void initView() {
            StudentListModuleManager.getInstance().stuInit();
            SynchronousModuleManager.getInstance().stuInit();
        }

        @Override
        public XhBasePresenter initPresenter() {
            return new XhBasePresenter();
        }

        @Override
        protected void netWorkChange(boolean connected, int state) {
        }

        @Override
        public void onMsgEvent(String tag, Object data) {
            if ("action_code_teacher_start_syn_activity".equals(tag)) {
                SynchronousModuleManager.getInstance().student2SynActivity((SynchronousBean) data);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // the classroom the student entered (the desktop sets these)
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setStudentId(1001);
        config.setTeacherId(2001);
        config.setClassRoomId("c1");
        config.setCurrentClassRoomDeskTopId("d1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** A classroom message as the socket helper hands it to the message service. */
    private static void receive(int type, String tag, String data) {
        String text = "{\"cmd\":3,\"smsg\":{\"type\":" + type + ",\"createTag\":\"" + tag + "\",\"data\":"
                + com.google.gson.JsonParser.parseString("\"" + data.replace("\"", "\\\"") + "\"") + "}}";
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, text);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandleSocketMsgService.class)
                .putExtra("key", key).putExtra("isStudent", true);
        Robolectric.buildIntentService(HandleSocketMsgService.class, intent).create().handleIntent();
    }

    @Test
    public void teacherStartsSyncAndTheStudentSeesTheAnswerPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeskTop desk = Robolectric.buildActivity(DeskTop.class).setup().get();

        receive(102, "wangwz_tag", "{\"synType\":8,\"taskId\":\"simple-t1\",\"desktopId\":\"d1\",\"classroomId\":\"c1\","
                + "\"stuId\":1001,\"stuName\":\"小明\",\"userId\":2001,\"roomId\":\"r1\",\"teaAreaWidth\":1600,\"teaAreaHeight\":900,\"teaScaleSize\":1.0}");
        idle(100);
        Intent toService = shadowOf(app).getNextStartedService();
        assertNotNull(toService);
        assertEquals(RecoverSyncIntentService.RECOVER_SYNC_ACTION, toService.getAction());
        Robolectric.buildIntentService(RecoverSyncIntentService.class, toService).create().handleIntent();
        idle(100);

        Intent open = shadowOf(desk).getNextStartedActivity();
        assertEquals(SynStuActivity.class.getName(), open.getComponent().getClassName());
        SynStuActivity sync = Robolectric.buildActivity(SynStuActivity.class, open).setup().get();
        idle(1500);
        // the student's answer (two pages) from the school server
        assertEquals(1, server.requests("/api/v3/teachers/2001/classrooms/c1/desktops/d1/question/tasks/simple-t1/answers/detail/students/1001").size());
        SynStuImageFragment page = (SynStuImageFragment) sync.getSupportFragmentManager().findFragmentById(R.id.fl_synchronous_activity);
        ViewPager pager = page.getView().findViewById(R.id.vp_synchronous_simple_correct_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // the teacher turns to the second page, then writes on it
        receive(289, "simple_tea", "{\"taskId\":\"simple-t1\",\"i\":1}");
        idle(200);
        assertEquals(1, pager.getCurrentItem());
        receive(113, "wangwz_tag", "{\"taskId\":\"simple-t1\",\"mMas\":[{\"e\":0,\"x\":20,\"y\":20,\"c\":-65536,\"s\":3},"
                + "{\"e\":2,\"x\":60,\"y\":40,\"c\":-65536,\"s\":3},{\"e\":1,\"x\":100,\"y\":60,\"c\":-65536,\"s\":3}]}");
        idle(100);
        Intent strokes;
        while ((strokes = shadowOf(app).getNextStartedService()) != null
                && !StoreStokesIntentService.class.getName().equals(strokes.getComponent().getClassName())) {
        }
        Robolectric.buildIntentService(StoreStokesIntentService.class, strokes).create().handleIntent();
        idle(200);
        SynImagePagerViewGroup second = (SynImagePagerViewGroup) pager.getChildAt(1);
        assertFalse(second.getHandWritingView().getStrokes().isEmpty());
    }
}
