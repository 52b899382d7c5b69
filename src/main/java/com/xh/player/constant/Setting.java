/*
 * Builds the storage paths the player uses; every path is fixed once when the class loads.
 */
package com.xh.player.constant;

import android.os.Environment;

import java.io.File;

public class Setting {

    public static final String ANDROID_AMR = "android_make";
    private static final String PACKAGE_PLAYER = "com.zalnerex.cwpplayer";
    private static final String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory() + File.separator;
    private static final String XH_DIR_ROOT = EXTERNAL_STORAGE_ROOT + "zalnerex" + File.separator;
    /**
     * ROOT has no external storage prefix, so PLAYINGS_PATH is a relative path, while
     * PLAYER_UNZIP_ROOT and VIDEO_CACHE_DIR_PATH are absolute.
     */
    private static final String ROOT = "zalnerex" + File.separator + PACKAGE_PLAYER;
    public static final String PLAYER_UNZIP_ROOT = XH_DIR_ROOT + PACKAGE_PLAYER;
    public static final String VIDEO_CACHE_DIR_PATH = XH_DIR_ROOT + "xh_video_cache";
    public static final String PLAYINGS_PATH = ROOT + File.separator + "playings";


}
