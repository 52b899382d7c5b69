/*
 * One shared stateless instance, so any number of views can use it.
 */
package com.xh.makercenter.ui.fragment.impl

import android.view.View

// 消费点击事件，不做任何处理
internal object ConsumeClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
    }
}
