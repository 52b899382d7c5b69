/*
 * Reads the recorded start reply from the data folder, hands it to StudentStartPageService as the
 * "startJson" extra, and checks that the IM account, the token and the video limit end up in the
 * static holders SynAudioUserInfo and StudentClassRoomConfig. onHandleIntent is called directly on
 * the created service, so parsing runs on the test thread and the results can be read right after
 * it returns.
 */
package com.xh.intentservicehelper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.livechat.bean.SynAudioUserInfo;
import com.xh.common.base.XHApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start reply (/api/v4/app/stu/start, the stand-in's start.json) handed to the start page
 * service: the IM account and token and the micro-lesson lock period are kept for the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
public class StudentStartPageServiceTest {

    @Test
    public void startReplyIsKept() throws Exception {
        // The relative path resolves against the working directory of the test run, so the run
        // must start where the stubs folder is reachable.
        String startJson = new String(Files.readAllBytes(Paths.get("stubs/standin/data/start.json")), StandardCharsets.UTF_8);
        StudentStartPageService service = Robolectric.buildService(StudentStartPageService.class).create().get();

        service.onHandleIntent(new Intent().putExtra("startJson", startJson));

        assertEquals("stu1001", SynAudioUserInfo.getUserAccount());
        assertEquals("standin-token", SynAudioUserInfo.getUserToken());
        // The expected limit is compared as a long in milliseconds, exactly as the reply's value
        // is stored on the config singleton.
        assertEquals(604800000L, StudentClassRoomConfig.getInstance().videoLimitTime);
    }
}
