package com.xh.newclassrecord.stu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.RecordDetailDataBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.base.XHApplication;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;
import com.xh.newclassrecord.stu.presenter.impl.TotalStuClassRecordPresenter;
import com.xh.newclassrecord.stu.ui.ITotalStuClassRecordView;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The student's class record (task 15): the record list of the task comes from the school server
 * for this student, classroom and desk top; a detail kept in the database keeps its downloaded
 * strokes until the server names other strokes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TotalStuClassRecordPresenterTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordListOfTheTaskIsShown() throws Exception {
        List<String> shown = new ArrayList<>();
        TotalStuClassRecordPresenter presenter = new TotalStuClassRecordPresenter();
        presenter.attach(new ITotalStuClassRecordView() {
            @Override
            public void addOnePageClassRecordList(boolean isFirstPage, int count, List<StuTotalRecordListResBean.ClassRecordDataBean> list) {
                StringBuilder s = new StringBuilder(isFirstPage + " " + count);
                for (StuTotalRecordListResBean.ClassRecordDataBean bean : list) {
                    s.append(' ').append(bean.getEventId()).append(bean.isGrade() ? ":" + bean.getScore() : ":-");
                }
                shown.add(s.toString());
            }

            @Override
            public void queryOnePageClassRecordListFail(boolean isFirstPage) {
                shown.add("fail " + isFirstPage);
            }
        });
        presenter.initIntent(new Intent().putExtra("taskId", "task-15"));
        presenter.queryFirstPageClassRecordList();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals("[true 3 ev-1:8 ev-2:- ev-3:-]", shown.toString());
        assertEquals(1, server.requests("/api/v5/students/1001/classroom/room-7/desktops/desk-3/tasks/task-15/stu_list").size());
    }

    @Test
    public void storedDetailKeepsItsStrokesUntilTheServerNamesOthers() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "test_v4.db");
        RecordDetailDataBeanDbHelper helper = RecordDetailDataBeanDbHelper.getInstance();
        helper.insertRecordDetailDataBean(detail("http://files/r1.txt", 0));
        RecordDetailDataBean stored = helper.querySingleRecordDetailDataBean("ev-1", 1001);
        stored.setLocalRevisionPath("/sdcard/r1.txt");
        helper.updateRecordDetailDataBean(stored);

        helper.insertRecordDetailDataBean(detail("http://files/r1.txt", 9));
        stored = helper.querySingleRecordDetailDataBean("ev-1", 1001);
        assertEquals("/sdcard/r1.txt 9", stored.getLocalRevisionPath() + " " + stored.getScore());

        helper.insertRecordDetailDataBean(detail("http://files/r2.txt", 9));
        stored = helper.querySingleRecordDetailDataBean("ev-1", 1001);
        assertEquals("http://files/r2.txt ", stored.getRevisionUrl() + " " + stored.getLocalRevisionPath());
    }

    private static RecordDetailDataBean detail(String revisionUrl, int score) {
        RecordDetailDataBean bean = new RecordDetailDataBean();
        bean.setEventId("ev-1");
        bean.setStuId(1001);
        bean.setEventType(1);
        bean.setRevisionUrl(revisionUrl);
        bean.setScore(score);
        return bean;
    }
}
