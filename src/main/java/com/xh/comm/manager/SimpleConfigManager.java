/*
 * Stores and reads the show-highest-score switch through XHSPUtil under the key isShowMaxScore.
 * The singleton holds no state, so every call goes straight to that storage.
 */
package com.xh.comm.manager;

import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 配置类的管理
 */
public class SimpleConfigManager {
    private static SimpleConfigManager instance;

    private SimpleConfigManager() {
    }

    public static SimpleConfigManager getInstance() {
        if (instance == null) {
            instance = new SimpleConfigManager();
        }
        return instance;
    }

    //设置是否需要显示最高分
    public void setIsShowMaxScore(boolean isShow) {
        XHSPUtil.put("isShowMaxScore", isShow);
    }

    //获取是否需要显示最高分
    public boolean getIsShowMaxScore() {
        return XHSPUtil.getBoolean("isShowMaxScore");
    }
}
