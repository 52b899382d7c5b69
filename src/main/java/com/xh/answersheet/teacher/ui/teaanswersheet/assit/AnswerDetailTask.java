/*
 * Runs two teacher-side network operations for one small question of an answer card and reports
 * results through the two callback interfaces at the end. Fetching statistics shows a progress
 * dialog and GETs the statistics. It then rewrites each tab's rows in place, adding an optional
 * header row, a display string of a prefix plus joined student names, and an adapter item type,
 * before posting the data to the caller. Starting correction builds a request body on an executor,
 * shaped by the client role, and POSTs it. Both operations hide the dialog and call back by
 * posting to Utils.sHandler.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.assit;

import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.StuAnswerNameAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.SmallTopicStatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;

import frame.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static methods and a log tag, so calls share no state here beyond the dialog
 * singleton and the main handler.
 */
public class AnswerDetailTask {
    private static final String TAG = "AnswerDetailTask";

    /**
     * 获取答题卡小题统计
     */
    public static void getSmallTopicStatic(String answerCardId, StatisticsResBean.StatisticsDataTopicBean columnData, OnGetSmallTopicStatisticsCallBack callBack) {
        // The progress dialog is shown before the request, and the success and failure callbacks
        // each post hideProgress to dismiss it.
        CommonDialogHelper.getInstance().showProgress(false);
        String url = AnswerCardRequestConfig.getAnswerDetailUrl(answerCardId, columnData);
        HLog.d(TAG, "获取小题统计url: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url,
                null, false, new BaseRequestCallBack<SmallTopicStatisticsResBean>() {
                    @Override
                    public void successCallBack(SmallTopicStatisticsResBean resBean) {
                        // Dismissal is posted rather than run inline, while the row rewriting
                        // below carries on inside this callback.
                        Utils.sHandler.post(() -> {
                            CommonDialogHelper.getInstance().hideProgress();
                        });
                        // A non-200 code or null data is routed to this callback's own
                        // failedCallBack with a fixed message, so the caller gets onGetFailed
                        // instead of data.
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            SmallTopicStatisticsResBean.SmallTopicStatisticsDataBean data = resBean.getData();
                            List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean> tabList = data.getTabList();
                            // topicType picks the row format below: 1 and 3 get a header when
                            // shown, 1 prefixes answer-and-count or count, 3 prefixes a count only
                            // when hidden, 2, 7, 8 and 10 always prefix the count, and any other
                            // type gets names only.
                            int topicType = data.getTopicType();

                            if (!Utils.isListEmpty(tabList)) {
                                for (int i = 0, size = tabList.size(); i < size; i++) {
                                    SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean bean = tabList.get(i);
                                    // Each tab gets a fresh result list before it is filled, so
                                    // calling this again on the same bean replaces the rows
                                    // instead of appending to them.
                                    ArrayList<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> tabResults = new ArrayList<>();
                                    bean.setTabResults(tabResults);
                                    // isShow false means the correct answer is hidden, which
                                    // switches rows to count prefixes and, for several types, the
                                    // name-style item type.
                                    boolean mIsHidden = !bean.isShow();
                                    // 单选/判断题答案未隐藏时添加标题
                                    if ((topicType == 1 || topicType == 3) && !mIsHidden) {
                                        // The header row is a separate bean that carries only an
                                        // item type and a header string derived from the tab for
                                        // this topic type.
                                        SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean resultBean = new SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean();
                                        resultBean.setItemType(StuAnswerNameAdapter.ITEM_TYPE_HEADER);
                                        resultBean.setAnswerHeadStr(bean.getAnswerHeaderStr(topicType));
                                        tabResults.add(resultBean);
                                    }

                                    List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> tabDetailList = bean.getDetailList();
                                    if (!Utils.isListEmpty(tabDetailList)) {
                                        for (SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean tabDetailBean : tabDetailList) {
                                            // Example: for type 1 with the answer shown and
                                            // stuNames [s1, s2], the string is getAnswerAndNum()
                                            // followed by "s1、s2"; with the answer hidden,
                                            // getSizeNum() is used as the prefix instead.
                                            StringBuilder showNamesBuilder = new StringBuilder();
                                            // 单选: 正确答案已显示: 答案+人数+姓名 否则: 人数+姓名
                                            if (topicType == 1) {
                                                if (!mIsHidden) {
                                                    showNamesBuilder.append(tabDetailBean.getAnswerAndNum());
                                                } else {
                                                    showNamesBuilder.append(tabDetailBean.getSizeNum());
                                                }
                                            }
                                            // 判断: 正确答案已显示: 姓名 正确答案未显示: 人数+姓名
                                            if (topicType == 3 && mIsHidden) {
                                                showNamesBuilder.append(tabDetailBean.getSizeNum());
                                            }
                                            // 其他题型: 人数+姓名
                                            if (2 == topicType || 8 == topicType || 10 == topicType || 7 == topicType) {
                                                showNamesBuilder.append(tabDetailBean.getSizeNum());

                                            }
                                            List<String> stuNames = tabDetailBean.getStuNames();
                                            if (!Utils.isListEmpty(stuNames)) {
                                                for (int index = 0, size1 = stuNames.size(); index < size1; index++) {
                                                    String stuName = stuNames.get(index);
                                                    showNamesBuilder.append(stuName);
                                                    // The separator goes between names only, so one name
                                                    // gets no trailing 、 and an empty list leaves just
                                                    // the prefix.
                                                    if (index != size1 - 1) {
                                                        showNamesBuilder.append("、");
                                                    }
                                                }
                                            }
                                            // The item type is set only for types 2, 7, 8 and 10;
                                            // for 1, 3 and any other type the bean keeps whatever
                                            // item type it already had.
                                            if (2 == topicType) {
                                                tabDetailBean.setItemType(mIsHidden ? StuAnswerNameAdapter.ITEM_TYPE_NAME : StuAnswerNameAdapter.ITEM_TYPE_COMMON);
                                            } else if (8 == topicType || 10 == topicType) {
                                                // Types 8 and 10 use the common layout only when the
                                                // card is auto-corrected and the answer is shown,
                                                // and the name layout otherwise.
                                                if (data.isCorrectModeAuto() && !mIsHidden) {
                                                    tabDetailBean.setItemType(StuAnswerNameAdapter.ITEM_TYPE_COMMON);
                                                } else {
                                                    tabDetailBean.setItemType(StuAnswerNameAdapter.ITEM_TYPE_NAME);
                                                }
                                            } else if (7 == topicType) {
                                                tabDetailBean.setItemType(StuAnswerNameAdapter.ITEM_TYPE_NAME);
                                            }
                                            tabDetailBean.setShowNamesStr(showNamesBuilder.toString());
                                        }
                                        // The same detail bean objects, now carrying showNamesStr
                                        // and an item type, are appended after the optional
                                        // header, so tabResults and getDetailList hold shared
                                        // instances.
                                        tabResults.addAll(tabDetailList);
                                    }
                                } // end for i
                            } // end tabList not empty

                            // The rewritten data object is what the caller receives; nothing is
                            // posted when callBack is null.
                            if (callBack != null) {
                                Utils.sHandler.post(() -> {
                                    callBack.onGetSmallTopicStatisticsSuccess(data);
                                });
                            }
                        } else {
                            failedCallBack(resBean.getCode(), "获取数据失败");
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String errorMsg) {
                        // Reached both from transport failures and from the rerouted non-200 or
                        // empty-data case above.
                        HLog.d(TAG, "答题卡小题统计获取失败： code: " + errorCode + " msg: " + errorMsg);
                        Utils.sHandler.post(() -> {
                            CommonDialogHelper.getInstance().hideProgress();
                            if (callBack != null) {
                                callBack.onGetFailed(errorCode, errorMsg);
                            }
                        });
                    }
                });
    }

