package com.xh.business_module.agoralivechat.voice.config;

/**
 * @Description 声网录音配置
 */
public class AgoraVoiceConfig {

    /**
     * BaseUrl
     */
    private static final String BASE_URL = "https://api.agoraio.cn";
    /**
     * acquire接口地址
     */
    public static final String ACQUIRE = BASE_URL + "/v1/apps/%s/cloud_recording/acquire";
    /**
     * start接口地址
     */
    public static final String START_URL = BASE_URL + "/v1/apps/%s/cloud_recording/resourceid/%s/mode/mix/start";
    /**
     * stop接口地址
     */
    public static final String STOP_URL = BASE_URL + "/v1/apps/%s/cloud_recording/resourceid/%s/sid/%s/mode/mix/stop";
    /**
     * query接口地址
     */
    public static final String QUERY_URL = BASE_URL + "/v1/apps/%s/cloud_recording/resourceid/%s/sid/%s/mode/mix/query";

    /**
     * OSS的域名
     */
    public static final String SAVE_DOMAIN_NAME = "http://voice-records.oss.example/";
}
