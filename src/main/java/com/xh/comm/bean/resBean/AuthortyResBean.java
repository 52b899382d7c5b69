/*
 * Response wrapper whose data is the AuthorityDTO declared in AuthorityPermissionTask; code and
 * msg come from BaseResBean.
 */
package com.xh.comm.bean.resBean;

import com.xh.authority.AuthorityPermissionTask.AuthorityDTO;
import com.xh.common.base.BaseResBean;

/**
 * Reply of the permission query.
 */
public class AuthortyResBean extends BaseResBean {
    private AuthorityDTO data;

    public AuthorityDTO getData() {
        return data;
    }

}
