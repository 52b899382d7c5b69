/*
 * Wraps the teacher-side classroom interaction REST endpoints: class statistics, paged interaction
 * records, paged student lists, the make-all-public toggle, and two single-item detail lookups.
 * Each static method builds a URL path from classroom, desktop and task ids, sends it through
 * HttpBusinessBaseReq, and turns the callback into calls on a caller-supplied observer interface
 * declared next to it. The list and public methods show a progress dialog before sending and hide
 * it in both callbacks. The two detail lookups take their ids from the ClassRoomConfig singleton
 * and report success only.
 */
package com.xh.newclassrecord.tea.model;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.newclassrecord.tea.bean.ClassInfoBean;
import com.xh.newclassrecord.tea.bean.ClassListReq;
import com.xh.newclassrecord.tea.bean.ClassListRes;
import com.xh.newclassrecord.tea.bean.ClassRecordBean;
import com.xh.newclassrecord.tea.bean.ClassRecordRes;
import com.xh.newclassrecord.tea.bean.ClassRecordSingleRes;
import com.xh.newclassrecord.tea.bean.PublicClassReq;
import com.xh.newclassrecord.tea.bean.StudentListBean;
import com.xh.newclassrecord.tea.bean.StudentListRes;
import com.xh.newclassrecord.tea.bean.StudentListSingleRes;

import java.util.List;
import java.util.Locale;

/**
 * Holds no fields and only static methods, so concurrent calls share nothing except the
 * CommonDialogHelper progress dialog and, for the detail lookups, the ClassRoomConfig singleton.
 */
