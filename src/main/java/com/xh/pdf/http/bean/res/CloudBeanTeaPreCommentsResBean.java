package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;

/**
 * Result of reading the teacher's preset comments; callers read only code and message.
 */
public class CloudBeanTeaPreCommentsResBean extends BaseResBean {
}
