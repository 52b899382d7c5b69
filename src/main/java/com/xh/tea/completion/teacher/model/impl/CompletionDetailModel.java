/*
 * Loads, page by page, the students of one blank of a completion task and the wrong answers given
 * for that blank. Both use teacher-scoped GET paths built from a CompletionDetailBean. getStus
 * also sends a type and a URL-encoded content filter, and hands type back unchanged on every
 * outcome. On failure both requests log, show a toast and call the presenter's fail method; a null
 * body, a non-200 code and a transport error are handled alike. encodeQueryValue is public and
 * static.
 */
package com.xh.tea.completion.teacher.model.impl;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.bean.CompletionTopicDetailResBean;
import com.xh.common.bean.CompletionTopicDetailWrongResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.completion.bean.requestbean.CompletionDetailBean;
import com.xh.tea.completion.teacher.model.ICompletionDetailModel;
import com.xh.tea.completion.teacher.presenter.ICompletionDetailPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class CompletionDetailModel implements ICompletionDetailModel {
    /**
     * Called without null checks, so it must be set for any request to report back.
     */
    private ICompletionDetailPresenter mPresenter;

    public CompletionDetailModel(ICompletionDetailPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 获取填空作答/未答学生
     *
     * @param type 请求类型，原样回传给 presenter
     */
    @Override
    public void getStus(CompletionDetailBean completionDetailBean, int type) {
        // Path values are put in as they are; content is URL-encoded for the query string. %d
        // needs int-like values for index, page, size and type, or format throws.
        String reqUrl = String.format(Locale.ROOT,
                "/api/v1/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/blanks/%d/?page=%d&size=%d&type=%d&content=%s",
                completionDetailBean
                .getTeacherId(), completionDetailBean.getClassroomId(), completionDetailBean.getDesktopId(),
                completionDetailBean.getTaskId(), completionDetailBean.getTopicIndex(), completionDetailBean.getPage(),
                completionDetailBean.getSize(), type, encodeQueryValue(completionDetailBean.getContent()));
        HLog.d("xhhyj", "getStus url:" + reqUrl);
        // An empty string is sent as the parameters because every value travels in the URL.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                reqUrl, "", new BaseRequestCallBack<CompletionTopicDetailResBean>() {
                    @Override
                    public void successCallBack(CompletionTopicDetailResBean resBean) {
                        // A null body is reported as a failure for the same type, after a short
                        // toast.
                        if (resBean == null){
                            ToastUtils.showShort("resBean 为空");
                            HLog.d("xhhyj", "getStus resBean 为空");
                            mPresenter.getStusFail(type);
                            return;
                        }
                        //解析resbean
                        if (resBean.getCode() == 200) {
                            HLog.d("xhhyj", "老师获取填空题详情成功： code: " + resBean.getCode() + " msg: " + resBean
                                    .getMsg() + ",taskId:" + completionDetailBean.getTaskId() + ",index:" +
                                    completionDetailBean.getTopicIndex());
                            // Only code 200 delivers data. The type passed in comes back
                            // unchanged, so the result can be matched to its request.
                            mPresenter.getStusSuc(resBean.getData(), type);
                        } else {
                            HLog.d("xhhyj", "老师获取填空题详情失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg
                                    () + ",taskId:" + completionDetailBean.getTaskId() + ",index:" +
                                    completionDetailBean.getTopicIndex());
                            // A non-200 code is both logged and shown to the user in a long toast
                            // with the server's code and message, before the failure callback
                            // runs.
                            ToastUtils.showLong("老师获取填空题详情失败： code: " + resBean.getCode() + " msg: " + resBean
                                    .getMsg());
                            mPresenter.getStusFail(type);
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("xhhyj", "老师获取填空题详情失败： code: " + code + " msg: " + msg);
                        ToastUtils.showLong("老师获取填空题详情失败： code: " + code + " msg: " + msg);
                        mPresenter.getStusFail(type);
                    }
                });
    }


    /**
     * 获取错误答案及其学生信息
     */
    @Override
    public void getWrongAnswers(CompletionDetailBean completionDetailBean) {

        // Same path shape as getStus with a wrong segment, but only page and size in the query; no
        // type or content is sent.
        String reqUrl = String.format(Locale.ROOT,
                "/api/v1/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/blanks/%d/wrong?page=%d&size=%d",
                completionDetailBean
                .getTeacherId(), completionDetailBean.getClassroomId(), completionDetailBean.getDesktopId(),
                completionDetailBean.getTaskId(), completionDetailBean.getTopicIndex(), completionDetailBean.getPage(),
                completionDetailBean.getSize());
        HLog.d("xhhyj", "getWrongAnswers url:" + reqUrl);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                reqUrl, "", new BaseRequestCallBack<CompletionTopicDetailWrongResBean>() {
                    @Override
                    public void successCallBack(CompletionTopicDetailWrongResBean resBean) {
                        if (resBean == null){
                            ToastUtils.showShort("resBean 为空");
                            HLog.d("xhhyj", "getWrongAnswers resBean 为空");
                            mPresenter.getWrongAnswersFail();
                            return;
                        }
                        if (resBean.getCode() == 200) {
                            HLog.d("xhhyj", "老师获取填空题错误答案成功： code: " + resBean.getCode() + " msg: " + resBean
                                    .getMsg()+ ",taskId:" + completionDetailBean.getTaskId() + ",index:" +
                                    completionDetailBean.getTopicIndex());
                            // The success and failure callbacks here carry no request type, unlike
                            // getStus.
                            mPresenter.getWrongAnswersSuc(resBean.getData());
                        } else {
                            HLog.d("xhhyj", "老师获取填空题错误答案失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg
                                    ()+ ",taskId:" + completionDetailBean.getTaskId() + ",index:" +
                                    completionDetailBean.getTopicIndex());
                            ToastUtils.showLong("老师获取填空题错误答案失败： code: " + resBean.getCode() + " msg: " + resBean
                                    .getMsg());
                            mPresenter.getWrongAnswersFail();
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("xhhyj", "老师获取填空题错误答案失败： code: " + code + " msg: " + msg);
                        ToastUtils.showLong("老师获取填空题错误答案失败： code: " + code + " msg: " + msg);
                        mPresenter.getWrongAnswersFail();

                    }
                });
    }

    /** The value URL-encoded as UTF-8 for a query string; the synced model uses it too. */
    public static String encodeQueryValue(String value) {
        // String.valueOf turns a null value into the text null, so a missing content filter is
        // sent as that word rather than left out.
        String text = String.valueOf(value);
        try {
            // URLEncoder applies form encoding: a space becomes +, and for example a,b becomes
            // a%2Cb.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the
            // unencoded text is not expected to run.
            return text;
        }
    }

}
