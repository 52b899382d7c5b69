/*
 * Turns a teacher answer's local image, keyboard and handwriting files into uploaded network
 * addresses, in that fixed order, each step starting the next from its own success path. Every
 * result is written into the same SimpleTeaAnswerBean, which onUploadSuccess receives once the
 * last step ends. A missing file or unparsable params store an empty string and move on, while any
 * failed upload ends the chain with onUploadFailed. The singleton holds one bean and one observer,
 * so calling init again before a chain finishes swaps the state that the earlier chain writes
 * into.
 */
package com.xh.comm.manager;

import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.common.util.GsonUtil;
import com.xh.tea.bean.other.TeacherAnswerImageBean;
import com.xh.tea.bean.other.TeacherAnswerKeyboardBean;
import com.xh.xhcore.common.util.XHFileUtil;

import java.util.List;

/**
 * 老师答案初始化工具类。把携带的讲义参数中的本地文件上传并转化为网络地址
 * 该数据获取在很多地方都会有用到，做成工具类，方便管理
 */
public class InitTeacherAnswerManager {
    private static InitTeacherAnswerManager instance;
    private SimpleTeaAnswerBean mTeacherAnswerBean;
    private InitTeacherAnswerManager(){

    }

    public static InitTeacherAnswerManager getInstance(){
        if(instance == null)
            instance = new InitTeacherAnswerManager();

        return instance;
    }

    private IInitTeacherAnswerObserver mTeacherAnswerObserver;

    /**
     * A null bean does nothing: no upload starts and the observer is never called.
     */
    public void init(SimpleTeaAnswerBean teacherAnswerBean, IInitTeacherAnswerObserver teacherAnswerObserver) {
        mTeacherAnswerBean = teacherAnswerBean;
        this.mTeacherAnswerObserver = teacherAnswerObserver;
        //先上传图片
        if(mTeacherAnswerBean!=null){
            String localImageParams = mTeacherAnswerBean.getLocalImageParams();
            // Only the image step starts here; the keyboard and handwriting steps are reached
            // through it.
            uploadImageFile(localImageParams);
        }

    }

    private void uploadImageFile(String localImageParams) {
        // The local image params are JSON; when parsing gives null, the else branch skips the
        // image.
        TeacherAnswerImageBean answerImageBean = GsonUtil.fromJson(TeacherAnswerImageBean.class, localImageParams);
        if(answerImageBean != null){
            String sPath = answerImageBean.getImageUrl();
            if (XHFileUtil.isFileExists(sPath)) {
                UploadFileManager.getInstance().singleUpload(sPath, new UploadFileManager.UploadFileResultObserver() {
                    @Override
                    public void onBatchSuccessCallBack(List<String> urlList) {
                        //把把地址参数变成网络地址
                        TeacherAnswerImageBean imageBean = new TeacherAnswerImageBean(urlList.get(0),answerImageBean.getWidth(),answerImageBean.getHeight(),answerImageBean.getLeftMargin(),answerImageBean.getTopMargin());
                        // The stored image value is the bean re-serialised as JSON, with the first
                        // uploaded URL in place of the local path and the parsed width, height and
                        // margins kept.
                        String  networkUrl = GsonUtil.toJsonStr(imageBean);
                        mTeacherAnswerBean.setImageUrl(networkUrl);
                        //再上传键盘文件
                        uploadKeyboardFile(mTeacherAnswerBean.getLocalKeyboardParams());
                    }

                    @Override
                    public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {//上传失败
                        if (mTeacherAnswerObserver != null)
                            mTeacherAnswerObserver.onUploadFailed("上传笔迹文件失败。。。errorCode=" + errorCode + " errorStr=" + errorStr);
                    }

                });

            } else {
                //创建文件不存在时，参数传空
                mTeacherAnswerBean.setImageUrl("");
                // When the file is missing, the image value is emptied and the keyboard step still
                // runs.
                uploadKeyboardFile(mTeacherAnswerBean.getLocalKeyboardParams());
            }
        }else{
            mTeacherAnswerBean.setImageUrl("");
            uploadKeyboardFile(mTeacherAnswerBean.getLocalKeyboardParams());
        }

    }


