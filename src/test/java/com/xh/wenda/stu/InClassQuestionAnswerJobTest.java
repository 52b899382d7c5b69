/*
 * Drives the student's wenda screens end to end under Robolectric with a paused main looper. A
 * local server answers the HTTP calls, and TeacherSocket delivers teacher messages, writes strokes
 * and polls until a condition holds. Each test builds a TeacherSocket.HostActivity and initialises
 * WendaStuManager with a task id. It then sends message 800 with an askAnswerStatus, which opens
 * or closes the session. The classroom, desktop and student ids set in setUp are segments of every
 * request path the tests wait for, so they must match the literals in those paths. tearDown clears
 * the manager singleton and stops the server, so the next test starts from an empty manager and a
 * fresh server.
 */
package com.xh.wenda.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.bean.WendaListBean;
import com.xh.wenda.common.WendaViewGroup;
import com.xh.wenda.common.bean.WendaDetailBean;
import com.xh.wenda.stu.manager.StuWendaListLayoutManager;
import com.xh.wenda.stu.manager.WendaStuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * In-class questions and answers: the teacher starts them (800, status 3) and the student's
 * screen shows the screenshots of the session from the school server; the teacher's close
 * (status 1) takes the list away. A schoolmate's question opens on its page to be tried, given up, answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InClassQuestionAnswerJobTest {
    /**
     * Started for each test by TeacherSocket.startServer; its request log is what the tests poll
     * and count.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        // These ids reappear in the paths checked below: room-7 and desk-3 as the classroom and
        // desktop segments, and 1001 after /stus/.
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
    }

    @After
    public void tearDown() {
        WendaStuManager.getInstance().clear();
        server.stop();
    }

    @Test
    public void teacherStartsAndClosesTheQuestionsAndAnswers() throws Exception {
        // setup() drives the host activity to resumed; the wenda views are later looked up inside
        // it.
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // as WendaModuleManager.managerWenda does on the student's desk top
        WendaStuManager.getInstance().init("taskId123456");
        // the lesson screen hands its size on (StuWendaModuleManager.init): the writing layer over it takes pen strokes
        WendaStuManager.getInstance().setWH(1280, 800);
        // With the looper paused, work posted by init and setWH runs only when idled here, and the
        // writing view must exist before strokes can be written on it.
        shadowOf(Looper.getMainLooper()).idle();
        TeacherSocket.write(host.findViewById(R.id.handwriting_view));
        // Passes only when the strokes written on the handwriting view are read back through the
        // manager's writing layout.
        assertFalse(WendaStuManager.getInstance().getmStuWendaWritingLayout().getStrokes().isEmpty());

        // Status 3 opens session aa-9; this delivery alone must trigger the request for this
        // student's screenshots that is awaited below.
        TeacherSocket.deliver(800, "default_tag", "{\"askAnswerId\":\"aa-9\",\"askAnswerStatus\":3,\"startTime\":0}");
        // Built from the setUp ids and the init task id: room-7, desk-3, taskId123456, student
        // 1001.
        String path = "/api/v1/classrooms/room-7/desktops/desk-3/tasks/taskId123456/stus/1001";
        // The request is made off the test thread, so the test polls for it instead of asserting
        // at once.
        TeacherSocket.waitUntil(() -> !server.requests(path).isEmpty());
        RecyclerView screenshots = host.findViewById(R.id.swipe_target);
        assertNotNull("question list shown", screenshots);
        // The adapter can be set before its data arrives, so both a set adapter and a non-empty
        // list are awaited.
        TeacherSocket.waitUntil(() -> screenshots.getAdapter() != null
                && !((BaseQuickAdapter<?, ?>) screenshots.getAdapter()).getData().isEmpty());
        assertEquals("pic-9", ((WendaListBean) ((BaseQuickAdapter<?, ?>) screenshots.getAdapter()).getData().get(0)).getPicId());

        // a tap on the screenshot opens the question: its detail page shows and is fetched from the server
        screenshots.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        screenshots.layout(0, 0, 900, 600);
        screenshots.getChildAt(0).performClick();
        // Opening the detail fetches the picture's own path, which ends in /pics/pic-9.
        TeacherSocket.waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/pics/pic-9")));
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_wenda_detail).getVisibility());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/pics/pic-9")));

        // Status 1 for the same askAnswerId closes the session, and the assert right after needs
        // the list removed before deliver returns.
        TeacherSocket.deliver(800, "default_tag", "{\"askAnswerId\":\"aa-9\",\"askAnswerStatus\":1}");
        assertNull(host.findViewById(R.id.swipe_target));
    }

    @Test
    public void aSchoolmatesQuestionIsTriedGivenUpAndWrittenOnItsPage() throws Exception {
        // Opens the session, switches to the schoolmates' list and taps its first item, pic-10.
        TeacherSocket.HostActivity host = openSchoolmatesQuestion();

        // its page opens with the try (抢答) mark: the student tries, gives up (the page is read again), tries again
        // and writes with the answer pen (sending encodes the page as webp: Robolectric's legacy bitmaps have no pixels)
        String pic = "/api/v1/classrooms/room-7/desktops/desk-3/tasks/taskId123456/askanswers/aa-9/pics/pic-10";
        // Searching under the detail layout limits each tap to the views of that layout.
        View detail = host.findViewById(R.id.layout_wenda_detail);
        // tap waits up to 10 s for a shown view with the id, so the mark may appear only after the
        // page loads.
        View mark = tap(detail, R.id.iv_question_status);
        TeacherSocket.waitUntil(() -> !mark.isShown()); // the try is granted: answering
        // Giving up must send a giveup request for student 1001 on pic-10.
        tap(detail, R.id.tv_discard_answer);
        TeacherSocket.waitUntil(() -> !server.requests(pic + "/stus/1001/answer/giveup").isEmpty());
        // The mark is shown again after giving up, so a second tap finds it and tries again.
        tap(detail, R.id.iv_question_status);
        TeacherSocket.waitUntil(() -> !mark.isShown());
        // The mark's parent is the page that holds the zoom frame and the answer pen view looked
        // up next.
        ViewGroup page = (ViewGroup) mark.getParent();
        // Both tries reached the server: one before giving up and one after.
        assertEquals(2, server.requests(pic + "/stus/1001/answer/try").size());
        // write is given the frame's current Y from its gesture state, so the strokes land on the
        // page as it is zoomed.
        GestureFrameLayout frame = page.findViewById(R.id.touch_view_group);
        TeacherSocket.write(frame, frame.getController().getState().getY()); // on the page the zoom frame centres
        // Two fetches of pic-10: the first opening and the re-read after giving up.
        assertEquals(2, server.requests("/api/v1/classrooms/room-7/desktops/desk-3/tasks/taskId123456/pics/pic-10").size());
        // The strokes are read from the answer view hand_writing_can_write, not from the lesson's
        // writing layer.
        assertTrue(((HandWritingView) page.findViewById(R.id.hand_writing_can_write)).getStrokes().contains("#-353024#"));
        // After writing, the send control inside the detail must be shown.
        assertTrue(detail.findViewById(R.id.tv_send_answer).isShown());
    }

    @Test
    public void aSchoolmatesQuestionThisStudentAnsweredShowsThatAnswerOnItsPage() throws Exception {
        // Han Mei (1003) asked pic-10; this student (1001) has answered it: the school server keeps
        // the answer, and the question now waits for the teacher's review (status 3)
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl()
                + "/api/v1/classrooms/room-7/desktops/desk-3/tasks/taskId123456/askanswers/aa-9/pics/pic-10/replys/student").openConnection();
        // The answer is posted straight to the server first, so the list and the detail fetched
        // afterwards already carry this student's reply.
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        // The body names student 1001 as the replier; this userId is what the reply shown later
        // must carry.
        post.getOutputStream().write(("{\"userId\":1001,\"userName\":\"me\",\"handwritingUrl\":"
                + "\"http://files.example/resource/ztktv4_resource/wenda-answer-strokes.txt\"}").getBytes("UTF-8"));
        // A 200 here confirms that the server took the reply before any activity starts.
        assertEquals(200, post.getResponseCode());

        TeacherSocket.HostActivity host = openSchoolmatesQuestion();

        // its page shows this student's own answer of the round (the one its title names), not the bare question
        Object layout = ReflectionHelpers.getField(StuWendaListLayoutManager.getInstance(), "stuWendaListLayout");
        // The private field stuWendaListLayout and the method getDetailLayout are reached by name
        // through reflection, so renaming either breaks this test only at run time.
        Object detailLayout = ReflectionHelpers.callInstanceMethod(layout, "getDetailLayout");
        // Both must hold: a shown status mark means the page is open, and a non-null reply means
        // it shows an answer rather than the bare question.
        TeacherSocket.waitUntil(() -> shown(host.findViewById(R.id.layout_wenda_detail), R.id.iv_question_status) != null
                && shownReply(detailLayout) != null, 15000);
        WendaDetailBean.Reply shown = shownReply(detailLayout);
        assertNotNull("the student's answer is shown", shown);
        // 1001 is the userId posted above, so the reply shown is this student's.
        assertEquals(1001, shown.getUserId());
    }

    /** Starts the session, lists the schoolmates' questions and opens the first, Han Mei's pic-10. */
    private static TeacherSocket.HostActivity openSchoolmatesQuestion() throws Exception {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // The decor view covers the whole window, so tap can find the others button wherever it
        // sits.
        View screen = host.getWindow().getDecorView();
        WendaStuManager.getInstance().init("taskId123456");
        TeacherSocket.deliver(800, "default_tag", "{\"askAnswerId\":\"aa-9\",\"askAnswerStatus\":3,\"startTime\":0}");
        // tv_wenda_others switches the list to the schoolmates' questions.
        tap(screen, R.id.tv_wenda_others);
        RecyclerView list = host.findViewById(R.id.swipe_target);
        // Waits until the list is filled and its first item is pic-10, not this student's own
        // pic-9.
        TeacherSocket.waitUntil(() -> list.getAdapter().getItemCount() > 0
                && "pic-10".equals(((WendaListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getPicId()));
        // As in the first test, an explicit measure and layout creates the child views before the
        // first one is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 600);
        list.getChildAt(0).performClick();
        return host;
    }

    /** The reply the detail's current page shows (null: the bare question, or no page yet). */
    private static WendaDetailBean.Reply shownReply(Object detailLayout) {
        // getViewHolder is called by name; the page is null until one exists.
        WendaViewGroup page = ReflectionHelpers.callInstanceMethod(detailLayout, "getViewHolder");
        return page == null ? null : page.getReply();
    }

    /** Waits for the shown view with that id, taps it and gives it back. */
    private static View tap(View screen, int id) throws InterruptedException {
        View[] found = new View[1];
        // found is a one-element array so the lambda can store the match, because a captured local
        // must be effectively final.
        TeacherSocket.waitUntil(() -> (found[0] = shown(screen, id)) != null, 10000);
        TeacherSocket.forgetTaps();
        found[0].performClick();
        return found[0];
    }

    /**
     * Depth-first search for the first view with the id that isShown, meaning it and all its
     * ancestors are visible and it is attached. Hidden views with the same id are passed over, so
     * when two pages hold one, the visible one is returned.
     */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        // The loop condition checks instanceof before each cast, so a leaf view ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
