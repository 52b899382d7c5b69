/*
 * Drives the crop screen: it loads an image into two views, toggles and applies cropping, and
 * turns the shown content into a task. To create a task, cropScreenCreatTask opens the choice
 * dialog, and the chosen kind flows to screenShotCreateTask. That method saves the container view
 * as an image, uploads it and asks CropScreenModel to create the task. The model calls back into
 * callBackCreateImageTask, which opens the editor for that kind, or into callBackHasError.
 * Cropping state lives in cropStatus: editCrop flips it along with the buttons, while doCrop
 * crops, saves and reloads the result through initData and setImgBitmap.
 */
package com.xh.cropscreen.presenter.impl;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.xh.business_module.R;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.base.XHApplication;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.ZhLog;
import com.xh.common.manager.CommonTaskCreateManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.cropscreen.helper.CropCreateTaskDialogHelper;
import com.xh.cropscreen.helper.ICreateTaskPosition;
import com.xh.cropscreen.model.ICropScreenModel;
import com.xh.cropscreen.model.impl.CropScreenModel;
import com.xh.cropscreen.presenter.ICropScreenPresenter;
import com.xh.cropscreen.ui.ICropScreenView;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;

import frame.utils.BitmapUtil;
import frame.utils.ScreenUtil;

import java.io.File;

public class CropScreenPresenter extends XhBasePresenter<ICropScreenView> implements ICropScreenPresenter {
    private ICropScreenModel cropScreenModel;
    private boolean cropStatus = false;//裁剪开关，默认未裁剪
    /**
     * Remembered from the latest screenShotCreateTask so that callBackCreateImageTask can tell
     * whether the source material type was 8.
     */
    private int fromMaterialType;
    /**
     * UI access goes through this reference, while the null guards test mView from the base
     * presenter.
     */
    private ICropScreenView cropScreenView;
    public CropScreenPresenter(ICropScreenView cropScreenView) {
        this.cropScreenView=cropScreenView;
        // The model keeps this presenter and reports results back through callBackCreateImageTask
        // and callBackHasError.
        this.cropScreenModel=new CropScreenModel(this);
    }

