/*
 * Sends the cloud-bean homework HTTP calls for both teacher and student screens through
 * HttpBusinessBaseReq.baseHttpBusinessRequest, and hands each reply to a caller-supplied
 * CloudBeanCallBack. Most methods build a REST path from ids held in ClassRoomConfig (teacher
 * side) or StudentClassRoomConfig (student side); some let a CloudBeanReqExtras replace those ids.
 * Each method then sends, and most log the URL, body and result or error code. The only state
 * shared between calls is mExtendBean: getSingleHomework replaces it with the fetched answer's
 * extend data, and stuSubmitAnswers stamps the tablet size on it and sends it back, so fetching
 * before submitting carries that data into the submit. Every success except searchClassRoom's
 * passes through onSuccessInner, which turns a non-200 body code into onFails.
 */
package com.xh.pdf.http.manager;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.bean.CorrectTaskExtra;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.GsonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.pdf.http.bean.req.CloudBeanCorrectStuListReqBean;
import com.xh.pdf.http.bean.req.CloudBeanCreateReviewReqBean;
import com.xh.pdf.http.bean.req.CloudBeanCreateReviewReqItemBean;
import com.xh.pdf.http.bean.req.CloudBeanDocumentAnswerReqBean;
import com.xh.pdf.http.bean.req.CloudBeanForceHandInReqBean;
import com.xh.pdf.http.bean.req.CloudBeanPreCommentReqBean;
import com.xh.pdf.http.bean.req.CloudBeanPressParam;
import com.xh.pdf.http.bean.req.CloudBeanReqExtras;
import com.xh.pdf.http.bean.req.CloudBeanStuAnswerListReqBean;
import com.xh.pdf.http.bean.req.CloudBeanStuListOverViewReqBean;
import com.xh.pdf.http.bean.req.CloudBeanTeaCommentReqBean;
import com.xh.pdf.http.bean.req.CloudBeanTeaCorrectReqBean;
import com.xh.pdf.http.bean.req.CloudBeanTeaGradeReqBean;
import com.xh.pdf.http.bean.req.CloudBeanTeaMarkStuReqBean;
import com.xh.pdf.http.bean.req.CloudBeanUpdateCorrectStrokeReqBean;
import com.xh.pdf.http.bean.req.CloudBeanUpdatePreCommentReqBean;
import com.xh.pdf.http.bean.req.StuSubmitHomeworkReqBean;
import com.xh.pdf.http.bean.req.StuSubmitReqBean;
import com.xh.pdf.http.bean.res.CloudBeanCorrectStuListResBean;
import com.xh.pdf.http.bean.res.CloudBeanDetailResBean;
import com.xh.pdf.http.bean.res.CloudBeanGetDocumentAnswerResBean;
import com.xh.pdf.http.bean.res.CloudBeanScoreResBean;
import com.xh.pdf.http.bean.res.CloudBeanSingleHomeworkResBean;
import com.xh.pdf.http.bean.res.CloudBeanStuListOverViewResBean;
import com.xh.pdf.http.bean.res.CloudBeanStuSubmitResBean;
import com.xh.pdf.http.bean.res.CloudBeanStudentListResBean;
import com.xh.pdf.http.bean.res.CloudBeanTeaPreCommentsResBean;
import com.xh.pdf.http.bean.res.CloudBeanTeaReviewListResBean;
import com.xh.pdf.http.bean.res.ReviewDetailResBean;
import com.xh.pdf.http.bean.res.UserInfoBean;
import com.xh.pdf.http.bean.shared.AnswersBean;
import com.xh.pdf.http.bean.shared.ExtendBean;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.player.util.StringUtils;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.responsebean.UnCompletedStudentResponseData;
import com.xh.stu.answer.StuSubmitRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 云豆作业
 */

public class CloudBeanReqManager {

    public static final int CLOUD_BEAN_ANSWER_NOT_EXIST = 101001;
    public static final int CORRECT_CLOUD_BEAN_ANSWER_ILLEGAL = 101002;
    public static final int CLOUD_BEAN_ANSWER_HAS_SUBMIT = 101003;
    private static final String TAG = "CloudBeanReqManager";
    /**
     * Lazily created by getInstance. Because there is only one instance, the mExtendBean field
     * below is shared by every caller in the process.
     */
    private static CloudBeanReqManager instance;

    public static CloudBeanReqManager getInstance() {
        // The outer null check skips the lock once the instance exists. The inner check inside the
        // class lock stops two threads that both passed the outer check from each building an
        // instance.
        if (instance == null) {
            synchronized (CloudBeanReqManager.class) {
                if (instance == null) {
                    instance = new CloudBeanReqManager();
                }
            }
        }
        return instance;
    }

