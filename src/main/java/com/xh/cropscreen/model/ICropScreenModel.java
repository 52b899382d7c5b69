/*
 * Contract for turning an uploaded image URL into a new task.
 */
package com.xh.cropscreen.model;

public interface ICropScreenModel {
    void createImageTask(String imgUrl, int createTaskPosition, int fromMaterialType, boolean isFromPrepareDeskTop);
}
