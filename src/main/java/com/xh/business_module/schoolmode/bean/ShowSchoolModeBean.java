package com.xh.business_module.schoolmode.bean;

/**
 * 类 描 述：是否可以显示切换校内模式的request
 */

public class ShowSchoolModeBean {

}
