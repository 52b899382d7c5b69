package com.xh.makercenter.bean

import java.io.Serializable

/**
 * @description
 * {
 * "asideIdSet": ["","",""],
 * "templateId": "",
 * "templateName": "模板",
 * "templateType": "1", //0:个人,1:公共
 * "userId": 1000070
 * "asides":[
 * {
 * "asideId": "20181009140846BIN2L",  //设计辅助支持资料模板时:时传空
 * "asideName":"附件1001",
 * "asideRule":{
 * "andOr":0,  //0:满足任意条件播放辅助材料
 * "handIn":1, //0:不启动    1:启动
 * "handInType":0, //0:允许手写笔记提交辅助材料  1:不允许手写笔记提交辅助材料
 * "noAnswer":0, // 0:开启  1:关闭
 * "noQuestion":0, // 0:开启  1:关闭
 * "mostContent":"", //观点文字内容,多个观点以空格进行分割
 * "offset":5  //  1-60:根据时间打开辅助材料
 * },
 * "asideType":1,"asideUrl":"",
 * "createTime":"2017", //设计辅助支持资料模板时:时传空
 * "isEndClose":true,
 * "isUsable":true    // 启用A,停用D
 * } ]
 * }
 */
data class TaskAsideTemplateBean(
    var userId: Long,
    var templateId: String,
    var templateName: String,
    var templateType: Int,
    var asides: List<AsideBean>,
    var asideIdSet: List<String>
) : Serializable {
    /**
     * Overrides the data-class toString; the generated equals, hashCode and copy still cover all
     * six properties.
     */
    override fun toString(): String {
        return "TaskAsideTemplateBean{" +
                "userId=" + userId +
                ", templateId='" + templateId + '\''.toString() +
                ", templateName='" + templateName + '\''.toString() +
                ", templateType=" + templateType +
                ", asides=" + asides +
                ", asideIdSet=" + asideIdSet +
                '}'.toString()
    }

}
