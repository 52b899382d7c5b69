/*
 * Response wrapper carrying a nullable list of template asides; toString prints the list for
 * logging.
 */
package com.xh.makercenter.bean.resbean

import com.xh.common.base.BaseResBean
import com.xh.makercenter.bean.TaskAsideTemplateBean

/**
 * 模版旁白的响应bean
 */
class AsideTemplateResBean : BaseResBean() {

    var data: List<TaskAsideTemplateBean>? = null

    override fun toString(): String {
        return "AsideTemplateResBean{" +
                "data=" + data +
                '}'
    }

}
