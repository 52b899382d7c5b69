/*
 * Sends the teacher-side quick-select requests: start, stop, pause and resume a session, add or
 * remove a question, set or reset the answer key, fetch the question total or per-student scores,
 * and load a full snapshot to restore a session. Each static method builds a URL and parameters
 * from the teacher id in ClassRoomConfig and the desktop ids chosen by DivisionClassManager, sends
 * them through HttpBusinessBaseReq, and reports to a listener the caller passes in. A response
 * whose body code is not 200 goes to the listener's failure method with the server's code and
 * message. Where the server returns one entry per desktop, the callback narrows the list to one
 * entry, usually the one whose desktop id is empty. The class keeps no state between calls, so
 * callers must pass the same taskId to every request in one session.
 */
package com.xh.quickchoice.tea.task;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.quickchoice.common.bean.QuickChoiceCloseBean;
import com.xh.quickchoice.common.bean.QuickChoiceResBean;
import com.xh.quickchoice.common.bean.QuickChoiceStartBean;
import com.xh.quickchoice.common.bean.QuickChoiceStatisticBean;
import com.xh.quickchoice.common.bean.QuickPauseInfo;
import com.xh.quickchoice.common.bean.RefreshInfo;
import com.xh.quickchoice.common.bean.ScoreStuBean;
import com.xh.quickchoice.common.bean.ScoreStuOutBean;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 开启、关闭、修改等快选操作类
 */
public class QuickChoiceTeaTask {
    private final static String TAG = "QuickChoiceTeaTask";

