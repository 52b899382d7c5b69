/*
 * Contract for the presenter of the aside add and edit screen. It builds and checks trigger
 * conditions, saves an aside from a local audio path and a rule widget, and deletes one. In
 * AsideAddPresenter, curType selects template or private storage.
 */
package com.xh.makercenter.presenter

import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.AsideConditionBean
import com.xh.makercenter.ui.widget.NarratorRuleView

interface IAsideAddPresenter {

    fun getConditionBeans(taskType: Int, asideBean: AsideBean?): List<AsideConditionBean>
    fun addAside(taskId: String?, asideBean: AsideBean?, localPath: String?, nrvRule: NarratorRuleView?,
                 data: List<AsideConditionBean>, duration: Int, asideType: Int, curType: Int)

    fun isConditionSelected(asideConditionBeans: List<AsideConditionBean>?): Boolean
    fun checkConditions(asideConditionBeans: List<AsideConditionBean>?, nrvRule: NarratorRuleView?): Boolean
    fun checkTimeSelected(asideConditionBeans: List<AsideConditionBean>): Boolean
    fun deleteAside(taskId:String?,asideId: String, curType: Int)

}
