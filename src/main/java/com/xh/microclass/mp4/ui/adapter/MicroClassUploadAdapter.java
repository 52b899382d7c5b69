/*
 * Shows a list of micro-class videos as rows with name, size, duration, upload or report status
 * and a progress bar, and tracks which rows are checked. Check state lives in a map keyed by video
 * path, separate from the beans. Each change to it sends the full checked list to the
 * OnChooseStartListener. Start/pause clicks on a row go to the same listener.
 * setMicroClassBeanList must run before setAllChecked or any binding, because it builds that map.
 */
package com.xh.microclass.mp4.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.common.log.LLog;
import com.xh.microclass.mp4.data.bean.MicroClassBean;
import com.xh.microclass.mp4.viewmodel.MicroClassViewModel;

import frame.utils.MathUtil;
import frame.view.check.CheckImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传列表的适配器
 */
public class MicroClassUploadAdapter extends RecyclerView.Adapter<MicroClassUploadAdapter.ViewHolder> {
    private static final String TAG = "UploadListAdapter";

    /**
     * Held by reference, not copied; refreshMicroClass finds rows in it with indexOf, so it relies
     * on MicroClassBean equality.
     */
    private List<MicroClassBean> mMicroClassBeanList;

    private Context mContext;

    /**
     * Item是否勾选，key为videoPath，value为是否勾选
     */
    private Map<String, Boolean> checkMap;

    /**
     * Pixel width from the dp_370 dimension, used to place the percent label along the progress
     * bar.
     */
    private int progressBarWidth;

    /**
     * Pixel width from dp_48; subtracted so the label sits to the left of the filled end rather
     * than past it.
     */
    private int percentTextWidth;

    public MicroClassUploadAdapter(Context context) {
        this.mContext = context;
        progressBarWidth = (int) context.getResources().getDimension(R.dimen.dp_370);
        percentTextWidth = (int) context.getResources().getDimension(R.dimen.dp_48);
    }

