/*
 * Defines a top-level constant APM whose value is the string "APM".
 */
package com.xh.xhcore.common.matrix

const val APM = "APM"
