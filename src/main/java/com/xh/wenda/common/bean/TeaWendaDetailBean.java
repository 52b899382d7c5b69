package com.xh.wenda.common.bean;

/**
 * 学生老师共用的问答列表详情Bean
 */
public class TeaWendaDetailBean extends WendaDetailBean {

}
