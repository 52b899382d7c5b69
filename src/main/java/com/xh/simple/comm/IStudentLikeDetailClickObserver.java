package com.xh.simple.comm;

/**
 * @Description 学生点击习题详情 其他同学的作答内容
 */
public interface IStudentLikeDetailClickObserver {
    /**
     * 点击详情
     * @param type 内容类型
     * @param content 地址或者文本内容
     */
    void onLikeDetailClick(int type,String content);
}
