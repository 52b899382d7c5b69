/*
 * Shows one note page as a stack of layers and keeps its NoteBean in step with what the user draws
 * or places on it. The layers, from bottom to top, are a tip label, a bottom image view, a layer
 * of placed pictures, the handwriting layer and a 1 dp divider at the right edge. The page is
 * filled from the bean's saved stroke file and picture list, and rebuilt whenever the
 * NoteSaveViewModel listener reports a bean for the same page. A picture is moved or resized in a
 * FloatingImageView; on save it becomes a fixed BotImageView and its position is written back to
 * the bean. Stroke ends, geometry saves and picture changes all go through doInfoChange, which
 * refreshes the bean's flags and sets needSave. Thumbnails are made by drawing the picture layer,
 * then drawing the strokes over it off the main thread.
 */
package com.xh.notestu.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.Utils;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.data.bean.NoteImgBean;
import com.xh.notestu.ui.utils.SaveThumbUtil;
import com.xh.notestu.viewmodel.NoteSaveViewModel;
import com.xh.notestu.viewmodel.config.NoteConfig;
import com.xh.notestu.viewmodel.listener.OnImgPaintHelper;
import com.xh.stu.weiget.FloatingImageView;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.BitmapUtil;
import frame.utils.FileUtil;
import frame.utils.UuidUtil;
import frame.view.InterceptHandWritingView;

import java.util.ArrayList;
import java.util.List;

public class NoteHandWritingView extends FrameLayout {
    private static final String TAG = "NoteHandWritingView";
    /**
     * isCanAddImg compares against this, so a page holds at most one fixed picture.
     */
    private static final int ADD_PIC_LIMIT = 1;
    private ImageView ivBottomImg;//底层图片
    private FrameLayout floatViewGroup;//浮动图片层
    private InterceptHandWritingView mHandWritingView;//手迹绘制层
    private TextView tvTip;//提示

    private NoteBean mNoteBean;

    /**
     * Only a fallback; init replaces it with a quarter of the screen area and passes it to the
     * writing view as its stroke threshold on every layout change.
     */
    private int maxWritingSize = 1024 * 768 / 4;
    /**
     * Gap kept between a newly opened floating picture and each edge of the picture layer; init
     * overwrites it with the dp_60 dimension.
     */
    private int floatPadding = 60;//draggleView距离容器边框的距离

    /**
     * Set by doInfoChange and cleared at the end of setInfo and at the start of saveThumbImg, so
     * it is true only after a user change made since the last load or thumbnail.
     */
    private boolean needSave;

    private OnInfoChangeListener onInfoChangeListener;

    /**
     * Both stay WRAP_CONTENT (negative) unless the four-argument constructor sets them;
     * onSizeChanged only centres and scales the layers when both are positive.
     */
    private int childWidth = LayoutParams.WRAP_CONTENT;
    private int childHeight = LayoutParams.WRAP_CONTENT;

    public InterceptHandWritingView getHandWritingView() {
        return mHandWritingView;
    }

    public NoteBean getNoteBean() {
        return mNoteBean;
    }

    public NoteHandWritingView(Context context) {
        super(context);
        // Throws, so the four-argument constructor is the only usable one.
        throw new IllegalArgumentException("no use");
    }

    /**
     * childWidth and childHeight must be set before init, because initView sizes every layer from
     * them.
     */
    public NoteHandWritingView(Context context, int childWidth, int childHeight, NoteBean noteBean) {
        super(context);
        this.childWidth = childWidth;
        this.childHeight = childHeight;
        this.mNoteBean = noteBean;
        init(noteBean);
    }

