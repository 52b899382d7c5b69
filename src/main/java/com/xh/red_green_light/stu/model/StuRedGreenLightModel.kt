/*
 * Sends a student's red or green light choice to the server and fetches the current light status
 * over HTTP. Both calls build the request path at call time from the teacher, classroom and
 * student ids in StudentClassRoomConfig, so those ids must be set before either call. Responses
 * arrive asynchronously through BaseRequestCallBack. A report's outcome is only logged, while a
 * status fetch reaches the caller through IStuStatusCallback.
 */
package com.xh.red_green_light.stu.model

import com.xh.business_module.classroomconfig.StudentClassRoomConfig
import com.xh.business_module.http.HttpBusinessBaseReq
import com.xh.common.base.BaseResBean
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.log.HLog
import com.xh.networkclient.HttpRequest
import com.xh.red_green_light.common.bean.RedGreenLightDetailBean
import com.xh.red_green_light.common.bean.StuRedGreenLightStatusBean
import com.xh.red_green_light.stu.bean.StuRedGreenLightStatusRes
import java.util.Locale

class StuRedGreenLightModel {

    /**
     * Posts the chosen status along with the student's nickname and id. Nothing is returned to the
     * caller, so a failed report shows up only in the log.
     */
    fun stuReport(status: Int) {
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/semaphore/teachers/%s/classroomIds/%s/stu/%s/report",
            StudentClassRoomConfig.getInstance().teacherId,
            StudentClassRoomConfig.getInstance().classRoomId,
            StudentClassRoomConfig.getInstance().studentId
        )
        HLog.d("xhhyj", "红绿灯学生上报url" + status + ": " + url)
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST, url, RedGreenLightDetailBean(
                StudentClassRoomConfig.getInstance().nickName,
                StudentClassRoomConfig.getInstance().studentId.toLong(),
                status
            ), object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(baseResBean: BaseResBean) {
                    // A response that reaches successCallBack can still carry a business error, so
                    // the code is checked for 200 before the report counts as accepted.
                    if (baseResBean.code == 200) {
                        HLog.d("xhhyj", "红绿灯学生上报成功")
                    } else {
                        HLog.d("xhhyj", "红绿灯学生上报失败，code：" + baseResBean.code + ",msg:" + baseResBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d("xhhyj", "红绿灯学生上报失败，code：" + code + ",msg:" + msg)
                }
            })
    }

    /**
     * Reads the light state with GET and no body, using the same teacher, classroom and student
     * path shape as stuReport.
     */
    fun stuGetStatus(iStuStatusCallback: IStuStatusCallback?) {
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/semaphore/teachers/%s/classroomIds/%s/stu/%s/status",
            StudentClassRoomConfig.getInstance().teacherId,
            StudentClassRoomConfig.getInstance().classRoomId,
            StudentClassRoomConfig.getInstance().studentId
        )
        HLog.d("xhhyj", "学生获取红绿灯状态url: " + url)
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "", HttpRequest.RequestMethod.GET, url, null,
            object : BaseRequestCallBack<StuRedGreenLightStatusRes>() {
                override fun successCallBack(baseResBean: StuRedGreenLightStatusRes) {
                    // The caller's callback runs only on code 200 with a non-null listener. On a
                    // transport failure or any other code it is never called, so callers must not
                    // wait on it.
                    if (baseResBean.code == 200) {
                        HLog.d("xhhyj", "学生获取红绿灯状态成功" + baseResBean)
                        if (iStuStatusCallback != null) {
                            // onSuc accepts null, so the data field is passed on without a check.
                            iStuStatusCallback.onSuc(baseResBean.data)
                        }
                    } else {
                        HLog.d("xhhyj", "学生获取红绿灯状态失败，code：" + baseResBean.code + ",msg:" + baseResBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d("xhhyj", "学生获取红绿灯状态失败，code：" + code + ",msg:" + msg)
                }
            })
    }

    /**
     * Receives the parsed status after a successful fetch. Its argument may be null.
     */
    interface IStuStatusCallback {
        fun onSuc(stuRedGreenLightStatusBean: StuRedGreenLightStatusBean?)
    }
}
