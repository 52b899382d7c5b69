/*
 * Loads one group's messages page by page and marks or unmarks single messages for the teacher
 * side, through one shared instance. requestLeavingMsgInfo asks TeaLeavingMsgTask for the page
 * after lastMsgId and parses the raw JSON reply. It adds each page to msgList and reports to the
 * single list listener. Each non-empty page moves lastMsgId to its last wordsId, and a refresh
 * resets it to 0. setWordGroupId must be called before a request, because the group id goes into
 * the request path. A mark result goes to every listener registered through addMarkedListener, and
 * a progress dialog stays on screen while the mark request runs.
 */
package com.xh.business_module.leaveingmsg.tea.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.tea.bean.GetLeavingMsgReqBean;
import com.xh.business_module.leaveingmsg.tea.model.task.TeaLeavingMsgTask;
import com.xh.common.dialog.CommonDialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function: 教师端 留言model
 *
 */
public class TeaLeavingMsgModel {
    private static final String TAG = "TeaLeavingMsgModel" ;

    /**
     *  单个实例
     */
    private static TeaLeavingMsgModel instance;
    private TeaLeavingMsgModel(){}
    /**
     * Creates the one shared instance on first use, and takes the class lock only while the field
     * is still null.
     */
    public static TeaLeavingMsgModel getInstance() {
        if (instance == null) {
            synchronized (TeaLeavingMsgModel.class) {
                if (instance == null) {
                    instance = new TeaLeavingMsgModel();
                }
            }
        }
        return instance;
    }
  
    /**
     * 留言条目的组ID ，留言条目需传
     */
    private String wordGroupId ;
   
    /**
     * 留言信息获取成功
     */
    private OnGetLeavingMsgListListener onGetLeavingMsgListListener ;

    /**
     * Used only by requestLeavingMsgInfo; markedLeavingMsg reads the group id from the bean
     * instead.
     */
    public void setWordGroupId(String wordGroupId) {
        this.wordGroupId = wordGroupId;
    }

