package com.xh.ppt.model;

/**
 * <p>
 * 投屏
 * <p/>
 */
public interface IPptDisplayModel<T> {

    /**
     * Path of an image to turn into a task.
     */
    void createImageTask(String path);
}
