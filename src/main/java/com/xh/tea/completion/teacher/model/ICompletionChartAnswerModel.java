package com.xh.tea.completion.teacher.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

/**
 * 描述　: 填空报告中答案以直方图的形式展示的model层接口
 */
public interface ICompletionChartAnswerModel {
    /**
     * 获取填空正误百分比数据
     */
    void getCorrectionData(BaseTaskDetailReqBean reqBean);
}
