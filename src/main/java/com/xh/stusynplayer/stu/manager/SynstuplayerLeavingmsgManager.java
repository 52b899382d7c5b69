/*
 * Lazily created singleton that holds one callback for toggling the leaving-message state. Other
 * components fetch it with the getter and call it themselves; nothing here invokes it.
 */
package com.xh.stusynplayer.stu.manager;

/**
 * 播放，提问tab
 */
public class SynstuplayerLeavingmsgManager {

    private static SynstuplayerLeavingmsgManager instance;

    /**
     * Only one implementation can be registered; a later set replaces it, and null clears it.
     */
    private ISynstuplayerLeavingmsgManagerInterface iSynstuplayerLeavingmsgManagerInterface;

    public static SynstuplayerLeavingmsgManager getInstance() {
        if (instance == null) {
            synchronized (SynstuplayerLeavingmsgManager.class) {
                if (instance == null) {
                    instance = new SynstuplayerLeavingmsgManager();
                }
            }
        }
        return instance;
    }

    private SynstuplayerLeavingmsgManager() {
    }

    /**
     * May return null before any registration, so callers must check before calling
     * setLeaveSynState.
     */
    public ISynstuplayerLeavingmsgManagerInterface getiSynstuplayerLeavingmsgManagerInterface() {
        return iSynstuplayerLeavingmsgManagerInterface;
    }

    public void setiSynstuplayerLeavingmsgManagerInterface(ISynstuplayerLeavingmsgManagerInterface iSynstuplayerLeavingmsgManagerInterface) {
        this.iSynstuplayerLeavingmsgManagerInterface = iSynstuplayerLeavingmsgManagerInterface;
    }

    public interface ISynstuplayerLeavingmsgManagerInterface {
        void setLeaveSynState(boolean isVisible);
    }
}
