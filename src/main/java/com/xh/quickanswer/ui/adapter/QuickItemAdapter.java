/*
 * Shows answer messages as RecyclerView rows, each with a name and the message text. setData
 * replaces the list and addAnswerMsg grows it, and both refresh every row with
 * notifyDataSetChanged. Rows whose userId matches the id given to the constructor are labelled 我
 * and get a highlighted background. All other rows show the sender's name on a transparent
 * background.
 */
package com.xh.quickanswer.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fen.afmstu.R;
import com.xh.quickanswer.data.bean.QuickAnswer;

import frame.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickItemAdapter extends RecyclerView.Adapter<QuickItemAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Current user's id, fixed at construction. onBindViewHolder uses it to pick out the user's
     * own rows.
     */
    private long userId;
    private List<QuickAnswer.AnswerMsg> mAnswerMsgList;

    public QuickItemAdapter(Context context, List<QuickAnswer.AnswerMsg> answerMsgList, long userId) {
        mContext = context;
        mAnswerMsgList = ListUtil.copyArrayList(answerMsgList);
        this.userId = userId;
    }

    /**
     * Appends and refreshes the whole list, like setData.
     */
    public void addAnswerMsg(QuickAnswer.AnswerMsg msg){
        // Creates the list when it is null, so an append works even before any data was set.
        if(mAnswerMsgList==null){
            mAnswerMsgList = new ArrayList<>();
        }
        mAnswerMsgList.add(msg);
        notifyDataSetChanged();
    }

    public void setData(List<QuickAnswer.AnswerMsg> answerMsgList) {
        mAnswerMsgList = ListUtil.copyArrayList(answerMsgList);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.quickanswer_content_item_layout, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuickAnswer.AnswerMsg msg = mAnswerMsgList.get(position);
        // Both branches set the background because RecyclerView reuses holders. A holder that last
        // showed the user's own highlighted row would otherwise keep that highlight.
        String name = "";
        if(msg.getUserId()==userId) {
            name = "我";
            holder.itemView.setBackgroundResource(com.xh.ztkt.R.drawable.stuquickanswer_bg_item_my);
        } else {
            name = msg.getUserName();
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.tvContent.setText(msg.getMsg());
        holder.tvName.setText(name);
    }

    @Override
    public int getItemCount() {

        return mAnswerMsgList == null ? 0 : mAnswerMsgList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView tvName, tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView  = itemView;
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(com.xh.ztkt.R.id.tv_content);
        }
    }
}
