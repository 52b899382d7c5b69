/*
 * Models the template list response: the BaseResBean fields plus a timestamp and a nullable list
 * of Data entries. Each Data entry describes one template with its aside ids and classrooms. Data
 * also implements MultiItemEntity, so its itemType lets a multi-type list adapter pick a layout
 * per entry, and isSelect holds selection state. Its two constructors build entries that carry
 * only a name and selection flag, or only an item type, and leave the other fields at their
 * defaults.
 */
package com.xh.makercenter.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.xh.common.base.BaseResBean

/**
 * Description: 辅助模板列表返回实体
 */
class TemplateListBean : BaseResBean() {
    /**
     * data : [{"asideIdSet":["1521432852211AsideID","0b4717ff0e2630b06ddef7a985bcd924"],"classroomTDOS":[{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null}],"createTime":1521432860000,"templateId":"003","templateName":"我要的辅助模板001","templateType":0,"userId":1000000},{"asideIdSet":["1521431855541AsideID","1521431874585AsideID","1521431876973AsideID"],"classroomTDOS":[{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null}],"createTime":1521431886000,"templateId":"004","templateName":"我要的辅助模板002","templateType":0,"userId":1000000},{"asideIdSet":["1521432022940AsideID","1521432023311AsideID","0b4717ff0e2630b06ddef7a985bcd924","033cf8b28c3ec1a01bd0b42665fd6bc7"],"classroomTDOS":[{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null}],"createTime":1521432028000,"templateId":"005","templateName":"我要的辅助模板003","templateType":0,"userId":1000000},{"asideIdSet":["1521432142919AsideID","1521432143544AsideID","1521432193052AsideID","f6ecfb7275c45964cb0ff37befcef1f7"],"classroomTDOS":[{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null}],"createTime":1521432205000,"templateId":"006","templateName":"我要的辅助模板004","templateType":0,"userId":1000000},{"asideIdSet":["1521433009729AsideID","d94f74f0c7e6b696a19d9a1c15b08116"],"classroomTDOS":[{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null}],"createTime":1521433016000,"templateId":"007","templateName":"我要的辅助模板005","templateType":0,"userId":1000000},{"asideIdSet":["1521456729907AsideID","1521456731061AsideID","1521456731817AsideID","1521456734302AsideID","91a00aedbb650144a779190562f34614"],"classroomTDOS":[{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null}],"createTime":1521456742000,"templateId":"008","templateName":"我要的辅助模板006","templateType":0,"userId":1000000},{"asideIdSet":["1521456953978aside200","1521456954533aside201","1521456957139aside202"],"classroomTDOS":[{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null}],"createTime":1521456970000,"templateId":"009","templateName":"我要的辅助模板007","templateType":0,"userId":1000000},{"asideIdSet":["ddddd","1521458014699AsideID","1521458017071AsideID","1521458020186AsideID"],"classroomTDOS":[{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null}],"createTime":1521458033000,"templateId":"010","templateName":"我要的辅助模板008","templateType":0,"userId":1000000}]
     * code : 200
     */

    var timestamp: Long = 0
    var data: List<Data>? = null


    /**
     * Exposes a public clone, which makes a shallow copy: the asideIdSet and classroomTDOS lists
     * are shared with the source object rather than duplicated.
     */
    class Data : MultiItemEntity, Cloneable {
        /**
         * asideIdSet : ["1521432852211AsideID","0b4717ff0e2630b06ddef7a985bcd924"]
         * classroomTDOS : [{"classroomId":"","classroomName":null},{"classroomId":"","classroomName":null}]
         * createTime : 1521432860000
         * templateId : 003
         * templateName : 我要的辅助模板001
         * templateType : 0
         * userId : 1000000
         */

        var asideIdSet: List<String>? = null
        /**
         * Nullable, so consumers must handle a missing list separately from an empty one.
         */
        var classroomTDOS: List<ClassroomTDOS>? = null
        var templateId: String? = null
        var templateType: Int = 0
        var userId: Int = 0

        var templateName = ""

        /**
         * Overrides the MultiItemEntity property. It stays 0 unless set by the itemType
         * constructor or assigned later.
         */
        override var itemType: Int = 0
        var isSelect = false

        /**
         * Builds an entry carrying just a name and a selection flag; itemType stays 0 and the id
         * fields stay null.
         */
        constructor(templateName: String, select: Boolean) {
            this.templateName = templateName
            isSelect = select
        }

        /**
         * Builds an entry keyed only by its view type, with an empty name and isSelect false.
         */
        constructor(itemType: Int) {
            this.itemType = itemType
        }



        /**
         * Declares CloneNotSupportedException for Java callers. Because Data implements Cloneable,
         * Object.clone does not throw it here and returns a field-by-field copy typed as Any.
         */
        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
            return super.clone()
        }

    }

    /**
     * One classroom entry inside classroomTDOS; both of its fields are nullable.
     */
    class ClassroomTDOS {
        /**
         * classroomId :
         * classroomName : null
         */

        var classroomId: String? = null
        var classroomName: String? = null
    }
}
