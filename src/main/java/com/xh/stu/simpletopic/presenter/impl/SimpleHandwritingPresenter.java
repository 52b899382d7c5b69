/*
 * Drives the handwriting answer sheet: it screenshots the sheet, turns a picked bitmap into a
 * movable floating image, fixes confirmed images onto the sheet, stores a local draft answer, and
 * uploads the answer's files. Uploads run as a chain: local images, then the keyboard file, then
 * the handwriting file, each step started only from the previous step's success callback, with the
 * last handing all online URLs to the view. Screenshot and floating-image outcomes arrive through
 * the two observer interfaces implemented here, so the presenter passes itself as the listener.
 * mView is checked for null before each use.
 */
package com.xh.stu.simpletopic.presenter.impl;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.authority.AuthorityPermissionTask.AuthorityDTO;
import com.xh.comm.bean.reqBean.AuthortyReqBean;
import com.xh.comm.manager.AuthorityPermissionManager;
import com.xh.comm.manager.UploadFileManager;
import com.xh.comm.manager.UploadImageFileManager;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.Utils;
import com.xh.comm.weiget.FloatingImageView;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.stu.bean.other.StudentTempImageBean;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.stu.simpletopic.presenter.ISimpleHandwritingPresenter;
import com.xh.stu.simpletopic.ui.ISimpleHandwritingView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;

import frame.utils.FileUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：简单题型手写批注
 */
public class SimpleHandwritingPresenter extends XhBasePresenter<ISimpleHandwritingView> implements ISimpleHandwritingPresenter, IScreenshotAndParseWebpResultObserver, FloatingImageView.FloatImageObserver {
    private static final String TAG = "SimpleHandwritingPresen";

    /**
     * Also counts images uploaded during the current run; reset to zero at the start of each run,
     * and the chain moves on once it equals the list size.
     */
    private int successCount; // 已是线上地址的图片数量
    /**
     * Shows progress, then captures the view asynchronously; onSuccessResult or onFailedResult
     * below receive the result and hide the progress again.
     */
    @Override
    public void screenshotView(View view) {
        if (mView != null) {
            mView.showProgress("false");
        }
        ScreenshotViewUtil.getInstance().saveViewBitmap(view, this);
    }

    /**
     * Resamples the bitmap against the original size, saves it as WebP under a time-stamped path,
     * and gives the view that path with the resampled size for a floating, scalable image.
     */
    @Override
    public void scaleBitmap(Bitmap scaleBitmap, int originWidth, int originHeight) {
        if (mView == null) {
            return;
        }
        mView.showProgress("false");
        Bitmap decodeBitmap = Utils.decodeSampledBitmapBySize(scaleBitmap, originHeight, originWidth, false);
        String localPath = FilePathUtil.getFilePathWithTime(0, ".webp");
        ImageUtils.save(decodeBitmap, localPath, Bitmap.CompressFormat.WEBP);
        mView.addFloatingScaleImageView(localPath, decodeBitmap.getWidth(), decodeBitmap.getHeight()); // 加入可缩放view
    }

    /**
     * Every draft stored here has its online flag set to 1 and is keyed by answerId.
     */
    @Override
    public void saveLocalTempAnswer(String answerId, float handWritingPages, HashMap<Integer, String> handWritingMap, String keyboardData, String addImageUrl) {
        SimpleTempAnswerBean tempAnswerBean = new SimpleTempAnswerBean();
        tempAnswerBean.setIsOnLine(1);
        tempAnswerBean.setHandWritingMap(handWritingMap);
        tempAnswerBean.setKeyboardData(keyboardData);
        tempAnswerBean.setHandWritingPages(handWritingPages);
        tempAnswerBean.setAddImageUrl(addImageUrl);
        StudentAnswerSheetDaoHelper.getInstance().insertMyLocalTempAnswer(answerId, tempAnswerBean);
    }

