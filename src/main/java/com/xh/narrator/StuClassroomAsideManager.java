/*
 * A singleton that sets up classroom aside support. getClassroomAsideDetail fetches the aside list
 * for the current classroom and, when the result is not empty, creates the download, message and
 * play helpers once each. Messages then reach the play helper through mOnLaunchListener. clear()
 * tears the helpers down and nulls them, so a later fetch can create new ones.
 */
package com.xh.narrator;

import android.os.Build;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.log.HLog;
import com.xh.narrator.bean.AsidePlayStatusBean;
import com.xh.narrator.bean.ClassroomAsideDetailBean;

import java.util.List;

/**
 * 课堂旁白管理
 */
public class StuClassroomAsideManager {

    private StuClassroomAsideManager() {
    }


    /**
     * The holder class is loaded only when getInstance first runs, so the instance is created
     * lazily and only once.
     */
    private static class StuClassroomAsideManagerHolder {
        private static StuClassroomAsideManager INSTANCE = new StuClassroomAsideManager();
    }

    public static StuClassroomAsideManager getInstance() {
        return StuClassroomAsideManagerHolder.INSTANCE;
    }

    private AsideDownloadHelpter mDownloadHelpter;//下载
    private AsideIMMHelper mAsideIMMHelper;//命令消息处理
    private AsidePlayHelper mAsidePlayHelper;//旁白播放器

    public void getClassroomAsideDetail() {
        final StudentClassRoomConfig classRoomConfig = StudentClassRoomConfig.getInstance();
        if (classRoomConfig.isFormalToClass() ||
                classRoomConfig.isFormalToOne() || classRoomConfig.isAutoClass()) {//只有这些课堂类型才有旁白
            StuClassroomAsideNetTask.getStuAsideDetail(classRoomConfig.getClassRoomId(), new StuClassroomAsideNetTask.OnGetStuAsideDetailListener() {
                @Override
                public void getAsideSuccess(List<ClassroomAsideDetailBean> data) {
                    if (data == null || data.size() == 0) {
                        return;
                    }
                    // The download helper is built before the play helper because playback reads
                    // its static index map. Each helper is created only if it is absent, so a
                    // repeated fetch while helpers exist does not replace their list.
                    if (mDownloadHelpter == null) {
                        mDownloadHelpter = new AsideDownloadHelpter(data);
                    }
                    if (mAsideIMMHelper == null) {
                        // The task id is passed as null.
                        mAsideIMMHelper = new AsideIMMHelper(null, mOnLaunchListener);
                    }
                    if (mAsidePlayHelper == null) {
                        mAsidePlayHelper = new AsidePlayHelper(data);
                    }

                    HLog.d("StuClassroomAsideManager", " 获取任务旁白 data:  " + (data == null ? "null" : data.toString()));
                }

                @Override
                public void getAsideFailed(int code, String msg) {
                    HLog.d("StuClassroomAsideManager", "获取任务旁白失败：code： " + code + " msg: " + msg);
                }
            });
        }
    }

    public void clear() {
        // Below API 19 the download helper is neither cleared nor nulled, so its loops keep
        // running and later fetches reuse it.
        if (mDownloadHelpter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDownloadHelpter.clear();
            mDownloadHelpter = null;
        }
        if (mAsideIMMHelper != null) {
            mAsideIMMHelper.clear();
            mAsideIMMHelper = null;
        }
        if (mAsidePlayHelper != null) {
            mAsidePlayHelper.clear();
            mAsidePlayHelper = null;
        }
    }

    AsideIMMHelper.OnLaunchListener mOnLaunchListener = new AsideIMMHelper.OnLaunchListener() {
        @Override
        public void onLaunch(AsidePlayStatusBean data) {
            // Events that arrive after clear() find no play helper and are ignored.
            if (mAsidePlayHelper != null) {
                mAsidePlayHelper.startPlay(data);
            }
        }

        @Override
        public void closeAside() {
            if (mAsidePlayHelper != null) {
                mAsidePlayHelper.stopPlay();
            }
        }
    };
}
