/*
 * Holds a lazily loaded, process-wide list of SceneInfo entries parsed from JSON kept in MMKV,
 * under a path built from the current user's environment and school id and a key built from the
 * user id. The check methods scan that list in stored order and return the first entry that
 * matches. Writing stores new JSON only when it differs from what is stored, then broadcasts the
 * clear-cache action. refreshSceneInfosCache drops the list so the next access reloads it. The
 * start and stop methods only broadcast the ciphertext and the caller's package name.
 */
package com.zalnerex.service.control.core;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.MMKVUtil;
import com.xh.xhcore.common.util.XmJsonUtil;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.service.control.SceneInfo;
import com.zalnerex.service.log.ServiceLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景管控数据管理控制类
 * 基本功能：
 * 1、保存最新的场景管控数据
 * 2、检查应用活动是否在场景管控启用期间内
 * 3、判断场景管控受管控的应用是否是场景管控启用的应用
 * 4、影响情景管控开启与关闭
 *
 */
@Deprecated
public class SceneInfoControler {

    private static final String TAG = "SceneInfoManager";

    /**发送给任务执行器启动管控应用的广播 action 和 参数*/
    public static final String ACTION_START_SCENE_CONTROL = "com.zalnerex.control.action.start_scene_control";

    /**
     * 发送给任务执行器停止管制应用的广播 action 和参数
     */
    public static final String ACTION_STOP_SCENE_CONTROL = "com.zalnerex.control.action.stop_scene_control";

    public static final String CIPHERTEXT = "ciphertext";

    public static final String FORCE_CLOSE = "force_close";

    public static final String PACKAGE_NAME = "package_name";

    /**
     * 清除场景管控缓存模块的广播 action
     */
    public static final String ACTION_CLEAR_SCENE_CACHE = "com.zalnerex.control.action_clear_scene_cache";

    public static final String SCENE_CONTROL_CONFIG_FILE_NAME = "sceneControl.ini";

    /**
     * Null means not loaded yet; volatile lets a reset from refreshSceneInfosCache reach other
     * threads.
     */
    private static volatile List<SceneInfo> sceneInfos;

    /**
     * The null check is not synchronized, so concurrent first calls may each parse the stored
     * JSON, and the later assignment is the one kept.
     */
    private static List<SceneInfo> getSceneInfos() {
        if (sceneInfos == null) {
            sceneInfos = readSceneControlInfos();
        }
        return sceneInfos;
    }