    /**
     * Example: three images with one already online give successCount 1 and two uploads; each
     * success swaps its bean's path for the URL, and after the second the count is 3, so the
     * keyboard step starts with the same list, now all online URLs. A failed image upload only
     * toasts, so the chain stops there.
     */
    @Override
    public void uploadImageFileAndKeyboardFile(final List<StudentTempImageBean> tempImageBeanList, String localKeyboardFilePath, String localHandwritingFilePath) {
        successCount = 0;
        if (tempImageBeanList == null || tempImageBeanList.size() == 0) {
            uploadKeyboardFile(null, localKeyboardFilePath, localHandwritingFilePath);
        } else {
            final int imageSize = tempImageBeanList.size();
            boolean hasLocalImage = false;
            for (int i = 0; i < imageSize; i++) {
                String tempImagePath = tempImageBeanList.get(i).getTempImagePath();
                if (Utils.isOnlineUrl(tempImagePath)) {
                    successCount++;
                    continue;
                }
                hasLocalImage = true;
                // The loop index travels with the upload so the callback updates the matching bean
                // whatever order uploads finish in.
                UploadImageFileManager.getInstance().singleUpload(i, tempImagePath, new UploadImageFileManager.UploadFileResultObserver() {
                    @Override
                    public void onBatchSuccessCallBack(int index, String onlineUrl) {
                        HLog.d(TAG, "onBatchSuccessCallBack: index=" + index + " onlineUrl=" + onlineUrl);
                        StudentTempImageBean studentTempImageBean = tempImageBeanList.get(index);
                        studentTempImageBean.setTempImagePath(onlineUrl);
                        successCount++;
                        if (successCount == imageSize) {
                            uploadKeyboardFile(tempImageBeanList, localKeyboardFilePath, localHandwritingFilePath);
                        }
                    }

                    @Override
                    public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                        ToastUtils.showShort("图片上传失败，请稍后再试");
                    }
                });
            }
            // 图片都已是线上地址时没有上传回调，直接继续上传键盘文件
            if (!hasLocalImage) {
                uploadKeyboardFile(tempImageBeanList, localKeyboardFilePath, localHandwritingFilePath);
            }
        }
    }

    /**
     * The outcome is broadcast as a boolean message, not sent to the view. Only the first
     * authority of type 1 counts, granting permission when its code is 1: [{type 2, code 1}, {type
     * 1, code 0}] gives false. No list or no type-1 entry also gives false; a failed query only
     * logs and sends no message.
     */
    @Override
    public void queryTakePicturePermission() {
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        AuthortyReqBean authortyReqBean = new AuthortyReqBean("1", studentId);
        AuthorityPermissionManager.getInstance().queryPermission(authortyReqBean, new AuthorityPermissionManager.IQueryPermissionObserver() {
            @Override
            public void onQuerySuccess(AuthorityDTO authorityDTO) {
                // 是否有拍照权限
                boolean permissions = false;
                List<AuthorityDTO.AuthoritiesBean> authorities = authorityDTO.getAuthorities();
                if (authorities != null) {
                    for (AuthorityDTO.AuthoritiesBean authorityBean : authorities) {
                        if (authorityBean.getType() == 1) {
                            if (authorityBean.getCode() == 1) {
                                permissions = true;
                            } else {
                                permissions = false;
                            }
                            break;
                        }
                    }
                }
                HLog.d(TAG, "拍照权限有没有啊: studentId=" + studentId + " 拍照权限有没有啊=" + permissions);

                ContextMessage.sendMsg("action_student_query_take_picture_permission_success", permissions);
            }

            @Override
            public void onQueryFailed(int errorCode, String errorMsg) {
                HLog.d(TAG, "获取拍照权限失败：code=" + errorCode + " msg=" + errorMsg);
            }
        });
    }

    /**
     * Rebuilds an image already in the answer: the bean's left and top become margins, and its
     * width and height override the wrap-content size.
     */
    @Override
    public void initImageViewLayoutParams(StudentTempImageBean imageBean, String onlineImageUrl, Bitmap localBitmap) {
        if (mView != null) {
            // 设置imageview位置，大小
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = imageBean.getLeft();
            layoutParams.topMargin = imageBean.getTop();
            layoutParams.height = imageBean.getHeight();
            layoutParams.width = imageBean.getWidth();
            // 设置图片资源
            mView.addImageViewToContainer(layoutParams, onlineImageUrl, localBitmap);
            // 移除可缩放imageview
            mView.removeFloatingPicView(null);
        }
    }

    /**
     * If the keyboard file exists its first returned URL goes to the handwriting step; if not,
     * that step gets an empty keyboard URL. An upload failure toasts and ends the chain.
     */
    private void uploadKeyboardFile(final List<StudentTempImageBean> onlineImageBeanList, String localKeyboardFilePath, final String localHandwritingFilePath) {
        if (FileUtil.isFileExist(localKeyboardFilePath)) {
            UploadFileManager.getInstance().singleUpload(localKeyboardFilePath, new UploadFileManager.UploadFileResultObserver() {
                @Override
                public void onBatchSuccessCallBack(List<String> urlList) {
                    String onlineKeyboardFilePath = urlList.get(0);
                    uploadHandWritingFile(onlineImageBeanList, onlineKeyboardFilePath, localHandwritingFilePath);
                }

                @Override
                public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                    ToastUtils.showShort("键盘文件上传失败，请稍后再试");
                }
            });
        } else {
            uploadHandWritingFile(onlineImageBeanList, "", localHandwritingFilePath);
        }
    }

    /**
     * Logs the local file's MD5 before checking it exists; then passes the images, keyboard URL
     * and first returned handwriting URL to the view, or an empty handwriting URL when there is no
     * file.
     */
    private void uploadHandWritingFile(final List<StudentTempImageBean> onlineImageBeanList, final String onlineKeyboardFilePath, String localHandwritingFilePath) {
        Log.d("devlog", "本地笔迹文件: fileMD5ToString=" + XHFileUtil.getFileMD5ToString(localHandwritingFilePath));
        if (FileUtil.isFileExist(localHandwritingFilePath)) {
            UploadFileManager.getInstance().singleUpload(localHandwritingFilePath, new UploadFileManager.UploadFileResultObserver() {
                @Override
                public void onBatchSuccessCallBack(List<String> urlList) {
                    String onlineHandwritingFilePath = urlList.get(0);
                    if (mView != null) {
                        mView.uploadFilesSuccess(onlineImageBeanList, onlineKeyboardFilePath, onlineHandwritingFilePath);
                    }
                }

                @Override
                public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                    ToastUtils.showShort("笔迹文件上传失败，请稍后再试");
                }
            });
        } else {
            if (mView != null) {
                mView.uploadFilesSuccess(onlineImageBeanList, onlineKeyboardFilePath, "");
            }
        }
    }

    /**
     * The screenshot path reaches the view for submission before progress is hidden.
     */
    @Override
    public void onSuccessResult(String screenshotFilePath) {
        if (mView != null) {
            mView.submitAnswerScreenShot(screenshotFilePath);
            mView.hideProgress();
        }
    }

    @Override
    public void onFailedResult(String message) {
        if (mView != null) {
            mView.hideProgress();
            mView.screenShotAnswerFailed(message);
        }
    }

    /**
     * Replaces a confirmed floating image with a fixed one at the same place and size and records
     * a bean with that geometry and the local path, which a later upload run sends. The geometry
     * is computed even when the view is gone.
     */
    @Override
    public void onImageSaved(FloatingImageView vZoomImageView) {
        String localImagePath = vZoomImageView.getImageLocalPath();
        Bitmap bitmap = vZoomImageView.getBitmap();
        FrameLayout.LayoutParams layoutParams = createLayoutParams(vZoomImageView, bitmap);
        if (mView != null) {
            mView.addImageViewToContainer(layoutParams, localImagePath, bitmap);
            mView.removeFloatingPicView(vZoomImageView);
            mView.addStudentTempImageBeanList(new StudentTempImageBean(layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.width, layoutParams.height, localImagePath));
        }
    }

    /**
     * The recorded bean is matched by the image's local path.
     */
    @Override
    public void onImageCancel(FloatingImageView vZoomImageView) {
        if (mView != null) {
            mView.removeFloatingPicView(vZoomImageView);
            mView.removeStudentTempImageBeanList(vZoomImageView.getImageLocalPath());
        }
    }


    /**
     * Changes the floating view's own LayoutParams, which must be FrameLayout.LayoutParams or the
     * cast throws. Margins are offset by the drag-point width: x 100, y 50, width 20 give 120 and
     * 70, fractions dropped by the int cast; the size comes from the bitmap.
     */
    private FrameLayout.LayoutParams createLayoutParams(FloatingImageView vZoomImageView, Bitmap bitmap) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vZoomImageView.getLayoutParams();
        float left = vZoomImageView.getX() + vZoomImageView.getDragPointWidth();
        float top = vZoomImageView.getY() + vZoomImageView.getDragPointWidth();
        layoutParams.leftMargin = (int) left;
        layoutParams.topMargin = (int) top;
        layoutParams.width = bitmap.getWidth();
        layoutParams.height = bitmap.getHeight();
        return layoutParams;
    }
}
