/*
 * Empty marker interface; it declares no methods.
 */
package com.xh.pdf.module;

public interface IPdfModule {
}
