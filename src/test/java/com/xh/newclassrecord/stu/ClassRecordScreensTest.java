/*
 * Covers the student class record screens and the teacher's correction presenter against a server
 * started per test from a data folder. The server's base URL is stored under XHMicroServer's
 * OVERRIDE_ALL key in the override preferences. Student tests open TotalStuClassRecordActivity
 * with the type-15 extras, wait for its three records and lay the RecyclerView out by hand. They
 * call forgetTaps before tapping a row, then build SingleStuClassRecordActivity from the intent
 * the tap started. Teacher tests attach TeaBaseClassRecordPresenter to a TeaClassRecordActivity
 * whose overrides record failed and successful saves. uploadUntil runs the upload services those
 * saves start. The open and page helpers keep the tap-and-find steps in one place.
 */
package com.xh.newclassrecord.stu;

import static tools.classroom.TeacherSocket.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.classrecord.tea.bean.TeaCorrectBean;
import com.xh.classrecord.tea.presenter.TeaBaseClassRecordPresenter;
import com.xh.classrecord.tea.ui.TeaClassRecordActivity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.classrecord_module.R;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.common.service.BatchUploadIntentService;
import com.xh.common.base.XHApplication;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.newclassrecord.stu.ui.impl.SingleStuClassRecordActivity;
import com.xh.newclassrecord.stu.ui.impl.SingleStuClassRecordFragment;
import com.xh.newclassrecord.stu.ui.impl.TotalStuClassRecordActivity;
import com.xh.xhcore.common.http.XHMicroServer;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The class record task (15) as the desk top opens it: the task's records are listed from the
 * school server, and a tapped record opens on the student's own answer, which the student corrects
 * with the pen: the strokes go to the file server and the correction to the school server. Each
 * record opens on its own answer: the quick writing's strokes on its page, the quick answer's text,
 * the quick choice's choices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassRecordScreensTest {
    /**
     * Some tests stop this server and start one with altered responses in its place, so tearDown
     * stops whichever instance is current.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each run opens test_v4.db in the test application; the record detail saved there is
        // later read back through RecordDetailDataBeanDbHelper.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "test_v4.db");
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(CalculateBitmapUtils.class, "sOpenGlRenderLimitValue", 0); // unknown again, for later tests
        server.stop();
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi") // the start's screen (tools.launcher.LaunchApp)
    public void recordsAreListedAndOneOpensOnMyAnswer() throws Exception {
        // the extras StudentDeskTopPresenter gives ClassRecordManager.enterStuClassRecord for item type 15
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TotalStuClassRecordActivity.class)
                .putExtra("to_be_watch_stu_id", 1001).putExtra("taskId", "task-15").putExtra("taskType", 15);
        // setup() creates and resumes the list, which requests the task's student list; the rows
        // arrive asynchronously, hence the wait below.
        TotalStuClassRecordActivity list = Robolectric.buildActivity(TotalStuClassRecordActivity.class, intent).setup().get();
        RecyclerView recyclerView = list.findViewById(R.id.rv_stu_class_record_content);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
        waitUntil(() -> adapter.getData().size() >= 3);
        // Measured and laid out by hand at 1200 by 2000, so the rows are bound before getChildAt
        // is read.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1200, 2000);

        assertEquals(3, adapter.getData().size());
        TextView score = recyclerView.getChildAt(0).findViewById(R.id.tv_score_item_stu_total_class_record);
        TextView type = recyclerView.getChildAt(0).findViewById(R.id.tv_quick_item_stu_total_class_record);
        // The first row's score and type texts are joined, so one assertion checks both: score 8
        // formatted through score_content, and the quick-write name.
        assertEquals(list.getString(R.string.score_content, 8) + " " + list.getString(R.string.quick_write),
                score.getText() + " " + type.getText());
        // Exactly one list request, so the screen did not ask twice while loading.
        assertEquals(1, server.requests("/api/v5/students/1001/classroom/room-7/desktops/desk-3/tasks/task-15/stu_list").size());
        // the grid's RecyclerViewDivider draws its colour between the rows
        List<Integer> drawn = new ArrayList<>();
        // This Canvas subclass records each drawRect colour instead of drawing; the divider's grey
        // must be among the recorded colours.
        recyclerView.draw(new Canvas() {
            @Override
            public void drawRect(Rect r, Paint paint) {
                drawn.add(paint.getColor());
            }
        });
        assertTrue(drawn.contains(0xFFE0E0E0));

        TeacherSocket.forgetTaps(); // an earlier test's click may still be in the quick-click window
        recyclerView.getChildAt(0).performClick();
        // The tap only starts an intent; Robolectric records it without launching anything, so the
        // detail screen is built from it by hand.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SingleStuClassRecordActivity.class.getName(), detail.getComponent().getClassName());

        SingleStuClassRecordActivity single = Robolectric.buildActivity(SingleStuClassRecordActivity.class, detail).setup().get();
        String detailPath = "/api/v5/students/1001/classroom/room-7/desktops/desk-3/tasks/task-15/events/ev-1/info";
        // Waits for both the detail request and the detail saved in the database, since the score
        // is read back from the database below.
        waitUntil(() -> !server.requests(detailPath).isEmpty() && RecordDetailDataBeanDbHelper.getInstance()
                .querySingleRecordDetailDataBean("ev-1", 1001) != null);
        // Runs whatever was posted to the main looper before the page index text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests(detailPath).size());
        assertEquals(8, RecordDetailDataBeanDbHelper.getInstance().querySingleRecordDetailDataBean("ev-1", 1001).getScore());
        // Page 1 of 3: the tapped record is the first of the task's three.
        assertEquals(single.getString(R.string.page_index, 1, 3),
                ((TextView) single.findViewById(R.id.tv_page_index_single_stu_class_record)).getText().toString());

        // the student corrects the answer on its page with the pen, then saves the correction
        SingleStuClassRecordFragment page = null;
        // Searches the shown fragments for the page whose position argument is 0, the same search
        // that page() does.
        for (androidx.fragment.app.Fragment shown : single.getSupportFragmentManager().getFragments()) {
            if (shown instanceof SingleStuClassRecordFragment && shown.getArguments().getInt(SingleStuClassRecordFragment.CLASS_RECORD_POSITION) == 0) {
                page = (SingleStuClassRecordFragment) shown;
            }
        }
        HandWritingView pad = page.getHandWritingViewStu();
        waitUntil(() -> pad.isShown() && pad.getWidth() > 0); // the page shows once its image is loaded and zoomed
        // TeacherSocket.write draws strokes over the content group; the non-empty stroke list
        // below proves the pen input reached the pad.
        TeacherSocket.write(page.getView().findViewById(R.id.fsl_content_single_stu_class_record_group));
        assertFalse(pad.getStrokes().isEmpty());
        TeacherSocket.forgetTaps();
        // The upload request and the revisal body holding the file server's business address
        // together show that saving uploads the strokes before posting the revisal.
        single.findViewById(R.id.csb_modify_single_stu_class_record).performClick();
        String revisal = "/api/v5/students/1001/classroom/room-7/desktops/desk-3/tasks/task-15/events/ev-1/revisal";
        waitUntil(() -> !server.requests(revisal).isEmpty());
        assertEquals(1, server.requests("/XHFileServer/file/upload/").size());
        assertTrue(server.requests(revisal).get(0).body.contains("http://files.example/XHFileServer/business/"));
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    public void eachRecordOpensOnItsOwnAnswer() throws Exception {
        // the device's graphics driver gives its largest texture; Robolectric loads no EGL (README)
        ReflectionHelpers.setStaticField(CalculateBitmapUtils.class, "sOpenGlRenderLimitValue", 4096);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TotalStuClassRecordActivity.class)
                .putExtra("to_be_watch_stu_id", 1001).putExtra("taskId", "task-15").putExtra("taskType", 15);
        TotalStuClassRecordActivity list = Robolectric.buildActivity(TotalStuClassRecordActivity.class, intent).setup().get();
        RecyclerView recyclerView = list.findViewById(R.id.rv_stu_class_record_content);
        waitUntil(() -> recyclerView.getAdapter().getItemCount() == 3);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1200, 2000);

        SingleStuClassRecordActivity quickWrite = open(list, recyclerView, 0);
        HandWritingView strokes = page(quickWrite, 0).findViewById(R.id.hand_writing_stu_answer_single_stu_class_record_group);
        // The second argument gives this wait 10000 to see the strokes drawn and shown.
        waitUntil(() -> !strokes.getStrokes().isEmpty() && strokes.isShown(), 10000);
        assertTrue(strokes.isShown()); // over its page
        // Record 0 shows the public label and record 1 does not, so the label follows each
        // record's own data.
        assertTrue(quickWrite.findViewById(R.id.tv_public_single_stu_class_record).isShown()); // the list: public

        SingleStuClassRecordActivity quickAnswer = open(list, recyclerView, 1);
        TextView text = page(quickAnswer, 1).findViewById(R.id.tv_quick_answer_single_stu_class_record_group);
        waitUntil(() -> text.isShown());
        assertEquals("3/4 比 2/3 大", text.getText().toString());
        assertFalse(quickAnswer.findViewById(R.id.tv_public_single_stu_class_record).isShown());

        // Record 2's page, at position 2, holds the quick-choice list; both rows must be laid out
        // before their text is read.
        RecyclerView choices = page(open(list, recyclerView, 2), 2).findViewById(R.id.rv_quick_choice_single_stu_class_record_group);
        waitUntil(() -> choices.isShown() && choices.getChildCount() == 2); // its rows are laid out
        List<TextView> answers = new ArrayList<>();
        for (int i = 0; i < choices.getChildCount(); i++) {
            answers.add(choices.getChildAt(i).findViewById(R.id.tv_student_answer_item_stu_quick_choice));
        }
        // The answers are joined in row order: row 0 shows B and row 1 shows A.
        assertEquals("B A", answers.get(0).getText() + " " + answers.get(1).getText());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    public void aRecordOfATypeTheListHasNoNameForIsListedWithoutOne() throws Exception {
        // the school server lists the third record with an event type this app has no name for
        server.stop();
        // The last two arguments replace the third record's eventType 2 with 5 in
        // class-record-list.json, giving it a type the list has no name for.
        server = TeacherSocket.startServer("class-record-list.json",
                "\"eventId\":\"ev-3\",\"eventType\":2", "\"eventId\":\"ev-3\",\"eventType\":5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TotalStuClassRecordActivity.class)
                .putExtra("to_be_watch_stu_id", 1001).putExtra("taskId", "task-15").putExtra("taskType", 15);
        TotalStuClassRecordActivity list = Robolectric.buildActivity(TotalStuClassRecordActivity.class, intent).setup().get();
        RecyclerView recyclerView = list.findViewById(R.id.rv_stu_class_record_content);
        waitUntil(() -> recyclerView.getAdapter().getItemCount() == 3);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1200, 2000);

        assertEquals(list.getString(R.string.quick_write),
                ((TextView) recyclerView.getChildAt(0).findViewById(R.id.tv_quick_item_stu_total_class_record)).getText().toString());
        // A type with no name gets an empty label while the row itself still binds.
        assertEquals("", ((TextView) recyclerView.getChildAt(2).findViewById(R.id.tv_quick_item_stu_total_class_record)).getText().toString());
    }

    @Test
    public void aTeacherRetryAfterAFailedCorrectionPostUploadsTheStrokesAgain() throws Exception {
        // the file server takes the strokes; the school server has no route for the teacher's correction
        List<TeaCorrectBean> failed = new ArrayList<>();
        // Both lists start empty; failed collects each bean passed to correctFail, in order.
        TeaBaseClassRecordPresenter presenter = teacher(failed, new ArrayList<>());
        // Notes a change for ev-1 and saves it; the strokes upload, but the correction post has no
        // route, so correctFail fires once.
        presenter.saveCorrectChange(1001, "ev-1", "an-1", "[[1,2,3]]", "task-15", "rec-1");
        presenter.saveCorrect("ev-1");
        waitUntil(() -> failed.size() == 1);
        // Saving the whole page goes through the batch upload service, which only runs inside
        // uploadUntil.
        presenter.saveAllCorrect(); // 重试: the whole page
        uploadUntil(() -> failed.size() == 2);
        // Retrying the failed bean on its own must upload the strokes again, which makes three
        // uploads in total.
        presenter.resaveCorrectChange(failed.get(0)); // 重试: the one answer
        waitUntil(() -> failed.size() == 3);

        List<StandInServer.Request> uploads = server.requests("/XHFileServer/file/upload/");
        assertEquals(3, uploads.size());
        // The second and third uploads carry the same stroke JSON as the first, so each retry
        // resends the noted strokes.
        assertTrue(uploads.get(1).body.contains("[[1,2,3]]"));
        assertTrue(uploads.get(2).body.contains("[[1,2,3]]"));
    }

    @Test
    public void aCorrectionMadeWhileTheTeacherSavesAllStaysUnsaved() throws Exception {
        server.stop();
        // The replacement adds one POST route for the teacher's class records, answered by
        // ok.json, so this save succeeds.
        server = TeacherSocket.startServer("routes.json", "\"file\": \"start.json\"\n }", "\"file\": \"start.json\"\n }, {\"method\": \"POST\", "
                + "\"path\": \"/api/v4/teachers/*/classrooms/*/desktops/*/tasks/*/class_records/*\", \"file\": \"ok.json\"}");
        List<Boolean> saved = new ArrayList<>();
        TeaBaseClassRecordPresenter presenter = teacher(new ArrayList<>(), saved);
        presenter.saveCorrectChange(1001, "ev-1", "an-1", "[[1,2,3]]", "task-15", "rec-1");
        presenter.saveAllCorrect();
        // This change is noted after saveAllCorrect has started, so it is not part of the save in
        // progress.
        presenter.saveCorrectChange(1002, "ev-2", "an-2", "[[4,5,6]]", "task-15", "rec-1"); // while it uploads
        uploadUntil(() -> !saved.isEmpty());

        // The saved ev-1 change is no longer noted, while the later ev-2 change still is.
        assertFalse(presenter.hasChangeNote("ev-1"));
        assertTrue(presenter.hasChangeNote("ev-2"));
    }

    /** Waits until done, running the batch upload service that a save of the whole page starts. */
    private static void uploadUntil(BooleanSupplier done) throws InterruptedException {
        // Each poll takes at most one queued service intent and runs it by building the service
        // and calling onStartCommand directly, because Robolectric does not run started services.
        waitUntil(() -> {
            Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (upload != null) {
                Robolectric.buildIntentService(BatchUploadIntentService.class, upload).create().get().onStartCommand(upload, 0, 1);
            }
            return done.getAsBoolean();
        });
    }

    /** The teacher's class record presenter on a screen that notes each failed and each successful save. */
    private static TeaBaseClassRecordPresenter teacher(List<TeaCorrectBean> failed, List<Boolean> saved) {
        TeaBaseClassRecordPresenter presenter = new TeaBaseClassRecordPresenter();
        // Only the result callbacks are overridden to record outcomes; showSaveProgress does
        // nothing.
        presenter.attach(new TeaClassRecordActivity() {
            @Override
            public void showSaveProgress() {
            }

            @Override
            public void correctFail(TeaCorrectBean bean) {
                failed.add(bean);
            }

            @Override
            public void correctSuccess() {
                saved.add(true);
            }
        });
        return presenter;
    }

    /** Taps the list's record at that place: its screen opens and asks for the record's answer. */
    private static SingleStuClassRecordActivity open(TotalStuClassRecordActivity list, RecyclerView records, int place) {
        TeacherSocket.forgetTaps();
        records.getChildAt(place).performClick();
        // Builds the detail screen from the intent the tap started, since Robolectric records that
        // intent without launching it.
        return Robolectric.buildActivity(SingleStuClassRecordActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** The view of the record page at that place. */
    private static android.view.View page(SingleStuClassRecordActivity single, int place) {
        // Returns the view of the fragment whose position argument matches place, or null when no
        // such page is among the shown fragments.
        for (androidx.fragment.app.Fragment shown : single.getSupportFragmentManager().getFragments()) {
            if (shown instanceof SingleStuClassRecordFragment && shown.getArguments().getInt(SingleStuClassRecordFragment.CLASS_RECORD_POSITION) == place) {
                return shown.getView();
            }
        }
        return null;
    }
}
