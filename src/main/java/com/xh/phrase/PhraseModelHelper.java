/*
 * Fetches one page of chat phrases for a conversation over HTTP and hands it to one registered
 * listener, marking each phrase read or unread on the way. Callers take the shared instance,
 * register a listener, then call getPhraseList; a blank msgId asks for the first page, and a
 * non-blank one asks for a further page. Two flags shared by all callers gate requests:
 * isExecuteTag turns away a second request while one is in flight, and canLoadMore stops paging
 * once a short page arrives. releaseInfo resets both flags so the next conversation starts fresh.
 */
package com.xh.phrase;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbhelper.PhraseInfoDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.PhraseListResponseBean;
import com.xh.responsebean.PhraseResponseBean;

import java.util.ArrayList;

//管理获取短语的帮助类
public class PhraseModelHelper {
    private static PhraseModelHelper phraseModelHelper;
    /**
     * Only one listener at a time: every result and error of the shared instance goes to whoever
     * set it last, and nothing is delivered while it is null.
     */
    private IPhraseRequestCallBackListener phraseRequestCallBackListener;
    /**
     * True from just before the HTTP call until either callback runs; requests made meanwhile are
     * rejected with -2.
     */
    private boolean isExecuteTag = false;
    /**
     * Recomputed from the page size after each successful response; it is public, so outside code
     * can also read or change it.
     */
    public boolean canLoadMore = true;

    /**
     * Sent as the toType query value; getPhraseList picks 2 when isGetAll is true and 1 otherwise.
     */
    public static final int PHRASE_PERSONAL_TYPE = 1;  //获取个人短语
    public static final int PHRASE_ALL_TYPE = 2;   //获取所有短语


    public static synchronized PhraseModelHelper getInstance() {
        if (phraseModelHelper == null) {
            synchronized (PhraseModelHelper.class) {
                if (phraseModelHelper == null) {
                    phraseModelHelper = new PhraseModelHelper();
                }
            }
        }
        return phraseModelHelper;
    }


    /**
     * Replaces any earlier listener and returns the shared instance, so a call to getPhraseList
     * can be chained.
     */
    public PhraseModelHelper setPhraseRequestCallBackListener(IPhraseRequestCallBackListener phraseRequestCallBackListener) {
        this.phraseRequestCallBackListener = phraseRequestCallBackListener;
        return phraseModelHelper;
    }

    /**
     * 获取短语列表
     *
     * @param toId
     * @param isGetAll
     * @param msgId
     */
    public void getPhraseList(int toId, boolean isGetAll, String msgId, boolean isStudentRequest) {
        int type = isGetAll ? PHRASE_ALL_TYPE : PHRASE_PERSONAL_TYPE;
        requestByParam(toId, type, msgId, isStudentRequest);
    }


    //做访问网络操作
    private void requestByParam(int toId, int type, final String msgId, boolean isStudentRequest) {
        // Guards run in this order, and each reports through callBackError and returns before any
        // request is made: no network gives -1, a request already running gives -2, and a
        // load-more (non-empty msgId) after the last page gives -2.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            if (canCallBack()) {
                phraseRequestCallBackListener.callBackError(-1, "");
            }
            return;
        }
        if (isExecuteTag) {  //请求进行中时不重复请求
            if (canCallBack()) {
                phraseRequestCallBackListener.callBackError(-2, "");
            }
            return;
        }
        if (!TextUtils.isEmpty(msgId) && !canLoadMore) { //当上拉时，如果已经不能再加载更多数据时
            if (canCallBack()) {
                phraseRequestCallBackListener.callBackError(-2, "");
            }
            return;
        }
        // The listener is told to stop playback before the new list is fetched.
        if (canCallBack()) {
            phraseRequestCallBackListener.needStopPlaying();
        }
        // Set before the request is sent, so a second call that arrives before the response is
        // turned away.
        isExecuteTag = true;
        int pageSize = 20;
        String fromId = isStudentRequest ? StudentClassRoomConfig.getInstance().getStudentId() : ClassRoomConfig.getInstance().getUserId();
        String desktopId = isStudentRequest ? StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId() : ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        String classRoomId = isStudentRequest ? StudentClassRoomConfig.getInstance().getClassRoomId() : ClassRoomConfig.getInstance().getClassRoomId();
        // Sender, desktop and classroom come from the student config when isStudentRequest is
        // true, otherwise from the classroom config; msgId is appended exactly as given.
        String url = "/api/v1/chat/get/detail?fromId=" + fromId + "&desktopId=" + desktopId + "&classroomId=" + classRoomId + "&msgId=" + msgId + "&toId=" + toId + "&size=" + pageSize + "&toType=" + type;
        ZhLog.log("获取短语列表:" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<PhraseListResponseBean>() {
                    @Override
                    public void successCallBack(PhraseListResponseBean phraseListResponseBean) {
                        // Cleared first in both callbacks, so a later request is allowed whatever
                        // the outcome.
                        isExecuteTag = false;
                        if (phraseListResponseBean.getCode() == 200) {
                            ArrayList<PhraseResponseBean> phraseResponseBeans = phraseListResponseBean.getData();
                            //设置短语的已读状态
                            if (phraseResponseBeans != null && phraseResponseBeans.size() > 0) {
                                for (PhraseResponseBean bean : phraseResponseBeans) {
                                    // Only entries with isFrom 0 are looked up by voiceId in the
                                    // local phrase table: found means read (1) and absent means
                                    // unread (0). Every other entry is marked read.
                                    if (bean.getIsFrom() == 0) {
                                        String voiceId = bean.getVoiceId();
                                        if (PhraseInfoDaoHelper.getInstance().getPhraseInfo(voiceId) == null) { //当数据库里未找到数据，则表示未读
                                            bean.setReadStatus(0);
                                        } else {
                                            bean.setReadStatus(1);
                                        }
                                    } else { //其余消息一律直接认为是已读
                                        bean.setReadStatus(1);
                                    }
                                }
                            }
                            // A full page suggests more may exist. With pageSize 20, receiving 20
                            // items keeps canLoadMore true, while 7 items, an empty list or null
                            // sets it false and blocks further load-more calls.
                            if (phraseResponseBeans != null && phraseResponseBeans.size() == pageSize) {//有可能有更多数据
                                canLoadMore = true;
                            } else {
                                canLoadMore = false;
                            }
                            if (canCallBack()) {
                                // The second argument tells the listener whether this page came
                                // from a load-more (msgId non-empty) or a first fetch.
                                phraseRequestCallBackListener.callBackData(phraseResponseBeans, !TextUtils.isEmpty(msgId));
                            }
                        } else {
                            // Any response code other than 200 goes to the listener with the
                            // server's own code and message.
                            if (canCallBack()) {
                                phraseRequestCallBackListener.callBackError(phraseListResponseBean.getCode(), phraseListResponseBean.getMsg());
                            }
                        }

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        isExecuteTag = false;
                        if (canCallBack()) {
                            phraseRequestCallBackListener.callBackError(code, msg);
                        }
                    }
                });
    }


    public boolean canCallBack() {
        return phraseRequestCallBackListener != null;
    }


    /**
     * Resets paging and the in-flight flag; the registered listener is left in place.
     */
    public void releaseInfo() {
        canLoadMore = true;
        isExecuteTag = false;
    }


    public interface IPhraseRequestCallBackListener {
        void callBackData(ArrayList<PhraseResponseBean> data, boolean isLoadMore);

        void callBackError(int errorCode, String errorMessage);

        void needStopPlaying();
    }

}
