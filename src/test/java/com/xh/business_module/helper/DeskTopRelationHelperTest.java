/*
 * Feeds DeskTopRelationHelper two classroom details back to back and checks that the rows come
 * from the second detail alone. The first detail holds a 300-student class, and the second arrives
 * while that class is still being stored. Both runs share the student store and the main looper.
 * The test therefore checks the rows once they first match, then checks again after further
 * waiting, to see that they stay that way.
 */
package com.xh.business_module.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.waitUntil;

import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.XHApplication;
import com.xh.responsebean.ClassDetailResponseBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The classroom's desk rows: a classroom detail gives one "全部" row with every student once and,
 * in small-class mode, one row per class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeskTopRelationHelperTest {

    @Before
    public void setUp() {
        // Marks external storage as mounted and opens a database under this test's own name for
        // the student store the helper writes to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "desk_relation_test.db");
    }

    private static ClassDetailResponseBean detail(String classes) {
        // Wraps the class relations given into a response with code 200, desktop desk-all as the
        // whole-class desk and classroom mode 1.
        return new Gson().fromJson("{\"code\":200,\"data\":{\"allDesktopId\":\"desk-all\",\"classroomMode\":1,\"relations\":["
                + classes + "]}}", ClassDetailResponseBean.class);
    }

    /**
     * Turns the helper's rows into text such as 一班[11, 12]. A row with more than five students
     * prints as its count, so the big class would show as 大班300 students and a failure message
     * stays short.
     */
    private static String rows(List<ClassRoomShowBean> lists) {
        List<String> rows = new ArrayList<>();
        for (ClassRoomShowBean row : lists) {
            List<Long> ids = new ArrayList<>();
            if (row.getSubItems() != null) {
                for (ClassRoomStuListBean stu : row.getSubItems()) {
                    ids.add(stu.getStuUserId());
                }
            }
            rows.add(row.getTitle() + (ids.size() > 5 ? ids.size() + " students" : ids));
        }
        return rows.toString();
    }

    @Test
    public void aSecondDetailWhileTheFirstIsBuiltGivesOnlyItsRows() throws Exception {
        String oneClass = "{\"type\":1,\"desktopId\":\"desk-1\",\"labelId\":-1,\"labelName\":\"一班\",\"students\":["
                + "{\"userId\":11,\"userName\":\"甲\"},{\"userId\":12,\"userName\":\"乙\"}]}";
        String twoClass = "{\"type\":1,\"desktopId\":\"desk-2\",\"labelId\":-1,\"labelName\":\"二班\",\"students\":["
                + "{\"userId\":12,\"userName\":\"乙\"},{\"userId\":13,\"userName\":\"丙\"}]}";
        StringBuilder bigClass = new StringBuilder("{\"type\":1,\"desktopId\":\"desk-0\",\"labelId\":-1,\"labelName\":\"大班\",\"students\":[");
        // Ids 91000 to 91299 give the big class 300 students.
        for (int id = 91000; id < 91300; id++) {
            bigClass.append(id == 91000 ? "" : ",").append("{\"userId\":").append(id).append(",\"userName\":\"s").append(id).append("\"}");
        }
        bigClass.append("]}");
        DeskTopRelationHelper helper = DeskTopRelationHelper.getInstance();
        helper.doHandleRelation(detail(bigClass.toString()));
        // the second detail arrives while the first one's students are still being stored
        for (int i = 0; i < 500 && !StudentDaoHelper.getInstance().hasExit(91010); i++) {
            Thread.sleep(2);
        }
        // The wait above ends once student 91010 is stored or after about 1 s, whichever comes
        // first.
        helper.doHandleRelation(detail(oneClass + "," + twoClass));

        // Student 12 sits in both classes yet appears once in the 全部 row, and neither 大班 nor any
        // of its 300 students may remain.
        String expected = "[全部[11, 12, 13], 一班[11, 12], 二班[12, 13]]";
        waitUntil(() -> expected.equals(rows(helper.getLists())), 14000);
        // both tasks have had time to finish
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 50 ms on the main looper plus 20 ms of real time give the first
            // run's late work its chance to change the rows before the final check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(expected, rows(helper.getLists()));
    }
}
