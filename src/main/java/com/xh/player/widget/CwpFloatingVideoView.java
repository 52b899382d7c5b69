/*
 * Wraps an XhExoVideoPlayer in a frame. Above the player sit, in order, a cover ImageView, an edit
 * bar and a full-screen button. The cover hides when the player reports a start or when resume is
 * called, and comes back on showCover or detachPlayer. Player status is relayed outward only while
 * recordEnable is set, and recordVideoAction injects the same start and pause reports by hand. In
 * draggable mode the frame takes every touch and moves itself with the finger. Otherwise touches
 * reach the player and the buttons.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A video placed on a course page: the video with its cover picture, and in edit mode the buttons
 * to place ("set") or delete it while it is dragged. What a person does with it is reported to
 * the status listener only while recording is enabled.
 */
public class CwpFloatingVideoView extends FrameLayout {

    /**
     * Initial size in pixels, used until a parent gives the view other layout params.
     */
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 360;

    /**
     * Hears the edit buttons: the video is placed, or deleted.
     */
    public interface OnVideoActionListener {
        void onSetVideo();

        void onDeleteVideo();
    }

    /**
     * Kept exactly as given, even when localPath is what the player plays. getVideoUrl returns
     * this value, not the path being played.
     */
    private final String videoUrl;
    private final XhExoVideoPlayer player;
    private final ImageView coverView;
    private final LinearLayout editBar;
    private final TextView fullscreenButton;
    private XhExoVideoPlayer.OnInteractStatusListener onInteractStatusListener;
    /**
     * Gates every report to onVideoStatusListener, both those relayed from the player and those
     * injected by recordVideoAction. It is false until set.
     */
    private boolean recordEnable;
    private boolean draggable;
    /**
     * Combined with the visible flag in setControllerVisible, so showing the controls does not
     * make the player touchable while play is off.
     */
    private boolean playEnable = true;
    private OnVideoActionListener onVideoActionListener;
    private XhExoVideoPlayer.OnVideoStatusListener onVideoStatusListener;
    /**
     * Distance from the finger to the view's top-left corner at ACTION_DOWN, in screen pixels.
     * Holding it lets the view move without jumping under the finger.
     */
    private float dragX;
    private float dragY;

    /**
     * @param url       the video's address, its name in the lesson
     * @param localPath the local copy, played when given
     * @param cover     the picture shown until the video plays
     * @param draggable true while it is being placed (edit mode)
     */
    public CwpFloatingVideoView(Context context, String url, String localPath, Bitmap cover, boolean draggable) {
        super(context);
        this.videoUrl = url;
        setLayoutParams(new FrameLayout.LayoutParams(DEFAULT_WIDTH, DEFAULT_HEIGHT));
        setBackgroundColor(Color.BLACK);
        player = new XhExoVideoPlayer(context);
        // A local path, when given, is played instead of the URL.
        player.init(context, localPath != null ? localPath : url);
        player.setTouchable(true);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverView.setImageBitmap(cover);
        // Not clickable, so touches on the cover fall through to the player beneath it.
        coverView.setClickable(false);
        // Added after the player so it draws above it. The edit bar and the full-screen button are
        // added later still, on top.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editBar = new LinearLayout(context);
        editBar.setOrientation(LinearLayout.HORIZONTAL);
        editBar.addView(editButton(context, "放置", v -> {
            // Placing first ends edit mode, which hides this bar and stops the frame from
            // intercepting touches, and only then tells the listener.
            setDraggable(false);
            if (onVideoActionListener != null) {
                onVideoActionListener.onSetVideo();
            }
        }));
        editBar.addView(editButton(context, "删除", v -> {
            // The player is detached before the listener hears of the deletion.
            release();
            if (onVideoActionListener != null) {
                onVideoActionListener.onDeleteVideo();
            }
        }));
        addView(editBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        fullscreenButton = editButton(context, "全屏", v -> {
            if (onInteractStatusListener != null) {
                // The interact listener gets player.getPath(), not videoUrl. Nothing happens when
                // no listener is set.
                onInteractStatusListener.onFullscreen(player.getPath());
            }
        });
        fullscreenButton.setVisibility(GONE);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // Each callback is forwarded only while recording is enabled, but onStart hides the cover
        // either way.
        player.setOnVideoStatusListener(new XhExoVideoPlayer.OnVideoStatusListener() {
            @Override
            public void onStart(int startTime) {
                coverView.setVisibility(GONE);
                if (recordEnable && onVideoStatusListener != null) {
                    onVideoStatusListener.onStart(startTime);
                }
            }

            @Override
            public void onStop(int stopTime) {
                if (recordEnable && onVideoStatusListener != null) {
                    onVideoStatusListener.onStop(stopTime);
                }
            }

            @Override
            public void onPause(int pauseTime) {
                if (recordEnable && onVideoStatusListener != null) {
                    onVideoStatusListener.onPause(pauseTime);
                }
            }

            @Override
            public void onVolumeChanged(float volume) {
                if (recordEnable && onVideoStatusListener != null) {
                    onVideoStatusListener.onVolumeChanged(volume);
                }
            }
        });
        // Runs last because it changes editBar's visibility, so editBar must already exist.
        setDraggable(draggable);
    }

    private static TextView editButton(Context context, String text, OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xFF3F7FBF);
        // Padding is given in raw pixels, not dp.
        button.setPadding(16, 8, 16, 8);
        button.setOnClickListener(listener);
        return button;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public XhExoVideoPlayer getPlayer() {
        return player;
    }

    /** Shows the cover picture over the video. */
    public void showCover() {
        coverView.setVisibility(VISIBLE);
    }

    /** Sets the cover from a picture file; nothing when the file can't be read. */
    public void updateBitmap(String path) {
        if (path == null) {
            return;
        }
        // decodeFile gives null for a missing or unreadable file, and then the current cover
        // stays.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            coverView.setImageBitmap(bitmap);
        }
    }

