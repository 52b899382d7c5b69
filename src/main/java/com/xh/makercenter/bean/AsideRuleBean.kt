package com.xh.makercenter.bean

import java.io.Serializable

/**
 * Serializable so it can travel inside AsideBean and through TaskAsideListBean's
 * writeSerializable.
 */
class AsideRuleBean : Serializable {
    /**
     * andOr : 0     0:满足任意条件播放辅助材料    1:满足全部条件播放辅助材料
     * handIn : 0    0:不启动   1:启动
     * handInType : 0    0:允许手写笔记提交辅助材料  1:不允许手写笔记提交辅助材料
     * mostContent : 幕布是什么样子    观点文字内容
     * offset : 0         0:根据规则打开材料   1-60:根据时间打开辅助材料
     * noAnswer : 0   0:开启  1:关闭
     * noQuestion : 0 0:开启  1:关闭
     * ruleId : 12
     */

	var andOr: Int = 0
	var handIn: Int = 0
	var handInType: Int = 0
	/**
	 * Boolean here, while the doc above describes noAnswer as 0/1; toString still prints it under
	 * the key "noAnswer".
	 */
	var hasNoAnswer: Boolean = false
	var mostContent: String? = null
	/**
	 * Defaults to -1, outside the documented 0 and 1-60 values, so an unset offset can be told
	 * apart from 0.
	 */
	var offset: Int = -1
	var noQuestion: Boolean = false
	var ruleId: String? = null

	override fun toString(): String {
		return "AsideRuleBean{" +
				"andOr=" + andOr +
				", handIn=" + handIn +
				", handInType=" + handInType +
				", mostContent='" + mostContent + '\''.toString() +
				", offset=" + offset +
				", noAnswer=" + hasNoAnswer +
				", noQuestion=" + noQuestion +
				", ruleId='" + ruleId + '\''.toString() +
				'}'.toString()
	}

}
