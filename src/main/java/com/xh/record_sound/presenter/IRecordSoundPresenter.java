/*
 * Presenter contract for the record-sound screen; it adds nothing beyond IBasePresenter.
 */
package com.xh.record_sound.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IRecordSoundPresenter extends IBasePresenter {
}
