/*
 * Callback that ZhitongyunCwpTools calls on the packing or unpacking thread. First comes scan
 * begin and scan end with the file count, then byte and per-file progress while entries are
 * written. Clean begin and end come last, and only when the work succeeded.
 */
package com.zalnerex.zhitongyun7za;

/**
 * Progress of a course package (cwp) being packed or unpacked, in the order the calls come:
 * the scan of the items, then per item {@link #onTinyProgress} and {@link #onHugeProgress} for
 * the bytes, then the clean-up.
 */
public interface CwpCallback {

    /**
     * Sent after the source has been checked to exist, before anything is listed or read.
     */
    void onScanBegin();

    /**
     * @param totalCount the number of files in the package
     */
    void onScanEnd(int totalCount);

    /**
     * Bytes done so far.
     *
     * @param total     all bytes of the package's files
     * @param completed the bytes done
     */
    void onHugeProgress(int total, int completed);

    /**
     * One file done.
     *
     * @param completed the file's place, from 0
     * @param total     the number of files
     * @param itemSize  the file's size in bytes (0 for a folder)
     */
    void onTinyProgress(int completed, int total, int itemSize);

    /**
     * Sent only on success, right before onCleanEnd; after an error neither clean call comes.
     */
    void onCleanBegin();

    void onCleanEnd();
}
