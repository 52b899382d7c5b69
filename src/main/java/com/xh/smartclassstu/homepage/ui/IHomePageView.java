package com.xh.smartclassstu.homepage.ui;

import android.widget.ImageView;

import com.xh.responsebean.FilterItem;
import com.xh.xhcore.common.base.IBaseView;

/**
 * 首页View接口
 */
public interface IHomePageView extends IBaseView {
    //返回过滤限制的回调
    void callBackFilterLimit(FilterItem filterItem);
    /**
    * 获取过滤按钮
    * @return 过滤按钮
    */
    ImageView getIvFilter();

}
