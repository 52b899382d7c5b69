package com.xh.wenda.record.common.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * @description: 单页作答：公共 view
 */
public interface ISingleQuestionAnswerView extends IBaseView {

    /**
     * 设置答案的TagView
     *
     * @param position 要设置的tag位置
     * @param tag      设置tag数值
     */
    void setQuestionAnswerTag(int position, int tag);

    /**
     * 设置留痕作答的答案笔迹
     *
     * @param answerStrokePath 笔迹
     * @param isCanDraw        是否可以作答
     */
    void setSingleAnswer(String answerStrokePath, boolean isCanDraw);

    /**
     * 设置问题
     *
     * @param questionPicUrl    问题图片
     * @param questionStrokePath 问题笔迹
     * @param isCanDraw         是否可以作答
     */
    void setStudentQuestion(String questionPicUrl, String questionStrokePath, boolean isCanDraw);

    /**
     * 设置切换同学按钮的选中状态
     *
     * @param canReplaceStudentAnswer 是否选中
     */
    void setChangeAnswerButtonSelected(boolean canReplaceStudentAnswer);

    /**
     * 设置下面工具栏的显示隐藏
     *
     * @param isTeacher    是否是老师
     * @param isVisibility 是否显示
     */
    void setHandToolViewVisibility(boolean isTeacher, boolean isVisibility);

    /**
     * 设置页面翻页：下面的上一页下一页
     *
     * @param position      当前页索引
     * @param pageCount     页数
     * @param questionTitle 问题标题
     */
    void setLastAndNextGroupView(int position, int pageCount, String questionTitle);

    /**
     * 设置保存按钮显示隐藏
     *
     * @param isVisibility 是否显示
     */
    void setSaveButtonVisibility(boolean isVisibility);

    /**
     * 设置pass和refuse按钮显示隐藏
     *
     * @param isVisibility 是否显示
     */
    void setPassAndRefuseButtonVisibility(boolean isVisibility);

    /**
     * 设置头部中间信息
     *
     * @param headLeftMsg 头部中间text
     */
    void setHeadCenterInfo(String headLeftMsg);

    /**
     * 设置头部其他信息
     *
     * @param textViewIsVisibility 是否显示
     * @param headLeftMsg          文本
     * @param ivChangeIsVisibility 是否显示切换同学图标
     * @param underLineIsVisibility 底栏划线
     */
    void setHeadCenterInfo(boolean textViewIsVisibility, String headLeftMsg, boolean ivChangeIsVisibility,
                           boolean underLineIsVisibility);

    /**
     * 设置头部最左边的文本
     *
     * @param isVisibility 是否显示
     * @param headLeftMsg  文本
     */
    void setHeadLeftTextView(boolean isVisibility, String headLeftMsg);

    /**
     * 通过学生作答
     *
     * @param tag 偏移量
     */
    void startPassStudentAnswer(int tag);

    /**
     * 通过后要改变的UI
     */
    void setPassSuccessUI();

    /**
     * 更换选中人的问题和作答图片笔迹恢复
     *
     * @param questionStrokePath 问题笔迹
     * @param answerStrokePath   答案笔迹
     */
    void updateNewQuestionAnswerAnswerStroke(String questionStrokePath, String answerStrokePath);
}
