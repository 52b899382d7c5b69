/*
 * Gathers per-page handwriting changes for an image annotation session, then hands them all to a
 * background save service in one call. Pages are keyed by position in a sparse array. Each change
 * merges into that page's existing entry, so final and draft strokes for one page build up in a
 * single detail object.
 */
package com.xh.tea.image.image.presenter.impl;

import android.util.Log;
import android.util.SparseArray;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.notemanager.bean.ImageNoteBean;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class ImageNotePresenter<T extends IBaseView> extends XhBasePresenter<T> {

    //用户笔记变化，最终需要用于上传的笔记
    SparseArray<ImageNoteBean.ImgNoteDetail> imgNoteChangeArray = new SparseArray<>();

    /**
     * 保存图片笔记
     *
     * @param taskId 任务id
     */
    public void saveImageNote(String taskId, MaterialInfoEntity materialInfoEntity) {
        // Does not start the service when no page change has been recorded.
        if (imgNoteChangeArray.size() > 0) {
            StartServiceHelper.getInstance().startSaveAllImagePageHandWriteService(imgNoteChangeArray, taskId, materialInfoEntity);
        }
    }

    /**
     * 添加图片批注笔记
     *
     * @param position          图片页码
     * @param handWritingStokes 笔迹数据
     * @param isDraft           是否为草稿笔记
     */
    public void saveImagePageChange(int position, String handWritingStokes, boolean isDraft) {
        // Reusing the existing entry means a draft write keeps earlier final strokes on the same
        // page, and the reverse. A later write of the same kind replaces the earlier string.
        ImageNoteBean.ImgNoteDetail imgNoteBean = imgNoteChangeArray.get(position);
        if (null == imgNoteBean) {
            imgNoteBean = new ImageNoteBean.ImgNoteDetail();
        }
        if (!isDraft) {
            imgNoteBean.setHasStrokes(true);
            imgNoteBean.setImgStrokes(handWritingStokes);
        } else {
            imgNoteBean.setHasDraftStrokes(true);
            imgNoteBean.setImgDraftStrokes(handWritingStokes);
        }
        imgNoteChangeArray.put(position, imgNoteBean);
        Log.d("onMsgEvent", "Image_note  page:" + position + "note: " + imgNoteChangeArray.get(position));
    }
}
