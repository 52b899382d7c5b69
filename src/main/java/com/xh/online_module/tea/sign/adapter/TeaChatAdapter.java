/*
 * Shows chat messages in a RecyclerView using three layouts: messages from the current user,
 * messages from others, and silent notices. getItemViewType chooses the layout by comparing the
 * logged-in user id with each message's sender, and treats a message as silent when it is null or
 * its nickname equals the silent_on string. onBindViewHolder fills in the name and text only for
 * non-silent rows. The list is swapped by reference through setChatItems, so callers must notify
 * the adapter themselves.
 */
package com.xh.online_module.tea.sign.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.common.base.XHApplication;
import com.xh.common.util.Utils;
import com.xh.online_module.R;
import com.xh.online_module.tea.sign.bean.ChatMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * @tips 聊天室适配器
 */
public class TeaChatAdapter extends RecyclerView.Adapter {
    /**
     * View type codes; getItemViewType can also return 0, which onCreateViewHolder handles as an
     * other-user row.
     */
    private final int TYPE_TEXT_ME = 1;
    private final int TYPE_TEXT_OTHER = -1;
    private final int TYPE_SILENT = 2;
    private List<ChatMsg> chatItems = new ArrayList<>();

    /**
     * Every layout gets the same holder class, which is why onBindViewHolder can cast without
     * checking.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        switch (viewType) {
            case TYPE_TEXT_ME:
                view = LayoutInflater.from(context).inflate(R.layout.chat_item_me, parent, false);
                break;
            case TYPE_SILENT:
                view = LayoutInflater.from(context).inflate(R.layout.chat_item_silent, parent, false);
                break;
            default:
            case TYPE_TEXT_OTHER:
                view = LayoutInflater.from(context).inflate(R.layout.chat_item_other, parent, false);
                break;
        }
        return new ChatItemHolder(view);
    }

    /**
     * Positions outside the list are skipped instead of throwing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (chatItems.size() > position) {
            ChatMsg chatMsg = chatItems.get(position);

            if (chatMsg != null && !isSilent(chatMsg)) {
                ChatItemHolder chatItemHolder = (ChatItemHolder) holder;
                // The view type from getItemViewType already says whether the current user
                // sent this message.
                if (holder.getItemViewType() == TYPE_TEXT_ME) {
                    // Own messages show a fixed label in place of the sender's nickname.
                    chatItemHolder.getTxtName().setText("我");
                } else {
                    chatItemHolder.getTxtName().setText(chatMsg.getNickname());
                }
                chatItemHolder.getTxtContent().setText(chatMsg.getContent());
            }
        }
    }

    /**
     * When no user id is available, 0 is returned and the row is bound with the message's
     * nickname; positions outside the list fall back to the default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (chatItems != null && chatItems.size() > position) {
            ChatMsg chatMsg = chatItems.get(position);
            if (isSilent(chatMsg)) {
                return TYPE_SILENT;
            }
            // getXHUserId is called twice, so it is assumed to return the same value both times.
            return TextUtils.isEmpty(XHApplication.getXHUserId()) ? 0
                    : XHApplication.getXHUserId().equals(chatMsg.getFromId())
                    ? TYPE_TEXT_ME : TYPE_TEXT_OTHER;
        }
        return super.getItemViewType(position);
    }

    private boolean isSilent(ChatMsg chatMsg) {
        if (chatMsg != null) {
            // Silent rows are recognised only by matching the localised silent_on string against
            // the nickname, not by any type field.
            return Utils.getString(R.string.silent_on).equals(chatMsg.getNickname());
        }
        // A null message counts as silent, so it gets the silent layout and is never bound.
        return true;
    }

    @Override
    public int getItemCount() {
        return chatItems.size();
    }

    /**
     * Returns the live list, so callers that change it must also call a notify method.
     */
    public List<ChatMsg> getChatItems() {
        return chatItems;
    }

    /**
     * Only the reference is stored, with no refresh; a null list would make getItemCount throw.
     */
    public void setChatItems(List<ChatMsg> chatItems) {
        this.chatItems = chatItems;
    }

    /**
     * Looks up both text views once per inflated view so that binding avoids repeated searches.
     */
    class ChatItemHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private TextView txtContent;

        public ChatItemHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtContent = itemView.findViewById(R.id.txt_content);
        }

        public TextView getTxtName() {
            return txtName;
        }

        public void setTxtName(TextView txtName) {
            this.txtName = txtName;
        }

        public TextView getTxtContent() {
            return txtContent;
        }

        public void setTxtContent(TextView txtContent) {
            this.txtContent = txtContent;
        }
    }
}