    /**
     * 开启快写
     * @param knowledgePointId 祖先节点
     */
    public static void startQuickChoice(String taskId, int topicNum, long answers, String knowledgePointId,
                                        final OnStartQuickChoiceListener listener) {
        // Sends the teacher and classroom ids from ClassRoomConfig along with the task, the
        // question count, the answer value and the ancestor knowledge point id, all as one POST
        // map.
        Map<String, Object> data = new HashMap<>();
        data.put("teacherId", ClassRoomConfig.getInstance().getUserId());
        data.put("classroomId", ClassRoomConfig.getInstance().getClassRoomId());
        DivisionClassManager divisionClassManager = DivisionClassManager.getInstance();
        String parentDeskTopId = divisionClassManager.getParentDesktopId();
        Set<String> idsSet = new HashSet<>();
        // In a small (divided) class the request targets every sub desktop, otherwise only the
        // parent desktop. Using a Set means a desktop id is sent once even if the manager reports
        // it twice.
        if (divisionClassManager.isSmallClass()) {
            idsSet.addAll(divisionClassManager.getAllSubDeskTopIds());
        }else {
            idsSet.add(parentDeskTopId);
        }
        data.put("desktopIds", idsSet);
        data.put("taskId", taskId);
        // The mode value 3 is fixed here and also sent by getAllInfo, so the start and restore
        // requests use the same mode.
        data.put("mode", 3);
        data.put("questionNum", topicNum);
        data.put("ancestorsCwpMarkPointId", knowledgePointId);
        // The answers value is passed through as the caller's long, without decoding, and
        // setChoiceAnswer sends its answers the same way.
        data.put("answer", answers);
        HLog.d(TAG, "请求开启快选 url: /api/v4/quickSelect/startQuickSelect，参数：" + GsonUtil.toJsonStr(data));
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, "/api/v4/quickSelect/startQuickSelect",
                data, true, new BaseRequestCallBack<QuickChoiceResBean<List<QuickChoiceStartBean>>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<List<QuickChoiceStartBean>> startRes) {
                        HLog.d(TAG, "开启快选成功： "+startRes.toString());
                        // Success needs both code 200 and non-null data. A 200 response with null
                        // data falls to the else branch and reports the server's message as a
                        // failure.
                        if(startRes.getCode() == 200 && startRes.getData() != null){
                            if(listener != null){
                                List<QuickChoiceStartBean> listData = startRes.getData();
                                // A 200 response with an empty list is still reported as a
                                // failure, with a local message and the server's code.
                                if(Utils.isListEmpty(listData)){
                                    listener.onStartFailed(startRes.getCode(), "获取快选数据为空");
                                }else {
                                    // Only the first entry goes back to the caller, but it first
                                    // receives a map covering every entry in the list. Later
                                    // requests can then look up the quick-select id for any
                                    // desktop from that one bean.
                                    QuickChoiceStartBean bean = listData.get(0);
                                    initQuickChoiceDeskMap(listData, bean);
                                    listener.onStartSuccess(bean);
                                }
                            }
                        }else{
                            if(listener != null){
                                listener.onStartFailed(startRes.getCode(), startRes.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "开启失败： code: "+code+ " msg: "+msg);
                        if(listener != null){
                            listener.onStartFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 初始化各个diskTopId 对应的快写id
     */
    private static void initQuickChoiceDeskMap(List<QuickChoiceStartBean> listData, QuickChoiceStartBean bean) {
        // Builds a desktop id to quick-select id map from every entry in the response. For
        // example, entries (d1, q1) and (d2, q2) give {d1=q1, d2=q2}. If two entries share a
        // desktop id, the later entry's id replaces the earlier one.
        HashMap<String, String> quickIdMapForDiskTopId = new HashMap<>();
        for(int i = 0; i < listData.size(); i++){
            QuickChoiceStartBean choiceStartBean = listData.get(i);
            String deskTopId = choiceStartBean.getDesktopId();
            String quickChoiceId = choiceStartBean.getId();
            quickIdMapForDiskTopId.put(deskTopId, quickChoiceId);
        }
        // The map is stored on the bean that startQuickChoice hands to onStartSuccess, so it goes
        // back to the caller in the same object.
        bean.setQuickIdMapForDesk(quickIdMapForDiskTopId);
    }

    /**
     * 关闭快写
     */
    public static void stopQuickChoice(String taskId, final OnStopQuickChoiceListener listener, int curTopicNum) {
        // The teacher id is an int here, which is why the format below uses %d for it.
        int teaId = ClassRoomConfig.getInstance().getUserId();
        // With taskId "t1", teacher 7 and curTopicNum 5 the final URL is
        // /api/v4/quickSelect/task/t1/tea/7/endQuickSelect?currentQuestionNum=5. Locale.ROOT keeps
        // the number digits in a fixed form whatever the device locale is.
        String url = String.format(Locale.ROOT, "/api/v4/quickSelect/task/%s/tea/%d/endQuickSelect", taskId, teaId);
        url = url + "?currentQuestionNum=" + curTopicNum;
        HLog.d(TAG, "请求关闭快写url: " + url);
        DivisionClassManager divisionClassManager = DivisionClassManager.getInstance();
        boolean isSmallClass = divisionClassManager.isSmallClass();
        Set<String> deskTopIds = new HashSet<>();
        if(isSmallClass){
            deskTopIds.addAll(divisionClassManager.getAllSubDeskTopIds());
        }else {
            String parentDesktopId = divisionClassManager.getParentDesktopId();
            deskTopIds.add(parentDesktopId);
        }
        // Unlike the other calls, the PUT body is the desktop id set itself rather than a map that
        // wraps it.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url,
                deskTopIds, new BaseRequestCallBack<QuickChoiceResBean<List<QuickChoiceCloseBean>>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<List<QuickChoiceCloseBean>> res) {
                        HLog.d(TAG, "关闭快选成功： "+res.toString());
                        // Here only the code is checked. Null or empty data with code 200 is
                        // caught by Utils.isListEmpty just below, not by this condition.
                        if(res.getCode() == 200){
                            if(listener != null){
                                List<QuickChoiceCloseBean> data = res.getData();
                                if(Utils.isListEmpty(data)){
                                    // Every stop callback in this method passes false as isShow,
                                    // so listeners cannot get true from this request.
                                    listener.onStopFailed(res.getCode(), "获取数据为空", false);
                                }else{
                                    // With several entries (a joint class), the combined result is
                                    // the entry whose desktop id is empty. The first such entry
                                    // wins, and if none exists the stop is reported as failed.
                                    if(data.size() > 1){
                                        int size = data.size();
                                        for(int i = 0; i < size; i++){
                                            if(TextUtils.isEmpty(data.get(i).getDesktopId())){ //如果是联合班级，返回的是一个数组，需要取出 DesktopId 为空的那个
                                                listener.onStopSuccess(data.get(i), false);
                                                return;
                                            }
                                        }
                                        listener.onStopFailed(res.getCode(), "未找到总桌面数据", false);
                                    }else{
                                        // A single entry is used as the result without checking
                                        // its desktop id.
                                        listener.onStopSuccess(data.get(0), false);
                                    }
                                }
                            }
                        }else{
                            if(listener != null){
                                listener.onStopFailed(res.getCode(), res.getMsg(), false);
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "关闭失败： code: "+code+ " msg: "+msg);
                        if(listener != null){
                            listener.onStopFailed(code, msg, false);
                        }
                    }
                });
    }

    /**
     * 增加、减少题目数量
     * @param isAdd true增加， false 减少
     */
    public static void updateTopicNum(final boolean isAdd, String taskId, final OnUpdateNumResultListener resultListener){
        String url = String.format(Locale.ROOT, "/api/v4/quickSelect/task/%s/tea/%d/updateQuestion", taskId, ClassRoomConfig.getInstance().getUserId());
        HLog.d(TAG, "修改题目数量url: "+ url);
        Map<String, Object> data = new HashMap<>();
        // The flag is 0 when adding and 1 when removing a question.
        data.put("flag", isAdd?0:1);
        // Each call changes the count by exactly one question. Changing it by three needs three
        // calls.
        data.put("num", 1);
        data.put("taskId", taskId);
        DivisionClassManager instance = DivisionClassManager.getInstance();
        // A small class sends the set of sub desktop ids, and otherwise a one-element array
        // holding the parent desktop id. Either way the value lists the desktops to update.
        data.put("desktopIds", instance.isSmallClass() ? instance.getAllSubDeskTopIds() : new String[]{instance.getParentDesktopId()});
        HLog.d(TAG, "修改题目数量url: "+ url+",data="+ GsonUtil.toJsonStr(data));
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url,
                data, new BaseRequestCallBack<QuickChoiceResBean<String>>() {
            @Override
            public void successCallBack(QuickChoiceResBean resBean) {
                HLog.d(TAG, "修改题目成功： "+resBean.toString());
                if(resBean.getCode() == 200){
                    if(resultListener != null){
                        // The caller gets back the isAdd it passed in, so one listener can tell
                        // whether a question was added or removed.
                        resultListener.onSuccess(isAdd);
                    }
                }else {
                    if(resultListener != null){
                        resultListener.onFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "修改题目失败： code: "+code+ " msg: "+msg);
                if(resultListener != null){
                    resultListener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 获取快写的题目总数
     */
    public static void getStatisticsNumInfo(final String taskId, final OnGetStatisticsInfoResultListener resultListener){
        // This request names one desktop in its URL path instead of sending a list of desktops.
        DivisionClassManager instance = DivisionClassManager.getInstance();
        String deskTopId;
        if(instance.isSmallClass()){
            Set<String> allSubDeskTopIds = instance.getAllSubDeskTopIds();
            // In a small class the first sub desktop in the set's iteration order is used. That
            // order is not tied to the order in which the sub desktops were created.
            deskTopId = (String) allSubDeskTopIds.toArray()[0];
        }else{
            // Outside a small class this uses the desktop id from when the class began, not the
            // parent desktop id that the other methods use.
            deskTopId = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
        }
        // With deskTopId "d1" and taskId "t1" this gives
        // /api/v4/quickSelect/0/desktop/d1/task/t1/questionNum. The middle segment is always the
        // literal 0.
        String url = String.format(Locale.getDefault(), "/api/v4/quickSelect/%s/desktop/%s/task/%s/questionNum", 0, deskTopId, taskId);
        HLog.d(TAG, "获取统计信息url: "+ url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<QuickChoiceResBean<QuickChoiceStatisticBean>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<QuickChoiceStatisticBean> resBean) {
                        HLog.d(TAG, "获取统计信息成功： "+resBean.toString());
                        if(resBean.getCode() == 200 && resBean.getData() != null){
                            if(resultListener != null){
                                QuickChoiceStatisticBean data = resBean.getData();
                                // The taskId captured from the call is returned with the total, so
                                // the caller can match a result to its task.
                                resultListener.success(taskId, data.getTotalNum());
                            }
                        }else {
                            if(resultListener != null){
                                resultListener.onFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if(resultListener != null){
                            resultListener.onFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 获取统计详情信息
     */
    public static void getStatisticsDetailInfo(String taskId, final OnGetStatisticsDetailResultListener resultListener){
        String url = String.format(Locale.ROOT, "/api/v4/quickSelect/task/%s/tea/%d/statistics", taskId, ClassRoomConfig.getInstance().getUserId());
        HLog.d(TAG, "获取统计详情信息url: "+ url);
        Map<String, Object> data = new HashMap<>();
        DivisionClassManager instance = DivisionClassManager.getInstance();
        // A small class sends its sub desktop ids as one comma-joined string, for example "d1,d2".
        // Otherwise it sends the parent desktop id alone. This is a GET, so the value is a string
        // rather than a set.
        data.put("desktopIds", instance.isSmallClass() ? getSubDeskTopIdStr(instance.getAllSubDeskTopIds()) : instance.getParentDesktopId());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, data,
                new BaseRequestCallBack<QuickChoiceResBean<List<ScoreStuOutBean>>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<List<ScoreStuOutBean>> resBean) {
                        HLog.d(TAG, "获取统计详情信息成功： "+resBean.toString());
                        if(resBean.getCode() == 200 && resBean.getData() != null){
                            if(resultListener != null){
                                List<ScoreStuOutBean> scoreStuBeans = resBean.getData();
                                // A 200 response with an empty list is reported as a failure with
                                // a local message.
                                if(Utils.isListEmpty(scoreStuBeans)){
                                    resultListener.onFailed(resBean.getCode(), "获取数据为空");
                                }else {
                                    // With several entries, only the entry whose desktop id is
                                    // empty is returned, and the first such entry wins. If none
                                    // has an empty id the result counts as incomplete and is
                                    // reported as a failure.
                                    if(scoreStuBeans.size() > 1){
                                        int size = scoreStuBeans.size();
                                        for(int i = 0; i < size; i++){
                                            ScoreStuOutBean scoreStuBean = scoreStuBeans.get(i);
                                            if(TextUtils.isEmpty(scoreStuBean.getDesktopId())){
                                                resultListener.success(scoreStuBean.getScoreWithStudentsNames());
                                                return;
                                            }
                                        }
                                        resultListener.onFailed(resBean.getCode(), "未获取到全部的数据");
                                    }else {
                                        // A single entry is used without checking its desktop id.
                                        resultListener.success(resBean.getData().get(0).getScoreWithStudentsNames());
                                    }
                                }
                            }
                        }else {
                            if(resultListener != null){
                                resultListener.onFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if(resultListener != null){
                            resultListener.onFailed(code, msg);
                        }
                    }
                });
    }


    /**
     * 暂停快选
     */
    public static void pauseQuickChoice(String taskId, final String currentDeskTopId, final OnCommonResultListener resultListener){
        // The same status endpoint serves pause and resume. Only the status value in the body
        // differs: 1 is sent here and 0 in cancelPauseQuickChoice.
        String url = String.format(Locale.getDefault(), "/api/v4/quickSelect/tea/%s/task/%s/status", ClassRoomConfig.getInstance().getUserId(), taskId);
        HLog.d(TAG, "暂停快选url: " + url);
        Map<String, Object> params = new HashMap<>();
        params.put("status", 1);
        DivisionClassManager instance = DivisionClassManager.getInstance();
        Set<String> idsList = new HashSet<>();
        if(instance.isSmallClass()){
            idsList.addAll(instance.getAllSubDeskTopIds());
        }else{
            idsList.add(instance.getParentDesktopId());
        }
        params.put("desktopIds", idsList);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, params,
                new BaseRequestCallBack<QuickChoiceResBean<String>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<String> resBean) {
                        HLog.d(TAG, "暂停快选成功： "+resBean.toString());
                        if(resBean.getCode() == 200){
                            // On this endpoint the data field is a raw string that holds JSON. It
                            // is parsed separately below instead of being deserialized by the
                            // callback's generic type.
                            String tempData = resBean.getData();
                            LogUtils.e("cb", "tempData:"+tempData);
                            boolean isShow = false;
                            List<QuickPauseInfo.QuickPauseScoreInfo> list  = null;
                            QuickPauseInfo.QuickPauseScoreInfo firstInfo = null;  //没有匹配当前桌面时，取 DesktopId 为空的那条
                            // Parse errors are caught and only printed. isShow then stays false
                            // and list stays null, so the listener still gets onPauseSuccess(null,
                            // false) and not onFailed.
                            try {
                                QuickPauseInfo quickPauseInfo = GsonUtil.fromJson(QuickPauseInfo.class, tempData);
                                boolean isJsonFalse = quickPauseInfo == null;
                                if(!isJsonFalse){
                                    isShow = quickPauseInfo.isShow();
                                    list  = quickPauseInfo.getList();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (resultListener != null) {
                                // An empty or unparsed list reports success with a null score
                                // entry, so onPauseSuccess must accept null.
                                if(Utils.isListEmpty(list)){
                                    resultListener.onPauseSuccess(null, isShow);
                                }else{
                                    // With several entries, an entry whose desktop id equals
                                    // currentDeskTopId is returned at once. Otherwise the code
                                    // falls back to an entry with an empty desktop id. For
                                    // example, with current desktop d2 and entries (d1), (""),
                                    // (d2), the d2 entry is returned.
                                    if(list.size() > 1){
                                        int size = list.size();
                                        for(int i = 0; i < size; i++){
                                            QuickPauseInfo.QuickPauseScoreInfo info = list.get(i);
                                            if (TextUtils.equals(currentDeskTopId, info.getDesktopId())) {
                                                resultListener.onPauseSuccess(info, isShow);
                                                return;
                                            }else if(TextUtils.isEmpty(info.getDesktopId())){
                                                // Each later empty-id entry replaces the earlier
                                                // one, so the fallback is the last empty-id entry
                                                // before any match is found.
                                                firstInfo = info;
                                            }
                                        }
                                        if(firstInfo != null){
                                            resultListener.onPauseSuccess(firstInfo, isShow);
                                        }
                                    }else{
                                        // A single entry is used whether or not its desktop id
                                        // matches currentDeskTopId.
                                        resultListener.onPauseSuccess(list.get(0), isShow);
                                    }
                                }
                            }
                        }else {
                            if(resultListener != null){
                                resultListener.onFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "暂停快选失败"+ "code="+code+",msg="+msg);
                        if(resultListener != null){
                            resultListener.onFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 取消暂停快选
     */
    public static void cancelPauseQuickChoice(String taskId, final OnCommonResultListener resultListener){
        String url = String.format(Locale.getDefault(), "/api/v4/quickSelect/tea/%s/task/%s/status", ClassRoomConfig.getInstance().getUserId(), taskId);
        Map<String, Object> params = new HashMap<>();
        // Status 0 undoes the pause. The desktop ids are chosen the same way as in
        // pauseQuickChoice, so a resume reaches the same desktops that were paused.
        params.put("status", 0);
        DivisionClassManager instance = DivisionClassManager.getInstance();
        Set<String> idsList = new HashSet<>();
        if(instance.isSmallClass()){
            idsList.addAll(instance.getAllSubDeskTopIds());
        }else{
            idsList.add(instance.getParentDesktopId());
        }
        params.put("desktopIds", idsList);
        HLog.d(TAG, "取消暂停快选url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, params,
                new BaseRequestCallBack<QuickChoiceResBean<String>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean resBean) {
                        HLog.d(TAG, "取消暂停快选成功： "+resBean.toString());
                        if(resBean.getCode() == 200){
                            if(resultListener != null){
                                // A resume success carries no data, so only the no-argument
                                // onSuccess is called. Callers of this method should override that
                                // default method.
                                resultListener.onSuccess();
                            }
                        }else {
                            if(resultListener != null){
                                resultListener.onFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "取消暂停快选失败"+ "code="+code+",msg="+msg);
                        if(resultListener != null){
                            resultListener.onFailed(code, msg);
                        }
                    }
                });
    }

    /**设置答案
     */
    public static void setChoiceAnswer(boolean isModify,String taskId, final String currentDeskTopId, long answers, final OnSetAnswerListener listener){
        // The progress dialog opens before the request. Both callbacks hide it as their first
        // step, so it closes whatever the outcome.
        CommonDialogHelper.getInstance().showProgress(false);
        Map<String, Object> params = new HashMap<>(1);
        params.put("answers", answers);
        DivisionClassManager divisionClassManager = DivisionClassManager.getInstance();
        Set<String> idsSet = new HashSet<>();
        if (divisionClassManager.isSmallClass()) {
            idsSet.addAll(divisionClassManager.getAllSubDeskTopIds());
        }else {
            idsSet.add(divisionClassManager.getParentDesktopId());
        }
        params.put("desktopIds", idsSet);
        // isModify picks between the resetAnswer endpoint, for changing an existing answer key,
        // and the setAnswer endpoint, for setting the first one. Both share the same body and
        // response handling.
        String url  = String.format(isModify?"/api/v4/quickSelect/tea/%d/task/%s/resetAnswer":"/api/v4/quickSelect/tea/%d/task/%s/setAnswer",
                ClassRoomConfig.getInstance().getUserId(), taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, params,
                new BaseRequestCallBack<QuickChoiceResBean<List<ScoreStuOutBean>>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<List<ScoreStuOutBean>> scoreStuBeans) {
                        CommonDialogHelper.getInstance().hideProgress();
                        if(scoreStuBeans.getCode() == 200){
                            if(listener != null){
                                List<ScoreStuOutBean> data = scoreStuBeans.getData();
                                // A 200 response with an empty list is reported as a failure with
                                // a local message.
                                if(Utils.isListEmpty(data)){
                                    listener.onSetAnswerFailed(scoreStuBeans.getCode(), "获取数据为空");
                                }else {
                                    // The same selection rules as pauseQuickChoice apply. An exact
                                    // match on currentDeskTopId is returned at once. Otherwise the
                                    // last entry with an empty desktop id is used.
                                    if(data.size() > 1){
                                        int size = data.size();
                                        ScoreStuOutBean firstData = null;
                                        for(int i = 0; i < size; i++){
                                            ScoreStuOutBean scoreStuBean = data.get(i);
                                            if(TextUtils.equals(currentDeskTopId, scoreStuBean.getDesktopId())){
                                                listener.onSetAnswerSuccess(scoreStuBean.getScoreWithStudentsNames());
                                                return;
                                            }else if(TextUtils.isEmpty(scoreStuBean.getDesktopId())){
                                                firstData = scoreStuBean;
                                            }
                                        }
                                        if(firstData != null){
                                            listener.onSetAnswerSuccess(firstData.getScoreWithStudentsNames());
                                        }
                                    }else {
                                        // A single entry is returned without checking its desktop
                                        // id.
                                        listener.onSetAnswerSuccess(data.get(0).getScoreWithStudentsNames());
                                    }
                                }
                            }
                        }else{
                            if(listener != null){
                                listener.onSetAnswerFailed(scoreStuBeans.getCode(), scoreStuBeans.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        if(listener != null){
                            listener.onSetAnswerFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 恢复快写、获取全部数据
     */
    public static void getAllInfo(String taskId, String currentDeskTopId, boolean isGroup, final OnGetAllInfoListener allInfoListener){
        // Restores a session from one GET on the task. The same mode is sent as at start, and
        // statistics is set to 1 so the response includes statistics.
        String url = String.format("/api/v4/quickSelect/task/%s", taskId);
        Map<String, Object> params = new HashMap<>();
        // The joined sub desktop ids are sent only when the class is small and the caller passes
        // isGroup. In every other case only currentDeskTopId is sent, so a caller can restore one
        // sub desktop on its own.
        params.put("desktopIds",(DivisionClassManager.getInstance().isSmallClass()&& isGroup)? getSubDeskTopIdStr(DivisionClassManager.getInstance().getAllSubDeskTopIds()): currentDeskTopId);
        params.put("mode", 3);
        params.put("statistics", 1);
        HLog.d(TAG, "getAllInfo url: "+url+" bean: "+params.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, params,
                new BaseRequestCallBack<QuickChoiceResBean<List<RefreshInfo>>>() {
                    @Override
                    public void successCallBack(QuickChoiceResBean<List<RefreshInfo>> res) {
                        if(res.getCode() == 200){
                            if (allInfoListener != null) {
                                List<RefreshInfo> data = res.getData();
                                if(Utils.isListEmpty(data)){
                                    allInfoListener.onFailed(res.getCode(), "获取数据为空");
                                }else {
                                    // With several entries, the one with an empty desktop id is
                                    // returned through the overload that also gives its position
                                    // in the list. For example, if that entry is third, the index
                                    // is 2.
                                    if(data.size() > 1){
                                        int size = data.size();
                                        for(int i = 0; i < size; i++){
                                            String deskTopId = data.get(i).getDesktopId();
                                            if(TextUtils.isEmpty(deskTopId)){
                                                allInfoListener.onSuccess(res.getData().get(i), i);
                                                return;
                                            }
                                        }
                                    }else {
                                        // A single entry goes through the one-argument onSuccess,
                                        // so listeners can tell a single-entry response from a
                                        // pick out of several.
                                        allInfoListener.onSuccess(res.getData().get(0));
                                    }
                                }
                            }
                        }else{
                            if (allInfoListener != null){
                                allInfoListener.onFailed(res.getCode(), res.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Transport failures go straight to onFailed with the client's code and
                        // message. This method does not log them.
                        if(allInfoListener != null)
                            allInfoListener.onFailed(code, msg);
                    }
                });
    }

    /**
     * Joins the ids with commas and no spaces, in the set's iteration order. For example, a set
     * holding a, b and c gives "a,b,c", one id gives just that id, and an empty set gives an empty
     * string. The check on the last index prevents a trailing comma.
     */
    private static String getSubDeskTopIdStr(Set<String> idSet){
        String[] ids =  idSet.toArray(new String[]{});
        int endIndex = ids.length;
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < endIndex; i++){
            sb.append(ids[i]);
            if(i != (endIndex - 1)){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Receives the result of startQuickChoice. On success the bean holds the first returned entry
     * together with the desktop-to-id map for all entries.
     */
    public interface  OnStartQuickChoiceListener{
        void onStartSuccess(QuickChoiceStartBean quickStartBean);
        void onStartFailed(int code, String errorMsg);
    }

    /**
     * Receives the result of stopQuickChoice. In this class isShow is always passed as false, on
     * success and on failure.
     */
    public interface OnStopQuickChoiceListener{
        void onStopSuccess(QuickChoiceCloseBean quickEndBean, boolean isShow);
        void onStopFailed(int code, String msg, boolean isShow);
    }

    /**
     * Receives the result of getAllInfo. The two-argument onSuccess is used when one entry was
     * picked from several, and the one-argument form when only one came back.
     */
    public interface OnGetAllInfoListener{
        void onSuccess(RefreshInfo refreshInfo, int index);
        void onSuccess(RefreshInfo refreshInfo);
        void onFailed(int code, String msg);
    }

    /**
     * Receives the per-student scores after setChoiceAnswer, already narrowed to one desktop's
     * entry.
     */
    public interface OnSetAnswerListener{
        void onSetAnswerSuccess(List<ScoreStuBean> scoreInfoList);
        void onSetAnswerFailed(int code, String errorMsg);
    }

    /**
     * Serves both pause and resume. Only onFailed is required, so each caller overrides just the
     * success method its request calls: onPauseSuccess for pause and onSuccess for resume.
     */
    public interface OnCommonResultListener{
        default void onSuccess(){};
        /**
         * scoreInfo may be null when the pause data is empty or cannot be parsed.
         */
        default void onPauseSuccess(QuickPauseInfo.QuickPauseScoreInfo scoreInfo, boolean isShow){};
        void onFailed(int code, String errorMsg);
    }

    /**
     * Receives the result of updateTopicNum, with the isAdd value of the request echoed back.
     */
    public interface OnUpdateNumResultListener{
        void onSuccess(boolean isAdd);
        void onFailed(int code, String msg);
    }

    /**
     * Receives the total question count from getStatisticsNumInfo together with the taskId that
     * was requested.
     */
    public interface OnGetStatisticsInfoResultListener{
        void success(String taskId, int totalNum);
        void onFailed(int code, String msg);
    }

    /**
     * Receives the per-student scores from getStatisticsDetailInfo, taken from the combined entry
     * when several desktops answer.
     */
    public interface OnGetStatisticsDetailResultListener{
        void success(List<ScoreStuBean> scoreStuBeans);
        void onFailed(int code, String msg);
    }
}
