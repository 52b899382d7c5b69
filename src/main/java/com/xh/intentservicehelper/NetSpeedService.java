/*
 * Measures network latency by downloading the URL cached under "extUrl" up to five times, then
 * shows a toast with a rating. onHandleIntent records a start time and runs the requests in
 * sequence, counting failures. onDestroy runs after the work has finished and rates the time
 * elapsed since that start together with the failure count. beginExecuteTime also serves as a
 * flag: when it is 0, nothing was measured and no toast is shown.
 */
package com.xh.intentservicehelper;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 测试网络延迟
 */

public class NetSpeedService  extends IntentService {
    public static final String NET_SPEED_ACTION="net_speed_action";

    private final static int MAX_REPEAT_COUNT=5;
    /**
     * Counting starts at 1, so the loop makes MAX_REPEAT_COUNT (5) requests.
     */
    private int currentRepeatCount = 1;
    private long beginExecuteTime = 0L;
    /**
     * Counts requests that threw an IOException; onDestroy compares it against MAX_REPEAT_COUNT.
     */
    private int failedCount = 0;

    public NetSpeedService()
    {
        super("");
    }

    public NetSpeedService(String name) {
        super(name);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The start is taken before the cache read, so the measured time covers the lookup and all
        // requests.
        beginExecuteTime = System.currentTimeMillis();
        //获得Url地址
        String Url = DiskLruCacheHelper.getInstance().getAsString("extUrl");
        ZhLog.logNoToSave("测速: Url"+Url);
        if (TextUtils.isEmpty(Url)) {
            // Resetting to 0 tells onDestroy to skip the rating when there is no URL.
            beginExecuteTime = 0L;
            return  ;
        }
        while (currentRepeatCount <= MAX_REPEAT_COUNT) {
            //执行测试的操作
            ZhLog.logNoToSave("测速: currentRepeatCount"+currentRepeatCount);
            try {
                URL url = new URL(Url);
                URLConnection urlc;
                urlc = url.openConnection();
                urlc.setUseCaches(false);           // 不使用缓存
                urlc.setConnectTimeout(2 * 1000);   // 设定2秒连接超时
                urlc.connect();
                InputStream instream = urlc.getInputStream();     // 建立连接 读取数据
                try {
                    byte[] b = new byte[1024];
                    // Reads and discards the whole body, so each timing covers the full download
                    // and not just the connect.
                    while (instream.read(b) != -1) {}
                }
                finally {
                    instream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed attempt still counts toward the five, so the loop never retries past
                // MAX_REPEAT_COUNT.
                failedCount++;
            }
            currentRepeatCount++;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (beginExecuteTime == 0L) {
            return;
        }
        //测试执行完成后的逻辑
        long endExecuteTime = System.currentTimeMillis();
        // The total spans all five requests, for example 3000 ms gives "网络一般".
        long totalExecuteTime = endExecuteTime - beginExecuteTime;
        currentRepeatCount = 0;
        String  netSpeedLevel ="";
        if (totalExecuteTime <= 500) {
            netSpeedLevel="网络很好";
        } else if (totalExecuteTime > 500 && totalExecuteTime <= 1000){
            netSpeedLevel="网络好";
        } else if (totalExecuteTime > 1000 && totalExecuteTime <= 1000){
            netSpeedLevel="网络好";
        } else if (totalExecuteTime > 1000 && totalExecuteTime <= 5000){
            netSpeedLevel="网络一般";
        } else if (totalExecuteTime > 5000 && totalExecuteTime <= 10000){
            netSpeedLevel="网络差";
        } else if (totalExecuteTime > 10000){
            netSpeedLevel="网络很差";
        }
        // When every attempt failed, the worst rating is used whatever the elapsed time.
        if (failedCount >= MAX_REPEAT_COUNT) {
            netSpeedLevel="网络很差";
        }
        ZhLog.logNoToSave("测速: 执行时间"+totalExecuteTime);
        ToastUtils.showShort("执行时间为:"+netSpeedLevel);

    }
}
