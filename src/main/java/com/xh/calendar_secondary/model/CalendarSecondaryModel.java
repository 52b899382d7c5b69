/*
 * Fetches the current student's mark points for a task over HTTP and hands them to a listener,
 * sorted by offset. getDotList builds the request path from the student, classroom and desktop ids
 * held in StudentClassRoomConfig plus the given task id. It then routes the reply: a body code of
 * 200 goes through sortList to onDotListSuccess, while any other body code, or a transport
 * failure, goes to onDotListFailed. A null listener is allowed, in which case the outcome is only
 * logged.
 */
package com.xh.calendar_secondary.model;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.calendar_secondary.bean.DotListStuBean;
import com.xh.calendar_secondary.bean.MarkpointStuRes;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class CalendarSecondaryModel {
  public static void getDotList(String currentTaskId, final OnDotListListener onDotListListener) {
    int studentId = StudentClassRoomConfig.getInstance().getStudentId();
    String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
    String deskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
    // For example, student 7, classroom "c1", desktop "d2" and task "t3" give
    // /api/v1/student/7/classrooms/c1/desktops/d2/tasks/t3/cwp_mark_points.
    String url = String.format(Locale.getDefault(), "/api/v1/student/%s/classrooms/%s/desktops/%s/tasks/%s/cwp_mark_points", studentId + "", classRoomId, deskTopId, currentTaskId);
    HLog.d("StuSynPlayerModel", "学生 获取打点列表请求url: " + url);
    HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<DotListStuBean>() {

      @Override
      public void successCallBack(DotListStuBean resBean) {
        HLog.d("StuSynPlayerModel", "学生 获取打点列表成功： " + resBean.toString());
        // A successful HTTP call still carries a business code; only 200 counts as success, and
        // other codes are reported through the same failure method as transport errors.
        if (resBean.getCode() == 200) {
          if (onDotListListener != null) {
            onDotListListener.onDotListSuccess(sortList(resBean));
          }
        } else {
          HLog.d("StuSynPlayerModel", "学生  获取打点列表失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
          if (onDotListListener != null) {
            onDotListListener.onDotListFailed(resBean.getCode(), resBean.getMsg());
          }
        }
      }

      @Override
      public void failedCallBack(int code, String msg) {
        HLog.d("StuSynPlayerModel", "学生  获取打点列表失败： code: " + code + " msg: " + msg);
        if (onDotListListener != null) {
          onDotListListener.onDotListFailed(code, msg);
        }
      }
    });
  }

  /**
   * Sorts the data list in place in ascending offset order and returns the same bean; a null or
   * empty list is returned untouched.
   */
  public static DotListStuBean sortList(DotListStuBean dotListStuBean) {
    if (dotListStuBean.getData() != null && dotListStuBean.getData().size() != 0) { //对点阵list进行排序
      Collections.sort(dotListStuBean.getData(), new Comparator<MarkpointStuRes>() {
        @Override
        public int compare(MarkpointStuRes markpointStuRes, MarkpointStuRes t1) {
          // Subtraction comparator: offsets 30 and 10 give 20, so the item with offset 10 sorts
          // first.
          return markpointStuRes.getOffset() - t1.getOffset();
        }
      });
    }

    return dotListStuBean;
  }

  /**
   * Receives the result of getDotList; on failure it gets either the body code and msg or the
   * transport code and msg.
   */
  public interface OnDotListListener {
    void onDotListSuccess(DotListStuBean dotListStuBean);

    void onDotListFailed(int code, String msg);
  }
}
