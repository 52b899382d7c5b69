/*
 * Compresses a source path into a destination path with a native call on one background thread,
 * and reports progress and the result through a Handler. The worker calls onPrepare directly, then
 * blocks in CompressCwp while progress percentages are posted to the handler. When the call
 * returns, onComplete or onFailed is posted depending on the return code. Because the executor has
 * a single thread, queued jobs run one at a time in submission order.
 */
package com.xh.microrecord.utils.file;

import android.os.Handler;
import android.util.Log;

import com.zalnerex.zhitongyun7za.CwpCallback;
import com.zalnerex.zhitongyun7za.ZhitongyunCwpTools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CourseCompress {
    private static final String TAG = "CourseCompress";
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private Handler handler;

    public CourseCompress(Handler handler) {
        this.handler = handler;
    }

    public void compress(String dstPath, String srcPath, CompressCallBack compressCallBack) {
        executorService.execute(() -> {
            // onPrepare runs on the executor thread, not the handler's thread; all later callbacks
            // are posted to the handler.
            compressCallBack.onPrepare();

            int retCode = ZhitongyunCwpTools.CompressCwp(srcPath, dstPath, new CwpCallback() {
                int lastProgress = -1;

                @Override
                public void onHugeProgress(int total, int progress) {
                    // Float arithmetic keeps progress*100 from overflowing an int, e.g. progress
                    // 512 of total 2048 gives 51200/2048 = 25.
                    int progressInt = (int) ((float) progress * 100 / total);
                    // A percentage is posted only when it differs from the last one, so the
                    // handler receives at most one post per whole percent.
                    if (lastProgress == progressInt) return;
                    lastProgress = progressInt;
                    handler.post(() -> compressCallBack.onProgress(progressInt));
                }

                @Override
                public void onCleanBegin() {

                }

                @Override
                public void onCleanEnd() {

                }

                @Override
                public void onScanBegin() {

                }

                @Override
                public void onScanEnd(int totalCount) {

                }

                @Override
                public void onTinyProgress(int completed, int total, int itemSize) {

                }
            });

            Log.d(TAG, "打包结束 code:" + retCode);

            if (retCode != 0) Log.e(TAG, "打包失败");

            // onComplete is posted only when retCode is 0; a failure posts onFailed instead.
            handler.post(retCode == 0 ? compressCallBack::onComplete : compressCallBack::onFailed);
        });
    }

    public interface CompressCallBack {

        void onPrepare();

        void onProgress(int progress);

        void onComplete();

        void onFailed();

    }

}
