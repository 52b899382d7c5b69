package com.xh.player.action.base;

/**
 * @describe 页面恢复操作
 */

public class BaseRecoveryAction extends BaseAction {
}
