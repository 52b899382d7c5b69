/*
 * Turns a raw result into onSuccess or onFailure: a null result fails with code -1, code 200
 * succeeds, and any other code or transport failure reaches onFailure with its code and message.
 */
package com.xh.business_module.classtrack.common;

import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;

public abstract class AbstractRequestCallBack<T extends BaseResBean> extends BaseRequestCallBack<T> {

    @Override
    public void successCallBack(T result) {
        if (result == null) {
            onFailure(-1,"数据未空");
        } else {
            if (result.getCode()==200){
                onSuccess(result);
            }else {
                onFailure(result.getCode(),result.getMsg());
            }
        }
    }

    @Override
    public void failedCallBack(int code, String msg) {
        onFailure(code ,msg);
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String msg);

}
