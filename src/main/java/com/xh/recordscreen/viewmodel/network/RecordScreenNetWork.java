/*
 * Picks a base address from the current user's environment and builds the report, save, list and
 * status URL templates from it. It also exposes fixed cloud-recording endpoint templates. The %s
 * slots take the user and classroom ids, and the angle-bracket placeholders must be replaced
 * before use. init must run before getReportUrl, getSaveUrl or getStatusUrl, which otherwise
 * return null; only getListUrl initializes itself on demand.
 */
package com.xh.recordscreen.viewmodel.network;

import com.xh.common.util.Utils;
import com.xh.recordscreen.ScreenRecordManager;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import frame.utils.MLog;

public class RecordScreenNetWork {
    private static final String BASE_URL_TEST = "http://192.168.80.223:9026/";
    private static final String PRE_REPORT_BASE_URL = "http://staging.service.example/";
    private static final String REPORT_PRODUCTION_BASE_URL = "http://service.example/";
    private static final String SAVE_URL = "api/v1/users/%s/classrooms/%s/saveMedia";
    private static final String REPORT_URL = "api/v1/users/%s/classrooms/%s/";
    private static final String LIST_URL = "api/v1/users/%s/classrooms/%s/";
    private static final String STATUS_URL = "api/v2/users/%s/classrooms/%s/";
    private static final String TAG = "RecordScreenNetWork";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    private static String reportUrl;
    private static String saveUrl;
    private static String listUrl;
    private static String statusUrl;

    private static final String BASE_URL = "https://api.agoraio.cn";
    public static final String SAVE_DOMAIN_NAME = "http://media.example/";
    public static final String ACQUIRE = BASE_URL + "/v1/apps/<appid>/cloud_recording/acquire";
    public static final String START_URL = BASE_URL + "/v1/apps/<appid>/cloud_recording/resourceid/<resourceid>/mode/mix/start";
    public static final String QUERY_URL = BASE_URL + "/v1/apps/<appid>/cloud_recording/resourceid/<resourceid>/sid/<sid>/mode/mix/query";
    public static final String STOP_URL = BASE_URL + "/v1/apps/<appid>/cloud_recording/resourceid/<resourceid>/sid/<sid>/mode/mix/stop";


    public static void init() {
        // Falls back to the test address when there is no user or the environment is neither 1 nor
        // 4; for example, environment 2 keeps BASE_URL_TEST.
        String baseUrl = BASE_URL_TEST;
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        if (user != null && user.getEnvironment() == 1) {
            baseUrl = REPORT_PRODUCTION_BASE_URL;
        } else if (user != null && user.getEnvironment() == 4) {
            baseUrl = PRE_REPORT_BASE_URL;
        }
        MLog.d(PARENT_TAG, TAG, "init: baseIp = " + baseUrl);
        // REPORT_URL and LIST_URL are identical templates, so reportUrl and listUrl always come
        // out equal. Only statusUrl uses the v2 path.
        reportUrl = baseUrl + REPORT_URL;
        saveUrl = baseUrl + SAVE_URL;
        listUrl = baseUrl + LIST_URL;
        statusUrl = baseUrl + STATUS_URL;
    }

    public static String getReportUrl() {
        return reportUrl;
    }

    public static String getSaveUrl() {
        return saveUrl;
    }

    public static String getListUrl() {
        // Covers callers that ask for the list URL first. init reads the user again and recomputes
        // all four URLs, not just this one.
        if (listUrl == null) {
            init();
        }
        return listUrl;
    }

    public static String getStatusUrl() {
        return statusUrl;
    }
}
