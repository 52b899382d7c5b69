/*
 * Callback for one image having been created, given its width.
 */
package com.xh.stu.observer;

/**
 * 观察者，描述图片单个生成接口回调
 */
public interface IImageCreateObserver {


    void onSuccessCreate(int width);
}
