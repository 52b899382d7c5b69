package com.xh.business_module.interfaces;

/**控制消息类型*/
public interface ISynCommandCode {
    /**列表选中item index*/
    int SELECTED_INDEX = 1;
    /**列表滚动position*/
    int RECYCLE_VIEW_SCROLL_POSITION = 2;
    /**老师选择题目个数*/
    int CHOICE_CHART_TOPIC_NUM = 3;
    /**选择图表各题目选中项*/
    int CHOICE_CHART_TOPIC_SELECTED_INDEX = 4;
    /**图标tab下选中的题目*/
    int CHOICE_CHART_SELECTION_SELECTED_INDEX = 5;
    /**选择题-图表所有信息*/
    int CHOICE_ALL_INFO_DATA = 6;
}
