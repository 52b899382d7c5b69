/*
 * Wraps a list of student light entries; data is null until assigned.
 */
package com.xh.red_green_light.common.bean

import java.util.ArrayList

/**
 * desc:红绿灯 返回的学生列表数据bean
 */
class SelectedStudentListBean {
    var data: ArrayList<RedGreenLightDetailBean>? = null
}
