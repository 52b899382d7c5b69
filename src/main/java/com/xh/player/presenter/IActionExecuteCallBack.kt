package com.xh.player.presenter

import com.xh.player.action.base.BaseAction

/**
 * Action 执行回调
 *
 */
interface IActionExecuteCallBack {

    /**
     * 抛出具体的行为Action
     */
    fun onActionExecute(action: BaseAction)

}
