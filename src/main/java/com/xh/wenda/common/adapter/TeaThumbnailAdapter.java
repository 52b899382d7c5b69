/*
 * Fills each thumbnail row for the teacher side and updates a row's status when a status message
 * arrives. setData loads the thumbnail, shows the asker's and answerer's names as given, sets the
 * quality and thanks icons, and chooses a status icon from the numeric status. itemStatusChanged
 * finds the row by picId, stores the new status in that list item, and requests a rebind of just
 * that row, so the icon is redrawn through setData.
 */
package com.xh.wenda.common.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.view.ToastUtil;
import com.xh.wenda.common.bean.AnswerStatusBean;
import com.xh.wenda.common.bean.WendaListBean;

import java.util.List;

public class TeaThumbnailAdapter extends BaseThumbnailAdapter {
    public TeaThumbnailAdapter(List<WendaListBean> data) {
        super(data);
    }

    @Override
    protected void setData(BaseViewHolder helper, WendaListBean item) {
        if (helper == null||item==null) {
            return;
        }
        ImageView ivThumbnail = helper.getView(R.id.iv_thumbnail);
        TextView tvAsk = helper.getView(R.id.tv_ask);
        TextView tvAnswer = helper.getView(R.id.tv_answer);
        ImageView ivThanks = helper.getView(R.id.iv_thanks);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        ImageView ivQuestion = helper.getView(R.id.iv_question_quality);
        ImageView ivAnswer = helper.getView(R.id.iv_answer_quality);

        LinearLayout llQa=helper.getView(R.id.ll_qa);

        // A blank URL clears the image so a recycled row does not show another item's thumbnail.
        if (!TextUtils.isEmpty(item.getThumbnailUrl())) {
            loadImg(item.getThumbnailUrl(), ivThumbnail);
        } else {
            ivThumbnail.setImageDrawable(null);
        }
        tvAsk.setVisibility(View.VISIBLE);
        // Unlike the student side, the asker is always shown by name, with no "my" or anonymous
        // wording.
        tvAsk.setText(item.getUserName());

        ivQuestion.setVisibility(item.getAskTag() == 0 ? View.GONE : View.VISIBLE);
        ivAnswer.setVisibility(item.getAnswerTag() == 0 ? View.GONE : View.VISIBLE);

        // INVISIBLE rather than GONE keeps the container's space when both quality icons are
        // hidden.
        if (item.getAskTag() == 0 && item.getAnswerTag() == 0) {
            llQa.setVisibility(View.INVISIBLE);
        } else {
            llQa.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(item.getAnswerUserName())) {
            tvAnswer.setVisibility(View.VISIBLE);
            // The answerer label is the name followed by "answer"; the row hides it when there is
            // no answerer name.
            tvAnswer.setText(item.getAnswerUserName() + "回答");
        } else {
            tvAnswer.setVisibility(View.GONE);
        }

        setCurStatus(item.getStatus(), ivStatus);

        ivThanks.setVisibility(item.getThanksTag() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void itemStatusChanged(AnswerStatusBean answerStatusBean) {
        // The update is applied only when a matching row exists; an index of -1 leaves the list
        // unchanged.
        int index=isItemExist(answerStatusBean);
        if (index>=0){
            mData.get(index).setStatus(answerStatusBean.getStatus());
            notifyItemChanged(index);
        }
    }


    private int isItemExist(AnswerStatusBean answerStatusBean){
        // Returns the first index whose picId equals the message's picId, with equals called on
        // the list item's id. It returns -1 for a null or empty list or when no row matches.
        if (mData!=null&&mData.size()>0){
            for (int i=0;i<mData.size();i++){
                if (mData.get(i).getPicId().equals(answerStatusBean.getPicId())){
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * 设置答疑期状态
     *
     * @param status
     * @param ivStatus
     */
    private void setCurStatus(int status, ImageView ivStatus) {

        // Status 1 shows to-answer, 2 answering, and 3 the go-check icon, while any other non-zero
        // value shows the checked tag. Status 0 hides the icon entirely, whereas the student side
        // shows an un-sent tag.
        if (status != 0) {
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(status == 1 ? R.drawable.tag_to_answer : (status == 2 ? R.drawable.tag_answering : (status == 3 ? R.drawable.tea_go_check : R.drawable.tag_checked)));
        } else {
            ivStatus.setVisibility(View.GONE);
        }


    }

    /**
     * 加载图片
     *
     * @param imgUrl
     * @param iv
     */
    private void loadImg(final String imgUrl, ImageView iv) {
        // A failed load shows a retry toast and logs the URL; the success callback is empty.
        SmartGlideUtil.getInstance().loadImage(imgUrl, DiskCacheStrategy.RESOURCE, DecodeFormat.PREFER_ARGB_8888, 0.1f, 235, 180, new ILoadResultObserver() {
            @Override
            public void onLoadFailed(String errorMsg) {
                ToastUtil.showShort(Utils.getContext(), "图片加载失败，请重试！");
                HLog.d("xhhyj", "老师端问答图片加载失败，url：" + imgUrl);
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap, Object... extras) {

            }
        }, iv);
    }
}
