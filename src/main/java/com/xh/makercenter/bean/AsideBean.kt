/*
 * Holds one aside material together with its insertion rule. It is Serializable, so the whole
 * object can be passed as one value, and the asideRule field can go with it because AsideRuleBean
 * is Serializable as well.
 */
package com.xh.makercenter.bean

import java.io.Serializable

/**
 * @description 资料单例对象
 */
class AsideBean : Serializable {
    lateinit var asideId: String  //资料id
    var asideName: String = "" //资料名称
    var asideTime: Int = 0  //插入时间
    var asideType: Int = 0  //资料类型
    lateinit var asideUrl: String //资料文件
    var createTime: Long = 0    //创建时间
    var isEndClose: Boolean = false //结束智能辅助
    var isUsable: Boolean = true    //是否启用规则
    lateinit var asideRule: AsideRuleBean  //插入规则
    var asideTemplateId: String = "" //遍历智能辅助模板id中添加

    /**
     * Reads every lateinit field, so calling it before asideId, asideUrl and asideRule are set
     * throws UninitializedPropertyAccessException.
     */
    override fun toString(): String {
        return "AsideBean(asideId='$asideId', asideName='$asideName', asideTime=$asideTime, asideType=$asideType, asideUrl='$asideUrl', createTime=$createTime, isEndClose=$isEndClose, isUsable=$isUsable, asideRule=$asideRule, asideTemplateId='$asideTemplateId')"
    }


}
