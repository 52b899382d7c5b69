/*
 * A video view backed by one static ExoPlayer that every instance shares; only the view held in
 * sOwner plays. resume hands the player over: it stores the previous owner's position and moves
 * the player's listener and surface to this view. It prepares media only when the path differs
 * from the last one prepared, then seeks and plays. A view that is not the owner answers position
 * queries from pausedPosition. Speed and volume are static as well, and they are reapplied
 * whenever a player is created. Taps on a touchable view toggle between playing and pausing and
 * are reported to the status and change listeners.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.FrameLayout;

import com.xh.android.exoplayer2.PlaybackParameters;
import com.xh.android.exoplayer2.Player;
import com.xh.android.exoplayer2.SimpleExoPlayer;
import com.xh.android.exoplayer2.source.ProgressiveMediaSource;
import com.xh.android.exoplayer2.ui.BaseSurfaceTextureListener;
import com.xh.android.exoplayer2.ui.PlayerTextureView;
import com.xh.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * A video view of the course player. All video views share one player (only one video plays at a
 * time): the view that plays takes the player onto its surface, and its
 * {@link OnPlayerChangeListener} hears it so the others can let go. Speed is shared too.
 */
public class XhExoVideoPlayer extends FrameLayout {

    /** The volume a video plays at until one is set. */
    public static final float VOLUME_DEFAULT = 1.0f;

    /**
     * sOwner is the view whose playerListener and surface are attached to sPlayer; when it is
     * null, no view is attached.
     */
    private static SimpleExoPlayer sPlayer;
    private static XhExoVideoPlayer sOwner;
    /**
     * The path last passed to prepare. A view taking over the same path only seeks, which skips
     * preparing the media again.
     */
    private static String sPreparedPath;
    private static float sSpeed = 1.0f;
    private static float sVolume = VOLUME_DEFAULT;

    /**
     * Asked whether a person may play the video and use its controls.
     */
    public interface OnInteractStatusListener {
        void onFullscreen(String path);

        boolean canPlay();

        boolean canInteract();
    }

    /**
     * Hears who holds the shared player: {@link #onPlayerChanged()} when this view took it,
     * {@link #onPlayerChangedByUser(boolean)} when a person started or stopped this view.
     */
    public interface OnPlayerChangeListener {
        void onPlayerChanged();

        void onPlayerChangedByUser(boolean needClear);
    }

    /**
     * Hears what a person does with the video (times in ms).
     */
    public interface OnVideoStatusListener {
        void onStart(int startTime);

        void onStop(int stopTime);

        void onPause(int pauseTime);

        void onVolumeChanged(float volume);
    }

    /** Runs once the video is ready to play after a resume. */
    public interface OnVideoPreparedListener {
        void onPrepared();
    }