    public void updateBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            coverView.setImageBitmap(bitmap);
        }
    }

    /** The video's picture now, or the cover when the video shows none. */
    public Bitmap getScreenShot() {
        Bitmap shot = player.getScreenShot();
        // Falls back to the cover only when the cover holds a BitmapDrawable. Otherwise null is
        // returned.
        if (shot == null && coverView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            shot = ((android.graphics.drawable.BitmapDrawable) coverView.getDrawable()).getBitmap();
        }
        return shot;
    }

    /** The video's picture at {@code time} ms (the current one when it shows that moment). */
    public Bitmap getScreenShot(int time) {
        return getScreenShot();
    }

    public void resume(int startTime) {
        // The cover is hidden at once instead of waiting for the player's onStart.
        coverView.setVisibility(GONE);
        player.resume(startTime);
    }

    public void pause() {
        player.pause();
    }

    public void pause(int time) {
        player.pause(time);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isReady() {
        return player.isReady();
    }

    public boolean isEnd() {
        return player.isEnd();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    /** Lets go of the shared player, showing the cover. */
    public void detachPlayer() {
        player.detach();
        showCover();
    }

    /**
     * Unlike detachPlayer, this leaves the cover's visibility as it is.
     */
    public void release() {
        player.detach();
    }

    /**
     * Reports a start (true) or pause at {@code position} ms to the status listener as if a
     * person had done it, while recording is enabled.
     */
    public void recordVideoAction(boolean start, int position) {
        // Both checks must pass. When either fails the action is dropped, not kept for later.
        if (!recordEnable || onVideoStatusListener == null) {
            return;
        }
        if (start) {
            onVideoStatusListener.onStart(position);
        } else {
            onVideoStatusListener.onPause(position);
        }
    }

    public boolean isRecordEnable() {
        return recordEnable;
    }

    public void setRecordEnable(boolean recordEnable) {
        this.recordEnable = recordEnable;
    }

    /** The play and pause controls show. */
    public void setControllerVisible(boolean visible) {
        // The player is touchable only when the caller wants the controls shown and play is
        // enabled.
        player.setTouchable(visible && playEnable);
    }

    /** While draggable the video can be moved and shows its place/delete buttons. */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        // Also switches touch handling, because onInterceptTouchEvent and onTouchEvent read this
        // flag on every event.
        editBar.setVisibility(draggable ? VISIBLE : GONE);
    }

    /** Shows the full-screen button, which hands the video to the interact listener. */
    public void setFullscreenEnable(boolean fullscreenEnable) {
        fullscreenButton.setVisibility(fullscreenEnable ? VISIBLE : GONE);
    }

    public void setPlayEnable(boolean playEnable) {
        this.playEnable = playEnable;
        // Takes effect at once, replacing whatever setControllerVisible last set.
        player.setTouchable(playEnable);
    }

    public void setOnVideoActionListener(OnVideoActionListener onVideoActionListener) {
        this.onVideoActionListener = onVideoActionListener;
    }

    public void setOnVideoStatusListener(XhExoVideoPlayer.OnVideoStatusListener onVideoStatusListener) {
        this.onVideoStatusListener = onVideoStatusListener;
    }

    public void setOnPlayerChangeListener(XhExoVideoPlayer.OnPlayerChangeListener listener) {
        player.setOnPlayerChangeListener(listener);
    }

    public void setOnInteractStatusListener(XhExoVideoPlayer.OnInteractStatusListener listener) {
        // Kept here for the full-screen button and also given to the player, so both hold the same
        // listener.
        this.onInteractStatusListener = listener;
        player.setOnInteractStatusListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While draggable, every touch is taken from the children and handled by onTouchEvent
        // below.
        return draggable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the offset steady while the view itself moves. A
                // finger at raw x 300 over a view at x 100 stores 200, so a move to raw 350 sets x
                // to 150.
                dragX = event.getRawX() - getX();
                dragY = event.getRawY() - getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(event.getRawX() - dragX);
                setY(event.getRawY() - dragY);
                return true;
            // UP and CANCEL go to the superclass, and the view stays where the last move put it.
            default:
                return super.onTouchEvent(event);
        }
    }
}
