/*
 * Presenter contract for a paged collect list. It offers first-page and next-page queries, each
 * answered through one shared success or fail method.
 */
package com.xh.simple.tea.presenter;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ITotalCollectPresenter extends IBasePresenter {

    void queryNextPageCollectList();

    void queryFirstPageCollectList();

    void queryOnePageCollectListSuccess(List<CollectAnswerBean> answerBeanList);

    void queryOnePageCollectListFail(int code, String msg);
}
