/*
 * Request body that sets the permission to view the student answer list. It holds a timestamp, a
 * signature, and one entry per permission giving its code, type and authorizer. Every value is
 * fixed in the constructors, and toString prints all of them, sign included.
 */
package com.xh.simple.tea.bean;

import java.util.List;

/**
 * 设置学生答案列表查询权限的请求体：时间戳 t、签名 sign 与权限列表 authorities
 */
public class SetLookAnswerListPermissionReqBean {

    /**
     * t and sign are passed in ready-made; this class neither computes nor checks them.
     */
    private long t;
    private String sign;
    private List<AuthoritiesBean> authorities;

    /**
     * The list is stored as given, not copied, so changing it afterwards changes this request.
     */
    public SetLookAnswerListPermissionReqBean(long t, String sign, List<AuthoritiesBean> authorities) {
        this.t = t;
        this.sign = sign;
        this.authorities = authorities;
    }

    @Override
    public String toString() {
        return "SetLookAnswerListPermissionReqBean{" +
                "t=" + t +
                ", sign='" + sign + '\'' +
                ", authorities=" + authorities +
                '}';
    }

    public static class AuthoritiesBean {
        /**
         * code : 权限码
         * type : 操作码
         * authBy : 授权人id
         */
        private int code;
        private int type;
        private int authBy;

        /**
         * The argument order is code, type, authBy, all ints, so a swapped pair still compiles.
         */
        public AuthoritiesBean(int code, int type, int authBy) {
            this.code = code;
            this.type = type;
            this.authBy = authBy;
        }

        @Override
        public String toString() {
            return "AuthoritiesBean{" +
                    "code=" + code +
                    ", type=" + type +
                    ", authBy=" + authBy +
                    '}';
        }
    }
}
