/*
 * Contract for paging a collect list. Neither page query takes arguments, and each loaded page is
 * reported back as a list of CollectAnswerBean or as a failure code and message.
 */
package com.xh.tea.simpletopic.presenter;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ITotalCollectPresenter extends IBasePresenter {

    //查询收藏列表的第一页
    void queryFirstPageCollectList();

    //查询收藏列表的下一页
    void queryNextPageCollectList();

    void queryOnePageCollectListSuccess(List<CollectAnswerBean> collectAnswerBeanList);

    void queryOnePageCollectListFail(int code, String msg);
}
