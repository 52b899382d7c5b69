/*
 * Shows the upload state of recorded screen files, one row per RecordScreenBean, with name, size,
 * duration, an upload progress bar with a moving percent label, and a report-status label. Each
 * ViewHolder keeps the bean it shows and draws its whole row from it in setRecordScreenBean. The
 * adapter tracks bound holders, so refreshRecordScreen can redraw one bean's row in place as its
 * status or progress changes. Start, pause and reset taps are forwarded through
 * OnChooseStartListener, which callers attach with setOnChooseStartListener, while report retries
 * go straight to ScreenRecordManager.
 */
package com.xh.recordscreen.ui.adapter;

import android.content.Context;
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
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.bean.RecordScreenBean;

import frame.utils.MLog;
import frame.utils.MathUtil;
import frame.view.check.CheckImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 录屏上传列表适配器
 */

public class UploadBackListAdapter extends RecyclerView.Adapter<UploadBackListAdapter.ViewHolder> {

    private static final String TAG = "UploadBackListAdapter";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    private Context mContext;

    private List<RecordScreenBean> mScreenBeanList;
    /**
     * Rebuilt on every setScreenBeanList, mapping each file path to false; beans sharing a path
     * collapse into one entry.
     */
    private Map<String,Boolean> checkMap;
    /**
     * Holders that have been bound and not yet recycled; filled in onBindViewHolder and pruned in
     * onViewRecycled, and searched by refreshRecordScreen.
     */
    private List<ViewHolder> mViewHolderList;

    /**
     * Width the percent label is positioned against. It starts from the dp_289 dimension and is
     * overwritten with the real bar width once any holder's bar has been laid out, so all rows
     * share it.
     */
    private int progressBarWidth;
    private int percentTextWidth;

    private OnChooseStartListener mChooseStartListener;


