/*
 * Adds only handCancleRecord, which calls handCancelRecord; all recording behaviour is inherited
 * from AsideAudioRecordRelative.
 */
package com.xh.business_module.record;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hold-to-talk button of the phrase list: the aside recorder under the name and the
 * handCancleRecord spelling that screen uses.
 */
public class AudioRecordRelative extends AsideAudioRecordRelative {

    public AudioRecordRelative(Context context) {
        super(context);
    }

    public AudioRecordRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handCancleRecord() {
        handCancelRecord();
    }
}
