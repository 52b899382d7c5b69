/*
 * Shows a numbered list of screen-recording jobs, one row per RecordStatusBean, each giving the
 * classroom name, a status chip and the creation time. Callers pass a list to setStatusBeanList,
 * and the adapter keeps its own copy of it. Adding to or removing from the caller's list is
 * therefore not seen until the next call. RecyclerView then asks getItemCount for the row count
 * and fills each position through onBindViewHolder.
 */
package com.xh.recordscreen.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.common.log.LLog;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.bean.RecordStatusBean;

import frame.utils.ListUtil;
import frame.view.check.CheckTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 录屏状态列表适配器
 */

public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.ViewHolder> {

    private static final String TAG = "StatusListAdapter";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    private Context mContext;
    private List<RecordStatusBean> mStatusBeanList;

    public StatusListAdapter(Context context) {
        mContext=context;
    }

    /**
     * A null list leaves the previous copy in place but still triggers a full refresh. A non-null
     * list is replaced by a new ArrayList holding the same bean objects, so the beans themselves
     * stay shared with the caller.
     */
    public void setStatusBeanList(List<RecordStatusBean> screenBeanList) {
        if(screenBeanList!=null) {
            mStatusBeanList = new ArrayList<>(screenBeanList);
        }
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.record_status_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The check below expects ListUtil.getListObject may give null here; the row then returns
        // early and keeps whatever text its previous binding left.
        RecordStatusBean recordStatusBean= ListUtil.getListObject(mStatusBeanList,position);
        LLog.d(TAG,"onBindViewHolder: recordStatusBean = "+recordStatusBean);
        if(recordStatusBean==null){
            return ;
        }
        // The row number is position plus one, so the first row reads "1. " in dark grey, followed
        // by the classroom name and the word for screen recording in lighter grey.
        Spanned nameSpanned = Html.fromHtml( "<font color=\"#333333\">"+(position+1)+". </font>" +
                "<font color=\"#666666\">"+recordStatusBean.getClassroomName()+"录屏"+"</font>");
        holder.tvName.setText(nameSpanned);
        // Status 3 shows the queue position and 2 a composing message, both with the chip checked;
        // every other value falls to the unchecked success label.
        switch (recordStatusBean.getChangeStatus()) {
            case 3:
                int queueNumber=recordStatusBean.getQueueNumber();
                String queueMsg;
                // Queue numbers above 99 are capped in the label: 150 shows as 99+, while 99 shows
                // as 99.
                if(queueNumber>99){
                    queueMsg = "排队中 99+";
                } else {
                    queueMsg = "排队中 "+queueNumber;
                }
                holder.ctvStatus.setText(queueMsg);
                holder.ctvStatus.setCheck(true);
                break;
            case 2:
                holder.ctvStatus.setText("合成中...");
                holder.ctvStatus.setCheck(true);
                break;
            default:
                holder.ctvStatus.setText("合成成功");
                holder.ctvStatus.setCheck(false);
                break;
        }
        // Formatted with a four-digit year and a 24-hour clock, down to minutes.
        CharSequence time= DateFormat.format("yyyy.MM.dd HH:mm", recordStatusBean.getCreateOn());
        holder.tvTime.setText(String.valueOf(time));
    }

    @Override
    public int getItemCount() {
        // Zero rows until a non-null list has been set.
        return mStatusBeanList==null?0:mStatusBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public View itemView;

        public TextView tvName;
        public CheckTextView ctvStatus;
        public TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;

            tvName=itemView.findViewById(R.id.tv_name);
            ctvStatus=itemView.findViewById(R.id.ctv_status);
            tvTime=itemView.findViewById(R.id.tv_time);
        }
    }

}
