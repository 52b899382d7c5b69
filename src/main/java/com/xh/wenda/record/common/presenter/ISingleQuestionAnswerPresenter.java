package com.xh.wenda.record.common.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.xh.business_module.db.SingleQuestionAnswerDetailBean;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * @description: 单页作答：公共 presenter
 */
public interface ISingleQuestionAnswerPresenter extends IBasePresenter {

    /**
     * 接收传递过来的intent参数
     *
     * @param intent 传递的意图
     */
    void initIntent(Intent intent);

    /**
     * 查询单页作答答案
     *
     * @param questionIndex 对应索引
     */
    void querySingleQuestionAnswer(int questionIndex);

    /**
     * Called back with the answer detail once the query started by querySingleQuestionAnswer
     * returns.
     */
    void querySingleQuestionAnswerSuccess(SingleQuestionAnswerDetailBean data);

    /**
     * Called when that query fails; type and msg come from the request layer as they are.
     */
    void querySingleQuestionAnswerFail(int type, String msg);

    /**
     * 舍弃学生答案(不通过)
     */
    void refuseStudentAnswer();

    /**
     * Called once the refusal from refuseStudentAnswer has gone through.
     */
    void refuseStudentAnswerSuccess();

    /**
     * Called when the refusal fails, with the request layer's type and message.
     */
    void refuseStudentAnswerFailed(int type, String msg);


    /**
     * 切换其他同学回答
     *
     * @param view 弹框的参考view
     */
    void showChoiceOtherAnswerDialog(View view);

    /**
     * 老师保存未下发的题目
     *
     * @param flImageContent 图片
     * @param strokes        笔迹
     */
    void updateUnSendQuestion(FrameLayout flImageContent, String strokes);

    /**
     * Called once the teacher's unsent question has been saved.
     */
    void updateUnSendQuestionSuccess();

    /**
     * Called when saving the unsent question fails.
     */
    void updateUnSendQuestionFail(int type, String msg);

    /**
     * 通过学生答案
     *
     * @param offset 偏移量
     * @param bitmap 图片
     * @param strokes 笔迹
     */
    void passStudentAnswer(int offset, Bitmap bitmap, String strokes);

    /**
     * Receives the offset given to passStudentAnswer, so the caller can tell which pass request
     * finished.
     */
    void passStudentAnswerSuccess(int offset, Object data);

    /**
     * Despite the name, msg is an int and the text is in s.
     */
    void passStudentAnswerFailed(int msg, String s);

    /**
     * 消息分发
     *
     * @param key  key
     * @param data 消息
     */
    void onMsgEvent(String key, Object data);
}