public class TeaClassrecordListModel {
    /**
     * 教师端 获取班级统计列表
     */
    public static void getClassList(ClassListReq req, IClassStatisticsListObserver iClassStatisticsListObserver) {
        // Shows the progress dialog, and both callbacks below hide it, so each request pairs one
        // show with one hide. For example, classroomId "c1", desktopId "d2" and taskId "t3" give
        // "/api/v5/classroom/c1/desktops/d2/tasks/t3/interactive_statistical".
        CommonDialogHelper.getInstance().showProgress(false);
        // v5 接口 /desktops/{desktopId}
        String url = String.format(Locale.getDefault(), "/api/v5/classroom/%s/desktops/%s/tasks/%s/interactive_statistical", req.getClassroomId(), req.getDesktopId(), req.getTaskId());
        HLog.d("xhhyj", "互动记录 请求 教师端班级统计列表 请求url: " + url + " req=" + req.toString());
        // Sends a GET with a null body. The type argument of the anonymous callback sets the
        // response class that successCallBack receives.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ClassListRes>() {
            @Override
            public void successCallBack(ClassListRes response) {
                HLog.d("xhhyj", "请求 教师端班级统计列表成功");
                CommonDialogHelper.getInstance().hideProgress();
                // The body's code field, not the arrival of a response, decides the outcome. Only
                // 200 reaches onQuerySuccess; any other code goes to onQueryFail with the server's
                // code and msg, so observers handle server and transport errors in one place.
                if (response.getCode() == 200) {
                    // A null observer is allowed: the request still runs and the result is only
                    // logged.
                    if (iClassStatisticsListObserver != null) {
                        iClassStatisticsListObserver.onQuerySuccess(response.getData());
                    }
                } else {
                    HLog.d("xhhyj", "教师端班级统计列表失败，code：" + response.getCode() + ",msg:" + response.getMsg());
                    if (iClassStatisticsListObserver != null) {
                        iClassStatisticsListObserver.onQueryFail(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // This path carries the code and message produced by the request layer itself
                // rather than a response body. It must still hide the dialog opened before the
                // request.
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("xhhyj", "教师端班级统计列表失败，code：" + code + ",msg:" + msg);
                if (iClassStatisticsListObserver != null) {
                    iClassStatisticsListObserver.onQueryFail(code, msg);
                }
            }
        });
    }

    /**
     * Used when the observer is non-null: a finished statistics request ends in exactly one of
     * these two methods.
     */
    public interface IClassStatisticsListObserver {
        void onQuerySuccess(List<ClassInfoBean> data);

        void onQueryFail(int code, String msg);
    }

    /**
     * 教师端 获取互动记录列表
     */
    public static void getClassInteract(ClassListReq req, int page, int size, IClassInteractListObserver iClassInteractListObserver) {
        // Page and size go into the query string as raw ints, with no range check. Page 2, size 20
        // and userId 7 produce "?page=2&size=20&userId=7" after the type_list path.
        CommonDialogHelper.getInstance().showProgress(false);
        // v5 接口 /desktops/{desktopId}
        String url = String.format(Locale.getDefault(), "/api/v5/classroom/%s/desktops/%s/tasks/%s/type_list", req.getClassroomId(), req.getDesktopId(), req.getTaskId()) + "?page=" + page + "&size=" + size + "&userId=" + req.getUserId();
        HLog.d("xhhyj", "互动记录 请求 教师端互动记录列表 请求url: " + url + " req=" + req.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ClassRecordRes>() {
            @Override
            public void successCallBack(ClassRecordRes response) {
                HLog.d("xhhyj", "请求 教师端获取互动记录列表成功");
                CommonDialogHelper.getInstance().hideProgress();
                if (response.getCode() == 200) {
                    if (iClassInteractListObserver != null) {
                        iClassInteractListObserver.onQuerySuccess(response.getData());
                    }
                } else {
                    HLog.d("xhhyj", "教师端获取互动记录列表失败，code：" + response.getCode() + ",msg:" + response.getMsg());
                    if (iClassInteractListObserver != null) {
                        iClassInteractListObserver.onQueryFail(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("xhhyj", "教师端获取互动记录列表失败，code：" + code + ",msg:" + msg);
                if (iClassInteractListObserver != null) {
                    iClassInteractListObserver.onQueryFail(code, msg);
                }
            }
        });
    }

    /**
     * onQuerySuccess receives only the page requested in getClassInteract. Merging pages is left
     * to the observer.
     */
    public interface IClassInteractListObserver {
        void onQuerySuccess(List<ClassRecordBean> data);

        void onQueryFail(int code, String msg);
    }

    /**
     * 教师端 获取学生列表
     */
    public static void getStudentList(ClassListReq req, int page, int size, IStudentListObserver iStudentListObserver) {
        // Uses the same paging and query layout as getClassInteract, with the stu_list path and a
        // StudentListRes response.
        CommonDialogHelper.getInstance().showProgress(false);
        // v5 接口 /desktops/{desktopId}
        String url = String.format(Locale.getDefault(), "/api/v5/classroom/%s/desktops/%s/tasks/%s/stu_list", req.getClassroomId(), req.getDesktopId(), req.getTaskId()) + "?page=" + page + "&size=" + size + "&userId=" + req.getUserId();
        HLog.d("xhhyj", "互动记录 请求 教师端学生列表 请求url: " + url + " req=" + req.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<StudentListRes>() {
            @Override
            public void successCallBack(StudentListRes response) {
                HLog.d("xhhyj", "请求 教师端获取学生列表成功");
                CommonDialogHelper.getInstance().hideProgress();
                if (response.getCode() == 200) {
                    if (iStudentListObserver != null) {
                        iStudentListObserver.onQuerySuccess(response.getData());
                    }
                } else {
                    HLog.d("xhhyj", "教师端获取学生列表失败，code：" + response.getCode() + ",msg:" + response.getMsg());
                    if (iStudentListObserver != null) {
                        iStudentListObserver.onQueryFail(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("xhhyj", "教师端获取学生列表失败，code：" + code + ",msg:" + msg);
                if (iStudentListObserver != null) {
                    iStudentListObserver.onQueryFail(code, msg);
                }
            }
        });
    }

    /**
     * Called at most once per getStudentList request, with either one page of students or the
     * failing code and message.
     */
    public interface IStudentListObserver {
        void onQuerySuccess(List<StudentListBean> data);

        void onQueryFail(int code, String msg);
    }

    /**
     * 教师端 全部公开
     */
    public static void publicClass(PublicClassReq req, IPublicClassObserver iPublicClassObserver) {
        // Uses PUT instead of GET, and the visibility flag travels in the query string rather than
        // in a body.
        CommonDialogHelper.getInstance().showProgress(false);
        // v5 接口 
        String url = String.format(Locale.getDefault(), "/api/v5/classroom/%s/desktops/%s/tasks/%s/public_class", req.getClassroomId(), req.getDesktopId(), req.getTaskId());
        HLog.d("xhhyj", "互动记录 请求 教师端全部公开 请求url: " + url + " req=" + req.toString());
        // Concatenating a boolean gives "true" or "false", so the final URL ends in
        // "public_class?isPublic=true" or "public_class?isPublic=false".
        url = url + "?isPublic=" + req.isPublic();
        // BaseResBean is enough here because only code and msg are read from the reply.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url, null, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean response) {
                HLog.d("xhhyj", "请求 教师端全部公开成功");
                CommonDialogHelper.getInstance().hideProgress();
                if (response.getCode() == 200) {
                    if (iPublicClassObserver != null) {
                        // Reports the value that was sent in the request, not one read from the
                        // response. On a 200 the observer learns the state it asked for.
                        iPublicClassObserver.onQuerySuccess(req.isPublic());
                    }
                } else {
                    HLog.d("xhhyj", "教师端全部公开失败，code：" + response.getCode() + ",msg:" + response.getMsg());
                    if (iPublicClassObserver != null) {
                        iPublicClassObserver.onQueryFail(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("xhhyj", "教师端全部公开失败，code：" + code + ",msg:" + msg);
                if (iPublicClassObserver != null) {
                    iPublicClassObserver.onQueryFail(code, msg);
                }
            }
        });
    }

    /**
     * onQuerySuccess carries the requested public flag; onQueryFail carries either a server code
     * or a request-layer code.
     */
    public interface IPublicClassObserver {
        void onQuerySuccess(boolean isPublic);

        void onQueryFail(int code, String msg);
    }

    /**
     * 教师端 获取互动记录列表
     */
    public static void getClassrecordSingleInfo(String taskId, String singleId, IClassrecordSingleObserver iClassrecordSingleObserver) {
        // Reads the classroom, desktop and user ids from the ClassRoomConfig singleton when the
        // call is made, so the result depends on its current state, including the desktop picked
        // by getDesktopIdByViewPagerPosition. No progress dialog is shown before this request.
        ClassRoomConfig classRoomConfig = ClassRoomConfig.getInstance();
        String classRoomId = classRoomConfig.getClassRoomId();
        String desktopId = classRoomConfig.getDesktopIdByViewPagerPosition();
        int userId = classRoomConfig.getUserId();
        // Formatting the int userId with %s gives plain decimal digits. Classroom "c1", desktop
        // "d2", task "t3", singleId "e9" and userId 7 give
        // "/api/v1/classroom/c1/desktops/d2/tasks/t3/events/e9/detail?userId=7".
        String url = String.format(Locale.getDefault(), "/api/v1/classroom/%s/desktops/%s/tasks/%s/events/%s/detail?userId=%s", classRoomId, desktopId, taskId, singleId, userId);
        HLog.d("xhhyj", "教师端单拉互动列表 请求url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ClassRecordSingleRes>() {
            @Override
            public void successCallBack(ClassRecordSingleRes response) {
                HLog.d("xhhyj", "教师端单拉互动列表成功");
                // The observer has no failure method, so non-200 codes are only written to the
                // log.
                if (response.getCode() == 200) {
                    if (iClassrecordSingleObserver != null) {
                        iClassrecordSingleObserver.onQuerySuccess(response.getData());
                    }
                } else {
                    HLog.d("xhhyj", "教师端单拉互动列表失败，code：" + response.getCode() + ",msg:" + response.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("xhhyj", "教师端单拉互动列表，code：" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * Receives a single ClassRecordBean and is called only for a 200 response to
     * getClassrecordSingleInfo.
     */
    public interface IClassrecordSingleObserver {
        void onQuerySuccess(ClassRecordBean data);
    }

    /**
     * 教师端 获取学生列表
     */
    public static void getStudentListSingleInfo(String taskId, String singleId, IStudentListSingleObserver iStudentListSingleObserver) {
        ClassRoomConfig classRoomConfig = ClassRoomConfig.getInstance();
        String classRoomId = classRoomConfig.getClassRoomId();
        String desktopId = classRoomConfig.getDesktopIdByViewPagerPosition();
        int userId = classRoomConfig.getUserId();
        // Here the student id leads the path, ahead of the classroom:
        // "/api/v1/students/s5/classroom/c1/desktops/d2/tasks/t3/detail?userId=7" for singleId
        // "s5" with the same ids as above.
        String url = String.format(Locale.getDefault(), "/api/v1/students/%s/classroom/%s/desktops/%s/tasks/%s/detail?userId=%s", singleId, classRoomId, desktopId, taskId, userId);
        HLog.d("xhhyj", "教师端单拉学生列表 请求url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<StudentListSingleRes>() {
            @Override
            public void successCallBack(StudentListSingleRes response) {
                HLog.d("xhhyj", "教师端单拉学生列表成功");
                // As in the record lookup, only code 200 reaches the observer; any other code ends
                // at the log line.
                if (response.getCode() == 200) {
                    if (iStudentListSingleObserver != null) {
                        iStudentListSingleObserver.onQuerySuccess(response.getData());
                    }
                } else {
                    HLog.d("xhhyj", "教师端单拉学生列表失败，code：" + response.getCode() + ",msg:" + response.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("xhhyj", "教师端单拉学生列表，code：" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * Receives one StudentListBean. Nothing is reported when the request fails.
     */
    public interface IStudentListSingleObserver {
        void onQuerySuccess(StudentListBean data);
    }
}
