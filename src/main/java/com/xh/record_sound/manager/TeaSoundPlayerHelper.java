/*
 * A process-wide relay for teacher-side tool events, reached through a lazily created singleton
 * whose constructor is private. It has three separate listener slots: one for force-closing, one
 * for auto-launching tools (which also handles quick-write reset and the last reading id), and one
 * for tool status changes. Each setter replaces the previous receiver. Each forwarding method
 * checks its slot and silently drops the call when no receiver is set. Callers therefore need not
 * order their calls after registration, but any event fired before registration is lost.
 */
package com.xh.record_sound.manager;

import com.xh.business_module.bean.ToolsStatus;

public class TeaSoundPlayerHelper {
    /**
     * Volatile so that a thread passing the first null check in getInstance sees the instance only
     * after its construction has finished.
     */
    private static volatile TeaSoundPlayerHelper instance = null;

    /**
     * Double-checked locking. The unsynchronized check skips the lock once the instance exists.
     * The inner check stops two threads that both passed the first check from each building an
     * instance.
     */
    public static TeaSoundPlayerHelper getInstance() {
        if (null == instance) {
            synchronized (TeaSoundPlayerHelper.class) {
                if (null == instance) {
                    instance = new TeaSoundPlayerHelper();
                }
            }
        }
        return instance;
    }

    private TeaSoundPlayerHelper() {

    }

    /**
     * 各种操作强制关闭接口
     */
    private OnForceCloseListener mOnForceCloseListener;

    public interface OnForceCloseListener {
        /**
         * 强制关闭
         *
         * @param isCheckAllTools 是否检查所有工具
         */
        void preForceClose(boolean isCheckAllTools);
    }

    public void setOnForceCloseListener(OnForceCloseListener onForceCloseListener) {
        mOnForceCloseListener = onForceCloseListener;
    }

    public void preForceClose(boolean isCheckAllTools) {
        if (null != mOnForceCloseListener) {
            mOnForceCloseListener.preForceClose(isCheckAllTools);
        }
    }

    // 自动启动 相关工具事件
    private OnLaunchToolListener mOnLaunchToolListener;

    public interface OnLaunchToolListener {
        /**
         * 自动 打开相关工具
         *
         * @param style          工具类型
         * @param hasSynMaterial 是否有同步资源
         * @param object         类型相关bean
         */
        void doAutoLaunchTool(int style, boolean hasSynMaterial, Object object);

        /**
         * 快写重置相关值
         */
        void quickWriteReset();

        void setLastReadingId(String readingId);
    }

    public void setOnLaunchToolListener(OnLaunchToolListener onLaunchToolListener) {
        mOnLaunchToolListener = onLaunchToolListener;
    }

    /**
     * The object argument is passed through untyped. Its expected class depends on style, and only
     * the registered receiver interprets it.
     */
    public void doAutoLaunchTool(int style, boolean hasSynMaterial, Object object) {
        if (null != mOnLaunchToolListener) {
            mOnLaunchToolListener.doAutoLaunchTool(style, hasSynMaterial, object);
        }
    }

    public void doQuickWriteReset() {
        if (null != mOnLaunchToolListener) {
            mOnLaunchToolListener.quickWriteReset();
        }
    }

    /**
     * Uses the same receiver as the launch-tool calls, so it is dropped unless an
     * OnLaunchToolListener is set.
     */
    public void setLastReadingId(String readingId) {
        if (null != mOnLaunchToolListener) {
            mOnLaunchToolListener.setLastReadingId(readingId);
        }
    }


    //-------------------------------------工具状态 改变 start--------------------------------------//
    //工具状态
    private OnToolStatusChangedListener mOnToolsStatusChangeListener;

    public interface OnToolStatusChangedListener {
        void doToolsChangeStatus(int style, ToolsStatus status);
    }

    /**
     * Replaces any earlier receiver in this single slot. TeaRecordSoundPresenter registers its
     * listener here from initTeaModule.
     */
    public void setToolStatusListener(OnToolStatusChangedListener onQuickWriteStatusListener) {
        mOnToolsStatusChangeListener = onQuickWriteStatusListener;
    }

    /**
     * @param style  工具类型
     * @param status 工具状态
     */
    public void doToolsChangeStatus(int style, ToolsStatus status) {
        if (null != mOnToolsStatusChangeListener) {
            mOnToolsStatusChangeListener.doToolsChangeStatus(style, status);
        }
    }


    //-------------------------------------工具状态 改变 end--------------------------------------//

}
