package com.xh.business_module.desktophelper.upstate

/**
 * 默认上课 , 默认不能上课, 立即上课, 结束上课, 正在上课
 */
enum class ClassState {

    /**
     * Produced by UpModeConvert from attendClass codes 2, 3 and 4; any other code gives
     * DEFAULT_UP_CLASS.
     */
    DEFAULT_UP_CLASS,NOT_UP_CLASS,UP_CLASS,END_UP_CLASS,LOADING_UP_CLASS,

}
