package com.xh.new_wenda.stu.model;

import com.xh.new_wenda.common.model.BaseWendaDetailModel;

/***
 * 问答详单 model 层
 */
public class StuWendaDetailModel  extends BaseWendaDetailModel {
}
