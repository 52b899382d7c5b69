/*
 * Sends two GET requests about sign-in tasks through a singleton and reports the results to caller
 * callbacks. getSignStateTask sends the task id plus the teacher or student user id, chosen by
 * client role, then parses the raw JSON reply and reports whether the task is finished.
 * getSignOutTask builds a per-student sign-out detail URL and receives a typed response bean. Both
 * show a progress dialog before the request and hide it in every callback path before notifying
 * the caller.
 */
package com.xh.business_module.sign;

import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.sign.bean.SignOutTaskResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;

import frame.utils.JSONUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:获取签到状态
 */
public class GetSignStateTask {
    /**
     * Fills the signType path segment of the sign-out detail URL.
     */
    private static final int TYPE_SIGN_OUT = 3;
    private static GetSignStateTask sGetSignStateTask;

    private int userId;

    /**
     * Shared across calls: a second getSignStateTask before the first reply replaces it, so both
     * replies go to the latest listener.
     */
    private SignStateListener mSignStateListener;

    public interface SignStateListener {
        void onGetSuccess(boolean finishSign);

        void onGetFailed(int code, String errorMsg);
    }

    private GetSignStateTask() {
    }

    public static GetSignStateTask getInstance() {
        if (sGetSignStateTask == null) {
            synchronized (GetSignStateTask.class) {
                if (sGetSignStateTask == null) {
                    sGetSignStateTask = new GetSignStateTask();
                }
            }
        }
        return sGetSignStateTask;
    }

    public void getSignStateTask(String taskId, SignStateListener signStateListener) {
        mSignStateListener = signStateListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        // The server receives the teacher's user id on a teacher client and the student id
        // otherwise.
        params.put("userId", RoleJudgmentHelper.getInstance().isTeacherClient() ?
                ClassRoomConfig.getInstance().getUserId()
                : StudentClassRoomConfig.getInstance().getStudentId());
        CommonDialogHelper.getInstance().showProgress(false);
        HttpBusinessBaseReq.baseHttpMapRequest("",
                HttpRequest.RequestMethod.GET,
                OnlineHttpUrl.STU_GET_SIGN_STATE, params, true, new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String result) {
                        Log.d("getSignStateTask", "successCallBack: s = " + result);
                        // Hidden before parsing, so the dialog closes whether the reply succeeds,
                        // carries an error code or fails to parse.
                        CommonDialogHelper.getInstance().hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = JSONUtil.getInt(jsonObject, "code");
                            // Only code 200 reads data.isFinish; any other code is passed to
                            // onGetFailed together with the msg field.
                            if (code == 200) {
                                JSONObject jsonObject1 = JSONUtil.getJSONObject(jsonObject, "data");
                                XHLog.d("getSignStateTask", "successCallBack: dataJson = " + jsonObject1);
                                boolean isFinish = JSONUtil.getBoolean(jsonObject1, "isFinish");
                                if (mSignStateListener != null) {
                                    mSignStateListener.onGetSuccess(isFinish);
                                }
                            } else {
                                String msg = JSONUtil.getString(jsonObject, "msg");
                                if (mSignStateListener != null) {
                                    mSignStateListener.onGetFailed(code, msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mSignStateListener != null) {
                                // A body that is not valid JSON is reported as code -1 with a
                                // parse-error message, so every failure reaches the same callback.
                                mSignStateListener.onGetFailed(-1, "解析异常");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        XHLog.d("GetQuickTask", "failedCallBack: code = " + code + " msg = " + msg);
                        if (mSignStateListener != null) {
                            mSignStateListener.onGetFailed(code, msg);
                        }
                    }
                });
    }

    public interface SignOutTaskCallBack {
        void onGetSuccess(TaskDetail taskDetail);

        void onGetFailed(int code, String msg);
    }

    /**
     * Every path calls callBack directly, so callers must pass a non-null one; because it is not
     * kept in a field, overlapping calls each reach their own callback.
     */
    public void getSignOutTask(SignOutTaskCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        CommonDialogHelper.getInstance().showProgress(false);
        // Locale.ROOT keeps the %d digits ASCII whatever the device locale. The student id must be
        // integral for %d, and the class room and desktop ids fill the %s slots; for example,
        // student 12 with ids c1 and d1 gives
        // /api/v4/user/12/classrooms/c1/desktop/d1/signType/3/signDetail.
        String url = String.format(Locale.ROOT, "/api/v4/user/%d/classrooms/%s/desktop/%s/signType/%d/signDetail",
                StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                TYPE_SIGN_OUT);
        HLog.d("getSignOutTask", url);
        HttpBusinessBaseReq.baseHttpMapRequest("",
                HttpRequest.RequestMethod.GET,
                url, params, true, new BaseRequestCallBack<SignOutTaskResBean>() {
                    @Override
                    public void successCallBack(SignOutTaskResBean signOutTaskResBean) {
                        CommonDialogHelper.getInstance().hideProgress();
                        // A 200 reply without data is still reported as a failure, carrying code
                        // 200 and an empty-data message.
                        if (signOutTaskResBean.getCode() == 200) {
                            if (signOutTaskResBean.getData() != null) {
                                callBack.onGetSuccess(signOutTaskResBean.getData());
                            } else {
                                callBack.onGetFailed(signOutTaskResBean.getCode(), "获取数据为空");
                            }
                        } else {
                            callBack.onGetFailed(signOutTaskResBean.getCode(), signOutTaskResBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        callBack.onGetFailed(code, msg);
                    }
                });
    }

}
