package com.xh.player.action.base;

/**
 * @describe 页面回退操作
 */

public class BaseRevokeAction extends BaseAction {
}
