package com.xh.microrecord.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.xh.microrecord.entity.PowerPointEntity;
import com.xh.microrecord.entity.SectionEntity;
import com.xh.microrecord.utils.file.FileUtils;
import com.zalnerex.zhitongyun7za.CwpCallback;
import com.zalnerex.zhitongyun7za.ZhitongyunCwpTools;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 课件打包：把一节录好的课件（ppt、pages、图片）写成课件描述文件并压缩成cwp课件包。
 * <p>
 * The description file (&lt;name&gt;.tcwe at the course root) is what the player's CwpEntity reads:
 * a "NewLayer" line with the section's fields at fixed places, then "ScaleInfo", "PowerPointInfo"
 * and "HandWritingInfo" lines. Packing runs on a worker thread; the observer and the call hear
 * about it on the thread that built this object.
 */
public class PackCwpFile {

    private static final String TAG = "PackCwpFile";
    private static final String AUDIO_SUFFIX = ".amr";
    private static final String HANDWRITING_LOADER = "compile_xh_hand_write";

    /**
     * Hears the ends of packing: {@link #onPreparePackage()} on the worker thread before the
     * description is written (the caller stores its recorded files then),
     * {@link #onPackSuccess(String)} with the package path once it is made, or
     * {@link #onPackFailed()} when it could not be made.
     */
    public interface PackCourseWareCall {
        void onPreparePackage();

        void onPackSuccess(String filePath);

        void onPackFailed();
    }

    /**
     * Hears the progress of packing (0..100).
     */
    public interface SaveProgressObserver {
        void needInitProgress();

        void saveProgress(int progress);

        void saveSucceed();
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final SectionEntity sectionEntity;
    private final int courseWidth;
    private final int courseHeight;
    private final int fullHeight;
    private final Handler handler;
    private PackCourseWareCall packCourseWareCall;
    private SaveProgressObserver saveProgressObserver;

    /**
     * @param sectionEntity the recorded section
     * @param courseWidth   width of the recorded canvas
     * @param courseHeight  height of the recorded canvas
     * @param fullHeight    whole height of the handwriting board
     * @param call          what hears the packing, or null to set it later
     */
    public PackCwpFile(SectionEntity sectionEntity, int courseWidth, int courseHeight, int fullHeight,
                       PackCourseWareCall call) {
        this.sectionEntity = sectionEntity;
        this.courseWidth = courseWidth;
        this.courseHeight = courseHeight;
        this.fullHeight = fullHeight;
        this.packCourseWareCall = call;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
    }

    public void setPackCourseWareCall(PackCourseWareCall packCourseWareCall) {
        this.packCourseWareCall = packCourseWareCall;
    }

    public void registerSaveProgress(SaveProgressObserver saveProgressObserver) {
        this.saveProgressObserver = saveProgressObserver;
    }

    /**
     * Starts packing on the worker thread.
     */
    public void execute() {
        if (saveProgressObserver != null) {
            saveProgressObserver.needInitProgress();
        }
        EXECUTOR.execute(this::pack);
    }

    private void pack() {
        if (packCourseWareCall != null) {
            packCourseWareCall.onPreparePackage();
        }
        String root = sectionEntity.getDirRoot();
        String name = courseName();
        String tcwePath = root + File.separator + name + ".tcwe";
        FileUtils.writeAppendFile(tcwePath, describe(name), false);
        sectionEntity.setTcwePath(tcwePath);
        final String packagePath = root + File.separator + name + ".cwp";
        int result = ZhitongyunCwpTools.CompressCwp(packagePath, root, new CwpCallback() {
            int lastProgress = -1;

            @Override
            public void onScanBegin() {
            }

            @Override
            public void onScanEnd(int totalCount) {
            }

            @Override
            public void onHugeProgress(int total, int completed) {
                if (total <= 0) {
                    return;
                }
                final int progress = (int) ((long) completed * 100 / total);
                if (progress == lastProgress) {
                    return;
                }
                lastProgress = progress;
                handler.post(() -> {
                    if (saveProgressObserver != null) {
                        saveProgressObserver.saveProgress(progress);
                    }
                });
            }

            @Override
            public void onTinyProgress(int completed, int total, int itemSize) {
            }

            @Override
            public void onCleanBegin() {
            }

            @Override
            public void onCleanEnd() {
            }
        });
        if (result != 0) {
            Log.e(TAG, "packing failed: " + result + " " + packagePath);
            handler.post(() -> {
                if (packCourseWareCall != null) {
                    packCourseWareCall.onPackFailed();
                }
            });
            return;
        }
        handler.post(() -> {
            if (saveProgressObserver != null) {
                saveProgressObserver.saveSucceed();
            }
            if (packCourseWareCall != null) {
                packCourseWareCall.onPackSuccess(packagePath);
            }
        });
    }

    /**
     * The course's name: the section's name, or its folder name when it has none.
     */
    private String courseName() {
        String name = sectionEntity.getName();
        return name == null || name.isEmpty() ? sectionEntity.getSectionDirName() : name;
    }

    /**
     * The description file's text.
     */
    private String describe(String name) {
        String sectionDir = sectionEntity.getSectionDirName();
        String audioName = new File(sectionEntity.getAudioFile()).getName();
        if (audioName.endsWith(AUDIO_SUFFIX)) {
            audioName = audioName.substring(0, audioName.length() - AUDIO_SUFFIX.length());
        }
        String actionName = new File(sectionEntity.getActionFile()).getName();
        String courseType = sectionEntity.getCourseType() == null ? "NONE" : sectionEntity.getCourseType();
        // Fields: 0 "sequence|name", 1-2 unused, 3 audio, 4 action file, 5-6 unused, 7 folder,
        // 8-9 unused, 10 handwriting loader, 11 course type, 12 version code. Unused places hold 0
        // so that every field keeps its place.
        StringBuilder text = new StringBuilder();
        text.append("NewLayer ")
                .append(sectionEntity.getSequence()).append('|').append(name).append(',')
                .append("0,0,")
                .append(audioName).append(',')
                .append(actionName).append(',')
                .append("0,0,")
                .append(sectionDir).append(',')
                .append("0,0,")
                .append(HANDWRITING_LOADER).append(',')
                .append(courseType).append(',')
                .append(sectionEntity.getCourseVersionCode())
                .append('\n');
        text.append("ScaleInfo ").append(courseWidth).append(", ").append(courseHeight)
                .append(", ").append(fullHeight).append('\n');
        PowerPointEntity powerPointEntity = sectionEntity.getPowerPointEntity();
        if (powerPointEntity != null) {
            text.append("PowerPointInfo ").append(new Gson().toJson(powerPointEntity)).append('\n');
        }
        text.append("HandWritingInfo ").append(sectionEntity.getAxisUnit()).append('\n');
        return text.toString();
    }
}
