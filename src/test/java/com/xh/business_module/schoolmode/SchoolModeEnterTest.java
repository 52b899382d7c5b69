package com.xh.business_module.schoolmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.business_module.schoolmode.stu.schoolmodel.StuHomePresenterProxy;
import com.xh.common.constants.CommonConstant;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;
import com.xh.ws.sockethelper.StudentWebSocketHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * School mode: a class held on the school box (classroomWhere 2, C1005 of the stand-in data) is
 * entered from the home page through the box: the box is asked for the class and for its business
 * and file services (the box address comes from the settings, here the stand-in server on
 * 127.0.0.1), then the classroom intent opens the desktop in school mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SchoolModeEnterTest {
    private StandInServer server;
    private StuHomePresenterProxy home;

    @After
    public void tearDown() {
        home.clearAll();
        SchoolModeConfig.closeSchoolMode(null);
        StudentClassRoomConfig.getInstance().setSchoolMode(false);
        StudentClassRoomConfig.getInstance().setSchoolModeBoxIpAddress("");
        ClassRoomConfig.getInstance().setSchoolMode(false);
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }

    @Test
    public void aSchoolClassIsEnteredThroughTheBox() throws Exception {
        server = TeacherSocket.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "school_mode.db");
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup();

        home = new StuHomePresenterProxy();
        ClassRoomDetail clicked = new ClassRoomDetail();
        clicked.setClassroomId("C1005");
        home.checkOutClassRoomStatus(clicked);
        TeacherSocket.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        List<StandInServer.Request> boxChecks = server.requests("/api/v1/server/list");
        assertEquals("301", boxChecks.get(0).query.get("serverClassId")); // the class
        assertTrue(boxChecks.size() > 2); // then the box's business and file services
        assertEquals(301, CommonConstant.CLASS_ID);
        Intent classroom = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("stumain.classroom.detail", classroom.getAction());
        Bundle bundle = classroom.getBundleExtra("bundle");
        assertEquals("C1005", bundle.getString("classRoomId"));
        assertTrue(bundle.getBoolean("isSchoolModel"));
        assertEquals(301, bundle.getInt("serverClassId"));

        ActivityController<StudentDeskTopActivity> desk = Robolectric.buildActivity(StudentDeskTopActivity.class, classroom).setup();
        assertTrue(StudentClassRoomConfig.getInstance().isSchoolMode());
        assertEquals(server.getBaseUrl().replaceAll("/$", ""), StudentClassRoomConfig.getInstance().getSchoolModeBoxIpAddress());
        assertTrue(StudentClassRoomConfig.getInstance().getSchoolModeBoxIpAddress().startsWith("http://127.0.0.1:"));
        desk.pause().stop().destroy();
    }
}
