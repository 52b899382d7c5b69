/*
 * Static helpers for the student side of a quick-choice round. Each one builds a REST path from
 * the passed ids and, for most calls, the classroom config's desktop and student ids, sends it
 * through HttpBusinessBaseReq, and turns the response into a call on a small listener interface. A
 * wrapped response counts as success only when its body code is 200; other codes and transport
 * failures reach the listener's failure method. getRankDetailInfo also decodes the packed correct
 * and student answers into letter rows, groups them in tens under title rows, and delivers the
 * list from an AbstractRxAsyncTask. Any listener argument may be null, and then the result is
 * discarded.
 */
package com.xh.quickchoice.stu.task;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.quickchoice.common.SelectorAnswerBitContent;
import com.xh.quickchoice.common.bean.QuickChoiceCloseBean;
import com.xh.quickchoice.common.bean.QuickChoiceRankDetailBean;
import com.xh.quickchoice.common.bean.QuickChoiceResBean;
import com.xh.quickchoice.common.bean.QuickChoiceTopicNumBean;
import com.xh.quickchoice.common.bean.RefreshInfo;
import com.xh.quickchoice.common.bean.StuRankItem;
import com.xh.quickchoice.tea.task.QuickChoiceTeaTask;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickChoiceStuTask {
    private static final String TAG = "QuickChoiceStuTask";

    /**
     * Maps an option index to its letter, so index 0 gives "A" and index 4 gives "E". getAnswerStr
     * needs every index to be in the range 0..4.
     */
    private static String[] answerArray = {"A", "B", "C", "D", "E"};

    /**
     * 学生查询抢答排名信息
     */
    public static void getStuRankInfo(String quickChoiceTaskId, OnGetStuRankInfoResultListener OnGetRankInfoResultListener) {
        int StuId = StudentClassRoomConfig.getInstance().getStudentId();
        // The desktop id fills the first slot and the int student id fills %d. Locale.ROOT keeps
        // the digits ASCII whatever the device language is.
        String queryStatusUrl = String.format(Locale.ROOT, "/api/v4/quickSelect/desktop/%s/task/%s/stu/%d/sequence", StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), quickChoiceTaskId, StuId);
        HLog.d(TAG, "获取学生排名信息url: " + queryStatusUrl);
        // No body parameters are sent; every identifier travels in the path.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, queryStatusUrl, null,
                new BaseRequestCallBack<QuickChoiceResBean<Integer>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<Integer> resBean) {
                        // A null bean is sent through failedCallBack with code 500, so the
                        // listener sees the same failure path as a transport error.
                        if (resBean == null) {
                            HLog.d(TAG, "获取学生排名信息成功但是 resBean解析失败");
                            failedCallBack(500, "服务端异常");
                            return;
                        }
                        HLog.d(TAG, "获取学生排名信息成功： " + resBean.toString());
                        // Only code 200 in the body counts as success. Any other code is passed on
                        // with the body's message, even though the HTTP call itself succeeded.
                        if (resBean.getCode() == 200) {
                            if (OnGetRankInfoResultListener != null)
                                OnGetRankInfoResultListener.success(resBean.getData());
                        } else {
                            if (OnGetRankInfoResultListener != null)
                                OnGetRankInfoResultListener.onFailed(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (OnGetRankInfoResultListener != null)
                            OnGetRankInfoResultListener.onFailed(code, msg);
                    }

                });
    }


    /**
     * 提交答案
     *
     * @param taskId       taskId
     * @param quickId      抢答Id
     * @param answers      答案 BitContent形式
     * @param status       作答状态
     * @param quickAnswers 答案内容
     * @param listener     回调
     */
    public static void submitAnswer(String taskId, String quickId, int status, long answers
            , String quickAnswers, final OnSubmitAnswerListener listener) {
        // The request body carries the quick-select id, the answer status, the answers packed into
        // a long, and the note text.
        Map<String, Object> param = new HashMap<>();
        param.put("quickSelectId", quickId);
        param.put("status", status);
        param.put("answers", answers);
        param.put("quickSelectNote", quickAnswers);
        String currentClassRoomDeskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        // %d needs an int student id; Locale.ROOT keeps its digits ASCII under every device
        // language.
        String URL = String.format(Locale.ROOT, "/api/v4/quickSelect/desktop/%s/task/%s/stu/%d/answer", currentClassRoomDeskTopId, taskId, StudentClassRoomConfig.getInstance().getStudentId());

        // The progress dialog is shown before the request and hidden in both callbacks. On success
        // the listener runs before the dialog is hidden; on failure it runs after.
        CommonDialogHelper.getInstance().showProgress(false);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, URL, param, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                if (listener != null)
                    listener.success();
                CommonDialogHelper.getInstance().hideProgress();
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (listener != null)
                    listener.failed(code, msg);
            }
        });
    }

    /**
     * 获取学生排名详情
     *
     * @param quickChoiceTaskId taskId
     */
    public static void getRankDetailInfo(String quickChoiceTaskId, OnGetRankDetailListener listener) {
        int StuId = StudentClassRoomConfig.getInstance().getStudentId();
        String url = String.format(Locale.ROOT, "/api/v4/quickSelect/desktop/%s/task/%s/stu/%d/statistics", StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), quickChoiceTaskId, StuId);
        HLog.d(TAG, "获取学生排名详情信息url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<QuickChoiceResBean<QuickChoiceRankDetailBean>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<QuickChoiceRankDetailBean> resBean) {
                        if (resBean == null) {
                            HLog.d(TAG, "获取学生排名详情成功但是 resBean解析失败");
                            failedCallBack(500, "服务端异常");
                            return;
                        }
                        HLog.d(TAG, "获取学生排名详情成功： " + resBean.toString());
                        // Unlike getStuRankInfo, a body with code 200 but null data is also a
                        // failure, reported to the listener with code 200 and the body's message.
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            if (listener != null)
                                dealRankDetail(resBean.getData(), listener);
                        } else {
                            if (listener != null)
                                listener.onFailed(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (listener != null)
                            listener.onFailed(code, msg);
                    }

                });
    }

    /**
     * 异步处理抢答详情
     */
    private static void dealRankDetail(final QuickChoiceRankDetailBean resBean, final OnGetRankDetailListener listener) {
        // The row list is built in call() and handed to onResult(), which forwards it to the
        // listener. When there are no correct answers, the empty list still reaches success.
        new AbstractRxAsyncTask<ArrayList<StuRankItem>>() {
            @Override
            protected ArrayList<StuRankItem> call() {
                ArrayList<StuRankItem> pagerDetailList = new ArrayList<>();
                ArrayList<StuRankItem> answerList = new ArrayList<>();
                Map<String, Long> rightAnswer = resBean.getRightAnswer();
                if (rightAnswer == null) {
                    return pagerDetailList;
                }
                // Correct answers are keyed by question index as the strings "0", "1" and so on.
                // The loop runs over as many indices as the map has entries and looks each one up
                // by its string key.
                int rightAnswerSize = rightAnswer.size();
                Map<String, Long> stuAnswer = resBean.getStuAnswer();
                for (int i = 0; i < rightAnswerSize; i++) {
                    List<List<Integer>> originListStu = null;
                    // When all student answers or one question's answer is missing, it becomes an
                    // empty list, and every row of that question then shows an empty student
                    // answer.
                    if (stuAnswer != null) {
                        Long aLong = stuAnswer.get(String.valueOf(i));
                        if (aLong == null)
                            originListStu = new ArrayList<>();
                        else
                            originListStu = SelectorAnswerBitContent.getAnswerList(aLong);
                    } else {
                        originListStu = new ArrayList<>();
                    }

                    // Each decoded correct answer is a list of option-index lists. Each inner list
                    // becomes one row, compared with the student's inner list at the same
                    // position.
                    List<List<Integer>> originListCorrect = SelectorAnswerBitContent.getAnswerList(rightAnswer.get(String.valueOf(i)));
                    int answerSize = originListCorrect.size();
                    for (int j = 0; j < answerSize; j++) {
                        List<Integer> originCorrect = originListCorrect.get(j);
                        List<Integer> originStu = null;
                        if (!Utils.isListEmpty(originListStu)) {
                            originStu = originListStu.get(j);
                        }
                        String stuStr = getAnswerStr(originStu);
                        String correctStr = getAnswerStr(originCorrect);
                        // A row is marked correct only when the letter strings match exactly: "AC"
                        // against "AC" is right, while an empty student answer against "A" is
                        // wrong.
                        answerList.add(new StuRankItem(TextUtils.equals(stuStr, correctStr), stuStr, 1, correctStr));
                    }
                }
                // 每10题插入一个分组标题
                int itemSize = answerList.size();
                // Worked example for the group titles: 23 rows give integer=2 and above=3,
                // producing "1~10题", "11~20题" and "21~23题". With 21 rows above=1, so the last
                // title is "21题". With 20 rows position never reaches integer=2, so the last title
                // is "11~20题".
                int integer = itemSize / 10;
                int above = itemSize % 10;
                for (int i = 0; i < itemSize; i++) {
                    if (i % 10 == 0) {
                        int position = i / 10;
                        String title = "";
                        int head = position * 10 + 1;
                        if (position == integer) {
                            if (above == 1) {
                                title = head + "题";
                            } else {
                                title = head + "~" + (position * 10 + above) + "题";
                            }
                        } else {
                            title = head + "~" + (position + 1) * 10 + "题";
                        }
                        // The header row is built with the two-argument StuRankItem constructor
                        // and placed before each run of up to ten answer rows.
                        pagerDetailList.add(new StuRankItem(0, title));
                    }
                    pagerDetailList.add(answerList.get(i));
                }
                return pagerDetailList;
            }

            @Override
            protected void onResult(ArrayList<StuRankItem> stuRankItems) {
                if (listener != null)
                    listener.success(stuRankItems);
            }
        }.execute();
    }

    /**
     * 将答案转换为字符
     *
     * @param answer 索引
     */
    private static String getAnswerStr(List<Integer> answer) {
        // Null or empty input gives "". Otherwise indices are mapped in list order, so [0, 2]
        // gives "AC".
        if (Utils.isListEmpty(answer)) {
            return "";
        }
        int answerSize = answer.size();
        StringBuffer sb = new StringBuffer();
        for (int k = 0; k < answerSize; k++) {
            sb.append(answerArray[answer.get(k)]);
        }
        return sb.toString();
    }

    /**
     * success receives the flattened list in which title rows are interleaved with answer rows.
     */
    public interface OnGetRankDetailListener {
        void onFailed(int code, String errMsg);

        void success(ArrayList<StuRankItem> stuRankItems);
    }

    /**
     * 学生获取题目数量
     */
    public static void getTopicInfo(String quickChoiceId, String taskId, OnGetTopicNumResultListener onGetTopicNumResultListener) {
        // This request uses a v1 path built only from the quick-select id and the task id, with no
        // desktop or student id.
        String URL = String.format(Locale.getDefault(), "/api/v1/quickSelect/%s//task/%s/questionNum", quickChoiceId, taskId);
        HLog.d(TAG, "学生获取题目数量: " + URL);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, URL, null,
                new BaseRequestCallBack<QuickChoiceResBean<QuickChoiceTopicNumBean>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<QuickChoiceTopicNumBean> resBean) {
                        if (resBean == null) {
                            HLog.d(TAG, "学生获取题目数量成功但是 resBean解析失败");
                            failedCallBack(500, "服务端异常");
                            return;
                        }
                        HLog.d(TAG, "学生获取题目数量成功： " + resBean.toString());
                        // Only the current number from the data bean is passed on; the rest of the
                        // bean is not used here.
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            if (onGetTopicNumResultListener != null)
                                onGetTopicNumResultListener.success(resBean.getData().getCurrentNum());
                        } else {
                            if (onGetTopicNumResultListener != null)
                                onGetTopicNumResultListener.onFailed(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (onGetTopicNumResultListener != null)
                            onGetTopicNumResultListener.onFailed(code, msg);
                    }

                });
    }

    /**
     * 根据quickChoiceId，desktopId，taskId查询学生的答案
     */
    public static void getMyAnswer(String quickChoiceId, String taskId, OnSelfAnswerListener onSelfAnswerListener) {
        StudentClassRoomConfig instance = StudentClassRoomConfig.getInstance();
        // The path carries both the quick-select id and the desktop id, then the task id and the
        // int student id.
        String URL = String.format(Locale.ROOT, "/api/v4/quickSelect/%s/desktop/%s/task/%s/stu/%d/answer", quickChoiceId, instance.getCurrentClassRoomDeskTopId(), taskId, instance.getStudentId());
        HLog.d(TAG, "学生获取答案: " + URL);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, URL, null,
                new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String resBean) {
                        LogUtils.e("cb", "获取答案的数据是：" + resBean);
                        // If parsing throws before "code" is read, code stays -1 and the failure
                        // goes out as (-1, "数据解析异常"). Fields are read in the order data, code,
                        // msg, so a missing msg after code 200 still yields success with the
                        // parsed data.
                        long data = 0;
                        int code = -1;
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(resBean);
                            data = jsonObject.getLong("data");
                            code = jsonObject.getInt("code");
                            msg = jsonObject.getString("msg");
                        } catch (JSONException e) {
                            HLog.d(TAG, "解析异常: " + e.getMessage());
                            e.printStackTrace();
                            msg = "数据解析异常";
                        }
                        if (code == 200) {
                            if (onSelfAnswerListener != null)
                                onSelfAnswerListener.success(data);
                        } else {
                            // Non-200 codes and parse failures go through failedCallBack, which
                            // logs them and notifies the listener.
                            failedCallBack(code, msg);
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        LogUtils.e("cb", "获取答案失败 code：" + code + "msg:" + msg);
                        if (onSelfAnswerListener != null)
                            onSelfAnswerListener.failed(code, msg);
                    }

                });
    }

    /**
     * success receives the answer as the long read from the response's "data" field.
     */
    public interface OnSelfAnswerListener {
        void success(long answer);

        void failed(int code, String msg);
    }

    public interface OnGetTopicNumResultListener {
        void success(int topicNum);

        void onFailed(int code, String msg);
    }

    /**
     * Used by recoveryClose: the success method receives the close statistics bean, the failure
     * method the code and message.
     */
    public interface OnStopQuickChoiceListener {
        void onStopSuccess(QuickChoiceCloseBean quickChoiceCloseBean);

        void onStopFailed(int code, String msg);
    }

    /**
     * success takes no arguments; the call only confirms that the request completed.
     */
    public interface OnSubmitAnswerListener {
        void success();

        void failed(int code, String msg);
    }

    /**
     * success receives the rank number taken from the response's data.
     */
    public interface OnGetStuRankInfoResultListener {
        void success(int num);

        void onFailed(int code, String msg);
    }

    /**
     * 学生获取全部数据
     */
    public static void getAllInfo(String quickId, String taskId, final QuickChoiceTeaTask.OnGetAllInfoListener listener) {
        String URL;
        // One-to-one formal classes and auto classes use the v5 path, which adds the quick-select
        // id. Other classes use the v4 path without it. Both get "?mode=3" appended.
        if (StudentClassRoomConfig.getInstance().isFormalToOne() || StudentClassRoomConfig.getInstance().isAutoClass()) {
            URL = String.format(Locale.ROOT, "/api/v5/quickSelect/%s/desktop/%s/task/%s/stu/%d", quickId, StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), taskId, StudentClassRoomConfig.getInstance().getStudentId());
        } else {
            URL = String.format(Locale.ROOT, "/api/v4/quickSelect/desktop/%s/task/%s/stu/%d", StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), taskId, StudentClassRoomConfig.getInstance().getStudentId());
        }
        URL += "?mode=3";
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, URL, null,
                new BaseRequestCallBack<QuickChoiceResBean<RefreshInfo>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<RefreshInfo> res) {
                        // The listener type comes from QuickChoiceTeaTask. On code 200 the data is
                        // passed on as it is, without a null check.
                        if (res.getCode() == 200) {
                            if (listener != null)
                                listener.onSuccess(res.getData());
                        } else {
                            if (listener != null)
                                listener.onFailed(res.getCode(), res.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (listener != null)
                            listener.onFailed(code, msg);
                    }

                });
    }

    /**
     * 恢复时学生获取结束信息*/
    public static void recoveryClose(String quickChoiceId, final OnStopQuickChoiceListener listener) {
        // The path carries only the quick-select id; this fetches close statistics when a round is
        // being restored.
        String recoveryCloseUrl = String.format(Locale.getDefault(),
                "/api/v4/quickSelect/%s/restore/statistics", quickChoiceId);
        HLog.d(TAG, "recoveryCloseUrl:" + recoveryCloseUrl);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, recoveryCloseUrl, null,
                new BaseRequestCallBack<QuickChoiceResBean<QuickChoiceCloseBean>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<QuickChoiceCloseBean> resb) {
                        // Code 200 delivers the close bean; any other body code is reported with
                        // the body's message through onStopFailed.
                        if (resb.getCode() == 200) {
                            if (listener != null)
                                listener.onStopSuccess(resb.getData());
                        } else {
                            if (listener != null)
                                listener.onStopFailed(resb.getCode(), resb.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String errMsg) {
                        if (listener != null)
                            listener.onStopFailed(code, errMsg);
                    }

                });
    }

}
