/*
 * Drives the note book with Robolectric on a paused main looper, with every XHMicroServer call
 * sent to a local StandInServer. setUp points the micro-server URLs at that server and sets
 * student 7 in classroom cr-n. Those two values are what the note rows are later looked up by.
 * Each test starts the work, polls with waitUntil, then reads the note SQLite file directly and
 * checks the HTTP requests the server recorded. tearDown clears the NoteManager singleton before
 * stopping the server.
 */
package com.xh.notestu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.BaseActivity;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.common.base.XHApplication;
import com.xh.notestu.data.NoteDataModel;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;

/**
 * Notes in class: the desktop starts the note book (NoteManager.init), a screenshot is put into it
 * (NoteManager.addNewNote, as the question module does); the page and its image are kept in the
 * note database, the files go to the file server and the note list is synced to the school server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoteManagerTest {

    /**
     * Bare host screen with no layout resource and no presenter, only an empty FrameLayout, so
     * NoteManager.init gets a real Activity without loading module layouts.
     */
    public static class HostActivity extends BaseActivity<IBaseView, XhBasePresenter<IBaseView>> {
        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        protected void initView() {
            setContentView(new FrameLayout(this));
        }

        @Override
        public XhBasePresenter<IBaseView> initPresenter() {
            return null;
        }

        @Override
        protected void netWorkChange(boolean connected, int netWorkStatus) {
        }
    }

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Routes XHMicroServer to the local server's base URL through its override preference;
        // commit() writes synchronously, so the value is stored before any request is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // Reports external storage as mounted for code that checks the mount state before writing
        // files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Student 7 and classroom cr-n are the values the NoteBean query below filters on.
        StudentClassRoomConfig.getInstance().setStudentId(7);
        StudentClassRoomConfig.getInstance().setClassRoomId("cr-n");
    }

    @After
    public void tearDown() {
        // Resets the singleton's notes while the server is still up; the server is stopped
        // afterwards.
        NoteManager.getInstance().clearAll();
        server.stop();
    }

    /**
     * Polls up to 200 rounds. Each round advances the paused main looper by 50 ms of virtual time
     * and sleeps 20 ms of real time so background threads can run. After about 4 s of real time it
     * returns quietly even if done never became true, and the assertions that follow report the
     * failure.
     */
    private void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void screenshotIsKeptUploadedAndSynced() throws Exception {
        // setup() runs create, start and resume, so the activity is ready for init.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        NoteManager.getInstance().init(activity, new Class[]{});
        // A four-byte file with a PNG header prefix is enough, since only its path and the sizes
        // passed with it are checked later.
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }

        // Width 800 and height 600 given here are what NoteImgBean must store and what the synced
        // imgJson must report.
        assertTrue(NoteManager.getInstance().addNewNote("[]", img.getPath(), 800, 600, 0, 0, null));
        // Only the sync request is awaited; the checks below expect the database rows and the file
        // upload to exist by then as well.
        waitUntil(() -> !server.requests("/api/v2/classRoomNotes/syncNotes").isEmpty());

        assertEquals(1, NoteManager.getInstance().getNoteNumber());
        // Opens the note database read-only by the file name NoteDataModel uses, outside the app's
        // own access code.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(NoteDataModel.noteDb.getDbName(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor notes = db.rawQuery("select uniqueTag from NoteBean where userId = ? and classroomId = ?", new String[]{"7", "cr-n"});
        assertTrue(notes.moveToFirst());
        String tag = notes.getString(0);
        notes.close();
        // The image row is linked to its note by uniqueTag, the same tag the sync body must carry.
        Cursor imgs = db.rawQuery("select imgPath, width, height from NoteImgBean where uniqueTag = ?", new String[]{tag});
        assertTrue(imgs.moveToFirst());
        // Comparing one joined string, such as ".../shot.png 800x600", shows the path and the size
        // together in a failure message.
        assertEquals(img.getPath() + " 800x600", imgs.getString(0) + " " + imgs.getInt(1) + "x" + imgs.getInt(2));
        imgs.close();
        db.close();

        List<StandInServer.Request> syncs = server.requests("/api/v2/classRoomNotes/syncNotes");
        assertTrue(server.requests("/XHFileServer/file/upload/CA104004").size() >= 1);
        // Takes the last sync request, since syncing may happen more than once; its list field is
        // a JSON array whose first entry is this test's only note.
        JSONObject note = new JSONArray(formValue(syncs.get(syncs.size() - 1).body, "list")).getJSONObject(0);
        assertEquals(tag, note.getString("uniqueTag"));
        JSONObject noteImg = new JSONArray(note.getString("imgJson")).getJSONObject(0);
        // imgUrl must be the file-server URL, not the local path of the screenshot.
        assertTrue(noteImg.getString("imgUrl").startsWith("http://files.example/XHFileServer/business/"));
        assertEquals(800, noteImg.getInt("width"));
    }

    @Test
    public void deletingTheFirstPageMovesEachLaterPageDownOnce() throws Exception {
        NoteDataModel model = NoteDataModel.getInstance();
        // Classroom cr-d keeps these rows apart from the cr-n note of the other test.
        model.init(RuntimeEnvironment.getApplication(), 7, "cr-d", RuntimeEnvironment.getApplication().getFilesDir().getPath());
        // The list is taken before the inserts; notes.get(0) later works only if this is the list
        // the model fills.
        List<NoteBean> notes = model.getNoteBeanList();
        for (int i = 0; i < 4; i++) {
            model.insertOrUpdate(model.addNewNote(i));
        }
        String dbName = NoteDataModel.noteDb.getDbName();
        // The trigger is installed only after all four rows exist, so IndexWrite records only the
        // curIndex updates that the delete causes.
        waitUntil(() -> count(dbName, "select count(*) from NoteBean") == 4);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbName, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("create table IndexWrite (uniqueTag varchar)");
        // Fires for every UPDATE whose SET names curIndex, even if the value does not change, so a
        // redundant write still adds a row.
        db.execSQL("create trigger IndexWritten after update of curIndex on NoteBean begin insert into IndexWrite values (new.uniqueTag); end");
        db.close();

        model.deleteNoteBean(notes.get(0));
        waitUntil(() -> count(dbName, "select count(*) from NoteBean") == 3);

        // Three rows with indexes in {0, 1, 2} mean the later pages moved from 1, 2, 3 down to 0,
        // 1, 2.
        assertEquals(3, count(dbName, "select count(*) from NoteBean where curIndex in (0, 1, 2)"));
        // Three writes for three pages; a page moved twice, or a page rewritten needlessly, would
        // push this above 3.
        assertEquals(3, count(dbName, "select count(*) from IndexWrite"));
    }

    /**
     * Opens and closes its own read-only connection on each call, so polling holds no connection
     * between rounds. The query must return a row with an integer in column 0.
     */
    private static int count(String dbName, String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbName, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Reads one field from a request body in either form. A body starting with { is parsed as a
     * JSON object; any other body is split on & and the value is URL-decoded as UTF-8. For
     * example, "a=1&list=%5B%5D" with key list gives "[]".
     */
    private static String formValue(String body, String key) throws Exception {
        if (body.trim().startsWith("{")) {
            return new JSONObject(body).getString(key);
        }
        for (String pair : body.split("&")) {
            if (pair.startsWith(key + "=")) {
                return java.net.URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            }
        }
        // A missing key fails the test and shows the whole body.
        throw new AssertionError("no " + key + " in " + body);
    }
}
