/*
 * Drives the student side through entering a school-box class and through the teacher switching a
 * class in and out of school mode. TeacherSocket delivers the teacher's messages, and a
 * StandInServer records HTTP requests and classroom relay logins. Every desk built by open is kept
 * in desks, so tearDown can destroy any still alive; it then resets the home presenter, the
 * school-mode flags in SchoolModeConfig, StudentClassRoomConfig and ClassRoomConfig, the box
 * address and the socket before the server stops. Waits poll with waitUntil, often with a timeout,
 * because switches and restarts finish later than the calls that start them.
 */
package com.xh.business_module.schoolmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.waitUntil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.business_module.schoolmode.dialog.LanProgressDialog;
import com.xh.business_module.schoolmode.stu.schoolmodel.StuHomePresenterProxy;
import com.xh.common.constants.CommonConstant;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.ClassroomRelay;
import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * School mode: a class held on the school box (classroomWhere 2, C1005 of the stand-in data) is
 * entered from the home page through the box: the box is asked for the class and for its business
 * and file services (the box address comes from the settings, here the stand-in's box on
 * 127.0.0.1), then the classroom intent opens the desktop in school mode, whose classroom socket
 * goes through the box. The teacher's steps (wangwz_tag 302-306) take a class in and out of
 * school mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SchoolModeEnterTest {
    private StandInServer server;
    /**
     * Kept in a field so tearDown can call clearAll on the presenter the test used.
     */
    private StuHomePresenterProxy home;
    /**
     * One test can build several desks, before and after a restart, and all are tracked here.
     */
    private final List<ActivityController<StudentDeskTopActivity>> desks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TeacherSocket.forgetTaps();
        server = TeacherSocket.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "school_mode.db");
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        // The user id is also set on XhBaseApplication, and the relay login is checked for userId
        // "1001".
        XhBaseApplication.sUserId = "1001";
        // A host page is running before any test starts; the intents the presenter sends are later
        // read from the application's shadow, not from this page.
        Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup();
    }

    @After
    public void tearDown() {
        for (ActivityController<StudentDeskTopActivity> desk : desks) {
            // Only desks not yet destroyed are taken down.
            if (!desk.get().isDestroyed()) {
                desk.pause().stop().destroy();
            }
        }
        if (home != null) {
            home.clearAll();
        }
        // All school-mode state, including an empty box address, is cleared, so the next test
        // starts outside school mode.
        SchoolModeConfig.closeSchoolMode(null);
        StudentClassRoomConfig.getInstance().setSchoolMode(false);
        StudentClassRoomConfig.getInstance().setSchoolModeBoxIpAddress("");
        ClassRoomConfig.getInstance().setSchoolMode(false);
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }

    private StudentDeskTopActivity open(Intent classroom) throws InterruptedException {
        ActivityController<StudentDeskTopActivity> desk = Robolectric.buildActivity(StudentDeskTopActivity.class, classroom).setup();
        desks.add(desk);
        // Waits up to 5 s for at least one relay login, so callers can safely read
        // online().get(0).
        waitUntil(() -> !server.relay().online().isEmpty(), 5000);
        return desk.get();
    }

    /** C1005 clicked on the home page: the box is checked, then the classroom intent is sent. */
    private Intent clickSchoolClass() throws InterruptedException {
        home = new StuHomePresenterProxy();
        ClassRoomDetail clicked = new ClassRoomDetail();
        clicked.setClassroomId("C1005");
        home.checkOutClassRoomStatus(clicked);
        // peek leaves the intent in place for the wait's test; get then removes it, so a later
        // read sees the next intent.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the step dialog on the screen, or null when none shows. */
    private static String stepShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null both when no dialog was shown and when the latest one was dismissed, so
        // assertNull means the steps closed.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        StringBuilder texts = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /**
     * Walks depth first, appending each TextView's text and a space; other leaf views add nothing.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The classroom intent the desktop's restart sends (1.5 s after a switch). */
    private static Intent restart(StudentDeskTopActivity desk) throws InterruptedException {
        // The 15 s bound leaves ample room over the 1.5 s delay before the restart intent.
        waitUntil(() -> shadowOf(desk).peekNextStartedActivity() != null, 15000);
        return shadowOf(desk).getNextStartedActivity();
    }

    @Test
    public void aSchoolClassIsEnteredThroughTheBox() throws Exception {
        StudentClassRoomConfig.getInstance().setBoxIpAddress(""); // no classroom relay but the box's
        Intent classroom = clickSchoolClass();

        List<StandInServer.Request> boxChecks = server.requests("/api/v1/server/list");
        // The first server list request asks for box class 301.
        assertEquals("301", boxChecks.get(0).query.get("serverClassId")); // the class
        // More than two requests means the class check was followed by the business and file
        // service requests.
        assertTrue(boxChecks.size() > 2); // then the box's business and file services
        assertEquals(301, CommonConstant.CLASS_ID);
        assertEquals("stumain.classroom.detail", classroom.getAction());
        Bundle bundle = classroom.getBundleExtra("bundle");
        assertEquals("C1005", bundle.getString("classRoomId"));
        assertTrue(bundle.getBoolean("isSchoolModel"));
        assertEquals(301, bundle.getInt("serverClassId"));

        open(classroom);
        assertTrue(StudentClassRoomConfig.getInstance().isSchoolMode());
        // The box URL the desk used must be stored as the school-mode box address.
        assertEquals(server.getBoxUrl(), StudentClassRoomConfig.getInstance().getSchoolModeBoxIpAddress());
        ClassroomRelay.Login login = server.relay().online().get(0);
        assertEquals("C1005", login.classroomId);
        assertEquals("1001", login.userId);
    }

    @Test
    public void theTeacherTakesAClassInSchool() throws Exception {
        // Points the service key SB201005 at the server's socket URL.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("SB201005", server.getWsUrl()).commit();
        // Outside school mode the desk connects through this box address, which leads to the
        // relay.
        StudentClassRoomConfig.getInstance().setBoxIpAddress(server.getWsUrl());
        Bundle bundle = new Bundle();
        bundle.putString("classRoomId", "C1001");
        bundle.putString("classroomName", "三年级数学");
        // The intent is built by hand with the app's package so that it resolves inside the app.
        StudentDeskTopActivity desk = open(new Intent("stumain.classroom.detail")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("bundle", bundle));
        assertFalse(StudentClassRoomConfig.getInstance().isSchoolMode());

        // a switch the teacher's side reports failed closes the steps
        TeacherSocket.deliver(302, "wangwz_tag", "");
        // 302 opens the step dialog, whose texts include the first step.
        assertTrue(stepShown().contains("开始整理数据"));
        TeacherSocket.deliver(305, "wangwz_tag", "");
        waitUntil(() -> ShadowToast.showedToast("切换校内模式失败!"));
        // After the failure message no dialog is left showing.
        assertNull(stepShown());

        TeacherSocket.deliver(302, "wangwz_tag", "");
        // The second attempt sends 303 with box class 301 after 302.
        TeacherSocket.deliver(303, "wangwz_tag", "301"); // the box class to go to
        waitUntil(() -> ShadowToast.showedToast("切换成功，正在重启讲次!"), 10000);
        // The sync request carries the classroom the switch started from, C1001.
        assertEquals("C1001", server.requests("/api/v1/sync/syncSchedule").get(0).query.get("classroomId"));
        Intent reloaded = restart(desk);
        assertTrue(reloaded.getBundleExtra("bundle").getBoolean("isSchoolModel"));
        // The restart intent takes school mode and box class 301 from the 303 message.
        assertEquals(301, reloaded.getBundleExtra("bundle").getInt("serverClassId"));

        // The old socket must log out of the relay before the new desk connects, or
        // online().get(0) could read the old login.
        waitUntil(() -> server.relay().online().isEmpty(), 5000); // the old socket closes
        StudentClassRoomConfig.getInstance().setBoxIpAddress(""); // only the box leads to the relay now
        open(reloaded);
        assertEquals(server.getBoxUrl(), StudentClassRoomConfig.getInstance().getSchoolModeBoxIpAddress());
        // The restarted desk logs in through the box with the same classroom id.
        assertEquals("C1001", server.relay().online().get(0).classroomId);
    }

    @Test
    public void theTeacherTakesASchoolClassOut() throws Exception {
        StudentDeskTopActivity desk = open(clickSchoolClass());

        TeacherSocket.deliver(306, "wangwz_tag", "");
        waitUntil(() -> ShadowToast.showedToast("切换成功，正在重启讲次!"), 10000);
        // A LanProgressDialog must have been shown at some point, even though the steps close once
        // the restart comes.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof LanProgressDialog));
        // The sync request names the school class being taken out, C1005.
        assertEquals("C1005", server.requests("/api/v1/sync/syncSchedule").get(0).query.get("classroomId"));
        Intent reloaded = restart(desk);
        assertNull(stepShown()); // the steps close with the restart
        // After taking the class out, the restart intent no longer asks for school mode.
        assertFalse(reloaded.getBundleExtra("bundle").getBoolean("isSchoolModel"));
        assertEquals("SA201003", CommonConstant.APP_SERVICE_ID); // the service keys are back
    }
}