    public void setMicroClassBeanList(List<MicroClassBean> microClassBeanList) {
        mMicroClassBeanList = microClassBeanList;
        Log.d(TAG, "setScreenBeanList: microClassBeanList = " + microClassBeanList);
        // Rebuilt on every new list, so all rows start unchecked; beans sharing a video path share
        // one entry.
        checkMap = new HashMap<>();
        if (null != microClassBeanList) {
            for (MicroClassBean microClassBean : microClassBeanList) {
                checkMap.put(microClassBean.getVideoPath(), false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.microclass_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MicroClassBean microClassBean = mMicroClassBeanList.get(position);
        LLog.d(TAG, "onBindViewHolder: microClassBean = " + microClassBean);

        // Holders are recycled, so the click listeners must read the bean bound here and not the
        // one from creation.
        holder.setMicroClassBean(microClassBean);

        holder.tvName.setText(microClassBean.getName());
        holder.tvSize.setText(microClassBean.getSize());

        // Duration is in seconds: "second" ends up holding whole minutes and "mint" the remaining
        // seconds, so 125 gives 2 and 5, shown as 2'05''.
        long lengthTime = microClassBean.getTime();
        long second = lengthTime / 60;
        long mint = lengthTime % 60;
        String time = second + "'" + ((mint < 10) ? "0" + mint : mint) + "''";
        holder.tvTime.setText(time);

        // Unboxes the map value, so the bean's video path must be a key in checkMap, i.e. the bean
        // came from the list given to setMicroClassBeanList.
        holder.civChoose.setCheck(checkMap.get(microClassBean.getVideoPath()));

        // Reset on every bind because the failure case turns this text red and the holder may be
        // reused for another status.
        holder.tvUploadTip.setTextColor(mContext.getResources().getColor(R.color.comm_btn_menu_text_color));

        // Statuses 5 to 7 are report stages after a finished upload; they hide the progress area
        // and show the report text instead.
        switch (microClassBean.getStatus()) {
            case 0://等待上传

                holder.rlUploadProgress.setVisibility(View.GONE);
                holder.tvReportStatus.setVisibility(View.GONE);
                holder.tvUploadTip.setVisibility(View.GONE);
                break;
            case 1://正在上传

                holder.rlUploadProgress.setVisibility(View.VISIBLE);
                holder.tvReportStatus.setVisibility(View.GONE);
                holder.tvUploadTip.setVisibility(View.VISIBLE);
                holder.tvUploadTip.setText("上传中");
                break;
            case 2://暂停上传

                holder.rlUploadProgress.setVisibility(View.VISIBLE);
                holder.tvReportStatus.setVisibility(View.GONE);
                holder.tvUploadTip.setVisibility(View.VISIBLE);
                holder.tvUploadTip.setText("暂停中");
                holder.civStartPause.setCheck(false);
                break;
            case 3://上传失败

                holder.rlUploadProgress.setVisibility(View.VISIBLE);
                holder.tvReportStatus.setVisibility(View.GONE);
                holder.tvUploadTip.setVisibility(View.VISIBLE);
                // Checks only that both paths are non-empty, not that the files exist on disk.
                boolean isFileExist = !(TextUtils.isEmpty(microClassBean.getVideoPath()) || TextUtils.isEmpty(microClassBean.getCwpPath()));
                holder.tvUploadTip.setText(isFileExist ? "失败了" : "文件丢失");
                holder.tvUploadTip.setTextColor(0xffE70000);
                break;
            case 4://上传完成

                holder.rlUploadProgress.setVisibility(View.VISIBLE);
                holder.tvReportStatus.setVisibility(View.GONE);
                holder.tvUploadTip.setVisibility(View.VISIBLE);
                holder.tvUploadTip.setText("已上传");
                break;
            case 5:
            case 6:
            case 7:
                holder.tvReportStatus.setVisibility(View.VISIBLE);
                holder.rlUploadProgress.setVisibility(View.GONE);
                holder.tvUploadTip.setVisibility(View.VISIBLE);
                holder.tvUploadTip.setText("已上传");
                holder.setReportStatus(microClassBean.getStatus());
                break;
        }

        //文件上传进度
        int progress = microClassBean.getProgress();

        holder.pbUpload.setProgress(progress);
        holder.tvUploadPercent.setText(progress + "%");
        // If progressBarWidth were 370 px, 50% gives scale 185 and an offset of 185 - 48 = 137; at
        // 10% the offset is 37 - 48 = -11, which limitValue receives with bounds 0 and
        // progressBarWidth.
        int scale = (int) (progressBarWidth * progress * 1.0f / 100);
        int limit = MathUtil.limitValue(0, progressBarWidth, scale - percentTextWidth);
        holder.tvUploadPercent.setTranslationX(limit);

        // The start/pause button appears only while uploading (checked) or paused (unchecked); its
        // checked state means a click will pause.
        if (microClassBean.getStatus() == 1) {
            holder.civStartPause.setVisibility(View.VISIBLE);
            holder.civStartPause.setCheck(true);
        } else if (microClassBean.getStatus() == 2) {
            holder.civStartPause.setVisibility(View.VISIBLE);
            holder.civStartPause.setCheck(false);
        } else {
            holder.civStartPause.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return null == mMicroClassBeanList ? 0 : mMicroClassBeanList.size();
    }

    //勾选或取消所有的Item
    public void setAllChecked(boolean isChoose) {
        Log.d(TAG, "setAllChecked: isChoose = " + isChoose);
        // Overwrites every key in place, so rows keep their keys and only the flags change.
        for (Map.Entry<String, Boolean> entry : checkMap.entrySet()) {
            entry.setValue(isChoose);
        }
        refreshCheckedList();
        // Needed because the checkboxes are not updated by refreshCheckedList; a full rebind
        // redraws them from the map.
        notifyDataSetChanged();
    }

    /**
     * 刷新微课状态
     *
     * @param microClassBean 微课
     */
    public void refreshMicroClass(MicroClassBean microClassBean) {
        if (null != mMicroClassBeanList && null != microClassBean) {
            // If the bean is not in the list, indexOf yields -1 and that value is passed to
            // notifyItemChanged.
            int index = mMicroClassBeanList.indexOf(microClassBean);
            notifyItemChanged(index);
        }
    }

    //刷新勾选的List
    private void refreshCheckedList() {
        // Builds the checked list in adapter order on every call; listeners get a new list each
        // time, not a diff.
        if (null != mMicroClassBeanList && null != checkMap) {
            List<MicroClassBean> list = new ArrayList<>();
            for (MicroClassBean microClassBean : mMicroClassBeanList) {
                if (checkMap.get(microClassBean.getVideoPath())) {
                    list.add(microClassBean);
                }
            }
            if (null != mChooseStartListener) {
                mChooseStartListener.onChoose(list);
            }
        }
    }

    /**
     * Inner, not static, so listeners can reach checkMap, mContext and mChooseStartListener of the
     * adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        //勾选框
        CheckImageView civChoose;
        //录屏时长
        TextView tvTime;
        //文件大小
        TextView tvSize;
        //文件名
        TextView tvName;
        //上传进度
        RelativeLayout rlUploadProgress;

        TextView tvUploadPercent;

        TextView tvUploadTip;

        ProgressBar pbUpload;

        //开始暂停上传
        CheckImageView civStartPause;

        TextView tvReportStatus;

        MicroClassBean mMicroClassBean;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            civChoose = itemView.findViewById(R.id.civ_choose);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvSize = itemView.findViewById(R.id.tv_size);
            tvName = itemView.findViewById(R.id.tv_name);

            rlUploadProgress = itemView.findViewById(R.id.rl_upload_progress);
            tvUploadPercent = itemView.findViewById(R.id.tv_upload_percent);
            tvUploadTip = itemView.findViewById(R.id.tv_upload_tip);
            pbUpload = itemView.findViewById(R.id.pb_upload);
            civStartPause = itemView.findViewById(R.id.civ_start_pause);
            tvReportStatus = itemView.findViewById(R.id.tv_report_status);

            civChoose.setCheck(false);
            initListener();
        }

        public void setMicroClassBean(MicroClassBean microClassBean) {
            mMicroClassBean = microClassBean;
        }

        /**
         * Maps report statuses 5, 6 and 7 to text, color and icon; color and icon are set in every
         * case because holders are reused. Other values leave the view unchanged.
         */
        public void setReportStatus(int status) {
            switch (status) {
                case 5:
                    tvReportStatus.setText("上报中...");
                    tvReportStatus.setTextColor(mContext.getResources().getColor(R.color.comm_btn_menu_text_color));
                    tvReportStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
                case 6:
                    tvReportStatus.setText("上报完成");
                    tvReportStatus.setTextColor(mContext.getResources().getColor(R.color.comm_btn_menu_text_color));
                    tvReportStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
                case 7:
                    tvReportStatus.setText("上报失败，请重试");
                    tvReportStatus.setTextColor(0xffE70000);
                    tvReportStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.recordscreen_item_icon_report_refresh), null);
                    break;
            }
        }

        private void initListener() {
            // Toggles from the checkbox's current state, writes the map, updates the checkbox
            // directly without a rebind, then reports the whole checked list.
            itemView.setOnClickListener(v -> {
                boolean checked = !civChoose.isChecked();

                String key = mMicroClassBean.getVideoPath();
                checkMap.put(key, checked);
                civChoose.setCheck(checked);
                refreshCheckedList();

            });

            // Checked means uploading, so a click asks to pause, otherwise to start. The button
            // flips only when a listener is set; the next bind resets it from the bean's status
            // anyway.
            civStartPause.setOnClickListener(v -> {
                boolean status = civStartPause.isChecked();
                if (null != mChooseStartListener) {
                    if (status) {
                        mChooseStartListener.onPause(mMicroClassBean);
                    } else {
                        mChooseStartListener.onStart(mMicroClassBean);
                    }
                    civStartPause.setCheck(!status);
                }
            });

            tvReportStatus.setOnClickListener(v -> {
                // 上报失败时点击重新上报
                if (mMicroClassBean.getStatus() == 7) {
                    MicroClassViewModel.getInstance().toReportMsg(mMicroClassBean);
                }
            });

        }
    }


    private OnChooseStartListener mChooseStartListener;

    public void setOnChooseStartListener(OnChooseStartListener chooseStartListener) {
        mChooseStartListener = chooseStartListener;
    }

    public void clearOnCheckChangedListener() {
        mChooseStartListener = null;
    }

    public interface OnChooseStartListener {
        /**
         * Receives the full set of checked beans after every check change, including an empty list
         * when none are checked.
         */
        void onChoose(List<MicroClassBean> microClassBeanList);

        void onStart(MicroClassBean microClassBean);

        void onPause(MicroClassBean microClassBean);
    }
}
