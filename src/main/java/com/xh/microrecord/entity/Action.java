package com.xh.microrecord.entity;

import com.xh.player.action.ppt.PowerPointPenAction;

/**
 * 笔画数据绘制的内容
 */
public class Action extends PowerPointPenAction {

}
