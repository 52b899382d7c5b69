/*
 * Recorder contract covering provider setup, initialisation, start, stop, release, peak amplitude
 * and per-frame callbacks.
 */
package com.xh.microrecord.audio

interface ICwpRecorder {
    fun setUp(audioRecord: IAudioProvider)

    fun init(audioSource: Int,bitRate:Int,outputFormat: Int,audioEncoder: Int,outputFile: String)

    fun start()

    fun stop()

    fun release()

    fun getMaxAmplitude():Int

    fun setFrameCallBack(frameCallBack: FrameCallBack)

    interface FrameCallBack{
        // Default false; returning true keeps the frame out of the output.
        fun onSkipFrame( duration:Long)=false

        fun onRecordFrame( duration: Long,mMaxAmplitude:Int)
    }
}
