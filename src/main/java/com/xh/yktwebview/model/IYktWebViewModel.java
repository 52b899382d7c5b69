/*
 * Model contract for the web view screen: one image task requested by URL.
 */
package com.xh.yktwebview.model;

public interface IYktWebViewModel<T> {
    void createImageTask(String url);
}
