/*
 * Turns the two-way request callback into onSuccess/onFailure: a null result becomes failure code
 * -1 with a fixed message, code 200 goes to onSuccess, any other response code goes to onFailure
 * with its message, and transport failures pass straight through.
 */
package com.xh.classrecord.common;

import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;

public abstract class AbstractRequestCallBack<T extends BaseResBean> extends BaseRequestCallBack<T> {

    @Override
    public void successCallBack(T result) {
        if (result == null) {
            onFailure(-1, "数据未空");
            return;
        }

        if (result.getCode() == 200) {
            onSuccess(result);
            return;
        }
        onFailure(result.getCode(), result.getMsg());
    }

    @Override
    public void failedCallBack(int code, String msg) {
        onFailure(code, msg);
    }

    /**
     * 失败
     *
     * @param code 错误码
     * @param msg  提示
     */
    public abstract void onFailure(int code, String msg);

    public abstract void onSuccess(T baseResBean);

}
