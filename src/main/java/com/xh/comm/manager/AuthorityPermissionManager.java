/*
 * Fetches a user's authority record over HTTP and reports it to one observer. A lazily created
 * singleton keeps the observer in a field: queryPermission stores it and sends a GET, and the
 * callback reads that field when the response arrives. A second call before the first finishes
 * therefore sends the first result to the newer observer. Only code 200 counts as success; other
 * codes and transport errors go to onQueryFailed.
 */
package com.xh.comm.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.authority.AuthorityPermissionTask.AuthorityDTO;
import com.xh.comm.bean.reqBean.AuthortyReqBean;
import com.xh.comm.bean.resBean.AuthortyResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

/**
 * 权限相关管理
 */

public class AuthorityPermissionManager {

    public static final int AUTHORITY_TYPE_TAKE_PICUTRE = 0x01;

    private static final String TAG = "AuthorityPermissionMana";

    private static AuthorityPermissionManager instance;
    private AuthorityPermissionManager(){

    }

    /**
     * Created on the first call and reused afterwards; the constructor is private, so this is the
     * only way to get an instance.
     */
    public static AuthorityPermissionManager getInstance(){
        if(instance == null)
            instance = new AuthorityPermissionManager();

        return instance;
    }


    //权限回调
    private IQueryPermissionObserver mIQueryPermissionObserver;


    public void queryPermission(AuthortyReqBean authortyReqBean, IQueryPermissionObserver iQueryPermissionObserver) {
        this.mIQueryPermissionObserver = iQueryPermissionObserver;

        // The user id fills %s, so a user id of 42 gives /api/v1/users/42/authority.
        String request_url = String.format(Locale.getDefault(),"/api/v1/users/%s/authority",authortyReqBean.getUserId());
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                request_url,
                authortyReqBean,
                new BaseRequestCallBack<AuthortyResBean>() {

                    @Override
                    public void failedCallBack(int errorCode, String errorInfo) {
                        // The observer is told first, and then the shared error handler also runs
                        // for the same failure.
                        if(mIQueryPermissionObserver != null)
                            mIQueryPermissionObserver.onQueryFailed(errorCode,errorInfo);
                        //错误监听

                        HttpCallBackHandleHelper.getInstance().doHandleError(errorCode,errorInfo,getHttpMsg(),null);
                    }

                    @Override
                    public void successCallBack(AuthortyResBean result) {
                        // Non-200 codes go to onQueryFailed with the returned code.
                        if(result.getCode() == 200){
                            //成功获取到权限信息
                            if(mIQueryPermissionObserver != null)
                                mIQueryPermissionObserver.onQuerySuccess(result.getData());

                        }else{
                            // The code doubles as the error text; for example, code 403 gives
                            // errorStr "403".
                            if(mIQueryPermissionObserver != null)
                                mIQueryPermissionObserver.onQueryFailed(result.getCode(),String.valueOf(result.getCode()));
                        }
                    }
                });
    }


    public interface IQueryPermissionObserver {
        /**
         *   查询权限成功
         * @param authorityDTO
         */
        void onQuerySuccess(AuthorityDTO authorityDTO);
        /**
         *  查询权限失败
         * @param errorCode
         * @param errorStr
         */
        void onQueryFailed (int errorCode,String errorStr);
    }
}
