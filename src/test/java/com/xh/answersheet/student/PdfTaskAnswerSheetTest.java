/*
 * Runs the student PDF screen end to end against a request-recording server from TeacherSocket.
 * setUp sets the classroom, desk top, student and teacher ids that appear in every request path,
 * initialises the database and module managers in app order, and clears the kept-card cache.
 * openTask builds the screen from the desk top's bundle. The card state arrives asynchronously, so
 * await idles the paused main looper until the expected layout, dialog or request shows up. Each
 * test reads views by tag or id and inspects the recorded requests. tearDown destroys the screen
 * and clears every singleton bridge and listener so that no state leaks into the next test.
 */
package com.xh.answersheet.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.ChoiceTopicGroupView;
import com.xh.answersheet.student.manager.AnswerSheetBridgeManager;
import com.xh.answersheet.student.manager.StudentAnswerManager;
import com.xh.answersheet.student.ui.StudentAnswerLayout;
import com.xh.answersheet.teacher.ui.teaanswersheet.assit.StuAnswerAssist;
import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.interfaces.InteractiveAction;
import com.xh.common.base.XHApplication;
import com.xh.common.util.ContextMessage;
import com.xh.microrecord.ui.MicroRecordListLayout;
import com.xh.moduleconfig.answersheet.AnswerSheetModuleManager;
import com.xh.moduleconfig.pdf.PdfModuleManager;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.pdf.manager.StuPdfModuleHelper;
import com.xh.pdf.ui.impl.stu.StuPdfActivity;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The answer card of a courseware (PDF) task, on the screen the desk top opens for it: the card's
 * state is asked for when the task opens, an unanswered card is shown beside the pages, answered
 * and handed in from the head bar (under a device language with its own digits too), after which it reads handed in and its sheet shows what was
 * handed in; a handed-in card shows the student's result as the teacher marked it, not all right when a multiple choice is only partly right; a state that can't be had offers a retry, which finds that the task has no card;
 * answers given before the task was left come back when it is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PdfTaskAnswerSheetTest {

    /**
     * The card-fetch path. Classroom cr-1, desk top dt-1 and student 7 come from setUp, while the
     * card id ac-101 is not configured anywhere in this class.
     */
    private static final String CARD = "/api/v1/answerCard/classroom/cr-1/desktop/dt-1/student/7/answerCardId/ac-101/viewAnswerCard";
    /**
     * The cache key that holds a card kept on leaving, joining student 7 with card ac-101. It is
     * removed before and after each test so no test sees another's answers.
     */
    private static final String KEPT = "7answer_sheetac-101";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;
    private ActivityController<StuPdfActivity> screen;
    /**
     * The default locale is captured at construction and restored in tearDown, because one test
     * switches the device language.
     */
    private final Locale locale = Locale.getDefault();
    /** What the card's result told the PDF screens (StuCloudBeanActivity unlocks the pen on true). */
    private final List<Object> allRight = new ArrayList<>();
    /**
     * Registered only by the marked-result test. It records the target of every card-result
     * message so that test can assert exactly one false.
     */
    private final ContextMessage.IMessageListener results = (tag, target) -> {
        if (InteractiveAction.ACTION_STU_ANSWER_CARD_RESULT.equals(tag)) allRight.add(target);
    };

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so request counts start at zero.
        server = TeacherSocket.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Initialised before any DAO helper runs, because the tablet test inserts a task and its
        // resource through them.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "pdf_answer_sheet_test.db");
        // These ids feed the asserted paths: cr-1, dt-1, student 7 and teacher 3 all appear in
        // CARD or in the hand-in path.
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setClassRoomId("cr-1");
        config.setCurrentClassRoomDeskTopId("dt-1");
        config.setStudentId(7);
        config.setTeacherId(3);
        config.setNickName("王小明");
        DiskLruCacheHelper.getInstance().remove(KEPT);
        // as StudentApplication.onCreate and then the desk top (StudentDeskTopActivity) do
        PdfModuleManager.getInstance().managerPdf();
        // Only its side effects on the modules are needed, so the controller is not kept.
        Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup();
        AnswerSheetModuleManager.getInstance().init();
        // the head bar's answer card button drops taps within 1.5 s of the last one (app-wide clock)
        TeacherSocket.forgetTaps();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // screen holds only the most recently opened activity. Tests that reopen a task
            // destroy the earlier one themselves.
            screen.pause().stop().destroy();
        }
        // These singletons outlive the test, so each one's registered objects are cleared before
        // the next test builds a screen.
        StuAnswerAssist.getInstance().close();
        AnswerSheetModuleManager.getInstance().clear();
        // what managerPdf handed the bridges (the app sets it once at start)
        PdfBridgeManager.getInstance().setAnswerSheetInterface(null);
        PdfBridgeManager.getInstance().setNeedToDoHandInterface(null);
        PdfBridgeManager.getInstance().setMicroRecordInterface(null);
        AnswerSheetBridgeManager.getInstance().setAnswerSheetObserver(null);
        AnswerSheetBridgeManager.getInstance().setScreenShotClickObserver(null);
        StuPdfModuleHelper.getInstance().setStuPdfCallback(null);
        DiskLruCacheHelper.getInstance().remove(KEPT);
        ContextMessage.removeMessageListener(results);
        Locale.setDefault(locale);
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, idling the main looper and sleeping 10 ms each round, for roughly
        // five seconds at most. In paused mode, replies posted to the main looper run only when it
        // is idled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle and then the assertion, so a timeout fails here instead of letting the
        // caller continue.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** The desk top's intent for a downloaded PDF task (StudentDeskTopPresenter.checkPptResExit). */
    private StuPdfActivity openTask(String taskId) throws Exception {
        // Only a minimal header and end marker are written, enough for the file to exist at the
        // url the bundle names.
        File pdf = new File(tmp.getRoot(), "lesson.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        // Keys and values follow the desk top's bundle for a downloaded task. taskType and
        // taskStatus are passed as that code passes them.
        Bundle bundle = new Bundle();
        bundle.putBoolean("sync", false);
        bundle.putString("taskId", taskId);
        bundle.putString("subTaskId", "sub-1");
        bundle.putFloat("teaScale", 1f);
        bundle.putInt("taskStatus", 1);
        bundle.putString("url", pdf.getPath());
        bundle.putInt("taskType", 14);
        bundle.putBoolean("isAutoSyn", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StuPdfActivity.class).putExtra("bundle", bundle);
        // setup() runs the full start-up lifecycle. screen keeps the controller for tearDown and
        // for tests that close and reopen.
        screen = Robolectric.buildActivity(StuPdfActivity.class, intent).setup();
        return screen.get();
    }

    private static <T extends View> T tagged(StuPdfActivity pdf, String tag) {
        // Searches the whole decor view by tag, so layouts the card adds anywhere in the window
        // are found.
        return pdf.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static StudentAnswerLayout sheetOf(StuPdfActivity pdf) throws InterruptedException {
        // Waits because the answering layout is added only after the card state comes back from
        // the server.
        await(() -> tagged(pdf, StudentAnswerManager.STU_LAYOUT_TAG) != null);
        return tagged(pdf, StudentAnswerManager.STU_LAYOUT_TAG);
    }

    private static View answerCardButton(StuPdfActivity pdf) {
        // Taken from the unsynced head bar, the one this screen shows.
        return pdf.findViewById(R.id.unSynHeadBar).findViewById(R.id.llAnswer);
    }

    private static String number(StudentAnswerLayout sheet) {
        return ((TextView) sheet.findViewById(R.id.topic_number)).getText().toString();
    }

    private static ViewGroup options(StudentAnswerLayout sheet) {
        // The content layout's first child is topic one, which these tests expect to be a choice
        // topic. Options are indexed from 0.
        View topic = ((ViewGroup) sheet.findViewById(R.id.content_layout)).getChildAt(0);
        return ((ChoiceTopicGroupView) topic).findViewById(R.id.choice_wrapper_view);
    }

    @Test
    public void unansweredCardIsShownBesideThePages() throws Exception {
        StuPdfActivity pdf = openTask("T1111");

        StudentAnswerLayout sheet = sheetOf(pdf);
        // The first topic's number is shown, and opening the task fetched the card exactly once.
        assertEquals("一、1", number(sheet));
        assertEquals(1, server.requests(CARD).size());
        assertEquals(View.VISIBLE, answerCardButton(pdf).getVisibility());
        assertFalse(pdf.findViewById(R.id.unSynHeadBar).findViewById(R.id.tvAsk).isShown()); // offered by showAsk only
        assertFalse(pdf.isFinishing());
    }

    @Test
    public void ownPdfShowsOneHeadBarWithRoomForTheCardsPen() throws Exception {
        StuPdfActivity pdf = openTask("T1111");
        sheetOf(pdf); // the card brings its pad and the head bar's pen tools
        assertFalse(pdf.findViewById(R.id.synHeadBar).isShown()); // the sync screens show it
        ViewGroup tools = pdf.findViewById(R.id.unSynHeadBar).findViewById(R.id.synHandWritingTools);
        assertTrue(tools.isShown());
        // The tools row is exactly as tall as its first child, so the bar fits the pen tools
        // without stretching them.
        assertEquals(tools.getChildAt(0).getHeight(), tools.getHeight());
        assertEquals("答题卡", ((TextView) pdf.findViewById(R.id.answer_tv)).getText().toString()); // the card's button has its word
        View page = pdf.findViewById(R.id.tv_page_num_preview_office_word); // at the bottom while the thumbnails are hidden
        // A bottom equal to the parent's height means the page number sits at the parent's bottom
        // edge.
        assertEquals(((View) page.getParent()).getHeight(), page.getBottom());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi") // a tablet screen
    public void headBarAndPageTakeAFingerBesideTheMicroRecords() throws Exception {
        // the task and its material as the desk top keeps them (their micro-records come from the server)
        TaskDetail task = new TaskDetail();
        // The task record links T1111 to material S1111, whose local path is the same lesson file
        // that openTask writes.
        task.setTaskId("T1111");
        task.setSourceId("S1111");
        TaskDetailDaoHelper.getInstance().insert(task);
        ResourceInfoDaoHelper.getInstance().insertResource("S1111", "http://files.example/S1111.pdf", new File(tmp.getRoot(), "lesson.pdf").getPath(), "学案");
        StuPdfActivity pdf = openTask("T1111");
        sheetOf(pdf);
        View root = pdf.getWindow().getDecorView();
        TeacherSocket.fingerTap(root, root); // taken by the answer card's one-time guide
        await(() -> TeacherSocket.find(root, MicroRecordListLayout.class) != null);
        MicroRecordListLayout records = TeacherSocket.find(root, MicroRecordListLayout.class);
        RecyclerView rows = records.findViewById(R.id.rv_micro_courses);
        // The micro-records load asynchronously, so this waits until the list has laid out two
        // rows.
        await(() -> rows.getChildCount() == 2);
        View bar = pdf.findViewById(R.id.unSynHeadBar);
        assertEquals(y(bar.findViewById(R.id.ivClose)), y(answerCardButton(pdf))); // the bar's buttons in one row
        assertTrue(rows.isShown() && y(rows) >= bar.getBottom()); // the rows below the head bar
        assertFalse(records.findViewById(R.id.player_view).isShown()); // no record plays

        // a finger reaches the page (a stroke), the pen tools and 答题卡
        TeacherSocket.write(root, 200);
        // The pad is looked up inside the cover container. Non-empty strokes show the finger wrote
        // on the page.
        PdfHandWritingView pad = TeacherSocket.find(pdf.findViewById(R.id.fl_cover_container), PdfHandWritingView.class);
        assertFalse(pad.getStrokes().isEmpty());
        View rubber = bar.findViewById(R.id.btn_hand_writing_tool_view_rubber);
        TeacherSocket.fingerTap(root, rubber);
        // The rubber becoming selected shows the finger tap reached the pen tools.
        assertTrue(rubber.isSelected());
        TeacherSocket.fingerTap(root, answerCardButton(pdf));
        // The finger tap on the card button opens the overview layout, just as performClick does
        // in the hand-in test.
        await(() -> tagged(pdf, StudentAnswerManager.STU_PRE_LAYOUT_TAG) != null);
    }

    private static int y(View view) {
        // Window coordinates, so views under different parents compare on one axis.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void answerChosenBesideThePagesIsHandedIn() throws Exception {
        Locale.setDefault(Locale.forLanguageTag("ar-EG")); // a device language with its own digits (٧ for 7)
        StuPdfActivity pdf = openTask("T1111");
        StudentAnswerLayout sheet = sheetOf(pdf);
        assertEquals("the card's path has Latin digits", 1, server.requests(CARD).size());
        // Picks the second option of topic one. The hand-in later carries it as "2", so answers
        // count from 1 there.
        options(sheet).getChildAt(1).performClick();

        // the head bar's button turns the card to its overview, where it is handed in
        assertTrue(answerCardButton(pdf).performClick());
        await(() -> tagged(pdf, StudentAnswerManager.STU_PRE_LAYOUT_TAG) != null);
        View overview = tagged(pdf, StudentAnswerManager.STU_PRE_LAYOUT_TAG);
        // Submitting opens a confirmation whose expected text counts the topics still open. Only
        // one was answered here.
        assertTrue(overview.findViewById(R.id.submit_tv).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("还有4题未答，是否确认上交？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        TeacherSocket.forgetTaps(); // the dialog's quick-click guard would drop a tap within 0.5 s of the one that opened it
        assertTrue(confirm.findViewById(R.id.tv_delete).performClick());

        // The hand-in path holds teacher 3, task T1111, card ac-101 and student 7.
        String handIn = "/api/v1/answerCard/classroom/cr-1/desktop/dt-1/tea/3/task/T1111/answerCard/ac-101/stu/7/handIn";
        await(() -> !server.requests(handIn).isEmpty());
        // Reads the first topic answer of the first student card from the JSON body of the first
        // hand-in request.
        JsonArray choices = JsonParser.parseString(server.requests(handIn).get(0).body).getAsJsonObject()
                .getAsJsonArray("stuAnswerCards").get(0).getAsJsonObject().getAsJsonArray("stuScanTopicAnswer");
        assertEquals("2", choices.get(0).getAsJsonObject().get("stuAnswer").getAsString());
        // After the hand-in, the overview goes away and no answering layout remains.
        await(() -> tagged(pdf, StudentAnswerManager.STU_PRE_LAYOUT_TAG) == null);
        assertNull(tagged(pdf, StudentAnswerManager.STU_LAYOUT_TAG));

        // opened again, the card reads handed in: no blank card, its score sheet shows what was handed in
        screen.pause().stop().destroy();
        StuPdfActivity again = openTask("T1111");
        // Waits for the button because a handed-in state adds no answering layout to wait for.
        await(() -> answerCardButton(again).getVisibility() == View.VISIBLE);
        TeacherSocket.forgetTaps();
        assertNull(tagged(again, StudentAnswerManager.STU_LAYOUT_TAG));
        assertTrue(answerCardButton(again).performClick());
        // The result panel and its choice topic appear only after the state loads. The letter B
        // stands for option 2 as handed in.
        await(() -> resultPanel(again) != null && TeacherSocket.find(resultPanel(again), ChoiceTopicGroupView.class) != null);
        ViewGroup first = TeacherSocket.find(resultPanel(again), ChoiceTopicGroupView.class).findViewById(R.id.choice_wrapper_view);
        assertEquals("B", ((TextView) first.getChildAt(0)).getText().toString()); // option 2, as handed in
        assertEquals("老师批改中", text(resultPanel(again), R.id.tv_correct_ing));
    }

    @Test
    public void handedInCardShowsTheResultTheTeacherMarked() throws Exception {
        ContextMessage.addMessageListener(results);
        // For task-8 no answering layout is added and the result panel carries a score, so the
        // card is already handed in and marked.
        StuPdfActivity pdf = openTask("task-8");
        await(() -> answerCardButton(pdf).getVisibility() == View.VISIBLE);
        assertNull(tagged(pdf, StudentAnswerManager.STU_LAYOUT_TAG));

        assertTrue(answerCardButton(pdf).performClick());
        // Waits until the score field reads 5, which happens only once the marked result has
        // loaded.
        await(() -> resultPanel(pdf) != null && "5".equals(text(resultPanel(pdf), R.id.tv_score)));
        View result = resultPanel(pdf);
        assertEquals("王小明的成绩单", text(result, R.id.tv_title));
        assertEquals("当前第3名", text(result, R.id.tv_rank_num));
        assertEquals("总14分", text(result, R.id.tv_total_score));
        RecyclerView topics = result.findViewById(R.id.recycle_view);
        // The topic list holds at least five rows.
        assertTrue(topics.getAdapter().getItemCount() >= 5);
        // t-2, a multiple choice, is only partly right: not all right, the pen stays locked
        assertEquals(Collections.singletonList(false), allRight);
    }

    /** The student's result panel: the smallest view around the rank that holds the topic list. */
    private static View resultPanel(StuPdfActivity pdf) {
        // Climbs from the rank text through its parents until one contains the topic list. It
        // returns null if the rank view is absent or no ancestor holds the list.
        View view = pdf.findViewById(R.id.tv_rank_num);
        while (view != null && view.findViewById(R.id.recycle_view) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void cardStateThatCannotBeHadOffersARetryThatFindsTheTaskHasNoCard() throws Exception {
        // the school server can't be reached when the task opens
        SharedPreferences servers = RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE);
        // Points every service at the loopback address on port 1. commit() writes synchronously,
        // so the override is in place before the task opens.
        servers.edit().putString(XHMicroServer.OVERRIDE_ALL, "http://127.0.0.1:1").commit();
        // The state request path, keyed by user 7 and task-9.
        String state = "/api/v1/answerCard/classroom/cr-1/desktop/dt-1/user/7/taskId/task-9/answerCardIdByTask";
        StuPdfActivity pdf = openTask("task-9");
        // The failure dialog is recognised by its message text among the dialogs shown so far.
        await(() -> failedDialog() != null);
        Dialog failed = failedDialog();
        assertTrue(failed.isShowing());
        assertNull(tagged(pdf, StudentAnswerManager.STU_LAYOUT_TAG));

        // reachable again: the retry asks the server, which answers that the task has no card
        servers.edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // The override was pointed back at the server just before this, so the retry reaches it.
        assertTrue(failed.findViewById(R.id.tvConfirm).performClick());
        await(() -> server.requests(state).size() == 1);
        // Waits a fixed 500 ms on a condition that is never true. This gives any late failure
        // dialog time to appear before the check that none did.
        TeacherSocket.waitUntil(() -> false, 500);
        assertFalse(failed.isShowing());
        assertTrue("no new failure", ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing()
                && dialog.findViewById(R.id.tvKown) != null && "答题卡数据获取失败".contentEquals(((TextView) dialog.findViewById(R.id.tvKown)).getText())));
        assertNull(tagged(pdf, StudentAnswerManager.STU_LAYOUT_TAG));
        // No card fetch follows, because the server answered that the task has no card.
        assertEquals(0, server.requests("/api/v1/answerCard/classroom/cr-1/desktop/dt-1/student/7/answerCardId/").size());
    }

    private static Dialog failedDialog() {
        // Walks every dialog shown during the test, including dismissed ones, and returns the
        // first whose message view holds the failure text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tvKown);
            if (message != null && "答题卡数据获取失败".contentEquals(message.getText())) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void answersGivenBeforeTheTaskWasLeftComeBack() throws Exception {
        StudentAnswerLayout sheet = sheetOf(openTask("T1111"));
        // Chooses the third option and steps on to topic two, whose number is checked next.
        options(sheet).getChildAt(2).performClick();
        assertTrue(sheet.findViewById(R.id.right_switch).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一、2", number(sheet));
        // Destroying the screen is what keeps the card and its answers for the next opening.
        screen.pause().stop().destroy();

        StudentAnswerLayout again = sheetOf(openTask("T1111"));
        assertEquals("the card kept on leaving is used, not fetched again", 1, server.requests(CARD).size());
        // The reopened card starts at the topic it was left on.
        assertEquals("一、2", number(again));
        TeacherSocket.forgetTaps(); // the sheet's quick-click guard would drop a tap within 0.5 s of the last one
        // Stepping back to topic one shows the third option still chosen and the second not.
        assertTrue(again.findViewById(R.id.left_switch).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(options(again).getChildAt(1).isSelected());
        assertTrue(options(again).getChildAt(2).isSelected());
    }
}
