/*
 * Mirrors on the student side what a teacher pushes for a simple-topic question. onMsgEvent sends
 * socket events to the right handler: live and geometry strokes are replayed onto the single image
 * canvas or onto the keyboard canvas at the given index, an answer switch rebuilds two index-keyed
 * stroke maps, and scale events move the gesture layout. restorePageAnswerInfo fills the same maps
 * and the scale after the student comes online, then either reloads the image through
 * loadHandwritingContent or replays keyboard strokes through loadKeyboardContent. The stored scale
 * is reapplied after each load, and initScrollView turns off gestures, so only synchronized scale
 * changes move the view.
 */
package com.xh.synchronous.ui.impl.stu;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.AppointBitmapWidthToFixedWidthTransformation;
import com.xh.business_module.glide.transformat.BaseBitmapTransformation;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SynScaleInfoBean;
import com.xh.business_module.synchronous.bean.SynSimpleImageRatioBean;
import com.xh.business_module.synchronous.bean.SynTopicKeyStrokeBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ToastUtils;
import com.xh.synchronous.ui.impl.SynStuActivity;
import com.xh.synchronous.ui.impl.base.SynSimpleTopicFragment;
import com.xh.synchronous.weiget.SynSimpleKeyboardItemGroup;
import com.xh.tea.manager.RestoreStrokesManager;

import java.util.List;

public class SynStuSimpleTopicFragment extends SynSimpleTopicFragment {
    private static final String TAG = "SynStuSimpleTopicFragment";

    /**
     * Stroke strings of submitted answers, keyed by keyboard item position. An answer switch
     * replaces the whole map, while a page restore updates one key. loadKeyboardContent draws
     * these onto each item group's own handwriting view.
     */
    private SparseArray<String> mSendReplyStrokesList;
    /**
     * Stroke strings of unsent answers, keyed the same way and drawn onto
     * mKeyboardHandWritingViews at the same position. In image mode only key 0 is shown, on the
     * single canvas.
     */
    private SparseArray<String> mUnSendReplyStrokesList;
    /**
     * Scale received with the last page restore. It is reapplied after keyboard strokes or the
     * image finish loading. Scale events store into synScale instead of this field.
     */
    private SynScaleInfoBean mScaleBean;
    /**
     * Stroke-size config value captured the first time the decoded width differs from the planned
     * one. It stays null until then, and later rescales start from it so they do not compound.
     */
    private Float mBaseScareSize;

