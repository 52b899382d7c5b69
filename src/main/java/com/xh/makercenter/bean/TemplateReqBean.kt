package com.xh.makercenter.bean

/**
 * All parameters have defaults, so TemplateReqBean() builds a request with a null name, type 0 and
 * userId 0.
 */
data class TemplateReqBean
/**
 * createTime=null,
 * templateId=001,
 * templateName=模板001,
 * templateType=0      0：个人   1：公共
 * userId=1000001
 */
    (var templateName: String? = null, var templateType: Int = 0, var userId: Int = 0) {}
