/*
 * Adapts the platform MediaPlayer to this player API. prepare builds a fresh platform player, lets
 * the media source set its data source and prepares it in the background. The platform callbacks
 * are moved onto the event thread, where onPrepared, onSeekComplete, onCompletion and onError
 * update the shared fields prepared, playbackState, playWhenReady and isPlaying and tell the
 * listeners. Each callback first checks that it comes from the current platform player, so one
 * that has been replaced stays silent. Seeks, flags and parameters set before preparation are kept
 * and applied in onPrepared, and after release prepare does nothing.
 */
package com.xh.android.exoplayer2;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.xh.android.exoplayer2.source.MediaSource;
import com.xh.android.exoplayer2.source.TrackGroup;
import com.xh.android.exoplayer2.source.TrackGroupArray;
import com.xh.android.exoplayer2.trackselection.TrackSelectionArray;
import com.xh.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that plays through the platform's {@link MediaPlayer}. Its events reach the listeners
 * on the thread that built it (the main thread when that thread has no looper).
 * <p>
 * States: {@link Player#STATE_IDLE} until {@link #prepare(MediaSource)}, then
 * {@link Player#STATE_BUFFERING} while the media is prepared or a seek runs,
 * {@link Player#STATE_READY}, and {@link Player#STATE_ENDED} at the end of the media.
 */
public class SimpleExoPlayer implements Player {

    private final Context context;
    private final Handler eventHandler;
    /**
     * Copy-on-write lists iterate over a snapshot, so a listener may add or remove listeners while
     * an event is being delivered.
     */
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    /**
     * Maps each Google-API listener to the bridge registered for it, so removeListener can find
     * the bridge and take it out of the list.
     */
    private final Map<com.google.android.exoplayer2.Player.EventListener, Player.EventListener> googleListeners = new HashMap<>();

    private MediaPlayer mediaPlayer;
    /**
     * True only from onPrepared of the current platform player until the next prepare, error or
     * release. Calls that need a prepared platform player check it first.
     */
    private boolean prepared;
    /**
     * Once set, prepare returns at once; nothing clears it.
     */
    private boolean released;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    /**
     * The last value sent through onIsPlayingChanged, so that event fires only on a change.
     */
    private boolean isPlaying;
    /** A seek asked for before the media was prepared, or -1. */
    private long pendingSeekPositionMs = -1;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f, 1f);
    private Surface surface;

    SimpleExoPlayer(Context context) {
        this.context = context;
        // The handler fixes the event thread once, at construction; post compares the calling
        // thread against its looper.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.eventHandler = new Handler(looper);
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds a listener written against Google's player API: it hears the state changes, and a
     * timeline change (reason 0, prepared) once the media's tracks and length are known.
     */
    public void addListener(final com.google.android.exoplayer2.Player.EventListener listener) {
        // The bridge forwards only two events: the track report after preparation becomes a
        // timeline change with an empty timeline, and state changes pass through unchanged. Errors
        // and playing changes don't reach the Google listener.
        Player.EventListener bridge = new Player.EventListener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                listener.onTimelineChanged(com.google.android.exoplayer2.Timeline.EMPTY, null, 0);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        };
        googleListeners.put(listener, bridge);
        listeners.add(bridge);
    }

    public void removeListener(com.google.android.exoplayer2.Player.EventListener listener) {
        // A listener that was never added gives a null bridge and is ignored.
        Player.EventListener bridge = googleListeners.remove(listener);
        if (bridge != null) {
            listeners.remove(bridge);
        }
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    /**
     * Prepares the media: a new platform player opens it and prepares it in the background; the
     * state is {@link Player#STATE_BUFFERING} until it is ready.
     */
    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        // Any earlier platform player is released first, and late callbacks from it then fail the
        // mp == mediaPlayer checks.
        releasePlatformPlayer();
        // Clearing prepared makes seeks and flag changes made from now on wait for onPrepared.
        prepared = false;
        mediaPlayer = newPlatformPlayer();
        // BUFFERING is reported before the source opens, so listeners see it even when opening
        // fails and the state then drops to IDLE.
        setPlaybackState(STATE_BUFFERING);
        try {
            // The source sets the data source. prepareAsync returns at once and ends in either the
            // prepared callback or the error callback.
            mediaSource.prepareSource(context, mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(ExoPlaybackException.createForSource(
                    e instanceof IOException ? (IOException) e : new IOException(e)));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // An equal value returns early, so listeners hear onPlayerStateChanged only when the flag
        // changes.
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        // Before preparation or after the end only the flag changes; onPrepared, or a later seek,
        // starts playback from it.
        if (prepared && playbackState != STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
                // Speed and pitch are applied after start, because applyPlaybackParameters sets
                // them only on a playing player.
                applyPlaybackParameters();
            } else {
                mediaPlayer.pause();
            }
        }
        // The state event fires even when the state is unchanged, because it carries the new
        // playWhenReady value.
        notifyStateChanged();
        updateIsPlaying();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Seeks to {@code positionMs}. The state is {@link Player#STATE_BUFFERING} until the seek is
     * done and then {@link Player#STATE_READY}, also when the player had reached the end.
     */
    public void seekTo(long positionMs) {
        if (!prepared) {
            // Kept for onPrepared; a later call overwrites an earlier one.
            pendingSeekPositionMs = positionMs;
            return;
        }
        // From ENDED this also passes through BUFFERING, and onSeekComplete then sets READY.
        setPlaybackState(STATE_BUFFERING);
        // The platform seek takes an int of milliseconds, so positionMs must fit into an int.
        mediaPlayer.seekTo((int) positionMs);
        // A platform player that has stopped at the end is restarted here when playWhenReady is
        // set.
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            applyPlaybackParameters();
        }
    }

    public long getCurrentPosition() {
        if (!prepared) {
            // Before preparation the pending seek counts as the position; with none (-1) the
            // result is 0.
            return Math.max(pendingSeekPositionMs, 0);
        }
        return mediaPlayer.getCurrentPosition();
    }

    /** The duration of the media in ms, or 0 while it is not known. */
    public long getDuration() {
        if (!prepared) {
            return 0;
        }
        // Negative platform values, given when the duration is unknown, become 0.
        return Math.max(mediaPlayer.getDuration(), 0);
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        // When the media is not prepared the values are only stored, and onPrepared applies them.
        if (prepared) {
            applyPlaybackParameters();
        }
    }

    /** Passing null detaches the video from its surface. */
    public void setVideoSurface(Surface surface) {
        // Kept so that a platform player built by a later prepare gets the same surface in
        // newPlatformPlayer.
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void release() {
        // Set first, so any later prepare returns at once.
        released = true;
        releasePlatformPlayer();
        // The null token removes every queued callback, so events already posted but not yet run
        // are dropped. playbackState is set directly below, so listeners hear no change to IDLE.
        eventHandler.removeCallbacksAndMessages(null);
        prepared = false;
        playbackState = STATE_IDLE;
        isPlaying = false;
    }

    private MediaPlayer newPlatformPlayer() {
        MediaPlayer player = new MediaPlayer();
        if (surface != null) {
            player.setSurface(surface);
        }
        // Every platform callback is moved to the event thread through post, and its handler then
        // compares mp with the current mediaPlayer.
        player.setOnPreparedListener(mp -> post(() -> onPrepared(mp)));
        player.setOnCompletionListener(mp -> post(() -> onCompletion(mp)));
        player.setOnSeekCompleteListener(mp -> post(() -> onSeekComplete(mp)));
        // Returning true marks the error as handled, so the platform player doesn't also call the
        // completion listener.
        player.setOnErrorListener((mp, what, extra) -> {
            post(() -> {
                // The check runs on the event thread, possibly after a newer prepare, so only
                // errors of the current platform player reach listeners.
                if (mp == mediaPlayer) {
                    onError(ExoPlaybackException.createForSource(
                            new IOException("MediaPlayer error what=" + what + " extra=" + extra)));
                }
            });
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> post(() -> {
            // Zero sizes are skipped; the platform gives no rotation or pixel ratio, so the fixed
            // values 0 and 1 are passed.
            if (mp != mediaPlayer || width == 0 || height == 0) {
                return;
            }
            for (VideoListener listener : videoListeners) {
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        }));
        player.setOnInfoListener((mp, what, extra) -> {
            // Only the first-frame info is forwarded; returning false leaves all other info
            // unhandled.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                post(() -> {
                    for (VideoListener listener : videoListeners) {
                        listener.onRenderedFirstFrame();
                    }
                });
            }
            return false;
        });
        return player;
    }

    private void post(Runnable runnable) {
        // On the event thread the runnable runs at once, so it sees the state in call order; from
        // any other thread it is queued.
        if (Looper.myLooper() == eventHandler.getLooper()) {
            runnable.run();
        } else {
            eventHandler.post(runnable);
        }
    }

    private void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        prepared = true;
        notifyTracksChanged();
        // Only a positive pending seek is applied: 0 is the start anyway, and -1 means no seek is
        // pending.
        if (pendingSeekPositionMs > 0) {
            mediaPlayer.seekTo((int) pendingSeekPositionMs);
        }
        // Cleared so that getCurrentPosition now reads the platform player.
        pendingSeekPositionMs = -1;
        if (playWhenReady) {
            // Started before applyPlaybackParameters so that speed and pitch can be set on a
            // playing player.
            mediaPlayer.start();
        }
        applyPlaybackParameters();
        // READY is set without waiting for the pending seek to finish; the later onSeekComplete
        // sets READY again, which changes nothing.
        setPlaybackState(STATE_READY);
        updateIsPlaying();
    }

    private void onSeekComplete(MediaPlayer mp) {
        // prepared is false before onPrepared and after an error, so a stray callback can't move
        // the state.
        if (mp != mediaPlayer || !prepared) {
            return;
        }
        setPlaybackState(STATE_READY);
        updateIsPlaying();
    }

    private void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer || !prepared) {
            return;
        }
        setPlaybackState(STATE_ENDED);
        updateIsPlaying();
    }

    private void onError(ExoPlaybackException error) {
        // Later calls act as if the media were unprepared until prepare runs again; the platform
        // player itself stays in mediaPlayer until then.
        prepared = false;
        // Listeners hear IDLE, and isPlaying turning false, before onPlayerError.
        setPlaybackState(STATE_IDLE);
        updateIsPlaying();
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void applyPlaybackParameters() {
        PlaybackParameters parameters = playbackParameters;
        // The volume goes to both channels on every call.
        mediaPlayer.setVolume(parameters.volume, parameters.volume);
        // A speed set on a paused platform player would start it, so it waits until playback runs.
        if (mediaPlayer.isPlaying()) {
            PlaybackParams params = new PlaybackParams()
                    .setSpeed(parameters.speed)
                    .setPitch(parameters.pitch);
            try {
                mediaPlayer.setPlaybackParams(params);
            } catch (IllegalArgumentException | IllegalStateException e) {
                android.util.Log.w("SimpleExoPlayer", "playback parameters not applied", e);
            }
        }
    }

    private void setPlaybackState(int state) {
        // A repeated state is dropped, so listeners hear each change once.
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void updateIsPlaying() {
        // Derived from this player's own fields, not from the platform player, so it is false
        // during a seek's BUFFERING and at the end.
        boolean playing = playWhenReady && prepared && playbackState == STATE_READY;
        if (playing == isPlaying) {
            return;
        }
        isPlaying = playing;
        for (Player.EventListener listener : listeners) {
            listener.onIsPlayingChanged(playing);
        }
    }

    private void notifyTracksChanged() {
        List<TrackGroup> groups = new ArrayList<>();
        MediaPlayer.TrackInfo[] trackInfos;
        try {
            // getTrackInfo can throw on a platform player in the wrong state; that case reports no
            // tracks.
            trackInfos = mediaPlayer.getTrackInfo();
        } catch (RuntimeException e) {
            trackInfos = null;
        }
        if (trackInfos != null) {
            for (int i = 0; i < trackInfos.length; i++) {
                MediaPlayer.TrackInfo info = trackInfos[i];
                if (info == null) {
                    continue;
                }
                MediaFormat mediaFormat = info.getFormat();
                String mime = null;
                // -1 stays for every key the format lacks, and Format.toLogString then leaves that
                // number out.
                int width = -1, height = -1, channels = -1, sampleRate = -1;
                if (mediaFormat != null) {
                    mime = mediaFormat.containsKey(MediaFormat.KEY_MIME)
                            ? mediaFormat.getString(MediaFormat.KEY_MIME) : null;
                    width = intOf(mediaFormat, MediaFormat.KEY_WIDTH);
                    height = intOf(mediaFormat, MediaFormat.KEY_HEIGHT);
                    channels = intOf(mediaFormat, MediaFormat.KEY_CHANNEL_COUNT);
                    sampleRate = intOf(mediaFormat, MediaFormat.KEY_SAMPLE_RATE);
                }
                // Each track becomes a group of one format whose id is its index, so the third
                // track gets the id "2".
                groups.add(new TrackGroup(new Format(String.valueOf(i), mime, info.getLanguage(),
                        width, height, channels, sampleRate)));
            }
        }
        // With no track info the array is empty, but listeners still hear onTracksChanged once per
        // preparation.
        TrackGroupArray trackGroups = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
        TrackSelectionArray selections = new TrackSelectionArray();
        for (Player.EventListener listener : listeners) {
            listener.onTracksChanged(trackGroups, selections);
        }
    }

    private static int intOf(MediaFormat format, String key) {
        // A missing key gives -1, the value Format uses for a number the track doesn't have.
        return format.containsKey(key) ? format.getInteger(key) : -1;
    }

    private void releasePlatformPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            // mediaPlayer is nulled before release, so callbacks of the old player that are
            // already queued fail the identity checks.
            mediaPlayer = null;
            old.release();
        }
    }

    /** Builds a {@link SimpleExoPlayer}. */
    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Build on the thread that should receive the events, because the constructor takes that
         * thread's looper.
         */
        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }
}
