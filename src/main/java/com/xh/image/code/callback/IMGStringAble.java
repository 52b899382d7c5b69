package com.xh.image.code.callback;

/**
 * @Description: 把图片路径ImagePath 转换成String
 */
public interface IMGStringAble<T> {

    /**
     * Turns one item into the path string used for it.
     */
    String toString(T t);

}
