/*
 * Runs after a seek has rendered and settles what playback does next. If stateChange reports the
 * request moved on, it seeks again to requestProgress with itself as callback; otherwise
 * requestStatus picks resuming the video, then the slides and media player, or pausing, before
 * callRenderingStop.
 */
package com.xh.player.presenter

class PlayerPresenterSeekToRenderCompleteCallBackClosure(private val owner: PlayerPresenter) : Runnable {
    override fun run() {
        // Stale result: clear invalidateCanvas and retry the seek instead of starting playback.
        if (owner.stateChange()) {
            owner.invalidateCanvas = false
            owner.seekToIndicator(this, owner.requestProgress.toLong())
            return
        }
        val previewTimePoint = owner.playerModel.getPreviewTimePoint()
        // requestStatus: 0 = start, 1 = pause
        when (owner.requestStatus) {
            0 -> {
                owner.resetVideoHasPlayedStatus(previewTimePoint.toLong())
                // State and requestStatus are read again in the callback, as either can change
                // while the video resumes.
                owner.mVideoPlayerManager.resumeCurrentVideo {
                    if (owner.stateChange()) {
                        owner.invalidateCanvas = false
                        owner.seekToIndicator(this, owner.requestProgress.toLong())
                    } else {
                        if (owner.requestStatus == 1) {
                            owner.pauseAll()
                        } else {
                            owner.startPowerPointMedia(previewTimePoint)
                            owner.startMediaPlayer()
                        }
                        this@PlayerPresenterSeekToRenderCompleteCallBackClosure.owner.callRenderingStop()
                    }
                }
            }
            1 -> {
                owner.pauseInner()
                owner.callRenderingStop()
            }
            else -> owner.callRenderingStop()
        }
    }
}
