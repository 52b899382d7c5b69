package com.xh.calendar_secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.common.util.ContextMessage;
import com.xh.quickanswerstu.QuickAnswerManager;
import com.xh.quickanswerstu.R;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
import com.xh.stumoduleconfig.calendarservice.IOpenSchemeHelper;
import com.xh.stumoduleconfig.calendarservice.SecondCalendarServiceModuleManager;
import com.xh.stusynplayer.stu.bean.MarkpointStuRes;
import com.xh.stusynplayer.stu.manager.StuSynPlayerManager;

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

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The interaction launch of a self-study class (二级行事历): while the student's micro lesson plays,
 * reaching a mark point that carries a quick answer opens that quick answer for the student, its
 * content fetched from the school server; a mark point not yet reached opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InteractionLaunchTest {
    private StandInServer server;
    private final List<String> opened = new ArrayList<>();
    private final IOpenSchemeHelper.IOpenSchemeListener openSchemeListener = new IOpenSchemeHelper.IOpenSchemeListener() {
        @Override
        public void openScheme(TaskDetail taskDetail) {
            opened.add(taskDetail.getTaskId());
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "interaction_test.db");
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setStudentId(1001);
        config.setNickName("小明");
        config.setClassRoomId("room-7");
        config.setCurrentClassRoomDeskTopId("desk-3");
        config.setIsFormalClass(true);
        config.setFormalClassType(StudentClassRoomConfig.FormalClassType.SELF_STUDY_CLASS);
        List<ClassDetailSimpleDeskTopResponseBean> desks = new Gson().fromJson(
                "[{\"desktopId\":\"desk-3\",\"className\":\"三年二班\"}]",
                new TypeToken<List<ClassDetailSimpleDeskTopResponseBean>>() { }.getType());
        StuRelationManager.stuRelationConvert(desks);
        // the desk top's tasks; the calendar (one-lesson-calendar.json) starts with the micro lesson
        TaskDetail video = new TaskDetail();
        video.setTaskId("t-video");
        video.setTaskType(10L);
        video.setMemo("第一课 微课");
        video.setInteractionLength(5);
        video.setPauseLength(2);
        TaskDetailDaoHelper.getInstance().insert(video);
        TaskDetail pdf = new TaskDetail();
        pdf.setTaskId("t-pdf");
        pdf.setTaskType(2L);
        pdf.setMemo("第一课 讲义");
        TaskDetailDaoHelper.getInstance().insert(pdf);
    }

    @After
    public void tearDown() {
        SecondCalendarServiceModuleManager.getInstance().exitSyn();
        CalendarServiceModuleManager.getInstance().removeOpenSchemeListener(openSchemeListener);
        CalendarServiceModuleManager.getInstance().clearAll();
        QuickAnswerManager.getInstance().clearAll();
        StudentClassRoomConfig.getInstance().setIsFormalClass(false);
        server.stop();
    }

    @Test
    public void markPointReachedOpensItsQuickAnswer() throws Exception {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // the desk top's quick answer (shown on synchronized screens: the host stands for the player)
        QuickAnswerManager.getInstance().init(host, new Class[0], new Class[]{TeacherSocket.HostActivity.class});
        // the desk top's calendar: the class starts and, the tasks being there, opens the micro lesson
        CalendarServiceModuleManager.getInstance().addOpenSchemeListener(openSchemeListener);
        CalendarServiceModuleManager.getInstance().init();
        UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.UP_CLASS);
        CalendarServiceModuleManager.getInstance().setTaskFinishStates();
        TeacherSocket.waitUntil(() -> !opened.isEmpty());
        assertEquals("[t-video]", opened.toString());
        // the micro lesson's player enters the sync scene (StuSyncSceneStatusHelper), starts with its
        // mark points (event type 0: a quick answer at 3 s) and reports that it is on line
        SecondCalendarServiceModuleManager.getInstance().initSyn();
        List<MarkpointStuRes> markPoints = new Gson().fromJson(
                "[{\"cwpMarkpointId\":\"mp-1\",\"eventId\":\"qa-9\",\"eventType\":0,\"offset\":3000,\"name\":\"快答\"}]",
                new TypeToken<List<MarkpointStuRes>>() { }.getType());
        StuSynPlayerManager.getInstance().doStartPlay("t-video", markPoints);
        ContextMessage.sendMsg("action_socket_student_syn_feedback_to_teacher", null);
        StuSynPlayerManager.getInstance().onProgressChanged("t-video", 1000, true);
        TeacherSocket.runStartedServices();
        assertNull("no interaction before its mark point", host.findViewById(R.id.et_input));

        StuSynPlayerManager.getInstance().onProgressChanged("t-video", 3050, true);
        String path = "/api/v4/quickAnswer/classrooms/room-7/detail/qa-9";
        TeacherSocket.waitUntil(() -> host.findViewById(R.id.et_input) != null);
        assertEquals(1, server.requests(path).size());
        assertNotNull("quick answer opened at its mark point", host.findViewById(R.id.et_input));
    }
}
