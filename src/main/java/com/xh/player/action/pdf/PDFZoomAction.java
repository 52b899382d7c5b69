package com.xh.player.action.pdf;

import com.xh.player.action.base.BaseCanvasZoomAction;

/**
 * @describe pdf的缩放，pointX/pointY 为缩放中心在pdf视图中的比例
 */
public class PDFZoomAction extends BaseCanvasZoomAction {
}
