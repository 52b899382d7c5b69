/*
 * Keeps one shared table of feature permissions, fills it first from local key-value storage and
 * then from a server query for the stored user, and answers permission checks from that table.
 * init must run after user data is stored locally, because it reads that user to build the request
 * URL; without a user it only loads cached values. Each server result for a toggle type is cached
 * as a boolean and pushed to listeners through OnGetPermissionHelper, while type 12 is cached as
 * an int that getAgentMode maps to a voice mode. The table is static and mutable, so init,
 * AuthorityPermissionTask and hasPermission read and write the same rows.
 */
package com.xh.authority;

import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.Arrays;
import java.util.Locale;

/**
 * APP权限管理类
 */
public class AppPermissionManager {

    private static final String TAG = "AppPermissionManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppPermissionManager instance = null;

    /**
     * 录屏类型
     */
    public static final int AUTHORITY_TYPE_RECORD = 2;
    /**
     * 意见反馈
     */
    public static final int AUTHORITY_TYPE_FEED_BACK = 3;

    /**
     * 微课
     */
    public static final int AUTHORITY_TYPE_MICRO_CLASS = 6;
    /**
     * 提问类型
     */
    public static final int AUTHORITY_TYPE_VOICE_TYPE = 12;

    /**
     * 一键选人
     */
    public static final int AUTHORITY_TYPE_QUICK_CHOOSE = 16;
    /**
     * 录课编辑
     */
    public static final int AUTHORITY_TYPE_RECORD_CLASS_EDIT = 17;

    /**
     * 进入黑板
     */
    public static final int AUTHORITY_TYPE_BLACK_BOARD = 18;

    /**
     * 学生讲解
     */
    public static final int AUTHORITY_TYPE_STU_EXPLAIN = 19;

    /**
     * 答题卡
     */
    public static final int AUTHORITY_TYPE_ANSWER_CARD = 21;

    /**
     * 资源添加MP4
     */
    public static final int AUTHORITY_TYPE_RESOURCE_MP4 = 22;

    /**
     * 构建班级编辑区域
     */
    public static final int AUTHORITY_TYPE_CLASS_COPY = 23;

    /**
     * 互动记录
     */
    public static final int AUTHORITY_TYPE_INTERACTIVE_RECORDS = 24;

    /**
     * 线下课录课
     */
    public static final int AUTHORITY_TYPE_RECORD_CWP = 33;
    /**
     * 共享空间
     */
    public static final int AUTHORITY_TYPE_CLOUD = 100;
    /**
     * 每项为 {type, 开启时的code值, 是否有权限(1有/0无)}
     */
    public static final int AUTHORITY_TYPE_ARRAYS[][] = {
            {AUTHORITY_TYPE_RECORD, 0, 1},
            {AUTHORITY_TYPE_FEED_BACK, 1, 1},

            {AUTHORITY_TYPE_MICRO_CLASS, 1, 0},
            {AUTHORITY_TYPE_VOICE_TYPE, 1, 0},
            {AUTHORITY_TYPE_QUICK_CHOOSE, 1, 0},
            {AUTHORITY_TYPE_RECORD_CLASS_EDIT, 1, 0},
            {AUTHORITY_TYPE_BLACK_BOARD, 1, 0},
            {AUTHORITY_TYPE_STU_EXPLAIN, 1, 0},
            {AUTHORITY_TYPE_ANSWER_CARD, 1, 0},
            {AUTHORITY_TYPE_CLASS_COPY, 1, 0},
            {AUTHORITY_TYPE_INTERACTIVE_RECORDS, 1, 0},
            {AUTHORITY_TYPE_RECORD_CWP, 0, 1},

            {AUTHORITY_TYPE_CLOUD, 1, 0},

            {AUTHORITY_TYPE_RESOURCE_MP4, 1, 0},
    };

    /**
     * AgentMode以int类型存在于type=12的AuthoritiesBean的code中
     */
    public enum AgentVoiceMode {
        /**
         * 自动
         */
        NORMAL(0),
        /**
         * 男
         */
        MAN(1),
        /**
         * 女
         */
        WOMAN(2);

        private AgentVoiceMode(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return value;
        }
    }

    /**
     * Created once in the private constructor and never replaced, so listeners added before or
     * after init are all notified through this one helper.
     */
    private OnGetPermissionHelper mGetPermissionHelper;

    public static AppPermissionManager getInstance() {
        if (instance == null) {
            synchronized (AppPermissionManager.class) {
                if (instance == null) {
                    instance = new AppPermissionManager();
                }
            }
        }
        return instance;
    }

    private AppPermissionManager() {
        mGetPermissionHelper = new OnGetPermissionHelper();
    }

