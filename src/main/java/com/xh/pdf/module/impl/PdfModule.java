/*
 * Empty class with no fields or methods, and it does not implement IPdfModule.
 */
package com.xh.pdf.module.impl;

public class PdfModule {
}
