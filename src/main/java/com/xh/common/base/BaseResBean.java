/*
 * A base reply type with public fields plus accessors; desc has only a getter. toString prints all
 * three fields, with msg and desc in quotes.
 */
package com.xh.common.base;

/**
 * The envelope of every server reply: {"code":200,"msg":"...","desc":"..."}; subclasses add
 * their "data".
 */
public class BaseResBean {

    /**
     * This field is public and mutable, so it may be set directly as well as through setCode; it
     * defaults to 0.
     */
    public int code;
    public String msg;
    public String desc;

    public BaseResBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "BaseResBean{code=" + code + ", msg='" + msg + "', desc='" + desc + "'}";
    }
}
