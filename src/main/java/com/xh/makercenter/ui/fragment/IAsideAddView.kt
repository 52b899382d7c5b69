/*
 * Callbacks that report the results of adding and deleting asides and of setting a local media
 * path; failures carry a code and a message.
 */
package com.xh.makercenter.ui.fragment

interface IAsideAddView {

    // 添加旁白成功
    fun addAsideSuc(isAdd: Boolean)


    fun addAsideFail(isAdd: Boolean, code: Int, msg: String)

    // 删除旁白成功
    fun deleteSuc()

    // 添加媒体本地地址
    fun setLocalPath(localPath: String?)

    fun deleteLibAsideSuc()

    // 删除旁白失败
    fun deleteAsideFail(code: Int, msg: String)
}
