/*
 * Wraps a reply whose single data field is an AuthorityDTO, null until filled from a reply.
 */
package com.xh.simple.stu.bean;

import com.xh.authority.AuthorityPermissionTask.AuthorityDTO;
import com.xh.common.base.BaseResBean;

/**
 * 课堂权限查询（/api/v1/authority）的响应
 */
public class AuthortyResBean extends BaseResBean {

    private AuthorityDTO data;

    public AuthorityDTO getData() {
        return data;
    }
}
