/*
 * Plain holder of a condition's type, name and selection flag.
 */
package com.xh.makercenter.bean

class AsideConditionBean(var type: Int, var name: String, var isSelected: Boolean)
