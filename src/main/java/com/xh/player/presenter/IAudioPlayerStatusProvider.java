package com.xh.player.presenter;

/**
 * 音频播放的View层需要实现的接口
 */
public interface IAudioPlayerStatusProvider{
	/**
	 * 是否在播放中
	 * @return
	 */
	boolean isPlaying();
	
	/**
	 * 获取音频的倍速
	 * @return
	 */
	float getPlayerSpeed();
}
