package com.xh.player.presenter

import android.graphics.Bitmap
import android.util.Pair
import com.xh.player.action.base.BaseAction
import com.xh.player.action.pdf.PDFStrokesAction

/**
 * Action模型管理提供者
 *
 */
interface IActionModelProvider {

    /**
     * 获取所有事件Action
     *
     * @return 所有事件
     */
    fun getAllActions(): List<BaseAction>

    /**
     * 获取课件背景图片
     */
    fun getCwpBgPictures(): Array<Pair<Bitmap?, IntArray>?>?

    /**
     * 获取PPT索引文件
     */
    fun getPptIndexFile(): String?

    /**
     * 根据PDF事件获取笔记路径
     *
     * @param action PDF书写事件
     */
    fun getStrokeActionNotePath(action: PDFStrokesAction): String

}
