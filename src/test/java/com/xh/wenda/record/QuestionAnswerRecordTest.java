package com.xh.wenda.record;

import static tools.classroom.TeacherSocket.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.SingleQuestionAnswerDetailBean;
import com.xh.business_module.db.SingleQuestionAnswerReplyBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.common.base.XHApplication;
import com.xh.wenda.record.common.DownloadQuestionAnswerIntentService;
import com.xh.wenda.record.common.SingleQuestionAnswerDbHelper;
import com.xh.wenda.record.common.ui.impl.SingleQuestionAnswerActivity;
import com.xh.wenda.record.common.weiget.SingleQuestionAnswerGroup;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionDetailBean;
import com.xh.wenda.record.stu.ui.impl.StuTotalQuestionAnswerActivity;
import com.xh.new_wenda_module.R;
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
import java.nio.file.Files;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The questions-and-answers record (task 16) as the desk top opens it: the task's questions are
 * listed from the school server, and a tapped one opens on its detail, which is stored with its
 * answer; the strokes of the question and of the answer are then fetched from the file store and
 * shown over the question's page (its picture).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuestionAnswerRecordTest {
    /**
     * A new server is started for every test; its request log is read by path to count how often
     * each endpoint was called.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // These ids appear in the paths asserted later, for example room-7 and desk-3 in
        // /api/v1/classrooms/room-7/desktops/desk-3/tasks/task-16/askanswer/detail.
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
        // Code that checks the external storage state sees it as mounted rather than Robolectric's
        // default.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The stored detail and its replies are read back later through
        // SingleQuestionAnswerDbHelper, which works on the database opened here.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "test_v4.db");
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(CalculateBitmapUtils.class, "sOpenGlRenderLimitValue", 0); // unknown again, for later tests
        // Stops the server so the next test's setUp can start its own.
        server.stop();
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi") // the start's screen (tools.launcher.LaunchApp)
    public void questionsAreListedAndOneOpensOnItsDetail() throws Exception {
        // the device's graphics driver gives its largest texture; Robolectric loads no EGL (README)
        ReflectionHelpers.setStaticField(CalculateBitmapUtils.class, "sOpenGlRenderLimitValue", 4096);
        // the extras StudentDeskTopPresenter gives WendaModuleManager.startStuTotalQuestionAnswerActivity for item type 16
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StuTotalQuestionAnswerActivity.class)
                .putExtra("taskId", "task-16");
        // setup() takes the activity through create, start and resume; because the looper is
        // paused, the work posted during that is only run by the idle on the next line.
        StuTotalQuestionAnswerActivity list = Robolectric.buildActivity(StuTotalQuestionAnswerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = list.findViewById(R.id.rv_total_question_answer_student);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
        // Polls because the list arrives from a request on another thread; asserting right after
        // idle could see an empty adapter.
        waitUntil(() -> !adapter.getData().isEmpty());
        // A fixed measure and layout of 1200 by 2000 make the RecyclerView create and bind its
        // rows; without them getChildAt(0) below has no child.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1200, 2000);

        assertEquals(1, adapter.getData().size()); // 我的提问: the student's own question only
        TextView asker = recyclerView.getChildAt(0).findViewById(R.id.tv_question_name_item_total_question_answer);
        TextView answerer = recyclerView.getChildAt(0).findViewById(R.id.tv_answer_name_item_total_question_answer);
        assertEquals(list.getString(R.string.my_question) + " / " + list.getString(R.string.name_answer, "Li Lei"),
                asker.getText() + " / " + answerer.getText());
        // Exactly one request shows the list was fetched once and not again while the activity was
        // resumed.
        assertEquals(1, server.requests("/api/v1/classrooms/room-7/desktops/desk-3/tasks/task-16/askanswer/detail").size());
        // 他人问答 (tab 1, loaded once selected) lists the others' questions only
        ((ViewPager) list.findViewById(R.id.view_pager_total_question_answer_student)).setCurrentItem(1);
        // Both tabs use the same RecyclerView id, so the second list is looked up inside the
        // second fragment's view rather than through the activity, which would find the first
        // tab's list.
        BaseQuickAdapter<?, ?> others = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.getSupportFragmentManager().getFragments()
                .get(1).requireView().findViewById(R.id.rv_total_question_answer_student)).getAdapter();
        waitUntil(() -> !others.getData().isEmpty());
        assertEquals(1, others.getData().size());
        assertEquals("Han Mei", ((StuGetTotalQuestionDetailBean.PageBean) others.getData().get(0)).getUserName());

        TeacherSocket.forgetTaps(); // an earlier test's click may still be in the quick-click window
        // Robolectric records the started activity instead of launching it, so the intent is read
        // back and the detail screen is built from it by hand.
        recyclerView.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SingleQuestionAnswerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("pic-1", detail.getStringExtra("picId"));

        SingleQuestionAnswerActivity single = Robolectric.buildActivity(SingleQuestionAnswerActivity.class, detail).setup().get();
        String detailPath = "/api/v1/classrooms/room-7/desktops/desk-3/tasks/task-16/pics/pic-1";
        // Both conditions are needed: the stored row appears only after the response is handled,
        // so a request that has merely been sent is not enough.
        waitUntil(() -> !server.requests(detailPath).isEmpty()
                && SingleQuestionAnswerDbHelper.getInstance().querySingleQuestionAnswerDetail("pic-1") != null);
        // The answerer's id (1002) is not the student's own id (1001) set in setUp.
        assertEquals(1002, SingleQuestionAnswerDbHelper.getInstance().querySingleQuestionAnswerDetail("pic-1").getCurrentAnswerUserId());

        // the download service the stored detail started fetches both stroke files
        // (started once the detail is stored, on the request's thread: waited for, not taken as there)
        Intent[] download = new Intent[1];
        // Drains every started service and keeps the last one aimed at the download service,
        // ignoring any others; polling continues until one has been seen.
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                download[0] = i.getComponent() != null && i.getComponent().getClassName().equals(DownloadQuestionAnswerIntentService.class.getName()) ? i : download[0];
            }
            return download[0] != null;
        });
        // Robolectric never runs an IntentService by itself; handleIntent runs its work on the
        // test thread with the recorded intent.
        Robolectric.buildIntentService(DownloadQuestionAnswerIntentService.class, download[0]).create().handleIntent();
        // Both paths are set only once both stroke files are written, the question's and the first
        // reply's.
        waitUntil(() -> SingleQuestionAnswerDbHelper.getInstance().querySingleQuestionAnswerDetail("pic-1").getLocalHandwritingPath() != null
                && SingleQuestionAnswerDbHelper.getInstance().querySingleQuestionAnswerDetail("pic-1").getReplies().get(0).getLocalHandwritingPath() != null);
        SingleQuestionAnswerDetailBean stored = SingleQuestionAnswerDbHelper.getInstance().querySingleQuestionAnswerDetail("pic-1");
        SingleQuestionAnswerReplyBean answer = stored.getReplies().get(0);
        assertEquals("Li Lei", answer.getUserName());
        // The files the service wrote must match the fixture contents exactly, first the
        // question's strokes and then the answer's.
        assertEquals(new String(Files.readAllBytes(new File("stubs/standin/data/wenda-strokes.txt").toPath())),
                new String(Files.readAllBytes(new File(stored.getLocalHandwritingPath()).toPath())));
        assertEquals(new String(Files.readAllBytes(new File("stubs/standin/data/wenda-answer-strokes.txt").toPath())),
                new String(Files.readAllBytes(new File(answer.getLocalHandwritingPath()).toPath())));

        // the screen draws both over the question's page (a pad with no surface draws nothing)
        SingleQuestionAnswerGroup page = single.findViewById(R.id.ihpg_content_single_question_answer);
        // Drawing happens asynchronously, so the test waits for both stroke lists and a visible
        // frame before asserting.
        waitUntil(() -> !page.getFirstHandWritingStrokes().isEmpty() && !page.getSecondHandWritingStrokes().isEmpty()
                && page.getGestureFrameLayout().isShown());
        assertFalse(page.getFirstHandWritingStrokes().isEmpty());
        assertTrue(page.getGestureFrameLayout().isShown()); // the page (its picture) with both pads
        // A non-null bitmap for the page and for each handwriting view shows that the picture and
        // both pads were rendered.
        assertNotNull(page.getBitmap());
        assertNotNull(page.getFirstHandWritingView().getBitmap());
        assertNotNull(page.getSecondHandWritingView().getBitmap());
        // the question's place among the class's questions (1-based, as the previous/next buttons count)
        assertEquals("第1/1题", ((TextView) single.findViewById(R.id.tv_num_student_question)).getText().toString());
    }
}