    private void uploadKeyboardFile(String localKeyboardParams) {
        // Follows the same pattern as the image step, using the keyboard bean's file path.
        TeacherAnswerKeyboardBean answerKeyboardBean = GsonUtil.fromJson(TeacherAnswerKeyboardBean.class, localKeyboardParams);
        if(answerKeyboardBean != null){
            final String sPath = answerKeyboardBean.getFilePath();
            if (XHFileUtil.isFileExists(sPath)) {
                UploadFileManager.getInstance().singleUpload(sPath, new UploadFileManager.UploadFileResultObserver() {
                    @Override
                    public void onBatchSuccessCallBack(List<String> urlList) {//上传成功
                        //把把地址参数变成网络地址
                        TeacherAnswerKeyboardBean keyboardBean = new TeacherAnswerKeyboardBean(urlList.get(0),answerKeyboardBean.getLeft(),answerKeyboardBean.getTop(),answerKeyboardBean.getWidth(),answerKeyboardBean.getHeight());
                        // Stores the keyboard bean as JSON, with the uploaded URL and the original
                        // left, top, width and height.
                        mTeacherAnswerBean.setTeaKeyBoardContent(GsonUtil.toJsonStr(keyboardBean));
                        uploadHandwritingFile(mTeacherAnswerBean.getLocalHandWritingParams());
                    }

                    @Override
                    public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {//上传失败
                        // A failure here leaves the image value already updated on the bean but
                        // never reports success.
                        if (mTeacherAnswerObserver != null)
                            mTeacherAnswerObserver.onUploadFailed("上传键盘文件失败。。。errorCode=" + errorCode + " errorStr=" + errorStr);
                    }

                });

            } else {
                //创建文件不存在时，参数传空
                mTeacherAnswerBean.setTeaKeyBoardContent("");

                uploadHandwritingFile(mTeacherAnswerBean.getLocalHandWritingParams());
            }
        }else{
            mTeacherAnswerBean.setTeaKeyBoardContent("");

            uploadHandwritingFile(mTeacherAnswerBean.getLocalHandWritingParams());
        }

    }


    /**
     * Unlike the other two steps, the handwriting params are used directly as a file path and are
     * not parsed as JSON.
     */
    private void uploadHandwritingFile(String sPath) {
        if (XHFileUtil.isFileExists(sPath)) {
            UploadFileManager.getInstance().singleUpload(sPath, new UploadFileManager.UploadFileResultObserver() {
                @Override
                public void onBatchSuccessCallBack(List<String> urlList) {//上传成功
                    //把把地址参数变成网络地址
                    String  networkUrl = urlList.get(0);
                    // Only the first returned URL is used, and it is stored as a raw address
                    // rather than as JSON.
                    mTeacherAnswerBean.setTeaHandWritingStokes(networkUrl);
                    if (mTeacherAnswerObserver != null)
                        mTeacherAnswerObserver.onUploadSuccess(mTeacherAnswerBean);
                }

                @Override
                public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {//上传失败
                    if (mTeacherAnswerObserver != null)
                        mTeacherAnswerObserver.onUploadFailed("上传笔迹文件失败。。。errorCode=" + errorCode + " errorStr=" + errorStr);
                }

            });

        } else {
            //创建文件不存在时，参数传空
            mTeacherAnswerBean.setTeaHandWritingStokes("");

            // The last step reports success even when nothing was uploaded, with empty strings for
            // every missing part.
            if (mTeacherAnswerObserver != null)
                mTeacherAnswerObserver.onUploadSuccess(mTeacherAnswerBean);
        }
    }


    public interface IInitTeacherAnswerObserver {
        /**
         *   上传成功
         * @param simpleTeaAnswerBean
         */
        void onUploadSuccess(SimpleTeaAnswerBean simpleTeaAnswerBean);
        /**
         *  上传失败
         * @param errorStr
         */
        void onUploadFailed (String errorStr);
    }
}
