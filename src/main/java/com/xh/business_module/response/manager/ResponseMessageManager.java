/*
 * Opens the response-message dialog for one student and sends the message the teacher writes in
 * it. Templates come from a local cache when one is stored, otherwise from the server;
 * getResponseMessageTemplateFromServer refreshes that cache. showResponseMessageDialog builds the
 * dialog from whichever template useType selects. Clicking send posts the text through
 * ResponseReqManager and reports the result with a toast. The manager keeps the last dialog it
 * created so that the send callback can reset that dialog's input.
 */
package com.xh.business_module.response.manager;

import android.content.Context;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.response.MessageType;
import com.xh.business_module.response.http.req.ResponseMessageTemplateResBean;
import com.xh.business_module.response.ui.ResponseMessageDialog;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.GsonUtil;
import com.xh.player.util.StringUtils;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 消息响应 manager
 */
public class ResponseMessageManager implements IResponseMessageManager {

    /**
     * Replaced on each showResponseMessageDialog call, so a send result always updates the most
     * recently opened dialog.
     */
    private ResponseMessageDialog responseMessageDialog;
    /**
     * useType values: 0 selects the responseMsg template and 1 selects classRecordMsg. Any other
     * value opens the dialog with no tabs, because neither branch below runs.
     */
    public final static int TYPE_CLOUD_BEAN = 0;
    public final static int TYPE_NEW_CLASS_RECORD = 1;
    @Override
    public void showResponseMessageDialog(final Context context, final MessageType messageType,
                                          final int stuId, final String stuName,int useType) {
        getResponseMessageTemplate(new ResponseReqManager.ResponseCallBack<ResponseMessageTemplateResBean>() {
            @Override
            public void onSuccess(ResponseMessageTemplateResBean result) {
                // The dialog is created only once a template is available; if loading fails, only
                // a toast appears and no dialog opens.
                responseMessageDialog = new ResponseMessageDialog(context);
                responseMessageDialog.show();
                // The student name goes onto the send button and the classroom name becomes the
                // starting text, so the input opens with the class-name prefix.
                responseMessageDialog.setStuName(stuName);
                responseMessageDialog.setClassName(ClassRoomConfig.getInstance().getClassroomName());
                if (useType==TYPE_CLOUD_BEAN){
                    if(result.getData()!=null&&result.getData().getResponseMsg()!=null){
                        responseMessageDialog.setData(result.getData().getResponseMsg().getListValue());
                    }
                }else if (useType==TYPE_NEW_CLASS_RECORD){
                    if(result.getData()!=null && result.getData().getClassRecordMsg()!=null) {
                        responseMessageDialog.setData(result.getData().getClassRecordMsg().getListValue());
                    }
                }
                // The listener captures messageType and stuId from this call, so each dialog sends
                // to the student it was opened for.
                responseMessageDialog.setOnSendClickListener(content -> {
                    sendResponseMessage(context, messageType, stuId, content);
                });
            }

            @Override
            public void onFails(int code, String reason) {
                ToastUtil.showShort(context, "获取消息模板失败:" + reason);
            }
        },useType);
    }

    @Override
    public void getResponseMessageTemplateFromServer() {
        ResponseReqManager.getInstance().getResponseMessageTemplate(new ResponseReqManager.ResponseCallBack<ResponseMessageTemplateResBean>() {
            @Override
            public void onSuccess(ResponseMessageTemplateResBean result) {
                // Only a non-null data section is cached, stored as JSON of DataBeanInfo. A failed
                // or empty reply leaves any earlier cached value in place.
                if(result.getData()!=null) {
                    XHSPUtil.put("response_message_template", GsonUtil.toJsonStr(result.getData()));
                }
            }

            @Override
            public void onFails(int code, String reason) {

            }
        });
    }

    private void getResponseMessageTemplate(ResponseReqManager.ResponseCallBack<ResponseMessageTemplateResBean> callBack,int useType) {
        // A stored template wins over the network: once this key holds JSON, no request is made
        // here. Template changes therefore appear only after getResponseMessageTemplateFromServer
        // rewrites the cache.
        String data = XHSPUtil.getString("response_message_template");
        if (StringUtils.isEmpty(data)) {
            ResponseReqManager.getInstance().getResponseMessageTemplate(callBack);
        } else {
            // The cached branch calls onSuccess directly and synchronously, skipping the
            // status-code check in onSuccessInner. The cache is written only from an onSuccess,
            // which runs only for a 200 reply.
            callBack.onSuccess(new ResponseMessageTemplateResBean(GsonUtil.fromJson(ResponseMessageTemplateResBean.DataBeanInfo.class, data)));
        }
    }

    private void sendResponseMessage(final Context context, MessageType messageType, int stuId, String content) {
        // The progress indicator stays up until one of the two callbacks below hides it.
        CommonDialogHelper.getInstance().showProgress(true);
        ResponseReqManager.getInstance().sendResponseMessage(ClassRoomConfig.getInstance().getUserId(), stuId, messageType, content,
                new ResponseReqManager.ResponseCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean result) {
                        CommonDialogHelper.getInstance().hideProgress();
                        // Resets the input to the class-name prefix after a successful send, and
                        // the text watcher then disables the send button again.
                        responseMessageDialog.setClassName(ClassRoomConfig.getInstance().getClassroomName());
                        ToastUtil.showShort(context, "发送成功");
                    }

                    @Override
                    public void onFails(int code, String reason) {
                        CommonDialogHelper.getInstance().hideProgress();
                        ToastUtil.showShort(context, "发送失败:" + reason);
                    }
                });
    }
}