    @Override
    public void screenShotCreateTask(View rlContainer,int createTaskPosition,int fromMaterialType) {
        // Stored even when the view check below returns early.
        this.fromMaterialType = fromMaterialType;
        if (mViewIsNull()) {
            return;
        }
        // This progress covers only the snapshot and is hidden once the image is saved. The model
        // shows its own progress while creating the task.
        CommonDialogHelper.getInstance().showProgress(false);
       ScreenshotViewUtil.getInstance().saveViewBitmap(100,rlContainer,new IScreenshotAndParseWebpResultObserver(){

           @Override
           public void onSuccessResult(String url) {
               // The saved image is uploaded next, and only fileNetUrl from the reply is used
               // afterwards.
               CommonDialogHelper.getInstance().hideProgress();
               HttpBaseUpload.httpUpload("http://fileserver.example/XHFileServer/file/upload/CA104004", url, new RequestCallBack.UploadListener() {
                   @Override
                   public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                       ZhLog.log("获得服务器临时地址:" + fileNetUrl);
                       CommonDialogHelper.getInstance().hideProgress();
                       // If the view was detached during the upload, no task is created.
                       if(mViewIsNull()){
                           return;
                       }
                       // Only the server-side URL is passed on, together with the chosen kind, the
                       // stored material type and the view's prepare-desktop flag.
                       cropScreenModel.createImageTask(fileNetUrl, createTaskPosition,fromMaterialType,mView.isFromPrepareDeskTop());
                   }
                   @Override
                   public void onProgress(double progress) {
                   }
                   @Override
                   public void onFailed(String reqFlag, int errorCode, String errorStr) {
                       // An upload failure is shown as a toast, and no task is created.
                       callBackHasError(errorCode, errorStr);
                       CommonDialogHelper.getInstance().hideProgress();
                   }
               });
           }
           @Override
           public void onFailedResult(String strErrorMessage) {
               // A failed snapshot only hides progress; nothing is shown to the user.
               CommonDialogHelper.getInstance().hideProgress();
           }
       });
    }

    @Override
    public void callBackCreateImageTask(TaskDetail imageTaskDetail, int createTaskPosition){
        if (mViewIsNull()) {
            return;
        }
        // Material type 8 is reported as PPT in each of the tracking calls below.
        boolean isPPT = (fromMaterialType == 8)?true:false;
        // Each task kind records its own tracking id and opens the matching editor for the new
        // task id. A position outside 0 to 3 does nothing.
        if(createTaskPosition== ICreateTaskPosition.CREATE_CHOOSE_TAG) {
            DataCollectionHelper.setBury(5, false, isPPT);
            CommonTaskCreateManager.getInstance().showCreateChoiceDialog(imageTaskDetail.getTaskId(), false, imageTaskDetail.isFromPrepareDeskTop());
        }else if(createTaskPosition==ICreateTaskPosition.CREATE_INPUT_TAG) {
            DataCollectionHelper.setBury(6, false, isPPT);
            CommonTaskCreateManager.getInstance().showCreateCompletionDialog(imageTaskDetail.getTaskId(), false, imageTaskDetail.isFromPrepareDeskTop());
        }else if(createTaskPosition==ICreateTaskPosition.CREATE_SHORTANSWER_TAG){
            DataCollectionHelper.setBury(7, false, isPPT);
            CommonTaskCreateManager.getInstance().showCreateSimpleTopicDialog(imageTaskDetail.getTaskId(), false, imageTaskDetail.isFromPrepareDeskTop());
        }else if(createTaskPosition==ICreateTaskPosition.CREATE_SCRAWL_TAG){
            DataCollectionHelper.setBury(12, false, isPPT);
            CommonTaskCreateManager.getInstance().showScrawlTopicDialog(imageTaskDetail.getTaskId(), false, imageTaskDetail.isFromPrepareDeskTop());
        }

    }

    @Override
    public void callBackHasError(int errorCode, String errorStr) {
        // Code and text are joined with no separator, e.g. code 500 and "fail" give "500fail".
        ToastUtils.showShort(errorCode + errorStr);
    }

    @Override
    public void loadImgByUrl(String imgUrl) {
        if(mViewIsNull()) {
            return;
        }
        // The crop frame follows the current cropStatus, so a reload during cropping stays in crop
        // mode.
        cropScreenView.getCropImageView().setCropEnabled(cropStatus);//裁剪状态默认否
        File file=new File(imgUrl);
        CommonDialogHelper.getInstance().showProgress(false);
        // Both the crop view and the plain image view get the same loaded bitmap, and progress is
        // hidden on either outcome.
        SmartGlideUtil.getInstance().loadImage(imgUrl, R.drawable.image_loading_icon, R.drawable.image_load_failed, new ILoadResultObserver() {
            @Override
            public void onLoadSuccess(Bitmap bitmap, Object... extras) {
                cropScreenView.getCropImageView().setImageBitmap(bitmap);
                cropScreenView.getIvShotImg().setImageBitmap(bitmap);

                CommonDialogHelper.getInstance().hideProgress();
            }

            @Override
            public void onLoadFailed(String strErrorMessage) {
                CommonDialogHelper.getInstance().hideProgress();
            }
        });
        // The path is set right away, without waiting for the asynchronous load to finish.
        cropScreenView.getCropImageView().setPhotoPath(imgUrl);
    }

    @Override
    public void editCrop() {
        if(mViewIsNull()) {
            return;
        }
        // Starting from false: crop turns on, the button reads 取消, Done appears and the confirm
        // button hides. The next call reverses all four.
        cropStatus=(!cropStatus);
        cropScreenView.getCropImageView().setCropEnabled(cropStatus);
        cropScreenView.getTvCrop().setText(cropStatus? "取消":"裁剪");
        cropScreenView.getTvDone().setVisibility(cropStatus? View.VISIBLE:View.GONE);
        cropScreenView.getTvMakeSure().setVisibility(cropStatus? View.GONE:View.VISIBLE);
    }

    @Override
    public void cropScreenCreatTask(View rlContainer, int fromMaterialType) {
        if(mViewIsNull()) {
            return;
        }
        // A fresh dialog helper is used each time. Its listener captures the container and
        // material type, so the chosen kind goes straight to screenShotCreateTask.
        CropCreateTaskDialogHelper.getInstance().setChooseCallBackListener(new CropCreateTaskDialogHelper.IChooseCallBackListener() {
            @Override
            public void onChooseItem(int position) {
                screenShotCreateTask(rlContainer, position,fromMaterialType);
            }
        }).show();
    }


    public void doCrop() {
        // cropImg starts the crop and returns at once; the cropped result arrives later through
        // its save callback.
        cropImg();
        // After a 200 ms wait off the main thread, onResult puts the buttons back into the
        // non-cropping state. An interrupted sleep is only logged, and call still returns
        // normally.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                cropScreenView.getTvCrop().setText("裁剪");
                cropScreenView.getTvDone().setVisibility(View.GONE);
                cropScreenView.getTvMakeSure().setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    private void cropImg() {
        // Crop mode ends before the crop is taken, which also makes the branch below run.
        cropStatus = false;
        cropScreenView.getCropImageView().setCropEnabled(cropStatus);

        if (!cropStatus) {
            Uri inputUri = null;

            try {
                // The cropped image goes to a new .JPG file. If that file cannot be created, a
                // toast is shown and nothing is cropped.
                inputUri = Uri.fromFile(IMGFileUtils.createCropFile(".JPG"));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("文件创建失败！");
                return;
            }
            // On a successful save, the saved file's path is reloaded through initData. Errors
            // from either callback are only logged.
            cropScreenView.getCropImageView().startCrop(inputUri,  new IMGCropCallback() {
                @Override
                public void onSuccess(Bitmap mResultBit) {
                }

                @Override
                public void onError() {
                    ZhLog.log("截屏IMGCropCallback裁剪onError:");
                }
            }, new IMGSaveCallback() {
                @Override
                public void onSuccess(Uri mResultUri) {
                    initData(mResultUri.getPath());
                    ZhLog.log("截屏IMGSaveCallback保存地址成功:"+mResultUri.getPath());
                }

                @Override
                public void onError() {
                    ZhLog.log("截屏IMGSaveCallback保存地址失败:");
                }
            });
        }
    }

    public boolean mViewIsNull() {
        return (mView == null);
    }

    public void initData(String path) {
        // The file is decoded with sampling against the screen width and height, then rotated by
        // the angle read from the file.
        Bitmap bitmap = ScreenshotViewUtil.getInstance().decodeSampledBitmapFromFile(path, ScreenUtil.getScreenWidth(XHApplication.getXhBaseApplication()), ScreenUtil.getScreenHeight(XHApplication.getXhBaseApplication()));
        int degree = ScreenshotViewUtil.getInstance().readPictureDegree(path);
        Bitmap newbitmap = ScreenshotViewUtil.getInstance().rotaingImageView(degree, bitmap);
        // A rotated image is written out again under a millisecond-timestamp name in the same
        // folder, e.g. parent/<millis>.jpg, and that new path is shown. If the file no longer
        // exists or has no parent, nothing is shown.
        if (degree > 0) {//图片需要纠正角度，保存一份纠正后的bitmap
            File file = new File(path);
            if (file.exists()) {
                String parent = file.getParent();
                if (!TextUtils.isEmpty(parent)) {
                    String name = System.currentTimeMillis() + ".jpg";
                    BitmapUtil.saveBitmapFile(newbitmap, parent, name, 100);
                    setImgBitmap(newbitmap, parent + File.separator + name);
                }
            }
        } else {
            setImgBitmap(newbitmap, path);
        }
    }

    public void setImgBitmap(Bitmap bitmap, String path) {
        // A null bitmap leaves both views unchanged.
        if(bitmap==null) return;
        String msg="bitmap.getWidth():"+bitmap.getWidth()+"bitmap.getHeight():"+bitmap.getHeight();
        int width= bitmap.getWidth();
        int height= bitmap.getHeight();
        ZhLog.log("截屏IMGCropCallback裁剪成功:"+msg);
        // The crop view is resized to the bitmap's exact pixel size, e.g. a 1280x720 bitmap makes
        // it 1280 by 720. The shot view then receives the same layout params.
        RelativeLayout.LayoutParams cropImgLayoutParams = (RelativeLayout.LayoutParams) cropScreenView.getCropImageView().getLayoutParams();
                cropImgLayoutParams.width=width;
                cropImgLayoutParams.height=height;
                cropScreenView.getCropImageView().setLayoutParams(cropImgLayoutParams);
                cropScreenView.getCropImageView().setImageBitmap(bitmap);
                //复制裁剪控件的布局高宽到截图控件
        cropScreenView.getIvShotImg().setLayoutParams(cropImgLayoutParams);
                cropScreenView.getIvShotImg().setImageBitmap(bitmap);
        // Records the file that the displayed bitmap came from.
        cropScreenView.getCropImageView().setPhotoPath(path);
    }

    /**
     * Announces a created task: it is sent to all ends as a message of type 0 marked as created
     * from the canvas, the app returns to the desktop, and a task_auto_show_detail message carries
     * the task.
     */
    public void createTaskSuccess(TaskDetail taskDetail) {
        if (mViewIsNull()) {
            return;
        }
        //将任务消息发送给所有端
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(taskDetail);
        socketMessage.setMessageType(0);
        socketMessage.setMessageCreateByCanvas();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        ContextMessage.goBackToDeskTop();
        ContextMessage.sendMsg("task_auto_show_detail",taskDetail);
    }

    @Override
    public void detach() {
        super.detach();
        CropCreateTaskDialogHelper.getInstance().removeListener();
    }
}
