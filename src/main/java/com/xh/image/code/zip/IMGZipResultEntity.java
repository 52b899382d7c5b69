/*
 * Holds the outcome of one compression: a result code (SUCCESS, ERROR_PARAM or ERROR_CREATE_FILE)
 * and a string. The string is the output file path on success and the error message otherwise.
 */
package com.xh.image.code.zip;

import java.io.Serializable;

/**
 * description：图片压缩结果实体
 */
public class IMGZipResultEntity implements Serializable {

    private static final long serialVersionUID = 3154598862465147604L;

    public static final int SUCCESS = 0;
    public static final int ERROR_PARAM = 1;
    public static final int ERROR_CREATE_FILE = 2;

    // 结果 (默认成功)
    private int resultCode = SUCCESS;

    // 压缩后文件路径
    private String path;

    public IMGZipResultEntity() {

    }

    /**
     * Leaves resultCode at SUCCESS, so this constructor marks a successful result.
     */
    public IMGZipResultEntity(String path) {
        this.path = path;
    }

    public IMGZipResultEntity(int resultCode, String path) {
        this.resultCode = resultCode;
        this.path = path;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public IMGZipResultEntity setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public String getPath() {
        return path;
    }

    public IMGZipResultEntity setPath(String path) {
        this.path = path;
        return this;
    }
}
