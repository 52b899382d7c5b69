/*
 * Shows or removes a full-screen sync player overlay in response to socket messages, but only
 * while a sync-status listener has reported that syncing is on. init registers two listeners with
 * helper singletons, and clear unregisters them. The status listener writes the isStartSyn flag
 * and the message listener reads it. A type 623 message is parsed into a status bean on the main
 * thread: status 0 hides and drops the overlay, 2 creates it if needed and shows it, and 1 changes
 * nothing.
 */
package com.xh.stusynplayer.synchronizer.manager;

import com.xh.business_module.socketmsg.MessageHandleForWwzHelper;
import com.xh.business_module.synchronous.synplayer.helper.StuSyncPlayerStatusHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ViewUtils;
import com.xh.stusynplayer.stu.bean.SynchronizerStuStatusBean;
import com.xh.stusynplayer.synchronizer.view.StuSynPlayerLayout;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class SynchronizerStuManager {

    private static final String TAG = "SynchronizerStuManager";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SynchronizerStuManager instance;

    private StuSynPlayerLayout mStuSynPlayerLayout;
    /**
     * 是否开启同屏状态
     */
    private boolean isStartSyn = false;

    /**
     * Copies each reported sync state into isStartSyn, which gates every incoming message below.
     */
    private StuSyncPlayerStatusHelper.OnPlaySyncStatusListener mOnPlaySyncStatusListener = isSync -> isStartSyn = isSync;

    private MessageHandleForWwzHelper.OnMessageHandlerListener mMessageHandlerListener = new MessageHandleForWwzHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(final SocketMessage socketMessage) {
            // While sync is off, no message is handled here and false is returned at once.
            if (!isStartSyn) {
                return false;
            }

            // A one-element array, because the anonymous Runnable can only capture effectively
            // final locals but still has to set the flag.
            final boolean[] isConsume = {false};

            // The status switch runs through runOnMain because showing or hiding the overlay
            // touches views.
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {

                    switch (socketMessage.getType()) {
                        case 623: {
                            HLog.d(TAG, "接收到同步器状态: " + socketMessage.getData());
                            isConsume[0] = true;
                            SynchronizerStuStatusBean synchronizerStatusBean = GsonUtil.fromJson(SynchronizerStuStatusBean.class, socketMessage.getData());
                            // Data that Gson cannot turn into a bean still counts as consumed, and
                            // the overlay is left as it is.
                            if (synchronizerStatusBean == null) {
                                isConsume[0] = true;
                                return;
                            }

                            switch (synchronizerStatusBean.getStatus()){
                                case 0: //关闭
                                    if (mStuSynPlayerLayout != null){
                                        mStuSynPlayerLayout.hide();
                                    }
                                    // Dropping the reference means the next status 2 builds a
                                    // fresh overlay instead of reusing this one.
                                    mStuSynPlayerLayout = null;
                                    break;
                                case 1: //禁用
                                    break;
                                case 2: //同屏

                                    // One overlay object is reused across repeated status 2
                                    // messages, and its show call replaces its own view each time.
                                    if (mStuSynPlayerLayout == null){
                                        mStuSynPlayerLayout = new StuSynPlayerLayout();
                                    }
                                    mStuSynPlayerLayout.show();
                                    break;
                            }

                            break;
                        }
                    }
                }
            });

            return isConsume[0];
        }
    };

    private SynchronizerStuManager() {
    }

    public static SynchronizerStuManager getInstance() {
        // Double-checked creation: the lock is taken only while instance is still null, and the
        // inner check stops two threads from each creating one.
        if (instance == null) {
            synchronized (SynchronizerStuManager.class) {
                if (instance == null) {
                    instance = new SynchronizerStuManager();
                }
            }
        }

        return instance;
    }


    /**
     * Until this runs, neither the sync flag nor socket messages reach this manager.
     */
    public void init() {
        StuSyncPlayerStatusHelper.getInstance().addSyncStatusPlayListener(mOnPlaySyncStatusListener);
        MessageHandleForWwzHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }


    /**
     * Unregisters both listeners so no further status or message events arrive, then forgets the
     * overlay so a later status 2 creates a new one.
     */
    public void clear() {
        StuSyncPlayerStatusHelper.getInstance().removeSyncPlayStatusListener(mOnPlaySyncStatusListener);
        MessageHandleForWwzHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
        mStuSynPlayerLayout = null;
    }
}
