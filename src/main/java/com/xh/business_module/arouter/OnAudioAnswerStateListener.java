/*
 * Single callback that reports an audio answer result as a boolean.
 */
package com.xh.business_module.arouter;

public interface OnAudioAnswerStateListener {

    void onResult(boolean isTrue);
}
