/*
 * Carries the tool panel settings: the chosen tool index, line and optional graphics draw types,
 * pen size and colour resource, the scratch-paper flag, and a mutable tag.
 */
package com.xh.handwritingtool.bean

import com.pelnotor.xh_handwriting.DrawType

data class HandWritingToolMoreConfig(
        val selectToolIndex: Int,//直接显示遵循 移动》直线》曲线》矩形》三角》圆的顺序
        val drawLineType: DrawType,
        val drawGraphicsType: DrawType?,
        val penSize: Float,
        val penColorRes: Int,//笔颜色

        val scratchPaperIsSelect: Boolean,//移动 - 辅助工具--默认只有画板显示

        var tag: String = ""
)
