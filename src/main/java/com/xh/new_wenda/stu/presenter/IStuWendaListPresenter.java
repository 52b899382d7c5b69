/*
 * Declares the presenter contract for a paged question list: a request method paired with success
 * and failure callbacks for the list, for single-item info and for a thread's status overview. It
 * also exposes helpers that refresh or remove items within a caller-supplied list, plus task-id
 * setup and teardown.
 */
package com.xh.new_wenda.stu.presenter;

import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewResBean;
import com.xh.new_wenda.tea.bean.WendaListResBean;

import java.util.List;

public interface IStuWendaListPresenter {


	void getWendaList(String taskId, int page, int pageSize, int type);

	void getWendaListSuc(WendaListResBean.WendaListResData data);

	void getWendaListFail(int code, String message);

	void getWendaSingleInfoSuc(WendaListBean bean);

	void getWendaSingleInfoFail(int code, String message);

	void getSingleInfo(String threadIds, List<WendaListBean> wendas);

	int singleInfoRefresh(WendaListBean bean, List<WendaListBean> wendas);

	void getWendaStatusOverview(String threadId);

	void getWendaStatusOverviewSuc(WendaStatusOverviewResBean.WendaStatusOverviewBean data);

	void getWendaStatusOverviewFail(int code, String message);

	void removeItem(WendaListBean wendaListBean, List<WendaListBean> wendas);

	void setTaskId(String taskId);

	void onDestroy();
}
