/*
 * Teacher-side adapter over question items. How each option is drawn (its count, its label and its
 * colour) depends on the inherited mode field. refreshAll rebuilds the list from server data.
 * stop, resume, modifyAnswer and cancelModify switch the mode and the option selection flags.
 * modifyAnswer shows cloned items and keeps the live list in oldData, so cancelModify can put it
 * back. setAnswer, addSubject and removeSubject broadcast socket messages through sendMsg, using
 * types 90007, 90005 and 90006.
 */
package com.xh.quickchoice.tea.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.Utils;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.common.adapter.QuickChoiceAdapter;
import com.xh.quickchoice.common.bean.RefreshInfo;
import com.xh.quickchoice.common.bean.ScoreStuBean;
import com.xh.quickchoice.common.bean.SubjectItem;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.ArrayList;
import java.util.List;

public class QuickTeaChoiceAdapter extends QuickChoiceAdapter {
    private List<MultiItemEntity> answerList;
    private List<MultiItemEntity> oldData;
    private OnDataNumChangeListener onDataNumChangeListener;

    public interface OnDataNumChangeListener {
        void onChange(int size);
    }

    public void setOnUpdateNumListener(OnDataNumChangeListener onDataNumChangeListener) {
        this.onDataNumChangeListener = onDataNumChangeListener;
    }


