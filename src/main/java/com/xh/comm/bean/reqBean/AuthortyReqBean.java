/*
 * Immutable request body that pairs a permission type string with a user id, both set in the
 * constructor.
 */
package com.xh.comm.bean.reqBean;

/**
 * Query of the permissions (of type) of user userId.
 */
public class AuthortyReqBean {
    private String type;
    private int userId;

    public AuthortyReqBean(String type, int userId) {
        this.type = type;
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

}
