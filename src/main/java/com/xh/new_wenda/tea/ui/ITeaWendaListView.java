/*
 * Declares the callbacks TeaWendaListPresenter calls on the teacher question list screen:
 * new-question notice plus deletion, single-item, list, status and overview results, with failures
 * reported as a code and message.
 */
package com.xh.new_wenda.tea.ui;

import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewCorrectResBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewResBean;
import com.xh.new_wenda.tea.bean.WendaListResBean;

public interface ITeaWendaListView {

    /**
     * 新问答通知
     */
    void onNewQuestion();

    /**
     * 删除问答成功
     */
    void deleteWendaListSuc();

    /**
     * 删除问答失败
     */
    void deleteWendaListFail(int code, String msg);

    /**
     * 获取单条详情
     */
    void getWendaSingleInfoSuc(WendaListBean wendaListBean);

    /**
     * Failure counterpart of getWendaSingleInfoSuc, reporting a code and message.
     */
    void getWendaSingleInfoFail(int code, String msg);

    //设置状态失败后返回原始状态
    void backWenStatus(int type, int status);

    //刷新状态
    void refreshWenStatus(int type, int status);

    /**
     * 老师获取班级列表成功
     */
    void getWendaStatusOverviewSuc(
            WendaStatusOverviewResBean.WendaStatusOverviewBean data, boolean isShowClass);

    /**
     * 老师获取答案状态列表
     */
    void getWendaStatusOverviewCorrectSuc(
            WendaStatusOverviewCorrectResBean.WendaStatusOverviewCorrectBean data);

    void getWendaStatusOverviewFail(int code, String msg);

    /**
     * The presenter reads the classroom and user ids from here first, and uses ClassRoomConfig
     * only when no view is attached.
     */
    String getClassRoomId();

    int getUserId();

    /**
     * 获取问题列表成功
     */
    void getWendaListSuc(WendaListResBean.WendaListResData data);
    void getWendaListFail(int code, String msg);
}
