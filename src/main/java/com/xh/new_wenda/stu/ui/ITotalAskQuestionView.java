package com.xh.new_wenda.stu.ui;

import com.xh.new_wenda.stu.bean.res.NotePageItemBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * @Description: 单个试卷答疑，提一个问题接口
 */
public interface ITotalAskQuestionView extends IBaseView {

    /**
     * 初始化一页note列表数据
     *
     * @param pageIndex
     * @param pageSize
     * @param noteList
     */
    void initOnePageNoteList(int pageIndex, int pageSize, List<NotePageItemBean> noteList);

    /**
     * 添加一页note列表数据
     *
     * @param pageIndex
     * @param pageSize
     * @param noteList
     */
    void addOnePageNoteList(int pageIndex, int pageSize, List<NotePageItemBean> noteList);

    /**
     * 设置提问是否可以点击
     *
     * @param isEnable
     */
    void setAskClickEnable(boolean isEnable);

    /**
     * 发送点击是否可以点击
     *
     * @param isEnable
     * @param isFree
     */
    void setSendClickEnable(boolean isEnable, boolean isFree);

    /**
     * 清空选中的试卷题目集合
     */
    void clearCheckedNotePageList();

    /**
     * 跳转提问成功
     */
    void goToAskQuestionSuccess();

    /**
     * 一页的note列表数据查询失败
     *
     * @param isLoadMore
     */
    void queryOnePageNoteListFailed(boolean isLoadMore);
}
