/*
 * Receives the review list, selected count, bottom-bar visibility and task-created signal that
 * SelectCloudBeanReviewListPresenter pushes.
 */
package com.xh.pdf.ui;

import com.xh.pdf.http.bean.res.CloudBeanTeaReviewListResBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ISelectCloudBeanReviewListView extends IBaseView{

    /**
     * 获取待复习列表
     */
    void onReviewListUpdate(List<CloudBeanTeaReviewListResBean.DataBean> list);

    /**
     * Recomputed after each selection change.
     */
    void onSelectCountChanged(int count);

    void setBottomBarVisible(boolean visible);

    void onTaskCreated();
}