    public NoteHandWritingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        throw new IllegalArgumentException("no use");
    }

    public NoteHandWritingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        throw new IllegalArgumentException("no use");
    }

    private void init(NoteBean noteBean) {
        // Example: a 1920 by 1080 screen gives 1920 * 1080 / 4 = 518400.
        maxWritingSize = XHScreenUtil.getScreenHeight() * XHScreenUtil.getScreenWidth() / 4;
        floatPadding = (int) Utils.getContext().getResources().getDimension(com.xh.notestu.R.dimen.dp_60);
        initView();
        // Registered for the life of the view; saveWithExit is the place that unregisters it.
        NoteSaveViewModel.getInstance().addOnImgPaintListener(mOnImgPaintListener);
        // Runs after initView, since setInfo needs the writing view, the picture layer and the tip
        // to exist.
        setInfo(noteBean);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Loads strokes from the bean's paint file, or clears them when there is no path, then
     * rebuilds the fixed pictures from the bean's list.
     */
    private void setInfo(NoteBean noteBean) {
        String paintPath = noteBean.getPaintPath();
        if (!TextUtils.isEmpty(paintPath)) {
            String readFile = FileUtil.readFile(paintPath);
            setStrokes(readFile);
        } else {
            setStrokes(null);
        }

        clearAllImageView();
        List<NoteImgBean> noteImgBeanList = noteBean.getNoteImgBeanList();
        HLog.d(TAG, "setInfo: noteImgBeanList = " + noteImgBeanList);
        if (noteImgBeanList != null) {
            for (NoteImgBean noteImgBean :
                    noteImgBeanList) {
                HLog.d(TAG, "init: noteImgBean = " + noteImgBean);
                // addImageView checks the picture limit, so only the first usable entry in the
                // list is shown.
                addImageView(getMyContext(), noteImgBean, noteBean.getIndex(), floatViewGroup);
            }
        }
        // Clearing needSave after doInfoChange means loading a page does not count as a change
        // that needs saving.
        doInfoChange();
        needSave = false;
    }

    /**
     * Removes the fixed pictures only; any FloatingImageView still being edited stays in the
     * layer.
     */
    private void clearAllImageView() {
        if (floatViewGroup != null) {
            int childCount = floatViewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = floatViewGroup.getChildAt(i);
                if (childAt instanceof BotImageView) {
                    floatViewGroup.removeView(childAt);
                }
            }
        }
    }

    public Context getMyContext() {
        return Utils.getContext();
    }

    /**
     * Children of a FrameLayout draw in the order they are added, so this order puts the strokes
     * above the pictures and the tip below everything.
     */
    private void initView() {
        Context mContext = getMyContext();
        tvTip = new TextView(mContext);
        // The tip is shown only while the page has no content; doInfoChange toggles its
        // visibility.
        tvTip.setText("滑动翻页");
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(com.xh.notestu.R.dimen.dp_18));
        tvTip.setTextColor(0xffcccccc);
        tvTip.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params6 = new ViewGroup.LayoutParams(childWidth, childHeight);
        addView(tvTip, params6);

        ivBottomImg = new ImageView(mContext);
        LayoutParams params1 = new LayoutParams(childWidth, childHeight);
        ivBottomImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivBottomImg.setLayoutParams(params1);
        addView(ivBottomImg);

        floatViewGroup = new FrameLayout(mContext);
        LayoutParams params2 = new LayoutParams(childWidth, childHeight);
        floatViewGroup.setLayoutParams(params2);
        addView(floatViewGroup);

        mHandWritingView = new InterceptHandWritingView(mContext);
        LayoutParams layoutParams3 = new LayoutParams(childWidth, childHeight);
        mHandWritingView.setLayoutParams(layoutParams3);
        mHandWritingView.addOnLayoutChangeListener(mLayoutChangeListener);
        mHandWritingView.setMotionEventCallback(event -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            }
            // 212 is an extra up-like action delivered by the handwriting view
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == 212) {
                // Each finished stroke hands the current stroke data to the view model with this
                // page's bean, then refreshes the bean's flags.
                NoteSaveViewModel.getInstance().saveNoteActionUp(mHandWritingView.getStrokes(), mNoteBean);
                doInfoChange();
            }
        });
        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView geometryView) {
                // Saving a geometry shape counts the same as finishing a stroke.
                NoteSaveViewModel.getInstance().saveNoteActionUp(mHandWritingView.getStrokes(), mNoteBean);
                doInfoChange();
            }

            @Override
            public void onCancelGeometry(HandWritingView geometryView) {

            }
        });
        addView(mHandWritingView);

        View line = new View(mContext);
        line.setBackgroundColor(0xffe0e0e0);
        LayoutParams layoutParams4 = new LayoutParams((int) mContext.getResources().getDimension(com.xh.notestu.R.dimen.dp_1), childHeight);
        // A 1 dp line the full child height, pinned to the right edge and centred vertically.
        layoutParams4.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        line.setLayoutParams(layoutParams4);
        addView(line);
    }

    private View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int prevLeft, int prevTop, int prevRight, int prevBottom) {
            // Reapplied after every layout of the writing view, so the threshold survives any
            // reset the layout causes.
            mHandWritingView.setStrokesThreshold(maxWritingSize);
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (childWidth > 0 && childHeight > 0) {
            final int translateX = (w - childWidth) / 2;
            final int translateY = (h - childHeight) / 2;
            mHandWritingView.setTranslationX(translateX);
            mHandWritingView.setTranslationY(translateY);
            float scale = 1F * w / childWidth;
            LLog.d(TAG, "onSizeChanged: left = " + translateX + " top = " + translateY + " scale = " + scale + " childWidth = " + childWidth + " childHeight = " + childHeight);
            // The writing view is told the scale through onScale instead of setScaleX and
            // setScaleY, unlike the image layers below.
            mHandWritingView.onScale(scale);
            ivBottomImg.setTranslationX(translateX);
            ivBottomImg.setTranslationY(translateY);
            ivBottomImg.setScaleX(scale);
            ivBottomImg.setScaleY(scale);
            floatViewGroup.setTranslationX(translateX);
            floatViewGroup.setTranslationY(translateY);
            floatViewGroup.setScaleX(scale);
            floatViewGroup.setScaleY(scale);
            // The tip is moved but not scaled.
            tvTip.setTranslationX(translateX);
            tvTip.setTranslationY(translateY);
        }
    }

    public int getIndex() {
        return mNoteBean.getIndex();
    }

    /**
     * The list size is also the position that setFloatImageView gives the next picture saved; 0
     * when there is no list.
     */
    public int getCurImgPosition() {
        List<NoteImgBean> noteImgBeanList = mNoteBean.getNoteImgBeanList();
        if (noteImgBeanList == null) return 0;
        return noteImgBeanList.size();
    }

    public boolean isHaveContent() {
        return mNoteBean.isHaveContent();
    }

    public boolean isInEdit() {
        return mNoteBean.isInEdit();
    }

    public boolean isCanSend() {
        return mNoteBean.isCanSend();
    }

    public void setCanSend(boolean canSend) {
        mNoteBean.setCanSend(canSend);
    }

    /**
     * Counts only fixed pictures, so a picture open in a FloatingImageView does not count toward
     * the limit.
     */
    public boolean isCanAddImg() {
        int imageViewCount = 0;
        if (floatViewGroup != null) {
            int childCount = floatViewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = floatViewGroup.getChildAt(i);
                if (childAt instanceof BotImageView) {
                    imageViewCount++;
                }
            }
        }
        return imageViewCount < ADD_PIC_LIMIT;
    }

    /**
     * Draws the fixed pictures onto a white bitmap the size of the picture layer; null if the
     * layer has not been laid out yet.
     */
    public Bitmap getBottomBitmap() {
        Bitmap bitmap = null;
        if (floatViewGroup != null && floatViewGroup.getWidth() > 0 && floatViewGroup.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(floatViewGroup.getWidth(), floatViewGroup.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            int childCount = floatViewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View childAt = floatViewGroup.getChildAt(i);
                // FloatingImageView is itself an ImageView, so it is excluded by name so that
                // pictures still being edited are left out.
                if (childAt instanceof ImageView && !(childAt instanceof FloatingImageView)) {
                    // Each child draws from its own origin, so the canvas is shifted to the
                    // child's position and shifted back afterwards.
                    canvas.translate(childAt.getLeft(), childAt.getTop());
                    childAt.draw(canvas);
                    canvas.translate(-childAt.getLeft(), -childAt.getTop());
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns a new bitmap with botBitmap copied in and the strokes drawn over it at the same
     * origin; null when botBitmap is null or empty.
     */
    public Bitmap getRenderBitmap(Bitmap botBitmap) {
        HandWritingView drawingView = mHandWritingView;
        Bitmap bitmap = null;
        if (botBitmap != null && botBitmap.getWidth() > 0 && botBitmap.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(botBitmap.getWidth(), botBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(botBitmap, 0, 0, null);
            drawingView.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Empties the page: it saves any open geometry shape first, then removes every fixed picture
     * with its saved record, deletes the stroke file and clears the bean's paint and picture
     * fields.
     */
    public void clearBitmapPaint() {
        mHandWritingView.saveGeometryView();
        if (floatViewGroup != null) {
            int childCount = floatViewGroup.getChildCount();
            List<BotImageView> list = new ArrayList<>();
            // The pictures are collected first, so removing them does not shift the child indices
            // while the layer is being walked.
            for (int i = 0; i < childCount; i++) {
                View childAt = floatViewGroup.getChildAt(i);
                if (childAt instanceof BotImageView) {
                    list.add((BotImageView) childAt);
                }
            }
            for (BotImageView animImageView :
                    list) {
                removeImg(animImageView);
            }
        }
        FileUtil.deleteFile(mNoteBean.getPaintPath());
        mNoteBean.setPaintPath(null);
        mNoteBean.setPaintUrl(null);
        mNoteBean.setNoteImgBeanList(null);
        mHandWritingView.setStrokesScaleOffset(1);
        // Restoring from an empty stroke string clears the drawing layer.
        mHandWritingView.restoreToImage("");

        doInfoChange();
        NoteSaveViewModel.getInstance().updateInfo(mNoteBean);
    }

    public boolean isNeedSave() {
        return needSave;
    }

    /**
     * Order: clear needSave, open a save tag, ask open floating pictures to save, then, after 500
     * ms if any were asked or at once if not, capture the picture layer on the main thread.
     */
    public void saveThumbImg(final SaveThumbUtil saveThumbUtil, Runnable consumer) {
        needSave = false;
        final String tag = UuidUtil.genUUID();
        saveThumbUtil.startSave(tag);
        boolean bSucess = saveBotBitmap();
        Utils.sHandler.postDelayed(() -> {
            final Bitmap bitmap = getBottomBitmap();
            if (bitmap == null) {
                saveThumbUtil.endSave(tag);
                if (consumer != null) {
                    consumer.run();
                }
                return;
            }
            // The strokes are drawn on the main thread, and the file is written on the executor.
            // The result is stored in the bean back on the main thread, and only then is the tag
            // ended.
            Utils.mostExecutor.execute(() -> {
                try {
                    // The background task waits a further 2 s, then the writing layer is drawn
                    // on the main thread over the captured image layer. A null bottom bitmap
                    // ends startSave's tag at once.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Utils.sHandler.post(() -> {
                    // The bean is captured here, so the thumbnail goes to the bean current at
                    // render time even if the listener swaps mNoteBean later.
                    final NoteBean noteBean = mNoteBean;
                    final Bitmap renderBitmap = getRenderBitmap(bitmap);
                    Utils.mostExecutor.execute(() -> {
                        // The file name comes from the bean's unique tag, so each new thumbnail
                        // for the same note reuses that name.
                        String replace = NoteSaveViewModel.getInstance().saveSendBitmap(renderBitmap, NoteConfig.getUploadThumbImgName(noteBean.getUniqueTag()));
                        Utils.sHandler.post(() -> {
                            noteBean.setThumbPath(replace);
                            // The remote URL is cleared together with setting the new local path.
                            noteBean.setThumbUrl(null);
                            Log.d(TAG, "saveThumbImg: mNoteBean: " + noteBean);
                            NoteSaveViewModel.getInstance().updateInfo(noteBean);
                            saveThumbUtil.endSave(tag);
                        });
                    });
                });
            });
            // Runs as soon as the background work is queued, before the thumbnail is written; only
            // the null-bitmap path runs it after ending the tag.
            if (consumer != null) {
                consumer.run();
            }
        }, bSucess ? 500 : 0);
    }

    /**
     * Returns true when at least one FloatingImageView was asked to save. Each one then reports
     * back through onImageSaved in setFloatImageView.
     */
    public boolean saveBotBitmap() {
        if (haveInEdit()) {
            if (floatViewGroup != null) {
                int childCount = floatViewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = floatViewGroup.getChildAt(i);
                    if (childAt instanceof FloatingImageView) {
                        FloatingImageView floatingImageView = (FloatingImageView) childAt;
                        floatingImageView.requestImageSaved();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Saves open floating pictures, stops listening to view-model updates and releases the Glide
     * load on the bottom image.
     */
    public void saveWithExit() {
        saveBotBitmap();
        NoteSaveViewModel.getInstance().removeOnImgPaintListener(mOnImgPaintListener);
        Glide.with(ivBottomImg).clear(ivBottomImg);

    }

    /**
     * The callback may arrive off the main thread, so it is posted to the handler before any view
     * is touched.
     */
    private OnImgPaintHelper.OnImgPaintListener mOnImgPaintListener = noteBeanList -> {
        Utils.sHandler.post(() -> {
            if (noteBeanList != null) {
                for (NoteBean noteBean :
                        noteBeanList) {
                    // Matching by index as well as identity lets a fresh bean for the same page
                    // replace mNoteBean; setInfo then rebuilds strokes and pictures from it.
                    if (noteBean == mNoteBean || noteBean.getIndex() == mNoteBean.getIndex()) {
                        mNoteBean = noteBean;
                        setInfo(noteBean);
                    }
                }
            }
        });
    };

    /**
     * Opens a new photo in a FloatingImageView centred in the picture layer. Passing null as the
     * picture bean marks it as new.
     */
    public void setBotImgPhoto(String photoPath) {
        setFloatImageView(getMyContext(), photoPath, mNoteBean.getIndex(), null, floatViewGroup);
    }

    /**
     * Adds a fixed picture at the bean's stored margins and size. It does nothing when the limit
     * is reached or the bean has no image path.
     */
    private void addImageView(Context context, final NoteImgBean noteImgBean, int position, FrameLayout frameLayout) {
        if (!isCanAddImg()) return;
        final String imgPath = noteImgBean.getImgPath();
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        final BotImageView imageView = new BotImageView(context);
        // A long press on an editable picture removes the fixed copy and its record, then reopens
        // the same file in a FloatingImageView at the same place.
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (noteImgBean.isCanEdit()) {
                    removeImg(imageView);
                    setFloatImageView(getMyContext(), imgPath, position, noteImgBean, frameLayout);
                }
                return true;
            }
        });
        imageView.noteImgBean = noteImgBean;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(noteImgBean.getTransX(), noteImgBean.getTransY(), 0, 0);
        params.width = noteImgBean.getWidth();
        params.height = noteImgBean.getHeight();
        frameLayout.addView(imageView, params);
        LLog.d(TAG, "addImageView: noteImgBean: " + noteImgBean);
        // A signature from the current time changes Glide's cache key on every call, so the file
        // is decoded again rather than served from cache.
        SmartGlideUtil.getInstance().loadImage(imgPath, new ObjectKey(String.valueOf(System.currentTimeMillis())), imageView);
    }

    /**
     * The view is always removed. The bean's list and the saved record change only when the view
     * carries a NoteImgBean.
     */
    private void removeImg(BotImageView imageView) {
        floatViewGroup.removeView(imageView);
        NoteImgBean noteImgBean = imageView.noteImgBean;
        if (noteImgBean != null) {
            List<NoteImgBean> noteImgBeanList = mNoteBean.getNoteImgBeanList();
            if (noteImgBeanList != null) {
                noteImgBeanList.remove(noteImgBean);
            }
            NoteSaveViewModel.getInstance().deleteImgInfo(noteImgBean);
            NoteSaveViewModel.getInstance().updateInfo(mNoteBean);
        }
    }

    /**
     * Builds the editor around the picture. Its bounds include a drag handle border of
     * dragPointWidth on every side, and writing is disabled while it is shown.
     */
    private void setFloatImageView(Context context, String imgPath, int position, NoteImgBean noteImgBean, FrameLayout frameLayout) {
        final FloatingImageView floatView = new FloatingImageView(context, imgPath, new FloatingImageView.FloatImageObserver() {
            @Override
            public void onImageSaved(FloatingImageView view) {
                if (BitmapUtil.isCanUse(view.getBitmap())) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // The handle border is taken off again, so the stored rectangle is the picture
                    // itself. Example: margin 80, handle 20, width 840 gives left 100 and width
                    // 800.
                    int left = params.leftMargin + view.getDragPointWidth();
                    int top = params.topMargin + view.getDragPointWidth();
                    int width = params.width - view.getDragPointWidth() * 2;
                    int height = params.height - view.getDragPointWidth() * 2;
                    // When an existing picture is being edited its bean is reused and updated; a
                    // new photo gets a new bean.
                    NoteImgBean noteImgBean1 = genNoteImgBean(mNoteBean, noteImgBean);
                    noteImgBean1.setImgPath(imgPath);
                    noteImgBean1.setTransX(left);
                    noteImgBean1.setTransY(top);
                    noteImgBean1.setWidth(width);
                    noteImgBean1.setHeight(height);
                    List<NoteImgBean> noteImgBeanList = mNoteBean.getNoteImgBeanList();
                    if (noteImgBeanList == null) {
                        noteImgBeanList = new ArrayList<>();
                        mNoteBean.setNoteImgBeanList(noteImgBeanList);
                    }
                    int i = noteImgBeanList.size();
                    noteImgBean1.setImgPath(imgPath);
                    // The new entry's position is the list size before it is appended.
                    noteImgBean1.setPosition(i);
                    noteImgBeanList.add(noteImgBean1);

                    NoteSaveViewModel.getInstance().updateImgInfo(mNoteBean, noteImgBean1);
                    addImageView(getMyContext(), noteImgBean1, position, frameLayout);
                }
                // Both outcomes remove the editor and turn writing back on.
                frameLayout.removeView(view);
                setWritingViewTouch(true);
                doInfoChange();
            }

            @Override
            public void onImageCancel(FloatingImageView view) {
                frameLayout.removeView(view);
                setWritingViewTouch(true);
                doInfoChange();
            }
        }, floatViewGroup.getWidth(), floatViewGroup.getHeight());
        int left, top, width, height;
        int dragPointWidth = floatView.getDragPointWidth();
        if (noteImgBean != null) {
            // Reopening an existing picture grows its stored rectangle by the handle border, so
            // the picture stays in the same place.
            left = noteImgBean.getTransX() - dragPointWidth;
            top = noteImgBean.getTransY() - dragPointWidth;
            width = noteImgBean.getWidth() + dragPointWidth * 2;
            height = noteImgBean.getHeight() + dragPointWidth * 2;
        } else {
            int[] imageWH = BitmapUtil.getImageWH(imgPath);
            int imageWidth = imageWH[0], imageHeight = imageWH[1];
            // A size of -1 from BitmapUtil ends the call with no editor added and touch left as it
            // was.
            if (imageWidth == -1 || imageHeight == -1) {
                return;
            }
            imageWidth += dragPointWidth * 2;
            imageHeight += dragPointWidth * 2;
            int maxWidth = floatViewGroup.getWidth() - floatPadding * 2;
            int maxHeight = floatViewGroup.getHeight() - floatPadding * 2;
            // Each side is clamped on its own. Example: an 800 by 600 image with a 20 handle is
            // 840 by 640; a 1000 by 700 layer with padding 60 allows 880 by 580, giving 840 by 580
            // at left 80 and top 60.
            int dWidth = imageWidth > maxWidth ? maxWidth : imageWidth;
            int dHeight = imageHeight > maxHeight ? maxHeight : imageHeight;
            left = (floatViewGroup.getWidth() - dWidth) / 2;
            top = (floatViewGroup.getHeight() - dHeight) / 2;
            width = dWidth;
            height = dHeight;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMargins(left, top, 0, 0);
        floatView.setLayoutParams(layoutParams);
        frameLayout.addView(floatView);
        setWritingViewTouch(false);
        doInfoChange();
    }

    private NoteImgBean genNoteImgBean(NoteBean noteBean, NoteImgBean noteImgBean) {
        if (noteImgBean == null) {
            noteImgBean = new NoteImgBean();
            noteImgBean.setUserId(noteBean.getUserId());
            noteImgBean.setClassroomId(noteBean.getClassroomId());
            noteImgBean.setIndex(noteBean.getIndex());
            noteImgBean.setUniqueTag(noteBean.getUniqueTag());
        }
        return noteImgBean;
    }

    /**
     * Drawing and touch are switched together, so touches reach the floating picture while it is
     * being edited.
     */
    private void setWritingViewTouch(boolean enable) {
        mHandWritingView.setCanDraw(enable);
        mHandWritingView.setTouchEnable(enable);
    }

    public void setStrokes(String strokes) {
        // The scale offset is reset to 1 before every restore.
        mHandWritingView.setStrokesScaleOffset(1);
        mHandWritingView.restoreToImage(strokes);
    }

    /**
     * Recomputes the bean's flags from the live views. canSend follows haveContent, inEdit is true
     * while a floating editor is open, and the listener receives haveContent.
     */
    private void doInfoChange() {
        needSave = true;
        mNoteBean.setHaveContent(haveContent());
        tvTip.setVisibility(mNoteBean.isHaveContent() ? GONE : VISIBLE);
        mNoteBean.setCanSend(mNoteBean.isHaveContent());
        mNoteBean.setInEdit(haveInEdit());
        if (onInfoChangeListener != null) {
            onInfoChangeListener.onInfoChange(mNoteBean.isHaveContent());
        }
    }

    /**
     * A page has content when it holds a fixed picture or its stroke string is not empty; a
     * floating picture alone does not count.
     */
    private boolean haveContent() {
        boolean haveContent = false;
        if (floatViewGroup != null) {
            int childCount = floatViewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = floatViewGroup.getChildAt(i);
                if (childAt instanceof BotImageView) {
                    haveContent = true;
                    break;
                }
            }
        }
        return haveContent || haveStrokes();
    }

    private boolean haveStrokes() {
        return !TextUtils.isEmpty(mHandWritingView.getStrokes());
    }

    private boolean haveInEdit() {
        if (floatViewGroup != null) {
            int childCount = floatViewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = floatViewGroup.getChildAt(i);
                if (childAt instanceof FloatingImageView) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setOnInfoChangeListener(OnInfoChangeListener onInfoChangeListener) {
        this.onInfoChangeListener = onInfoChangeListener;
    }

    public void clearOnInfoChangeListener() {
        this.onInfoChangeListener = null;
    }

    public interface OnInfoChangeListener {
        void onInfoChange(boolean haveContent);
    }

    /**
     * A fixed picture in the picture layer. It keeps the bean it was built from so that removeImg
     * can delete the matching record.
     */
    private class BotImageView extends AppCompatImageView {
        NoteImgBean noteImgBean;

        public BotImageView(Context context) {
            super(context);
        }
    }
}
