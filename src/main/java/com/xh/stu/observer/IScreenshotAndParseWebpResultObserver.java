/*
 * Callback for a screenshot parsed to WebP: gets the file path, or an error message.
 */
package com.xh.stu.observer;

/**
 * 通知观察者--原文同步数据截图并解析WEBP的解析结果
 */
public interface IScreenshotAndParseWebpResultObserver {

    void onSuccessResult(String webpPath);
    void onFailedResult(String errorMsg);
}
