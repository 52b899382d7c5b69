/*
 * Lazily created singleton that stores one raise-hand callback for components to fetch and call.
 * The manager only holds the callback and never invokes it.
 */
package com.xh.stusynplayer.stu.manager;

/**
 * 播放，中途举手
 */
public class SynstuplayerHandupManager {

    private static SynstuplayerHandupManager instance;

    /**
     * Overwritten by each set call; remains null until one happens.
     */
    private ISynstuplayerHandupManagerInterface iSynstuplayerHandupManagerInterface;

    public static SynstuplayerHandupManager getInstance() {
        if (instance == null) {
            synchronized (SynstuplayerHandupManager.class) {
                if (instance == null) {
                    instance = new SynstuplayerHandupManager();
                }
            }
        }
        return instance;
    }

    private SynstuplayerHandupManager() {
    }

    /**
     * Returns null when nothing has been registered, so callers must null-check before calling
     * sendStuHandsUpToTea.
     */
    public ISynstuplayerHandupManagerInterface getiSynstuplayerHandupManagerInterface() {
        return iSynstuplayerHandupManagerInterface;
    }

    public void setiSynstuplayerHandupManagerInterface(ISynstuplayerHandupManagerInterface iSynstuplayerHandupManagerInterface) {
        this.iSynstuplayerHandupManagerInterface = iSynstuplayerHandupManagerInterface;
    }

    public interface ISynstuplayerHandupManagerInterface {
        void sendStuHandsUpToTea(String taskId, int isHandUp);
    }
}
