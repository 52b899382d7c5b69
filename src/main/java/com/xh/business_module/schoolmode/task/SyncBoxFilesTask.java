/*
 * Copies the current classroom's files to the box in two steps. syncFilesFromBox asks the
 * school-level service for the list of file URLs, with a 30000 timeout. An empty list means there
 * is nothing to copy and calls onSynDone. Otherwise callBoxSync posts the URLs to the box service
 * and reads its JSON reply: an empty array means done, and anything else is a failure. Failures
 * from both steps are reported through onGetUrlFailed.
 */
package com.xh.business_module.schoolmode.task;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.schoolmode.bean.SynFileResBean;
import com.xh.common.http.AbstractTimeOutRequestCallBack;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;

import frame.utils.PLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步文件
 */
public class SyncBoxFilesTask {

    /**
     * onGetUrlFailed also covers failures of the copy step in callBoxSync, and detailMsg is
     * non-empty only for transport failures.
     */
    public interface SynFileListener{
        void onGetUrlFailed(int code, String msg,String detailMsg);
        void onSynDone();
    }

    public static void syncFilesFromBox(final SynFileListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("classroomId", ClassRoomConfig.getInstance().getClassRoomId());
        // This request goes through the out-of-school-mode helper, with the classroom id as its
        // only parameter.
        HttpBusinessBaseReq.baseHttpMapRequestOutSchoolMode("SA201003" , HttpRequest.RequestMethod.GET,
                "/api/v1/sync/files", map, true, new AbstractTimeOutRequestCallBack<SynFileResBean>() {
                    @Override
                    public void onRequestStart(XHRequestOkHttpProxy xhRequestOkHttpProxy) {
                        super.onRequestStart(xhRequestOkHttpProxy);
                        if(xhRequestOkHttpProxy!=null){
                            // Only the URL request sets this timeout. The POST in callBoxSync
                            // keeps the proxy's default.
                            xhRequestOkHttpProxy.setTimeout(30000);
                        }
                    }

                    @Override
                    public void successCallBack(SynFileResBean resBean) {
                        PLog.d("SyncBoxFilesTask", "获取校级盒子的文件urls成功： " + resBean);
                        int code = resBean.getCode();
                        List<String> data = resBean.getData();
                        if (code == 200) {
                            // If isListEmpty reports the URL list as empty, there is nothing to
                            // copy, so the sync is finished without calling the box.
                            if(Utils.isListEmpty(data)){
                                if(listener!=null){
                                    listener.onSynDone();
                                }
                            }else{
                                callBoxSync(data,listener);
                            }
                        } else {
                            if(listener!=null){
                                listener.onGetUrlFailed(code, resBean.getMsg(),"");
                            }
                        }

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        PLog.d("SyncBoxFilesTask", "获取校级盒子的文件urls失败：code: "+code+" msg:"+msg);
                        if(listener!=null){
                            listener.onGetUrlFailed(code, msg,getHttpMsg());
                        }
                    }
                });
    }

    private static void callBoxSync(List<String> urlList,final SynFileListener listener) {
        // The box service's base address is resolved at call time through XHMicroServer, and the
        // path is appended to it.
        String url = XHMicroServer.getInstance().getActualIp("SB103013") + "/api/v2/box/syncInstant";
        HashMap<String, List<String>> map = new HashMap<>();
        map.put("urls", urlList);
        // The body is a map of the form {"urls": [...]}. The reply arrives as a raw String, and
        // the callback runs on the main thread.
        XHRequestOkHttpProxy.createOkHttp().setServerType("").setMethod(HttpRequest.RequestMethod.POST.name())
                .setUrl(url).setBodyData(map).setExchangeToMainThread(true).setCallback(new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String response) {
                PLog.d("SyncBoxFilesTask", "同步文件返回成功：" + response);
                try {
                    // The reply must be a JSON array of strings. [] leads to onSynDone, while any
                    // non-empty array, such as ["x"], is reported as failure -1.
                    List<String> list = new Gson().fromJson(response, new TypeToken<List<String>>() {
                    }.getType());
                    if(Utils.isListEmpty(list)){
                        if(listener!=null){
                            listener.onSynDone();
                        }
                    }else{
                        if(listener!=null){
                            listener.onGetUrlFailed(-1,"盒子文件同步失败！","");
                        }
                    }
                } catch (JsonSyntaxException exception) {
                    exception.printStackTrace();
                    if(listener!=null){
                        listener.onGetUrlFailed(-1,"盒子文件同步失败！","");
                    }
                }



            }

            @Override
            public void failedCallBack(int code, String msg) {
                PLog.d("SyncBoxFilesTask", "同步文件失败 code: "+code+" msg: "+msg);
                if(listener!=null){
                    // Unlike the two -1 cases above, a transport failure passes the HTTP code, the
                    // message and the getHttpMsg detail.
                    listener.onGetUrlFailed(code,msg,getHttpMsg());
                }
            }
        }).request();
    }


}
