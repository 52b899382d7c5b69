/*
 * Tests ZhLog's file output, which lands in the folder named by the static
 * OperationFileHelper.logPath. Writes happen on LogRecordService.singleExecutor, so drain queues a
 * marker task behind them before any file is read. tearDown nulls logPath so later tests start
 * with no folder.
 */
package com.xh.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.xh.common.service.LogRecordService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Saved logs go to a file of their kind in the operation log folder the start page sets;
 * logNoToSave, and any log before the folder is known, only reach logcat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZhLogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        OperationFileHelper.logPath = null;
    }

    /**
     * Releases the latch from a task queued after the log calls and waits at most 5 s. The
     * assertTrue fails if the marker never runs.
     */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        LogRecordService.singleExecutor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void savedLogsLandInTheOperationLogFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Logged while logPath is still null, so it must not appear in operlog.txt later.
        ZhLog.operLogToSave("before the folder is known");
        File dir = new File(tmp.getRoot(), "oper_log");
        OperationFileHelper.logPath = dir.getAbsolutePath();

        ZhLog.operLogToSave("进入课堂");
        ZhLog.logws("ws connected");
        ZhLog.logNoToSave("only logcat");
        drain();

        String operlog = new String(Files.readAllBytes(new File(dir, "operlog.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(operlog.trim().endsWith("进入课堂"));
        assertFalse(operlog.contains("before the folder is known"));
        // Exactly one line, the entry logged after the folder was set.
        assertEquals(1, operlog.trim().split("\n").length);
        assertTrue(new File(dir, "ws.txt").isFile());
        String[] files = dir.list();
        // Only operlog.txt and ws.txt exist, so logNoToSave created no file.
        assertEquals(2, files.length);
    }
}
