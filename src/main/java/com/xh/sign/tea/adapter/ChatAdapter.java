/*
 * Binds chat messages to one of four row layouts chosen by item type: own text, others' text,
 * silent notices and student sign-in notices. The current user id, the client role and the
 * classroom's teacher id are read once in the constructor and reused for every row. On text rows
 * the sender picks the name label and the bubble background. A teacher sender is labelled as
 * teacher and the user's own messages as me. Other students show extend on the teacher client and
 * their nickname elsewhere.
 */
package com.xh.sign.tea.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.XHApplication;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.sign.tea.bean.ChatMsg;
import com.xh.sign_module_new.R;

import java.util.List;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatMsg, BaseViewHolder> {
    /**
     * These values must equal what ChatMsg returns from getItemType, because the base adapter uses
     * the layout registered below for that value.
     */
    private final int TYPE_TEXT_ME = 1;
    private final int TYPE_TEXT_OTHER = -1;
    private final int TYPE_SILENT = 2;
    private final int TYPE_STU_SIGN = 3;

    private final String xhUserId;
    private final boolean teacherClient;
    private final int teacherId;


    public ChatAdapter(List<ChatMsg> data) {
        super(data);
        // The user id, role and teacher id are captured once into final fields, so this adapter
        // keeps these values for its whole life.
        xhUserId = XHApplication.getXHUserId();
        teacherClient = RoleJudgmentHelper.getInstance().isTeacherClient();
        // teacherId is an int while sender ids are strings, so isTeacher turns it into text before
        // comparing.
        teacherId = ClassRoomConfig.getInstance().getUserId();
        addItemType(TYPE_TEXT_ME, R.layout.chat_item_me);
        addItemType(TYPE_TEXT_OTHER, R.layout.chat_item_other);
        addItemType(TYPE_SILENT, R.layout.chat_item_silent);
        addItemType(TYPE_STU_SIGN, R.layout.chat_item_sign);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMsg item) {
        // Sign and silent rows are handled on their own and return early, so the name and bubble
        // setters below never run for them.
        final int itemViewType = helper.getItemViewType();
        if (itemViewType == TYPE_STU_SIGN || itemViewType == TYPE_SILENT) {
            //签到消息在老师端显示的是extend属性
            final String showName = teacherClient ? item.getExtend() : item.getContent();
            if (itemViewType == TYPE_STU_SIGN) {
                helper.setText(R.id.tvContent, showName);
            } else {
                // Silent rows show content on every client; only sign rows switch to extend on the
                // teacher client.
                helper.setText(R.id.tvContent, item.getContent());
            }
            return;
        }
        // The own-versus-other choice comes first, and the teacher check still runs inside it, so
        // a teacher viewing their own message gets the teacher label and style rather than me.
        if (xhUserId.equals(item.getFromId())) {
            //自己发送的消息
            if (isTeacher(item)) {
                //老师
                helper.setText(R.id.txt_name, "老师");
                helper.setBackgroundRes(R.id.txt_content, R.drawable.bg_corner_chat_me_tea);
            } else {
                helper.setText(R.id.txt_name, "我");
                helper.setBackgroundRes(R.id.txt_content, R.drawable.bg_corner_chat_me);
            }

        } else {
            //别人发送的消息
            if (isTeacher(item)) {
                //老师
                helper.setText(R.id.txt_name, "老师");
                helper.setBackgroundRes(R.id.txt_content, R.drawable.bg_corner_chat_other_tea);
            } else {
                //家长、学生
                if (teacherClient) {
                    //这里对于老师端来说，学生就不需要显示name了，显示的是extend属性
                    helper.setText(R.id.txt_name, item.getExtend());
                } else {
                    helper.setText(R.id.txt_name, item.getNickname());
                }
                helper.setBackgroundRes(R.id.txt_content, R.drawable.bg_corner_chat_other);
            }

        }
        // Content is set last for both sender branches, after the background has been chosen.
        helper.setText(R.id.txt_content, item.getContent());
    }

    /**
     * 是否是老师的消息
     */
    private boolean isTeacher(ChatMsg chatItem) {
        // Example: teacherId 1024 becomes "1024", and only a fromId of exactly "1024" counts as
        // the teacher.
        if (chatItem.getFromId().equals(teacherId + "")) {
            return true;
        }
        return false;
    }
}
