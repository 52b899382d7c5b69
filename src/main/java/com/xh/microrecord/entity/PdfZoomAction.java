package com.xh.microrecord.entity;

import com.xh.player.action.pdf.PDFZoomAction;

/**
 * PDF 缩放动作
 */
public class PdfZoomAction extends PDFZoomAction {

}
