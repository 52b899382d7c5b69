package com.xh.wenda.record.tea.presenter;

import android.os.Bundle;

import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionDetailBean;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Presenter contract for one tab of the teacher list; the model reports back through the success
 * and fail callbacks declared here.
 */
public interface ITeaTotalQuestionAnswerPresenter extends IBasePresenter {

    /**
     * 处理Fragment获取到的参数
     * @param bundle 需要处理的参数Bundle
     */
    void getBundleData(Bundle bundle);

    /**
     * 查询第一页问题答案
     */
    void queryFirstPageQuestionAnswerList();

    /**
     * 查询下一页问题答案
     */
    void queryNextPageQuestionAnswerList();
    /**
     * 查询一页问题答案成功
     * @param page 数据页码
     * @param totalQuestionDetailBean 查询到的问题答案bean
     */
    void queryOnePageQuestionAnswerListSuccess(int page, TeaGetTotalQuestionDetailBean totalQuestionDetailBean);

    /**
     * 查询一页问题答案失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void queryOnePageQuestionAnswerListFail(int errorCode, String errorMsg);

    /**
     * 处理收到的消息
     * @param msg 收到的消息标记
     * @param object 收到的内容
     */
    void onMsgEvent(String msg, Object object);

    /**
     * 根据传入的页面和id启动单题视图
     * @param pageBean question列表的Bean
     */
    void startSingleQuestionDetailActivity(TeaGetTotalQuestionDetailBean.PageBean pageBean);

}
