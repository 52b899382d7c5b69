/*
 * Coordinates recording, storing and replaying micro-courses around a list layout, a recording
 * controller and the layout's player controller. The constructor subscribes this object to player
 * events, builds the recording controller, and routes list actions such as play, delete, reorder
 * and record pause or resume. Plays go through download, unzip and player start; add, delete and
 * reorder requests go out to caller-set listeners. Recording progress drives a countdown and a
 * forced stop at the time limit. mMicroCourseBeanList is shared with the layout through setData,
 * and the setters keep each bean's index equal to its position.
 */
package com.xh.microrecord.manager;

import android.content.Context;
import android.view.View;

import com.xh.common.util.ViewHandler;
import com.xh.microrecord.MicroRecordController;
import com.xh.microrecord.bean.MicroCourseBean;
import com.xh.microrecord.lisener.DetachFromWindowCallBack;
import com.xh.microrecord.lisener.MicroRecordListener;
import com.xh.microrecord.lisener.UnZipObserver;
import com.xh.microrecord.ui.MicroRecordListLayout;
import com.xh.player.util.StringUtils;
import com.xh.microrecord.utils.file.FileUtils;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.util.UnZipCwpUtil;
import com.xh.player.widget.RecordHandWritingListener;
import com.xh.player.widget.RecordPdfListener;
import com.xh.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *
 *  功能: 精品微课管理
 *
 * </pre>
 */
@SuppressWarnings("all")
public class TeaMicroRecordManager implements IPlayerProgressChangeListener, IPlayerPrepareListener {
    /**
     * Length of the countdown window before the limit; calculateCountDown shows whole seconds left
     * while less than this remains.
     */
    private static final int COUNT_DOWN_TIME = 10 * 1000;
    /**
     * Hard limit of six minutes; once progress passes it, the recording is stopped and saved.
     */
    private static final int MAX_RECORD_TIME_MS = 60 * 6 * 1000;
    /**
     * Shortest recording that stopRecord(true) will save; shorter ones are refused and keep
     * recording.
     */
    private static final int MIN_RECORD_TIME_MS = 3 * 1000;
    /**
     * Volume applied to the player each time a course finishes preparing.
     */
    public static final int COURSE_VOLUME = 6;

    private OnMicroCourseListChangeListener mOnMicroCourseListChangeListener;

    private MicroRecordListLayout layout;
    private MicroRecordController mController;
    private IPlayerController playerController;
    /**
     * The same instance is handed to the layout, so in-place changes show once setData is called
     * again; setMicroCourseBeanList replaces it with the caller's list.
     */
    private List<MicroCourseBean> mMicroCourseBeanList = new ArrayList<>();
    private UnZipCwpUtil unZipCwpUtil = UnZipCwpUtil.getInstance();
    private OnRecordStatusListener mOnRecordStatusListener;
    private OnRequestDownloadListener mOnRequestDownloadListener;
    private String resourceLocalPath;
    /**
     * Latch so the limit handling runs once per recording; startRecord clears it.
     */
    private boolean upToMaxRecordTime;
    private OnUpToMaxRecordTimeListener mOnUpToMaxRecordTimeListener;
    /**
     * Last progress time reported by the recorder, read by stopRecord for the minimum-length
     * check.
     */
    private long mRecordTimeMs;
    /**
     * True from the package start callback until it completes or fails; exposed through isPacking.
     */
    private boolean packing;

