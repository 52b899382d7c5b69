/*
 * Teacher-side record-sound presenter contract; it declares no methods of its own.
 */
package com.xh.record_sound.presenter;

public interface ITeaRecordSoundPresenter extends IRecordSoundPresenter {
}
