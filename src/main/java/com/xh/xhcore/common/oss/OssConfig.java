/*
 * Builds a new Aliyun OSS client on each getOss() call. It takes the access pair from the app
 * config, takes the endpoint from the override if there is one and from ENDPOINT otherwise, and
 * sets fixed timeouts and retries.
 */
package com.xh.xhcore.common.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.xh.xhcore.common.config.AliyunOssConfig;
import com.xh.xhcore.common.config.XHAppConfigProxy;
import com.xh.xhcore.common.http.XHMicroServer;

/**
 * The Aliyun OSS client of the app: the Hangzhou endpoint (or the override base of
 * {@link XHMicroServer}) and the access pair of the app's {@link AliyunOssConfig}, used as the
 * app gives it.
 */
public class OssConfig {
    static final String ENDPOINT = "http://oss-cn-hangzhou.aliyuncs.com";

    private final Context context;

    public OssConfig(Context context) {
        // Only the application context is kept, so an activity passed in is not held by this
        // object.
        this.context = context.getApplicationContext();
    }

    public OSS getOss(Context context) {
        AliyunOssConfig config = XHAppConfigProxy.getInstance().getAliyunOssConfig();
        // When there is no config, both id and secret are empty, and the client is still built
        // with that empty pair.
        String id = config == null ? "" : config.getAccessKeyId();
        String secret = config == null ? "" : config.getAccessKeySecret();
        OSSCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(id, secret);
        String override = XHMicroServer.getOverride(null);
        // A non-null override is used as the endpoint exactly as returned.
        String endpoint = override != null ? override : ENDPOINT;
        ClientConfiguration configuration = new ClientConfiguration();
        // 15 * 1000 ms is 15 s, for both connecting and reading; on top of that, a failed request
        // is retried up to 2 times.
        configuration.setConnectionTimeout(15 * 1000);
        configuration.setSocketTimeout(15 * 1000);
        configuration.setMaxErrorRetry(2);
        // A context passed in wins, turned into its application context; null falls back to the
        // one stored by the constructor.
        return new OSSClient(context == null ? this.context : context.getApplicationContext(), endpoint, provider, configuration);
    }
}