    /**
     * 开启批改
     */
    public static void startCorrect(String answerCardId, StatisticsResBean.StatisticsDataTopicBean columnData,
                                    List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> choiceCorrect, float score,
                                    OnStartCorrectCallBack callBack) {
        // The dialog is shown on the calling thread before the work moves to the executor.
        CommonDialogHelper.getInstance().showProgress(false);
        // Building the body and dispatching the request run on Utils.mostExecutor; only the
        // callbacks return through the main handler.
        Utils.mostExecutor.execute(() -> {
            String itemId = columnData.getItemId();
            String smallItemId = columnData.getSmallItemId();
            String url = AnswerCardRequestConfig.getCorrectUrl(answerCardId, columnData);
            HashMap<String, Object> params = null;
            ArrayList<HashMap<String, Object>> scores = null;
            List<SmallTopicStatisticsResBean.CorrectDetailBean> entityList = null;
            // The role decides both the body and the helper: correct-centre clients POST a list of
            // detail beans, while others POST a map with itemId, an optional subItemId and a
            // scores list.
            boolean correctCenter = RoleJudgmentHelper.getInstance().isCorrectCenter();
            if (correctCenter) {
                entityList = new ArrayList<>();
                for (SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean : choiceCorrect) {
                    List<SmallTopicStatisticsResBean.CorrectDetailBean> detailAnswerDTOS = bean.getDetailAnswerDTOS();
                    if (!Utils.isListEmpty(detailAnswerDTOS)) {
                        for (SmallTopicStatisticsResBean.CorrectDetailBean correctDetailBean : detailAnswerDTOS) {
                            // Each detail bean from the selected rows is changed in place to carry
                            // the same mark and the column's item ids, then collected; rows with
                            // no detail entries add nothing.
                            correctDetailBean.setMark(score);
                            correctDetailBean.setItemId(itemId);
                            correctDetailBean.setSubItemId(smallItemId);
                            entityList.add(correctDetailBean);
                        }
                    }
                }
            } else {
                params = new HashMap<>();
                params.put("itemId", itemId);
                // subItemId is sent only when TextUtil reports it non-empty, so a top-level item
                // sends itemId alone.
                if (!TextUtil.isEmpty(smallItemId)) {
                    params.put("subItemId", smallItemId);
                }
                scores = new ArrayList<>();
                // Example: two selected rows with student ids [a, b] and [c] and score 2.0 give
                // scores [{stuId a, mark 2.0}, {stuId b, mark 2.0}, {stuId c, mark 2.0}], so every
                // listed student gets the same mark.
                for (int i = 0, size = choiceCorrect.size(); i < size; i++) {
                    List<String> stuIds = choiceCorrect.get(i).getStuIds();
                    if (!Utils.isListEmpty(stuIds)) {
                        for (String stuId : stuIds) {
                            HashMap<String, Object> scoreMap = new HashMap<>();
                            scoreMap.put("stuId", stuId);
                            scoreMap.put("mark", score);
                            scores.add(scoreMap);
                        }
                    }
                }
                params.put("scores", scores);
            }
            // Only the body that matches the role is built; the other of these two stays null and
            // is never sent.
            List<SmallTopicStatisticsResBean.CorrectDetailBean> finalEntityList = entityList;
            HashMap<String, Object> finalParams = params;
            BaseRequestCallBack callback = new BaseRequestCallBack<SmallTopicStatisticsResBean>() {
                @Override
                public void successCallBack(SmallTopicStatisticsResBean resBean) {
                    // Like the fetch path, these callbacks touch the dialog and the caller
                    // by posting to the main handler.
                    if (resBean.getCode() == 200) {
                        Utils.sHandler.post(() -> {
                            CommonDialogHelper.getInstance().hideProgress();
                            callBack.onCorrectCallBack(true, resBean.getMsg());
                        });
                    } else {
                        failedCallBack(resBean.getCode(), "批改失败");
                    }
                }

                @Override
                public void failedCallBack(int errorCode, String errorMsg) {
                    HLog.d(TAG, "答题卡小题统计获取失败： code: " + errorCode + " msg: " + errorMsg);
                    Utils.sHandler.post(() -> {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (callBack != null) {
                            callBack.onCorrectCallBack(false, errorMsg);
                        }
                    });

                }
            };
            // The same callback serves both helpers, so the success and failure handling above
            // does not depend on the role.
            if (correctCenter) {
                HttpBusinessBaseReq.baseHttpBusinessRequest("",
                        HttpRequest.RequestMethod.POST,
                        url,
                        finalEntityList,
                        callback);
            } else {
                HttpBusinessBaseReq.baseHttpMapRequest("",
                        HttpRequest.RequestMethod.POST,
                        url,
                        finalParams,
                        true,
                        callback);
            }

        });
    }

    /**
     * Both methods are called on the main handler; onGetFailed covers transport failures as well
     * as non-200 or empty-data responses.
     */
    public interface OnGetSmallTopicStatisticsCallBack {
        void onGetSmallTopicStatisticsSuccess(SmallTopicStatisticsResBean.SmallTopicStatisticsDataBean data);

        void onGetFailed(int errorCode, String errorMsg);
    }

    /**
     * isSuccess is true only for a 200 response, and resMsg is then the server message; otherwise
     * it is the error text.
     */
    public interface OnStartCorrectCallBack {
        void onCorrectCallBack(boolean isSuccess, String resMsg);
    }
}
