/*
 * Renders a multi-question A–D choice list, optionally followed by a score row and rows of up to
 * three student names, in one RecyclerView. convert dispatches on item type, and choice rows are
 * filled here except for each option, which the subclass draws through setChoice. getBitContent
 * packs the current selections into a long through SelectorAnswerBitContent, and setSelectInfo
 * unpacks one back onto the rows. saveBitContent and restoreBitContent keep one such value across
 * a data change, and restore clears it. getSubjectItems and getBitContent stop at the first
 * non-choice row, so choice rows must come before any rank rows.
 */
package com.xh.quickchoice.common.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.common.SelectorAnswerBitContent;
import com.xh.quickchoice.common.bean.NameItem;
import com.xh.quickchoice.common.bean.ScoreItem;
import com.xh.quickchoice.common.bean.ScoreStuBean;
import com.xh.quickchoice.common.bean.SubjectItem;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速竞答Adapter
 */

public abstract class QuickChoiceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Values given to addItemType and returned by getItemType; convert and getItemViewType switch
     * on them.
     */
    public static final int TYPE_CHOICE = 1;
    public static final int TYPE_SCORE = 2;
    public static final int TYPE_NAME = 3;
    /**
     * Stored through setMode for subclasses; nothing in this class branches on the mode.
     */
    public static final int MODE_EDIT = 1;
    public static final int MODE_SELECT = 2;
    public static final int MODE_RESULT = 3;
    public static final int MODE_AUTO = 4;

    protected int mode = MODE_EDIT;

    /**
     * 紧急备份结果
     */
    private long bitContent;

    /**
     * Written by getBitContent: true only when every choice row has at least one option selected.
     */
    public boolean hasAnswer = false;

    /**
     * Read once at construction; it decides whether the progress ring on choice rows can appear.
     */
    protected boolean isTeacher;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public QuickChoiceAdapter() {
        // Starts with no data; rows are added later through getData() by this class or callers.
        super(null);
        addItemType(TYPE_CHOICE, R.layout.quick_choice_item);
        addItemType(TYPE_SCORE, R.layout.quick_choice_score_item);
        addItemType(TYPE_NAME, R.layout.quick_choice_name_item);
        isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Item types other than the three registered ones are left undrawn.
        switch (item.getItemType()) {
            case TYPE_CHOICE:
                fillChoiceItem(helper, item);
                break;
            case TYPE_SCORE:
                fillScoreItem(helper, item);
                break;
            case TYPE_NAME:
                fillNameItem(helper, item);
                break;
        }
    }

    /**
     * 填充排名item
     */
    private void fillNameItem(BaseViewHolder helper, MultiItemEntity item) {
        TextView name1, name2, name3;
        name1 = (TextView) helper.getView(R.id.tvName1);
        name2 = (TextView) helper.getView(R.id.tvName2);
        name3 = (TextView) helper.getView(R.id.tvName3);
        NameItem nameItem = (NameItem) item;
        name1.setText(nameItem.getName1());
        name2.setText(nameItem.getName2());
        name3.setText(nameItem.getName3());
    }

    /**
     * 填充分值item
     */
    private void fillScoreItem(BaseViewHolder helper, MultiItemEntity item) {
        TextView tvScore = (TextView) helper.getView(R.id.tvScore);
        // Concatenating with "" yields a String, so the CharSequence overload of setText is used.
        tvScore.setText(((ScoreItem) item).getScore() + "");
    }

    protected void fillChoiceItem(BaseViewHolder helper, MultiItemEntity item) {
        TextView tvIndex, tvA, tvB, tvC, tvD;
        CircleProgressBar progressBar;
        tvIndex = (TextView) helper.getView(R.id.tvIndex);
        tvA = (TextView) helper.getView(R.id.tvA);
        tvB = (TextView) helper.getView(R.id.tvB);
        tvC = (TextView) helper.getView(R.id.tvC);
        tvD = (TextView) helper.getView(R.id.tvD);
        progressBar  = (CircleProgressBar) helper.getView(R.id.circleProrBar);

        SubjectItem subjectItem = (SubjectItem) item;

        tvIndex.setText(subjectItem.getIndex() + "");
        if (isTeacher) {
            // Progress is scaled to 0..1000 and truncated: getProgress 0.254 gives 254 and shows
            // the ring, while 0.0004 gives 0.4, truncates to 0 and hides it.
            progressBar.setMax(1000);
            double d = subjectItem.getProgress() * progressBar.getMax();
            boolean b = (int) d > 0;
            if (b) {
                tvIndex.setTextColor(0xff666666);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) d);
            } else {
                tvIndex.setTextColor(0xffCCCCCC);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            tvIndex.setTextColor(0xffCCCCCC);
            progressBar.setVisibility(View.GONE);
        }

        // Assumes at least four ChoiceItems per row, as initSubjectData and newSubject create.
        setChoice("A", tvA, subjectItem.getChoiceItems().get(0));
        setChoice("B", tvB, subjectItem.getChoiceItems().get(1));
        setChoice("C", tvC, subjectItem.getChoiceItems().get(2));
        setChoice("D", tvD, subjectItem.getChoiceItems().get(3));
    }

    /**
     * 填充选项item,由子类实现具体填充方案
     */
    protected abstract void setChoice(String choiceIndex, TextView tvChoice, SubjectItem.ChoiceItem choiceItem);

    /**
     * 保存答案数据
     */
    public void saveBitContent() {
        // Snapshots the current selections so they can be reapplied after the rows are rebuilt.
        bitContent = getBitContent();
        LogUtils.e("cb", "答案是：" + bitContent);
    }

    /**
     * 恢复答案数据
     */
    public void restoreBitContent() {
        // Resetting to 0 makes a second restore do nothing, since setSelectInfo returns early on
        // 0.
        setSelectInfo(bitContent);
        bitContent = 0;
    }

    /**
     * 初始化竞答题目
     */
    public List<MultiItemEntity> initSubjectData(int from, int total) {
        // Rows are numbered from "from": from=1, total=3 gives indices 1, 2, 3, each with four
        // unselected options; the list is returned, not added to the adapter.
        List<MultiItemEntity> subjectItems = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            SubjectItem item = new SubjectItem();
            item.setIndex(i + from);
            item.setChoiceItems(new ArrayList<>());
            for (int index = 0; index < 4; index++) {
                item.getChoiceItems().add(new SubjectItem.ChoiceItem());
            }
            subjectItems.add(item);
        }
        return subjectItems;
    }

    /**
     * Builds one row the same way initSubjectData builds each of its rows.
     */
    protected SubjectItem newSubject(int index) {
        SubjectItem item = new SubjectItem();
        item.setIndex(index);
        item.setChoiceItems(new ArrayList<>());
        for (int j = 0; j < 4; j++) {
            item.getChoiceItems().add(new SubjectItem.ChoiceItem());
        }
        return item;
    }

    /**
     * 获取所有题目item
     */
    public List<SubjectItem> getSubjectItems() {
        List<SubjectItem> items = new ArrayList<>();
        for (MultiItemEntity item : getData()) {
            if (item.getItemType() != TYPE_CHOICE) {
                // Stops at the first non-choice row, so choice rows after a score or name row are
                // never returned.
                return items;
            }
            items.add((SubjectItem) item);
        }
        return items;
    }

    /**
     * 添加成绩
     */
    protected void addRankInfo(ScoreStuBean bean) {
        // Appends a score row, then groups names three per NameItem: five names give rows [1,2,3]
        // and [4,5]; no notify is sent here.
        ScoreItem scoreItem = new ScoreItem();
        scoreItem.setScore(bean.getScore());
        getData().add(scoreItem);

        List<String> names = bean.getStudentNames();
        // studentNames is preferred, and names is the fallback when it is null.
        if (names == null) {
            names = bean.getNames();
        }
        if (names == null) {
            return;
        }

        NameItem nameItem = null;
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            switch (i % 3) {
                case 0:
                    nameItem = new NameItem();
                    nameItem.setName1(name);
                    getData().add(nameItem);
                    break;
                case 1:
                    nameItem.setName2(name);
                    break;
                default:
                    nameItem.setName3(name);
            }
        }
    }

    /**
     * 清除成绩
     */
    protected void clearRankInfo() {
        // Finds the first score row; removing at that same index (size - index) times drops it and
        // every row after it. Index 0 means no score row was found, and nothing is removed.
        int index = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getItemType() == TYPE_SCORE) {
                index = i;
                break;
            }
        }
        if (index == 0) {
            return;
        }
        int size = getData().size();
        for (int i = index; i < size; i++) {
            getData().remove(index);
        }
    }

    /**
     * 是否完成全部题目
     */
    public boolean isAllSelected() {
        // A row counts as done when any option is selected; with no choice rows the result is
        // true.
        for (SubjectItem item : getSubjectItems()) {
            boolean b = false;
            for (SubjectItem.ChoiceItem choiceItem : item.getChoiceItems()) {
                b |= choiceItem.isSelected();
            }
            if (!b) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取答案bit数据
     */
    public long getBitContent() {
        char[] indexChar = new char[]{'A', 'B', 'C', 'D'};
        SelectorAnswerBitContent content = new SelectorAnswerBitContent(getSubjectItems().size());
        int count = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getItemType() != TYPE_CHOICE) {
                break;
            }
            SubjectItem item = (SubjectItem) getData().get(i);
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < item.getChoiceItems().size(); j++) {
                if (item.getChoiceItems().get(j).isSelected()) {
                    // Selected options build ",A,C"; substring(1) drops the leading comma and
                    // split gives ["A","C"], while a question with nothing selected goes through
                    // put(i) with no options.
                    builder.append(",");
                    builder.append(indexChar[j]);
                }
            }
            if (builder.length() == 0) {
                content.put(i);
            } else {
                count++;
                content.put(i, builder.toString().substring(1).split(","));
            }
        }

        // count only grows for answered rows, so this compares answered against total.
        hasAnswer = count == getSubjectItems().size();
        return content.getContent();
    }

    /**
     * 根据计算的答案设置答案
     */
    public void setSelectInfo(long content) {
        this.setSelectInfo(content, false);
    }

    /**
     * 根据计算的答案设置答案 RightAnswer:标明改答案是正确答案，这时应该增加一个标签显示它是正确答案
     */
    public void setSelectInfo(long content, boolean isRightAnswer) {
        // 0 means nothing to apply, and a decoded list whose length differs from the number of
        // choice rows is ignored.
        if (content == 0) {
            return;
        }
        List<List<Integer>> answerList = SelectorAnswerBitContent.getAnswerList(content);
        List<SubjectItem> subjectItems = getSubjectItems();
        if (answerList.size() != subjectItems.size()) {
            return;
        }

        for (int i = 0; i < subjectItems.size(); i++) {
            for (int j = 0; j < subjectItems.get(i).getChoiceItems().size(); j++) {
                // Every option is cleared first, so only the decoded options end up selected; each
                // decoded value is used directly as an option index.
                subjectItems.get(i).getChoiceItems().get(j).setSelected(false);
            }
            for (int j = 0; j < answerList.get(i).size(); j++) {
                subjectItems.get(i).getChoiceItems().get(answerList.get(i).get(j)).setSelected(true);
                if (isRightAnswer) {
                    // Right-answer flags are only ever set here, never cleared, so they persist
                    // across later calls.
                    subjectItems.get(i).getChoiceItems().get(answerList.get(i).get(j)).setAnswer(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each item's own getItemType, matching the keys passed to
        // addItemType.
        return getData().get(position).getItemType();
    }

    /**
     * Colour helpers for subclasses to use when drawing options in setChoice.
     */
    protected void setTvWhite(TextView tv) {
        tv.setTextColor(0xFFFFffff);
    }

    protected void setTvGray(TextView tv) {
        tv.setTextColor(0x88AAAAAA);
    }

    protected void setTvGreen(TextView tv) {
        tv.setTextColor(0xff66C23A);
    }

}
