/*
 * Collect list screen contract. TotalCollectPresenter passes isFirstPage as true only while its
 * page index is 0, so the view can tell the first page from later ones.
 */
package com.xh.simple.tea.ui;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * describe: 收藏列表view
 */
public interface ITotalCollectView extends IBaseView {

    void queryOnePageCollectListSuccess(boolean isFirstPage, List<CollectAnswerBean> collectAnswerBeanList);

    void queryOnePageCollectListFail(boolean isFirstPage);

    void cancelCollect(CollectAnswerBean collectAnswerBean);
}