    private final PlayerTextureView textureView;
    private Surface surface;
    private String path;
    private boolean touchable;
    private OnPlayerChangeListener onPlayerChangeListener;
    private OnVideoStatusListener onVideoStatusListener;
    private OnInteractStatusListener onInteractStatusListener;
    private OnVideoPreparedListener onVideoPreparedListener;
    /**
     * Where this view stopped, in ms. It is filled in when the view pauses, detaches or loses the
     * player, and stays 0 until then.
     */
    private int pausedPosition;

    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The owner check is repeated so that events do not reach a view that has just been
            // replaced.
            if (sOwner != XhExoVideoPlayer.this) {
                return;
            }
            if (playbackState == Player.STATE_READY && onVideoPreparedListener != null) {
                // The listener is cleared before it is called, so it fires once per setting and a
                // listener set inside onPrepared is kept.
                OnVideoPreparedListener listener = onVideoPreparedListener;
                onVideoPreparedListener = null;
                listener.onPrepared();
            }
            // Reaching the end is reported as a stop at 0.
            if (playbackState == Player.STATE_ENDED && onVideoStatusListener != null) {
                onVideoStatusListener.onStop(0);
            }
        }
    };

    public XhExoVideoPlayer(Context context) {
        this(context, null);
    }

    public XhExoVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XhExoVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new PlayerTextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView.setSurfaceTextureListener(new BaseSurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A surface made before this view owns the player is only kept; resume attaches it
                // when the view takes over.
                surface = new Surface(surfaceTexture);
                if (sOwner == XhExoVideoPlayer.this && sPlayer != null) {
                    sPlayer.setVideoSurface(surface);
                }
            }
        });
    }

    /**
     * Sets the video to play: a local path, a file URI or a network address.
     */
    public void init(Context context, String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The shared player, made on first use.
     */
    public SimpleExoPlayer getPlayer() {
        return obtainPlayer(getContext());
    }

    private static SimpleExoPlayer obtainPlayer(Context context) {
        if (sPlayer == null) {
            // The application context is used when there is one, since the static player outlives
            // any single view.
            sPlayer = new SimpleExoPlayer.Builder(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context).build();
            applyParameters();
        }
        return sPlayer;
    }

    /**
     * Plays the video from {@code position} ms, taking the shared player when another view holds
     * it.
     */
    public void resume(int position) {
        if (path == null) {
            return;
        }
        SimpleExoPlayer player = obtainPlayer(getContext());
        // Taking over from another view. That view's position is saved, so its getCurrentPosition
        // still returns where it was. Its listener is removed, so it no longer hears player
        // events.
        if (sOwner != this) {
            if (sOwner != null) {
                sOwner.pausedPosition = (int) player.getCurrentPosition();
                player.removeListener(sOwner.playerListener);
            }
            sOwner = this;
            player.addListener(playerListener);
            // surface may still be null if the texture is not ready; onSurfaceTextureAvailable
            // attaches it once it is.
            player.setVideoSurface(surface);
            if (onPlayerChangeListener != null) {
                onPlayerChangeListener.onPlayerChanged();
            }
        }
        if (!path.equals(sPreparedPath)) {
            sPreparedPath = path;
            // A path containing "://" is parsed as a URI, for example a network address; anything
            // else is treated as a file path.
            Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
            player.prepare(new ProgressiveMediaSource.Factory(
                    new DefaultDataSourceFactory(getContext(), () -> (context, mediaPlayer, mediaUri) ->
                            mediaPlayer.setDataSource(context, mediaUri)))
                    .createMediaSource(uri));
        }
        // The seek and the start run on every resume, even when no new media was prepared.
        player.seekTo(position);
        player.setPlayWhenReady(true);
    }

    /** Pauses where the video is. */
    public void pause() {
        if (isOwner()) {
            sPlayer.setPlayWhenReady(false);
            // The position is read after playback is switched off, so it is where the video
            // stopped.
            pausedPosition = (int) sPlayer.getCurrentPosition();
        }
    }

    /** Pauses and moves to {@code position} ms. */
    public void pause(int position) {
        // The position is stored even when this view is not the owner, so getCurrentPosition
        // returns it and a later resume(getCurrentPosition()) starts there.
        pausedPosition = position;
        if (isOwner()) {
            sPlayer.setPlayWhenReady(false);
            sPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        // Buffering counts as not playing: the player must want to play and also be READY.
        return isOwner() && sPlayer.getPlayWhenReady() && sPlayer.getPlaybackState() == Player.STATE_READY;
    }

    /** Ready to play at its position (not playing, not ended). */
    public boolean isReady() {
        return isOwner() && sPlayer.getPlaybackState() == Player.STATE_READY;
    }

    public boolean isEnd() {
        return isOwner() && sPlayer.getPlaybackState() == Player.STATE_ENDED;
    }

    public int getCurrentPosition() {
        // The live position for the owner; otherwise the last saved position, which is 0 if none
        // was saved.
        return isOwner() ? (int) sPlayer.getCurrentPosition() : pausedPosition;
    }

    /** Lets go of the shared player (the video stops) when this view holds it. */
    public void detach() {
        if (isOwner()) {
            pausedPosition = (int) sPlayer.getCurrentPosition();
            sPlayer.setPlayWhenReady(false);
            sPlayer.setVideoSurface(null);
            sPlayer.removeListener(playerListener);
            // sPreparedPath is kept, so resuming the same path later only seeks.
            sOwner = null;
        }
    }

    public void setVolume(float volume) {
        sVolume = volume;
        applyParameters();
    }

    /** The current picture of the video, or null when it shows none. */
    public Bitmap getScreenShot() {
        return textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    /** True: a person's touches reach the video; false: they pass through. */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views beneath.
        if (!touchable) {
            return false;
        }
        // Returning true for every event keeps the whole gesture here, so ACTION_UP arrives and a
        // tap toggles once.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            togglePlay();
        }
        return true;
    }

    /**
     * A person's tap: plays or pauses when the interact listener (if any) allows it.
     */
    private void togglePlay() {
        if (onInteractStatusListener != null && !onInteractStatusListener.canPlay()) {
            return;
        }
        if (isPlaying()) {
            pause();
            if (onPlayerChangeListener != null) {
                onPlayerChangeListener.onPlayerChangedByUser(false);
            }
            if (onVideoStatusListener != null) {
                onVideoStatusListener.onPause(getCurrentPosition());
            }
        } else {
            // An ended video starts again: if it ended at 60000 ms, resume(0) runs and onStart(0)
            // is reported.
            int position = isEnd() ? 0 : getCurrentPosition();
            resume(position);
            if (onPlayerChangeListener != null) {
                onPlayerChangeListener.onPlayerChangedByUser(true);
            }
            if (onVideoStatusListener != null) {
                onVideoStatusListener.onStart(position);
            }
        }
    }

    public void setOnPlayerChangeListener(OnPlayerChangeListener onPlayerChangeListener) {
        this.onPlayerChangeListener = onPlayerChangeListener;
    }

    public void setOnVideoStatusListener(OnVideoStatusListener onVideoStatusListener) {
        this.onVideoStatusListener = onVideoStatusListener;
    }

    public void setOnInteractStatusListener(OnInteractStatusListener onInteractStatusListener) {
        this.onInteractStatusListener = onInteractStatusListener;
    }

    public void setOnVideoPreparedListener(OnVideoPreparedListener onVideoPreparedListener) {
        this.onVideoPreparedListener = onVideoPreparedListener;
    }

    private boolean isOwner() {
        return sOwner == this && sPlayer != null;
    }

    /** The speed of every video. */
    public static void setSpeed(float speed) {
        sSpeed = speed;
        applyParameters();
    }

    /** Releases the shared player; the next video makes a new one. */
    public static void releaseSinglePlayer() {
        // The prepared path and the owner are cleared along with the player. Otherwise the next
        // resume of the same path would skip prepare on the new, empty player.
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
        sOwner = null;
        sPreparedPath = null;
    }

    private static void applyParameters() {
        if (sPlayer != null) {
            // A player is present only after obtainPlayer, which calls this method again once it
            // creates one, so values set beforehand are still applied.
            sPlayer.setPlaybackParameters(new PlaybackParameters(sSpeed, 1.0f, sVolume));
        }
    }
}
