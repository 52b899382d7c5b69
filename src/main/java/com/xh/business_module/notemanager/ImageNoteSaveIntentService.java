/*
 * Saves changed image-note strokes on a background worker, one Intent at a time. onHandleIntent
 * takes an ImageNoteBean out of the memory cache and writes each changed page's strokes to local
 * files. It records those paths on the in-memory images and on the matching database rows, then
 * starts the upload through ImageNoteManager. The callbacks of this class continue the chain:
 * uploaded URLs are attached to the images, the image records are posted, and the updated material
 * is broadcast over the socket. The fields are shared between onHandleIntent and these callbacks,
 * and a CountDownLatch keeps the worker blocked until one terminal callback releases it.
 */
package com.xh.business_module.notemanager;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbhelper.FileMD5DaoHelper;
import com.xh.business_module.dbhelper.MaterialInfoDetailEntityDaoHelper;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.notemanager.bean.ImageNoteBean;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.util.XHLog;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 保存图片笔记 IntentService
 */
public class ImageNoteSaveIntentService extends IntentService implements ImageNoteManager.FileUploadProgress {


    /**
     * IntentService构造函数
     */
    public ImageNoteSaveIntentService() {
        // The simple class name becomes the name of the IntentService worker thread.
        super(ImageNoteSaveIntentService.class.getSimpleName());
    }

    public static final String SYN_IMAGE_NOTE_SAVE_ACTION = "syn_image_note_save_action";

    /**
     * The extra carries a long key into CacheHelper's memory cache, not the note bean itself.
     */
    public static final String SAVE_IMAGE_NOTE_VALUE_KEY = "save_image_note_value_key";
    /**
     * The fields below are per-save state. Each Intent overwrites them, and the upload callbacks
     * read them, so they stay valid only while the latch below is held.
     */
    List<MaterialInfoDetailEntity> mImageInfoList ;

