/*
 * Wraps three teacher-side HTTP calls for the red/green light feature: posting a report, fetching
 * report statistics and fetching the student list. Each call builds a path from the user id and
 * classroom id read from the ClassRoomConfig singleton at call time, sends it through
 * HttpBusinessBaseReq.baseHttpBusinessRequest, and maps the reply onto the caller's onSuc/onFail
 * interface. A reply counts as success only when its body code is 200. Any other code, and
 * transport errors from failedCallBack, both reach onFail. The class holds no state between calls.
 */
package com.xh.red_green_light.tea.model

import com.xh.business_module.classroomconfig.ClassRoomConfig
import com.xh.business_module.http.HttpBusinessBaseReq
import com.xh.common.base.BaseResBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.log.HLog
import com.xh.networkclient.HttpRequest
import com.xh.red_green_light.common.bean.RedGreenLightReportBean
import com.xh.red_green_light.tea.bean.LightStudentListResBean
import com.xh.red_green_light.tea.bean.LightStudentListRes
import com.xh.red_green_light.tea.bean.RedGreenLightReportRes
import java.util.Locale

/**
 * Stateless, so each instance is interchangeable. The ids must already be set in ClassRoomConfig
 * before any method runs, because they are formatted straight into the path.
 */
class TeaRedGreenLightModel {

    interface ITeaReportCallback {
        fun onSuc(baseResBean: BaseResBean)
        fun onFail(code: Int, msg: String)
    }

    /**
     * The callback is nullable. Passing null sends the report anyway, and the outcome is only
     * logged.
     */
    fun teaReport(redGreenLightReportBean: RedGreenLightReportBean, iTeaReportCallback: ITeaReportCallback?) {
        // The ids are inserted by %s. For example, userId 12 and classRoomId 34 give
        // "/api/v1/semaphore/teachers/12/classroomIds/34/report".
        var url = String.format(
            Locale.getDefault(),
            "/api/v1/semaphore/teachers/%s/classroomIds/%s/report",
            ClassRoomConfig.getInstance().userId, ClassRoomConfig.getInstance().classRoomId
        )
        HLog.d("xhhyj","红绿灯老师上报url"+redGreenLightReportBean.status+": "+url+" bean:"+redGreenLightReportBean.toString())
        // The report bean itself is handed over as the POST body. The same bean's status is reused
        // in every log line so each outcome can be matched to the state that was sent.
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
            HttpRequest.RequestMethod.POST,
            url,
            redGreenLightReportBean,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(baseResBean: BaseResBean) {
                    // A successful transport can still carry a business failure. Only code 200 is
                    // treated as success, and every other code is forwarded to onFail with the
                    // server's msg.
                    if(baseResBean.code == 200) {
                        HLog.d("xhhyj","红绿灯老师上报成功"+redGreenLightReportBean.status)
                        iTeaReportCallback?.onSuc(baseResBean)
                    }else{
                        HLog.d("xhhyj","红绿灯老师上报失败"+redGreenLightReportBean.status+"，code："+baseResBean.code+",msg:"+baseResBean.msg)
                        iTeaReportCallback?.onFail(baseResBean.code, baseResBean.msg)
                    }
                }
                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d("xhhyj","红绿灯老师上报失败"+redGreenLightReportBean.status+"，code："+code+",msg:"+msg)
                    iTeaReportCallback?.onFail(code, msg)
                }
            })
    }

    interface ITeaReportDetailCallback {
        fun onSuc(reportList: List<List<RedGreenLightReportBean>>?)
        fun onFail(code: Int, msg: String)
    }

    /**
     * isLast is formatted with %s, so the query ends in "ultimate=true" or "ultimate=false".
     */
    fun teaGetReportDetail(iTeaReportDetailCallback: ITeaReportDetailCallback, isLast: Boolean) {
        var url = String.format(
            Locale.getDefault(),
            "/api/v1/semaphore/teachers/%s/classroomIds/%s/listStatistics?ultimate=%s",
            ClassRoomConfig.getInstance().userId, ClassRoomConfig.getInstance().classRoomId, isLast
        )
        HLog.d("xhhyj","老师获取红绿灯上报详情url: "+url)
        // The progress dialog is shown before the request. Both callback branches hide it first,
        // so a success reply, an error code or a transport failure all dismiss it before the
        // caller is notified.
        CommonDialogHelper.getInstance().showProgress(false)
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
            HttpRequest.RequestMethod.GET,
            url,
            null,
            object : BaseRequestCallBack<RedGreenLightReportRes>() {
                override fun successCallBack(redGreenLightReportRes: RedGreenLightReportRes) {
                    CommonDialogHelper.getInstance().hideProgress()
                    if(redGreenLightReportRes.code == 200) {
                        HLog.d("xhhyj","老师获取红绿灯上报详情成功")
                        // data is passed on unchanged and may be null. Callers must handle a null
                        // list as well as empty inner lists.
                        iTeaReportDetailCallback?.onSuc(redGreenLightReportRes.data)
                    }else{
                        HLog.d("xhhyj","老师获取红绿灯上报详情失败，code："+redGreenLightReportRes.code+",msg:"+redGreenLightReportRes.msg)
                        iTeaReportDetailCallback?.onFail(redGreenLightReportRes.code, redGreenLightReportRes.msg)
                    }
                }
                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d("xhhyj","老师获取红绿灯上报详情失败，code："+code+",msg:"+msg)
                    iTeaReportDetailCallback?.onFail(code, msg)
                }
            })
    }

    interface ITeaStudentListCallback {
        fun onSuc(reportList: LightStudentListResBean?)
        fun onFail(code: Int, msg: String)
    }

    /**
     * Unlike teaGetReportDetail, this call shows no progress dialog, so any loading indication is
     * up to the caller.
     */
    fun teaGetStudentList(iTeaStudentListCallback: ITeaStudentListCallback) {
        var url = String.format(
            Locale.getDefault(),
            "/api/v1/semaphore/teachers/%s/classroomIds/%s/stu/list",
            ClassRoomConfig.getInstance().userId, ClassRoomConfig.getInstance().classRoomId
        )
        HLog.d("xhhyj","老师获取红绿灯学生名单url: "+url)
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
            HttpRequest.RequestMethod.GET,
            url,
            null,
            object : BaseRequestCallBack<LightStudentListRes>() {
                override fun successCallBack(lightStudentListRes: LightStudentListRes) {
                    if(lightStudentListRes.code == 200) {
                        HLog.d("xhhyj","老师获取红绿灯学生名单成功")
                        // The student list data is nullable and is forwarded without checks, even
                        // when the code is 200.
                        iTeaStudentListCallback?.onSuc(lightStudentListRes.data)
                    }else{
                        HLog.d("xhhyj","老师获取红绿灯学生名单失败，code："+lightStudentListRes.code+",msg:"+lightStudentListRes.msg)
                        iTeaStudentListCallback?.onFail(lightStudentListRes.code, lightStudentListRes.msg)
                    }
                }
                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d("xhhyj","老师获取红绿灯学生名单失败，code："+code+",msg:"+msg)
                    iTeaStudentListCallback?.onFail(code, msg)
                }
            })
    }

}
