/*
 * Fills one cell per ClassRecordBean with a thumbnail loaded through SmartGlideUtil, an event-type
 * label, a submission count, and either an unchecked count or a fixed label for event type 2.
 * setParams first sets each cell's left and right split markers from its position within groups of
 * three. There are three click targets, and each opens TeaNewClassrecordActivity with a different
 * set of records: the thumbnail and the submission count pass every record, and the unchecked
 * count passes only what getUncorrent selects. Only the thumbnail also passes the event id. Each
 * target does nothing when its set is empty.
 */
package com.xh.newclassrecord.tea.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.classrecord_module.R;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.newclassrecord.tea.bean.ClassRecordBean;
import com.xh.newclassrecord.tea.ui.TeaNewClassrecordActivity;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class TeaClassRecordListAdapter extends BaseQuickAdapter<ClassRecordBean, BaseViewHolder> {

    String taskId;

    public TeaClassRecordListAdapter(List<ClassRecordBean> data, String taskId) {
        super(R.layout.adapter_class_record_thumbnail, data);
        this.taskId = taskId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassRecordBean item) {
        // Runs before the content binding and depends only on the adapter position and data size,
        // not on the item.
        setParams(helper);
        ImageView ivThumbnail = helper.getView(R.id.iv_thumbnail);
        TextView tv_status = helper.getView(R.id.tv_status);
        TextView tv_submit_count = helper.getView(R.id.tv_submit_count);
        TextView tv_uncorrect_count = helper.getView(R.id.tv_uncorrect_count);
        TextView tv_load_fail = helper.getView(R.id.tv_load_fail);
        LinearLayout ll_bottom = helper.getView(R.id.ll_bottom);
        if(item != null){
            loadImg(item.getBackgroudImgUrl(),ivThumbnail,tv_load_fail);
            tv_status.setText(getEventText(item.getEventType()));
            // A null list counts as no submissions.
            int submitCount = item.getList() == null ? 0 : item.getList().size();
            tv_submit_count.setText("上交"+submitCount);
            if(submitCount > 0){
                tv_submit_count.setTextColor(Utils.getColor(R.color.color_333333));
            }else{
                tv_submit_count.setTextColor(Utils.getColor(R.color.color_cccccc));
            }
            // Event type 2 always shows a fixed grey label instead of a count. Every other type
            // counts the records that are not checked.
            if(item.getEventType() == 2){
                tv_uncorrect_count.setText("设置答案");
                tv_uncorrect_count.setTextColor(ContextCompat.getColor(Utils.getContext(),R.color.color_cccccc));
            }else{
                // getUncorrent never returns null; a null list yields an empty result, so the
                // count shows 0.
                int size = getUncorrent(item.getList()).size();
                tv_uncorrect_count.setText("未批"+size);
                if(size > 0){
                    tv_uncorrect_count.setTextColor(Utils.getColor(R.color.color_333333));
                }else{
                    tv_uncorrect_count.setTextColor(Utils.getColor(R.color.color_cccccc));
                }
            }
        }
        // Returns early when there are no records, so an empty detail screen is never opened; the
        // event id goes as the "singleId" extra.
        ivThumbnail.setOnClickListener(view -> {
            if(item.getList() == null || item.getList().size() == 0){
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("taskId", taskId);
            intent.putExtra("singleId", item.getEventId());
            intent.putExtra("data", new ArrayList(item.getList()));
            XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(),TeaNewClassrecordActivity.class, intent);
        });

        // Same records as the thumbnail click, but with no "singleId" extra.
        tv_submit_count.setOnClickListener(view -> {
            if(item.getList() == null || item.getList().size() == 0){
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("taskId", taskId);
            intent.putExtra("data", new ArrayList(item.getList()));
            XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(),TeaNewClassrecordActivity.class, intent);
        });

        tv_uncorrect_count.setOnClickListener(view -> {
            // The unchecked set is recomputed at click time from the item's current list. This
            // also applies to event type 2, whose label is not a count.
            List<ClassRecordBean.ClassRecordListBean> list = new ArrayList<>(getUncorrent(item.getList()));
            if(list.size() == 0){
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("taskId", taskId);
            intent.putExtra("data", new ArrayList(list));
            XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(),TeaNewClassrecordActivity.class, intent);
        });

    }

    /**
     * Builds a fresh list of the records with isChecked false, in their original order; null or
     * empty input gives an empty list.
     */
    private List<ClassRecordBean.ClassRecordListBean> getUncorrent(List<ClassRecordBean.ClassRecordListBean> classRecordListBeans){
        List<ClassRecordBean.ClassRecordListBean> list = new ArrayList<>();
        if(classRecordListBeans != null && classRecordListBeans.size() >0){
            for (ClassRecordBean.ClassRecordListBean bean : classRecordListBeans) {
                if(!bean.isChecked()){
                    list.add(bean);
                }
            }
        }
        return list;
    }


    /**
     * Uses the 1-based position p within groups of three. The third in a group shows only the left
     * split. The first shows only the right split, and the middle shows both. The right split is
     * kept only while another item follows (p < size) or mData is null. With 4 items, position 0
     * (p=1) shows its right split because 1 < 4, but position 3 (p=4, also first in its group)
     * hides it because 4 < 4 is false.
     */
    private void setParams(BaseViewHolder helper) {
        TextView tv_split_left = helper.getView(R.id.tv_split_left);
        TextView tv_split_right = helper.getView(R.id.tv_split_right);

        if ((helper.getAdapterPosition() + 1) % 3 == 0) {
            tv_split_left.setVisibility(View.VISIBLE);
            tv_split_right.setVisibility(View.INVISIBLE);
        } else if ((helper.getAdapterPosition() + 1) % 3 == 1) {
            tv_split_left.setVisibility(View.INVISIBLE);
            tv_split_right.setVisibility(mData == null || helper.getAdapterPosition() + 1 < mData.size() ? View.VISIBLE : View.INVISIBLE);
        } else {
            tv_split_left.setVisibility(View.VISIBLE);
            tv_split_right.setVisibility(mData == null || (helper.getAdapterPosition() + 1 < mData.size()) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 加载图片
     */
    private void loadImg(String url, ImageView imageView, TextView tv_load_fail) {
        // Hidden before each load so a reused cell does not keep an earlier failure marker; only
        // onLoadFailed shows it again.
        tv_load_fail.setVisibility(View.GONE);
        SmartGlideUtil.getInstance().loadImage(url, DiskCacheStrategy.RESOURCE, DecodeFormat.PREFER_ARGB_8888, 0.1f, 235, 180,
                new ILoadResultObserver() {
                    // Nothing extra is done on success.
                    @Override
                    public void onLoadSuccess(Bitmap resource, Object[] params) {

                    }

                    // On failure the user gets a short toast, the URL is logged for debugging, and
                    // the cell's failure label is revealed.
                    @Override
                    public void onLoadFailed(String errorMsg) {
                        ToastUtil.showShort(Utils.getContext(), "图片加载失败，请重试！");
                        HLog.d("xhhyj", "学生端问答图片加载失败，url：" + url);
                        tv_load_fail.setVisibility(View.VISIBLE);
                    }
                }, imageView);
    }

    /**
     * Maps event types 0, 1 and 2 to their labels; any other value yields an empty label.
     */
    private String getEventText(int eventType){
        if(eventType == 0){
            return "快答";
        }else if(eventType == 1){
            return "快写";
        }else if (eventType == 2){
            return "快选";
        }else{
            return "";
        }

    }
}
