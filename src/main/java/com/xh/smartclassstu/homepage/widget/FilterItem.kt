/*
 * One filter choice: display text, a selected flag, and the code that callers match on.
 */
package com.xh.smartclassstu.homepage.widget

data class FilterItem(val content: String, val selected: Boolean, val code: Int)