    List<String> pathList = new ArrayList<>();
    String mTaskId;
    int mTaskType;
    ImageNoteManager model = null;
    SparseArray<ImageNoteBean.ImgNoteDetail> imgNoteChangeArray;
    CountDownLatch mSaveDone;

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent !=null) {
            long key = intent.getLongExtra(SAVE_IMAGE_NOTE_VALUE_KEY,0L);
            Object value = CacheHelper.getInstance().getDataFromMemCache(key);
            if (value != null) {
                // The entry is removed as soon as it is read, so each cached bean is processed by
                // only one Intent.
                CacheHelper.getInstance().removeDataFromMemory(key);
                ImageNoteBean imageNoteBean = (ImageNoteBean) value;
                mImageInfoList = imageNoteBean.getMaterial().getImages();
                MaterialInfoEntityDaoHelper.newInstance().setIndex(mImageInfoList);
                imgNoteChangeArray = imageNoteBean.getImageChangeNote();
                mTaskId = imageNoteBean.getTaskId();
                mTaskType = imageNoteBean.getMaterial().getType();
                model = new ImageNoteManager(this);
                // pathList is replaced for each Intent so that paths from an earlier save are not
                // uploaded or matched again.
                pathList = new ArrayList<>();

                //存储本地
                for (int i = 0; i < imgNoteChangeArray.size(); i++) {
                    // SparseArray keys are page indexes in ascending order, and each is matched
                    // against getUrlIndex. For pages 0 and 2 that both have both stroke kinds,
                    // pathList becomes remark0, paper0, remark2, paper2.
                    int index = imgNoteChangeArray.keyAt(i);
                    ImageNoteBean.ImgNoteDetail imgNoteDetail = imgNoteChangeArray.get(index);
                    for (MaterialInfoDetailEntity imageInfo : mImageInfoList) {
                        if (index == imageInfo.getUrlIndex()) {
                            String remarkStokePath = null;
                            if (imgNoteDetail.isHasStrokes()) {
                                remarkStokePath = FilePathUtil.getTeacherLocalImageStrokePath(imageInfo.getMaterialId(), "remark_strokes_local", index);
                                boolean writeResult = FileUtil.writeFile(remarkStokePath, imgNoteDetail.getImgStrokes());//保存笔录到本地
                                // A path is queued for upload and stored on the image only if the
                                // write succeeded. The position of each entry in pathList later
                                // pairs it with its uploaded URL.
                                if (writeResult) {
                                    pathList.add(remarkStokePath);
                                    imageInfo.setTempRemarkStokes(remarkStokePath);
                                }
                            }
                            String paperStokePath = null;
                            if (imgNoteDetail.isHasDraftStrokes()) {
                                paperStokePath = FilePathUtil.getTeacherLocalImageStrokePath(imageInfo.getMaterialId(), "paper_strokes_local", index);
                                boolean writeResult = FileUtil.writeFile(paperStokePath, imgNoteDetail.getImgDraftStrokes());//保存笔录到本地
                                if (writeResult) {
                                    pathList.add(paperStokePath);
                                    imageInfo.setTempScratchPaperStokes(paperStokePath);
                                }
                            }
                            // The database row for this task and page receives the same temporary
                            // paths, so local files stay linked even if the upload later fails. A
                            // null path leaves the stored value unchanged.
                            MaterialInfoDetailEntity detail = MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId,index);
                            if ( detail!= null){
                                if (remarkStokePath!=null)
                                    detail.setTempRemarkStokes(remarkStokePath);
                                if (paperStokePath!=null)
                                    detail.setTempScratchPaperStokes(paperStokePath);
                                MaterialInfoDetailEntityDaoHelper.newInstance().update(detail);
                            }

                        }
                    }
                    //通知图片笔记更新
                    ContextMessage.sendMsg("image_note_update",imageNoteBean.getMaterial());
                }

                //上传文件服务器
                mSaveDone = new CountDownLatch(1);
                model.uploadStorkes(pathList);
                // The callbacks read the fields above, so the next Intent waits until this save ends.
                try {
                    // The worker thread is blocked here until doUploadFileFailed, getTaskFailed,
                    // updateImageSuccess, or the size-mismatch branch of doUploadFileSuc counts
                    // down. On interruption, the stack trace is printed and the method returns.
                    mSaveDone.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }




    @Override
    public void doUploadFileSuc(List<String> fileNetUrls) {
        // URLs are accepted only when there is exactly one per queued path. Any other count ends
        // the save at the else branch without posting image records.
        if (fileNetUrls !=null && pathList!=null && fileNetUrls.size()==pathList.size()){
            //多页图片的笔记信息
            if (pathList.size() > 0 ){
                for (int i = 0; i < pathList.size() ; i++) {
                    String path = pathList.get(i);
                    for (MaterialInfoDetailEntity imageInfo : mImageInfoList ) {
                        if (!TextUtils.isEmpty(path)){
                            // A URL is assigned according to which temporary field holds its path:
                            // a remark path sets imgHandwriting, and a scratch-paper path sets
                            // draftHandwriting.
                            if (path.equals(imageInfo.getTempRemarkStokes())) {
                                imageInfo.setImgHandwriting(fileNetUrls.get(i));
                            }
                            if (path.equals(imageInfo.getTempScratchPaperStokes())) {
                                imageInfo.setDraftHandwriting(fileNetUrls.get(i));
                            }
                        }
                    }
                }
            }

            // The request covers every image of the material, not only the changed pages.
            ImageCreateReqBean imageCreateReqBean = new ImageCreateReqBean(mImageInfoList, mTaskId);
            // The latch is not released here. The save ends only when updateImageSuccess or
            // getTaskFailed runs.
            model.updateImage(imageCreateReqBean,mTaskType);//更新图片信息

        } else {
            mSaveDone.countDown();
        }
    }

    @Override
    public void doUploadFileFailed(int errorCode, String errorStr) {
        mSaveDone.countDown();
    }

    @Override
    public void updateImageSuccess(ImageCreateReqBean mImageCreateReqBean) {
        FileMD5DaoHelper.newInstance().insertFileMd5(pathList);
        if (mImageCreateReqBean != null) {
            SocketSendMaterialBean socketSendMaterialBean = new SocketSendMaterialBean();
            socketSendMaterialBean.setTaskId(mTaskId);
            // The material row is reloaded by task id and given the images from the posted request
            // before it is broadcast. If no row exists, nothing is sent.
            MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
            XHLog.d("ImageNoteSaveIntentService","材料信息：materialInfoEntity "+materialInfoEntity);
            if (materialInfoEntity != null) {
                materialInfoEntity.setImages(mImageCreateReqBean.getImages());
                socketSendMaterialBean.setMaterialInfoEntity(materialInfoEntity);
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setDataBean(socketSendMaterialBean);
                socketMessage.setMessageType(ISocketCode.CODE_ATTACH_MATERIAL_UPDATE);
                socketMessage.setMessageCreateByWwz();
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            }

        }
        // The latch is released only after the broadcast, so the next Intent cannot overwrite the
        // fields while they are still being used.
        mSaveDone.countDown();
    }

    @Override
    public void getTaskFailed(int code, String msg, String httpMsg) {
        // On failure, the latch is released without clearing anything. The local stroke files and
        // the temporary database paths stay in place.
        mSaveDone.countDown();
    }
}
