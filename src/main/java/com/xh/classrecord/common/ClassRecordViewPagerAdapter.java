/*
 * Pairs each background event with the selected student's answer. Pages come from the event list,
 * and answers are matched to a page by parent event id. Each bound page gets its image plus the
 * matched answer, or null when none matches or no answers are set. The answer and image lists are
 * replaced through setters, which do not refresh the pager themselves.
 */
package com.xh.classrecord.common;

import android.content.Context;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.adapter.BaseRecyclePagerAdapter;
import com.xh.classrecord.common.bean.ClassRecordBean;

import java.util.List;

public class ClassRecordViewPagerAdapter extends BaseRecyclePagerAdapter<ClassRecordViewGroup> {
    List<ClassRecordBean.Data.EventListBean> imageInfoList;
    List<StuClassRecordDetailBean.Data.AnswersBean> classRecordDetails;
    ViewPager mViewPager;
    Context mContext = null;

    public ClassRecordViewPagerAdapter(ViewPager viewPager, List<ClassRecordBean.Data.EventListBean> imageInfoList) {
        this.mContext = viewPager.getContext();
        mViewPager = viewPager;
        this.imageInfoList = imageInfoList;
    }


    @Override
    public ClassRecordViewGroup onCreateViewHolder(ViewGroup parent) {


        // Built with the pager's context rather than the parent's.
        ClassRecordViewGroup classRecordViewGroup = new ClassRecordViewGroup(parent, mContext);

        //滑动冲突 传入viewPager
        classRecordViewGroup.getGestureFrameLayout().getController().enableScrollInViewPager(mViewPager);

        return classRecordViewGroup;
    }

    @Override
    public void onBindViewHolder(ClassRecordViewGroup holder, int position) {
        initData(holder, position);
    }


    /**
     * 设置数据
     */
    private void initData(ClassRecordViewGroup holder, int position) {
        if (imageInfoList != null) {


            // The event at this position supplies both the background image and the parent event
            // id used for matching.
            ClassRecordBean.Data.EventListBean eventListBean = imageInfoList.get(position);
            StuClassRecordDetailBean.Data.AnswersBean answersBean = null;
            if (classRecordDetails != null) {
                String parentEventId = imageInfoList.get(position).getParentEventId();
                for (StuClassRecordDetailBean.Data.AnswersBean classRecordBean : classRecordDetails) {
                    // The first answer with the same parent event id wins, and later duplicates
                    // are ignored; equals is called on each answer's id, so that id must not be
                    // null.
                    if (classRecordBean.getParentEventId().equals(parentEventId)) {
                        answersBean = classRecordBean;
                        break;
                    }
                }

            }
            //可能会出现加载某一张图片的时候答案还没有返回
            holder.setContent(eventListBean.getBackgroudImg(),answersBean);
        }
    }

    @Override
    public int getCount() {
        return imageInfoList.size();
    }


    /**
     * Null data clears the answers, so later binds show images with no answer.
     */
    public void setStuClassRecordDetail(StuClassRecordDetailBean.Data data) {
        if (data != null) {
            classRecordDetails = data.getAnswers();
        }else {
            classRecordDetails = null;
        }
    }

    public void setImageInfoList(List<ClassRecordBean.Data.EventListBean> eventBeans) {
        this.imageInfoList = eventBeans;
    }
}
