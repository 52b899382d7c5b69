/*
 * Checks the pre-download pass. setUp starts the test server through TeacherSocket and sets the
 * classroom id; the test calls checkPreDownload and waits until the resource row exists and its
 * file is on disk. It then checks the stored path and the file contents, and that needDownload
 * becomes false for that resource while a resource that was never fetched still needs downloading.
 * tearDown clears queued download tasks before stopping the server, so no work carries into the
 * next test.
 */
package com.xh.business_module.autodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tools.classroom.TeacherSocket.waitUntil;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Automatic resource download: when the desk top opens, the classroom's prepared tasks are fetched
 * and the resource of each downloadable one is fetched into the download folder ahead of use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoDownloadTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
    }

    @After
    public void tearDown() {
        AutoDownloadManager.getInstance().clearDownloadTask();
        server.stop();
    }

    @Test
    public void preparedResourceIsFetchedAhead() throws Exception {
        AutoDownloadManager.getInstance().checkPreDownload(); // as the desk top does

        // The download runs in the background, so the row and the file are polled for instead of
        // being read at once.
        waitUntil(() -> {
            ResourceInfo info = ResourceInfoDaoHelper.getInstance().getResourceById("res-31");
            return info != null && new File(info.getDownloadFilePath()).exists();
        });
        ResourceInfo info = ResourceInfoDaoHelper.getInstance().getResourceById("res-31");
        assertEquals(FilePathUtil.getDownLoadPath() + "lesson-31.pdf", info.getDownloadFilePath());
        assertEquals("resource from the school server\n",
                new String(Files.readAllBytes(new File(info.getDownloadFilePath()).toPath()), StandardCharsets.UTF_8));
        // A task that has only its source id set is enough for needDownload; for res-31 the file
        // is already there, so the answer is false.
        assertFalse(ResourceDownloader.needDownload(taskOf("res-31")));
        // the practice task (type 2) has nothing to fetch
        assertEquals(1, server.requests("/api/v1/resource/single").size());
        assertTrue(ResourceDownloader.needDownload(taskOf("res-32")));
    }

    private static TaskDetail taskOf(String sourceId) {
        TaskDetail task = new TaskDetail();
        task.setSourceId(sourceId);
        return task;
    }
}
