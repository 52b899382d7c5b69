/*
 * Callback that tells a listener which image index finished loading.
 */
package com.xh.pdfmaterial.common;

public interface IImageMaterialObserver {
    void onSuccessCreate(int index);
}
