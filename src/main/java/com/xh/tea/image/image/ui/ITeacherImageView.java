/*
 * Presenter-to-screen callbacks for a teacher image page: material data, stroke-change state, a
 * deleted-task notice, an MD5 step, and upload success with zip paths or failure with a flag and
 * file path.
 */
package com.xh.tea.image.image.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ITeacherImageView extends IBaseView {

    void setImageMaterialData(MaterialInfoEntity materialInfoEntity);

    void setStorkeChanged(boolean isStorkeChanged);

    void showTaskDeleted();

    void setFileMd5();

    void doUploadFileSuc(List<String> zipPaths);

    void doUploadFileFail(int flag, String filePath);
}
