package com.xh.simple.stu.model;

/**
 * 简单作答
 * 图片作答（缩略图与上传由 SaveThumbAndUploadManager 完成，本模型不发请求）
 */
public interface ISimpleImageModel {
}
