/*
 * RecyclerView adapter that shows quick-answer messages as name-and-content rows. Rows sent by the
 * current user get a highlighted background and the label "我". setData replaces the whole list,
 * and addAnswerMsg appends one message. Both trigger a full refresh.
 */
package com.xh.quickanswerstu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.quickanswerstu.R;
import com.xh.quickanswer.data.bean.QuickAnswer;

import frame.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickItemAdapter extends RecyclerView.Adapter<QuickItemAdapter.ViewHolder> {
    private List<QuickAnswer.AnswerMsg> mAnswerMsgList;
    private Context mContext;
    /**
     * Compared with each message's user id to decide which rows are the viewer's own.
     */
    private long userId;

    public QuickItemAdapter(Context context, List<QuickAnswer.AnswerMsg> answerMsgList, long userId) {
        mContext = context;
        mAnswerMsgList = ListUtil.copyArrayList(answerMsgList);
        this.userId = userId;
    }

    public void addAnswerMsg(QuickAnswer.AnswerMsg item) {
        // Creates the list when it is missing, then appends and refreshes every row.
        if (mAnswerMsgList == null) {
            mAnswerMsgList = new ArrayList<>();
        }
        mAnswerMsgList.add(item);
        notifyDataSetChanged();
    }

    public void setData(List<QuickAnswer.AnswerMsg> answerMsgList) {
        mAnswerMsgList = ListUtil.copyArrayList(answerMsgList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item layout's root layout parameters are not
        // taken from the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.stu_quickanswer_content_item_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuickAnswer.AnswerMsg item = mAnswerMsgList.get(position);
        String name;
        // Rows are recycled, so each branch sets the background. Other users' rows are reset to
        // color 0 (transparent), which stops a reused view from keeping another row's highlight.
        if (item.getUserId() == userId) {
            holder.itemView.setBackgroundResource(R.drawable.stuquickanswer_bg_item_my);
            name = "我";
        } else {
            name = item.getUserName();
            holder.itemView.setBackgroundColor(0);
        }
        holder.tvContent.setText(item.getMsg());
        holder.tvName.setText(name);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mAnswerMsgList == null ? 0 : mAnswerMsgList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that the base class keeps in its own itemView field.
         */
        View itemView;
        TextView tvName;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
