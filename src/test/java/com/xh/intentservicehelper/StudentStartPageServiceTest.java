package com.xh.intentservicehelper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbhelper.TableVersionDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.livechat.bean.SynAudioUserInfo;
import com.xh.common.base.XHApplication;
import com.xh.common.util.CacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start reply (/api/v4/app/stu/start, the stand-in's start.json) handed to the start page
 * service: the IM account and token and the micro-lesson lock period are kept for the session. The
 * teacher's start page service keeps the new table version only once its user data is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
public class StudentStartPageServiceTest {

    @Test
    public void startReplyIsKept() throws Exception {
        String startJson = new String(Files.readAllBytes(Paths.get("stubs/standin/data/start.json")), StandardCharsets.UTF_8);
        StudentStartPageService service = Robolectric.buildService(StudentStartPageService.class).create().get();

        service.onHandleIntent(new Intent().putExtra("startJson", startJson));

        assertEquals("stu1001", SynAudioUserInfo.getUserAccount());
        assertEquals("standin-token", SynAudioUserInfo.getUserToken());
        assertEquals(604800000L, StudentClassRoomConfig.getInstance().videoLimitTime);
    }

    @Test
    public void teacherStartKeepsTheOldVersionWhenItsStudentsAreNotStored() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "teacher_start_test.db");
        // a first start (version 0) whose student list names a student once per class: the students are not stored
        String startJson = "{\"code\":200,\"data\":{\"timeStamp\":1700000000000,\"stuList\":["
                + "{\"userId\":1001,\"userName\":\"小明\"},{\"userId\":1001,\"userName\":\"小明\"}]}}";
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, startJson);
        TeacherStartPageService service = Robolectric.buildService(TeacherStartPageService.class).create().get();

        service.onHandleIntent(new Intent().putExtra("key", key).putExtra("tabversion", 0L).putExtra("className", "tea_relation"));

        // the next start asks for the whole list again instead of only what changed since
        assertEquals(0L, TableVersionDaoHelper.getInstance().getTableVersion("tea_relation").getDataVersion());
    }
}
