/*
 * Base for paged question-and-answer lists that responds to pull-to-refresh and load-more
 * gestures. A refresh resets pageIndex to 0 and then calls loadData. A load-more either advances
 * pageIndex or, when fewer items than one page are shown, refreshes instead. Subclasses supply the
 * item count and the actual loading; the class also holds a detail layout, its shown flag and a
 * selected position.
 */
package com.xh.wenda.common.view;

import com.xh.common.log.HLog;
import com.xh.common.widget.swipetoloadlayout.OnLoadMoreListener;
import com.xh.common.widget.swipetoloadlayout.OnRefreshListener;
import com.xh.wenda.common.BaseWendaDetailLayout;
import com.xh.wenda.record.common.IQuestionAnswerUrl;

public abstract class BaseWendaListLayout implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Initial value of curSelect.
     */
    protected static final int DEFAULT = -1;
    /**
     * 记录分页查询位置
     */
    protected int pageIndex = 0;
    /**
     * 记录有多少条数据
     */
    protected int totalCount;

    protected BaseWendaDetailLayout mDetailLayout;
    protected boolean isDetailLayoutShow = false;
    protected int curSelect = DEFAULT;

    /**
     * 用来定位题答配置的
     */
    protected String mTaskId;
    /**
     * 问答Id
     */
    protected String mAskAnswerId;

    public int getCurSelect() {
        return curSelect;
    }

    @Override
    public void onLoadMore() {
        // Example: 8 items is under the page size of 12, so page 0 is requested again. With 12
        // items, pageIndex goes from 0 to 1.
        if (getCurCount() < IQuestionAnswerUrl.QUESTION_ANSWER_LIST_SIZE) {
            HLog.d("xhhyj", "\u6570\u636e\u4e0d\u5230\u4e00\u9875\uff0conLoadMore\u8f6conRefresh, size:" + getCurCount());
            // 不足一页时上拉按刷新处理
            onRefresh();
        } else {
            HLog.d("xhhyj", "onLoadMore");
            pageIndex++;
            loadData();
        }
    }

    public BaseWendaDetailLayout getDetailLayout() {
        return mDetailLayout;
    }

    /**
     * 获取当前 list中Item数量
     */
    protected abstract int getCurCount();

    public boolean isDetailLayoutShow() {
        return isDetailLayoutShow;
    }

    public void setDetailLayoutShow(boolean detailLayoutShow) {
        isDetailLayoutShow = detailLayoutShow;
    }

    @Override
    public void onRefresh() {
        HLog.d("xhhyj", "onRefresh");
        pageIndex = 0;
        loadData();
    }

    /**
     * 加载数据
     */
    abstract protected void loadData();
}
