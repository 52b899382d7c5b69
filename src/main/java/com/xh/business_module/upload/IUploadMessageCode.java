package com.xh.business_module.upload;

public interface IUploadMessageCode {

  /**
   * Message code sent when an upload finishes successfully.
   */
  String UPLOAD_SUC = "upload_suc";
  /**
   * 上传失败 消息码
   */
  String UPLOAD_FAIL = "upload_fail";
  /**
   * 需要删除的 上传任务 消息码
   */
  String UPLOAD_DELETE = "upload_delete";
}
