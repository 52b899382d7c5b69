package com.zalnerex.zhitongyun7za;

/**
 * Progress of packing or unpacking a courseware (cwp) archive, called on the working thread:
 * scan (entries counted), per-entry progress, byte progress, then the final clean-up.
 */
public interface CwpCallback {

    void onScanBegin();

    /**
     * @param totalCount number of entries
     */
    void onScanEnd(int totalCount);

    /**
     * An entry is done.
     *
     * @param completed index of the entry (from 0)
     * @param total     number of entries
     * @param itemSize  bytes of the entry (0 for a folder)
     */
    void onTinyProgress(int completed, int total, int itemSize);

    /**
     * Bytes so far: (total, completed), both in KB.
     */
    void onHugeProgress(int total, int completed);

    void onCleanBegin();

    void onCleanEnd();
}
