/*
 * Singleton model for the question-and-answer module's server calls. Each request method shows a
 * progress dialog, builds a REST path from classroom, desktop, task and user ids, sends it through
 * HttpBusinessBaseReq, and hides the dialog in both the success and failure callbacks. A response
 * counts as success only when its body code is 200. Any other code, or a transport failure, goes
 * to the observer's fail method with that code and message.
 */
package com.xh.wenda.common.model;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.wenda.common.bean.WendaDetailBean;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionReqBean;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionReqBean;
import com.xh.wenda.stu.bean.StuGetWendaListBean;
import com.xh.wenda.stu.bean.StuGetWendaListResBean;
import com.xh.wenda.tea.bean.ClassListReq;
import com.xh.wenda.tea.bean.ClassStatisticsListBean;
import com.xh.wenda.tea.bean.ClassStatisticsListResBean;
import com.xh.wenda.tea.bean.TeaGetWendaListBean;
import com.xh.wenda.tea.bean.TeaGetWendaListResBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 	提问模块model层
 */
public class WendaModel {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static WendaModel instance;

    /**
     * The check outside the lock skips locking once the instance exists; the check inside stops
     * two threads that both saw null from creating two instances.
     */
    public static WendaModel getInstance() {
        if (instance == null) {
            synchronized (WendaModel.class) {
                if (instance == null) {
                    instance = new WendaModel();
                }
            }
        }
        return instance;
    }

