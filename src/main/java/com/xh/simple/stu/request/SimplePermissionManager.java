/*
 * Lazily created singleton that fetches the student's classroom permissions with a GET to
 * /api/v1/authority and passes the result to one stored observer. A body code of 200 delivers the
 * data through onQuerySuccess. Any other body code, or a transport failure, goes to onQueryFailed,
 * and a transport failure is also handed to the shared error handler. Each query replaces the
 * stored observer, and removeQueryPermissionObserver clears it so late responses reach no one.
 */
package com.xh.simple.stu.request;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.authority.AuthorityPermissionTask.AuthorityDTO;
import com.xh.simple.stu.bean.AuthortyResBean;

public class SimplePermissionManager {
    private static final String TAG = SimplePermissionManager.class.getSimpleName();
    public final static int CLASSROOM_PERMISSION_TYPE_TAKE_PICTURE = 1;
    public final static int CLASSROOM_PERMISSION_TYPE_LIKE = 24;
    private static SimplePermissionManager instance;
    private ISimplePermissionObserver mISimplePermissionObserver;

    private SimplePermissionManager() {
    }

    public static SimplePermissionManager getInstance() {
        if (instance == null) {
            instance = new SimplePermissionManager();
        }
        return instance;
    }

    public interface ISimplePermissionObserver {
        void onQuerySuccess(AuthorityDTO authorityDTO);

        void onQueryFailed(int code, String msg);
    }


    /**
     * 查询学生端权限
     */
    public void querySimplePermission(
            SimplePermissionReqBean simplePermissionReqBean,
            ISimplePermissionObserver observer) {
        // The observer is held in a field rather than captured per request, so when two queries
        // overlap both responses go to the most recent observer.
        mISimplePermissionObserver = observer;
        HLog.d(TAG, "查询课堂权限 请求url=/api/v1/authority 参数=" + simplePermissionReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                "/api/v1/authority",
                simplePermissionReqBean,
                new BaseRequestCallBack<AuthortyResBean>() {
                    @Override
                    public void successCallBack(AuthortyResBean authortyResBean) {
                        // A transport success can still carry a failing body code, which is
                        // forwarded with an empty message because the body gives no text here.
                        if (authortyResBean.getCode() == 200) {//请求成功
                            if (mISimplePermissionObserver != null) {
                                mISimplePermissionObserver.onQuerySuccess(authortyResBean.getData());
                            }
                        } else {//请求失败
                            if (mISimplePermissionObserver != null) {
                                mISimplePermissionObserver.onQueryFailed(authortyResBean.getCode(), "");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (mISimplePermissionObserver != null) {
                            mISimplePermissionObserver.onQueryFailed(code, msg);
                        }
                        // The observer is told first, then the common error handling runs with the
                        // code, the message and the callback's getHttpMsg().
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                    }
                }
        );
    }

    /**
     * After this, responses to queries still in flight are dropped without notice.
     */
    public void removeQueryPermissionObserver() {
        if (mISimplePermissionObserver != null) {
            mISimplePermissionObserver = null;
        }
    }
}