    public TeaMicroRecordManager(Context context, MicroRecordListLayout recordListLayout, String mResourcePath,
                                 String mMicroRecordPath, boolean isTeacher) {
        this.layout = recordListLayout;
        this.layout.setTeacher(isTeacher);
        // The player controller comes from the layout, and this manager takes its progress,
        // completion and prepare events.
        this.playerController = this.layout.getPlayerController();
        this.playerController.setPlayerProgressChangeCallBack(this);
        this.playerController.setPlayerPrepareCallBack(this);
        this.layout.setData(mMicroCourseBeanList);
        mController = new MicroRecordController.Builder(context)
                .setMicroRecordPath(mMicroRecordPath)
                .setResourcePath(mResourcePath)
                .build();
        // Leaving the window stops recording without saving.
        this.layout.addOnAttachStateChangeListener(new DetachFromWindowCallBack() {
            @Override
            public void onViewDetachedFromWindow(View v) {
                mController.stopRecord(false);
            }
        });
        mController.setRecordListener(new MicroRecordListener() {
            @Override
            public void onRecordProgress(long time) {
                // Stored before the countdown check so a save triggered by the limit sees the
                // current time.
                mRecordTimeMs = time;
                calculateCountDown(time);
                if (layout != null) {
                    layout.updateRecordProgress(time);
                }
            }

            @Override
            public void onPackageCourseStart() {
                packing = true;
            }

            @Override
            public void onPackageCourseProgress(int progress) {

            }

            @Override
            public void onPackageCourseComplete(String path, String thumbnail, long duration) {
                MicroCourseBean bean = new MicroCourseBean();
                bean.setDuration(duration);
                bean.setThumbnail(thumbnail);
                bean.setPath(path);
                // Index is the next free position; the bean is only reported to the listener here,
                // not added to the list.
                bean.setIndex(mMicroCourseBeanList.size());
                if (mOnMicroCourseListChangeListener != null) {
                    mOnMicroCourseListChangeListener.onAddCourse(bean);
                }
                // packing covers the time from the package start callback to its completion or
                // failure.
                packing = false;
            }

            @Override
            public void onPackageCourseFailed() {
                packing = false;
            }
        });
        this.layout.setOnListStatusListener(new OnListStatusListener() {
            @Override
            public void onStartPlay(int index, OnPlaySuccessListener listener) {
                // A bean with no path, or whose file is gone, is downloaded first; otherwise its
                // archive is unpacked or reused.
                MicroCourseBean bean = mMicroCourseBeanList.get(index);
                if (StringUtils.isEmpty(bean.getPath()) || !new File(bean.getPath()).exists()) {
                    download(bean, listener);
                } else {
                    uncompressForPlay(bean, listener);
                }
            }

            @Override
            public void onResumePlay() {
                TeaMicroRecordManager.this.resumePlayer();
            }

            @Override
            public void onStopPlay(int index) {
                TeaMicroRecordManager.this.stopPlayer();
            }

            @Override
            public void onDelete(int index) {
                // Deletion is left to the listener; the list itself changes only when
                // removeMicroCourseBean is called.
                if (mOnMicroCourseListChangeListener != null && index < mMicroCourseBeanList.size()) {
                    mOnMicroCourseListChangeListener.onDeleteCourse(mMicroCourseBeanList.get(index));
                }
            }

            @Override
            public void onPositionChanged(List<MicroCourseBean> newSortList) {
                notifySortChanged(newSortList);
            }

            @Override
            public void onPauseRecord() {
                mController.pauseRecord();
            }

            @Override
            public void onResumeRecord() {
                mController.resumeRecord();
            }
        });
    }

    public void setResourceLocalPath(String resourceLocalPath) {
        this.resourceLocalPath = resourceLocalPath;
    }

    public void setPdfHandWritingNoteDir(String pdfHandWritingNoteDir) {
        mController.setPdfHandWritingNoteDir(pdfHandWritingNoteDir);
    }

    public void setCoverListData(String coverListData) {
        mController.setCoverListData(coverListData);
    }

