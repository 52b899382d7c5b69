/*
 * Splices recorded audio files at byte level, using MediaPlayer durations and a frame walk that
 * maps a time in milliseconds to a byte offset. Callers take the singleton, call setFilePath for
 * the first, second and output files, then call makeNewFile with the time at which the second
 * recording starts within the first. The three files are shared fields, so those calls must not
 * interleave. Each file is treated as having a 6-byte header, which the output keeps once and
 * which is skipped whenever the second file is appended.
 */
package com.xh.tea.manager;

import android.media.MediaPlayer;

import com.xh.common.base.XHApplication;
import com.xh.common.log.HLog;
import com.xh.xhcore.common.util.XHFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

class CompoundFileManager {

    private static final String TAG = "CompoundFileManager";
    private File mFirstFile, mSecondFile, mNewFile;
    private byte[] buffers;

    /**
     * Writes to outPath the input's first 6 bytes, then the asset data extraDataFrameCount times,
     * then the rest of the input; any exception is printed and swallowed, so the caller gets no
     * sign of failure.
     */
    void addExtraData(String inPath, String outPath, int extraDataFrameCount) {

        try {
            copyExtraData();
            RandomAccessFile raf1 = new RandomAccessFile(inPath, "rw");
            RandomAccessFile raf2 = new RandomAccessFile(outPath, "rw");
            raf1.seek(0);
            raf2.seek(0);
            byte[] header = new byte[6];
            raf1.read(header, 0, header.length);
            raf2.write(header);
            for (int i = 0; i < extraDataFrameCount; i++) {
                raf2.write(buffers, 0, buffers.length);
            }
            byte[] b = new byte[2048];
            int count = 0;
            while ((count = raf1.read(b)) != -1) {
                raf2.write(b, 0, count);
            }
            raf1.close();
            raf2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder is initialized on the first getInstance call, so creation is lazy and the JVM's
     * class initialization makes it happen once.
     */
    private static class CompoundFileUtilHolder {
        static CompoundFileManager sCompoundFileUtil = new CompoundFileManager();
    }

    public static CompoundFileManager getInstance() {
        return CompoundFileUtilHolder.sCompoundFileUtil;
    }

    void setFilePath(String firstFilePath, String secondFilePath, String newFilePath) {
        mFirstFile = new File(firstFilePath);
        mSecondFile = new File(secondFilePath);
        mNewFile = new File(newFilePath);
    }

    void makeNewFile(long secondFileSeekTime) throws Exception {
        HLog.i(TAG, "makeNewFile");
        // Example: a 10000 ms first file and a 2000 ms second file seeked to 3000 ends at 5000.
        // The middle branch therefore keeps the first file up to 3000 ms, appends the second file
        // without its header, then adds the first file from 5000 ms on. A negative seek time
        // matches no branch and writes nothing.
        long firstFileDuration = getDuration(mFirstFile);
        long secondFileDuration = getDuration(mSecondFile);
        long secondFileEndTime = secondFileSeekTime + secondFileDuration;
        HLog.i(TAG, "firstEndTime=" + firstFileDuration + " secondStartTime=" + secondFileSeekTime + " " + "secondEndTime=" + secondFileEndTime);

        // 第二个文件为全新的
        if (0 == secondFileSeekTime) {
            //直接重命名第二个文件为新文件
            XHFileUtil.rename(mSecondFile.getPath(), mNewFile.getName());
            //如果第一个文件尾巴有的截取，没有的话就直接让新文件为第2个文件（重命名第二个文件为新文件）
            if (firstFileDuration > secondFileEndTime)
                copy(
                        mFirstFile,
                        mNewFile,
                        seekByTime(secondFileEndTime, mFirstFile),
                        mFirstFile.length() - (seekByTime(secondFileEndTime, mFirstFile)),
                        mNewFile.length());
        }
        //第二个文件不是全新的，但是又不是完全衔接第一个文件
        else if (secondFileSeekTime > 0 && secondFileSeekTime < firstFileDuration) {
            if (secondFileEndTime < firstFileDuration) {
                // 用第一个文件的前半段
                copy(mFirstFile, mNewFile, 0, seekByTime(secondFileSeekTime, mFirstFile), 0);
                //拼接第2个文件
                copy(mSecondFile, mNewFile, 6, mSecondFile.length() - 6, mNewFile.length());
                //拼接第一个文件的后半段
                copy(mFirstFile, mNewFile, seekByTime(secondFileEndTime, mFirstFile), mFirstFile.length() - (seekByTime(secondFileEndTime, mFirstFile)), mNewFile.length());
            } else {
                // 用第一个文件的前半段
                copy(mFirstFile, mNewFile, 0, seekByTime(secondFileSeekTime, mFirstFile), 0);
                //拼接第2个文件
                copy(mSecondFile, mNewFile, 6, mSecondFile.length() - 6, mNewFile.length());
                //没有第一个文件的后半段要拼接的
            }
        }
        //第二个文件全接在第一个文件的后面
        else if (secondFileSeekTime >= firstFileDuration) {
            // The first file becomes the output unchanged, and because each append passes the
            // output's current length as seekTo, the second file lands right after it.
            XHFileUtil.rename(mFirstFile.getPath(), mNewFile.getName());
            //直接拼接第2个文件
            copy(mSecondFile, mNewFile, 6, mSecondFile.length() - 6, mNewFile.length());
        }
    }


    /**
     * 根据开始时间搜索对应的字节位置
     *
     * @param time 时长    (ms )
     * @return 字节数
     * @throws IOException IO读取异常
     */
    private int seekByTime(long time, File file) throws IOException {
        int time_eachframe = 20; //ms
        // Walks frames from offset 6: bits 3 to 6 of each frame's first byte index the size table,
        // and the offset grows by that size plus 1. The walk stops once the counted frames times
        // 20 ms reach time, or at end of file. Example: time 100 with every index 7 stops after 5
        // frames at 6 + 5 × 32 = 166. Time 0 still counts one frame, because the check comes after
        // the first step.
        int i = 0;
        int startseek = 6;
        long len = file.length();
        int frame_pos_in_buffer = 0;

        int[] framesize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");

            byte[] frame = new byte[1];
            while (startseek <= len) {
                raf.seek(startseek);
                if (raf.read(frame, 0, 1) != 1) {
                    break;
                }
                // Find out the number of bytes for this frame
                frame_pos_in_buffer = (frame[0] >> 3) & 0x0f;
                startseek += framesize[frame_pos_in_buffer];
                startseek++;
                i++;
                //0.02s为一帧
                if (i * time_eachframe >= time) {
                    break;
                }
            }
            return startseek;
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Writes at most availableLength bytes from seekFrom in fromFile to seekTo in toFile; once the
     * limit is reached, later reads write nothing until the input ends. Opening with "rw" creates
     * toFile if it is missing.
     */
    public void copy(File fromFile, File toFile, long seekFrom, long availableLength, long seekTo) throws Exception {
        RandomAccessFile raf1 = new RandomAccessFile(fromFile, "rw");
        RandomAccessFile raf2 = new RandomAccessFile(toFile, "rw");
        raf1.seek(seekFrom);
        raf2.seek(seekTo);
        byte[] b = new byte[2048];
        int total = 0;
        int count;
        while ((count = raf1.read(b)) != -1) {
            if (total + count > availableLength) {
                count = (int) (availableLength - total);
            }
            total = total + count;
            raf2.write(b, 0, count);
        }
        raf1.close();
        raf2.close();
    }

    /**
     * The MediaPlayer is released before returning, so no player outlives the call.
     */
    long getDuration(File file) throws IOException {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath());
            player.prepare();
            return player.getDuration();
        } finally {
            player.release();
        }
    }

    /**
     * Loads the whole extraAudioData asset into buffers, sized by the stream's available count; if
     * opening fails, buffers keeps whatever it held before.
     */
    private void copyExtraData() {
        InputStream is;
        try {
            is = XHApplication.getXHApplication().getAssets()
                    .open("extraAudioData");
            int lenght = is.available();
            buffers = new byte[lenght];
            is.read(buffers);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
