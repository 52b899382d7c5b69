/*
 * Keeps a crop frame in view coordinates over a FIT_CENTER picture and converts it to picture
 * pixels only when asked. The picture comes from setImageBitmap or, lazily, from the file set by
 * setPhotoPath. Any change of picture or of the first-frame scale empties the frame, and the next
 * onDraw rebuilds it from where the picture is drawn. Touches move or resize the frame inside the
 * drawn picture. startCrop maps the frame to pixels on the calling thread, then cuts and saves on
 * one shared background thread.
 */
package com.xh.common.widget.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;

import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A picture with a crop frame: while cropping is on, the frame (at first the whole picture) is
 * moved by dragging inside it and resized by dragging its corners. {@link #startCrop} cuts the
 * framed part of the picture (at the picture's own resolution), hands the bitmap to the crop
 * callback and writes it as JPEG to the given uri for the save callback (callbacks on the main
 * thread).
 */
public class IMGCropImageView extends AppCompatImageView {

    /**
     * The angle handed to Matrix.postRotate; the two values turn the picture a quarter turn in
     * opposite directions.
     */
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * One thread shared by every instance, so crops started one after another run and report in
     * that order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final RectF frame = new RectF();
    private final float handle;
    private Bitmap bitmap;
    private String photoPath;
    private boolean cropEnabled = true;
    private int compressQuality = 90;
    private float initialFrameScale = 1f;
    private int dragCorner = -1;
    private float lastX;
    private float lastY;

    public IMGCropImageView(Context context) {
        this(context, null);
    }

    public IMGCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Corner grab distance of 24dp; twice this is also the smallest frame side a resize
        // allows.
        handle = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        maskPaint.setColor(0x88000000);
        // getActualCropRect uses one scale for both axes, which holds because FIT_CENTER keeps the
        // picture's aspect ratio.
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        // Emptied so the next draw fits a frame to the new picture instead of keeping one sized
        // for the old.
        frame.setEmpty();
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /**
     * The file the picture came from; read when no bitmap has been set.
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        if (enabled) {
            // Turning cropping on always starts from a fresh frame.
            frame.setEmpty();
        }
        invalidate();
    }

    public void setCompressQuality(int quality) {
        compressQuality = quality;
    }

    /**
     * How much of the picture (width and height, 0..1) the first frame covers, centred.
     */
    public void setInitialFrameScale(float scale) {
        initialFrameScale = scale;
        frame.setEmpty();
        invalidate();
    }

    /**
     * The colour of the frame's lines.
     */
    public void setGuideColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        Bitmap source = source();
        if (source == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        // The rotated copy replaces the picture through setImageBitmap, which also resets the
        // frame.
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    /**
     * The framed part in the picture's pixels (the whole picture when no frame was drawn); the frame
     * is kept when cropping is turned off, so a crop started after that cuts what was framed.
     */
    public RectF getActualCropRect() {
        Bitmap source = source();
        if (source == null) {
            return new RectF();
        }
        RectF shown = imageRect();
        RectF area = frame.isEmpty() ? shown : frame;
        // Example: a 2000 px wide picture drawn 500 px wide from x=20 gives scale 4, and a frame
        // edge at x=120 maps to (120-20)*4 = 400 px.
        float scale = source.getWidth() / shown.width();
        RectF result = new RectF((area.left - shown.left) * scale, (area.top - shown.top) * scale,
                (area.right - shown.left) * scale, (area.bottom - shown.top) * scale);
        result.intersect(0, 0, source.getWidth(), source.getHeight());
        return result;
    }

    public void startCrop(final Uri saveUri, final IMGCropCallback cropCallback, final IMGSaveCallback saveCallback) {
        // Fetched on the calling thread, so the worker never runs source(), which can write the
        // bitmap field.
        final Bitmap source = source();
        // With no picture both callbacks fail at once, on the calling thread, and nothing is
        // queued.
        if (source == null) {
            if (cropCallback != null) {
                cropCallback.onError();
            }
            if (saveCallback != null) {
                saveCallback.onError();
            }
            return;
        }
        final Rect area = new Rect();
        // The frame is read before the task is queued, so dragging afterwards does not change a
        // crop already started.
        getActualCropRect().round(area);
        final Context context = getContext().getApplicationContext();
        EXECUTOR.execute(() -> {
            Bitmap cropped;
            try {
                // Math.max(1, ...) keeps an empty rectangle from asking for a zero-sized bitmap; a
                // rectangle reaching outside the picture throws and ends in the catch.
                cropped = Bitmap.createBitmap(source, area.left, area.top, Math.max(1, area.width()), Math.max(1, area.height()));
            } catch (RuntimeException e) {
                main.post(() -> {
                    if (cropCallback != null) {
                        cropCallback.onError();
                    }
                    if (saveCallback != null) {
                        saveCallback.onError();
                    }
                });
                return;
            }
            final Bitmap result = cropped;
            // The crop callback gets the bitmap before the file is written; the save result
            // follows in a later post.
            main.post(() -> {
                if (cropCallback != null) {
                    cropCallback.onSuccess(result);
                }
            });
            boolean saved = false;
            // With no uri nothing is written and saved stays false, so the save callback still
            // gets onError.
            if (saveUri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(saveUri)) {
                    // A null stream, a false from compress and any exception while opening or
                    // writing all count as not saved.
                    saved = out != null && result.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
                } catch (Exception e) {
                    saved = false;
                }
            }
            final boolean ok = saved;
            main.post(() -> {
                if (saveCallback != null) {
                    if (ok) {
                        saveCallback.onSuccess(saveUri);
                    } else {
                        saveCallback.onError();
                    }
                }
            });
        });
    }

    private Bitmap source() {
        // A null from decodeFile leaves the field empty, so the next call tries the file again;
        // decoding runs on whichever thread calls this.
        if (bitmap == null && photoPath != null) {
            bitmap = BitmapFactory.decodeFile(photoPath);
        }
        return bitmap;
    }

    /**
     * Where the picture is drawn in the view.
     */
    private RectF imageRect() {
        RectF rect = new RectF();
        if (getDrawable() != null) {
            // Intrinsic bounds mapped through the image matrix give the drawn area relative to the
            // content box; adding the padding moves it into view coordinates.
            rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        } else if (bitmap != null) {
            rect.set(0, 0, getWidth(), getHeight());
        }
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled || getDrawable() == null) {
            return;
        }
        // Built here because imageRect needs the laid-out image matrix. Example: a 400x300 drawn
        // picture with scale 0.8 is inset by 40 and 30, giving a centred 320x240 frame.
        if (frame.isEmpty()) {
            frame.set(imageRect());
            frame.inset(frame.width() * (1 - initialFrameScale) / 2, frame.height() * (1 - initialFrameScale) / 2);
        }
        // The top and bottom strips span the full width and the side parts fill between them, so
        // only the frame itself is left unshaded.
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first draw, or with cropping off, touches get the ImageView's usual handling.
        if (!cropEnabled || frame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = corner(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a press outside the frame and its corners means no further
                // events of that gesture arrive here.
                return dragCorner >= 0 || frame.contains(x, y);
            case MotionEvent.ACTION_MOVE:
                move(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Any other action (up, cancel, extra pointers) ends the corner drag and is
                // consumed.
                dragCorner = -1;
                return true;
        }
    }

    /**
     * Returns 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, or -1. Each corner's hit
     * area is a square of side 2*handle, and the first match in that order wins.
     */
    private int corner(float x, float y) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) < handle && Math.abs(y - corners[i][1]) < handle) {
                return i;
            }
        }
        return -1;
    }

    private void move(float dx, float dy) {
        RectF bounds = imageRect();
        float min = handle * 2;
        if (dragCorner < 0) {
            // The step is clamped to keep the frame inside the drawn picture. Example: with
            // frame.left at 50, the picture's left at 20 and dx of -40, max(-30, ...) gives -30,
            // so the frame stops at the edge.
            dx = Math.max(bounds.left - frame.left, Math.min(bounds.right - frame.right, dx));
            dy = Math.max(bounds.top - frame.top, Math.min(bounds.bottom - frame.bottom, dy));
            frame.offset(dx, dy);
            return;
        }
        // Corners 0 and 2 move the left edge, and 1 and 3 the right. Each edge stays inside the
        // picture and at least min away from the opposite edge; the top and bottom edges below
        // follow the same rule.
        if (dragCorner == 0 || dragCorner == 2) {
            frame.left = Math.max(bounds.left, Math.min(frame.right - min, frame.left + dx));
        } else {
            frame.right = Math.min(bounds.right, Math.max(frame.left + min, frame.right + dx));
        }
        if (dragCorner == 0 || dragCorner == 1) {
            frame.top = Math.max(bounds.top, Math.min(frame.bottom - min, frame.top + dy));
        } else {
            frame.bottom = Math.min(bounds.bottom, Math.max(frame.top + min, frame.bottom + dy));
        }
    }
}
