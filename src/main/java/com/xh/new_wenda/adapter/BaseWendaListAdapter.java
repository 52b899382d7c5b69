/*
 * Binds rows of a question list that all share one layout. convert fills the common views from a
 * WendaListBean: the thumbnail, the anonymity and collect icons, the name, the time text, one
 * recommend-or-mark icon and a counts line. It then passes the same holder and item to the
 * subclass's setData for anything extra. loadImg is a helper that subclasses can call to load an
 * image, showing a toast and writing a log line if the load fails.
 */
package com.xh.new_wenda.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda_module.R;
import com.xh.view.ToastUtil;

public abstract class BaseWendaListAdapter extends BaseQuickAdapter<WendaListBean, BaseViewHolder> {

    /**
     * Every row inflates adapter_wenda_list, so each view id looked up in convert must exist in
     * that layout.
     */
    public BaseWendaListAdapter() {
        super(R.layout.adapter_wenda_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WendaListBean item) {
        ImageView ivThumbnail = helper.getView(R.id.iv_thumbnail);
        ImageView ivAnonymity = helper.getView(R.id.iv_anonymity);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        CheckBox cbChecked = helper.getView(R.id.cb_anonymous);
        ImageView ivRecommend = helper.getView(R.id.iv_recommend);
        ImageView ivCollect = helper.getView(R.id.iv_collect);
        TextView tvInfoDetail = helper.getView(R.id.tv_content);
        // With a null item, the views keep whatever a recycled row last showed, and setData is
        // still called with null.
        if (item != null) {
            String thumbnailUrl = item.getThumbnailUrl();
            // Asks the image server for a 480 by 308 resize. The contains check stops a URL that
            // already carries processing parameters from getting a second set, and empty or null
            // URLs pass through unchanged. Only the local copy changes; the bean keeps its
            // original URL.
            if (!TextUtils.isEmpty(thumbnailUrl) && !thumbnailUrl.contains("?x-oss-process=")) {
                thumbnailUrl = thumbnailUrl + "?x-oss-process=image/resize,m_mfit,h_308,w_480";
            }
            SmartGlideUtil.getInstance().loadImageRound(
                    thumbnailUrl, 4, ivThumbnail);
            // Only 0 hides the icon; any other status value shows it. The collect icon below
            // follows the same rule.
            ivAnonymity.setVisibility(item.getAnonymousStatus() == 0 ? View.GONE : View.VISIBLE);
            tvName.setText(item.getStuName());
            ivCollect.setVisibility(item.getCollectStatus() == 0 ? View.GONE : View.VISIBLE);
            tvTime.setText(item.getTimeMark());
            // A value of 1 in either flag shows the icon; other values, such as 2, count as unset.
            if (item.getMarkStatus() == 1 || item.getRecommendStatus() == 1) {
                //  推荐优先显示推荐图标，否则显示标注图标
                ivRecommend.setVisibility(View.VISIBLE);
                ivRecommend.setImageDrawable(
                        ContextCompat.getDrawable(Utils.getContext(),
                                item.getRecommendStatus() == 1 ? R.drawable.icon_recommend : R.drawable.icon_remark));
            } else {
                ivRecommend.setVisibility(View.GONE);
            }
            // For example, 12 views, 3 likes and 1 answer render as "12查看·3点赞·1回答".
            tvInfoDetail.setText(item.getViewNum() + "查看·" + item.getLikeNum() + "点赞·" + item.getAnswerNum() + "回答");

        }
        // Runs after the common binding, so a subclass can override any view set above.
        setData(helper, item);
    }

    protected void loadImg(String url, ImageView imageView) {
        // Failures show a toast and log the url under the wenda_dev tag; a successful load needs
        // no extra work here.
        SmartGlideUtil.getInstance().loadImage(url, DiskCacheStrategy.RESOURCE,
                DecodeFormat.PREFER_ARGB_8888, 0.1f, 235, 180, new ILoadResultObserver() {
                    @Override
                    public void onLoadFailed(String msg) {
                        ToastUtil.showShort(Utils.getContext(), "图片加载失败，请重试！");
                        HLog.d("wenda_dev","老师端问答图片加载失败，url：" + url);
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap, Object[] extras) {

                    }
                }, imageView);

    }

    /**
     * Called once per bound row, after the shared views are filled; item may be null.
     */
    protected abstract void setData(BaseViewHolder helper, WendaListBean item);
}
/**
 * 老师端-问答列表
 */