    public UploadBackListAdapter(Context context) {
        mContext=context;

        progressBarWidth= (int) (context.getResources().getDimension(R.dimen.dp_289));
        percentTextWidth= (int) (context.getResources().getDimension(R.dimen.dp_28));
        mViewHolderList=new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, not a copy, so later edits to it show up at the next
     * bind.
     */
    public void setScreenBeanList(List<RecordScreenBean> screenBeanList) {
        mScreenBeanList=screenBeanList;
        MLog.d(PARENT_TAG,"UploadBackListAdapter","setScreenBeanList: screenBeanList = "+screenBeanList);
        checkMap=new HashMap<>();
        if(screenBeanList!=null){
            for (RecordScreenBean recordScreenBean : screenBeanList) {
                checkMap.put(recordScreenBean.getFilePath(),false);
            }
        }
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.record_back_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        RecordScreenBean recordScreenBean=mScreenBeanList.get(position);
        LLog.d(TAG,"onBindViewHolder: recordScreenBean = "+recordScreenBean);
        // A holder is recorded once even if it is rebound many times, so the list holds no
        // duplicates.
        if(!mViewHolderList.contains(holder)){
            mViewHolderList.add(holder);
        }
        holder.setRecordScreenBean(recordScreenBean);
    }

    @Override
    public int getItemCount() {
        return mScreenBeanList==null?0:mScreenBeanList.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        mViewHolderList.remove(holder);
    }


    /**
     * 刷新指定录屏item
     * @param recordScreenBean
     */
    public void refreshRecordScreen(RecordScreenBean recordScreenBean) {
        // Matches by reference, so only a holder bound to that very bean object is redrawn,
        // directly and without notifying the RecyclerView. An equal but separate bean, or one
        // whose row is not bound, is ignored.
        for (ViewHolder viewHolder:mViewHolderList){
            if(viewHolder.getRecordScreenBean()==recordScreenBean){
                viewHolder.setRecordScreenBean(recordScreenBean);
            }
        }
    }


    /**
     * Holds one row's views and the bean last bound to it; the click listeners set in the
     * constructor read that field at click time, so they follow each rebinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public View itemView;
        public TextView tvTime;
        public TextView tvReset;
        public TextView tvSize;
        public TextView tvName;
        public RelativeLayout rlUploadProgress;
        public TextView tvUploadPercent;
        public TextView tvReportStatus;
        public TextView tvUploadTip;
        public ProgressBar pbUpload;
        public CheckImageView civStartPause;

        private RecordScreenBean recordScreenBean;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;

            tvTime=itemView.findViewById(R.id.tv_time);
            tvReset=itemView.findViewById(R.id.tv_reset);
            tvSize=itemView.findViewById(R.id.tv_size);
            tvName=itemView.findViewById(R.id.tv_name);
            rlUploadProgress=itemView.findViewById(R.id.rl_upload_progress);
            tvUploadPercent=itemView.findViewById(R.id.tv_upload_percent);
            tvUploadTip=itemView.findViewById(R.id.tv_upload_tip);
            pbUpload=itemView.findViewById(R.id.pb_upload);
            civStartPause=itemView.findViewById(R.id.civ_start_pause);
            tvReportStatus=itemView.findViewById(R.id.tv_report_status);

            initListener();
        }

        /**
         * Redraws the row from the bean; because holders are reused, shared state such as the tip
         * color is reset before branching on status.
         */
        public void setRecordScreenBean(RecordScreenBean recordScreenBean) {
            this.recordScreenBean=recordScreenBean;

            tvName.setText(recordScreenBean.getName());
            tvSize.setText(recordScreenBean.getSize());

            // Time is treated as milliseconds: 125000 becomes 125 s, shown as 2'05'' with the
            // seconds padded to two digits.
            long mtime=recordScreenBean.getTime()/1000;
            long mminutes=mtime/60;
            long mseconds=mtime%60;
            String timeStr=""+mminutes+"'"+(mseconds<10?"0"+mseconds:mseconds)+"''";
            tvTime.setText(timeStr);

            // The failure branch turns the tip red, so without this reset a reused holder would
            // keep the red color.
            tvUploadTip.setTextColor(mContext.getResources().getColor(R.color.comm_btn_menu_text_color));
            // Status 0 hides progress and tip, 1 to 4 show the progress area with a tip text, and
            // 5 to 7 replace the progress area with the report label.
            switch (recordScreenBean.getStatus()){
                case 0:
                    rlUploadProgress.setVisibility(View.GONE);
                    tvReportStatus.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.GONE);
                    break;
                case 1:
                    rlUploadProgress.setVisibility(View.VISIBLE);
                    tvReportStatus.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.VISIBLE);
                    tvUploadTip.setText("上传中");
                    break;
                case 2:
                    rlUploadProgress.setVisibility(View.VISIBLE);
                    tvReportStatus.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.VISIBLE);
                    tvUploadTip.setText("暂停中");
                    civStartPause.setCheck(false);
                    break;
                case 3:
                    rlUploadProgress.setVisibility(View.VISIBLE);
                    tvReportStatus.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.VISIBLE);
                    tvUploadTip.setText("失败了");
                    tvUploadTip.setTextColor(0xffe70000);
                    break;
                // These three share the uploaded layout and differ only in the report label that
                // setReportStatus fills.
                case 5:
                case 6:
                case 7:
                    tvReportStatus.setVisibility(View.VISIBLE);
                    rlUploadProgress.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.VISIBLE);
                    tvUploadTip.setText("已上传");
                    setReportStatus(recordScreenBean.getStatus());
                    break;
                case 4:
                    rlUploadProgress.setVisibility(View.VISIBLE);
                    tvReportStatus.setVisibility(View.GONE);
                    tvUploadTip.setVisibility(View.VISIBLE);
                    tvUploadTip.setText("已上传");
                    break;
            }

            int progress=recordScreenBean.getProgress();
            pbUpload.setProgress(progress);
            tvUploadPercent.setText(progress+"%");

            // 更新TextView的位置
            if(pbUpload.getWidth()!=0) {
                progressBarWidth=pbUpload.getWidth();
            }
            // The label's left edge sits its own width behind the filled end. With a 300 px bar, a
            // 30 px label and 50 percent, leftDis is 150 - 30 = 120. At 5 percent it is 15 - 30 =
            // -15, and MathUtil.limitValue then receives 0 and the bar width as bounds.
            int leftDis= (int) (progressBarWidth*progress*1.0f/100)-percentTextWidth;
            int left= MathUtil.limitValue(0,progressBarWidth,leftDis);
            tvUploadPercent.setTranslationX(left);

            // 更新上传控制按钮
            if(recordScreenBean.getStatus()==1){
                civStartPause.setVisibility(View.VISIBLE);
                tvReset.setVisibility(View.VISIBLE);
                civStartPause.setCheck(true);
            } else if(recordScreenBean.getStatus()==2){
                civStartPause.setVisibility(View.VISIBLE);
                tvReset.setVisibility(View.VISIBLE);
                civStartPause.setCheck(false);
            } else {
                tvReset.setVisibility(View.VISIBLE);
                civStartPause.setVisibility(View.GONE);
            }
        }

        RecordScreenBean getRecordScreenBean(){
            return recordScreenBean;
        }

        /**
         * Cases 5 and 6 clear the color and drawables, so a reused label drops the red color and
         * right-hand refresh icon that status 7 sets; other values change nothing.
         */
        public void setReportStatus(int status) {
            switch (status){
                case 5:
                    tvReportStatus.setText("上报中...");
                    tvReportStatus.setTextColor(mContext.getResources().getColor(R.color.comm_btn_menu_text_color));
                    tvReportStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    break;
                case 6:
                    tvReportStatus.setText("上报完成");
                    tvReportStatus.setTextColor(mContext.getResources().getColor(R.color.comm_btn_menu_text_color));
                    tvReportStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    break;
                case 7:
                    tvReportStatus.setText("上报失败，请重试");
                    tvReportStatus.setTextColor(0xffe70000);
                    tvReportStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            mContext.getResources().getDrawable(R.drawable.recordscreen_item_icon_report_refresh),null);
                    break;
            }
        }

        private void initListener(){
            // Checked means uploading, so a tap asks to pause, otherwise to start. The button
            // flips itself at once, but only when a listener is set, and the next bind redraws it
            // from the bean's status.
            civStartPause.setOnClickListener(v->{
                final boolean isChecked= civStartPause.isChecked();
                if(mChooseStartListener!=null){
                    if(isChecked){
                        mChooseStartListener.onPause(recordScreenBean);
                    } else {
                        mChooseStartListener.onStart(recordScreenBean);
                    }
                    civStartPause.setCheck(!isChecked);
                }
            });

            tvReset.setOnClickListener(v->{
                if(mChooseStartListener!=null){
                    mChooseStartListener.onReset(recordScreenBean);
                }
            });

            // Taps act only for status 7, passing the bound bean to toReportMsg on the
            // ScreenRecordManager singleton.
            tvReportStatus.setOnClickListener(v->{
                if(recordScreenBean.getStatus()==7){
                    ScreenRecordManager.getInstance().toReportMsg(recordScreenBean);
                }
            });
        }
    }

    /**
     * 选择开始和暂停
     */
    public interface OnChooseStartListener{

        /**
         * Each callback receives the bean of the row whose control was tapped.
         */
        void onStart(RecordScreenBean recordScreenBean);

        void onPause(RecordScreenBean recordScreenBean);

        void onReset(RecordScreenBean recordScreenBean);

    }

    /**
     * 设置选择开始和暂停的事件回调
     */
    public void setOnChooseStartListener(OnChooseStartListener chooseStartListener) {
        // The listener is read at click time, so one set after rows are bound still takes effect.
        this.mChooseStartListener=chooseStartListener;
    }

    /**
     * 解除选择开始和暂停的事件回调
     */
    public void clearOnCheckChangedListener(){
        // After clearing, start/pause taps no longer flip the button and reset taps do nothing;
        // report taps are unaffected.
        this.mChooseStartListener=null;
    }

}