    /**
     * Does nothing without a list-change listener. Otherwise shows a non-cancelable progress and
     * sends the new id-to-index map. On failure it toasts and re-applies the stored list, which
     * renumbers each bean from its position and pushes it to the layout again.
     */
    private void notifySortChanged(List<MicroCourseBean> newSortList) {
        if (mOnMicroCourseListChangeListener != null) {
            showProgress(false);
            mOnMicroCourseListChangeListener.onSwapCourse(generateIdIndexMap(newSortList), new OnMicroCourseListChangeListener.OnSwapResultListener() {
                @Override
                public void onSwapSuccess() {
                    hideProgress();
                }

                @Override
                public void onSwapFail() {
                    hideProgress();
                    layout.showToast("排序修改失败，请检查网络后重试");
                    setMicroCourseBeanList(mMicroCourseBeanList);
                }
            });
        }
    }

    /**
     * Uses each bean's own index, not its position in the list; beans with id 7 index 0 and id 3
     * index 1 give {7=0, 3=1}. A repeated id keeps the last bean's index.
     */
    private Map<Long, Integer> generateIdIndexMap(List<MicroCourseBean> newSortList) {
        Map<Long, Integer> map = new HashMap<>();
        for (MicroCourseBean bean : newSortList) {
            map.put(bean.getId(), bean.getIndex());
        }
        return map;
    }

    /**
     * Does nothing without a download listener. On success the local path is stored on the bean,
     * so later plays find the file. On failure the dialog's retry calls this again with the same
     * bean and play listener.
     */
    private void download(MicroCourseBean courseInfo, OnListStatusListener.OnPlaySuccessListener listener) {
        if (mOnRequestDownloadListener != null) {
            layout.showProgress(false);
            mOnRequestDownloadListener.onRequestDownload(courseInfo.getId(), new OnRequestDownloadListener.OnDownloadResultListener() {
                @Override
                public void onSuccess(String localPath) {
                    courseInfo.setPath(localPath);
                    uncompressForPlay(courseInfo, listener);
                }

                @Override
                public void onFail(String reason) {
                    layout.hideProgress();
                    layout.showDownloadFailDialog(() -> {
                        download(courseInfo, listener);
                    });
                }
            });
        }
    }

    private void uncompressForPlay(MicroCourseBean courseInfo, OnListStatusListener.OnPlaySuccessListener listener) {
        String path = courseInfo.getPath();
        // The unzip folder is the path minus its last extension, so "/a/b/course.zip" gives
        // "/a/b/course"; a path with no "." makes substring throw.
        String unzipPath = path.substring(0, path.lastIndexOf("."));
        // An existing folder counts as already unpacked and is played directly.
        if (new File(unzipPath).exists()) {
            listener.onPlaySuccess();
            startPlayer(unzipPath);
        } else {
            unZipCwpUtil.unZip(path, unzipPath, new UnZipObserver() {
                @Override
                public void onUnZipCwpComplete(String unzipPath) {
                    listener.onPlaySuccess();
                    startPlayer(unzipPath);
                }

                @Override
                public void onUnZipCwpError() {
                    super.onUnZipCwpError();
                    // The partly written folder is deleted so the existence check does not treat
                    // it as ready on the next attempt.
                    FileUtils.deleteDir(unzipPath);
                    layout.hideProgress();
                    layout.showToast("课程解压失败，请重试");
                }
            });
        }
    }

    /**
     * Only loads the course; playback begins in onPrepareComplete once the player is prepared.
     */
    private void startPlayer(String unzipDir) {
        layout.showPlayerView();
        playerController.initCourse(unzipDir, resourceLocalPath);
    }

    private void resumePlayer() {
        layout.showPlayerView();
        playerController.resumePlayer();
    }

    private void stopPlayer() {
        playerController.pausePlayer();
    }

    /**
     * Remaining time from 0 to 9999 ms shows a count from 1 to 10. At 352500 ms, 7500 ms remain
     * and 7500/1000+1 = 8 is shown. At 360001 ms the remainder is -1, so the limit is handled once
     * and the recording is saved.
     */
    private void calculateCountDown(long time) {
        long count = MAX_RECORD_TIME_MS - time;
        if (count < COUNT_DOWN_TIME && count >= 0) {
            if (layout != null) {
                layout.showCountDown((int) (count / 1000) + 1);
            }
        } else if (count < 0 && !upToMaxRecordTime) {
            upToMaxRecordTime = true;
            layout.showToast("时长已达上限");
            if (mOnUpToMaxRecordTimeListener != null) {
                mOnUpToMaxRecordTimeListener.onUpToMaxRecordTime();
            }
            stopRecord(true);
        }
    }

