/*
 * Implements IPlayerController as a thin facade over PlayerView. Most calls go straight to the
 * view. initCourse first checks that the course directory exists and logs its entries, and
 * setSpeed and setVolume clamp their input before forwarding. Overloads without a progress or
 * resource path pass 0 or null.
 */
package com.xh.player.presenter

import android.util.Log
import com.xh.player.audio.PlayerManagerFactory
import com.xh.player.base.IPlayStatusChangeListener
import com.xh.player.base.IPlayerOnRenderingListener
import com.xh.player.base.IPlayerPrepareListener
import com.xh.player.base.IPlayerProgressChangeListener
import java.io.File

/**
 * 播放器实现
 * 初始化时，传入PlayerView即可。
 */
class PlayerController(private val playerView: PlayerView) : IPlayerController {
    /**
     * Speed is clamped to 1..2 and the volume multiplier to 1..10.
     */
    companion object {
        private const val MIN_PLAY_SPEED = 1f
        private const val MAX_PLAY_SPEED = 2f
        private const val MIN_MULTIPLIER = 1f
        private const val MAX_MULTIPLIER = 10f
        const val TAG = "PlayerController"
    }


    override fun initCourse(coursePath: String) {
        // No separate resource path is given.
        initCourse(coursePath, null)
    }


    override fun initCourse(coursePath: String, resourcePath: String?) {
        // 打印一下课程是否存在路径下
        val file = File(coursePath)
        // This is logged at error level on every call, whatever happens next.
        Log.e(TAG, "coursePath:$coursePath resourcePath:$resourcePath")
        // A missing directory returns before playerView.initCourse, so no course is loaded and the
        // caller learns of it only from the log.
        if (!file.exists()) {
            Log.e(TAG, "课件目录不存在!")
            return
        }
        // File.list returns null when the path is not a directory or cannot be read; the listing
        // is then skipped, but the view is still initialized.
        val courseFolders = file.list()
        if (courseFolders != null) {
            val builder = StringBuilder()
            for (course in courseFolders) {
                builder.append(course)
                // Each entry gets a trailing comma, so folders a and b log as "a,b,".
                builder.append(",")
            }
            Log.e(TAG, "courseFolders:$builder")
        }
        playerView.initCourse(coursePath, resourcePath)
    }


    override fun startPlayer() {
        // Starts playback from progress 0.
        startPlayer(0)
    }


    override fun startPlayer(progress: Int) {
        playerView.startPlayer(progress)
    }


    override fun pausePlayer() {
        playerView.pausePlayer()
    }


    override fun pausePlayer(progress: Int) {
        playerView.pausePlayer(progress)
    }


    override fun resumePlayer() {
        playerView.resumePlayer()
    }


    /**
     * 滚动是否可用状态设置
     *
     */
    override fun setScrollEnable(scrollEnable: Boolean) {
        playerView.setScrollEnable(scrollEnable)
    }


    override fun setSpeed(speed: Float) {
        var newSpeed = speed
        // Out-of-range values are pinned: 0.5 becomes 1, 3 becomes 2, 1.5 passes unchanged. NaN
        // fails both comparisons and is forwarded as is.
        if (speed < MIN_PLAY_SPEED) {
            newSpeed = MIN_PLAY_SPEED
        } else if (speed > MAX_PLAY_SPEED) {
            newSpeed = MAX_PLAY_SPEED
        }
        playerView.setPlayerSpeed(newSpeed)
    }


    override fun getDuration(): Int {
        return playerView.getDuration()
    }


    override fun getCurrentStatus(): Int {
        // Reads the view's status property directly, with no mapping.
        return playerView.currentStatus
    }


    override fun setPlayerPrepareCallBack(callBack: IPlayerPrepareListener) {
        playerView.setPlayerPrepareCallBack(callBack)
    }


    override fun setPlayerProgressChangeCallBack(changeCallBack: IPlayerProgressChangeListener) {
        playerView.setPlayerProgressChangeCallBack(changeCallBack)
    }


    override fun isInRendering(): Boolean {
        // Reads the view's isInRending flag as it stands.
        return playerView.isInRending
    }


    override fun setPlayerOnRenderingListener(playerOnRenderingListener: IPlayerOnRenderingListener?) {
        playerView.setPlayerOnRenderingListener(playerOnRenderingListener)
    }


    override fun setPlayStatusChangeListener(playStatusChangeListener: IPlayStatusChangeListener) {
        playerView.setPlayStatusChangeListener(playStatusChangeListener)
    }


    override fun setPptAllWaysFullScreen(allWaysFullScreen: Boolean) { // PPT一切情况都是全屏展示
        playerView.setPptAllWaysFullScreen(allWaysFullScreen)
    }


    override fun getCourseWidthHeight(): IntArray? {
        return playerView.courseWidthHeight
    }


    override fun setVolume(volume: Float) {
        playerView.setVolume(limitVolume(volume))
    }


    /**
     * Clamps to MIN_MULTIPLIER..MAX_MULTIPLIER and logs each out-of-range value: 0.5 becomes 1, 12
     * becomes 10, 4 is kept. NaN passes through unchanged and is not logged.
     */
    private fun limitVolume(multiplier: Float): Float {
        var newMultiplier = multiplier
        if (newMultiplier < MIN_MULTIPLIER) {
            Log.e(TAG, "设置音量越界:$newMultiplier")
            newMultiplier = MIN_MULTIPLIER
        } else if (newMultiplier > MAX_MULTIPLIER) {
            Log.e(TAG, "设置音量越界:$newMultiplier")
            newMultiplier = MAX_MULTIPLIER
        }
        return newMultiplier
    }


    override fun setHidePenMark(hidePenMark: Boolean) {
        playerView.setHidePenMark(hidePenMark)
    }

    override fun setPlayerType(type: PlayerManagerFactory.Type) {
        playerView.setPlayerType(type)
    }


    override fun getAudioAmplitudeFile(): String {
        return playerView.getAudioAmplitudeFile()
    }

    override fun setVideoUrlPathMap(videoUrlPathMap: Map<String, String>) {
        playerView.setVideoUrlPathMap(videoUrlPathMap)
    }
}
