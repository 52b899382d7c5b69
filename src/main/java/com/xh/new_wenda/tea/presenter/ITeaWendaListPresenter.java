package com.xh.new_wenda.tea.presenter;

import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewCorrectResBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewResBean;
import com.xh.new_wenda.tea.bean.ClassSummaryBean;
import com.xh.new_wenda.tea.bean.WendaListResBean;

import java.util.List;

/**
 * List presenter contract for the teacher side; the methods ending in Suc or Fail are result
 * callbacks that pair with the request methods above them.
 */
public interface ITeaWendaListPresenter {
    /**
     * 请求问答列表
     */
    void getWendaList(String keyword, String userName, int page, int pageSize, int type);

    /**
     * 设置任务id
     *
     * @param taskId
     */
    void setTaskId(String taskId);

    /**
     * @param questionId 问题Id
     */
    void getSingleInfo(String questionId, List<WendaListBean> wendaList);

    /**
     * 请求统计
     */
    void getWendaStatusOverview(String keyword, String username, boolean is);

    /**
     * 处理返回的数据
     *
     * @param wendaList 快问快答列表
     * @param isRefresh 是否刷新
     * @param isFirst   是否是第一次请求
     */
    int dealBatchData(List<WendaListBean> wendaList, boolean isRefresh, boolean isFirst);

    /**
     * 获取班级情况
     *
     * @return classSummaryBean集合
     */
    List<ClassSummaryBean> getClassList(WendaStatusOverviewResBean.WendaStatusOverviewBean bean);

    /**
     * 删除问答列表
     *
     * @param wendaList 快问快答列表
     */
    void deleteWendaList(List<WendaListBean> wendaList);

    /**
     * 刷新单个问答的信息
     *
     * @param wendaBean 单个问答
     * @param wendaList 快问快答列表
     */
    int singleInfoRefresh(WendaListBean wendaBean, List<WendaListBean> wendaList);

    /**
     * 老师移除问答
     *
     * @param wendaBean 问答
     */
    void removeItem(WendaListBean wendaBean, List<WendaListBean> wendaList);

    /**
     * 改变WenDa的状态
     *
     * @param wendaId 问答id
     * @param status  1独占大屏  0结束独占大屏
     */
    void setWenDaStatus(int wendaId, int status);

    /**
     * @param wenDaId     wenDaId
     * @param status      1独占大屏  0结束独占大屏 2推送左屏 3推送右屏
     */
    void setTeaWenDaStatusSuc(int wenDaId, int status);

    /**
     * Releases whatever the presenter holds; call it once the owning page goes away.
     */
    void onDestroy();


    /**
     * 获取班级总人数
     */
    void getWendaStatusOverviewSuc(WendaStatusOverviewResBean.WendaStatusOverviewBean bean, boolean isFirst);

    void getWendaStatusOverviewCorrectSuc(WendaStatusOverviewCorrectResBean.WendaStatusOverviewCorrectBean bean);

    void getWendaListSuc(WendaListResBean.WendaListResData data);

    void getWendaListFail(int errorCode, String msg);

    void getWendaSingleInfoSuc(WendaListBean wendaBean);

    void getWendaSingleInfoFail(int errorCode, String msg);

    void deleteWendaListSuc();

    void deleteWendaListFail(int errorCode, String msg);

    void getWendaStatusOverviewFail(int errorCode, String msg);

    /**
     * Carries the requested wenDaId and status back so the caller can tell which change failed.
     */
    void setTeaWenDaStatusFailed(int error, String msg, int wenDaId, int status);

    int getUserId();

    String getClassRoomId();



}