    /**
     * 开启场景管控
     *
     * @param context 上下文
     * @param ciphertext 场景管控密文
     */
    public static void startSceneControl(Context context, String ciphertext) {
        ServiceLog.d(TAG, "应用主动开启情景管控");

        Intent intent = new Intent(ACTION_START_SCENE_CONTROL);
        intent.putExtra(CIPHERTEXT, ciphertext);
        intent.putExtra(PACKAGE_NAME, context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 关闭情景管控
     *
     * @param context 上下文
     * @param ciphertext 场景管控管控密文
     * @param forceClose 是否强制取消管控
     *
     */
    public static void stopSceneControl(Context context, String ciphertext, boolean forceClose) {
        ServiceLog.d(TAG, "应用主动关闭情景管控");

        Intent intent = new Intent(ACTION_STOP_SCENE_CONTROL);
        intent.putExtra(CIPHERTEXT, ciphertext);
        intent.putExtra(PACKAGE_NAME, context.getPackageName());
        intent.putExtra(FORCE_CLOSE, forceClose);
        context.sendBroadcast(intent);
    }

    /**
     * 判断当前时间是否作为活动生效的场景管控
     *
     * @param packageName 包名
     * @param now 当前时间
     *
     * @return null 不需要场景管控
     *         否则返回活动的场景管控信息
     */
    public static SceneInfo checkSceneControl(String packageName, long now) {

        ServiceLog.d(TAG, "检查情景管控 : " + packageName);

        // The first match in list order wins; an empty list, as when there is no user or no data,
        // always gives null.
        for (SceneInfo info: getSceneInfos()) {
            if (info.isInScene(packageName, now)) {
                ServiceLog.d(TAG, "受到情景管控 : " + info.toString());
                return info;
            }
        }

        return null;
    }

    /**
     * 检查当前应用是否是情景管控使用的应用
     *
     * @param packageName 包名
     * @param now 当前时间
     */
    public static SceneInfo isUsedSceneApp(String packageName, long now) {
        ServiceLog.d(TAG, "检查是否是情景管控需要使用的应用 : " + packageName);

        // Same first-match scan as checkSceneControl, but testing isUsed instead of isInScene.
        for (SceneInfo info: getSceneInfos()) {
            if (info.isUsed(packageName, now)) {
                ServiceLog.d(TAG, "情景管控使用中的应用 : " + info.toString());
                return info;
            }
        }

        return null;
    }

    /**
     * 获取所有情景管控信息
     */
    public static List<SceneInfo> getSceneControlInfos() {
        List<SceneInfo> sceneInfos = getSceneInfos();
        // Returns a copy, so callers that add to or remove from the result leave the cached list
        // unchanged.
        List<SceneInfo> targets = new ArrayList<>();
        targets.addAll(sceneInfos);
        return targets;
    }

    /**
     * 读取场景管控文件数据
     */
    public static List<SceneInfo> readSceneControlInfos() {
        ServiceLog.d(TAG, "读取情景管控数据");

        // A null parse result is replaced with an empty list, which is then cached, so a missing
        // user or missing data is not read again until refreshSceneInfosCache runs.
        List<SceneInfo> temps = XmJsonUtil.parseJsonToList(readSceneControlJson(), new TypeToken<List<SceneInfo>>() {}.getType());
        return temps==null? new ArrayList<SceneInfo>() : temps;
    }

    /**
     * 从缓存中读取
     */
    public static String readSceneControlJson() {
        // Without a current user neither the path nor the key can be built, so null is returned.
        CPVDUser cpvdUser = CPVDUserData.getUser(XhBaseApplication.mContext);
        if (cpvdUser == null) {
            return null;
        }

        // For example, environment 1, school 42 and user 7 give the path ending in
        // zalnerex/config/1/42/sceneControl.ini and the key scene_control_key_7; an absent value
        // reads as the empty string.
        return MMKVUtil.getString(getSceneControlPath(cpvdUser.getEnvironment(), cpvdUser.getSchoolId()), getSceneControlKey(cpvdUser.getUserId()),"");
    }

    /**
     * 将场景管控数据写到缓存，并发送广播通知清除管控缓存
     */
    public static void writeSceneControlInfos(String sceneInfos) {
        // Identical JSON skips both the write and the broadcast; equals is called on the argument,
        // so it must not be null.
        if (sceneInfos.equals(readSceneControlJson())) {
            ServiceLog.d(TAG, "情景管控无变动，无需存储。");
            return;
        }

        CPVDUser cpvdUser = CPVDUserData.getUser(XhBaseApplication.mContext);
        if (cpvdUser == null) {
            return;
        }

        // The in-memory list is left as it is here; only refreshSceneInfosCache clears it.
        MMKVUtil.put(getSceneControlPath(cpvdUser.getEnvironment(), cpvdUser.getSchoolId()), getSceneControlKey(cpvdUser.getUserId()), sceneInfos);

        // 发送广播清除缓存
        sendClearCacheBroadcast();
    }

    /**
     * 发送广播通知清除管控缓存
     *
     */
    public static void sendClearCacheBroadcast() {
        ServiceLog.d(TAG, "发送清除情景管控缓存广播。");
        Intent intent = new Intent(ACTION_CLEAR_SCENE_CACHE);
        XhBaseApplication.mContext.sendBroadcast(intent);
    }

    /**
     * 清空缓存，下次访问时重新读取
     */
    public static void refreshSceneInfosCache() {
        // The next getSceneInfos call reads and parses the stored JSON again.
        sceneInfos = null;
    }

    /**
     * 获取情景管控存储key
     */
    public static String getSceneControlKey(long userId) {
        return "scene_control_key_" + userId;
    }

    /**
     * 获取情景管控配置文件路径
     */
    public static  String getSceneControlPath(int environment, long schoolId) {
        // The path is rooted at the external storage directory, so each environment and school
        // gets its own location.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/zalnerex/config/"
                + environment + File.separator + schoolId
                + "/" + SCENE_CONTROL_CONFIG_FILE_NAME;
    }
}
