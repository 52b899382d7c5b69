/*
 * Checked exception for the image-list flow that pairs a message with a short code, so callers can
 * use getExceptionCode() to tell a missing SD card, a failed file creation or a missing camera app
 * apart.
 */
package com.xh.common.exception;

/**
 * @function:图片列表异常
 */
public class IMGException extends Exception {
    private static final long serialVersionUID = -3686903460835949378L;
    private short exceptionCode;
    public static final short NO_SD_CARD = 1;//没有SD卡
    public static final short FILE_CREATE_ERROR = 2;//创建文件失败
    public static final short NO_CAMERA_APP = 3;//没有相机应用

    public IMGException(
            short exceptionCode,
            String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    /**
     * 获取异常代码
     */
    public short getExceptionCode() {
        return exceptionCode;
    }
}
