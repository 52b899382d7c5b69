/*
 * Issues five kinds of server request through HttpBusinessBaseReq and maps each reply onto an
 * observer callback. Every method first stores its observer in a field of the shared instance, and
 * the callbacks read that field when the reply arrives, so a newer call of the same kind redirects
 * an older pending reply. Reply code 200 means success and any other code is a failure, except
 * that the invite request routes 432 and 458 to repeatCallBack. Transport failures go through
 * HttpCallBackHandleHelper for invite and like, and through TipDialogHelper, whose result becomes
 * isIntercept, for the uploads and tag update.
 */
package com.xh.tea.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.bean.req.ConfirmOrCancelLikeReqBean;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.bean.req.UpdateTagReqBean;
import com.xh.view.TipDialogHelper;

public class SingleCorrectReqManager {

    private static final String TAG = "SingleCorrectReqManager";
    // 单例SingleCorrectReqManager
    private static SingleCorrectReqManager instance;
    private InviteStudentCorrectResultObserver mInviteStuCorrectResultObserver;
    private ConfirmOrCancelLikeResultObserver mConfirmOrCancelLikeResultObserver;
    /**
     * Shared by both upload methods, so starting one upload while the other is pending sends the
     * earlier reply to the newer listener too.
     */
    private UploadImageSmallClassListener uploadImageSmallClassListener;
    private SingleCorrectReqManager() {

    }
    /**
     * Created on first call; all observer fields live on this one object.
     */
    public static SingleCorrectReqManager getInstance() {
        if (instance == null) {
            instance = new SingleCorrectReqManager();
        }
        return instance;
    }