    /**
     * 分页加载所需的最后一条id ，如果为0，则表示第一次加载
     */
    private long lastMsgId ;
    /**
     * 留言分页条数
     */
    public final static int PAGE_SIZE = 10 ;
    /**
     * Holds every page loaded since the last refresh. The same list object is handed to the
     * listener as allList on each success.
     */
    private ArrayList<LeavingMsgBean> msgList = new ArrayList<>();
    /**
     * 请求留言信息
     * @param isRefresh 是否刷新留言列表  true 是， false 否
     */
    public void requestLeavingMsgInfo(boolean isRefresh){
        // With a cursor of 0, TeaLeavingMsgTask picks the "recent" endpoint and the success branch
        // clears msgList.
        if (isRefresh) {
            // 刷新数据需清空 分页参数
            lastMsgId = 0 ;
        }
        GetLeavingMsgReqBean getLeavingMsgReqBean = new GetLeavingMsgReqBean(lastMsgId,PAGE_SIZE,true);
        TeaLeavingMsgTask.getLeavingMsgList(wordGroupId, getLeavingMsgReqBean, new TeaLeavingMsgTask.OnLeavingMsgListListener() {
            @Override
            public void onSuccess(String requestJson) {
                // These defaults survive a failed parse. "data" is read before "code", so a reply
                // without a data array stays at code -1 and gives the parse-error text, not the
                // server's code and msg.
                int code = -1 ;
                String msg = "数据解析异常";
                String dataJson = "[]";
                try {
                    JSONObject object = new JSONObject(requestJson) ;
                    dataJson = object.getJSONArray("data").toString();
                    code = object.getInt("code");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code == 200) {
                    // A cursor of 0 means a first load or a refresh, so earlier pages are dropped
                    // before the new one is added.
                    if (lastMsgId == 0) {
                        msgList.clear();
                    }
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds LeavingMsgBean
                    // items rather than maps.
                    ArrayList<LeavingMsgBean> newList =  gson.fromJson(dataJson,new TypeToken<ArrayList<LeavingMsgBean>>() {
                    }.getType());
                    msgList.addAll(newList);
                    if (onGetLeavingMsgListListener != null) {
                        // isRefresh is worked out here, before the cursor moves. Example: a
                        // refresh returns 10 items, the last with wordsId 57. The listener gets
                        // true, then lastMsgId becomes 57 and the next load-more starts from 57.
                        onGetLeavingMsgListListener.onSuccess(lastMsgId == 0, msgList,newList);
                    }
                    // An empty page leaves the cursor as it was, so the next load-more asks for
                    // the same page again.
                    if (!newList.isEmpty()) {
                        lastMsgId = newList.get(newList.size()-1).getWordsId();
                    }
                }else{
                    if (onGetLeavingMsgListListener != null) {
                        onGetLeavingMsgListListener.onFailed(code,msg);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Transport-level failures reach the same onFailed as a non-200 code.
                if (onGetLeavingMsgListListener != null) {
                    onGetLeavingMsgListListener.onFailed(code,msg);
                }
            }
        });
    }
    
    /**
     * 留言标记回调监听
     */
    private List<OnMarkedLeavingMsgListener> mMarkedLeavingMsgListenerList ;
    /**
     * 标记 ／ 取消标记
     * @param position 留言的位置
     * @param leavingMsgBean  留言条目
     * @param markedStatus 标记状态
     * @param hasFiredBullets 是否有弹幕已发过
     */
    public void markedLeavingMsg(final int position,final LeavingMsgBean leavingMsgBean, final int  markedStatus, int hasFiredBullets){
        String wordGroupId  = leavingMsgBean.getWordsGroupId();
        long  wordsId = leavingMsgBean.getWordsId();
        String msgContent = leavingMsgBean.getMsgContent();
        // The progress dialog is hidden in both task callbacks, so every completed request closes
        // it.
        CommonDialogHelper.getInstance().showProgress();
        TeaLeavingMsgTask.markedLeavingMsg(wordGroupId, wordsId, markedStatus, hasFiredBullets, new TeaLeavingMsgTask.OnMarkedLeavingMsgListListener() {
            @Override
            public void onSuccess(int status) {
                CommonDialogHelper.getInstance().hideProgress();
                // Each registered listener gets back the caller's position and bean along with the
                // status the task reports.
                if (mMarkedLeavingMsgListenerList != null && mMarkedLeavingMsgListenerList.size() > 0){
                    for (OnMarkedLeavingMsgListener listener : mMarkedLeavingMsgListenerList) {
                        listener.onSuccess(position,leavingMsgBean,status);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mMarkedLeavingMsgListenerList != null && mMarkedLeavingMsgListenerList.size() > 0){
                    for (OnMarkedLeavingMsgListener listener : mMarkedLeavingMsgListenerList) {
                        listener.onFailed(code,msg);
                    }
                }
            }
        });
    }

    /**
     * 添加 留言 ／ 取消 标记 监听
     * @param listener
     */
    public void addMarkedListener(OnMarkedLeavingMsgListener listener){
        // The list is created on first registration. Null and duplicate listeners are ignored, so
        // a listener added twice is called only once.
        if (mMarkedLeavingMsgListenerList == null){
            mMarkedLeavingMsgListenerList = new ArrayList<>();
        }
        if (listener != null && !mMarkedLeavingMsgListenerList.contains(listener)){
            mMarkedLeavingMsgListenerList.add(listener);
        }
    }

    /**
     * 移除 留言 ／ 取消 标记 监听
     * @param listener
     */
    public void removeMarkedListener(OnMarkedLeavingMsgListener listener){
        // Removing a listener that was never added, or removing before any add, changes nothing.
        if (listener != null && mMarkedLeavingMsgListenerList != null){
            mMarkedLeavingMsgListenerList.remove(listener);
        }
    }


    /**
     * Only one list listener is kept; setting a new one replaces the old one, and null stops
     * callbacks.
     */
    public void setOnGetLeavingMsgListListener(OnGetLeavingMsgListListener onGetLeavingMsgListListener) {
        this.onGetLeavingMsgListListener = onGetLeavingMsgListListener;
    }

    /**
     *  留言信息请求 监听
     */
    public interface  OnGetLeavingMsgListListener{
        /**
         * allList is the model's own accumulated list, and currentPageList holds only the page
         * just parsed.
         */
        void onSuccess(boolean isRefresh,List<LeavingMsgBean> allList,List<LeavingMsgBean> currentPageList);
        void onFailed(int code,String msg);
    }

    /**
     * 留言标记监听
     */
    public interface  OnMarkedLeavingMsgListener{
        void onSuccess(int position ,LeavingMsgBean leavingMsgBean, int markStatus);
        void onFailed(int code,String msg);
    }

}
