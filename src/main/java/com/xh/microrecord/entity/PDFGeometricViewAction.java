package com.xh.microrecord.entity;

/**
 * PDF 几何图动作
 */
public class PDFGeometricViewAction extends com.xh.player.action.pdf.PDFGeometricViewAction {

}
