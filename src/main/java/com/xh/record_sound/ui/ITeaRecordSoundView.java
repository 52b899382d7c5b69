/*
 * Teacher-side preview view that also reports sync success or failure with duration, and resumes
 * preview.
 */
package com.xh.record_sound.ui;

public interface ITeaRecordSoundView extends IRecordSoundView {

    void setSynStateSuccess(int audioDuration);

    void showFailedDialog(int errorCode, String error, int audioDuration, String themeId);

    void resumePreview();
}
