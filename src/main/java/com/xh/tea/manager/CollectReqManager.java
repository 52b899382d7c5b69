/*
 * Fetches a page of the favorites list with a GET request and forwards the result to an observer.
 * The observer is kept in a field and read only when the response arrives, so just the most
 * recently registered observer is notified. If a second call is made before the first returns,
 * both responses go to the second observer.
 */
package com.xh.tea.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.tea.bean.res.CollectionResBean;

public class CollectReqManager {

    private static final String TAG = "CollectReqManager";

    private static CollectReqManager instance;

    public static CollectReqManager getInstance() {
        if (null == instance) {
            instance = new CollectReqManager();
        }
        return instance;
    }

    private CollectReqManager() {
    }

    private GetCollectListObserver mGetCollectListObserver;

    /**
     * 收藏夹列表
     */
    public void getCollectList(CollectListReqBean collectListReqBean, GetCollectListObserver observer) {
        mGetCollectListObserver = observer;
        // The request bean is logged through toString, so a null bean throws here before any
        // request is sent.
        HLog.d(TAG, "获取收藏夹列表 " + "请求url: " + "/api/v1/favorite/page" + " 入参： " + collectListReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                "/api/v1/favorite/page", collectListReqBean, new BaseRequestCallBack<CollectionResBean>() {
                    @Override
                    public void successCallBack(CollectionResBean resBean) {
                        if (null != mGetCollectListObserver) {
                            // A delivered response counts as success only when its code is 200;
                            // any other code goes to failedCallBack with the response's own code
                            // and message.
                            if (resBean.getCode() == 200) {
                                mGetCollectListObserver.successCallBack(resBean);
                            } else {
                                mGetCollectListObserver.failedCallBack(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Transport failures go to the shared error handler first, then to the
                        // observer if one is still set.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        if (null != mGetCollectListObserver) {
                            mGetCollectListObserver.failedCallBack(code, msg);
                        }
                    }
                });
    }

    public interface GetCollectListObserver {
        void successCallBack(CollectionResBean resBean);

        void failedCallBack(int code, String msg);
    }
}
