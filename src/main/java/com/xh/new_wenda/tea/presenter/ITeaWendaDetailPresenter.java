/*
 * Contract for the teacher's question detail screen: set up micro recording, start recording from
 * a region, strokes and the two record views, stop recording, and release the page.
 */
package com.xh.new_wenda.tea.presenter;

import android.graphics.Rect;

import com.xh.microrecord.widget.RecordScrollView;
import com.xh.player.widget.MakerHandWritingView;

public interface ITeaWendaDetailPresenter {

    /**
     * 微格录制初始化
     */
    public void initMicroRecord();

    /**
     * 开始录制
     */
    public void startRecord(Rect rect, MakerHandWritingView makerView, RecordScrollView recordScrollView, String strokes);

    /**
     * 停止录制
     */
    public void stopRecord();

    /**
     * 销毁页面
     */
    public void destroy();
}
