/*
 * Adapts a list of class-record events to ViewPager pages built from recycled ClassRecordViewGroup
 * holders. Each page is bound to its event's background image and to the student answer whose
 * event id matches. The answer list and the correction flag are plain fields read at bind time, so
 * setting them affects a page only when it is next bound.
 */
package com.xh.business_module.classtrack.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.xh.business_module.classtrack.common.bean.ClassRecordBean;

import java.util.List;

public class ClassRecordViewPagerAdapter extends BaseRecyclePagerAdapter<ClassRecordViewGroup> {

    Context mContext = null;

    /**
     * One page per element; getCount reads its size.
     */
    List<ClassRecordBean.Data.EventListBean> imageInfoList;

    /**
     * Looked up by event id on every bind; null means pages show only their background.
     */
    List<StuClassRecordDetailBean.Data.AnswersBean> classRecordDetails;

    boolean canCorrect = false;

    ViewPager mViewPager;

    public ClassRecordViewPagerAdapter(ViewPager viewPager, List<ClassRecordBean.Data.EventListBean> imageInfoList) {
        mContext = viewPager.getContext();
        this.mViewPager = viewPager;
        this.imageInfoList = imageInfoList;
    }

    /**
     * A linear scan takes the first answer whose event id equals this event's. If there is no
     * match, null answers are passed, and setContent then loads only the image.
     */
    private void initData(ClassRecordViewGroup holder, int position) {
        if (imageInfoList != null) {
            ClassRecordBean.Data.EventListBean classRecordBean = imageInfoList.get(position);
            StuClassRecordDetailBean.Data.AnswersBean answersBean = null;
            if (classRecordDetails != null) {
                String eventId = imageInfoList.get(position).getEventId();
                for (StuClassRecordDetailBean.Data.AnswersBean tempClassRecordDetail : classRecordDetails) {
                    if (tempClassRecordDetail.getEventId().equals(eventId)) {
                        answersBean = tempClassRecordDetail;
                        break;
                    }
                }
            }
            holder.setContent(classRecordBean.getBackgroudImg(), answersBean);

            // The current flag is applied on each bind, overriding the role-based default in the
            // holder.
            holder.enableCorrect(canCorrect);
        }

    }

    @Override
    public ClassRecordViewGroup onCreateViewHolder(@NonNull ViewGroup parent) {
        ClassRecordViewGroup classRecordViewGroup = new ClassRecordViewGroup(parent, mContext);
        // Lets the gesture frame work together with the pager's own horizontal paging.
        classRecordViewGroup.getGestureFrameLayout().getController().enableScrollInViewPager(mViewPager);
        return classRecordViewGroup;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassRecordViewGroup holder, int position) {
        initData(holder, position);
    }

    @Override
    public int getCount() {
        return imageInfoList.size();
    }

    /**
     * Only stores the answers. Pages already bound keep their content until they are bound again,
     * for example by notifyDataSetChanged, which rebinds all pages because getItemPosition returns
     * POSITION_NONE.
     */
    public void setStuClassRecordDetail(StuClassRecordDetailBean.Data dataBean) {
        if (dataBean != null) {
            classRecordDetails = dataBean.getAnswers();
        } else {
            classRecordDetails = null;
        }

    }

    public void enableCorrect(boolean enableCorrect) {
        canCorrect = enableCorrect;
    }

    /**
     * Like the other setters, this takes effect as pages are bound again, and getCount reflects
     * the new list at once.
     */
    public void setImageInfoList(List<ClassRecordBean.Data.EventListBean> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }
}
