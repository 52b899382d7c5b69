/*
 * Contract for requesting one page of the collected-answer list.
 */
package com.xh.tea.simpletopic.model;

import com.xh.tea.bean.req.CollectListReqBean;

public interface ITotalCollectModel {
    /**
     * 请求一页收藏列表
     */
    void queryOnePageCollectList(CollectListReqBean reqBean);
}
