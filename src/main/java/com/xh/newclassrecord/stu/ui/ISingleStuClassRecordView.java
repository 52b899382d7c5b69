/*
 * Defines the calls a presenter uses to drive the single-record screen. They build the pager of
 * records, bind the handwriting tool to the page on show, set the buttons, title, score image and
 * page index, and pass student data and strokes to the current page.
 */
package com.xh.newclassrecord.stu.ui;

import com.xh.business_module.db.RecordDetailDataBean;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;
import com.xh.newclassrecord.stu.ui.impl.SingleStuClassRecordActivity;

import java.util.List;

public interface ISingleStuClassRecordView {
    /**
     * classRecordPosition is the index in the given list of the page shown first.
     */
    void initViewPager(List<StuTotalRecordListResBean.ClassRecordDataBean> classRecordDataBeanList, int classRecordPosition);

    void initHandwritingView(int classRecordPosition);

    void setViewPagerNoScroll(boolean isNoScroll);

    void setSingleStudentData(boolean isMyAnswer, RecordDetailDataBean recordDetailDataBean);

    void updateOriginalStuStrokes(String eventId, int stuId);

    /**
     * The activity passes each int visibility straight to View.setVisibility, so callers pass
     * View.VISIBLE, INVISIBLE or GONE.
     */
    void setCloseActivityButtonVisibility(int visibility);

    void setTitleVisibilityAndContent(int iconVisibility,int titleVisibility,String title);

    void setHandWritingToolAndCorrectVisibility(int visibility);

    void setScoreImageVisibility(int visibility,int scoreImageResId);

    void setWatchPublicButtonVisibility(int visibility,boolean isClickable);

    void setPageIndexVisibility(int visibility,String pageIndex);

    void setLastAndNextButtonVisibility(int visibility,boolean canLast,boolean canNext);

    void setCloseWatchPublicButtonVisibility(int visibility);

    void setBtnModifyIsEnabled(boolean isEnabled);

    /**
     * 检查笔迹是否改变
     */
    void checkStrokesChange(boolean jumpShowDialog, SingleStuClassRecordActivity.ICheckStrokesChangeObserver observer);
}
