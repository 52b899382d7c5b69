/*
 * Hands a stroke list (List<Ma>) to listeners on a worker thread without putting the list itself
 * into an Intent. Each startReceiveDataService overload stores the list in CacheHelper's memory
 * cache under a generated key, puts only that key and a few flags in the intent, and starts the
 * service. onHandleIntent looks the list up by key, removes it from the cache, and wraps it. It
 * then sends it on one of three message names, checking isSynMaterial first, then isFromPpt, then
 * whether a topic index was given, and otherwise using the default channel.
 */
package com.xh.tea.intentservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.xh.business_module.synchronous.bean.SynTopicKeyStrokeBean;
import com.xh.comm.bean.channel.Ma;
import com.xh.commbean.RestoreStokesBean;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;

import java.util.List;

public class StoreStokesIntentService extends IntentService {

    /**
     * Every overload sets this action, and onHandleIntent ignores intents without it.
     */
    private static final String ACTION_RECEIVE_DATA = "com.xh.business_module.action.action_receive_data";
    /**
     * Extra name for the cache key, not for the strokes themselves.
     */
    private static final String RECEIVE_STOKES_DATA = "receiveStokesData";
    /**
     * Marks "no topic index given", so a real index of -1 cannot be told apart from a missing one.
     */
    private static final int DEFAULT_VALUE = -1;


    public StoreStokesIntentService() {
        super("StoreStokesIntentService");
    }

    /**
     * 笔迹数据处理
     * @param context
     * @param stokes
     * @param isSynMaterial 是否同步到素材上
     * @param index 题目索引
     * @param senderScareSize 发送端缩放大小
     * @param fromTea 对应 "fromTea" 参数
     */
    public static void startReceiveDataService(Context context, List<Ma> stokes, boolean isSynMaterial
            , int index, float senderScareSize , boolean fromTea) {
        // Only the key crosses the Intent, and onHandleIntent removes the list from the cache once
        // it has read it.
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, stokes);
        Intent intent = new Intent(context, StoreStokesIntentService.class);
        intent.putExtra(RECEIVE_STOKES_DATA, key);
        intent.putExtra("isSynMaterial", isSynMaterial);
        intent.putExtra("simpleTopicKeyIndex", index);
        intent.putExtra("senderScareSize", senderScareSize);
        // Read back in onHandleIntent as isDrawEnable, which defaults to true when absent.
        intent.putExtra("fromTea", fromTea);
        intent.setAction(ACTION_RECEIVE_DATA);
        context.startService(intent);
    }

    /**
     * 笔迹数据处理
     * @param isDraft 是否是草稿
     * @param isSynMaterial 是否同步到素材上
     */
    public static void startReceiveDataService(Context context, boolean isDraft, List<Ma> stokes, boolean isSynMaterial) {
        // No index is sent, so handling falls to the material channel or the default channel, with
        // the draft flag set on the bean.
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, stokes);
        Intent intent = new Intent(context, StoreStokesIntentService.class);
        intent.putExtra(RECEIVE_STOKES_DATA, key);
        intent.putExtra("isSynMaterial", isSynMaterial);
        intent.putExtra("isDraft", isDraft);
        intent.setAction(ACTION_RECEIVE_DATA);
        context.startService(intent);
    }

    /**
     * 笔迹数据处理
     * @param context
     * @param stokes
     * @param isSynMaterial 是否同步到素材上
     * @param index 题目索引
     */
    public static void startReceiveDataService(Context context, List<Ma> stokes, boolean isSynMaterial, int index) {
        // senderScareSize and fromTea are not sent, so a topic-index message gets 1f and true.
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, stokes);
        Intent intent = new Intent(context, StoreStokesIntentService.class);
        intent.putExtra(RECEIVE_STOKES_DATA, key);
        intent.putExtra("isSynMaterial", isSynMaterial);
        intent.putExtra("simpleTopicKeyIndex", index);
        intent.setAction(ACTION_RECEIVE_DATA);
        context.startService(intent);
    }

    /**
     *
     * @param stokes 笔迹
     * @param isFromPpt 是否来自PPT
     * @param isDraft 是否是草稿
     */
    public static void startReceiveDataService(Context context, List<Ma> stokes, boolean isFromPpt, boolean isDraft) {
        // isSynMaterial is never set here and reads as false, so isFromPpt true routes to the PPT
        // channel. With isFromPpt false, no index reaches the default channel.
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, stokes);
        Intent intent = new Intent(context, StoreStokesIntentService.class);
        intent.putExtra(RECEIVE_STOKES_DATA, key);
        intent.putExtra("isFromPpt", isFromPpt);
        intent.putExtra("isDraft", isDraft);
        intent.setAction(ACTION_RECEIVE_DATA);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            boolean isSynMaterial = intent.getBooleanExtra("isSynMaterial", false);
            boolean isFromPpt = intent.getBooleanExtra("isFromPpt", false);
            boolean isDraft = intent.getBooleanExtra("isDraft", false);
            int index = intent.getIntExtra("simpleTopicKeyIndex", DEFAULT_VALUE);
            // A missing scale reads as 1f.
            float senderScareSize = intent.getFloatExtra("senderScareSize", 1f);
            boolean isDrawEnable = intent.getBooleanExtra("fromTea", true);

            final String action = intent.getAction();
            if (ACTION_RECEIVE_DATA.equals(action)) {
                // The key defaults to 0 when absent, and only keys above 0 are looked up.
                long key = intent.getLongExtra(RECEIVE_STOKES_DATA, 0);
                if (key > 0) {
                    try {
                        Object object = CacheHelper.getInstance().getDataFromMemCache(key);
                        // On a cache miss or a non-List value nothing is sent, and the entry is
                        // not removed.
                        if (object instanceof List<?>) {
                            // The element type is not checked. The cast only trusts that the
                            // launchers cached a List<Ma>.
                            List<Ma> stokes = (List<Ma>) object;
                            // The entry is removed before any message is sent, so each key is
                            // consumed once.
                            CacheHelper.getInstance().removeDataFromMemory(key);
                            RestoreStokesBean restoreStokesBean = new RestoreStokesBean();
                            restoreStokesBean.setDraftStatus(isDraft);
                            restoreStokesBean.setStokes(stokes);
                            // The first true test wins. For example, isSynMaterial true with index
                            // 2 goes to the material channel and the index is ignored.
                            if (isSynMaterial) {
                                ContextMessage.sendMsg("action_syn_channel_action_syn_material", restoreStokesBean);
                            } else if (isFromPpt) {
                                ContextMessage.sendMsg("action_syn_channel_ppt_action", restoreStokesBean);
                            } else if (index != DEFAULT_VALUE) {
                                // Only this branch carries index, scale and draw flag, and the
                                // draft status set on restoreStokesBean is not passed along.
                                ContextMessage.sendMsg("action_syn_channel_action", new SynTopicKeyStrokeBean(stokes, index, senderScareSize, isDrawEnable));
                            } else {
                                ContextMessage.sendMsg("action_syn_channel_action", restoreStokesBean);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // Only JsonSyntaxException is caught here, and any other exception from
                        // the cache or the senders propagates.
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
