/*
 * Student-side preview view contract that adds nothing to the base recording-preview contract.
 */
package com.xh.record_sound.ui;

public interface IStuRecordSoundView extends IRecordSoundView {

}
