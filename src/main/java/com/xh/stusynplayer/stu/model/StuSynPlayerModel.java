/*
 * Fetches a student's mark-point (dot) list for one task from the classroom backend and hands it
 * to a caller-supplied listener. getDotList builds the request path from the current student,
 * classroom and desktop held in StudentClassRoomConfig. On a 200 response it passes the bean
 * through sortList before calling onDotListSuccess. A non-200 body or a transport failure goes to
 * onDotListFailed instead.
 */
package com.xh.stusynplayer.stu.model;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.stusynplayer.stu.bean.DotListStuBean;
import com.xh.stusynplayer.stu.bean.MarkpointStuRes;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StuSynPlayerModel {

    /**
     * 学生获取打点列表
     *
     * @param taskId
     */
    public static void getDotList(String taskId,OnDotListListener onDotListListener) {
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String currentDeskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        // The four values fill the path in order: student, classroom, desktop, then task; a null
        // id is formatted as the text "null".
        String url = String.format(Locale.getDefault(), "/api/v1/student/%s/classrooms/%s/desktops/%s/tasks/%s/cwp_mark_points", studentId, classRoomId,currentDeskTopId,taskId);
        HLog.d("StuSynPlayerModel", "学生 获取打点列表请求url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<DotListStuBean>() {
            @Override
            public void successCallBack(DotListStuBean resBean) {
                HLog.d("StuSynPlayerModel", "学生 获取打点列表成功： " + resBean.toString());
                // The transport succeeded, but the body carries its own status. Only 200 counts as
                // success; anything else reaches onDotListFailed with the server's code and
                // message.
                if (resBean.getCode() == 200) {
                    if (onDotListListener != null){
                        onDotListListener.onDotListSuccess(sortList(resBean));
                    }
                } else {
                    HLog.d("StuSynPlayerModel", "学生  获取打点列表失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (onDotListListener != null){
                        onDotListListener.onDotListFailed(resBean.getCode(),resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d("StuSynPlayerModel", "学生  获取打点列表失败： code: " + code + " msg: " + msg);
                if (onDotListListener != null){
                    onDotListListener.onDotListFailed(code,msg);
                }
            }
        });
    }

    /**
     * Orders the list from getData() by ascending offset and returns the same bean; a null or
     * empty list is left untouched. For example, offsets 30, 5, 12 come out as 5, 12, 30.
     */
    public static DotListStuBean sortList(DotListStuBean dotListStuBean){
        List<MarkpointStuRes> list = dotListStuBean.getData();
        if (list != null && list.size() != 0){
            Collections.sort(dotListStuBean.getData(), new Comparator<MarkpointStuRes>() {
                @Override
                public int compare(MarkpointStuRes o1, MarkpointStuRes o2) {
                    return o1.getOffset()-o2.getOffset();
                }
            });
        }
        return dotListStuBean;
    }

    /**
     * Callback for getDotList; it may be null, in which case results are only logged.
     */
    public interface OnDotListListener{
        void onDotListSuccess(DotListStuBean dotListStuBean);

        void onDotListFailed(int code,String msg);
    }
}
