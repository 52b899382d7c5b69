/*
 * Keeps one shared pair of listener references, a record-item listener and an image long-click
 * listener. One part of the program sets them and another reads them back through the same
 * instance, without either side holding the other. clear() drops both.
 */
package com.xh.tea.manager;

import com.xh.common.widget.ImageLongClickAssist;
import com.xh.tea.bean.req.ImageRecordReqBean;

public class SingleCorrectPagerClickListener {
    private static SingleCorrectPagerClickListener instance;
    private RecordItemClickListener mOnItemClickListener;
    private ImageItemClickListener mImageItemClickListener;

    private SingleCorrectPagerClickListener() {
    }
    /**
     * Despite the name, returns the same instance on every call after the first; creation is
     * guarded by a lock on the class.
     */
    public static SingleCorrectPagerClickListener newInstance() {
        if (instance == null) {
            synchronized (SingleCorrectPagerClickListener.class) {
                if (instance == null)
                    instance = new SingleCorrectPagerClickListener();
            }
        }
        return instance;
    }

    /**
     * After this both getters return null, so callers must null-check before invoking.
     */
    public void clear() {
        mImageItemClickListener = null;
        mOnItemClickListener = null;
    }


    public void setOnItemClickListener(RecordItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public RecordItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public ImageItemClickListener getImageItemClickListener() {
        return mImageItemClickListener;
    }

    public void setImageItemClickListener(ImageItemClickListener imageItemClickListener) {
        this.mImageItemClickListener = imageItemClickListener;
    }

    //---------------------------------------- 通知接口 -------------------------------
    public interface ImageItemClickListener {
        void onImageLongClick(float x, float y, int width, int height, String algoWrongWk, boolean isAlgoWrong, ImageLongClickAssist.IClearCacheAndReloadImageObserver observer);
    }

    //---------------------------------------- 通知接口 -------------------------------
    public interface RecordItemClickListener {
        /**
         * Both item callbacks receive the adapter position together with the matching
         * ImageSmallClassInfo.
         */
        void onItemLongClick(int position, ImageRecordReqBean.ImageSmallClassInfo imageVideo);
        void onItemClick(int position, ImageRecordReqBean.ImageSmallClassInfo imageVideo);
    }
}
