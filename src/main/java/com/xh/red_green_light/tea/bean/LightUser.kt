/*
 * Pairs a student's numeric id with a display name for the light lists.
 */
package com.xh.red_green_light.tea.bean

class LightUser(var userId: Long, var userName: String)