    @Override
    public void onMsgEvent(String event, Object obj) {
        super.onMsgEvent(event, obj);
        // Any exception, such as a failed cast of obj for an unexpected payload, is printed and
        // swallowed, so one bad message does not escape the handler.
        try {
            switch (event) {
                case "action_syn_channel_action": {
                    SynTopicKeyStrokeBean strokeBean = (SynTopicKeyStrokeBean) obj;
                    // In image mode the strokes go to the single canvas; otherwise they go to the
                    // keyboard canvas selected by the bean's index.
                    if (mIsHandWriting) {
                        RestoreStrokesManager.getInstance().restoreRealTimeStrokes(strokeBean.getStrokes(), mHandWritingView);
                    } else {
                        SyncHandWritingView handWritingView = mKeyboardHandWritingViews.get(strokeBean.getIndex());
                        RestoreStrokesManager.getInstance().restoreRealTimeStrokes(strokeBean.getStrokes(), handWritingView);
                    }
                }
                break;
                // 同步图形笔迹
                case "action_socket_tea_send_geometry_stokes_gs": {
                    final Gs gs = (Gs) obj;
                    // Geometry strokes are applied only when they belong to this task and are not
                    // a material sync.
                    if (TextUtils.equals(mTaskId, gs.getTaskId()) && !gs.isSynMaterial()) {
                        HLog.d(TAG, "同步: 学生收到老师发的图形笔迹");
                        if (mIsHandWriting) {
                            RestoreStrokesManager.getInstance().restoreGeometryStrokes(mHandWritingView, gs.getSto());
                        } else {
                            SyncHandWritingView handwritingView = mKeyboardHandWritingViews.get(gs.getIn());
                            RestoreStrokesManager.getInstance().restoreGeometryStrokes(handwritingView, gs.getSto());
                        }
                    }
                }
                break;
                // 简单题,老师切换学生答案
                case "action_socket_topic_simple_change_student_answer": {
                    final SynchronousBean synchronousBean = (SynchronousBean) obj;
                    if (TextUtils.equals(mTaskId, synchronousBean.getTaskId())) {
                        // The new ratio is only stored here; the image is not reloaded in this
                        // branch.
                        mImageRatioBean = synchronousBean.getImageRatioBean();
                        HLog.d(TAG, "同步: 学生收到老师切换学生答案的通知 synchronousBean=" + synchronousBean);
                        List<String> sendReplyStrokes = synchronousBean.getSendReplyStrokesList();
                        // A null list keeps the previous map. A non-null list replaces it with
                        // keys 0 to n-1, so a list of three answers yields keys 0, 1 and 2.
                        if (sendReplyStrokes != null) {
                            mSendReplyStrokesList = new SparseArray<>();
                            for (int i = 0; i < sendReplyStrokes.size(); i++) {
                                String answer = sendReplyStrokes.get(i);
                                mSendReplyStrokesList.put(i, answer);
                            }
                        }
                        List<String> unSendReplyStrokes = synchronousBean.getUnSendReplyStrokesList();
                        if (unSendReplyStrokes != null) {
                            mUnSendReplyStrokesList = new SparseArray<>();
                            for (int i = 0; i < unSendReplyStrokes.size(); i++) {
                                String answer = unSendReplyStrokes.get(i);
                                mUnSendReplyStrokesList.put(i, answer);
                            }
                        }
                        if (getActivity() != null) {
                            ((SynStuActivity) getActivity()).showStudentName(synchronousBean.getStuName());
                        }
                        mSynStuId = synchronousBean.getStuId();
                        querySingleStudentAnswer(0);
                    }
                }
                break;
                // 同步比例
                case "action_simple_topic_scale": {
                    upSynStuScale((SynScaleInfoBean) obj);
                }
                break;
                // Only the payload "allClear" acts. It clears every keyboard canvas but leaves the
                // image canvas mHandWritingView untouched.
                case "action_simple_topic_all_clear": {
                    String action = (String) obj;
                    if (TextUtils.equals("allClear", action)) {
                        for (int i = 0; i < mKeyboardHandWritingViews.size(); i++) {
                            mKeyboardHandWritingViews.get(i).clear();
                        }
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restorePageAnswerInfo(ChannelPageInfoBean channelPageInfoBean) {
        super.restorePageAnswerInfo(channelPageInfoBean);
        HLog.d(TAG, "同步: 学生刚上线，然后接收到了老师发来的所有信息 channelPageInfoBean=" + channelPageInfoBean);
        // Pages for another task are ignored, and so are pages flagged by isIm.
        if (!TextUtils.equals(mTaskId, channelPageInfoBean.getTaskId())) {
            return;
        }
        if (channelPageInfoBean.isIm()) {
            return;
        }
        // The page index is the key in both maps, so restoring page 2 writes key 2 and leaves the
        // other entries as they were.
        int index = channelPageInfoBean.getI();
        if (mUnSendReplyStrokesList == null) {
            mUnSendReplyStrokesList = new SparseArray<>();
        }
        mUnSendReplyStrokesList.put(index, channelPageInfoBean.getS());
        if (mSendReplyStrokesList == null) {
            mSendReplyStrokesList = new SparseArray<>();
        }
        mSendReplyStrokesList.put(index, channelPageInfoBean.getRs());
        mScaleBean = channelPageInfoBean.getScaleBean();
        if (mIsHandWriting) {
            SynSimpleImageRatioBean imageRatioBean = channelPageInfoBean.getImageRatioBean();
            // The image is reloaded only when there is no ratio yet, or when the width or height
            // ratio differs exactly (the floats are compared with !=). With equal ratios the
            // existing image is kept.
            if (mImageRatioBean == null) {
                mImageRatioBean = imageRatioBean;
                loadHandwritingContent();
            } else if (mImageRatioBean.getImageWidthRatio() != imageRatioBean.getImageWidthRatio() || mImageRatioBean.getImageHeightRatio() != imageRatioBean.getImageHeightRatio()) {
                mImageRatioBean = imageRatioBean;
                loadHandwritingContent();
            }
        } else {
            //显示键盘内容
            loadKeyboardContent();
        }
    }

    /**
     * 加载键盘内容
     */
    private void loadKeyboardContent() {
        LLog.d(TAG, "loadKeyboardContent: ");
        if (mUnSendReplyStrokesList != null) {
            // Keys are read as positions 0 through size()-1, so this relies on the map holding
            // contiguous keys starting at 0.
            for (int i = 0; i < mUnSendReplyStrokesList.size(); i++) {
                String unReplyStrokes = mUnSendReplyStrokesList.get(i);
                SyncHandWritingView handwritingView = mKeyboardHandWritingViews.get(i);
                RestoreStrokesManager.getInstance().restoreTotalStrokes(handwritingView, unReplyStrokes);
            }
        }

        if (mSendReplyStrokesList != null) {
            for (int i = 0; i < mSendReplyStrokesList.size(); i++) {
                // Submitted strokes go to the handwriting view inside the item group at the same
                // child position of mLlSynKeyboard, separate from the unsent canvases filled
                // above.
                SynSimpleKeyboardItemGroup synSimpleKeyboardItemGroup = (SynSimpleKeyboardItemGroup) mLlSynKeyboard.getChildAt(i);
                String replyStrokes = mSendReplyStrokesList.get(i);
                HandWritingView synSimpleHandWritingView = synSimpleKeyboardItemGroup.getHandWritingView();
                RestoreStrokesManager.getInstance().restoreTotalStrokes(synSimpleHandWritingView, replyStrokes);
            }
        }

        // The scale is applied last, after all strokes have been restored.
        if (mScaleBean != null) {
            upSynStuScale(mScaleBean);
        }
    }

    private void upSynStuScale(final SynScaleInfoBean scaleBean) {
        // Keeping the scale in synScale lets fitImageToWidth reapply it after an image load.
        this.synScale = scaleBean;
        // Posting defers the work until the view's queued layout has run, so getWidth and
        // getHeight give laid-out sizes. The ratios become pixels this way: ratioX 0.25 on an 800
        // px width gives x = 200. The state is then set with rotation 0 and pushed with
        // updateState.
        mGestureFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                float x = scaleBean.getRatioX() * mGestureFrameLayout.getWidth();
                float y = scaleBean.getRatioY() * mGestureFrameLayout.getHeight();
                float scale = scaleBean.getScale();
                mGestureFrameLayout.getController().getState().set(x, y, scale, 0);
                mGestureFrameLayout.getController().updateState();
            }
        });
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity materialInfo) {
        // A null entity is ignored; otherwise it is passed to the hosting activity when one is
        // attached.
        if (materialInfo == null) {
            return;
        }
        SynStuActivity activity = (SynStuActivity) getActivity();
        if (activity != null) {
            activity.showMaterialInfo(materialInfo);
        }
    }

    @Override
    public void notifyTeaComeIn() {
        // When the teacher comes in, the hosting activity sends this student's online
        // notification.
        if (getActivity() != null) {
            ((SynStuActivity) getActivity()).sendOnLineNotification();
        }
    }

    @Override
    protected void fitImageToWidth() {
        // Instead of fitting to width, this reapplies the last synchronized scale. It does nothing
        // until a scale has been received.
        if (synScale != null) {
            upSynStuScale(synScale);
        }
    }

    @Override
    public void notifyStuSyn(boolean isFirstShowAfterOnLine) {
        HLog.d(TAG, "notifyStuSyn: isFirst=" + isFirstShowAfterOnLine);
        // Nothing is replayed when there are no unsent strokes, or on the first show after coming
        // online.
        if (mUnSendReplyStrokesList == null || mUnSendReplyStrokesList.size() == 0) {
            return;
        }

        if (isFirstShowAfterOnLine) {
            return;
        }

        HLog.d(TAG, "notifyStuSyn");
        // Only keyboard mode replays here; image mode restores its strokes in the image-load
        // success callback.
        if (!mIsHandWriting) {
            //显示键盘内容
            loadKeyboardContent();
        }
    }

    @Override
    protected void initScrollView() {
        //禁止掉手势操作
        mGestureFrameLayout.getController().getSettings().disableGestures();
    }

    @Override
    protected void loadHandwritingContent() {
        // Both an image URL and a ratio are required; without either, nothing loads.
        if (TextUtils.isEmpty(mLoadImageUrl)) {
            return;
        }

        if (mImageRatioBean == null) {
            return;
        }
        final float[] imageWidthHeightRatio = new float[2];
        imageWidthHeightRatio[0] = mImageRatioBean.getImageWidthRatio();
        imageWidthHeightRatio[1] = mImageRatioBean.getImageHeightRatio();

        // The planned decode size is the parent size times the teacher's ratios. For example, a
        // parent 1000 px wide with ratio 0.8 gives 800 px.
        mDecodeImageWidth = (int) (mParentWidth * imageWidthHeightRatio[0]);
        mDecodeImageHeight = (int) (mParentHeight * imageWidthHeightRatio[1]);
        HLog.d(TAG, "onLoadSuccess: 老师发来的宽比例=" + imageWidthHeightRatio[0] + " 学生显示宽=" + mDecodeImageWidth + " 学生显示高=" + mDecodeImageHeight);
        ILoadResultObserver imageLoadResultObserver = new ILoadResultObserver() {
            @Override
            public void onLoadSuccess(Bitmap bitmap, Object... args) {
                // A successful load removes the retry click listener that onLoadFailed may have
                // set.
                mIvSynHandwriting.setOnClickListener(null);
                mIvSynHandwriting.setClickable(false);
                HLog.d(TAG, "onLoadSuccess: imageViewWidth=" + mDecodeImageWidth + "imageViewHeight=" + mDecodeImageHeight);
                //最外层容器重置宽高
                setViewLayoutParams(mFlContainer, mDecodeImageWidth, mDecodeImageHeight);
                //自定义画布的重置宽高
                setViewLayoutParams(mHandWritingView, mDecodeImageWidth, mDecodeImageHeight);
                //显示图片
                mIvSynHandwriting.setImageBitmap(bitmap);
                //应用同步的缩放比例
                fitImageToWidth();
                // The minimum zoom is the first value from calculateMinAndDefaultZoom. It is
                // skipped when the width is 0.
                if (mDecodeImageWidth != 0) {
                    mGestureFrameLayout.getController().getSettings().setMinZoom(CalculateBitmapUtils.calculateMinAndDefaultZoom(mParentWidth, mParentHeight, mDecodeImageWidth, mDecodeImageHeight)[0]);
                }
                //回显题目答案
                String loadStrokes = "";
                // Only the unsent strokes at key 0 are drawn on the image canvas, or an empty
                // string when there are none. They are scaled to the decoded width and height.
                if (mUnSendReplyStrokesList != null && mUnSendReplyStrokesList.size() != 0) {
                    loadStrokes = mUnSendReplyStrokesList.get(0);
                }
                RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(mHandWritingView, loadStrokes, mDecodeImageWidth, mDecodeImageHeight);
                //设置缩放比例信息
                if (mScaleBean != null) {
                    upSynStuScale(mScaleBean);
                }
            }

            @Override
            public void onLoadFailed(String exception) {
                ToastUtils.showShort("加载失败，点击重新加载图片!");
                // The fragment registers itself as the image's click listener, which matches the
                // toast asking the user to tap to reload.
                mIvSynHandwriting.setOnClickListener(SynStuSimpleTopicFragment.this);
            }
        };
        // DiskCacheStrategy.DATA caches the source data. The transformation receives the planned
        // width when this call is built and reports the original and decoded sizes through the
        // observer below.
        SmartGlideUtil.getInstance().loadImage(mLoadImageUrl,
                DiskCacheStrategy.DATA,
                new AppointBitmapWidthToFixedWidthTransformation(mLoadImageUrl, mDecodeImageWidth, new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                    @Override
                    public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int decodeWidth, int decodeHeight) {
                        // When the decoder produces a width other than the one planned, the
                        // decoded size replaces the planned one in mDecodeImageWidth and
                        // mDecodeImageHeight for any code that reads them afterwards.
                        if (mDecodeImageWidth != decodeWidth) {
                            // Rescales the value held before the first adjustment by the ratio of
                            // the planned width to the width actually decoded, so stroke sizes
                            // stay proportional to the image; e.g. 2.0 * 800 / 1000 = 1.6. Must
                            // run before mDecodeImageWidth is overwritten on the next line.
                            if (mBaseScareSize == null) {
                                // The base value is taken only once, so a second mismatch scales
                                // from the original config value rather than from an already
                                // adjusted one.
                                mBaseScareSize = StudentClassRoomConfig.getInstance().getScareSize();
                            }
                            float newScareSize = (mBaseScareSize * mDecodeImageWidth) / decodeWidth;
                            StudentClassRoomConfig.getInstance().setScareSize(newScareSize);
                            mDecodeImageWidth = decodeWidth;
                            mDecodeImageHeight = decodeHeight;
                            HLog.d(TAG, "onOriginalWidthAndHeight: 需要重新计算比例 newScareSize=" + newScareSize);
                        }
                        HLog.d(TAG, "onOriginalWidthAndHeight: decodeWidth=" + decodeWidth + " decodeHeight=" + decodeHeight);
                    }
                }),
                imageLoadResultObserver);
    }

    @Override
    public void clearHandwritingMark() {
        // The image canvas is fully cleared, while keyboard canvases get clearMark instead of
        // clear.
        if (null != mHandWritingView) {
            mHandWritingView.clear();
        }

        if (mKeyboardHandWritingViews != null) {
            for (SyncHandWritingView handWritingView : mKeyboardHandWritingViews) {
                handWritingView.clearMark();
            }
        }
    }

}