    //教师端查看提问记录 列表接口
    public void getTeaWendaList(TeaGetTotalQuestionReqBean teaGetTotalQuestionListReqBean, final ITeaAnswersObserver queryQuestionAnswersObserver) {
        // The dialog opened here is closed in both callbacks below, so every path through the
        // request hides it again.
        CommonDialogHelper.getInstance().showProgress(false);
        // The teacher id is formatted with %d, so getTeacherId must return an integer type, or
        // String.format throws. Example: teacher 12, classroom c1, desktop d1, task t1 gives
        // "/api/v1/teachers/12/classrooms/c1/desktops/d1/tasks/t1/askanswers".
        String url = String.format(Locale.ROOT,"/api/v1/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/askanswers",
                teaGetTotalQuestionListReqBean.getTeacherId(),teaGetTotalQuestionListReqBean.getClassroomId(),
                teaGetTotalQuestionListReqBean.getDesktopId(),teaGetTotalQuestionListReqBean.getTaskId());
        HLog.d("xhhyj","请求 老师查看问答记录 请求url: "+url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url,teaGetTotalQuestionListReqBean,
                new BaseRequestCallBack<TeaGetWendaListResBean>(){
                    @Override
                    public void successCallBack(TeaGetWendaListResBean resBean) {
                        HLog.d("xhhyj","查看问答记录成功");
                        CommonDialogHelper.getInstance().hideProgress();
                        // Reaching successCallBack means only that a response arrived; the body
                        // code still decides between success and failure.
                        if(resBean.getCode() == 200){
                            if(queryQuestionAnswersObserver != null){
                                queryQuestionAnswersObserver.onQuerySuccess(resBean.getData());
                            }
                        }else {
                            HLog.d("xhhyj","查看问答记录失败，code："+resBean.getCode()+",msg:"+resBean.getMsg());
                            queryQuestionAnswersObserver.onQueryFail(resBean.getCode(),resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        HLog.d("xhhyj","查看问答记录失败，code："+code+",msg:"+msg);
                        if(queryQuestionAnswersObserver != null){
                            queryQuestionAnswersObserver.onQueryFail(code,msg);
                        }
                    }
                });
    }


    //学生端查看提问记录 列表接口
    public void getStuWendaList(StuGetTotalQuestionReqBean stuGetTotalQuestionListReqBean, final IStuAnswersObserver queryQuestionAnswersObserver) {
        CommonDialogHelper.getInstance().showProgress(false);
        // The student id is the one %d here, so getStuId must return an integer type; the other
        // three ids use %s.
        String url = String.format(Locale.ROOT,"/api/v1/classrooms/%s/desktops/%s/tasks/%s/stus/%d",
                stuGetTotalQuestionListReqBean.getClassroomId(),stuGetTotalQuestionListReqBean.getDesktopId(),stuGetTotalQuestionListReqBean.getTaskId(),stuGetTotalQuestionListReqBean.getStuId());
        HLog.d("xhhyj","请求 学生查看问答记录 请求url: "+url+" stuGetTotalQuestionListReqBean="+stuGetTotalQuestionListReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url ,stuGetTotalQuestionListReqBean,
                new BaseRequestCallBack<StuGetWendaListResBean>(){
                    @Override
                    public void successCallBack(StuGetWendaListResBean resBean) {
                        HLog.d("xhhyj","查看问答记录成功");
                        CommonDialogHelper.getInstance().hideProgress();
                        if(resBean.getCode() == 200){
                            if(queryQuestionAnswersObserver != null){
                                queryQuestionAnswersObserver.onQuerySuccess(resBean.getData());
                            }
                        }else {
                            HLog.d("xhhyj","查看问答记录失败，code："+resBean.getCode()+",msg:"+resBean.getMsg());
                            if(queryQuestionAnswersObserver != null){
                                queryQuestionAnswersObserver.onQueryFail(resBean.getCode(),resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        HLog.d("xhhyj","查看问答记录失败，code："+code+",msg:"+msg);
                        if(queryQuestionAnswersObserver != null){
                            queryQuestionAnswersObserver.onQueryFail(code,msg);
                        }
                    }
                });
    }

    //教师端 班级统计列表
    public void getClassList(ClassListReq req, final IClassStatisticsListObserver iClassStatisticsListObserver) {
        CommonDialogHelper.getInstance().showProgress(false);
        String url = String.format(Locale.getDefault(),"/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswer/statistics",req.getTeacherId(),
                req.getClassroomId(), req.getDesktopId(), req.getTaskId());
        // askAnswerStatus is always 0. askAnswerId is added only when non-empty, so id "a9" ends
        // the path with "?askAnswerStatus=0&askAnswerId=a9".
        if(!TextUtils.isEmpty(req.getAskAnswerId())){
            url += "?askAnswerStatus="+0+"&askAnswerId="+req.getAskAnswerId();
        }else{
            url += "?askAnswerStatus="+0;
        }
        HLog.d("xhhyj","请求 教师端班级统计列表 请求url: "+url+" req="+req.toString());
        // All parameters travel in the URL, so no request body object is passed.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url ,null,
                new BaseRequestCallBack<ClassStatisticsListResBean>(){
                    @Override
                    public void successCallBack(ClassStatisticsListResBean resBean) {
                        HLog.d("xhhyj","请求 教师端班级统计列表成功");
                        CommonDialogHelper.getInstance().hideProgress();
                        if(resBean.getCode() == 200){
                            if(iClassStatisticsListObserver != null){
                                iClassStatisticsListObserver.onQuerySuccess(resBean.getData());
                            }
                        }else {
                            HLog.d("xhhyj","教师端班级统计列表失败，code："+resBean.getCode()+",msg:"+resBean.getMsg());
                            if(iClassStatisticsListObserver != null){
                                iClassStatisticsListObserver.onQueryFail(resBean.getCode(),resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        HLog.d("xhhyj","教师端班级统计列表失败，code："+code+",msg:"+msg);
                        if(iClassStatisticsListObserver != null){
                            iClassStatisticsListObserver.onQueryFail(code,msg);
                        }
                    }
                });
    }

    /**
     * Ids come from ClassRoomConfig on the teacher client and from StudentClassRoomConfig
     * otherwise; on the teacher side the desktop follows the current view pager position.
     */
    private static String getDesktopId() {
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        } else {
            return StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        }
    }

    /**
     * Same role switch as getDesktopId, giving the classroom id of whichever config belongs to the
     * running client.
     */
    private static String getClassRoomId() {
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return ClassRoomConfig.getInstance().getClassRoomId();
        } else {
            return StudentClassRoomConfig.getInstance().getClassRoomId();
        }
    }

    /**
     * 提交问题、回答或感谢标记优质评价
     *
     * @param taskId       资源ID
     * @param desktopId    桌面ID
     * @param askId        问题ID
     * @param picId        图片ID
     * @param operateType  操作类型
     * @param operatorId   标记评价的人ID
     * @param replyId      回复ID
     * @param tagType      标记优质类型
     * @param listener     回调监听
     */
    public void markGoodQualityOrThank(String taskId, String desktopId, String askId, String picId,
                                       int operateType, String operatorId, String replyId, int tagType, IGoodQualityListener listener) {
        String url = "/api/v1/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/tag";
        // The classroom id comes from the current role's config, not from a parameter, while
        // desktopId is taken as passed; the five %s fill classroom, desktop, task, ask and picture
        // ids in that order.
        url = String.format(Locale.getDefault(), url, getClassRoomId(), desktopId, taskId, askId, picId);
        CommonDialogHelper.getInstance().showProgress(false);
        // The same four values are sent both in this map and as a query string.
        Map<String, Object> params = new HashMap<>();
        params.put("operateType", operateType);
        params.put("operatorId", operatorId);
        params.put("replyId", replyId);
        params.put("tagType", tagType);
        // String concatenation turns a null operatorId or replyId into the text "null" in the
        // query.
        url = url+"?operateType="+operateType+"&operatorId="+operatorId  +"&replyId="+replyId+"&tagType="+tagType;
        HLog.d("xhhyj","标记优质提问、优质回答、感谢url: "+url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url,params,true,
                new BaseRequestCallBack<WendaDetailBean>() {
                    @Override
                    public void successCallBack(WendaDetailBean resBean) {
                        CommonDialogHelper.getInstance().hideProgress();
                        HLog.d("xhhyj", "标记优质提问、优质回答、感谢成功： "+resBean.toString());
                        if (resBean.getCode() == 200) {
                            if (listener != null) {
                                // tagType and operateType are passed back as given, so one
                                // listener can tell which mark succeeded.
                                listener.markSuccess(tagType, operateType);
                            }
                        } else {
                            HLog.d("xhhyj", "标记优质提问、优质回答、感谢失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                            if (listener != null) {
                                listener.markFail(resBean.getCode(),resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        HLog.d("xhhyj", "标记优质提问、优质回答、感谢失败： code: " + code + " msg: " + msg);
                        if (listener != null) {
                            listener.markFail(code,msg);
                        }
                    }

                });
    }

    /**
     * Teacher-side result of getTeaWendaList; a fail carries either the body code or the transport
     * code.
     */
    public interface ITeaAnswersObserver {
        void onQuerySuccess(TeaGetWendaListBean data);

        void onQueryFail(int code, String msg);

    }

    /**
     * Student-side result of getStuWendaList, with the same code and message rules for failures.
     */
    public interface IStuAnswersObserver {
        void onQuerySuccess(StuGetWendaListBean data);

        void onQueryFail(int code, String msg);

    }

    /**
     * Receives the per-class statistics list from getClassList.
     */
    public interface IClassStatisticsListObserver {
        void onQuerySuccess(List<ClassStatisticsListBean> data);

        void onQueryFail(int code, String msg);

    }

    /**
     * Result of markGoodQualityOrThank; markSuccess echoes the request's tag and operation types.
     */
    public interface IGoodQualityListener {
        void markSuccess(int tagType,int operateType);
        void markFail(int code,String msg);
    }
}