    //开始录制
    public void startRecord() {
        // Listener first, then the latch is reset, a recording row is added to the list, and
        // recording starts.
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStartRecord();
        }
        upToMaxRecordTime = false;
        layout.addRecordingItem();
        mController.startRecord();
    }

    /**
     * 停止录制
     *
     * @param saveCourse 是否需要保存录制文件
     */
    public void stopRecord(boolean saveCourse) {
        // Returns early when the controller is neither recording nor paused, so a call then has no
        // effect and fires no stop event.
        if (!isRecording() && !isPausing()) {
            return;
        }
        if (saveCourse) {
            // A 2500 ms recording is under the 3000 ms minimum: a toast is shown and the method
            // returns, so recording continues and onStopRecord is not fired.
            if (isRecordTimeTooShort(mRecordTimeMs)) {
                ToastUtil.showLong(layout.getContext(), "录制时间过短");
                return;
            }
            layout.stopRecord();
            mController.stopRecord();
        } else {
            // Discarding resets the layout's data to the stored course list before stopping the
            // controller without saving.
            layout.setData(mMicroCourseBeanList);
            mController.stopRecord(false);
        }
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStopRecord();
        }
    }

    public RecordHandWritingListener obtainHandWritingListener() {
        return mController.obtainHandWritingListener();
    }

    public RecordPdfListener obtainPdfListener() {
        return mController.obtainPdfListener();
    }

    public void setOnUpToMaxRecordTimeListener(OnUpToMaxRecordTimeListener mOnUpToMaxRecordTimeListener) {
        this.mOnUpToMaxRecordTimeListener = mOnUpToMaxRecordTimeListener;
    }

    public void setOnMicroCourseListChangeListener(OnMicroCourseListChangeListener mOnMicroCourseListChangeListener) {
        this.mOnMicroCourseListChangeListener = mOnMicroCourseListChangeListener;
    }

    @Override
    public void onProgressChange(int i) {
        layout.updatePlayProgress(i);
    }

    @Override
    public void onPlayComplete() {
        layout.onPlayOver();
    }

    @Override
    public void onPrepareStart() {
    }

    @Override
    public void onPrepareComplete() {
        // Runs 300 ms later on the main thread and rechecks both references before reading the
        // duration, setting the volume and starting playback.
        ViewHandler.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (layout != null && playerController != null) {
                    layout.updateDuration(playerController.getDuration());
                    playerController.setVolume(COURSE_VOLUME);
                    playerController.startPlayer();
                }
            }
        }, 300);
    }

    /**
     * Takes the given list as the shared one and renumbers it, so three beans get indexes 0, 1 and
     * 2. Every status is reset to 0 before the layout is refreshed.
     */
    public void setMicroCourseBeanList(List<MicroCourseBean> microCourseBeanList) {
        this.mMicroCourseBeanList = microCourseBeanList;
        for (int i = 0; i < mMicroCourseBeanList.size(); i++) {
            mMicroCourseBeanList.get(i).setIndex(i);
            mMicroCourseBeanList.get(i).setStatus(0);
        }
        layout.setData(mMicroCourseBeanList);
    }

    public void addMicroCourseBean(MicroCourseBean bean) {
        addOrReplace(mMicroCourseBeanList, bean);
        layout.setData(mMicroCourseBeanList);
    }

    /**
     * If no bean has the id, nothing is removed but the list is still renumbered and refreshed.
     * Removing the middle of three beans leaves indexes 0 and 1.
     */
    public void removeMicroCourseBean(long id) {
        MicroCourseBean remove = null;
        for (MicroCourseBean courseBean : mMicroCourseBeanList) {
            if (courseBean.getId() == id) {
                remove = courseBean;
                break;
            }
        }
        mMicroCourseBeanList.remove(remove);
        setMicroCourseBeanList(mMicroCourseBeanList);
    }

    private void addOrReplace(List<MicroCourseBean> microCourseBeanList, MicroCourseBean bean) {
        // Matching uses MicroCourseBean.equals; a replaced bean keeps its incoming index, while a
        // new one is given the list size as its index.
        if (microCourseBeanList.contains(bean)) {
            microCourseBeanList.set(microCourseBeanList.indexOf(bean), bean);
        } else {
            bean.setIndex(microCourseBeanList.size());
            microCourseBeanList.add(bean);
        }
    }

    public void showProgress(boolean cancelable) {
        layout.showProgress(cancelable);
    }

    public void hideProgress() {
        layout.hideProgress();
    }

    public void showUploadFailDialog(MicroRecordListLayout.OnRetryListener listener) {
        layout.showUploadFailDialog(listener);
    }

    public void addRecordingItem() {
        layout.addRecordingItem();
    }

    public void setOnRequestDownloadListener(OnRequestDownloadListener mOnRequestDownloadListener) {
        this.mOnRequestDownloadListener = mOnRequestDownloadListener;
    }

    public void showToast(String content) {
        layout.showToast(content);
    }

    public void setOnRecordStatusListener(OnRecordStatusListener listener) {
        mOnRecordStatusListener = listener;
    }

    public boolean isRecording() {
        return mController.isRecording();
    }

    public boolean isPausing() {
        return mController.isPausing();
    }

    public void onDestroy() {
        mController.onDestroy();
    }

    public void show(boolean visible) {
        // Hiding pauses playback first; showing does not resume it.
        if (!visible) {
            layout.pausePlay();
        }
        layout.show(visible);
    }

    public boolean isEmpty() {
        return mMicroCourseBeanList.isEmpty();
    }

    public boolean isPacking() {
        return packing;
    }

    /**
     * Implemented by the caller to fetch a course by id and report a local path or a failure
     * reason.
     */
    public interface OnRequestDownloadListener {
        void onRequestDownload(long courseId, OnDownloadResultListener listener);

        interface OnDownloadResultListener {
            void onSuccess(String localPath);

            void onFail(String reason);
        }
    }

    private boolean isRecordTimeTooShort(long recordTime) {
        // Exactly 3000 ms is long enough to save.
        return recordTime < MIN_RECORD_TIME_MS;
    }

    public interface OnRecordStatusListener {
        void onStartRecord();

        void onStopRecord();
    }

    /**
     * Events the layout sends for list and recording actions; the constructor is the only place
     * that handles them.
     */
    public interface OnListStatusListener {
        void onStartPlay(int index, OnPlaySuccessListener listener);

        void onResumePlay();

        void onStopPlay(int index);

        void onDelete(int index);

        void onPositionChanged(List<MicroCourseBean> newSortList);

        void onPauseRecord();

        void onResumeRecord();

        /**
         * Called once the course folder is ready, just before the player is started.
         */
        interface OnPlaySuccessListener {
            void onPlaySuccess();
        }
    }

    public interface OnUpToMaxRecordTimeListener {
        void onUpToMaxRecordTime();
    }

    /**
     * Add, delete and reorder are reported through this listener; a reorder waits for
     * OnSwapResultListener to hide the progress.
     */
    public interface OnMicroCourseListChangeListener {
        void onAddCourse(MicroCourseBean course);

        void onDeleteCourse(MicroCourseBean course);

        void onSwapCourse(Map<Long, Integer> idIndexMap, OnSwapResultListener listener);

        interface OnSwapResultListener {
            void onSwapSuccess();

            void onSwapFail();
        }
    }
}
