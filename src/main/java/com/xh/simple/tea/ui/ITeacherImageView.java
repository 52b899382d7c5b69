/*
 * Callbacks for a teacher image screen: task deletion, material data, stroke-change flag, MD5
 * refresh, and upload outcome as URLs or error code and hint.
 */
package com.xh.simple.tea.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * describe: 学生进度画笔分享
 */
public interface ITeacherImageView extends IBaseView {

    void showTaskDeleted();

    void setImageMaterialData(MaterialInfoEntity materialInfo);

    void setStorkeChanged(boolean isChanged);

    void setFileMd5();

    /**
     * 文件上传成功
     */
    void doUploadFileSuc(List<String> urlList);

    /**
     * 文件上传失败
     */
    void doUploadFileFail(int errorCode, String errorHint);
}
