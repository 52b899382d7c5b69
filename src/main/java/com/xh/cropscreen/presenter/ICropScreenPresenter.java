/*
 * Presenter contract for the crop screen: loading and crop-toggling the image, offering task
 * kinds, snapshotting and uploading, and receiving the model's success or error result.
 */
package com.xh.cropscreen.presenter;

import android.view.View;

import com.xh.business_module.db.TaskDetail;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ICropScreenPresenter extends IBasePresenter {
    //截图编辑创建任务
     void cropScreenCreatTask(View rlContainer,int fromMaterialType);
     void screenShotCreateTask(View rlContainer,int createTaskPosition, int fromMaterialType);
     /**
      * Called by the model on success. The position selects which editor dialog opens.
      */
     void callBackCreateImageTask(TaskDetail taskDetail, int createTaskPosition);
     void callBackHasError(int errorCode, String errorStr);
     //加载图片
     void loadImgByUrl(String imgUrl);
     //点击编辑裁剪
     void editCrop();
}