    /**
     * 设置听令,邀请学生去批改作业
     * **/
    public void inviteStudentCorrect(final boolean isInvitation, final BaseTeaReqBean bean, final InviteStudentCorrectResultObserver resultObserver) {
        // Stored before the request is sent, replacing any observer from an earlier invite call.
        mInviteStuCorrectResultObserver = resultObserver;
        HLog.d(TAG,"设置听令,邀请学生去批改作业: 请求url=/api/v1/question/helpToCorrect 邀请吗？=" + isInvitation +" 参数=" + bean.toString());
        // isInvitation only chooses the path, helpToCorrect or cancelCorrecting; the bean and the
        // reply handling are the same for both.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, isInvitation ? "/api/v1/question/helpToCorrect" : "/api/v1/question/cancelCorrecting", bean, new BaseRequestCallBack<CommonResBean>() {
            @Override
            public void successCallBack(CommonResBean response) {
                int code = response.getCode();
                if (code == 200) {
                    if (mInviteStuCorrectResultObserver != null) mInviteStuCorrectResultObserver.successCallBack();
                } else if (code == 432|| code== 458) {
                    if (mInviteStuCorrectResultObserver != null) mInviteStuCorrectResultObserver.repeatCallBack();
                } else {
                    if (mInviteStuCorrectResultObserver != null) mInviteStuCorrectResultObserver.failedCallBack(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // No action is passed to the helper, so the observer is called here directly after
                // it, unlike the flow in SendReplyManager.sendReply.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                if (mInviteStuCorrectResultObserver != null) {
                    mInviteStuCorrectResultObserver.failedCallBack(code, msg);
                }
            }
        });
    }



    public void confirmOrCancelLike(final ConfirmOrCancelLikeReqBean bean, ConfirmOrCancelLikeResultObserver resultObserver) {
        mConfirmOrCancelLikeResultObserver = resultObserver;
        HLog.d(TAG, "确认or取消like: 请求url=/api/v1/question/like 参数=" +bean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/question/like", bean, new BaseRequestCallBack<CommonResBean>() {
            @Override
            public void successCallBack(CommonResBean commonResBean) {
                int code = commonResBean.getCode();
                // On 200 the observer gets the isLike value from the request bean, not anything
                // read from the reply.
                if (code == 200) {
                    if (mConfirmOrCancelLikeResultObserver != null)
                        mConfirmOrCancelLikeResultObserver.successCallBack(bean.getIsLike());
                }else{
                    if (mConfirmOrCancelLikeResultObserver != null)
                        mConfirmOrCancelLikeResultObserver.failedCallBack(commonResBean.getCode(), commonResBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                if (mConfirmOrCancelLikeResultObserver != null) {
                    mConfirmOrCancelLikeResultObserver.failedCallBack(code, msg);
                }
            }
        });
    }



    public void uploadImageSmallClass(final ImageRecordReqBean bean, UploadImageSmallClassListener listener){
        uploadImageSmallClassListener = listener;
        HLog.d(TAG, "学生答案上的微课上传: 请求url=/api/v1/question/setWK 参数=" +bean.toString());
        // The reply is parsed as BaseResBean here, while the invite and like requests use
        // CommonResBean.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/question/setWK", bean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean commonResBean) {
                int code = commonResBean.getCode();
                if (code == 200) {
                    if(uploadImageSmallClassListener!=null){
                        uploadImageSmallClassListener.successCallBack();
                    }
                }else{

                    if(uploadImageSmallClassListener!=null){
                        // Server-side errors pass isIntercept as false, since no tip dialog was
                        // shown for them.
                        uploadImageSmallClassListener.failedCallBack(commonResBean.getCode(), commonResBean.getMsg(),false);
                    }

                }

            }

            @Override
            public void failedCallBack(int code, String msg) {
                // showTipDialog gets the top activity and the code, and its boolean result is
                // handed to the listener as isIntercept.
                boolean isIntercept = TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, getHttpMsg());
               if(uploadImageSmallClassListener!=null){
                   uploadImageSmallClassListener.failedCallBack(code, msg,isIntercept);
               }
            }
        });

    }


    public void uploadMaterialSmallClass(final ImageRecordReqBean bean, UploadImageSmallClassListener listener){
        uploadImageSmallClassListener = listener;
        HLog.d(TAG, "材料上的微课上传: 请求url=/api/v1/cwp/material 参数=" +bean.toString());
        // Same handling as uploadImageSmallClass, but sent with PUT to /api/v1/cwp/material, and
        // it writes the same listener field.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, "/api/v1/cwp/material", bean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean commonResBean) {
                int code = commonResBean.getCode();
                if (code == 200) {
                    if(uploadImageSmallClassListener!=null){
                        uploadImageSmallClassListener.successCallBack();
                    }
                }else{

                    if(uploadImageSmallClassListener!=null){
                        uploadImageSmallClassListener .failedCallBack(commonResBean.getCode(), commonResBean.getMsg(),false);
                    }

                }

            }

            @Override
            public void failedCallBack(int code, String msg) {
                boolean isIntercept = TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, getHttpMsg());
                if(uploadImageSmallClassListener!=null){
                    uploadImageSmallClassListener.failedCallBack(code, msg,isIntercept);
                }
            }
        });

    }


    /**
     * Declared next to updateTag, its only writer; a later updateTag call replaces it before an
     * earlier reply arrives.
     */
    private UpdateTagObserver mUpdateTagObserver;
    public void updateTag(final UpdateTagReqBean updateTagReqBean, UpdateTagObserver resultObserver) {
        mUpdateTagObserver = resultObserver;
        HLog.d(TAG, "更新是否是标注: 请求url=/api/v1/question/updateTag 参数=" + updateTagReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/question/updateTag", updateTagReqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean baseResBean) {
                if (baseResBean.getCode() == 200) {
                    if (mUpdateTagObserver != null)
                        mUpdateTagObserver.successCallBack();
                } else {
                    if (mUpdateTagObserver != null)
                        mUpdateTagObserver.failedCallBack(baseResBean.getCode(), baseResBean.getMsg(), false);
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // The dialog decision is made before the observer runs, so the observer only
                // learns whether it was intercepted.
                boolean showTipDialog = TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, getHttpMsg());
                if (mUpdateTagObserver != null) {
                    mUpdateTagObserver.failedCallBack(code, msg,showTipDialog);
                }
            }

        });
    }




    //---------------------------------------- 通知接口 -------------------------------
    public interface UpdateTagObserver {
        void successCallBack();

        /**
         * isIntercept is whatever TipDialogHelper.showTipDialog returned on a transport failure,
         * and false for every non-200 reply code.
         */
        void failedCallBack(int code, String msg,boolean isIntercept);
    }
    public interface InviteStudentCorrectResultObserver {
        void successCallBack();
        /**
         * Called only for reply codes 432 and 458 of the invite or cancel request.
         */
        void repeatCallBack();
        void failedCallBack(int code, String msg);
    }

    public interface ConfirmOrCancelLikeResultObserver {

        /**
         * Receives the request's own isLike value.
         */
        void successCallBack(int like);

        void failedCallBack(int code, String msg);
    }

    public interface UploadImageSmallClassListener{
        void successCallBack();
        /**
         * isIntercept follows the same rule as in UpdateTagObserver.
         */
        void failedCallBack(int code, String msg,boolean isIntercept);
    }

}
