/*
 * Handles a broadcast announcing that playback finished. It accepts only intents whose packageName
 * extra matches this app's package. It then reads an XML progress file named by the
 * play_progress_path extra and passes the end time minus the start time to
 * RecordPlayManager.doPlayResult. parse walks the file with a pull parser and keeps the text of
 * every element whose tag is in the requested key list, using contains for that lookup.
 */
package com.xh.microclass.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;

import com.xh.common.log.HLog;
import com.xh.microclass.RecordPlayManager;
import com.xh.xhcore.common.util.XHAppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PlayFinishReceiver extends BaseBroadcastReceiver {

    public static final String PACKAGE_NAME_KEY = "packageName";
    public static final String PLAY_PROGRESS_PATH_KEY = "play_progress_path";
    public static final String PATH_KEY = "path";
    private final static String PLAY_STATE = "playState";
    private final static String CUR_CWP_POS = "curCwpPos";
    private final static String CUR_PROGRESS = "curSection";
    private final static String APP_PACKAGE_NAME = "appPackageName";
    private final static String PLAY_PROGRESS = "playProgress";
    private final static String PLAY_START_TIME = "playStartTime";
    private final static String PLAY_END_TIME = "playEndTime";

    /**
     * Tag names collected from the progress file; onReceive reads back only PLAY_START_TIME and
     * PLAY_END_TIME.
     */
    private static final String[] RESULT_KEYS = new String[]{APP_PACKAGE_NAME, PLAY_STATE, CUR_CWP_POS, CUR_PROGRESS, PLAY_PROGRESS, PLAY_START_TIME, PLAY_END_TIME};

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Intents without extras carry neither package nor path, so they are ignored.
        if (null == extras) {
            return;
        }
        final String packageName = extras.getString(PACKAGE_NAME_KEY);

        // Broadcasts meant for another app are dropped; a missing packageName extra compares
        // unequal to any non-null package name.
        if (!TextUtils.equals(packageName, XHAppUtil.getPackageName())) {
            return;
        }

        final String playProgressPath = extras.getString(PLAY_PROGRESS_PATH_KEY);

        if (!TextUtils.isEmpty(playProgressPath) && new File(playProgressPath).exists()) {
            // 存在该文件
            Map<String, Object> objectMap = parse(playProgressPath, RESULT_KEYS);
            try {
                // Both values arrive as strings. A missing tag yields null and Long.valueOf
                // throws, as it does for non-numeric text; the catch below logs this and
                // doPlayResult is skipped. Example: start 1000 and end 61000 give time 60000.
                long time = Long.valueOf((String) objectMap.get(PLAY_END_TIME)) - Long.valueOf((String) objectMap.get(PLAY_START_TIME));
                HLog.d("PlayFinishReceiver", "onReceive: time = " + time);
                final RecordPlayManager instance = RecordPlayManager.getInstance();
                instance.doPlayResult(time);
            } catch (Exception e) {
                HLog.e("PlayFinishReceiver", "onReceive: e = " + e);
            }
        }
    }

    /**
     * 解析XML文件的数据
     *
     * @param path     需要解析的XML文件路径
     * @param findKeys 需要XML文件的匹配的字段
     */
    public static Map<String, Object> parse(String path, String[] findKeys) {
        // An open or parse failure is logged, and the returned map holds whatever tags were read
        // before it, possibly none; null is never returned.
        Map<String, Object> map = new HashMap<>();
        try {
            FileInputStream fis = new FileInputStream(path);
            try {
                // 获取一个解析XML的解析器
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(fis, "UTF-8");
                // 获取事件类型
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            final String name = parser.getName();
                            // nextText reads the element's text and leaves the parser on the end
                            // tag, so the following next() moves past it. A repeated tag
                            // overwrites the earlier value, so the last occurrence wins.
                            if (contains(findKeys, name)) {
                                String content = parser.nextText();
                                map.put(name, content);
                            }
                            break;

                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                HLog.e("PlayFinishReceiver", "解析XML异常：" + e.getMessage());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return map;
    }

    private static boolean contains(String[] keys, String value) {
        // A null key array, or a null or empty tag name, never matches.
        if (null == keys || TextUtils.isEmpty(value)) {
            return false;
        }
        for (String s : keys) {
            if (TextUtils.equals(s, value)) {
                return true;
            }
        }
        return false;
    }
}
