/*
 * Callbacks through which a PPT page reports its exact media timeline position, current timeline
 * state and full-screen changes.
 */
package com.xh.microrecord.lisener;

/**
 * @Describe PPT回调
 */
public interface PowerPointJsListener {

  void onSendMediaTimeLineExactly(int page, int step, double currentTime, int type, long totalTime, int level);

  void onSendCurrentTimeLine(int mediaCount, int mediaIndex, int page, boolean fullScreen, long totalTime);

  void onSendFullScreen(boolean fullScreen);
}
