package com.xh.classevaluation.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.classevaluation.stu.bean.EvaluationSubmitBean;
import com.xh.classevaluation.stu.viewmodel.StuClassEvaluationViewModel;
import com.xh.common.base.XHApplication;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

/**
 * The class evaluation (task 22): an unanswered evaluation comes back as the template to fill in,
 * the answers go to the school server, and after a submit the detail is fetched again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StuClassEvaluationViewModelTest {
    private static final String URL = "/api/v1/stu/1001/classrooms/room-7/desktops/desk-3/tasks/task-22/classroom_evaluate";
    private StandInServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void templateIsFilledInAndSubmitted() throws Exception {
        StuClassEvaluationViewModel viewModel = new StuClassEvaluationViewModel("task-22");
        viewModel.setOnEvaluationDetailListener(new StuClassEvaluationViewModel.OnEvaluationDetailListener() {
            @Override
            public void onEvaluationDetail(EvaluationDetailBean bean) {
                events.add("detail");
            }

            @Override
            public void onEvaluationTemplate(EvaluationDetailBean bean) {
                EvaluationDetailBean.Data data = bean.getData();
                events.add("template " + data.getClassroomEvaluateId() + " " + data.getQuestions().size()
                        + " " + data.getQuestions().get(0).getOptionResponseList().get(1).getLable());
            }

            @Override
            public void onEvaluationFail(int code, String msg) {
                events.add("fail " + code);
            }
        });
        viewModel.setOnEvaluationSubmitListener(new StuClassEvaluationViewModel.OnEvaluationSubmitListener() {
            @Override
            public void onSubmitFail(int code, String msg) {
                events.add("submit fail " + code);
            }

            @Override
            public void onSubmitSuc() {
                events.add("submitted");
            }
        });

        viewModel.getEvaluationDetail();
        waitFor(1);
        assertEquals("[template eval-1 2 部分听懂]", events.toString());

        EvaluationSubmitBean.EvaluateAnswer answer = new EvaluationSubmitBean.EvaluateAnswer();
        answer.setQid(11);
        answer.setQindex(1);
        answer.setType(1);
        answer.setAnswerList(Collections.singletonList("B"));
        EvaluationSubmitBean submit = new EvaluationSubmitBean();
        submit.setClassroomEvaluateId("eval-1");
        submit.setList(Collections.singletonList(answer));
        viewModel.commitEvaluation(submit);
        waitFor(3);

        assertEquals("[template eval-1 2 部分听懂, submitted, template eval-1 2 部分听懂]", events.toString());
        List<StandInServer.Request> posts = new ArrayList<>();
        for (StandInServer.Request request : server.requests(URL)) {
            if (request.method.equals("POST")) {
                posts.add(request);
            }
        }
        assertEquals(1, posts.size());
        assertTrue(posts.get(0).body, posts.get(0).body.contains("\"classroomEvaluateId\":\"eval-1\"")
                && posts.get(0).body.contains("\"answerList\":[\"B\"]"));
        assertEquals(2, server.requests(URL).size() - posts.size());
    }
}
