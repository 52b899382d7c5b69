/*
 * Collects the string keys and method names used in messages for two viewer namespaces,
 * XHTouchShowViewer and XHSlideViewer. NAMESPACE and METHOD name the generic fields, and the
 * grouped constants give each namespace's methods and parameter keys.
 */
package com.xh.pptshell.core

object XHPPTAction {

    const val NAMESPACE = "namespace"
    const val METHOD = "method"

    /**
     * TouchShow的命名空间以及相关
     * */
    const val NAMESPACE_XH_TOUCH_SHOW = "XHTouchShowViewer"

    /**
     * sendMediaTimeLine and the five keys below it form one group.
     */
    const val XH_TOUCH_SHOW_METHOD_SEND_MEDIA_TIME_LINE = "sendMediaTimeLine"
    const val XH_TOUCH_SHOW_TIMESTAMP = "timestamp"
    const val XH_TOUCH_SHOW_TRIGGER = "trigger"
    const val XH_TOUCH_SHOW_INDEX = "index"
    const val XH_TOUCH_SHOW_MEDIA_TYPE = "mediaType"
    const val XH_TOUCH_SHOW_TYPE = "type"

    /**
     * These keys go with sendCurrentTimeLine, a separate group from the sendMediaTimeLine keys
     * above.
     */
    const val XH_TOUCH_SHOW_CURRENT_TIME = "currentTime"
    const val XH_TOUCH_SHOW_STEP = "step"
    const val XH_TOUCH_SHOW_IS_BACK = "isBack"
    const val XH_TOUCH_SHOW_METHOD_SEND_CURRENT_TIME_LINE = "sendCurrentTimeLine"

    /**
     * 事件：sendFullScreen
     * */
    const val XH_TOUCH_SHOW_METHOD_SEND_FULL_SCREEN = "sendFullScreen"
    const val XH_TOUCH_SHOW_IS_FULL_SCREEN = "isFullScreen"

    /**
     * XHSlideViewer的命名空间与属性
     * */
    const val NAMESPACE_XH_SLIDE = "XHSlideViewer"

    /**
     * The handle keys and params are field names, while result and notice below are method names
     * in this namespace.
     */
    const val XH_SLIDE_HANDLE_NAME = "handleName"
    const val XH_SLIDE_HANDLE_RESULT = "handleResult"
    const val XH_SLIDE_HANDLE_RESULT_DATA = "data"
    const val XH_SLIDE_PARAMS = "params"

    const val XH_SLIDE_METHOD_RESULT = "result"

    /**
     * 事件：notice
     * */
    const val XH_SLIDE_METHOD_NOTICE = "notice"
}
