/*
 * Saves and loads a HandWritingToolConfig as JSON in a private SharedPreferences file, one entry
 * per integer scene, through a lazily created singleton that holds no state.
 */
package com.xh.handwritingtool.uils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.xh.common.util.GsonUtil;
import com.xh.handwritingtool.bean.HandWritingToolConfig;

/**
 * Describe 【说明：保存手写工具参数】
 */
public class HandwritingToolConfigUtil {
    public static final String FILE_NAME = "HandwritingTool_data";
    private static final String TAG = HandwritingToolConfigUtil.class.getSimpleName();
    private static HandwritingToolConfigUtil instance;

    private HandwritingToolConfigUtil() {
    }

    public static HandwritingToolConfigUtil getInstance() {
        if (instance == null) {
            instance = new HandwritingToolConfigUtil();
        }
        return instance;
    }


    /**
     * 保存缓存工具的参数
     */
    public void setHandwritingToolConfig(Context context, int cacheScene, HandWritingToolConfig handWritingToolConfig) {
        // A null config throws NullPointerException here, before anything is written.
        Log.d(TAG, "HandWritingToolView: ---保存---手写控件工具的参数 cacheScene=" + cacheScene + " handWritingToolConfig=" + (handWritingToolConfig.toString()));
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The key is pen_config followed by the scene, e.g. scene 2 gives pen_config2; apply
        // writes to disk in the background.
        preferences.edit().putString("pen_config" + cacheScene, GsonUtil.toJsonStr(handWritingToolConfig)).apply();
    }

    /**
     * Returns null when the scene has nothing saved, since Gson yields null for a null string, and
     * also on malformed JSON, because HandWritingToolConfig has no no-argument constructor for
     * GsonUtil's fallback.
     */
    public HandWritingToolConfig getHandwritingToolConfig(Context context, int cacheScene) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String handWritingToolConfig = preferences.getString("pen_config" + cacheScene, null);
        Log.d(TAG, "HandWritingToolView: -------读取手写控件工具的参数------- cacheScene=" + cacheScene + " handWritingToolConfig=" + handWritingToolConfig);
        return GsonUtil.fromJson(HandWritingToolConfig.class, handWritingToolConfig);
    }

}
