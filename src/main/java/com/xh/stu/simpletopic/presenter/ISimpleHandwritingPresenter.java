package com.xh.stu.simpletopic.presenter;

import android.graphics.Bitmap;
import android.view.View;

import com.xh.stu.bean.other.StudentTempImageBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：简单题型手写批注
 */
public interface ISimpleHandwritingPresenter extends IBasePresenter {

    /**
     * 截图答题卡
     *
     * @param view
     */
    void screenshotView(View view);

    /**
     * 等比例缩放控件
     *
     * @param scaleBitmap
     * @param originWidth
     * @param originHeight
     */
    void scaleBitmap(Bitmap scaleBitmap, int originWidth, int originHeight);

    /**
     * 存储本地的临时答卷
     *
     * @param answerId           答卷id
     * @param handWritingPages   手写页数
     * @param handWritingMap     手写文件map
     * @param keyboardData       键盘ppt数据
     * @param addImageUrl        添加图片信息
     */
    void saveLocalTempAnswer(String answerId, float handWritingPages,
                             HashMap<Integer, String> handWritingMap, String keyboardData, String addImageUrl);

    /**
     * 计算待上传图片信息
     *
     * @param tempImageBeanList          图片信息
     * @param localKeyboardFilePath      键盘信息文件本地路径
     * @param localHandwritingFilePath   手写笔迹文件本地路径
     */
    void uploadImageFileAndKeyboardFile(List<StudentTempImageBean> tempImageBeanList,
                                        String localKeyboardFilePath, String localHandwritingFilePath);

    /**
     * 查看学生是否有拍照权限
     */
    void queryTakePicturePermission();

    /**
     *  加载图片到答题卡中
     *  1，设置图片位置，大小
     *  2，设置图片资源
     *  3，移除FloatingImageView
     */
    void initImageViewLayoutParams(StudentTempImageBean studentTempImageBean, String onlineImageUrl, Bitmap localBitmap);

}
