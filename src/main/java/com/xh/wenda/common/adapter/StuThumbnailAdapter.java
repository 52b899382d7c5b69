/*
 * Fills each thumbnail row for the student side, labelling questions and answers by the current
 * student's id from StudentClassRoomConfig, and updates a row's status when a status message
 * arrives. A bind runs through setData, which loads the thumbnail, sets the asker and answerer
 * text, shows the quality and thanks icons, and picks a status icon in setCurStatus.
 * itemStatusChanged finds the row whose picId matches the message, writes the new status into that
 * list item, and asks for that row to be rebound, which runs setData again and refreshes the
 * status icon.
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
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.view.ToastUtil;
import com.xh.wenda.common.bean.AnswerStatusBean;
import com.xh.wenda.common.bean.WendaListBean;

import java.util.List;

public class StuThumbnailAdapter extends BaseThumbnailAdapter {

    public StuThumbnailAdapter(List<WendaListBean> data) {
        super(data);
    }

    @Override
    protected void setData(BaseViewHolder helper, final WendaListBean item) {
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

        // A blank URL clears the image so a recycled row does not keep another item's picture.
        if (!TextUtils.isEmpty(item.getThumbnailUrl())) {
            loadImg(item.getThumbnailUrl(), ivThumbnail);
        } else {
            ivThumbnail.setImageDrawable(null);
        }

        String askName = "";
        // When the asker is the current student, the label reads "my question", or "my anonymous
        // question" if anonymousTag is not 0; otherwise it is the asker's name.
        if (StudentClassRoomConfig.getInstance().getStudentId() == item.getUserId()) {
            if (item.getAnonymousTag() == 0) {
                askName = "我的提问";
            } else {
                askName = "我的匿名提问";
            }
        } else {
            askName = item.getUserName();
        }

        tvAsk.setVisibility(View.VISIBLE);
        tvAsk.setText(askName);

        ivQuestion.setVisibility(item.getAskTag() == 0 ? View.GONE : View.VISIBLE);
        ivAnswer.setVisibility(item.getAnswerTag() == 0 ? View.GONE : View.VISIBLE);

        // The container is made INVISIBLE rather than GONE when neither quality icon is shown, so
        // it still keeps its space in the row.
        if (item.getAskTag()==0&&item.getAnswerTag()==0){
            llQa.setVisibility(View.INVISIBLE);
        }else {
            llQa.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(item.getAnswerUserName())) {
            tvAnswer.setVisibility(View.VISIBLE);
            // If the answerer is the current student, the label reads "my answer"; otherwise it is
            // the answerer's name followed by "answer".
            tvAnswer.setText(StudentClassRoomConfig.getInstance().getStudentId() == item.getAnswerUserId() ? "我的回答" : item.getAnswerUserName() + "回答");
        } else {
            tvAnswer.setVisibility(View.GONE);
        }

        setCurStatus(item, ivStatus);


        ivThanks.setVisibility(item.getThanksTag() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void itemStatusChanged(AnswerStatusBean answerStatusBean) {
        // A negative index means no row matches the message's picId, so nothing changes.
        int index=isItemExist(answerStatusBean);
        if (index>=0){
            mData.get(index).setStatus(answerStatusBean.getStatus());
            notifyItemChanged(index);
        }
    }

    private int isItemExist(AnswerStatusBean answerStatusBean){
        // Linear scan that returns the first row whose picId equals the message's picId, calling
        // equals on the list item's id. A null or empty list returns -1.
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
     * @param ivStatus
     */
    private void setCurStatus(WendaListBean item, ImageView ivStatus) {
        int status = item.getStatus();
        // Status 0 shows the un-sent tag, while any other value also keeps the icon visible.
        // Status 2 picks the continue-answering icon only when the current student is the
        // answerer. Status 1 shows to-answer, 3 shows to-check, and any other value shows the
        // checked icon.
        if (status != 0) {
            ivStatus.setVisibility(View.VISIBLE);
            if (status == 2) {
                ivStatus.setImageResource(StudentClassRoomConfig.getInstance().getStudentId() == item.getAnswerUserId() ? R.drawable.answering_contine : R.drawable.tag_answering);
            } else {
                ivStatus.setImageResource(status == 1 ? R.drawable.tag_to_answer : (status == 3 ? R.drawable.tag_to_check : R.drawable.stu_checked));
            }
        } else {
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.tag_un_send);
        }

    }

    /**
     * 加载图片
     *
     * @param imgUrl
     * @param iv
     */
    private void loadImg(final String imgUrl, ImageView iv) {
        // If the load fails, a toast asks the user to retry and the URL is logged. The success
        // callback does nothing here.
        SmartGlideUtil.getInstance().loadImage(imgUrl, DiskCacheStrategy.RESOURCE, DecodeFormat.PREFER_ARGB_8888, 0.1f, 235, 180, new ILoadResultObserver() {
            @Override
            public void onLoadFailed(String errorMsg) {
                ToastUtil.showShort(Utils.getContext(), "图片加载失败，请重试！");
                HLog.d("xhhyj", "学生端问答图片加载失败，url：" + imgUrl);
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap, Object... extras) {

            }
        }, iv);

    }
}
