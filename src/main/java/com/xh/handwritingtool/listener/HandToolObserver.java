/*
 * Groups the callback interfaces the handwriting tool uses to report button clicks and setting
 * changes to whoever implements them; the class has no state or methods of its own, and each
 * nested interface declares exactly one method.
 */
package com.xh.handwritingtool.listener;

import android.view.View;

import com.xh.handwritingtool.bean.HandWritingToolMoreConfig;

/**
 * 【说明：观察者模式】
 * 作用：通过接口实现点击事件的结果回调
 */
public class HandToolObserver {

    /**
     * 添加背景的观察者
     */
    public interface IAddScratchPaperObserver {
        void onScratchClicked(boolean isShowScratchBg);
    }

    /**
     * 添加截屏的观察者
     */
    public interface IScreenshotObserver {
        void onScreenshotClicked();
    }


    /**
     * 添加拍照的观察者
     */
    public interface ITakePhotoObserver {
        void onTakePhotoClicked();
    }

    /**
     * 添加清楚所有笔路的观察者
     */
    public interface IClearStrokesObserver {
        void onClearAll();
    }

    /**
     * 添加上页，下页的观察者
     */
    public interface ITogglePageObserver {
        void onTogglePage(boolean lastPage);
    }


    /**
     * 添加覆盖默认工具集得观察者
     */
    public interface ICoverObserver {
        void onCoverClicked(boolean cover);
    }

    /**
     * 添加麦克风录音的观察者
     */
    public interface IMicroRecordObserver {
        void onMicroRecordClicked(boolean isRecoding);
    }

    /**
     * 退出Activity
     */
    public interface ICloseActivityObserver {
        void onCloseActivity(View v);
    }

    /**
     * 工具属性改变的观察者，比如笔的属性等
     */
    public interface IToolConfigChangeObserver {
        /**
         * Receives the changed settings as a HandWritingToolMoreConfig, not the two-field
         * HandWritingToolConfig.
         */
        void onConfigChange(HandWritingToolMoreConfig config);
    }
}
