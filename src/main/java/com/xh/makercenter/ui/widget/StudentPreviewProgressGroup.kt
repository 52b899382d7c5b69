/*
 * Builds a bar that shows a student's name, an audio length label, a playback progress bar and an
 * icon that switches between a mute image and a wave image. It also slides and fades itself in and
 * out. setAudioTime must run before setPlayProgress, because it stores the length in milliseconds
 * that becomes the bar's maximum and the value setPlayProgress fills to. showAnimator and
 * hideAnimator share the isPreviewing flag and take turns. A second call to the same one does
 * nothing until the other has run.
 */
package com.xh.makercenter.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.xh.common.log.HLog
import com.xh.common.log.LLog
import com.xh.template.R

class StudentPreviewProgressGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mProgressBar: ProgressBar
    private lateinit var mIvPreviewState: ImageView
    private lateinit var mTvStudentName: TextView
    private lateinit var mTvAudioTime: TextView

    /**
     * Audio length in milliseconds, set by setAudioTime; it is the progress bar's maximum and the
     * full value used by setPlayProgress.
     */
    private var mAudioTime: Int = 0
    private lateinit var mHideAnimatorSet: AnimatorSet
    private lateinit var mShowAnimatorSet: AnimatorSet

    /**
     * True from a successful showAnimator until the next hideAnimator; it is set at once, not when
     * the animation finishes.
     */
    private var isPreviewing = false

    var position = -1

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflating with this view as root attaches the layout's children, so the findViewById
        // lookups below must come after this call.
        LayoutInflater.from(context).inflate(R.layout.layout_preview_progress_group, this)
        mProgressBar = findViewById(R.id.progress_bar_audio_answer_progress_group)
        mIvPreviewState = findViewById(R.id.iv_audio_answer_progress_group)
        mTvStudentName = findViewById(R.id.tv_audio_student_name)
        mTvAudioTime = findViewById(R.id.tv_time_audio_answer_progress_group)
    }

    fun setPreviewState(isMute: Boolean) {
        mIvPreviewState.setImageResource(
            if (isMute) R.mipmap.audio_answer_student_mute
            else R.mipmap.audio_answer_teacher_audio_wave
        )
    }

    fun setAudioTime(stuName: String, audioTime: Int) {
        HLog.d(TAG, "setAudioTime: stuName=$stuName audioTime=$audioTime")
        // Seconds become milliseconds: 75 gives 75000, so the bar's max is 75000 and the label
        // reads "1′15″". Both progress values are cleared so the bar for the previous student does
        // not show.
        this.mAudioTime = 1000 * audioTime
        mProgressBar.max = mAudioTime
        mProgressBar.secondaryProgress = 0
        mProgressBar.progress = 0
        mTvAudioTime.text = second2Time(mAudioTime)
        mTvStudentName.text = stuName
    }

    fun setPlayProgress(playProgress: Long) {
        LLog.d("devlog", "setPlayProgress: mAudioTime=$mAudioTime playProgress=$playProgress$this")
        // Zero clears both bars. Any other value fills the primary progress to the full length and
        // shows playProgress as secondary progress, so callers pass it in the same milliseconds
        // scale as mAudioTime.
        if (playProgress == 0L) {
            mProgressBar.progress = 0
            mProgressBar.secondaryProgress = 0
        } else {
            mProgressBar.progress = mAudioTime
            mProgressBar.secondaryProgress = playProgress.toInt()
        }
    }

    fun showAnimator() {
        if (isPreviewing) {
            return
        }
        // Ending a running hide set jumps it to its end values and runs its end listener, which
        // sets INVISIBLE. This happens before VISIBLE is set below, so the order keeps the view
        // shown. A running show set is cancelled so two sets do not drive the same properties.
        if (::mHideAnimatorSet.isInitialized) {
            mHideAnimatorSet.end()
        }
        if (::mShowAnimatorSet.isInitialized) {
            mShowAnimatorSet.cancel()
        }
        mShowAnimatorSet = AnimatorSet()
        LLog.d(TAG, "showAnimator: ")
        visibility = VISIBLE
        // Starts one view-height below the resting place and rises to zero offset. If the view has
        // not been laid out yet, the height is 0 and only the fade is visible.
        val translationAnimator = ObjectAnimator.ofFloat(this, "translationY", height.toFloat(), 0f)
        val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        // A fresh set with fresh animators is built on every call before start.
        mShowAnimatorSet.play(translationAnimator).with(alphaAnimator)
        mShowAnimatorSet.duration = 500
        mShowAnimatorSet.start()
        isPreviewing = true
    }

    fun hideAnimator() {
        if (!isPreviewing) {
            return
        }
        LLog.d(TAG, "hideAnimator: ")
        mHideAnimatorSet = AnimatorSet()
        // Rises from the resting place by one view-height while fading to transparent.
        val translationAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, -height.toFloat())
        val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        mHideAnimatorSet.play(translationAnimator).with(alphaAnimator)
        mHideAnimatorSet.duration = 500
        mHideAnimatorSet.start()
        // The listener is added to this call's fresh set only. It sets INVISIBLE when the
        // animation ends.
        mHideAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = INVISIBLE
            }
        })
        isPreviewing = false
    }

    companion object {
        private val TAG = StudentPreviewProgressGroup::class.java.simpleName
        /**
         * Takes milliseconds despite its name. Anything under 1000 gives "0″", 45000 gives "45″",
         * and 75000 gives 1 minute and 15 seconds, "1′15″".
         */
        fun second2Time(secondCount: Int): String {
            val builder = StringBuilder()
            if (secondCount < 1000) return "0″"
            val seconds = secondCount / 1000
            val remainSeconds = seconds % 60
            val minutes = seconds / 60
            if (minutes > 0) {
                if (remainSeconds > 0) {
                    builder.append(minutes).append("′").append(remainSeconds).append("″")
                } else {
                    builder.append(seconds).append("″")
                }
            } else {
                builder.append(remainSeconds).append("″")
            }
            return builder.toString()
        }
    }
}
