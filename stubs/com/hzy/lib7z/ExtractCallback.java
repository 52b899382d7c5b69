/*
 * A small stand-in for AndroidUn7zip (com.hzy.lib7z), written from this project's callers; only
 * what they use. It hands on to the 7z reader of Apache Commons Compress.
 */
package com.hzy.lib7z;

/** Hears an extraction: start, number of entries, each entry written, then success or an error. */
public abstract class ExtractCallback {

    public void onStart() {
    }

    public void onGetFileNum(int fileNum) {
    }

    /** An entry was written: its name and size in bytes. */
    public void onProgress(String name, long size) {
    }

    public void onError(int errorCode, String message) {
    }

    public void onSucceed() {
    }
}
