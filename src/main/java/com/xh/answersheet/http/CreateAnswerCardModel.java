/*
 * Sends an answer-card create or update request and reports the outcome through a Callback. The
 * public createAnswerCard copies the card ID and scan topics into a CreateAnswerCardBean. The
 * private overload then picks the endpoint from the client role and the classroom state in
 * ClassRoomConfig, shows a progress dialog and posts the bean. Both reply branches hide the dialog
 * before the callback runs.
 */
package com.xh.answersheet.http;

import com.xh.answersheet.common.AnswerCardConfig;
import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.http.bean.CreateAnswerCardBean;
import com.xh.answersheet.http.bean.shared.AnswerCard;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.answer.AnswerCardResBean;

import java.util.Locale;

public class CreateAnswerCardModel {

    /**
     * Receives either the card returned by the server or the failure code and message; neither
     * method is called when a null callback is passed.
     */
    public interface Callback {
        void onSuccess(AnswerCardResBean.Card data);

        void onFailed(int code, String data);
    }


    private final String TAG = "CreateAnswerCardModel";

    /**
     * 创建空白答题卡
     *
     * @param answerCard        AnswerCard
     * @param changeTopicNumber 是否修改题号
     * @param callback          Callback
     */

    public void createAnswerCard(AnswerCard answerCard, final boolean changeTopicNumber, final Callback callback) {
        CreateAnswerCardBean req = new CreateAnswerCardBean();
        req.setAnswerCardId(answerCard.getAnswerCardId());
        req.setScanTopic(answerCard.getScanTopic());
        // numberSet comes from AnswerCardConfig, not from answerCard.getNumberSet().
        req.setNumberSet(AnswerCardConfig.getNumberSet());
        createAnswerCard(req, changeTopicNumber, callback);

    }

    private void createAnswerCard(final CreateAnswerCardBean req, final boolean changeTopicNumber, final Callback callback) {
        CommonDialogHelper.getInstance().showProgress(true);
        // The desktop ID defaults to the prepare-classroom one, and only the role branch below may
        // switch it.
        String s = ClassRoomConfig.getInstance().getPrepareClassRoomDeskTopId();
        String path = null;
        // 百分云 App 或课程制作中心：走更新答题卡接口
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() || RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
            // Viewpager position 1 selects the begin-classroom desktop ID instead.
            if (ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 1) {
                s = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
            }
            // Locale.ROOT keeps the %d teacher ID in ASCII digits, and changeTopicNumber is
            // written into the query string as true or false.
            path = String.format(Locale.ROOT, "/api/v5/answerCard/classroom/%s/desktop/%s/tea/%d/taskId/%s/updateCard?changeTopicNumber=%s", ClassRoomConfig.getInstance().getClassRoomId(), s, ClassRoomConfig.getInstance().getUserId(), AnswerCardRequestConfig.taskId, changeTopicNumber);
        } else {// 若是其他
            path = String.format(AnswerCardUrl.CREATE_ANSWER_CARD, ClassRoomConfig.getInstance().getClassRoomId(), s, ClassRoomConfig.getInstance().getUserId(), AnswerCardRequestConfig.taskId);
        }
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, path, req, new BaseRequestCallBack<AnswerCardResBean>() {
            @Override
            public void successCallBack(AnswerCardResBean resBeans) {
                // A reply with a code other than 200 is routed into failedCallBack, so the dialog
                // is hidden and onFailed gets the server code and message.
                if (resBeans.getCode() == 200) {
                    CommonDialogHelper.getInstance().hideProgress();
                    if (callback != null) {
                        callback.onSuccess(resBeans.getData());
                    }
                } else {
                    failedCallBack(resBeans.getCode(), resBeans.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }

        });
    }
}
