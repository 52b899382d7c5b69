/*
 * Pairs an aside with its display text and its progress position.
 */
package com.xh.makercenter.bean

/**
 *  保存到"手册"正文的辅助资料数据
 */
class LibMarkAside {
	lateinit var asideBean: AsideBean
	lateinit var content: String //辅助资料在手册正文中显示出来的文本内容
	var progress: Int = 0//在文档中的位置,具体到哪结辅助资料
}
