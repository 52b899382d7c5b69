/*
 * Runs ResourceHelper.doHandDownLoadSuccess on archives written in the test with Commons Compress,
 * and checks the decode callbacks it makes and the files it leaves in the download folder.
 * prepareDownloads mounts external storage, opens a database and swaps the Rx io and main
 * schedulers for trampoline, so the whole decode runs on the calling thread and ends before the
 * asserts. The After hook resets both plugins. The last test instead opens ClassFeedBackActivity
 * against a StandInServer and measures its tag layout by hand.
 */
package com.xh.business_module.resourcehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.commbean.MsgInfo;
import com.xh.common.base.XHApplication;
import com.xh.feedback.ui.impl.ClassFeedBackActivity;
import com.xh.sign_module_new.R;
import com.xh.xhcore.common.http.XHMicroServer;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.server.StandInServer;

/**
 * A downloaded 7z resource is unpacked by ResourceHelper.doHandDownLoadSuccess through the
 * Z7Extractor stand-in (stubs/): the files of the archive land in the download folder. The
 * feedback page (ClassFeedBackActivity) lays its multiple-choice answers out in the TagFlowLayout
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
public class ResourceHelperExtractTest {

    @After
    public void resetSchedulers() {
        // Without these resets the trampoline handlers would remain for later test classes in the
        // same process.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Writes one entry whose name may hold a folder, such as img/notes.txt, with its text stored
     * as UTF-8; each entry is closed before the next is put.
     */
    private static void add(SevenZOutputFile out, String name, String text) throws Exception {
        SevenZArchiveEntry entry = new SevenZArchiveEntry();
        entry.setName(name);
        out.putArchiveEntry(entry);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeArchiveEntry();
    }

    private static void prepareDownloads() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "test_v4.db");
        // Trampoline runs work at once on the current thread, so all of the helper's callbacks
        // have fired when doHandDownLoadSuccess returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    /** Collects the decode outcome(s) in done and the progress lines in progress. */
    private static ICommDownLoadResourceListener collecting(List<MsgInfo> done, List<String> progress) {
        // Every other callback is ignored: downLoadSuccess must be told a decode is needed, and a
        // download error fails the test at once.
        return new ICommDownLoadResourceListener() {
            @Override public void getResourceSuccess() { }
            @Override public void showDownLoadDialog(int... args) { }
            @Override public void downLoadProgress(int p) { }
            @Override public void downLoadSuccess(boolean needDecode) { assertTrue(needDecode); }
            @Override public void downLoadHasError(int statusCode, String msg) { throw new AssertionError(msg); }
            @Override public void showDecodeProgress() { }
            @Override public void setDecodeProgressMsg(MsgInfo msg) { progress.add(msg.msg); }
            @Override public void callBackDecodeSuccessOrFaild(MsgInfo msgInfo) { done.add(msgInfo); }
            @Override public void callBackException(String msg) { }
            @Override public void resourceFileHasExit(ResourceInfo res) { }
            @Override public void resourceChangeUpdateSourceId(String resId) { }
        };
    }

    @Test
    public void downloaded7zIsExtractedThroughTheHelper() throws Exception {
        prepareDownloads();

        // The archive lies in the download folder, and its base name lesson is the output folder
        // checked below.
        File archive = new File(FilePathUtil.getDownLoadPath() + "lesson.7z");
        // Closing the SevenZOutputFile writes the archive's header, so the try block must end
        // before the helper reads the file.
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            add(out, "index.html", "<p>hello</p>");
            add(out, "img/notes.txt", "第一页");
        }

        ResourceInfo info = new ResourceInfo();
        info.setSourceId("res-1");
        info.setType(1);
        info.setZipUrl("http://teacher/res/lesson.7z");
        List<MsgInfo> done = new ArrayList<>();
        List<String> progress = new ArrayList<>();

        // The helper is a singleton; the file path and the URL are passed separately.
        ResourceHelper.getInstance().doHandDownLoadSuccess(archive.getPath(), info.getZipUrl(), info, collecting(done, progress));

        // One final outcome with type 3 for a good archive (the broken one below gives 2), and two
        // progress lines for the run.
        assertEquals(1, done.size());
        assertEquals(3, done.get(0).type);
        assertEquals(2, progress.size());
        File outDir = new File(FilePathUtil.getDownLoadPath() + "lesson");
        // Both entries, including the one in a subfolder, must come out byte for byte as written.
        assertEquals("<p>hello</p>", new String(Files.readAllBytes(new File(outDir, "index.html").toPath()), StandardCharsets.UTF_8));
        assertEquals("第一页", new String(Files.readAllBytes(new File(outDir, "img/notes.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void broken7zReportsOnlyTheFailure() throws Exception {
        prepareDownloads();
        File archive = new File(FilePathUtil.getDownLoadPath() + "broken.7z");
        // Plain text instead of a 7z archive, so the extraction cannot succeed.
        Files.write(archive.toPath(), "not a 7z archive".getBytes(StandardCharsets.UTF_8));

        ResourceInfo info = new ResourceInfo();
        info.setSourceId("res-2");
        info.setType(1);
        info.setZipUrl("http://teacher/res/broken.7z");
        List<MsgInfo> done = new ArrayList<>();
        ResourceHelper.getInstance().doHandDownLoadSuccess(archive.getPath(), info.getZipUrl(), info, collecting(done, new ArrayList<>()));

        // the failure alone ends the decode step: no "解压完成" after it
        assertEquals(1, done.size());
        // Type 2 is the outcome this helper gives for a failed decode.
        assertEquals(2, done.get(0).type);
    }

    @Test
    public void feedbackTagsAreLaidOutInARow() throws Exception {
        // Serves the data under stubs/standin/data; the finally block stops it even when an assert
        // fails.
        StandInServer server = new StandInServer(new File("stubs/standin/data")).start();
        try {
            // The override points all micro-service calls at this server, and commit writes it
            // before the page starts asking.
            RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                    .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ClassFeedBackActivity.class)
                    .putExtra("taskId", "p-13").putExtra("taskName", "签退");
            ActivityController<ClassFeedBackActivity> pageController = Robolectric.buildActivity(ClassFeedBackActivity.class, open).setup();
            ClassFeedBackActivity page = pageController.get();
            TagFlowLayout tags = page.findViewById(R.id.fl_many_choose);
            // Polls up to 100 rounds, each moving the main looper 50 ms and sleeping 20 ms of real
            // time, because the answers arrive from the server rather than at once.
            for (int i = 0; i < 100 && tags.getChildCount() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertEquals(2, tags.getChildCount());
            // An exact width of 1200 and an unspecified height let the layout choose its height,
            // which the layout call then uses.
            tags.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tags.layout(0, 0, 1200, tags.getMeasuredHeight());
            View first = tags.getChildAt(0);
            View second = tags.getChildAt(1);
            assertTrue(first.getWidth() > 0 && first.getHeight() > 0);
            // The second tag starting at or after the first one's right edge, at the same top,
            // means both sit in one row.
            assertTrue(second.getLeft() >= first.getRight());
            assertEquals(first.getTop(), second.getTop());
            // A tag may be a TextView itself or a group whose first child holds the text.
            String firstText = first instanceof TextView ? ((TextView) first).getText().toString()
                    : ((TextView) ((android.view.ViewGroup) first).getChildAt(0)).getText().toString();
            assertEquals("声音卡顿", firstText);
            // leaving the page destroys it, which closes its floating-window state (app-wide)
            pageController.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
