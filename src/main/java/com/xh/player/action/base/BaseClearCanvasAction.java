package com.xh.player.action.base;

/**
 * @describe 黑板清空等无交互操作
 */

public class BaseClearCanvasAction extends BaseAction {
}
