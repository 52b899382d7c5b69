/*
 * Binds one card per event. Each card loads its background image with up to five attempts and
 * shows a two-digit, one-based index. When a detail object is set, the card shows either a
 * not-answered marker or the score of the answer whose parent event id matches the event's. The
 * detail can be swapped through the setter, and rows show the new detail only after they are
 * rebound. Recycled holders have their image request cleared.
 */
package com.xh.classrecord.common;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.classrecord.common.bean.ClassRecordBean;
import com.xh.classrecord_module.R;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.Utils;
import com.xh.view.ToastUtil;

import java.util.List;

/**
 * 主要用于展示题目的图片列表
 */
public class TopicItemsAdapter extends BaseQuickAdapter<ClassRecordBean.Data.EventListBean, BaseViewHolder> {
    /**
     * 反馈检测的详细
     */
    private StuClassRecordDetailBean.Data mStuClassRecordDetail;

    public TopicItemsAdapter(List<ClassRecordBean.Data.EventListBean> data, StuClassRecordDetailBean.Data mStuClassRecordDetail) {
        super(R.layout.adapter_topic_item, data);
        this.mStuClassRecordDetail = mStuClassRecordDetail;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassRecordBean.Data.EventListBean item) {
        ImageView iv = helper.getView(R.id.iv_bg);
        ImageView iv_no_score = helper.getView(R.id.iv_no_score);
        TextView txt_score = helper.getView(R.id.txt_score);
        TextView txt_index = helper.getView(R.id.txt_index);
        LinearLayout ll_load_fail = helper.getView(R.id.ll_load_fail);

        // Layout position drives the index label, so labels follow on-screen order.
        int position = helper.getLayoutPosition();
        String backgroudImg = item.getBackgroudImg();

        /** 加载背景图 */
        if (!TextUtils.isEmpty(backgroudImg)) {
            // The retry count starts at 0; each failure re-enters loadImg with the count raised.
            loadImg(backgroudImg, iv, 0);
            ll_load_fail.setVisibility(View.GONE);
        } else {
            // The failure panel shows only when the event has no URL; a failed download does not
            // show it.
            ll_load_fail.setVisibility(View.VISIBLE);
        }

        /** 设置图片下标 */
        String indexStr = getIndexStr(position);
        txt_index.setText(indexStr);

        // With no detail set, the score views are left as they are.
        if (mStuClassRecordDetail != null) {
            /** 设置分数 和未作答 */
            StuClassRecordDetailBean.Data.AnswersBean answersBean = getAnswer(item.getParentEventId());
            // With no matching answer, the score views are hidden before returning.
            if (answersBean == null) {
                HLog.e("TopicItemsAdapter", "课堂记录详情 answerbeans == null");
                iv_no_score.setVisibility(View.GONE);
                txt_score.setVisibility(View.GONE);
                return;
            }
            // Status 0 is the not-answered state; any other status shows the score.
            if (answersBean.getStatus() == 0) {
                //未作答
                iv_no_score.setVisibility(View.VISIBLE);
                txt_score.setVisibility(View.GONE);
            } else {
                //已作答
                iv_no_score.setVisibility(View.GONE);
                txt_score.setVisibility(View.VISIBLE);
                String ss = answersBean.getScore() + "分";
                SpannableStringBuilder m;
                m = new SpannableStringBuilder(ss);
                // The unit character is last, so the span covers [p-1, p) and sets only that
                // character to 20 px; e.g. score 8 gives "8分", p = 2, span on index 1.
                int p = ss.length();
                m.setSpan(new AbsoluteSizeSpan(20), p - 1, p,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_score.setText(m);
            }
        }
    }

    /**
     * 图片加载失败 重试五次
     */
    private void loadImg(String url, ImageView imageView, int retryCount) {
        if (retryCount > 0) {
            LLog.d("xhhyj", "加载失败，重试次数：" + retryCount + ",url:" + url);
        }
        // Calls with counts 0 to 4 each start a load, five attempts in all; the call with count 5
        // shows a toast and stops.
        if (retryCount >= 5) {
            ToastUtil.showShort(Utils.getContext(), "图片加载失败，请重试！");
            return;
        }

        if (AppManager.getAppManager().currentActivity() == null) {
            Utils.getContext();
        }

        // Loading into imageView is handed to SmartGlideUtil with a resource disk cache, ARGB_8888
        // decoding and fixed arguments whose meaning is defined by that helper.
        SmartGlideUtil.getInstance().loadImage(url, DiskCacheStrategy.RESOURCE, DecodeFormat.PREFER_ARGB_8888, 0.1f, 235, 180, new ILoadResultObserver() {
            @Override
            public void onLoadSuccess(Bitmap bitmap, Object... extras) {

            }

            @Override
            public void onLoadFailed(String msg) {
                // Each failure starts a fresh load with the count increased by one, so retries
                // recurse through the observer rather than a loop.
                loadImg(url, imageView, retryCount + 1);
            }
        }, imageView);
    }

    /**
     * Scans the whole list without breaking, so if several answers share the id the last one wins.
     * It returns null when the detail or list is missing or empty or nothing matches, and eventId
     * must be non-null because equals is called on it.
     */
    private StuClassRecordDetailBean.Data.AnswersBean getAnswer(String eventId) {
        StuClassRecordDetailBean.Data.AnswersBean answersBean = null;
        if (mStuClassRecordDetail != null) {
            List<StuClassRecordDetailBean.Data.AnswersBean> answerList = mStuClassRecordDetail.getAnswers();
            if (answerList != null && answerList.size() > 0) {
                for (StuClassRecordDetailBean.Data.AnswersBean aList : answerList) {
                    if (eventId.equals(aList.getParentEventId())) {
                        answersBean = aList;
                    }
                }
            }
        }

        return answersBean;
    }

    /**
     * 得到图片的下标
     */
    private String getIndexStr(int position) {
        String indexStr;
        // Positions 0 to 8 get a leading zero after adding one: 0 gives "01", 8 gives "09", 9
        // gives "10".
        if (position < 9) {
            indexStr = "0" + (position + 1);
        } else {
            indexStr = "" + (position + 1);
        }

        return indexStr;
    }

    public StuClassRecordDetailBean.Data getmStuClassRecordDetail() {
        return mStuClassRecordDetail;
    }

    /**
     * Does not notify the adapter; bound rows pick up the new detail only when they are rebound.
     */
    public void setmStuClassRecordDetail(StuClassRecordDetailBean.Data mStuClassRecordDetail) {
        this.mStuClassRecordDetail = mStuClassRecordDetail;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Cancels any pending Glide request and drops the drawable, so a reused holder does not
        // show the previous card's picture.
        if (null != holder) {
            ImageView iv_bg = holder.getView(R.id.iv_bg);
            Glide.with(iv_bg).clear(iv_bg);
            iv_bg.setImageDrawable(null);
        }
        super.onViewRecycled(holder);
    }
}
