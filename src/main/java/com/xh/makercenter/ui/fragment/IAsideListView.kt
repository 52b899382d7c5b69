/*
 * Callbacks that report whether deleting an aside succeeded.
 */
package com.xh.makercenter.ui.fragment

interface IAsideListView {

    // 删除旁白成功
    fun onDeleteAsideSuc()

    // 删除旁白失败
    fun onDeleteAsideFail(code: Int, msg: String)
}
