/*
 * Response wrapper that adds a list of AsideBean entries to the BaseResBean fields. The data list
 * is nullable and starts as null.
 */
package com.xh.makercenter.bean

import com.xh.common.base.BaseResBean

class LibMarkAsideListResBean : BaseResBean() {
    /**
     * data : [{"asideId":"20180712100357AIU0E","asideName":"附件","asideRule":{"andOr":0,"handIn":0,"handInType":0,"mostContent":"","offset":0,"ruleId":""},"asideTime":0,"asideType":3,"asideUrl":"","createTime":1531361037000,"isEndClose":false,"isUsable":true,"userId":1000070,"usage":1}]
     * code : 200
     */

    var data: List<AsideBean>? = null
}
