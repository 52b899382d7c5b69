/*
 * Groups image note content: a SparseArray from int keys to ImgNoteDetail entries, a
 * MaterialInfoEntity, a taskId and an int taskType. The nested ImgNoteDetail carries a main stroke
 * string and a draft stroke string, each with its own boolean flag, and all accessors read or
 * write fields directly.
 */
package com.xh.business_module.notemanager.bean;

import android.util.SparseArray;

import com.xh.business_module.db.MaterialInfoEntity;

public class ImageNoteBean {

    /**
     * These fields have package-private access, so classes in the same package can change them
     * without the setters; SparseArray get returns null for a key that was never put.
     */
    SparseArray<ImgNoteDetail> imageChangeNote;
    MaterialInfoEntity material;
    String taskId;
    int taskType;

    public SparseArray<ImgNoteDetail> getImageChangeNote() {
        return imageChangeNote;
    }

    public void setImageChangeNote(SparseArray<ImgNoteDetail> imageChangeNote) {
        this.imageChangeNote = imageChangeNote;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public MaterialInfoEntity getMaterial() {
        return material;
    }

    public void setMaterial(MaterialInfoEntity material) {
        this.material = material;
    }

    public static class ImgNoteDetail {


        String imgStrokes;
        String imgDraftStrokes;
        /**
         * hasStrokes is not derived from imgStrokes, nor hasDraftStrokes from imgDraftStrokes;
         * setting one leaves its partner unchanged, so callers keep each pair consistent.
         */
        boolean hasStrokes;
        boolean hasDraftStrokes;

        public String getImgStrokes() {
            return imgStrokes;
        }

        public void setImgStrokes(String imgStrokes) {
            this.imgStrokes = imgStrokes;
        }

        public String getImgDraftStrokes() {
            return imgDraftStrokes;
        }

        public void setImgDraftStrokes(String imgDraftStrokes) {
            this.imgDraftStrokes = imgDraftStrokes;
        }

        public boolean isHasStrokes() {
            return hasStrokes;
        }

        public void setHasStrokes(boolean hasStrokes) {
            this.hasStrokes = hasStrokes;
        }

        public boolean isHasDraftStrokes() {
            return hasDraftStrokes;
        }

        public void setHasDraftStrokes(boolean hasDraftStrokes) {
            this.hasDraftStrokes = hasDraftStrokes;
        }
    }

}