    @Override
    protected void setChoice(String s, TextView textView, SubjectItem.ChoiceItem choiceItem) {
        boolean hasSelect = false;
        if (choiceItem.getCount() > 0) {
            hasSelect = true;
        }
        // Background, text and click listener are reset on every bind because recycled views may
        // still hold them from another item.
        textView.setBackgroundResource(0);
        textView.setText(choiceItem.getCount() + "");
        textView.setOnClickListener(null);
        // In mode 2, each tap flips the option's selection and redraws the whole list, so the
        // green circle follows the flag.
        if (mode == 2) {//修改答案
            if (choiceItem.isSelected()) {
                setTvGreen(textView);
                textView.setBackgroundResource(R.drawable.quick_choice_circle_bg);
            } else {
                setTvWhite(textView);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceItem.setSelected(!choiceItem.isSelected());
                    notifyDataSetChanged();
                }
            });
        } else if (mode == 3) {//取消修改
            if (choiceItem.isSelected()) {
                setTvGreen(textView);
            } else {
                setTvWhite(textView);
            }
        } else if (mode == 4) {
            textView.setText(s);
            if (choiceItem.isSelected()) {
                setTvGreen(textView);
            } else {
                textView.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            if (hasSelect) {
                setTvWhite(textView);
            } else {
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setText(s);
            }

        }

    }

    public QuickTeaChoiceAdapter() {
        super();
    }

    public void refreshAll(RefreshInfo info) {
        saveBitContent();

        // The count passed is totalQuestionNum + 1.
        List<MultiItemEntity> datas = initSubjectData(info.getTotalQuestionNum() + 1, info.getQuestionNum());
        List<List<Integer>> optionSelectLists = info.getOptionSelectLists();
        // Counts and ratios are applied only when there is exactly one selection list per built
        // item. Otherwise the items are left as built. Each item is cast to SubjectItem, and ratio
        // and option counts are read by the same indexes.
        if (optionSelectLists != null && optionSelectLists.size() == datas.size()) {
            for (int i = 0; i < datas.size(); i++) {
                SubjectItem subjectItem = (SubjectItem) datas.get(i);
                List<Integer> integers = optionSelectLists.get(i);
                subjectItem.setProgress(info.getRatio().get(i));
                for (int j = 0; j < subjectItem.getChoiceItems().size(); j++) {
                    SubjectItem.ChoiceItem choiceItem = subjectItem.getChoiceItems().get(j);
                    choiceItem.setCount(integers.get(j));
                }
            }
        }
        setNewData(datas);
        // Scores are not applied while answers are being edited in mode 2, so the edits stay
        // visible. The two-argument setAnswer also broadcasts type 90007.
        if (mode != 2) {
            if (!Utils.isListEmpty(info.getScoreWithStudentsNames())) {
                setAnswer(info.getScoreWithStudentsNames(), info.getRigntAnswer());
            }
        }
        restoreBitContent();
    }


    /**
     * 结束抢答，显示正确答案
     */
    public void stop() {
        // Every option flagged as the answer is selected. A question with no flagged option falls
        // back to the branch below.
        setMode(2);
        for (MultiItemEntity entity : getData()) {
            if (entity.getItemType() == 1) {
                SubjectItem subjectItem = (SubjectItem) entity;
                boolean hasAnswer = false;
                for (int j = 0; j < subjectItem.getChoiceItems().size(); j++) {
                    if (subjectItem.getChoiceItems().get(j).isAnswer()) {
                        subjectItem.getChoiceItems().get(j).setSelected(true);
                        hasAnswer = true;
                    }
                }
                // Selects the option with the highest count; because only a strictly greater count
                // replaces the choice, the earliest option wins ties. For example, counts 3, 5, 5,
                // 1 select the option at index 1. The question needs at least one option.
                if (!hasAnswer) {
                    SubjectItem.ChoiceItem choiceItem = subjectItem.getChoiceItems().get(0);
                    choiceItem.setSelected(false);
                    for (int j = 1; j < subjectItem.getChoiceItems().size(); j++) {
                        SubjectItem.ChoiceItem laterItem = subjectItem.getChoiceItems().get(j);
                        laterItem.setSelected(false);
                        if (laterItem.isAnswer()) {
                            choiceItem = laterItem;
                        } else if (choiceItem.getCount() < laterItem.getCount()) {
                            choiceItem = laterItem;
                        }
                    }
                    choiceItem.setSelected(true);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 恢复抢答，显示暂停时的颜色
     */
    public void resume() {
        setMode(4);
        // Clears selection only on options not flagged as the answer. The loop stops at the first
        // item whose type is not 1, so only the leading run of questions is changed. stop, by
        // contrast, skips such items.
        for (MultiItemEntity entity : getData()) {
            if (entity.getItemType() != 1) {
                break;
            }
            SubjectItem subjectItem = (SubjectItem) entity;
            List<SubjectItem.ChoiceItem> allItem = subjectItem.getChoiceItems();
            for (int j = 0; j < allItem.size(); j++) {
                SubjectItem.ChoiceItem choiceItem = allItem.get(j);
                if (choiceItem.isAnswer()) {
                    continue;
                } else {
                    choiceItem.setSelected(false);
                }
            }
        }

        notifyDataSetChanged();
    }


    /**
     * 修改答案
     */
    public void modifyAnswer() {
        setMode(2);

        // Only the leading run of type-1 items is cloned, and mode 2 taps change these clones.
        // oldData keeps the list that was live before setNewData swaps the clones in.
        answerList = new ArrayList<>();
        List<MultiItemEntity> data = getData();
        for (MultiItemEntity entity : data) {
            if (entity.getItemType() != 1) {
                break;
            }
            SubjectItem subjectItem = (SubjectItem) entity;
            SubjectItem clone = (SubjectItem) subjectItem.clone();
            answerList.add(clone);
        }
        oldData = getData();
        setNewData(answerList);
    }

    public void cancelModify() {
        setMode(3);
        // Puts the list kept by modifyAnswer back in place, so edits made to the clones are
        // dropped.
        setNewData(oldData);
    }


    /**
     * 结束抢答，显示正确答案
     */
    public void setAnswer(List<ScoreStuBean> scoreWithStudentsNames, long rigntAnswer, boolean isNeedSend) {
        // Rank info is rebuilt from scratch in list order; a null list just clears it. When
        // isNeedSend is true, the right answer is broadcast as a decimal string with type 90007.
        clearRankInfo();
        if (scoreWithStudentsNames != null) {
            for (int i = 0; i < scoreWithStudentsNames.size(); i++) {
                addRankInfo(scoreWithStudentsNames.get(i));
            }
        }
        notifyDataSetChanged();
        if (isNeedSend) {
            sendMsg(90007, rigntAnswer + "");
        }
    }


    /**
     * 结束抢答，显示正确答案
     */
    public void setAnswer(List<ScoreStuBean> scoreWithStudentsNames, long rigntAnswer) {
        setAnswer(scoreWithStudentsNames, rigntAnswer, true);

    }




    /**
     * 添加题目
     */
    public void addSubject() {
        // Needs at least one item, and the last item must be a SubjectItem. The new index is the
        // last index plus one: if the last is 7, the new item gets 8 and "8" is broadcast with
        // type 90005.
        int position = getData().size();
        SubjectItem lastSunject = (SubjectItem) getData().get(position - 1);
        SubjectItem subjectItem = newSubject(lastSunject.getIndex() + 1);
        addData(subjectItem);
        getRecyclerView().scrollToPosition(getData().size() - 1);
        if (onDataNumChangeListener != null) {
            onDataNumChangeListener.onChange(getData().size());
        }
        sendMsg(90005, subjectItem.getIndex() + "");
    }


    /**
     * 移除题目
     */
    public void removeSubject() {
        // An empty list returns without notifying or sending. Otherwise the last item's index is
        // broadcast with type 90006 after it is removed.
        if (getData().isEmpty()) {
            return;
        }
        SubjectItem subjectItem = (SubjectItem) getData().get(getData().size() - 1);
        remove(getData().size() - 1);
        if (onDataNumChangeListener != null) {
            onDataNumChangeListener.onChange(getData().size());
        }
        sendMsg(90006, subjectItem.getIndex() + "");
    }

    /**
     * 发送消息
     */
    private void sendMsg(int type, String data) {
        // Each call builds a new SocketMessage with the given type and string payload and sends it
        // to all recipients through StartServiceHelper.
        SocketMessage message = new SocketMessage();
        message.setMessageCreateBDefault();
        message.setMessageType(type);
        message.setDataString(data);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }


    /**
     * 快答应开始的题号和题量
     * return....[0]题号.[1]题量
     */
    public int[] getTopicCount() {
        // Returns the first non-zero question index and the number of type-1 items. flagNum of 0
        // means "not yet found", so an index of 0 does not count as found. For example, indices 3,
        // 4, 5 give {3, 3}, and an empty list gives {0, 0}.
        int flagNum = 0;
        int count = 0;
        List<MultiItemEntity> data = getData();
        for (int j = 0; j < data.size(); j++) {
            MultiItemEntity entity = data.get(j);
            if (entity.getItemType() == 1) {
                if (flagNum == 0) {
                    SubjectItem subjectItem = (SubjectItem) entity;
                    flagNum = subjectItem.getIndex();
                }
                count++;
            }
        }


        int[] returnNum = new int[2];
        returnNum[0] = flagNum;
        returnNum[1] = count;
        return returnNum;
    }


    public int getQuickNum() {
        // Counts type-1 items anywhere in the list, which matches the second value from
        // getTopicCount.
        int num = 0;
        List<MultiItemEntity> datas = getData();
        for (MultiItemEntity data : datas) {
            if (data.getItemType() == 1) {
                num++;
            }
        }
        return num;
    }


}
