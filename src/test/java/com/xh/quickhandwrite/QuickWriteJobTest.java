package com.xh.quickhandwrite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.quickhandwrite.stu.manger.QuickWriteStuManger;
import com.xh.quickwrite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import tools.classroom.TeacherSocket;

/**
 * Quick writing: while the student is on a synchronized screen the teacher opens it (607, status
 * 0) and the writing board shows over the screen; the teacher's close (status 1) takes it away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuickWriteJobTest {

    @After
    public void tearDown() {
        QuickWriteStuManger.getInstance().clearAll();
    }

    @Test
    public void teacherOpensAndClosesTheQuickWritingBoard() throws Exception {
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // the desk top names its synchronized screens, then QuickWriteModuleManager inits the student side
        SynRecoverHelper.setSyncActivityNames("HostActivity");
        QuickWriteStuManger.getInstance().init();

        TeacherSocket.deliver(607, "wangwz_tag", "{\"quickStatus\":0,\"quickWriteId\":\"qw-1\",\"parentQuickWriteId\":\"qw-1\","
                + "\"taskId\":\"task-qw\",\"startTime\":0,\"currentTime\":0,\"teaWidth\":1280,\"teaHeight\":800}");
        assertNotNull("quick writing board shown", host.findViewById(R.id.img_hide));

        TeacherSocket.deliver(607, "wangwz_tag", "{\"quickStatus\":1,\"quickWriteId\":\"qw-1\"}");
        assertNull(host.findViewById(R.id.img_hide));
    }
}
