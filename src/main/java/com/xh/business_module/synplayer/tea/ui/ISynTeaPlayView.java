package com.xh.business_module.synplayer.tea.ui;

/**
 * 老师同步播放课件界面接口
 */
public interface ISynTeaPlayView {
}