    /**
     * Extend data for the current student's answer. It starts as an empty ExtendBean and is
     * replaced in getSingleHomework's success handler when the response carries a cloud-bean
     * answer. stuSubmitAnswers mutates it (width, height) and attaches it to the submit body. If a
     * later fetch returns data with no answer object, the value from the earlier fetch stays in
     * place.
     */
    private ExtendBean mExtendBean = new ExtendBean();

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private CloudBeanReqManager() {

    }

    /**
     * 获取单个作业数据
     *
     * @param taskId
     * @param stuId
     * @param cloudBeanCallBack
     */
    public void getSingleHomework(final String taskId, String stuId, boolean isT, final CloudBeanCallBack<CloudBeanSingleHomeworkResBean> cloudBeanCallBack) {
        String url = "";
        // isT selects the teacher path: the teacher is the logged-in user, the desktop comes from
        // the current view-pager position, and the student is the stuId argument.
        if (isT) {
            final ClassRoomConfig instance = ClassRoomConfig.getInstance();
            url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/answers/students/%s",
                    instance.getUserId(), instance.getClassRoomId(), instance.getDesktopIdByViewPagerPosition(), taskId, stuId);
        } else {
            // On the student path every id comes from StudentClassRoomConfig, including the
            // student's own id, so the stuId argument is ignored. The path template is the same
            // one the teacher branch uses.
            final StudentClassRoomConfig instance = StudentClassRoomConfig.getInstance();
            url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/answers/students/%s",
                    instance.getTeacherId(), instance.getClassRoomId(), instance.getCurrentClassRoomDeskTopId(), taskId, instance.getStudentId());
        }
        // url is reassigned in the branches above, so it is not effectively final; this copy lets
        // the anonymous callback capture it for logging.
        final String finalUrl = url;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<CloudBeanSingleHomeworkResBean>() {
            @Override
            public void successCallBack(CloudBeanSingleHomeworkResBean resBean) {
                HLog.d(TAG, "url:" + finalUrl + " result:" + GsonUtil.toJsonStr(resBean));
                // Only a response with non-null data counts as a result. A null body or null data
                // is reported as failure code 0 with a message asking the user to check whether
                // the teacher deleted the task, and it skips onSuccessInner.
                if (resBean != null && resBean.getData() != null) {
                    if (resBean.getData().getCloudBeanAnswer() != null) {
                        // Replaces the shared extend data with the answer's own. A null extend
                        // becomes a fresh ExtendBean so stuSubmitAnswers can always call its
                        // setters. When the answer object itself is null, mExtendBean is left
                        // untouched.
                        mExtendBean = resBean.getData().getCloudBeanAnswer().getExtend();
                        if (mExtendBean == null) {
                            mExtendBean = new ExtendBean();
                        }
                    }
                    // Goes through onSuccessInner, so a body code other than 200 still ends in
                    // onFails even though data was present. mExtendBean has already been updated
                    // by then.
                    cloudBeanCallBack.onSuccessInner(resBean);
                } else {
                    cloudBeanCallBack.onFails(0, "返回为空，请检查任务是否被老师删除");
                }
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                // Request-level failures are forwarded with the library's code and text unchanged,
                // before the log line is written.
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + finalUrl + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 学生云豆作业答题结果
     *
     * @param taskId
     * @param answerCardId
     * @param stuWidth         平板宽
     * @param stuHeight        平板高
     * @param answersBean      答题试卷集合
     * @param cloudBeanCallBack
     */
    public void stuSubmitAnswers(final String taskId, String answerCardId, boolean isRevise, int stuWidth, int stuHeight, final AnswersBean answersBean, final CloudBeanCallBack<CloudBeanStuSubmitResBean> cloudBeanCallBack) {
        final StudentClassRoomConfig instance = StudentClassRoomConfig.getInstance();
        // Routing rule. A revise, an empty card id or the card id "0" uses the direct v4 answer
        // endpoint; any other card id uses the answer-card endpoint. Examples: ("0", isRevise
        // false) sends a v4 POST; ("12", false) goes to stuSubmitAnswersWithAnswerCard; ("12",
        // true) sends a v4 PUT, so a revise never reaches the answer-card path.
        if (isRevise || StringUtils.isEmpty(answerCardId) || "0".equals(answerCardId)) {
            final String url = String.format("/api/v4/cloudBean/teachers/%s/students/%s/classrooms/%s/desktops/%s/tasks/%s/answer", instance.getTeacherId(), instance.getStudentId(), instance.getClassRoomId(), instance.getCurrentClassRoomDeskTopId(), taskId);
            // An empty nickname is only logged at error level. The submit still goes out with that
            // empty nickname.
            if (StringUtils.isEmpty(instance.getNickName())) {
                HLog.e(TAG, "学生nickName为空，学生id：" + instance.getStudentId() + " taskId:" + taskId);
            }
            // The body's answer list holds exactly one element, added by an anonymous ArrayList
            // initializer. Cost time is read from the same answersBean, which therefore has to be
            // non-null. The class name is null when StuRelationManager has no relation.
            final StuSubmitHomeworkReqBean bean = new StuSubmitHomeworkReqBean(new ArrayList<AnswersBean>() {
                {
                    add(answersBean);
                }
            }, answersBean.getCostTime(), instance.getNickName(),  StuRelationManager.getStuRelation() == null ? null : StuRelationManager.getStuRelation().getClassName());
            // The tablet size is written into the shared mExtendBean before it is attached. It
            // overwrites any size that came from getSingleHomework, and it stays on the object for
            // later submissions until the next fetch replaces the object.
            mExtendBean.setStuWidth(stuWidth);
            mExtendBean.setStuHeight(stuHeight);
            bean.setExtend(mExtendBean);
            // The same URL is used for both cases: PUT when revising an existing answer, POST for
            // a first submission.
            HttpBusinessBaseReq.baseHttpBusinessRequest("",
                    isRevise ? HttpRequest.RequestMethod.PUT : HttpRequest.RequestMethod.POST,
                    url, bean, new BaseRequestCallBack<CloudBeanStuSubmitResBean>() {
                        @Override
                        public void successCallBack(CloudBeanStuSubmitResBean result) {
                            HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(bean) + " result:" + GsonUtil.toJsonStr(result));
                            cloudBeanCallBack.onSuccessInner(result);
                        }

                        @Override
                        public void failedCallBack(int errNo, String errStr) {
                            cloudBeanCallBack.onFails(errNo, errStr);
                            HLog.d(TAG, "url:" + url + " reqBean:" + toJson(bean) + " code:" + errNo + " msg:" + errStr);
                        }
                    });
        } else {
            // Only the non-revise case with a real card id reaches this point. mExtendBean is
            // neither read nor changed on that path.
            stuSubmitAnswersWithAnswerCard(taskId, answerCardId, answersBean, cloudBeanCallBack);
        }
    }

    /**
     * 学生云豆作业答题卡答题结果
     *
     * @param taskId
     * @param answerCardId
     * @param answersBean
     * @param cloudBeanCallBack
     */
    private void stuSubmitAnswersWithAnswerCard(final String taskId, String answerCardId, final AnswersBean answersBean, final CloudBeanCallBack<CloudBeanStuSubmitResBean> cloudBeanCallBack) {
        final StudentClassRoomConfig instance = StudentClassRoomConfig.getInstance();

        // The answer-sheet part of the body comes from the helper PdfBridgeManager returns for
        // this card id. It is built before the URL and logged at error level under its own short
        // tag.
        final StuSubmitRequest stuSubmitRequest = PdfBridgeManager.getInstance().getAnswerSheetInterface().getStuAnswerHelper(answerCardId).createSubmitRequest();
        HLog.e("cb", "芸豆作业答题卡提交数据：" + GsonUtil.toJsonStr(stuSubmitRequest));
        // The v5 path adds an answerCard segment carrying the card id after the task id.
        final String url = String.format("/api/v5/cloudBean/teachers/%s/students/%s/classrooms/%s/desktops/%s/tasks/%s/answerCard/%s/answer",
                instance.getTeacherId(), instance.getStudentId(), instance.getClassRoomId(), instance.getCurrentClassRoomDeskTopId(), taskId, answerCardId);
        // Built the same way as the v4 body, but no extend is attached, so stuWidth and stuHeight
        // are not sent on this path.
        final StuSubmitHomeworkReqBean cloudBeanRequest = new StuSubmitHomeworkReqBean(new ArrayList<AnswersBean>() {
            {
                add(answersBean);
            }
        }, answersBean.getCostTime(), instance.getNickName(),  StuRelationManager.getStuRelation() == null ? null : StuRelationManager.getStuRelation().getClassName());

        // The posted body pairs the homework bean with the answer-sheet request. The success and
        // failure logs print only the homework part, not this combined object.
        StuSubmitReqBean reqBean = new StuSubmitReqBean(cloudBeanRequest, stuSubmitRequest);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, reqBean, new BaseRequestCallBack<CloudBeanStuSubmitResBean>() {
            @Override
            public void successCallBack(CloudBeanStuSubmitResBean result) {
                HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(cloudBeanRequest) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " reqBean:" + toJson(cloudBeanRequest) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 老师修改采纳状态
     *
     * @param taskId
     * @param stuId
     * @param correctReqBean
     * @param cloudBeanCallBack
     */
    public void correctQuestion(final String taskId, int stuId, CloudBeanTeaCorrectReqBean correctReqBean, final CloudBeanCallBack<BaseResBean> cloudBeanCallBack) {
        // The teacher id always comes from ClassRoomConfig. When the request bean carries extras,
        // their classroom and desktop ids replace the current ones; otherwise the current
        // classroom is used and the desktop is resolved per student through
        // getStuDesktopIdByStuId.
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        CloudBeanReqExtras cloudBeanReqExtras = correctReqBean.getCloudBeanReqExtras();
        String classroomId = "";
        String desktopId = "";
        if (cloudBeanReqExtras != null) {
            classroomId = cloudBeanReqExtras.getClassroomId();
            desktopId = cloudBeanReqExtras.getDesktopId();
        } else {
            classroomId = instance.getClassRoomId();
            desktopId = getStuDesktopIdByStuId(stuId);
        }
        // The stuId int is formatted with %s into the adopt path, so a student id of 15 becomes
        // the path segment "15".
        final String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/stu/%s/adopt",
                instance.getUserId(), classroomId, desktopId, taskId, stuId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, correctReqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean result) {

                // Success logs the whole request bean next to the response JSON.
                HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(correctReqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " correctReqBean:" + toJson(correctReqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }


    /**
     * 老师打分
     *
     * @param taskId
     * @param stuId
     * @param gradeReqBean
     * @param cloudBeanCallBack
     */
    public void gradeQuestion(final String taskId, int stuId, CloudBeanTeaGradeReqBean gradeReqBean, final CloudBeanCallBack<CloudBeanScoreResBean> cloudBeanCallBack) {
        // Ids are resolved the same way as in correctQuestion: extras first, otherwise the current
        // classroom plus the student's own desktop.
        CloudBeanReqExtras cloudBeanReqExtras = gradeReqBean.getCloudBeanReqExtras();
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        String classroomId = "";
        String desktopId = "";
        if (cloudBeanReqExtras != null) {
            classroomId = cloudBeanReqExtras.getClassroomId();
            desktopId = cloudBeanReqExtras.getDesktopId();
        } else {
            classroomId = instance.getClassRoomId();
            desktopId = getStuDesktopIdByStuId(stuId);
        }
        final String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/students/%s/score",
                instance.getUserId(), classroomId, desktopId, taskId, stuId);
        // Only getGradeBeans() is sent as the body, not the whole request bean. The success and
        // failure logs serialize the whole gradeReqBean, so the logged JSON is not exactly what
        // was posted.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, gradeReqBean.getGradeBeans(), new BaseRequestCallBack<CloudBeanScoreResBean>() {
            @Override
            public void successCallBack(CloudBeanScoreResBean result) {

                HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(gradeReqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " gradeReqBean:" + toJson(gradeReqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 老师评语
     *
     * @param taskId
     * @param stuId
     * @param commentReqBean
     * @param cloudBeanCallBack
     */
    public void commentQuestion(String taskId, int stuId, CloudBeanTeaCommentReqBean commentReqBean, final CloudBeanCallBack<BaseResBean> cloudBeanCallBack) {
        // The comment request resolves classroom and desktop like the grading call, but posts to a
        // v5 comments path.
        CloudBeanReqExtras cloudBeanReqExtras = commentReqBean.getCloudBeanReqExtras();
        String classroomId = "";
        String desktopId = "";
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        if (cloudBeanReqExtras != null) {
            classroomId = cloudBeanReqExtras.getClassroomId();
            desktopId = cloudBeanReqExtras.getDesktopId();
        } else {
            classroomId = instance.getClassRoomId();
            desktopId = getStuDesktopIdByStuId(stuId);
        }
        final String url = String.format("/api/v5/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/students/%s/comments",
                instance.getUserId(), classroomId, desktopId, taskId, stuId);
        // As in gradeQuestion, only the grade-bean list from the request is posted. The extras are
        // used only to build the URL.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, commentReqBean.getGradeBeans(), new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean result) {

                HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(commentReqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " commentReqBean:" + toJson(commentReqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 老师修改特殊标记状态
     *
     * @param taskId
     * @param stuId
     * @param markStuReqBean
     * @param cloudBeanCallBack
     */
    public void updateStudentMark(final String taskId, final int stuId, CloudBeanTeaMarkStuReqBean markStuReqBean, final CloudBeanCallBack<BaseResBean> cloudBeanCallBack) {
        // The mark request follows the same id resolution: extras when present, else the current
        // classroom and the student's desktop.
        CloudBeanReqExtras cloudBeanReqExtras = markStuReqBean.getCloudBeanReqExtras();
        String classroomId = "";
        String desktopId = "";
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        if (cloudBeanReqExtras != null) {
            classroomId = cloudBeanReqExtras.getClassroomId();
            desktopId = cloudBeanReqExtras.getDesktopId();
        } else {
            classroomId = instance.getClassRoomId();
            desktopId = getStuDesktopIdByStuId(stuId);
        }

        final String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/stu/%s/updateTag",
                instance.getUserId(), classroomId, desktopId, taskId, stuId);
        // The body is the tag flag turned into the plain string "true" or "false", not a JSON
        // object, and it is sent with PUT.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url, String.valueOf(markStuReqBean.isTag()), new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean result) {

                HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(markStuReqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                // The failure log concatenates the bean through its toString instead of toJson,
                // unlike the other methods here.
                HLog.d(TAG, "url:" + url + " markStuReqBean:" + markStuReqBean + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 获取学生答题记录
     *
     * @param taskId
     * @param reqBean
     * @param cloudBeanCallBack
     */
    public void getStudentAnswerList(String taskId, CloudBeanStuAnswerListReqBean reqBean, final CloudBeanCallBack<CloudBeanStudentListResBean> cloudBeanCallBack) {
        // The desktop is the classroom's begin desktop, not a per-student one. This request logs
        // only on failure.
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        final String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/answerList",
                instance.getUserId(), instance.getClassRoomId(), instance.getBeginClassRoomDeskTopId(), taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, reqBean, new BaseRequestCallBack<CloudBeanStudentListResBean>() {
            @Override
            public void successCallBack(CloudBeanStudentListResBean result) {
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " reqBean:" + toJson(reqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 强制交卷
     *
     * @param taskId
     * @param reqBean
     * @param cloudBeanCallBack
     */
    public void forceHandIn(String taskId, CloudBeanForceHandInReqBean reqBean, final CloudBeanCallBack<CloudBeanStudentListResBean> cloudBeanCallBack) {
        // Uses the same begin-desktop path pattern as the answer list, but sends PUT to
        // forceHandIn. The reply is parsed as a student list.
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        final String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/forceHandIn",
                instance.getUserId(), instance.getClassRoomId(), instance.getBeginClassRoomDeskTopId(), taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url, reqBean, new BaseRequestCallBack<CloudBeanStudentListResBean>() {
            @Override
            public void successCallBack(CloudBeanStudentListResBean result) {
                HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(reqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " reqBean:" + toJson(reqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 获取作业推送任务详情
     *
     * @param taskId
     * @param cloudBeanCallBack
     */
    public void getCloudBeanDetail(String taskId, CorrectTaskExtra correctTaskExtra, final CloudBeanCallBack<CloudBeanDetailResBean> cloudBeanCallBack) {
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        String url = "";
        // With no CorrectTaskExtra, the current classroom and the given taskId are used. With one,
        // its publish classroom id and origin task id replace both, and "?appType=5" is appended;
        // the teacher and desktop ids still come from ClassRoomConfig. In that case the taskId
        // argument is not used.
        if (correctTaskExtra == null) {
            url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/overview",
                    instance.getUserId(), instance.getClassRoomId(), instance.getBeginClassRoomDeskTopId(), taskId);
        } else {
            url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/overview",
                    instance.getUserId(), correctTaskExtra.getPublishClassroomId(), instance.getBeginClassRoomDeskTopId(), correctTaskExtra.getOriginTaskId()) + "?appType=5";
        }

        // An effectively final copy of the reassigned url, so the anonymous callback can log it.
        final String finalUrl = url;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<CloudBeanDetailResBean>() {
            @Override
            public void successCallBack(CloudBeanDetailResBean result) {
                HLog.d(TAG, "url:" + finalUrl + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + finalUrl + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 学生列表数据
     *
     * @param taskId
     * @param reqBean
     * @param cloudBeanCallBack
     */
    public void stuListOverView(String taskId, CloudBeanStuListOverViewReqBean reqBean, final CloudBeanCallBack<CloudBeanStuListOverViewResBean> cloudBeanCallBack) {
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        final String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/submit/overview",
                instance.getUserId(), instance.getClassRoomId(), instance.getBeginClassRoomDeskTopId(), taskId);
        // POSTs the filter bean to submit/overview. Unlike most calls here, success logs the
        // request body as well as the result.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, reqBean, new BaseRequestCallBack<CloudBeanStuListOverViewResBean>() {
            @Override
            public void successCallBack(CloudBeanStuListOverViewResBean result) {

                HLog.d(TAG, "url:" + url + " reqBean:" + toJson(reqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " reqBean:" + toJson(reqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 获取待复习列表
     *
     * @param classroomId
     * @param cloudBeanCallBack
     */
    public void teaGetReviewList(String classroomId, final CloudBeanCallBack<CloudBeanTeaReviewListResBean> cloudBeanCallBack) {
        // The classroom id comes from the caller rather than ClassRoomConfig, and the path has no
        // desktop or task. Neither outcome is logged.
        String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/review",
                ClassRoomConfig.getInstance().getUserId(), classroomId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<CloudBeanTeaReviewListResBean>() {
            @Override
            public void successCallBack(CloudBeanTeaReviewListResBean result) {
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
            }
        });
    }

    /**
     * 创建复习作业
     *
     * @param dataBeans
     * @param cloudBeanCallBack
     */
    public void createReviewTask(List<CloudBeanTeaReviewListResBean.DataBean> dataBeans, final CloudBeanCallBack<BaseResBean> cloudBeanCallBack) {
        // Each review entry becomes its own request bean wrapping one item of classroom, desktop
        // and task ids, in list order. Three entries post a JSON array of three; an empty list
        // posts an empty array. The list must be non-null because it is iterated directly.
        List<CloudBeanCreateReviewReqBean> reqBeans = new ArrayList<>();
        CloudBeanCreateReviewReqItemBean itemBean;
        for (CloudBeanTeaReviewListResBean.DataBean dataBean : dataBeans) {
            itemBean = new CloudBeanCreateReviewReqItemBean(dataBean.getClassroomId(), dataBean.getDesktopId(), dataBean.getTaskId());
            reqBeans.add(new CloudBeanCreateReviewReqBean(itemBean));
        }
        // A fixed v1 path: every id travels in the body, none in the URL.
        String url = "/api/v1/create/task/cloudBeanReview";
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, reqBeans, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean result) {
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
            }
        });
    }

    /**
     * 根据学生id获取所在桌面id（分班时按学生所在小班）
     *
     * @param stuId
     * @return
     */
    private String getStuDesktopIdByStuId(int stuId) {
        String deskTopId = "";
        // In a small-class session each student has their own desktop, looked up by id in
        // DivisionClassManager. Otherwise every student shares the classroom's begin desktop.
        // Callers use this only when the request carries no extras.
        if (DivisionClassManager.getInstance().isSmallClass()) {
            deskTopId = DivisionClassManager.getInstance().getDesktopIdByStuId(stuId);
        } else {
            deskTopId = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
        }
        return deskTopId;
    }

    /**
     * 班级搜索
     *
     * @param classId           班级id
     * @param subjectId         学科id
     * @param pageIndex
     * @param pageSize
     * @param keyWord           班级name
     * @param isShowArchive     是否展示以归档的班级
     * @param isEnd             是否以结束
     * @param cloudBeanCallBack
     */
    public void searchClassRoom(List<Integer> classId, int subjectId, int pageIndex, int pageSize, String keyWord, boolean isShowArchive, boolean isEnd, final CloudBeanCallBack<ClassRoomListResponseBean> cloudBeanCallBack) {
        // Joins the class ids with "_". Example: [3, 7, 9] gives "3_7_9". A null or empty list
        // leaves the builder empty, and the classId parameter is then left off the query.
        StringBuilder stringBuild = new StringBuilder();
        if (classId != null) {
            for (int i = 0; i < classId.size(); i++) {
                Integer item = classId.get(i);
                if (i != 0) {
                    stringBuild.append("_");
                }
                stringBuild.append(item);
            }
        }

        // userId, page and size are always present, so each later parameter can start with "&".
        StringBuilder url = new StringBuilder("/api/v1/tea/search/classroom?userId=" + ClassRoomConfig.getInstance().getUserId() + "&" + "page=" + pageIndex + "&size=" + pageSize);
        if (isEnd) {
            url.append("&isEnd=1");
        }
        if (stringBuild.length() > 0) {
            url.append("&classId=").append(stringBuild);
        }
        // A subjectId of -1 means no subject filter, and the parameter is omitted. Any other
        // value, including 0, is sent.
        if (!(subjectId == -1)) {
            url.append("&" + "subject=").append(subjectId);
        }
        // The keyword is appended to the query exactly as given.
        if (!TextUtils.isEmpty(keyWord)) {
            url.append("&content=").append(keyWord);
        }
        if (isShowArchive) {
            url.append("&isShowArchive=true");
        }

        // The full query URL is logged before the request is sent.
        ZhLog.log(url.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url.toString(), null, new BaseRequestCallBack<ClassRoomListResponseBean>() {
            @Override
            public void successCallBack(ClassRoomListResponseBean result) {
                // Calls onSuccess directly instead of onSuccessInner, so a body with a non-200
                // code still reaches onSuccess. The caller has to check the code itself.
                cloudBeanCallBack.onSuccess(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                // url is a StringBuilder that is never reassigned, so the anonymous callback can
                // capture it directly.
                HLog.d(TAG, "url:" + url.toString() + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 复习作业详情
     *
     * @param taskId
     * @param cloudBeanCallBack
     */
    public void getReviewDetail(String taskId, final CloudBeanCallBack<ReviewDetailResBean> cloudBeanCallBack) {//复习
        // The review overview uses the current classroom and its begin desktop. Neither outcome is
        // logged.
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/reviewOverview",
                instance.getUserId(), instance.getClassRoomId(), instance.getBeginClassRoomDeskTopId(), taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ReviewDetailResBean>() {
            @Override
            public void successCallBack(ReviewDetailResBean result) {
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
            }
        });
    }

    /**
     * 催交的作业数据
     *
     * @param taskId
     * @param cloudBeanCallBack
     */
    public void getUncompletedStu(String taskId, final CloudBeanCallBack<UnCompletedStudentResponseData> cloudBeanCallBack) {
        // A v1 query-string endpoint. It carries only the user, begin desktop and task ids; no
        // classroom id is sent.
        String url = "/api/v1/task/uncompleted?" + "userId=" + ClassRoomConfig.getInstance().getUserId() + "&" + "desktopId=" + ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId()
                + "&" + "taskId=" + taskId;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<UnCompletedStudentResponseData>() {
            @Override
            public void successCallBack(final UnCompletedStudentResponseData bean) {
                // The code is checked here and again inside onSuccessInner. On a non-200 code the
                // failure text is the response's getDesc(), whereas onSuccessInner would pass
                // getMsg(). The bean must be non-null, since getCode is read at once.
                if (bean.getCode() == 200) {
                    cloudBeanCallBack.onSuccessInner(bean);

                } else {
                    cloudBeanCallBack.onFails(bean.getCode(), bean.getDesc());
                }
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
            }
        });
    }

    /**
     * 获取打分点评数据
     *
     * @param taskId
     * @param reqBean
     * @param cloudBeanCallBack
     */
    public void getPreComment(String taskId, CloudBeanPreCommentReqBean reqBean, final CloudBeanCallBack<CloudBeanTeaPreCommentsResBean> cloudBeanCallBack) {
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        final String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/preComments",
                instance.getUserId(), instance.getClassRoomId(), instance.getBeginClassRoomDeskTopId(), taskId);
        // Reads through the same preComments path that updatePreComments writes to with POST. The
        // request bean is handed to the request layer together with the GET method.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, reqBean, new BaseRequestCallBack<CloudBeanTeaPreCommentsResBean>() {
            @Override
            public void successCallBack(CloudBeanTeaPreCommentsResBean result) {
                HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(reqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " reqBean:" + toJson(reqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 更新打分点评数据
     *
     * @param taskId
     * @param reqBean
     * @param cloudBeanCallBack
     */
    public void updatePreComments(String taskId, CloudBeanUpdatePreCommentReqBean reqBean, final CloudBeanCallBack<BaseResBean> cloudBeanCallBack) {
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        final String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/preComments",
                instance.getUserId(), instance.getClassRoomId(), instance.getBeginClassRoomDeskTopId(), taskId);
        // POSTs the updated pre-comments to the same path getPreComment reads, built from the
        // current classroom and begin desktop.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, reqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean result) {
                HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(reqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " reqBean:" + toJson(reqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 通知督促未提交的学生
     *
     * @param taskId
     * @param reqBean
     * @param cloudBeanCallBack
     */
    public void pressForDelivery(String taskId, CloudBeanPressParam reqBean, final CloudBeanCallBack<BaseResBean> cloudBeanCallBack) {
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        final String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/press",
                instance.getUserId(), instance.getClassRoomId(), instance.getBeginClassRoomDeskTopId(), taskId);
        // Reminds students who have not submitted, using the current classroom and begin desktop.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, reqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean result) {
                HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(reqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " reqBean:" + toJson(reqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 修改批改笔记
     *
     * @param taskId
     * @param stuId
     * @param strokeUrl
     * @param cloudBeanCallBack
     */
    public void updateCorrectStroke(String taskId, int stuId, String strokeUrl, CloudBeanReqExtras cloudBeanReqExtras, final CloudBeanCallBack<BaseResBean> cloudBeanCallBack) {
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        String classroomId = "";
        String desktopId = "";
        // Unlike the other teacher-edit calls, extras here also replace the taskId argument, so
        // task, classroom and desktop all come from the extras. Without extras the classroom is
        // the current one and the desktop is the student's.
        if (cloudBeanReqExtras != null) {
            taskId = cloudBeanReqExtras.getTaskId();
            classroomId = cloudBeanReqExtras.getClassroomId();
            desktopId = cloudBeanReqExtras.getDesktopId();
        } else {
            classroomId = instance.getClassRoomId();
            desktopId = getStuDesktopIdByStuId(stuId);
        }
        final String url = String.format("/api/v5/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/stu/%s/modifyReply",
                instance.getUserId(), classroomId, desktopId, taskId, stuId);
        // The body carries only the reply field, set to the new stroke URL, and is sent with PUT
        // to the v5 modifyReply path.
        final CloudBeanUpdateCorrectStrokeReqBean reqBean = new CloudBeanUpdateCorrectStrokeReqBean();
        reqBean.setReply(strokeUrl);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url, reqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean result) {
                HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(reqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " reqBean:" + toJson(reqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 批改学生列表
     *
     * @param taskId
     * @param reqBean
     * @param offset
     * @param pageSize
     * @param cloudBeanCallBack
     */
    public void correctStuList(String taskId, CloudBeanCorrectStuListReqBean reqBean, int offset, int pageSize, final CloudBeanCallBack<CloudBeanCorrectStuListResBean> cloudBeanCallBack) {
        ClassRoomConfig instance = ClassRoomConfig.getInstance();
        String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/page",
                instance.getUserId(), instance.getClassRoomId(), instance.getBeginClassRoomDeskTopId(), taskId);
        // The paging query is built by concatenation. Example: pageSize 20, offset 40, type 2
        // gives ".../page?size=20&offset=40&type=2".
        url += "?size=" + pageSize;
        url += "&offset=" + offset;
        // The chained assignment appends the type to url and copies the result into finalUrl,
        // which the callbacks capture. reqBean supplies only the type: the GET sends no body,
        // though reqBean is still logged as the request body.
        String finalUrl = url += "&type=" + reqBean.getType();
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<CloudBeanCorrectStuListResBean>() {
            @Override
            public void successCallBack(CloudBeanCorrectStuListResBean result) {
                HLog.d(TAG, "url:" + finalUrl + " requestBody:" + GsonUtil.toJsonStr(reqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + finalUrl + " reqBean:" + toJson(reqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 文档作答开关回调
     *
     * @param taskId
     * @param cloudBeanCallBack
     */
    public void documentAnswerChange(String taskId, boolean isFromPrepareDeskTop, boolean isChecked, final CloudBeanCallBack<BaseResBean> cloudBeanCallBack) {
        // Flags become ints. Coming from the prepare desktop gives 0, otherwise 1; checked gives
        // 1, unchecked 0. Example: isFromPrepareDeskTop true and isChecked false give (taskId, 0,
        // 0).
        final CloudBeanDocumentAnswerReqBean reqBean = new CloudBeanDocumentAnswerReqBean(taskId, (isFromPrepareDeskTop ? 0 : 1), (isChecked ? 1 : 0));
        // A fixed path: the task and the flags all travel in the PUT body.
        final String url = "/api/v5/cloudBean/documentAnswer";
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url, reqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean result) {
                HLog.d(TAG, "url:" + url + " requestBody:" + GsonUtil.toJsonStr(reqBean) + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + url + " reqBean:" + toJson(reqBean) + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 查询文档作答按钮状态
     *
     * @param taskId
     * @param cloudBeanCallBack
     */
    public void getDocumentAnswerSwitch(String taskId, final CloudBeanCallBack<CloudBeanGetDocumentAnswerResBean> cloudBeanCallBack) {
        // The desktop comes from the current view-pager position, as in the teacher branch of
        // getSingleHomework, not from the begin desktop.
        String url = String.format("/api/v5/cloudBean/documentAnswer" + "?taskId=%s&desktopId=%s",
                taskId, ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        final String finalUrl = url;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<CloudBeanGetDocumentAnswerResBean>() {
            @Override
            public void successCallBack(CloudBeanGetDocumentAnswerResBean result) {
                // With no request body on this GET, the logs print the URL again in the
                // request-body slot.
                HLog.d(TAG, "url:" + finalUrl + " requestBody:" + finalUrl + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + finalUrl + " reqBean:" + finalUrl + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * 查询用户信息
     *
     * @param userId
     * @param cloudBeanCallBack
     */
    public void searchUserInfo(String userId, final CloudBeanCallBack<UserInfoBean> cloudBeanCallBack) {
        String url = String.format("/api/v1/student/%s", userId);
        final String finalUrl = url;
        // Sent as POST with a null body; the user id is only in the path. The response is logged
        // in full on success.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, null, new BaseRequestCallBack<UserInfoBean>() {
            @Override
            public void successCallBack(UserInfoBean result) {
                HLog.d(TAG, "url:" + finalUrl + " result:" + GsonUtil.toJsonStr(result));
                cloudBeanCallBack.onSuccessInner(result);
            }

            @Override
            public void failedCallBack(int errNo, String errStr) {
                cloudBeanCallBack.onFails(errNo, errStr);
                HLog.d(TAG, "url:" + finalUrl + " code:" + errNo + " msg:" + errStr);
            }
        });
    }

    /**
     * Shorthand for GsonUtil.toJsonStr, used by the failure logs to serialize request beans.
     */
    private String toJson(Object object) {
        return GsonUtil.toJsonStr(object);
    }

    /**
     * Implemented by callers to receive results. T is bounded by BaseResBean so onSuccessInner can
     * read the body's code and message.
     */
    public static abstract class CloudBeanCallBack<T extends BaseResBean> {
        public abstract void onSuccess(T resBean);

        public abstract void onFails(int errNo, String errStr);

        /**
         * Private, yet reachable from the enclosing class because the class is nested in it. A
         * body code of 200 goes to onSuccess; any other code goes to onFails with that code and
         * the body's message. Example: code 500 with message "x" gives onFails(500, "x"). resBean
         * must be non-null, since its code is read at once.
         */
        private void onSuccessInner(T resBean) {
            if (resBean.getCode() == 200) {
                onSuccess(resBean);
            } else {
                onFails(resBean.getCode(), resBean.getMsg());
            }
        }

    }

}
