/*
 * Model contract that loads one page of the collect list per call.
 */
package com.xh.simple.tea.model;

import com.xh.tea.bean.req.CollectListReqBean;

public interface ITotalCollectModel {
    /**
     * 查询一页收藏列表
     *
     * @param reqBean 请求bean
     */
    void queryOnePageCollectList(CollectListReqBean reqBean);
}
