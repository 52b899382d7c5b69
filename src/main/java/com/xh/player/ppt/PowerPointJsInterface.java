/*
 * Bridges a PowerPoint web page and the player. Static methods build javascript: URL strings that
 * drive the page, and @JavascriptInterface methods receive the page's callbacks. Three Runnable
 * fields hold one-shot callbacks; each is copied, cleared and then run on the handler's thread, so
 * it fires at most once per registration. A media callback set with
 * setVideoActionCalBackWithTimeOut runs when the page reports a seek or when the timeout elapses,
 * whichever comes first. onDestroy drops pending callbacks and posts.
 */
package com.xh.player.ppt;

import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.xh.player.action.ppt.PowerPointEffectAction;
import com.xh.player.action.ppt.PowerPointFullScreenAction;
import com.xh.player.action.ppt.PowerPointMediaAction;

/**
 * <p>
 * ppt 的JS 回调
 */

public class PowerPointJsInterface {

    public final static String INTERFACE_NAME = "powerPointUtil";

    private static final String TAG = "PowerPointJsInterface";

    private static final String JS_SYNC_EXEC_FORMAT = "javascript:goSyncExec(%s,%s,%s,%s)";

    private static final String JS_RESET_ALL_MEDIA = "javascript:restAllMedia()";

    private static final String JS_SET_FULL_SCREEN_FORMAT = "javascript:setFullscreen(%s)";

    private static final String JS_PPT_MEDIA_FORMAT = "javascript:goVideo(%s,%s,%s,%s,%s)";

    /**
     * Bound to the Looper of the thread that creates this object. JavascriptInterface calls arrive
     * on a WebView background thread and are posted here so the callbacks run on that Looper.
     */
    protected Handler handler = new Handler();

    protected Runnable onAnimateComplete;

    /**
     * 设置监听下次 补帧出现的回调(仅生效一次)
     */
    protected Runnable onPageFinishedTask;


    /**
     * 视频操作的回调 只调用一次
     */
    protected Runnable videoActionCallBack;

    private final Runnable mediaSeekCallBackTask = new Runnable() {
        @Override
        public void run() {
            if (videoActionCallBack != null) {
                // Clearing the field before running lets the task register a new callback without
                // it being wiped, and stops a late timeout or seek from running the same task
                // twice.
                Runnable task = videoActionCallBack;
                videoActionCallBack = null;
                task.run();
            }
        }
    };

    /**
     * Fires after the delay given to setVideoActionCalBackWithTimeOut when no seek report arrived,
     * so the waiting task still runs.
     */
    private final Runnable mediaTimeOutCallBack = () -> {
        Log.e(TAG, "媒体回调超时!");
        mediaSeekCallBackTask.run();
    };

    public void registerOnPageFinishedCallBack(Runnable pageFinishedTask) {
        this.onPageFinishedTask = pageFinishedTask;
    }

    /**
     * 动画执行完毕回调,

     * @param onAnimateComplete 动画执行完毕需要执行的回调
     */
    public void registerOnAnimateCompleteCallBack(Runnable onAnimateComplete) {
        this.onAnimateComplete = onAnimateComplete;
    }

    @JavascriptInterface
    public void log(String message) {
        Log.d(TAG, "log:" + message);
    }

    @JavascriptInterface
    public void onPageLoaded() {
        Log.d(TAG, "onPageLoaded");
    }

    @JavascriptInterface
    public void success() {
        Log.d(TAG, "success");
    }

    @JavascriptInterface
    public void callOnAnimateComplete() {
        // Does nothing if no callback is registered; if the page calls this twice, the registered
        // callback still runs only once.
        handler.post(() -> {
            if (onAnimateComplete != null) {
                Runnable runnable = onAnimateComplete;
                onAnimateComplete = null;
                runnable.run();
                Log.e(TAG, "callOnAnimateComplete");
            }
        });
    }

    /**
     * 获取请求当前的页面动画是否播放完成的JS调用方法
     */
    public static String requestCallPowerPointAnimateComplete() {
        Log.e(TAG, "requestCallPowerPointAnimateComplete");
        return "javascript:callOnAnimateComplete()";
    }

    public static String obtainPowerPointJsCode(PowerPointEffectAction action) {
        // %s renders the boolean as true or false: index 3, step 2, trigger 0, not back gives
        // javascript:goSyncExec(3,2,0,false).
        return String.format(JS_SYNC_EXEC_FORMAT, action.getPptIndex(), action.getStep(), action.getTrigger(), action.isBack());
    }

    /**
     * javascript:setFullscreen(true); // 全屏播放 <br>
     * javascript:setFullscreen(false);// 非全屏播放<br>
     */
    public static String obtainPowerPointJsCode(PowerPointFullScreenAction action) {
        return String.format(JS_SET_FULL_SCREEN_FORMAT, action.isFullScreen());
    }

    /**
     * 请求 页面切换的JS 代码
     *
     * @param page 页码
     * @return JS 调用
     */
    public static String obtainPowerPointPageChangeJsCode(int page) {
        // Step and trigger -1 with back false are the values sendCurrentTimeLine checks for,
        // together with page 0, to detect the page-finished state.
        return String.format(JS_SYNC_EXEC_FORMAT, page, -1, -1, false);
    }

