package com.xh.business_module.resourcehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.commbean.MsgInfo;
import com.xh.common.base.XHApplication;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A downloaded 7z resource is unpacked by ResourceHelper.doHandDownLoadSuccess through the
 * Z7Extractor stand-in (stubs/): the files of the archive land in the download folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
public class ResourceHelperExtractTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void add(SevenZOutputFile out, String name, String text) throws Exception {
        SevenZArchiveEntry entry = new SevenZArchiveEntry();
        entry.setName(name);
        out.putArchiveEntry(entry);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeArchiveEntry();
    }

    @Test
    public void downloaded7zIsExtractedThroughTheHelper() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "test_v4.db");
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());

        File archive = new File(FilePathUtil.getDownLoadPath() + "lesson.7z");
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
        ICommDownLoadResourceListener listener = new ICommDownLoadResourceListener() {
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

        ResourceHelper.getInstance().doHandDownLoadSuccess(archive.getPath(), info.getZipUrl(), info, listener);

        assertEquals(1, done.size());
        assertEquals(3, done.get(0).type);
        assertEquals(2, progress.size());
        File outDir = new File(FilePathUtil.getDownLoadPath() + "lesson");
        assertEquals("<p>hello</p>", new String(Files.readAllBytes(new File(outDir, "index.html").toPath()), StandardCharsets.UTF_8));
        assertEquals("第一页", new String(Files.readAllBytes(new File(outDir, "img/notes.txt").toPath()), StandardCharsets.UTF_8));
    }
}
