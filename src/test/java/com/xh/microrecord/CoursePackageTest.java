/*
 * Exercises course packaging. CourseCompress packs a folder into an .mcwp archive and reports
 * through callbacks posted on a main-looper Handler, and ZhitongyunCwpTools unpacks the archive
 * again. PackCwpFile builds a package for a SectionEntity. The work runs asynchronously and the
 * callbacks arrive through the main looper, so each test loops at most 200 times, sleeping 20 ms
 * and then idling the looper 20 ms, about four seconds in all, before asserting. The write and
 * read helpers both use UTF-8, so the compared text round-trips byte for byte.
 */
package com.xh.microrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.xh.microrecord.entity.SectionEntity;
import com.xh.microrecord.utils.PackCwpFile;
import com.xh.microrecord.utils.file.CourseCompress;
import com.zalnerex.zhitongyun7za.CwpCallback;
import com.zalnerex.zhitongyun7za.ZhitongyunCwpTools;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A recorded course folder is packed into one course package (7z) and unpacked again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoursePackageTest {

    /**
     * TemporaryFolder gives each test its own directory and deletes it afterwards, so archive
     * paths never collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void packedCourseUnpacksWithItsPackageFile() throws Exception {
        File root = tmp.newFolder("course");
        // A minimal course: a .tcwe file naming the course and one timestamped recording folder
        // holding a stroke file, which the unpack assertions read back.
        write(new File(root, "microRecord.tcwe"), "JSON\n{\"name\":\"microRecord\"}");
        write(new File(root, "1700000000000/VideoRecordFile/recordFile"), "PDF_PEN_DOWN,1,2,2,0,3.0,-1,0.5,20,\n");
        // The archive is written inside the folder being packed; the last assertion checks it did
        // not end up inside itself.
        String archive = root + "/1700000000000.mcwp";
        // Filled on the main looper as onProgress runs; its last value must be 100.
        List<Integer> progress = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag, since captured locals must
        // be effectively final.
        boolean[] complete = new boolean[1];

        new CourseCompress(new Handler(Looper.getMainLooper())).compress(root.getPath(), archive,
                new CourseCompress.CompressCallBack() {
                    @Override public void onPrepare() { }
                    @Override public void onProgress(int p) { progress.add(p); }
                    @Override public void onComplete() { complete[0] = true; }
                    @Override public void onFailed() { }
                });
        // Stops as soon as onComplete has run; after 200 rounds it gives up, and the assertTrue
        // below fails.
        for (int i = 0; i < 200 && !complete[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(complete[0]);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));

        File out = tmp.newFolder("unpacked");
        // UncompressCwp must return 0 here; NO_CALLBACK ignores every progress event, so only the
        // return value and the written files are checked.
        assertEquals(0, ZhitongyunCwpTools.UncompressCwp(out.getPath(), archive, NO_CALLBACK));
        assertEquals("PDF_PEN_DOWN,1,2,2,0,3.0,-1,0.5,20,\n",
                read(new File(out, "1700000000000/VideoRecordFile/recordFile")));
        // No package file was written into the source folder, so its presence after unpacking
        // shows the packer added it.
        assertEquals("CourseWarecweFileName=microRecord.cwe\n",
                read(new File(out, ZhitongyunCwpTools.PACKAGE_FILE)));
        assertFalse("the package does not hold itself", new File(out, "1700000000000.mcwp").exists());
    }

    @Test
    public void aFailedPackReportsFailureNotCompletion() throws Exception {
        List<String> ends = new ArrayList<>();
        // The source folder does not exist; exactly one end callback is expected, and it must be
        // onFailed.
        new CourseCompress(new Handler(Looper.getMainLooper())).compress(tmp.getRoot() + "/missing", tmp.getRoot() + "/1.mcwp",
                new CourseCompress.CompressCallBack() {
                    @Override public void onPrepare() { }
                    @Override public void onProgress(int p) { }
                    @Override public void onComplete() { ends.add("complete"); }
                    @Override public void onFailed() { ends.add("failed"); }
                });
        for (int i = 0; i < 200 && ends.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        // Comparing the whole list's text catches a missing callback as well as an extra
        // onComplete alongside onFailed.
        assertEquals("[failed]", ends.toString());
    }

    @Test
    public void aCourseThatCannotBePackedReportsFailure() throws Exception {
        File root = tmp.newFolder("section");
        // With the section named lesson under this root, the package path collides with this
        // directory, so writing the package fails.
        assertTrue(new File(root, "lesson.cwp").mkdir()); // a folder where the package would go
        SectionEntity section = new SectionEntity();
        section.setDirRoot(root.getPath());
        section.setName("lesson");
        // The audio and action paths point at files that are never created.
        section.setAudioFile(root + "/lesson.amr");
        section.setActionFile(root + "/action");
        List<String> ends = new ArrayList<>();
        // execute() starts the pack asynchronously; its result reaches the callback through the
        // main looper, which the loop below idles.
        new PackCwpFile(section, 800, 600, 600, new PackCwpFile.PackCourseWareCall() {
            @Override public void onPreparePackage() { }
            @Override public void onPackSuccess(String filePath) { ends.add("success"); }
            @Override public void onPackFailed() { ends.add("failed"); }
        }).execute();
        for (int i = 0; i < 200 && ends.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("[failed]", ends.toString());
    }

    /**
     * A shared no-op listener, because the unpack test checks only the return value and the files
     * on disk.
     */
    private static final CwpCallback NO_CALLBACK = new CwpCallback() {
        @Override public void onScanBegin() { }
        @Override public void onScanEnd(int totalCount) { }
        @Override public void onHugeProgress(int total, int completed) { }
        @Override public void onTinyProgress(int completed, int total, int itemSize) { }
        @Override public void onCleanBegin() { }
        @Override public void onCleanEnd() { }
    };

    private static void write(File file, String text) throws Exception {
        // Creating the missing parent folders first lets nested paths such as the timestamped
        // recording file be written in one call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
