package com.xh.simple.tea.model;

import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;

import java.util.List;

/**
 * Model-layer contract for the teacher image task page.
 */
public interface ITeacherImageModel {


    /**
     * 获得任务详情
     *
     * @param baseTeaReqBean 请求参数
     * @param isFirst         是否首次
     */
    void getTaskDetail(BaseTeaReqBean baseTeaReqBean, boolean isFirst);

    /**
     * 更新批注
     *
     * @param updateImgBean 请求参数
     * @param desktopIndex 切换页面索引
     */
    void updateImage(ImageCreateReqBean updateImgBean, int desktopIndex);

    /**
     * 上传笔记
     * @param imagePathList 图片路径
     */
    void uploadStorkes(List<String> imagePathList);
}
