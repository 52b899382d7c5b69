/*
 * Request parameters for a classroom authority query. All three values are fixed in the
 * constructor and there are no setters.
 */
package com.xh.simple.stu.request;

/**
 * 查询课堂权限（/api/v1/authority）的请求参数
 */
public class SimplePermissionReqBean {

    /**
     * 权限类型，多个用逗号分隔，如 "1"（拍照）
     */
    private String types;
    private String classroomId;
    /**
     * 为空时查询当前登录用户
     */
    private Integer userId;

    public SimplePermissionReqBean(String types, String classroomId, Integer userId) {
        this.types = types;
        this.classroomId = classroomId;
        // userId is an Integer rather than an int, so null can be stored.
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "SimplePermissionReqBean{" +
                "types='" + types + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", userId=" + userId +
                '}';
    }
}