    /**
     * 需要在用户信息本地化存储完成后进行
     */
    public void init() {
        //----********* 先将缓存的值都拿出来给AUTHORITY_TYPE_ARRAYS赋值 begin
        for (int arr[] : AUTHORITY_TYPE_ARRAYS) {
            // Type 12 is stored as an int by setValueCache rather than as a boolean, so it is
            // skipped here and keeps its table default. For the other rows the current third
            // column is the fallback, e.g. feedback {3, 1, 1} keeps 1 when nothing is cached.
            if (arr[0] != AUTHORITY_TYPE_VOICE_TYPE) {
                //提问类型是int参数，不在此处理
                arr[2] = getTypeCache(arr[0], arr[2] == 1) ? 1 : 0;
            }
        }
        //----********* 先将缓存的值都拿出来给AUTHORITY_TYPE_ARRAYS赋值 end

        HLog.d(TAG, "init: AUTHORITY_TYPE_ARRAYS: " + Arrays.toString(AUTHORITY_TYPE_ARRAYS));

        // With no stored user the method ends after the cache pass, so the table holds only cached
        // or default values.
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        if (user != null) {
            // The id is cast to int for both the URL and the request body.
            final int userId = (int) user.getUserId();
            // %s formats the int id in decimal, e.g. user 42 gives /api/v1/users/42/authority.
            String url = String.format(Locale.getDefault(),"/api/v1/users/%s/authority", userId);
            HLog.d(TAG, "queryPermission: url： " + url);
            // The shared table itself is passed, so the task writes each matched row's third
            // column before calling onSuccess; hasPermission already shows the new value when
            // listeners run.
            AuthorityPermissionTask.queryPermission(url, AUTHORITY_TYPE_ARRAYS, userId, new AuthorityPermissionTask.OnAuthorityPermissionListener() {
                @Override
                public void onSuccess(int authorityType, int code, int defaultCode) {
                    if (authorityType != AUTHORITY_TYPE_VOICE_TYPE) {
                        // defaultCode is the row's second column, the code meaning the feature is
                        // on; for the record row {2, 0, 1} a returned 0 gives true and a returned
                        // 1 gives false.
                        boolean hasPermission = code == defaultCode;
                        HLog.d(TAG, "onSuccess: type: " + authorityType +
                                " hasPermission: " + hasPermission
                                + " value: " + code + " openValue: " + defaultCode);
                        doGetPermission(authorityType, hasPermission);
                        // Persisting the result lets the next init start from it even if that
                        // query later fails.
                        setTypeCache(authorityType, hasPermission);
                    } else {
                        HLog.d(TAG, "onSuccess: type: " + authorityType +
                                " value: " + code);
                        // The raw code is kept so getAgentMode can map it to a voice mode.
                        setValueCache(authorityType, code);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    // Failures only log; the table keeps the cached or default values from the
                    // first pass.
                    HLog.e(TAG, "onFail: code: " + code + " msg: " + msg);
                }
            });
        } else {
            HLog.e(TAG, "init: CPVDUserData获取到的user为null");
        }
    }

    /**
     * Returns the third column of the first row with this type; a type absent from the table gives
     * false. Before init runs, this reflects the table's built-in defaults.
     */
    public boolean hasPermission(int type) {
        for (int[] arr : AUTHORITY_TYPE_ARRAYS) {
            if (arr[0] == type) {
                return arr[2] == 1;
            }
        }
        return false;
    }

    /**
     * Toggle types and the int-valued type 12 share the "AppPermission_" + type key scheme, so
     * what kind of value a key holds depends on its type.
     */
    private void setTypeCache(int type, boolean hasPermission) {
        XHSPUtil.put("AppPermission_" + type, hasPermission);
    }

    public void setValueCache(int type, int value) {
        XHSPUtil.put("AppPermission_" + type, value);
    }

    private int getValueCache(int type, int defaultValue) {
        return XHSPUtil.get("AppPermission_" + type, defaultValue);
    }

    public AgentVoiceMode getAgentMode() {
        // Falls back to NORMAL's 0 for the cached int; any value other than 0, 1 or 2 also ends as
        // NORMAL, e.g. 2 gives WOMAN and 7 gives NORMAL.
        int value = getValueCache(AUTHORITY_TYPE_VOICE_TYPE, AgentVoiceMode.NORMAL.value);
        if (value == AgentVoiceMode.NORMAL.value) {
            return AgentVoiceMode.NORMAL;
        } else if (value == AgentVoiceMode.MAN.value) {
            return AgentVoiceMode.MAN;
        } else if (value == AgentVoiceMode.WOMAN.value) {
            return AgentVoiceMode.WOMAN;
        }
        return AgentVoiceMode.NORMAL;
    }

    /**
     * init passes the row's current third column as the fallback here.
     */
    private boolean getTypeCache(int type, boolean defaultObject) {
        return XHSPUtil.get("AppPermission_" + type, defaultObject);
    }

    /**
     * Forwards one result to every listener registered on the helper.
     */
    public void doGetPermission(int type, boolean hasPermission) {
        mGetPermissionHelper.doGetPermission(type, hasPermission);
    }

    /**
     * The helper ignores null and already-registered listeners.
     */
    public void addGetPermissionListener(OnGetPermissionHelper.OnGetPermissionListener onGetPermissionListener) {
        mGetPermissionHelper.addGetPermissionListener(onGetPermissionListener);
    }

    public void removeGetPermissionListener(OnGetPermissionHelper.OnGetPermissionListener onGetPermissionListener) {
        mGetPermissionHelper.removeGetPermissionListener(onGetPermissionListener);
    }

}
