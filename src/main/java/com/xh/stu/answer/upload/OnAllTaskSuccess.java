/*
 * Single-method callback receiving one flag that is true only when uploading answers failed.
 */
package com.xh.stu.answer.upload;

public interface OnAllTaskSuccess {

    /**
     *
     * @param isFailure                     上传答案失败：true，上传答案且不失败：false，不上传答案：false
     */
    void allTaskSuccess(boolean isFailure);
}
