/*
 * Pairs a file path with a digest string. Both values come in through the constructor or the
 * setters, and nothing here computes the digest, checks it or compares it against the file.
 */
package com.xh.business_module.db;

/**
 * MD5 of a local file, keyed by its path.
 */
public class FileMD5 {
    private String filePath;
    private String fileMD5;

    public FileMD5(String filePath, String fileMD5) {
        this.filePath = filePath;
        this.fileMD5 = fileMD5;
    }

    public FileMD5() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

}
