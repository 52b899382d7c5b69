/*
 * Presenter contract for a selectable review list: fetch it for a task, build it, invert the
 * selection at one index or cancel every selection, each edit taking the list as an argument.
 */
package com.xh.pdf.presenter;

import com.xh.pdf.http.bean.res.CloudBeanTeaReviewListResBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISelectCloudBeanReviewListPresenter extends IBasePresenter {

    void generateReviewList(List<CloudBeanTeaReviewListResBean.DataBean> reviewList);

    void invertSelect(int index, List<CloudBeanTeaReviewListResBean.DataBean> reviewList);

    void fetchCloudBeanReviewList(String taskId);

    void cancelAll(List<CloudBeanTeaReviewListResBean.DataBean> reviewList);

}
