/*
 * Makes sure the phrase audio file for a voiceId is stored locally, fetching it from the teacher
 * over FTP when the database has no usable path, and optionally plays it. Intents are handled one
 * at a time on the IntentService worker thread. onHandleIntent starts the lookup, download or
 * playback, then blocks in a 200 ms polling loop. The loop ends when a download or playback
 * callback clears executeTag, when onDestroy clears it, or when MAX_EXECUTE_TIME is reached.
 * executeTag and needPlay are instance fields shared by that loop and the callbacks, and are reset
 * for each intent.
 */
package com.xh.business_module.pushmsgservice;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.dbhelper.PhraseInfoDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.communits.FilePathCheckToos;
import com.xh.communits.MediaPlayerUnits;
import com.xh.ftp.StuFtpManager;

import java.io.File;

/***
 * 下载服务
 */
public class DownLoadPhraseService extends IntentService {
    public DownLoadPhraseService() {
        super("");
    }

    public DownLoadPhraseService(String name) {
        super(name);
    }

    /**
     * Upper bound in milliseconds for one intent's wait: 60_000 / 200 allows at most 300 sleep
     * rounds; only time spent sleeping is counted.
     */
    public static final int MAX_EXECUTE_TIME = 60_000;

    private int executeTime = 0;
    private boolean executeTag;
    private boolean needPlay;

    @Override
    protected void onHandleIntent(Intent intent) {
        ZhLog.logws("###学生端收到短语 DownLoadPhraseService onHandleIntent执行");
        // Reset per intent, because the service instance and its fields persist across queued
        // intents.
        executeTime = 0;
        executeTag = true;
        String voiceId = intent.getStringExtra("voiceId");
        String voiceUrl = intent.getStringExtra("voiceUrl");
        needPlay = intent.getBooleanExtra("needPlay", false);
        PhraseInfo phraseInfo = PhraseInfoDaoHelper.getInstance().getPhraseInfo(voiceId);
        // A download is needed when there is no record, the stored path is empty, or the file
        // check reports the file absent; otherwise the cached file is used.
        if (phraseInfo == null || (phraseInfo != null && TextUtils.isEmpty(phraseInfo.getLocalPath()))
                || (phraseInfo != null && !FilePathCheckToos.getInstance().checkFileHasExits(phraseInfo.getLocalPath()))) {
            ZhLog.logws("###学生端收到短语 为空");
            downLoad(voiceUrl, voiceId);
        } else {
            if (needPlay) {
                String localPath = phraseInfo.getLocalPath();
                File file = new File(localPath);
                // The file is checked again just before playing, and if it has gone it is fetched
                // as if no record existed.
                if (!file.exists()) {
                    downLoad(voiceUrl, voiceId);
                } else {
                    // Playback of the cached file ends the wait on completion; unlike the download
                    // path, it sends no start or stop phrase messages.
                    MediaPlayerUnits.getInstance().playVoice(localPath, 0, new MediaPlayerUnits.IMediaPlayerPlayListener() {
                        @Override
                        public void progressChange(int progress) {

                        }

                        @Override
                        public void playNewMedia(int oldposition) {

                        }

                        @Override
                        public void callBackCompletion(int playState, int oldposition) {
                            ZhLog.logws("播放完成");
                            executeTag = false;
                        }
                    });
                }
            } else {
                // There is nothing to fetch or play, so the wait loop below exits at once.
                executeTag = false;
            }
        }
        // Keeps the worker thread busy until the asynchronous work finishes; an interrupt is
        // printed and the loop carries on.
        while (executeTag) {
            try {
                Thread.sleep(200);
                executeTime += 200;
                if (executeTime >= MAX_EXECUTE_TIME) {
                    executeTag = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void downLoad(String voiceUrl, final String voiceId) {
        // The file name is everything after the last slash, so a/b/hello.mp3 gives hello.mp3; with
        // no slash, lastIndexOf returns -1 and the whole URL is used.
        int ylastIndexOf = voiceUrl.lastIndexOf("/");
        String name = voiceUrl.substring(ylastIndexOf + 1);
        final String downLoadPath = FilePathUtil.getDownLoadPath() + name;
        StuFtpManager.getInstance().downloadFromTeacher(downLoadPath, "ztktv4_resource", voiceUrl, true, new StuFtpManager.BaseFtpDownloadCallBack() {

            @Override
            public void onSuccess(String localPath) {
                // Stores the downloaded path under voiceId by inserting a new record or updating
                // the existing one, so a later intent for the same voiceId can use the cached
                // file.
                PhraseInfo phraseInfo = PhraseInfoDaoHelper.getInstance().getPhraseInfo(voiceId);
                if (phraseInfo == null) {
                    phraseInfo = new PhraseInfo();
                    phraseInfo.setVoiceId(voiceId);
                    phraseInfo.setLocalPath(localPath);
                    PhraseInfoDaoHelper.getInstance().insert(phraseInfo);
                } else {
                    phraseInfo.setLocalPath(localPath);
                    PhraseInfoDaoHelper.getInstance().updatePhrase(phraseInfo);
                }
                ZhLog.log("播放地址下载成功:" + localPath);
                if (!needPlay) {
                    executeTag = false;
                } else {
                    // Start and stop messages bracket playback of a freshly downloaded phrase, and
                    // the wait ends only when that playback completes.
                    ContextMessage.sendMsg("student_play_phrase", "");
                    MediaPlayerUnits.getInstance().playVoice(localPath, 0, new MediaPlayerUnits.IMediaPlayerPlayListener() {
                        @Override
                        public void progressChange(int progress) {

                        }

                        @Override
                        public void playNewMedia(int oldposition) {

                        }

                        @Override
                        public void callBackCompletion(int playState, int oldposition) {
                            ZhLog.logws("播放完成");
                            ContextMessage.sendMsg("student_stop_phrase", "");
                            executeTag = false;
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code, String errstr) {
                super.onFailed(code, errstr);
                ZhLog.log("下载失败:" + code + errstr);
                ZhLog.logws("###学生端收到短语 下载失败:" + code + errstr);
                // A failed download ends the wait at once, and no database record is written.
                executeTag = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets a wait loop still running on the worker thread exit at its next 200 ms check.
        executeTag = false;
        ZhLog.logws("###学生端收到短语 短语下载服务器销毁）））））））））））））））））））））））");
    }
}
