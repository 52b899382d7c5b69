/*
 * Wraps an ExoPlayer instance behind IPlayerController so callers can load a media URI, play,
 * pause, seek, and change speed and volume. initCourse picks a media source type from the URI and
 * prepares the player. Two inner listeners turn player events into the registered callbacks,
 * record the video size and advance a prepare state. Seeking through startPlayer(int) or
 * pausePlayer(int) raises a startRendering flag, which the state listener clears at the next ready
 * state. A handler polls the position about every 30 ms and reports changes until release stops it
 * and frees the player.
 */
package com.xh.business_module.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.xh.android.exoplayer2.C;
import com.xh.android.exoplayer2.ExoPlaybackException;
import com.xh.android.exoplayer2.Format;
import com.xh.android.exoplayer2.PlaybackParameters;
import com.xh.android.exoplayer2.Player;
import com.xh.android.exoplayer2.SimpleExoPlayer;
import com.xh.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.xh.android.exoplayer2.source.MediaSource;
import com.xh.android.exoplayer2.source.ProgressiveMediaSource;
import com.xh.android.exoplayer2.source.TrackGroup;
import com.xh.android.exoplayer2.source.TrackGroupArray;
import com.xh.android.exoplayer2.source.dash.DashMediaSource;
import com.xh.android.exoplayer2.source.hls.HlsMediaSource;
import com.xh.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.xh.android.exoplayer2.trackselection.TrackSelectionArray;
import com.xh.android.exoplayer2.upstream.DataSource;
import com.xh.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.xh.android.exoplayer2.upstream.FileDataSource;
import com.xh.android.exoplayer2.util.Log;
import com.xh.android.exoplayer2.util.Util;
import com.xh.android.exoplayer2.video.VideoListener;
import com.xh.player.audio.PlayerManagerFactory;
import com.xh.player.base.IPlayStatusChangeListener;
import com.xh.player.base.IPlayerOnRenderingListener;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.http.strategy.okhttp.HttpEventListener;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class ExoPlayerController implements IPlayerController {

    private final String TAG = ExoPlayerController.class.getSimpleName();


    private SimpleExoPlayer mPlayer;
    private Context mContext;


    /**
     * Builds the player and attaches both inner listeners before starting the thread, so events
     * from the first prepare are already observed. mProgressHandler is a field initializer, so it
     * exists before this body runs and before onLooperPrepared can use it.
     */
    public ExoPlayerController(Context context) {
        this.mContext = context;
        mPlayer = new SimpleExoPlayer.Builder(mContext).build();
        mPlayerEventListener = new PlayerEventListener();
        mPlayerVideoListener = new PlayerVideoListener();

        mPlayer.addVideoListener(mPlayerVideoListener);
        mPlayer.addListener(mPlayerEventListener);
        Log.d(TAG, "init");
        // The thread's only job here is to send the first progress message once its looper is
        // ready. mProgressHandler was created without a looper argument, so it is bound to the
        // looper of the thread that runs this constructor, and every progress tick runs there, not
        // on this thread.
        handlerThread = new HandlerThread(TAG) {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                Log.d(TAG, "onLooperPrepared gg");
                mProgressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            }
        };
        handlerThread.start();
    }


    @Override
    public void setVideoUrlPathMap(Map<String, String> videoUrlPathMap) {

    }

    @Override
    public void setPlayerType(PlayerManagerFactory.Type type) {

    }

    /**
     * Passing null detaches video output; the player keeps decoding audio.
     */
    public void setSurface(Surface surface) {
        mPlayer.setVideoSurface(surface);
    }

    private MediaSource mMediaSource;

    /**
     * Sets PREPARING_STATE before prepare so the state listener can promote it to PREPARED_STATE
     * on the first STATE_READY. mUrl keeps the parsed URI's string form, not the raw argument.
     */
    @Override
    public void initCourse(String path) {
        Uri uri = Uri.parse(path);
        mMediaSource = createMediaSource(uri, null);
        mUrl = uri.toString();
        mPrepareState = PREPARING_STATE;
        mPlayer.prepare(mMediaSource);
    }

    @Override
    public void initCourse(String path, String extension) {

    }


    /**
     * inferContentType reads the URI path extension when forceExtension is null: ".mpd" gives
     * DASH, ".m3u8" gives HLS, ".ism" gives SmoothStreaming, and anything else gives TYPE_OTHER,
     * which is played progressively. Any type outside these four cases throws
     * IllegalStateException.
     */
    private MediaSource createMediaSource(Uri uri, String forceExtension) {
        int type = Util.inferContentType(uri, forceExtension);
        DataSource.Factory dataSourceFactory = buildDataSourceFactory();
        switch (type) {
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Each call builds a new factory, and with OkHttp a new client and connection pool, so sources
     * do not share connections. DefaultDataSourceFactory handles file, asset and content URIs
     * itself and hands other schemes to the base factory chosen here.
     */
    private DataSource.Factory buildDataSourceFactory() {
        String userAgent = Util.getUserAgent(mContext, "ExoPlayerController");
        DefaultDataSourceFactory dataSourceFactory;
        if (mUseOkHttp) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.eventListenerFactory(HttpEventListener.FACTORY);
            // Keeps up to 5 idle connections alive for 2 minutes each.
            builder.connectionPool(new ConnectionPool(5, 2, TimeUnit.MINUTES));
            OkHttpDataSourceFactory factory = new OkHttpDataSourceFactory(builder.build(), userAgent);
            dataSourceFactory = new DefaultDataSourceFactory(mContext, factory);
        } else {
            // mUseOkHttp starts false, so this file-backed base factory is the one in effect
            // unless that field is changed.
            FileDataSource.Factory factory = new FileDataSource.Factory();
            dataSourceFactory = new DefaultDataSourceFactory(mContext, factory);
        }

        return dataSourceFactory;
    }

    /**
     * After playback has ended, setting playWhenReady alone would not restart, so the position is
     * first rewound to 0.
     */
    @Override
    public void startPlayer() {
        if (mPlayer.getPlaybackState() == Player.STATE_ENDED) {
            mPlayer.seekTo(0);
        }
        mPlayer.setPlayWhenReady(true);
    }

    // 起始播放
    @Override
    public void startPlayer(int msec) {
        // Notifies rendering start before the seek. If the player already sits at msec, the stop
        // is sent at once, since no later ready state is awaited. Otherwise startRendering stays
        // true until onPlayerStateChanged sees STATE_READY and calls onStopRending.
        if (mIPlayerOnRenderingListener != null) {
            startRendering = true;
            mIPlayerOnRenderingListener.onStartRending();
            if (mPlayer.getCurrentPosition() == msec) {
                startRendering = false;
                mIPlayerOnRenderingListener.onStopRending();
            }
        }
        mPlayer.seekTo(msec);
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pausePlayer() {
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public void pausePlayer(int msec) {
        Log.d(TAG, "current: " + mPlayer.getCurrentPosition() + "msec: " + msec);
        // Same rendering handshake as startPlayer(int), but playback stays paused after the seek,
        // so the listener hears of the frame at msec without play resuming.
        if (mIPlayerOnRenderingListener != null) {
            startRendering = true;
            mIPlayerOnRenderingListener.onStartRending();
            if (mPlayer.getCurrentPosition() == msec) {
                startRendering = false;
                mIPlayerOnRenderingListener.onStopRending();
            }
        }

        mPlayer.seekTo(msec);
        mPlayer.setPlayWhenReady(false);

    }

    @Override
    public void resumePlayer() {
        if (mPlayer.getPlaybackState() == Player.STATE_ENDED) {
            mPlayer.seekTo(0);
        }
        mPlayer.setPlayWhenReady(true);
    }

    private float currentSpeed = 1.0f;
    private float currentVolume = 1.0f;

    @Override
    public void setSpeed(float speed) {
        // Each setter stores its own value and reuses the other's stored value, so changing speed
        // keeps the last volume and the reverse. Pitch is fixed at 1.0.
        currentSpeed = speed;
        PlaybackParameters parameters = new PlaybackParameters(speed, 1.0f, currentVolume);
        mPlayer.setPlaybackParameters(parameters);
    }

    @Override
    public String getAudioAmplitudeFile() {
        return "";
    }

    @Override
    public int getDuration() {
        // The player's long millisecond duration is narrowed to int.
        return (int) (mPlayer.getDuration());
    }

    @Override
    public void setVolume(float value) {
        currentVolume = value;
        PlaybackParameters parameters = new PlaybackParameters(currentSpeed, 1.0f, value);
        mPlayer.setPlaybackParameters(parameters);
    }

    @Override
    public boolean isInRendering() {
        return false;
    }

    // 1 = 未播放, 0 = 播放中
    @Override
    public int getCurrentStatus() {
        // This reflects the requested play state, not buffering. A player waiting for data with
        // playWhenReady true still reports 0.
        return !mPlayer.getPlayWhenReady() ? 1 : 0;
    }


    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public void setPlayerPrepareCallBack(final IPlayerPrepareListener listener) {
        mIPlayerPrepareListener = listener;
    }

    @Override
    public void setPlayerProgressChangeCallBack(IPlayerProgressChangeListener listener) {
        this.mPlayerProgressChangeListener = listener;
    }

    @Override
    public void setPlayerOnRenderingListener(IPlayerOnRenderingListener iPlayerOnRenderingListener) {
        this.mIPlayerOnRenderingListener = iPlayerOnRenderingListener;
    }

    @Override
    public int[] getCourseWidthHeight() {
        // Returns the live array that notifyOnVideoSizeChanged writes into, so a caller's copy
        // changes with later size updates. It holds {0, 0} until the first size event.
        return widthAndHeight;
    }

    /**
     * Copies the field to a local so a concurrent setter cannot null it between the check and the
     * call.
     */
    protected void notifyOnPrepared() {
        final IPlayerPrepareListener listener = mIPlayerPrepareListener;
        if (listener != null) {
            listener.onPrepareComplete();
        }
    }

    /**
     * Only width and height are kept; the other arguments are ignored.
     */
    protected void notifyOnVideoSizeChanged(int width, int height, int sarNum, float sarDen,
                                            float aspectRatio) {
        widthAndHeight[0] = width;
        widthAndHeight[1] = height;
    }

    protected void notifyOnError(int code, String msg) {
        final IPlayerPrepareListener listener = mIPlayerPrepareListener;
        if (listener != null) {
            listener.onPlayError(code, msg);
        }
    }

    @Override
    public void setHidePenMark(boolean hide) {

    }

    @Override
    public void setPlayStatusChangeListener(IPlayStatusChangeListener playStatusChangeListener) {

    }

    @Override
    public void setScrollEnable(boolean enabled) {

    }

    @Override
    public void setPptAllWaysFullScreen(boolean isFulScreen) {

    }

    /**
     * mPrepareState moves from PREPARE_NULL to PREPARING_STATE in initCourse and to PREPARED_STATE
     * on the first STATE_READY after that.
     */
    private static final int PREPARE_NULL = 0;
    private static final int PREPARING_STATE = 1;
    private static final int PREPARED_STATE = 2;


    private static final int MSG_UPDATE_PROGRESS = 16;
    /**
     * Integer division makes this 30 ms, about 33 polls per second.
     */
    static final int intervalTime = 1000 / 33;


    /**
     * True between a seek requested through startPlayer(int) or pausePlayer(int) and the next
     * STATE_READY, while a rendering listener is set.
     */
    boolean startRendering = false;
    protected String mUrl;
    private int mPrepareState = PREPARE_NULL;


    PlayerEventListener mPlayerEventListener;
    PlayerVideoListener mPlayerVideoListener;
    IPlayerPrepareListener mIPlayerPrepareListener;
    IPlayerProgressChangeListener mPlayerProgressChangeListener;
    IPlayerOnRenderingListener mIPlayerOnRenderingListener;

    private boolean mUseOkHttp = false;


    private class PlayerVideoListener implements VideoListener {


        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            Log.d(TAG, "width:" + width + "height:" + height);
            // Prepare completion is signalled from here rather than from STATE_READY, so
            // onPrepareComplete fires each time the video size changes, and never for a media with
            // no video track.
            notifyOnVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio,
                    1.0f);
            notifyOnPrepared();
        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }
    }

    // 获取 Player 的一些状态用的
    private class PlayerEventListener implements Player.EventListener {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Logs the format of every track in every group, for diagnostics only.
            for (int i = 0; i < trackGroups.length; i++) {
                TrackGroup trackGroup = trackGroups.get(i);
                for (int j = 0; j < trackGroup.length; j++) {
                    Format format = trackGroup.getFormat(j);
                    LogUtils.e("onTracksChanged format=" + Format.toLogString(format));
                }

            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d(TAG, "onPlayerStateChanged playWhenReady=" + playWhenReady + ", playbackState="
                    + playbackState);
            switch (playbackState) {
                case Player.STATE_READY:
                    // Only a PREPARING_STATE is promoted, so ready states after a later seek do
                    // not change the prepare state.
                    if (mPrepareState == PREPARING_STATE) {
                        mPrepareState = PREPARED_STATE;
                    }
                    if (startRendering) {
                        if (mIPlayerOnRenderingListener != null) {
                            mIPlayerOnRenderingListener.onStopRending();
                        }
                        startRendering = false;
                    }
                    break;
                case Player.STATE_ENDED:
                    if ((mPlayerProgressChangeListener != null)) {
                        // Completion is reported only while playWhenReady is still true, so
                        // reaching the end while paused sends no onPlayComplete.
                        if (playWhenReady) {
                            mPlayerProgressChangeListener.onPlayComplete();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Prefers the cause's message, since the wrapping exception's own message is often
            // less specific. The exception's type is passed on as the error code.
            String msg = error.getCause() != null ? error.getCause().getMessage() : error.getMessage();
            Log.d(TAG, "onPlayerError " + msg);
            notifyOnError(error.type, msg);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Log.d(TAG, "onIsPlayingChanged isPlaying=" + isPlaying);

        }

    }

    int[] widthAndHeight = new int[2];

    int lastProgress;
    int currentProgress;

    // 进度校验,进度 msg 的发出
    private final Handler mProgressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_PROGRESS) {
                // Clearing first keeps at most one tick pending, even if a message was sent twice.
                mProgressHandler.removeCallbacksAndMessages(null);
                currentProgress = (int) mPlayer.getCurrentPosition();
                // Only a changed position is reported, so a paused or stalled player sends no
                // callbacks. With positions 0, 0, 30, 30, 60 over five ticks and lastProgress
                // starting at 0, onProgressChange is called with 30 and then 60.
                if (currentProgress != lastProgress) {
                    if ((mPlayerProgressChangeListener != null)) {
                        mPlayerProgressChangeListener.onProgressChange(currentProgress);
                    }
                    lastProgress = currentProgress;
                }
                mProgressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, intervalTime);
            }
            return true;
        }
    });

    HandlerThread handlerThread;

    /**
     * Stops polling before quitting the thread and releasing the player, so no tick reads a
     * released player. mPlayer is not set to null here, so a second call runs these steps again.
     */
    public void release() {
        if (mPlayer != null) {
            Log.d(TAG, " release ");
            mProgressHandler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            mPlayer.release();
        }
    }


}
