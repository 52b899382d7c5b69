package com.xh.image.code.camera.ui;

import android.content.Intent;

import com.xh.common.entity.IMGImageEntity;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * 图片获取页面
 *
 */
public interface IImageView extends IBaseView {
    /**
     * 初始化标题
     *
     * @param build 标题构建者
     */
    void initTitle(IMGTitleSetBuilder build);

    /**
     * 更新文件夹名称
     *
     * @param name 需要设置的文件夹名称
     */
    void updateFolderName(String name);

    /**
     * 更新预览按钮的文字
     *
     * @param txt 需要更新的文字
     */
    void updatePreviewText(String txt);

    /**
     * 初始化拍照的按钮
     */
    void initCameraButton();

    /**
     * 拍照的方法
     */
    void takePhoto();

    /**
     * 展示相应的文件夹图片
     */
    void selectImage();

    /**
     * 展示图片
     *
     * @param images 需要展示的图片数据
     */
    void showImage(List<IMGImageEntity> images);//显示图片

    /**
     * 绑定文件夹数据
     *
     * @param folders 文件夹数据
     */
    void bindFolder(List<IMGImageFolderEntity> folders);//显示文件层级

    /**
     * 绑定指定图片
     *
     * @param choose 指定图片的集合
     */
    void bindChoose(List<IMGImageEntity> choose);//预选

    /**
     * 增加指定的图片数据
     *
     * @param choose 指定的图片数据
     */
    void addChoose(IMGImageEntity choose);//添加预选

    /**
     * 获取选中的图片
     *
     * @return 选中的图片，没有列表时为null
     */
    List<IMGImageEntity> getSelectImage();

    /**
     * 扫描拍摄的图片
     *
     * @param folder 拍摄文件路径
     */
    void scannerCameraImage(String folder);//扫描相机方法

    /**
     * 选取到数据成功
     *
     * @param intent 参数集合
     */
    void successFinish(Intent intent);

    /**
     * 返回错误
     *
     * @param intent 参数集合
     */
    void errorFinish(Intent intent);
}
