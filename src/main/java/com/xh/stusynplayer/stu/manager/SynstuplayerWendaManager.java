/*
 * Lazily created singleton that stores one callback for handwriting display, screenshot counting
 * and screenshot delivery. Components get the callback through the getter and call it; the manager
 * itself never calls any of these methods.
 */
package com.xh.stusynplayer.stu.manager;

import android.graphics.Bitmap;

/**
 * 播放，中途问答交互层
 */
public class SynstuplayerWendaManager {

    private static SynstuplayerWendaManager instance;

    /**
     * Single slot; each set call replaces the previous implementation, and it stays null until one
     * is set.
     */
    private ISynstuplayerWendaManagerInterface iSynstuplayerWendaManagerInterface;

    public static SynstuplayerWendaManager getInstance() {
        if (instance == null) {
            synchronized (SynstuplayerWendaManager.class) {
                if (instance == null) {
                    instance = new SynstuplayerWendaManager();
                }
            }
        }
        return instance;
    }

    private SynstuplayerWendaManager() {
    }

    /**
     * Returns null when unregistered, so every caller must null-check before calling, for example,
     * screenShot.
     */
    public ISynstuplayerWendaManagerInterface getiSynstuplayerWendaManagerInterface() {
        return iSynstuplayerWendaManagerInterface;
    }

    public void setiSynstuplayerWendaManagerInterface(ISynstuplayerWendaManagerInterface iSynstuplayerWendaManagerInterface) {
        this.iSynstuplayerWendaManagerInterface = iSynstuplayerWendaManagerInterface;
    }

    public interface ISynstuplayerWendaManagerInterface {
        void stuShowHandWriting();

        void stuHideHandWriting();

        void stuGetScreenshootNum();

        void screenShot(Bitmap bitmap);
    }
}
