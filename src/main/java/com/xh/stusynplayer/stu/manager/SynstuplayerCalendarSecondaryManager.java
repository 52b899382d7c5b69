/*
 * Lazily created singleton that stores one calendar secondary config listener for other components
 * to fetch and call. The listener is only stored and returned; no method here calls it.
 * setInstance lets callers swap or clear the shared instance.
 */
package com.xh.stusynplayer.stu.manager;

public class SynstuplayerCalendarSecondaryManager {

    private static SynstuplayerCalendarSecondaryManager instance;

    private SynstuplayerCalendarSecondaryManager() {
    }

    public static SynstuplayerCalendarSecondaryManager getInstance() {
        if (instance == null) {
            synchronized (SynstuplayerCalendarSecondaryManager.class) {
                if (instance == null) {
                    instance = new SynstuplayerCalendarSecondaryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shared instance directly; setting null makes the next getInstance build a new
     * one, which holds no listener.
     */
    public static void setInstance(SynstuplayerCalendarSecondaryManager instance) {
        SynstuplayerCalendarSecondaryManager.instance = instance;
    }

    /**
     * Single slot; the getter returns null until a listener is set, so callers must check before
     * use.
     */
    private ICalendarSecondaryConfigLisener iCalendarSecondaryConfigLisener;

    public ICalendarSecondaryConfigLisener getiCalendarSecondaryConfigLisener() {
        return iCalendarSecondaryConfigLisener;
    }

    public void setiCalendarSecondaryConfigLisener(ICalendarSecondaryConfigLisener iCalendarSecondaryConfigLisener) {
        this.iCalendarSecondaryConfigLisener = iCalendarSecondaryConfigLisener;
    }

    public interface ICalendarSecondaryConfigLisener {

        void onProgressChanged(String currentPath, int progress);

        void getDotList(String taskId);
    }
}
