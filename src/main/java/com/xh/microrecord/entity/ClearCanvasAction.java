package com.xh.microrecord.entity;

import com.xh.player.action.pdf.PDFClearCanvasAction;

/**
 * 清屏动作
 */
public class ClearCanvasAction extends PDFClearCanvasAction {

}