    /**
     * 设置PPT 动效的
     *
     * @param open true 开启 false 关闭
     * @return JS 调用
     */
    public static String obtainPowerPointEffectJsCode(boolean open) {
        // true gives javascript:setEff(1), false gives javascript:setEff(0).
        return String.format("javascript:setEff(%s)", open ? 1 : 0);
    }


    /**
     * 获取制定 web file URL
     *
     * @param indexFilePath index 页面路径
     */
    public String initIndexFileUrl(String indexFilePath) {
        StringBuilder path = new StringBuilder();
        path.append("file://")
                .append(indexFilePath)
                .append("?controlHide=1");
        return path.toString();
    }

    /**
     * 请求 重置所有 ppt 的媒体播放状态
     * <p>
     * javascript:restAllMedia();
     */
    public static String obtainPowerPointResetAllMMediaJsCode() {
        return JS_RESET_ALL_MEDIA;
    }

    /**
     * 请求重置PPT的动画
     */
    public static String obtainResetPowerPointAnimate() {
        return "javascript:restAllAnim()";
    }

    public static String obtainPowerPointMediaActionJsCode(int mediaType, int type, int currentTime, int index, long param) {
        // Converts milliseconds to seconds in double arithmetic: 2500 becomes 2.5, so mediaType 1,
        // TYPE_SEEK, index 0 and param 7 give javascript:goVideo(1,10003,2.5,0,7).
        double time = currentTime;
        time /= 1000;
        Log.d(TAG, "obtainPowerPointMediaActionJsCode mediaType:" + mediaType + " type:" + type + " currentTime:" + time + " index:" + index + " timeStamp:" + param);
        return String.format(JS_PPT_MEDIA_FORMAT, mediaType, type, time, index, param);
    }

    public static String obtainPowerPointMediaActionJsCode(PowerPointMediaAction mediaAction) {
        return obtainPowerPointMediaActionJsCode(mediaAction.getMediaType(), mediaAction.getType(), mediaAction.getCurrentTime(), mediaAction.getIndex(), mediaAction.getParam());
    }

    /**
     * 释放资源,页面被销毁的时候执行
     */
    public void onDestroy() {
        onAnimateComplete = null;
        onPageFinishedTask = null;
        // Removes every pending post on this handler, including a queued media timeout and any
        // callback runs not yet started.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 执行媒体请求后,需要指定的回调,超时后也会执行,防止回调不执行
     *
     * @param callBack 回调
     * @param timeOut  超时
     */
    public void setVideoActionCalBackWithTimeOut(Runnable callBack, long timeOut) {
        // Cancels the previous timeout first so only the latest one is pending; a callback stored
        // earlier and not yet run is replaced without running.
        handler.removeCallbacks(mediaTimeOutCallBack);
        handler.postDelayed(mediaTimeOutCallBack, timeOut);
        videoActionCallBack = callBack;
    }

    /**
     * 接受到JS 回调全屏<br>
     *
     * @param isFullScreen 是否是全屏 true 全屏 false 不全屏
     */
    @JavascriptInterface
    public void sendFullScreen(boolean isFullScreen) {

    }

    /**
     * JS 回调当前的执行的时间线
     *
     * @param currentPage 当前页面
     * @param sync
     * @param process
     * @param back
     * @param processTime
     */
    @JavascriptInterface
    public void sendCurrentTimeLine(int currentPage, int sync, int process, boolean back, long processTime) {
        // Checked before posting to skip the post when nothing waits; checkCallOnPageFinished
        // checks again in case the task was cleared meanwhile.
        if (onPageFinishedTask == null) {
            return;
        }
        handler.post(() -> {
            if (currentPage == 0 && sync == -1 && process == -1 && !back) {
                checkCallOnPageFinished();
            }
        });
    }

    /**
     * PowerPoint PPT的媒体回调事件,精确回调
     *
     * @param mediaType   接收回调的时候对应的媒体类型
     * @param type        操作类型
     * @param currentTime 传入的媒体距离视频开始的时间
     * @param index       当前音频
     * @param pptIndex    PPT IndexID
     * @param nowPage     当前页面
     */
    @JavascriptInterface
    public void sendMediaTimeLineExactly(int mediaType, int type, double currentTime, int index, long pptIndex, int nowPage) {

    }

    /**
     * PowerPoint PPT的媒体回调事件<br>
     *
     * @param mediaType   接收回调的时候对应的媒体类型
     * @param type        操作类型
     * @param currentTime 传入的媒体距离视频开始的时间
     * @param index       当前音频
     * @param param       执行的命令的时间戳
     */
    @JavascriptInterface
    public void sendMediaTimeLine(int mediaType, int type, int currentTime, int index, long param) {
        // Only seek reports complete the pending media callback; other types leave the timeout
        // running.
        if (type != PowerPointConstant.TYPE_SEEK) {
            return;
        }
        // Removing the timeout keeps it from firing later, and even if both ran,
        // mediaSeekCallBackTask clears videoActionCallBack so the callback runs once.
        handler.removeCallbacks(mediaTimeOutCallBack);
        handler.post(mediaSeekCallBackTask);
    }

    /**
     * 检查补帧的执行方法
     */
    protected void checkCallOnPageFinished() {
        if (onPageFinishedTask != null) {
            Log.e(TAG, "checkCallOnPageFinished");
            Runnable runnable = onPageFinishedTask;
            onPageFinishedTask = null;
            runnable.run();
        }
    }

}
