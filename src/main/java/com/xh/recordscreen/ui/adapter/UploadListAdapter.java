/*
 * Binds a list of screen-recording beans into RecyclerView rows that show name, size, duration, a
 * check mark, upload progress and report status. The checked state lives in checkMap, keyed by
 * file path and shared by the adapter and every holder. Toggling a row or calling setAllChecked
 * rebuilds the checked subset and passes it to OnChooseStartListener.onChoose. The adapter also
 * tracks its bound holders, so refreshRecordScreen can redraw one row in place. setScreenBeanList
 * must run before rows bind or are clicked, because both read checkMap.
 */
package com.xh.recordscreen.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.bean.RecordScreenBean;

import frame.utils.ListUtil;
import frame.utils.MLog;
import frame.utils.MathUtil;
import frame.view.check.CheckImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadListAdapter extends RecyclerView.Adapter<UploadListAdapter.ViewHolder> {

    private static final String TAG = "UploadListAdapter";
    /**
     * Passed as the first argument to MLog so this adapter's logs group under the record manager's
     * tag.
     */
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    private List<RecordScreenBean> mScreenBeanList;
    /**
     * Maps file path to checked flag. This class only adds or overwrites entries and never removes
     * them, so a path keeps its checked state across list resets.
     */
    private Map<String, Boolean> checkMap;
    private Context mContext;
    private OnChooseStartListener mChooseStartListener;

    /**
     * Starts from the dp_289 dimension and is replaced by the bar's measured width once a bound
     * ProgressBar reports a non-zero width.
     */
    private int progressBarWidth;              //进度条宽度
    private int percentTextWidth;              //进度文字宽度
    /**
     * Holders that are bound and not yet recycled; refreshRecordScreen searches this list to find
     * the row showing a given bean.
     */
    private List<ViewHolder> mViewHolderList;

    public UploadListAdapter(Context context) {
        this.mContext = context;
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        progressBarWidth = (int) mContext.getResources().getDimension(R.dimen.dp_289);
        percentTextWidth = (int) mContext.getResources().getDimension(R.dimen.dp_28);
        mViewHolderList = new ArrayList<>();
    }

    /**
     * Copies the list, so later changes to the caller's list don't reach the adapter. A null
     * argument keeps the previous list. New paths start unchecked, while paths already in checkMap
     * keep their flag.
     */
    public void setScreenBeanList(List<RecordScreenBean> list) {
        if (list != null) {
            mScreenBeanList = new ArrayList<>(list);
        }
        if (checkMap == null) {
            checkMap = new HashMap<>();
        }
        if (mScreenBeanList != null) {
            for (RecordScreenBean recordScreenBean : mScreenBeanList) {
                if (checkMap.get(recordScreenBean.getFilePath()) == null) {
                    checkMap.put(recordScreenBean.getFilePath(), false);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.record_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,
                                 int position) {

        // When the lookup yields null, the method returns and the holder keeps its previous
        // content.
        RecordScreenBean recordScreenBean = ListUtil.getListObject(mScreenBeanList, position);
        LLog.d(TAG, "onBindViewHolder: recordScreenBean = " + recordScreenBean);
        if (recordScreenBean == null) {
            return;
        }

        // A holder rebound to another position is already in the list, so the check prevents
        // duplicates.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }

        holder.setRecordScreenBean(recordScreenBean);

    }

    @Override
    public int getItemCount() {
        return mScreenBeanList == null ? 0 : mScreenBeanList.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Dropping recycled holders keeps refreshRecordScreen from touching views that no longer
        // show their last bean.
        mViewHolderList.remove(holder);
    }

    /**
     * Sets every entry in checkMap, including paths no longer in the list, then reports the
     * checked subset and rebinds all rows.
     */
    public void setAllChecked(boolean isChecked) {
        MLog.d(PARENT_TAG, TAG, "setAllChecked: isChoose = " + isChecked);
        for (Map.Entry<String, Boolean> entry : checkMap.entrySet()) {
            entry.setValue(isChecked);
        }
        refreshCheckedList();
        this.notifyDataSetChanged();
    }

    /**
     * Matches with ==, so the caller must pass the same instance held in the list; a copy with
     * equal fields matches nothing. Rows off screen are not touched here and show the bean's new
     * fields on their next bind.
     */
    public void refreshRecordScreen(RecordScreenBean recordScreenBean) {
        for (ViewHolder viewHolder : mViewHolderList) {
            if (viewHolder.getRecordScreenBean() == recordScreenBean) {
                viewHolder.setRecordScreenBean(recordScreenBean);
            }
        }
    }

    /**
     * Walks the list rather than the map, so onChoose gets checked beans in display order and
     * never gets paths missing from the current list.
     */
    private void refreshCheckedList() {
        if (mScreenBeanList != null && checkMap != null) {
            List<RecordScreenBean> newList = new ArrayList<>();
            for (RecordScreenBean recordScreenBean : mScreenBeanList) {
                if (checkMap.get(recordScreenBean.getFilePath())) {
                    newList.add(recordScreenBean);
                }
            }
            if (mChooseStartListener != null) {
                mChooseStartListener.onChoose(newList);
            }
        }
    }

    public void setOnChooseStartListener(OnChooseStartListener listener) {
        this.mChooseStartListener = listener;
    }

    public void clearOnCheckChangedListener() {
        this.mChooseStartListener = null;
    }

    /**
     * Non-static, so every holder reads the adapter's checkMap, mContext, listener and shared
     * progressBarWidth.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        CheckImageView civChoose;
        TextView tvReset;
        TextView tvTime;
        TextView tvSize;
        TextView tvName;

        RelativeLayout rlUploadProgress;
        TextView tvUploadPercent;      //进度条上的上传百分比
        TextView tvUploadTip;          //上传状态文字
        ProgressBar pbUpload;          //加载进度条
        CheckImageView civStartPause;  //开始、暂停按钮

        TextView tvReportStatus;        //上报状态
        RecordScreenBean recordScreenBean;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;

            civChoose = itemView.findViewById(R.id.civ_choose);
            tvReset = itemView.findViewById(R.id.tv_reset);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvSize = itemView.findViewById(R.id.tv_size);
            tvName = itemView.findViewById(R.id.tv_name);
            rlUploadProgress = itemView.findViewById(R.id.rl_upload_progress);
            tvUploadPercent = itemView.findViewById(R.id.tv_upload_percent);
            tvUploadTip = itemView.findViewById(R.id.tv_upload_tip);
            pbUpload = itemView.findViewById(R.id.pb_upload);
            civStartPause = itemView.findViewById(R.id.civ_start_pause);
            tvReportStatus = itemView.findViewById(R.id.tv_report_status);

            // Starts unchecked, so a new row shows no check mark before its first bind.
            civChoose.setCheck(false);

            initListener();

        }

        public void setRecordScreenBean(RecordScreenBean recordScreenBean) {
            LLog.d(TAG, "setRecordScreenBean: this: " + this + " recordScreenBean: " + recordScreenBean);
            this.recordScreenBean = recordScreenBean;

            tvName.setText(recordScreenBean.getName());
            tvSize.setText(recordScreenBean.getSize());
            // getTime() is taken as milliseconds; for example, 125000 gives 125 s, which is 2
            // minutes and 5 seconds, and the second is zero-padded to give 2'05''.
            long time = recordScreenBean.getTime() / 1000;
            long minute = time / 60;
            long second = time % 60;
            StringBuilder builder = new StringBuilder();
            builder.append(minute).append("'");
            if (second < 10) {
                builder.append("0").append(second);
            } else {
                builder.append(second);
            }
            builder.append("''");
            tvTime.setText(builder.toString());

            Boolean bool = checkMap.get(recordScreenBean.getFilePath());
            civChoose.setCheck(bool != null && bool);

            // The default color is reset on every bind because status 3 overwrites it, and a
            // recycled view would otherwise keep that color.
            tvUploadTip.setTextColor(mContext.getResources().getColor(R.color.comm_btn_menu_text_color));
            // A status outside 0–7 matches no case and leaves the visibilities from the view's
            // previous bind.
            switch (recordScreenBean.getStatus()) {
                case 0:
                    rlUploadProgress.setVisibility(View.GONE);
                    tvReportStatus.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.GONE);

                    break;
                case 1:
                    rlUploadProgress.setVisibility(View.VISIBLE);
                    tvReportStatus.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.VISIBLE);
                    tvUploadTip.setText("\u4e0a\u4f20\u4e2d");

                    break;
                case 2:
                    rlUploadProgress.setVisibility(View.VISIBLE);
                    tvReportStatus.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.VISIBLE);
                    tvUploadTip.setText("\u6682\u505c\u4e2d");

                    civStartPause.setCheck(false);

                    break;
                case 3:
                    rlUploadProgress.setVisibility(View.VISIBLE);
                    tvReportStatus.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.VISIBLE);
                    tvUploadTip.setText("\u5931\u8d25\u4e86");
                    tvUploadTip.setTextColor(0xFFE70000);

                    break;
                case 4:
                    rlUploadProgress.setVisibility(View.VISIBLE);
                    tvReportStatus.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.VISIBLE);
                    tvUploadTip.setText("\u5df2\u4e0a\u4f20");

                    break;
                case 5:           //上报中
                case 6:           //上报完成
                case 7:           //上报失败
                    tvReportStatus.setVisibility(View.VISIBLE);
                    rlUploadProgress.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.VISIBLE);
                    tvUploadTip.setText("\u5df2\u4e0a\u4f20");
                    // Delegates the report text, color and icon for statuses 5–7.
                    setReportStatus(recordScreenBean.getStatus());

                    break;

            }

            int progress = recordScreenBean.getProgress();
            pbUpload.setProgress(progress);
            tvUploadPercent.setText(progress + "%");

            // The width is 0 until layout has run, so early binds use the dimension fallback. The
            // field belongs to the adapter, so one measured width serves all rows.
            if (pbUpload.getWidth() != 0) {
                progressBarWidth = pbUpload.getWidth();
            }
            // Places the percent label so its right edge follows the fill. For example, with a 289
            // px bar and 50% progress, 144 − 28 = 116. At 5% the result is 14 − 28 = −14, and
            // MathUtil.limitValue then bounds it by 0 and the bar width.
            int translation = (int) (progressBarWidth * progress * 1.0f / 100) - percentTextWidth;
            translation = MathUtil.limitValue(0, progressBarWidth, translation);
            tvUploadPercent.setTranslationX(translation);

            // Only statuses 1 and 2 show the start/pause and reset controls. The checked state set
            // here is what the start/pause click reads to choose between onPause and onStart.
            if (recordScreenBean.getStatus() == 1) {
                civStartPause.setVisibility(View.VISIBLE);
                tvReset.setVisibility(View.VISIBLE);
                civStartPause.setCheck(true);
            } else if (recordScreenBean.getStatus() == 2) {
                civStartPause.setVisibility(View.VISIBLE);
                tvReset.setVisibility(View.VISIBLE);
                civStartPause.setCheck(false);
            } else {
                tvReset.setVisibility(View.GONE);
                civStartPause.setVisibility(View.GONE);
            }

        }

        RecordScreenBean getRecordScreenBean() {
            return recordScreenBean;
        }

        /**
         * Values other than 5–7 leave the view as it was. The right icon is cleared for 5 and 6
         * because a recycled view may still carry the one set for 7.
         */
        public void setReportStatus(int reportStatus) {
            switch (reportStatus) {
                case 5:           //上报中
                    tvReportStatus.setText("\u4e0a\u62a5\u4e2d...");
                    tvReportStatus.setTextColor(mContext.getResources().getColor(R.color.comm_btn_menu_text_color));
                    tvReportStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
                case 6:           //上报完成
                    tvReportStatus.setText("\u4e0a\u62a5\u5b8c\u6210");
                    tvReportStatus.setTextColor(mContext.getResources().getColor(R.color.comm_btn_menu_text_color));
                    tvReportStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    break;
                case 7:           //上报失败
                    tvReportStatus.setText("\u4e0a\u62a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    tvReportStatus.setTextColor(0xFFE70000);
                    Drawable right = mContext.getResources().getDrawable(R.drawable.recordscreen_item_icon_report_refresh);
                    tvReportStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
                    break;
            }
        }

        private void initListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when the helper flags this click as too soon after the
                    // previous one.
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }

                    // Toggles from the view's current state and writes it into checkMap so rebinds
                    // keep it, then reports the whole checked set.
                    boolean check = !civChoose.isChecked();

                    String filePath = recordScreenBean.getFilePath();
                    checkMap.put(filePath, check);
                    civChoose.setCheck(check);
                    refreshCheckedList();
                }
            });

            civStartPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }

                    // Checked means a status-1 row, so the click pauses; unchecked means a
                    // status-2 row, so it starts. The control flips at once, without waiting for
                    // the status to change, and only when a listener is set; the next bind resets
                    // it from the bean's status.
                    boolean check = civStartPause.isChecked();
                    if (mChooseStartListener != null) {
                        if (check) {
                            mChooseStartListener.onPause(recordScreenBean);
                        } else {
                            mChooseStartListener.onStart(recordScreenBean);
                        }
                        civStartPause.setCheck(!check);

                    }
                }
            });

            tvReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }
                    if (mChooseStartListener != null) {
                        mChooseStartListener.onReset(recordScreenBean);
                    }
                }
            });

            tvReportStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }
                    // 上报失败时点击重新上报
                    if (recordScreenBean.getStatus() == 7) {
                        // Only status 7 reacts to this click, and the report is retried through
                        // ScreenRecordManager directly rather than through the listener.
                        ScreenRecordManager.getInstance().toReportMsg(recordScreenBean);
                    }
                }
            });
        }

    }

    /**
     * Implemented by the host. onChoose fires after each row toggle and after setAllChecked, while
     * the other three methods pass on the row's start, pause and reset clicks.
     */
    public interface OnChooseStartListener {
        void onChoose(List<RecordScreenBean> chooseList);

        void onStart(RecordScreenBean recordScreenBean);

        void onPause(RecordScreenBean recordScreenBean);

        void onReset(RecordScreenBean recordScreenBean);
    }
}
