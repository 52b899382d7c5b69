/*
 * Static helpers that read and rewrite an answer sheet's data list in place. In that list,
 * TitleItemEntity rows keep their own list of sub items, and the sub items can also appear as rows
 * of their own. The helpers answer questions about the current selection, build the texts for
 * confirm dialogs and mark summaries, delete selected rows, and renumber what remains. They also
 * format multi-level question numbers and convert new-exercise and simple items into the beans
 * sent to the server. The class has only constant fields, so all shared state lives in the
 * entities; deleteSelection ends by calling resetNumber, which groups items, then rebuilds the
 * level arrays through resetNumbers, then copies each new-exercise title's number list onto its
 * items.
 */
package com.xh.answersheet.common.utils;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.AnswerCardConfig;
import com.xh.answersheet.common.bean.NumberTree;
import com.xh.answersheet.common.widget.bean.ExerciseTopicGroupBean;
import com.xh.answersheet.common.widget.entity.BaseItemEntity;
import com.xh.answersheet.common.widget.entity.ChoiceItemEntity;
import com.xh.answersheet.common.widget.entity.ExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.JudgmentItemEntity;
import com.xh.answersheet.common.widget.entity.MarkItemEntity;
import com.xh.answersheet.common.widget.entity.NewExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.NewItemEntity;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.answersheet.common.widget.entity.TitleItemEntity;
import com.xh.answersheet.http.bean.shared.TopicExerciseItemPlus;
import com.xh.answersheet.http.bean.shared.TopicExerciseOneFloor;
import com.xh.answersheet.http.bean.shared.TopicExercisePlus;
import com.xh.answersheet.http.bean.shared.TopicShortAnswer;
import com.xh.answersheet.http.bean.shared.TopicShortAnswerItem;
import com.xh.stu.answer.AnswerCardResBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * description：答题卡相关的辅助方法<br>
 */
public class AnswerSheetUtils {
    // 新习题 可拆分的层级
    private static final int LEVEL_NEW_EXERCISE_CAN_SPLIT = 3;
    // 简答题 可拆分的层级
    private static final int LEVEL_SIMPLE_CAN_SPLIT = 1;

    /**
     * Separator for multi-choice answers held as one string, so "1&3" splits into options 1 and 3.
     */
    private static final String CHOICE_SPLITTER = "&";

    /**
     * 分数格式化
     */
    public static String format(String score) {
        // Input that cannot be parsed becomes 0 and prints as "0", so "abc" and "0" give the same
        // text.
        return format(parseFloat(score));
    }

    public static float parseFloat(String score) {
        // Any parse failure, including a null argument (a NullPointerException from
        // Float.parseFloat), is caught and logged, and the method returns 0.
        try {
            return Float.parseFloat(score);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }

    public static int parseInt(String id) {
        // Same pattern as parseFloat: null or non-numeric text such as "12a" is logged and yields
        // 0, so callers cannot tell a real 0 from bad input.
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String format(float score) {
        // Negative scores are clamped to "0" rather than printed with a sign.
        if (score < 0) {
            return "0";
        }
        // Whole values drop the fraction, so 3.0f gives "3", while 2.5f gives "2.5" from
        // String.valueOf.
        if (isInt(score)) {
            //是否是int
            return String.valueOf((int) score);
        } else {
            return String.valueOf(score);
        }
    }

    /**
     * 拆分选项
     */
    public static Set<Integer> splitChoices(String choices) {
        // Returns null rather than an empty set for null or empty input, so callers must check for
        // null.
        if (choices == null || choices.isEmpty()) {
            return null;
        }
        String[] split = choices.split(CHOICE_SPLITTER);
        // A TreeSet sorts the options and drops duplicates, so "3&1&3" yields {1, 3}; parts that
        // fail to parse all collapse to a single 0.
        Set<Integer> result = new TreeSet<>();
        for (String s : split) {
            result.add(parseInt(s));
        }
        return result;
    }

    /**
     * 将数字选项转得到字母选项 eg: 1->A
     */
    public static String convertChoice(int choice) {
        // Maps 1-based indices onto letters from 'A': 1 gives "A" and 3 gives "C"; 0 or negative
        // values give characters before 'A'.
        return String.valueOf((char) (choice - 1 + 'A'));
    }

    /**
     * 将字母选项转得到数字选项 eg: A->1
     */
    public static int convertChoiceIndex(String choice) {
        // Inverse of convertChoice: only the first character is read, so "C" and "CD" both give 3;
        // an empty string makes charAt(0) throw.
        return choice.charAt(0) - 'A' + 1;
    }

    public static boolean isInt(float score) {
        // The cast truncates toward zero, so the value equals its cast only when it has no
        // fractional part: 4.0f is true and 4.5f is false.
        return (int) score == score;
    }

    /**
     * 获取选择了的item 名称
     * 即 第三大题 第一小题和第二小题
     */
    public static String getSelectedEntityTitle(List<MultiItemEntity> data) {
        // Builds text such as "第3、5(2)题": each selected item adds its number, plus a bracketed
        // sub-level for NewItemEntity, followed by "、".
        StringBuilder itemTitle = new StringBuilder();
        itemTitle.append("第");
        for (BaseItemEntity item : getSelectedItems(data)) {
            itemTitle.append(item.getNumber());
            if (item instanceof NewItemEntity) {
                // Only the sub-level part is appended here, because the top-level number was
                // already written by getNumber above.
                itemTitle.append(getSubLevelIndexFormat(((NewItemEntity) item).getNumbers()));
            }
            itemTitle.append("、");
        }

        // Turns the trailing "、" into "题". With nothing selected the only character is "第", which
        // is replaced, so the result is just "题".
        itemTitle.setCharAt(itemTitle.length() - 1, '题');
        return itemTitle.toString();
    }

    public static List<Integer> getSelectedEntityNumberList(List<MultiItemEntity> data) {
        if (data == null) {
            // A null list gives null; a list with no selected sub items gives an empty list.
            return null;
        }
        List<Integer> result = new ArrayList<>();

        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                // Only sub items reached through a title's own list are counted; item rows in data
                // that are not under a title are ignored.
                for (BaseItemEntity item : ((TitleItemEntity) multiItemEntity).getSubItems()) {
                    if (item.isSelect()) {
                        result.add(item.getNumber());
                    }
                }
            }
        }
        return result;
    }

    /**
     * 是否有选中的小题
     */
    public static boolean selectOnlyExercise(List<MultiItemEntity> data) {
        // Returns true as soon as any sub item of any title is selected, and false for null or
        // when nothing is selected.
        if (data == null) {
            return false;
        }

        // result starts true and is cleared by the first selected sub item, so the final negation
        // reports whether at least one was found.
        boolean result = true;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                for (BaseItemEntity item : ((TitleItemEntity) multiItemEntity).getSubItems()) {
                    if (item.isSelect()) {
                        result = false;
                    }
                }
            }
        }
        return !result;
    }

    /**
     * 是否包含老习题
     */
    public static boolean haveOldExercise(List<MultiItemEntity> data) {
        // True when a selected sub item of item type 8 has an exercise type other than 3; the cast
        // relies on type 8 items being NewExerciseItemEntity.
        boolean result = false;
        if (data == null) {
            return false;
        }

        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                for (BaseItemEntity item : ((TitleItemEntity) multiItemEntity).getSubItems()) {
                    if (item.isSelect()) {
                        if (item.getItemType() == 8) {
                            if (((NewExerciseItemEntity) item).getExerciseType() != 3) {
                                result = true;
                                // This break leaves only the inner loop; later titles are still
                                // scanned, but result cannot turn back to false.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 是否没有选中任何小题
     */
    public static boolean selectNone(List<MultiItemEntity> data) {
        // Null input returns false here, unlike the empty-list case, which returns true because no
        // selection is found.
        if (data == null) {
            return false;
        }

        boolean result = true;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                for (BaseItemEntity item : ((TitleItemEntity) multiItemEntity).getSubItems()) {
                    if (item.isSelect()) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    public static boolean selectNoTitle(List<MultiItemEntity> data) {
        // Null gives false and an empty list gives true; the method reports whether no title row
        // is selected, and sub item selection is not looked at.
        if (data == null) {
            return false;
        }

        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                if (((TitleItemEntity) multiItemEntity).isSelect()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否只选择了选择题
     */
    public static boolean selectOnlyChoice(List<MultiItemEntity> data) {
        // True only when at least one sub item is selected and every selected one is a
        // ChoiceItemEntity; the first other selected type returns false at once.
        if (data == null) {
            return false;
        }

        // result stays true until a selected choice is seen, so an empty selection ends as false.
        boolean result = true;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                for (BaseItemEntity item : ((TitleItemEntity) multiItemEntity).getSubItems()) {
                    if (item.isSelect()) {
                        if (!(item instanceof ChoiceItemEntity)) {
                            return false;
                        }
                        result = false;
                    }
                }
            }
        }
        return !result;
    }

    /**
     * 是否只选择了新建习题
     */
    public static boolean selectOnlyNewExercise(List<MultiItemEntity> data) {
        // Same rule as selectOnlyChoice but for NewExerciseItemEntity: at least one selected, and
        // no other selected type.
        if (data == null) {
            return false;
        }

        boolean result = true;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                for (BaseItemEntity item : ((TitleItemEntity) multiItemEntity).getSubItems()) {
                    if (item.isSelect()) {
                        if (!(item instanceof NewExerciseItemEntity)) {
                            return false;
                        }
                        result = false;
                    }
                }
            }
        }
        return !result;
    }

    /**
     * 获取删除时dialog的内容
     */
    public static String getDeleteEntityTitle(List<MultiItemEntity> data) {
        // Example result: "您确定要删除选中题目吗？<title A>1、3，<title B>。", where each title's text is
        // followed directly by its selected numbers.
        StringBuilder dialogTitle = new StringBuilder("您确定要删除选中题目吗？");
        // flag holds the index of the first title that adds text, so only that title is written
        // without a leading "，".
        int flag = -1;
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity item = data.get(i);
            if (item instanceof TitleItemEntity) {
                TitleItemEntity title = (TitleItemEntity) item;

                // A title that is itself selected, has no sub items and no selected children is
                // listed by its text only.
                if (!title.existSelected() && title.isSelect() && title.getSubItems().isEmpty()) {
                    if (flag == -1) {
                        flag = i;
                    }
                    dialogTitle.append((i == flag) ? "" : "，").append(title.getTopicTitle());
                } else if (title.existSelected()) {
                    if (flag == -1) {
                        flag = i;
                    }
                    dialogTitle.append((i == flag) ? "" : "，").append(title.getTopicTitle());

                    // Selected sub items are joined with "、"; NewItemEntity numbers also get their
                    // bracketed sub-levels, such as 2(1).
                    List<BaseItemEntity> selected = title.getSelected();
                    for (int j = 0; j < selected.size(); j++) {
                        BaseItemEntity baseItemEntity = selected.get(j);
                        String s = (baseItemEntity instanceof NewItemEntity) ? getSubLevelIndexFormat(((NewItemEntity) baseItemEntity).getNumbers()) : "";
                        dialogTitle.append(j == 0 ? "" : "、").append(baseItemEntity.getNumber()).append(s);
                    }
                }
            }
        }
        dialogTitle.append("。");
        return dialogTitle.toString();
    }

    /**
     * 删除选择了的数据
     */
    public static void deleteSelection(List<MultiItemEntity> data) {
        // Deletes in place: selected sub items are taken out of each title's own list first, then
        // matching rows are removed from data as the walk reaches them.
        if (data == null) {
            return;
        }
        // Collects the sub items removed from their titles so that their rows in data can be
        // removed when the outer iterator reaches them; this only works when those rows come after
        // their title.
        Set<MultiItemEntity> toBeDelete = new HashSet<>();
        for (Iterator<MultiItemEntity> iterator = data.iterator(); iterator.hasNext(); ) {
            MultiItemEntity item = iterator.next();
            if (item instanceof TitleItemEntity) {
                TitleItemEntity titleItemEntity = (TitleItemEntity) item;
                List<BaseItemEntity> subItems = titleItemEntity.getSubItems();
                Iterator<BaseItemEntity> subItemIterator = subItems.iterator();
                // Holds the level arrays of deleted new-exercise items, which are later handed to
                // deleteTreeItems so the title's number tree can be trimmed.
                List<int[]> list = new ArrayList<>();
                while (subItemIterator.hasNext()) {
                    BaseItemEntity subItem = subItemIterator.next();
                    if (subItem.isSelect()) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // on the title's own sub item list.
                        subItemIterator.remove();
                        toBeDelete.add(subItem);
                        // The cast to NewExerciseItemEntity relies on every sub item of a type 10
                        // title being one.
                        if (titleItemEntity.getTopicType() == 10) {
                            // 将要删除的item的 小层级Number 保存起来
                            list.add(((NewExerciseItemEntity) subItem).getNumbers());
                        }
                    }
                }

                // 如果剩余的item只有一个MarkItemEntity 就将其删除 （不需要检查isSelect）
                if (subItems != null) {
                    // A mark row left alone in a title is also removed, so no empty mark summary
                    // remains.
                    if (subItems.size() == 1 && subItems.get(0) instanceof MarkItemEntity) {
                        toBeDelete.add(subItems.get(0));
                        subItems.remove(0);
                    }
                }

                // 如果剩余的item为0 或该大题被选中 则该条目也需要被删除
                if (subItems.isEmpty() || titleItemEntity.isSelect()) {
                    // The title row is removed when it has no sub items left or was selected
                    // itself.
                    iterator.remove();
                }

                // 如果删除的是新建题目 则需要更新剩余条目的NumberTree
                if (titleItemEntity.getTopicType() == 10) {
                    // The tree update runs even when nothing was deleted from this title; list is
                    // then empty.
                    titleItemEntity.deleteTreeItems(list);
                }

            } else {
                // Non-title rows are removed only if an earlier title removed them from its own
                // list, or if they were its lone mark row.
                if (toBeDelete.contains(item)) {
                    iterator.remove();
                }
            }
        }

        // Removing rows leaves gaps, so the numbers and level arrays are rebuilt for the whole
        // list.
        resetNumber(data);
    }

    public static NumberTree makeTree2(List<int[]> list) {
        // Returns a new empty NumberTree; the argument is not read.
        return new NumberTree();
    }

    /**
     * 更新 分数说明
     */
    public static void updateAllMark(List<MultiItemEntity> data) {
        // sb is created when the first title row (type 0) is met, so data is expected to start
        // with a title.
        StringBuilder sb = null;
        BaseItemEntity lastItem = null;
        MarkItemEntity markText = null;
        boolean startInterval = false;
        // index counts the numbered items seen since the last title; 0 means the next item starts
        // a fresh run.
        int index = 0;

        Iterator<MultiItemEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            MultiItemEntity item = iterator.next();
            int itemType = item.getItemType();
            // Types 2, 7 and 8 are skipped entirely, so they neither end a run nor become
            // lastItem.
            if (itemType == 2 || itemType == 8 || itemType == 7) {
                // 习题类item 不写入分数说明
                continue;
            }
            if (itemType == 0) {
                // 4. 当出现大题名的时候 上个选项不为空 直接写入分数
                if (lastItem != null) {
                    // A title closes the previous title's text. With marks 2,2,5 on items 1,2,3
                    // the text becomes "1~2题2分，3题5分".
                    if (startInterval) {
                        sb.append("~").append(lastItem.getNumber());
                    }
                    sb.append("题").append(format(lastItem.getMark())).append("分");
                    if (markText != null) {
                        // The summary goes to the last mark row seen under that title; with no
                        // mark row the text is built and then dropped.
                        markText.setContent(sb.toString());
                        markText = null;
                    }
                    lastItem = null;
                }
                sb = new StringBuilder();
                startInterval = false;
                index = 0;
            } else if (itemType == 9) {
                // 记录markText 用于写入分数说明
                markText = (MarkItemEntity) item;
            } else {
                BaseItemEntity curItem = (BaseItemEntity) item;

                if (index > 0) {
                    // Marks are compared with ==, so a run only continues for floats that are
                    // exactly equal.
                    if (lastItem.getMark() == curItem.getMark()) {
                        // 1. 当上个选项和本选项都不为空 且分数一致时 展示为 区间
                        startInterval = true;
                    } else {
                        // 2. 分数不一致时 展示为 独立题号和分数
                        if (startInterval) {
                            // 2.1 上个选项处于区间时 先关闭区间
                            sb.append("~").append(lastItem.getNumber());
                            startInterval = false;
                        }
                        // Closes the previous group with its mark and starts a new one with the
                        // current number, for example "…题2分，3".
                        sb.append("题").append(format(lastItem.getMark())).append("分").append("，").append(curItem.getNumber());
                    }
                } else {
                    // 3. 当上个选项为空 -> 表示本选项为大题的开头 则独立题号
                    sb.append(curItem.getNumber());
                    // Each title's first item opens a new group with just its number; a range is
                    // only added when a later item has the same mark.
                    startInterval = false;
                }
                index++;

                lastItem = curItem;
            }
        }
        // 遍历完成后 有可能存在剩余的分数信息
        if (lastItem != null) {
            // The last title has no following title row to close it, so its pending range and mark
            // are written here.
            if (startInterval) {
                sb.append("~").append(lastItem.getNumber());
            }
            sb.append("题").append(format(lastItem.getMark())).append("分");
            if (markText != null) {
                markText.setContent(sb.toString());
            }
        }
    }

    /**
     * 重置标号
     * 总题数递增
     * 大题内标号为 1 2 3 4
     * 小分支标注有  1(1) 1(2)
     * 小层级标注有  1(1)① 1(2)① 1(2)②
     */
    public static void resetNumber(List<MultiItemEntity> data) {
        try {
            // j is the running group number, k the last item number seen, title the header
            // counter, and treeIndex the next slot in the current title's number tree.
            int j = 0;
            int k = 0;
            int title = 0;
            int treeIndex = 0;
            List<TitleItemEntity> result = new ArrayList<>();

            // 备选匹配树
            List<NumberTree> list = null;
            for (int i = 0; i < data.size(); i++) {
                MultiItemEntity MTimeItem = data.get(i);
                // Mark rows (type 9) are skipped, so they take no number and do not split groups.
                if (MTimeItem.getItemType() == 9) {
                    // 跳过markText 不影响之后的标号
                } else if (MTimeItem instanceof BaseItemEntity) {
                    // 是item
                    BaseItemEntity item = (BaseItemEntity) MTimeItem;

                    // 与上一个不是同一组时 序号加1
                    if (needAddIndex(data, i)) {
                        // A new group starts unless the row is the same class of NewItemEntity as
                        // the row before it with the same number, so split parts of one question
                        // share one number.
                        j++;
                    }
                    // 设置同组item的标号
                    setGroupNumber(data, i, j);

                    // 标号改变 记录到匹配树中
                    if (list != null && item.getNumber() != k) {
                        // Each time a new item number appears in a new-exercise title, the group
                        // number is stored in the next tree entry, in order.
                        list.get(treeIndex).index = j;
                        k = item.getNumber();
                        treeIndex++;
                    }
                } else {
                    // 是title
                    TitleItemEntity titleItemEntity = (TitleItemEntity) MTimeItem;
                    // 设置标头序号
                    int index = j;
                    titleItemEntity.setIndex(title++);

                    // 当是非顺序 从小题的第一个标号开始
                    if (!AnswerCardConfig.isSequence() && titleItemEntity.getSubItems().size() > 0) {
                        int offset = 0;
                        if (titleItemEntity.getSubItems().get(0).getItemType() == 9) {
                            // A leading mark row in the title's own list is stepped over so that
                            // the number is taken from the first real item.
                            offset++;
                        }

                        index = titleItemEntity.getSubItems().get(offset).getNumber() - 1;
                    }

                    // 新习题 则设置树
                    if (titleItemEntity.getTopicType() == 10) {
                        // 将其添加到现在的大题集合中 为下一步准备
                        result.add(titleItemEntity);
                        // Makes this title's tree the target of the per-item updates above until
                        // the next title is reached.
                        list = titleItemEntity.getNumberTree().list;
                        treeIndex = 0;
                    } else {
                        // 非新习题不需要设置匹配树
                        list = null;
                    }
                    // j is reset only after the tree setup, so rows under this title count on from
                    // index.
                    j = index;
                }
            }

            // Level arrays are rebuilt only after every item has its final group number, because
            // resetNumbers compares neighbours by number.
            resetNumbers(data);

            // 为新习题设置写入标号信息
            for (int i = 0; i < result.size(); i++) {
                TitleItemEntity titleItemEntity = result.get(i);
                if (titleItemEntity.getTopicType() == 10) {
                    // Each new-exercise title supplies one level array per sub item, taken by
                    // position, which overrides what resetNumbers wrote for those items.
                    List<int[]> numbers = titleItemEntity.getNumbersList();
                    for (int subIndex = 0; subIndex < titleItemEntity.getSubItems().size(); subIndex++) {
                        ((NewExerciseItemEntity) titleItemEntity.getSubItems().get(subIndex)).setNumbers(numbers.get(subIndex));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while renumbering, such as a bad cast or an index out of range, is
            // logged and swallowed, so the list can be left partly renumbered.
            e.printStackTrace();
        }
    }

    /**
     * 设置同组item的标号
     */
    public static void setGroupNumber(List<? extends MultiItemEntity> data, int position, int groupNumber) {
        // Non-item rows are ignored. For NewItemEntity every following row of the same class with
        // the same old number is moved to groupNumber, and the walk stops at the first row of
        // another class.
        if (!(data.get(position) instanceof BaseItemEntity)) {
            return;
        }
        BaseItemEntity first = (BaseItemEntity) data.get(position);
        if (first instanceof NewItemEntity) {
            for (int j = position + 1; j < data.size(); j++) {
                MultiItemEntity multiItemEntity = data.get(j);
                if (sameClass(first, multiItemEntity)) {
                    NewItemEntity item = (NewItemEntity) multiItemEntity;
                    // The match uses first's old number, which is why first itself is updated only
                    // after the loop.
                    if (item.getNumber() == first.getNumber()) {
                        item.setNumber(groupNumber);
                    }
                } else {
                    break;
                }
            }
        }
        first.setNumber(groupNumber);
    }

    /**
     * 需要增加组序号
     */
    public static boolean needAddIndex(List<? extends MultiItemEntity> data, int position) {
        MultiItemEntity MTimeItem = data.get(position);

        // 需要添加序号的条件：与前一个不是同类新建题目 或 组号不同
        MultiItemEntity befItem = null;
        // At position 0 there is no row before, so sameClass gets null and the method reports a
        // new group.
        if (position > 0) {
            befItem = data.get(position - 1);
        }
        // The casts only run after sameClass has shown that both rows are the same NewItemEntity
        // class.
        return !sameClass(MTimeItem, befItem) || ((NewItemEntity) MTimeItem).getNumber() != ((NewItemEntity) befItem).getNumber();
    }

    /**
     * 重设标号
     */
    public static void resetNumbers(List<MultiItemEntity> data) {
        // Rebuilds each NewItemEntity's level array from its group number and its neighbours. For
        // example, the depth-3 items of group 5 become [5,1,1], [5,1,2], [5,2,1].
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity MTimeItem = data.get(i);
            if (MTimeItem instanceof NewItemEntity) {
                NewItemEntity item = (NewItemEntity) MTimeItem;

                int[] numbers = item.getNumbers();
                // Level 0 always takes the group number set by resetNumber before neighbours are
                // compared.
                numbers[0] = item.getNumber();
                // Reads the previous row without checking i, so a NewItemEntity is expected never
                // to be the first row; a title comes before it.
                MultiItemEntity befItem = data.get(i - 1);
                MultiItemEntity nextItem = null;
                if (i + 1 < data.size()) {
                    nextItem = data.get(i + 1);
                }

                // 1. 与上一个同组 (同类 且 组号相同)
                if (sameClass(MTimeItem, befItem) && ((NewItemEntity) befItem).getNumber() == numbers[0]) {
                    NewItemEntity previousItem = (NewItemEntity) befItem;
                    int[] lastNumbers2 = previousItem.getNumbers();

                    // A row with no same-class neighbour at the same level takes its shortened
                    // form: one more than the previous second level if the previous row shares its
                    // first level, or the bare group number otherwise.
                    if (isSingleInLevel(data, i)) {
                        if (sameInLevel1(MTimeItem, befItem)) {
                            // 至上个Item 为递增情况
                            item.setNumbers(new int[]{numbers[0], lastNumbers2[1] + 1});
                        } else {
                            item.setNumbers(new int[]{numbers[0]});
                        }
                    } else if (lastNumbers2.length == 2) {
                        // After a depth-2 row, this row's second level becomes previous+1, and the
                        // later rows that share its old first two levels are moved with it; a
                        // depth-3 row restarts its third level at 1.
                        updateLevel2Group(data, i, lastNumbers2[1] + 1);
                        numbers[1] = lastNumbers2[1] + 1;
                        if (numbers.length == 3) {
                            numbers[2] = 1;
                        }
                    } else if (lastNumbers2.length == 3) {
                        // Depth 3 after depth 3: the same parent (equal first two levels) counts
                        // on the third level, as [5,1,1] to [5,1,2]; a new parent moves the second
                        // level up and restarts at [5,2,1].
                        if (sameLevel(numbers, lastNumbers2)) {
                            numbers[2] = lastNumbers2[2] + 1;
                        } else {
                            updateLevel2Group(data, i, lastNumbers2[1] + 1);
                            numbers[1] = lastNumbers2[1] + 1;
                            if (numbers.length == 3) {
                                numbers[2] = 1;
                            }
                        }
                    }
                } else {
                    // The first row of a group: a row with no same-class neighbour at its level
                    // stays bare unless the next row shares its first level, in which case it
                    // starts at [n,1].
                    if (isSingleInLevel(data, i)) {
                        // 是层级
                        if (sameInLevel1(MTimeItem, nextItem)) {
                            // 与下一个相同 则表示有区间 从头开始
                            item.setNumbers(new int[]{numbers[0], 1});
                        } else {
                            // 与上一个与下一个均不相同 则表示只有单个元素
                            item.setNumbers(new int[]{numbers[0]});
                        }
                    } else {
                        // 不是层级 则表示 标号有 (x)
                        updateLevel2Group(data, i, 1);
                        // A group that starts with a depth-2 sibling begins at [n,1]; otherwise it
                        // begins at [n,1,1]. updateLevel2Group is called first so that the later
                        // rows of the same parent get second level 1 too.
                        if (sameClass(MTimeItem, nextItem) && ((NewItemEntity) nextItem).getNumbers().length == 2) {
                            // 下一个为二级层级 则本条为 x(1)
                            item.setNumbers(new int[]{numbers[0], 1});
                        } else {
                            // 否则从 x(1)① 开始
                            item.setNumbers(new int[]{numbers[0], 1, 1});
                        }

                    }
                }
            }
        }
    }

    /**
     * 更新Numbers为二级的组
     */
    private static void updateLevel2Group(List<MultiItemEntity> data, int position, int secondNum) {
        // 判断当前元素是否为新建习题
        if (!(data.get(position) instanceof NewItemEntity)) {
            // Only NewItemEntity rows have level arrays to update.
            return;
        }
        NewItemEntity first = (NewItemEntity) data.get(position);
        // 如果当前元素之后的部分的为层级2 且 层级1与当前元素相同 则需要更新改层级
        for (int j = position + 1; j < data.size(); j++) {
            // The walk stops at the first row that is not a NewItemEntity or that does not share
            // the first two levels with the row at position, so only one contiguous block changes.
            if (!(data.get(j) instanceof NewItemEntity)) {
                break;
            }
            MultiItemEntity item = data.get(j);
            if (!sameInLevel2(first, item)) {
                break;
            }
            NewItemEntity laterItem = (NewItemEntity) item;
            // Writes into the second slot of the level array held by the later item; the
            // comparison above uses the leading row's levels as they were before its own update.
            laterItem.getNumbers()[1] = secondNum;
        }
    }

    /**
     * 判断是否为 层级1相同
     */
    private static boolean sameInLevel1(MultiItemEntity item1, MultiItemEntity item2) {
        // Both rows must be the same NewItemEntity class and at least two levels deep, with equal
        // first levels; [3,1] and [3,4] match, and [3] never matches.
        return sameClass(item1, item2) && ((NewItemEntity) item1).getNumbers().length > 1 && ((NewItemEntity) item2).getNumbers().length > 1 && ((NewItemEntity) item1).getNumbers()[0] == (((NewItemEntity) item2).getNumbers()[0]);
    }

    /**
     * 判断是否为 层级2相同
     */
    private static boolean sameInLevel2(MultiItemEntity MTimeItem, MultiItemEntity item) {
        // Like sameInLevel1 but the second levels must also match: [3,2,1] and [3,2,5] match,
        // [3,1,1] and [3,2,1] do not.
        return sameClass(MTimeItem, item) && ((NewItemEntity) MTimeItem).getNumbers().length > 1 && ((NewItemEntity) item).getNumbers().length > 1 && ((NewItemEntity) MTimeItem).getNumbers()[0] == (((NewItemEntity) item).getNumbers()[0]) && ((NewItemEntity) MTimeItem).getNumbers()[1] == (((NewItemEntity) item).getNumbers()[1]);
    }

    /**
     * 是否是同类的新建题目
     */
    private static boolean sameClass(MultiItemEntity item1, MultiItemEntity item2) {
        // Compares exact runtime classes, so two different NewItemEntity subclasses never count as
        // the same; null on either side gives false.
        return item1 != null && item2 != null && item1.getClass().equals(item2.getClass()) && item1 instanceof NewItemEntity;
    }

    /**
     * 是否是本级唯一的Item
     */
    private static boolean isSingleInLevel(List<MultiItemEntity> data, int position) {
        // True for rows that are not NewItemEntity and for one-level arrays; otherwise the scan
        // runs both ways over adjacent rows of the same class and looks for one with the same
        // level prefix.
        MultiItemEntity multiItemEntity = data.get(position);
        if (multiItemEntity instanceof NewItemEntity) {
            NewItemEntity item = (NewItemEntity) multiItemEntity;
            if (item.getNumbers().length == 1) {
                return true;
            }
            for (int i = position - 1; i >= 0; i--) {
                MultiItemEntity curItem = data.get(i);
                // The scan stops at the first row of another class, so only rows next to each
                // other are compared.
                if (item.getClass().equals(curItem.getClass())) {
                    if (sameLevel(item.getNumbers(), ((NewItemEntity) curItem).getNumbers())) {
                        return false;
                    }
                } else {
                    break;
                }
            }
            for (int i = position + 1; i < data.size(); i++) {
                MultiItemEntity curItem = data.get(i);
                if (item.getClass().equals(curItem.getClass())) {
                    if (sameLevel(item.getNumbers(), ((NewItemEntity) curItem).getNumbers())) {
                        return false;
                    }
                } else {
                    break;
                }
            }
        }
        return true;
    }

    // 是否是相同层级 长度相同且除最后一级外的层级都相同
    private static boolean sameLevel(int[] A, int[] B) {
        // Same depth with all but the last level equal: [3,2,1] and [3,2,4] match, [3,2] and [3,7]
        // match, and any two one-level arrays match because nothing is compared.
        if (A.length != B.length) {
            return false;
        }
        for (int i = 0; i < A.length - 1; i++) {
            if (A[i] != B[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取小标题
     */
    public static String getSubTitle(List<MultiItemEntity> data) {
        // Produces text such as "共5题，共20分" over all titles' sub items; null input gives an empty
        // string.
        if (data == null) {
            return "";
        }

        int topicNum = 0;
        float topicMark = 0;
        // Carries across titles, so consecutive type 7 or 8 rows with the same number count as one
        // question, while other types count one each.
        int lastNumber = 0;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                TitleItemEntity titleItemEntity = (TitleItemEntity) multiItemEntity;
                for (BaseItemEntity baseItemEntity : titleItemEntity.getSubItems()) {
                    if (baseItemEntity.getItemType() == 9) {
                        continue;
                    }
                    // Marks are summed for every non-mark row, including each row of a split
                    // question, before any question counting.
                    topicMark += baseItemEntity.getMark();
                    if (baseItemEntity.getItemType() == 8 || baseItemEntity.getItemType() == 7) {
                        if (lastNumber != baseItemEntity.getNumber()) {
                            topicNum++;
                            lastNumber = baseItemEntity.getNumber();
                        }
                    } else {
                        topicNum++;
                    }
                }
            }
        }
        return String.format("共%d题，共%s分", topicNum, format(topicMark));
    }

    /**
     * 获取大题的题数
     */
    public static int getTopicNum(TitleItemEntity titleItemEntity) {
        // Same counting as getSubTitle for one title. lastNumber starts at 0 on each call, so an
        // item numbered 0 would not be counted.
        int topicNum = 0;
        int lastNumber = 0;
        for (BaseItemEntity baseItemEntity : titleItemEntity.getSubItems()) {
            if (baseItemEntity.getItemType() == 9) {
                continue;
            }
            if (baseItemEntity.getItemType() == 8 ||
                    baseItemEntity.getItemType() == 7) {
                if (lastNumber != baseItemEntity.getNumber()) {
                    topicNum++;
                    lastNumber = baseItemEntity.getNumber();
                }
            } else {
                topicNum++;
            }
        }
        return topicNum;
    }

    /**
     * 是否所有客观题都已经答题
     */
    public static boolean isSetAllAnswer(List<MultiItemEntity> data) {
        // Every non-title row is cast to BaseItemEntity; an empty list, or one with only titles,
        // returns true.
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                continue;
            }
            BaseItemEntity item = (BaseItemEntity) multiItemEntity;
            if (item.getItemType() == 2) {
                continue;
            }
            if (item.getItemType() == 1) {
                // Type 1 rows are read as ChoiceItemEntity and need a non-empty answer.
                if (TextUtils.isEmpty(((ChoiceItemEntity) item).getAnswer())) {
                    return false;
                }
            } else if (item.getItemType() == 3) {
                String answer = ((JudgmentItemEntity) item).getAnswer();
                // Type 3 rows are read as JudgmentItemEntity; an empty answer or "0" counts as
                // unanswered.
                if (TextUtils.isEmpty(answer) || "0".equals(answer)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 获取试卷总的题数
     */
    public static int getTotalNum(List<MultiItemEntity> data) {
        // Adds up getTopicNum for every title, so split questions and mark rows are counted as in
        // getSubTitle.
        int total = 0;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                total += getTopicNum((TitleItemEntity) multiItemEntity);
            }
        }
        return total;
    }

    public static void setExerciseItemNumber(ExerciseItemEntity item, int num) {
        // Resizes the exercise's step list to num: extra steps are removed from the end, and
        // missing steps are appended with the first step's mark and 1-based indices.
        List<ExerciseTopicGroupBean.Item> itemList = item.getData().getItemList();
        if (itemList.size() == num) {
            return;
        } else if (itemList.size() > num) {
            // i holds the original size, so exactly size - num items are removed from the tail;
            // going from 5 to 2 removes three.
            for (int i = itemList.size(), count = num; count < i; count++) {
                itemList.remove(itemList.size() - 1);
            }
        } else {
            // Growing reads itemList.get(0), so the list must already hold at least one step;
            // going from 2 to 4 adds steps with indices 3 and 4.
            for (int i = itemList.size(); i < num; i++) {
                ExerciseTopicGroupBean.Item curItem = new ExerciseTopicGroupBean.Item();
                curItem.setMark(itemList.get(0).getMark());
                curItem.setIndex(i + 1);
                itemList.add(curItem);
            }
        }
    }

    /**
     * 清除所有的选项 (大题 + 小题)
     */
    public static void clearSelection(List<MultiItemEntity> data) {
        // Every row that is not a title is cast to BaseItemEntity, so the list may hold only these
        // two kinds.
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                ((TitleItemEntity) multiItemEntity).setSelect(false);
            } else {
                ((BaseItemEntity) multiItemEntity).setSelect(false);
            }
        }
    }

    /**
     * 获取选择了的习题的步数
     */
    public static int getExerciseItemNum(List<MultiItemEntity> data) {
        // Returns the common step count of the selected exercise items, 1 when their counts
        // differ, 2 as soon as a selected NewItemEntity is found, and 0 when neither kind is
        // selected.
        int result = 0;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                continue;
            }
            BaseItemEntity item = (BaseItemEntity) multiItemEntity;
            if (item.isSelect()) {
                if (item instanceof ExerciseItemEntity) {
                    int size = ((ExerciseItemEntity) item).getData().getItemList().size();
                    // 0 marks that no size has been recorded yet; a selected exercise with an
                    // empty step list leaves it at 0, so the next exercise sets the value.
                    if (result == 0) {
                        result = size;
                    } else if (result != size) {
                        return 1;
                    }
                } else if (item instanceof NewItemEntity) {
                    return 2;
                }
            }
        }
        return result;
    }

    /**
     * 选择了的习题是否全都显示小题号
     */
    public static boolean isExerciseItemShowSmallNumber(List<MultiItemEntity> data) {
        // True unless some selected ExerciseItemEntity hides its small numbers; with no exercise
        // selected it is true.
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                continue;
            }
            BaseItemEntity item = (BaseItemEntity) multiItemEntity;
            if (item.isSelect()) {
                if (item instanceof ExerciseItemEntity) {
                    if (!((ExerciseItemEntity) item).getData().isShowSmallNumber()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 获取选择了的数据是否有着相同的分值
     */
    public static float getSameMark(List<MultiItemEntity> data) {

        // 0 means no mark yet, so selected items with a mark of 0 are passed over. Marks 0, 3, 3
        // give 3, and marks 3, 4 give 2.
        float result = 0;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                continue;
            }
            BaseItemEntity item = (BaseItemEntity) multiItemEntity;
            if (item.isSelect()) {
                if (item instanceof ChoiceItemEntity || item instanceof JudgmentItemEntity || item instanceof NewItemEntity) {
                    if (result == 0) {
                        result = item.getMark();
                    } else if (!isEqual(result, item.getMark())) {
                        // 2 is the value returned whenever selected marks differ.
                        return 2;
                    }
                } else if (item instanceof ExerciseItemEntity) {
                    // Each step of a selected exercise takes part in the comparison on its own, so
                    // one exercise with steps of 2 and 3 already gives 2.
                    List<ExerciseTopicGroupBean.Item> itemList = ((ExerciseItemEntity) item).getData().getItemList();
                    for (ExerciseTopicGroupBean.Item exerciseItem : itemList) {
                        if (result == 0) {
                            result = exerciseItem.getMark();
                        } else if (!isEqual(result, exerciseItem.getMark())) {
                            return 2;
                        }
                    }
                }
            }
        }
        return result;
    }

    private static boolean isEqual(float result, float mark) {
        // Equal only when both are finite and within 0.0001 of each other; NaN or infinite marks
        // never match, not even themselves.
        return !(Float.isNaN(result) || Float.isNaN(mark)) && !(Float.isInfinite(result) || Float.isInfinite(mark)) && (Math.abs(result - mark) < 0.0001f);
    }

    /**
     * 判断当前选中的选择题 是否全为多选
     */
    public static boolean isSelectedChoicesAllMulti(List<MultiItemEntity> data) {
        // A single-answer selected choice returns false; when no choice is selected the result is
        // true.
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                continue;
            }
            BaseItemEntity baseItemEntity = (BaseItemEntity) multiItemEntity;
            if (baseItemEntity.isSelect()) {
                if (baseItemEntity instanceof ChoiceItemEntity) {
                    if (((ChoiceItemEntity) baseItemEntity).isSingle()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 获取当前选择题的备选项数
     */
    public static int getSelectedChoicesOptionNum(List<MultiItemEntity> data) {
        // Returns the shared option count of the selected choices, 4 when they differ, and 0 when
        // no choice is selected.
        int result = 0;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                continue;
            }
            BaseItemEntity baseItemEntity = (BaseItemEntity) multiItemEntity;
            if (baseItemEntity.isSelect()) {
                if (baseItemEntity instanceof ChoiceItemEntity) {
                    int optionNum = ((ChoiceItemEntity) baseItemEntity).getOptionNum();
                    if (result == 0) {
                        result = optionNum;
                    } else if (result != optionNum) {
                        return 4;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取当前选择题的漏选分
     */
    public static float getSelectedChoicesLeakScore(List<MultiItemEntity> data) {
        // Returns the shared value from getsIogsIwanMark over the selected choices, 1 when they
        // differ, and 0 when none is selected; a 0 value counts as unset, as in getSameMark.
        float result = 0;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                continue;
            }
            BaseItemEntity baseItemEntity = (BaseItemEntity) multiItemEntity;
            if (baseItemEntity.isSelect()) {
                if (baseItemEntity instanceof ChoiceItemEntity) {
                    float iogsIwanMark = ((ChoiceItemEntity) baseItemEntity).getsIogsIwanMark();
                    if (isEqual(result, 0f)) {
                        result = iogsIwanMark;
                    } else if (!isEqual(result, iogsIwanMark)) {
                        return 1;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 是否展示第一层级序号（各子层级均为第一个时）
     */
    public static boolean isShowFirstLevelIndex(int[] numbers) {
        // True when every level after the first is 1: [2] and [2,1,1] give true, [2,1,2] gives
        // false, and null, empty or deeper than 4 give false.
        if (numbers == null || numbers.length == 0) {
            return false;
        }
        if (numbers.length == 1) {
            return true;
        } else if (numbers.length == 2) {
            return numbers[1] == 1;
        } else if (numbers.length == 3) {
            return numbers[1] == 1 && numbers[2] == 1;
        } else if (numbers.length == 4) {
            return numbers[1] == 1 && numbers[2] == 1 && numbers[3] == 1;
        }
        return false;
    }

    /**
     * Sub-levels without the top number: [4,3] gives "3" and [4,3,2] gives "3.2"; depth 1, depth 4
     * or more, null or empty give "".
     */
    public static String getSubLevelIndex(int[] numbers) {
        if (numbers == null || numbers.length < 1) {
            return "";
        }
        if (numbers.length == 2) {
            return String.valueOf(numbers[1]);
        } else if (numbers.length == 3) {
            return String.format(Locale.getDefault(), "%d.%d", numbers[1], numbers[2]);
        }
        return "";
    }

    /**
     * 将层级序号格式化为展示的格式（例如：1(1)  1(2)①  1(2)②）
     */
    public static String getSubLevelIndexFormat(int[] numbers) {
        // Bracketed sub-levels only, since callers write the top number themselves: [4,3] gives
        // "(3)"; depth 1 gives "".
        if (numbers == null || numbers.length < 1) {
            return "";
        }
        if (numbers.length == 2) {
            return String.format(Locale.getDefault(), "(%d)", numbers[1]);
        } else if (numbers.length == 3) {
            // The third level is printed as the single character at code point numbers[2] +
            // 0x245F, placed right after the brackets.
            return String.format(Locale.getDefault(), "(%d)%c", numbers[1], (char) (numbers[2] + 0x245F));
        } else if (numbers.length == 4) {
            // Depth 4 also appends "空" and the fourth level, for example "(3)" + marker + "空2".
            return String.format(Locale.getDefault(), "(%d)%c%s", numbers[1], (char) (numbers[2] + 0x245F), "空" + (numbers[3]));
        }
        return "";
    }

    /**
     * 将层级序号格式化为展示的格式（例如：1  1(2)  1(2)①  1(2)②）
     */
    public static String getLevelIndexFormat(int[] numbers) {
        // Full label including the top number: [4] gives "4", [4,3] gives "4(3)"; depths 3 and 4
        // add the same marker character and "空" suffix as getSubLevelIndexFormat.
        if (numbers == null || numbers.length < 1) {
            return "";
        }
        if (numbers.length == 1) {
            return String.format(Locale.getDefault(), "%d", numbers[0]);
        } else if (numbers.length == 2) {
            return String.format(Locale.getDefault(), "%d(%d)", numbers[0], numbers[1]);
        } else if (numbers.length == 3) {
            return String.format(Locale.getDefault(), "%d(%d)%c", numbers[0], numbers[1], (char) (numbers[2] + 0x245F));
        } else if (numbers.length == 4) {
            return String.format(Locale.getDefault(), "%d(%d)%c空%d", numbers[0], numbers[1], (char) (numbers[2] + 0x245F), numbers[3]);
        }
        return "";
    }

    /**
     * 获取选择的item数量
     */
    public static int getSelectedCount(List<MultiItemEntity> data) {
        if (data == null) {
            return 0;
        }
        int result = 0;
        // Counts selected sub items reached through titles; title rows that are selected
        // themselves are not counted.
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                for (BaseItemEntity item : ((TitleItemEntity) multiItemEntity).getSubItems()) {
                    if (item.isSelect()) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 选择的是都是新习题
     */
    public static boolean selectAllNewExercise(List<MultiItemEntity> data) {
        // Unlike selectOnlyNewExercise, nothing selected gives true here; false needs a selected
        // sub item of another type.
        if (data == null) {
            return false;
        }

        boolean result = true;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                for (BaseItemEntity item : ((TitleItemEntity) multiItemEntity).getSubItems()) {
                    if (item.isSelect()) {
                        if (!(item instanceof NewExerciseItemEntity)) {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 选择的是否都是简答题
     */
    public static boolean selectAllSimple(List<MultiItemEntity> data) {
        // Nothing selected gives true here as well; any selected sub item that is not a
        // SimpleItemEntity gives false.
        if (data == null) {
            return false;
        }

        boolean result = true;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                for (BaseItemEntity item : ((TitleItemEntity) multiItemEntity).getSubItems()) {
                    if (item.isSelect()) {
                        if (!(item instanceof SimpleItemEntity)) {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取选中的items
     */
    public static List<BaseItemEntity> getSelectedItems(List<MultiItemEntity> data) {
        // Items come in title order and then in each title's sub item order; null input gives an
        // empty list, not null.
        List<BaseItemEntity> items = new ArrayList<>();
        if (data == null) {
            return items;
        }

        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                for (BaseItemEntity item : ((TitleItemEntity) multiItemEntity).getSubItems()) {
                    if (item.isSelect()) {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Splitting needs at least one selected sub item, all of them NewItemEntity under one title,
     * and all at one depth within the limit for their kind.
     */
    public static boolean splitAvailable(List<MultiItemEntity> data) {
        // 有选中的小题
        if (!selectOnlyExercise(data)) {
            return false;
        }

        // 选中的习题属于同一大题
        if (!selectedInSameTopic(data)) {
            return false;
        }
        // 所选新习题所处层级相同，且层级小于等于3
        // 所选简答题所处层级相同，且层级小于等于1
        if (!sameLevelAndCanSplit(getSelectedItems(data))) {
            return false;
        }
        return true;
    }

    // 所选新习题所处层级相同，且层级小于等于3
    // 所选简答题所处层级相同，且层级小于等于1
    private static boolean sameLevelAndCanSplit(List<BaseItemEntity> items) {
        // Every item must be a NewItemEntity with the same depth. The limit is then chosen by the
        // first item's class: depth 3 or less for new exercises, depth 1 for simple items, and
        // false for any other kind.
        if (items == null || items.isEmpty()) {
            return false;
        }
        Integer firstLevelLength = null;
        for (BaseItemEntity item : items) {
            if (!(item instanceof NewItemEntity)) {
                return false;
            }
            NewItemEntity newItemEntity = (NewItemEntity) item;
            int[] numbers = newItemEntity.getNumbers();
            if (firstLevelLength == null) {
                // The first item's depth becomes the reference that every later item must match;
                // [2,1,1] and [2,1,2] pass, while [2,1] and [2,1,1] do not.
                firstLevelLength = numbers.length;
                continue;
            }
            if (firstLevelLength != numbers.length) {
                return false;
            }
        }
        if (items.get(0) instanceof NewExerciseItemEntity) {
            return firstLevelLength <= LEVEL_NEW_EXERCISE_CAN_SPLIT;
        }
        if (items.get(0) instanceof SimpleItemEntity) {
            return firstLevelLength <= LEVEL_SIMPLE_CAN_SPLIT;
        }
        return false;
    }

    // 所选习题是否属于同一大题
    private static boolean selectedInSameTopic(List<MultiItemEntity> data) {
        if (data == null) {
            return false;
        }
        // Holds the first title found to own a selected item; later titles are compared by
        // reference, so two different title objects fail even if they look alike.
        MultiItemEntity multiItemEntityFisrt = null;
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof TitleItemEntity) {
                for (BaseItemEntity item : ((TitleItemEntity) multiItemEntity).getSubItems()) {
                    if (item.isSelect()) {
                        if (item instanceof NewItemEntity) {
                            if (multiItemEntityFisrt == null) {
                                multiItemEntityFisrt = multiItemEntity;
                            } else {
                                if (multiItemEntityFisrt != multiItemEntity) {
                                    return false;
                                }
                            }
                        } else {
                            // Any selected sub item that is not a NewItemEntity makes the
                            // selection unsplittable.
                            return false;
                        }
                    }
                }
            }
        }
        // With nothing selected this returns true; splitAvailable has already handled that case by
        // then.
        return true;
    }

    /**
     * conver新习题数据   id  步骤  答案等不变   可选项和主观题变
     */
    public static List<TopicExercisePlus> convertNewExerciseForServer(List<BaseItemEntity> subItems) {
        // Builds one TopicExercisePlus per group. Every sub item is cast to NewExerciseItemEntity,
        // so the list must hold only those.
        List<TopicExercisePlus> result = new ArrayList<>();
        for (int i = 0; i < subItems.size(); i++) {
            NewExerciseItemEntity item = (NewExerciseItemEntity) subItems.get(i);
            // 只从每组的第一个item开始处理
            if (!firstItem(item)) {
                continue;
            }
            TopicExercisePlus topicExercisePlus = new TopicExercisePlus();
            topicExercisePlus.setId(item.getTopLevelId());
            topicExercisePlus.setTopicExerciseItemPluses(new ArrayList<>());
            // A one-level item is a whole question and becomes a bean with a single entry.
            if (item.getNumbers().length == 1) {
                // Normal层
                TopicExerciseItemPlus topicExerciseItemPlus = convertNewExercise(item);
                topicExercisePlus.getTopicExerciseItemPluses().add(topicExerciseItemPlus);
                topicExercisePlus.setNumber(item.getNumbers()[0]);
                result.add(topicExercisePlus);
            } else {
                // 收集同组的所有item
                for (int j = i; j < subItems.size(); j++) {
                    NewExerciseItemEntity item2 = (NewExerciseItemEntity) subItems.get(j);
                    if (item2.getNumber() == item.getNumber()) {
                        topicExercisePlus.setNumber(item.getNumbers()[0]);
                        // Depth-2 rows become direct entries, for example [3,1] and [3,2] become
                        // entries numbered 1 and 2 under number 3.
                        if (item2.getNumbers().length == 2) {
                            // 小1层
                            TopicExerciseItemPlus topicExerciseItemPlus = convertNewExercise(item2);
                            topicExercisePlus.getTopicExerciseItemPluses().add(topicExerciseItemPlus);
                        } else {
                            // A third level of 1 opens a middle node numbered by the second level,
                            // and its id comes from the parent id; when that id fails to parse it
                            // keeps its default.
                            if (item2.getNumbers()[2] == 1) {
                                // 小2层
                                TopicExerciseItemPlus topicExerciseItemPlus = new TopicExerciseItemPlus();
                                try {
                                    topicExerciseItemPlus.setId(Integer.parseInt(item2.getParentId()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                topicExerciseItemPlus.setSubTopicExerciseItemPlusList(new ArrayList<>());
                                topicExerciseItemPlus.setNumber(item2.getNumbers()[1]);
                                TopicExerciseItemPlus topicExerciseItemPlus2 = convertNewExercise(item2);
                                topicExerciseItemPlus.getSubTopicExerciseItemPlusList().add(topicExerciseItemPlus2);
                                topicExercisePlus.getTopicExerciseItemPluses().add(topicExerciseItemPlus);
                            } else {
                                // 小2层重复
                                TopicExerciseItemPlus topicExerciseItemPlus = topicExercisePlus.getTopicExerciseItemPluses().get(topicExercisePlus.getTopicExerciseItemPluses().size() - 1);
                                TopicExerciseItemPlus topicExerciseItemPlus2 = convertNewExercise(item2);
                                topicExerciseItemPlus.getSubTopicExerciseItemPlusList().add(topicExerciseItemPlus2);
                            }
                        }
                    } else {
                        break;
                    }
                }
                result.add(topicExercisePlus);
            }
        }
        return result;
    }


    /**
     * conver新习题数据   id  步骤  答案等不变   可选项和主观题变
     */
    public static List<TopicExerciseOneFloor> convertNewExerciseForServer2(List<BaseItemEntity> subItems) {
        // Builds a flat form of the same data: each group start opens a TopicExerciseOneFloor, and
        // every row, including the first, is appended to the list of the last group opened.
        List<TopicExerciseOneFloor> result = new ArrayList<>();
        List<AnswerCardResBean.TopicExerciseItemOneFloor> topicExerciseItemOneFloors = new ArrayList<>();
        for (int i = 0; i < subItems.size(); i++) {
            NewExerciseItemEntity item = (NewExerciseItemEntity) subItems.get(i);

            if (firstItem(item)) {
                // 每组的第一个item 新建一个大题
                TopicExerciseOneFloor topicExerciseOneFloor = new TopicExerciseOneFloor();
                topicExerciseOneFloor.setId(item.getParentId());
                // The new list is shared with the new floor, so items added later on this path
                // show up in that floor.
                topicExerciseItemOneFloors = new ArrayList<>();
                topicExerciseOneFloor.setTopicExerciseOneFloorItems(topicExerciseItemOneFloors);
                result.add(topicExerciseOneFloor);
            }

            AnswerCardResBean.TopicExerciseItemOneFloor topicExerciseItemOneFloor = new AnswerCardResBean.TopicExerciseItemOneFloor();
            topicExerciseItemOneFloor.setAnswer(item.getAnswer());
            // The full level array is sent as the number title, and its length as the level, so
            // [3,2,1] gives level 3.
            topicExerciseItemOneFloor.setNumberTitle(item.getNumbers());
            topicExerciseItemOneFloor.setLevel(item.getNumbers().length);

            // When canOption is on, the small id is the row's 1-based position in subItems;
            // otherwise the item's own id is parsed, with 0 on failure.
            if (AnswerCardConfig.canOption()) {
                topicExerciseItemOneFloor.setSmallId(i + 1);
            } else {
                int smallId;
                try {
                    smallId = Integer.valueOf(item.getId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    smallId = 0;
                }
                topicExerciseItemOneFloor.setSmallId(smallId);
            }
            topicExerciseItemOneFloor.setMark(item.getMark());
            // Handwriting gives answer mode 2, anything else 1; the correct mode follows the same
            // 2/1 pattern for subjective items.
            topicExerciseItemOneFloor.setAnswerMode(item.isHandWritingMode() ? 2 : 1);
            // 主观题为2 否则为1
            topicExerciseItemOneFloor.setCorrectMode(item.isSubjective() ? 2 : 1);
            topicExerciseItemOneFloors.add(topicExerciseItemOneFloor);
        }
        return result;
    }

    private static TopicExerciseItemPlus convertNewExercise(NewExerciseItemEntity newExerciseItemEntity) {
        // Id is parsed with parseInt, so a bad id becomes 0; the entry's number is the last level,
        // so [3,2,1] is sent as 1.
        return new TopicExerciseItemPlus(
                parseInt(newExerciseItemEntity.getId()),
                newExerciseItemEntity.getMark(),
                newExerciseItemEntity.getAnswer(),
                newExerciseItemEntity.getStep(),
                newExerciseItemEntity.getNumbers()[newExerciseItemEntity.getNumbers().length - 1],
                newExerciseItemEntity.isHandWritingMode() ? 2 : 1,
                newExerciseItemEntity.isSubjective() ? 2 : 1,
                newExerciseItemEntity.isShowSmallNumber(),
                null);
    }

    // 是否为组内的第一个item 如 [1] [1,1] [1,1,1]
    private static boolean firstItem(NewItemEntity newItemEntity) {
        // Group start means every level after the first is 1: [1], [4,1], [4,1,1] and [4,1,1,1]
        // qualify; null, empty or deeper than 4 do not.
        if (newItemEntity == null) {
            return false;
        }
        int[] numbers = newItemEntity.getNumbers();
        return numbers.length == 1
                || numbers.length == 2 && numbers[1] == 1
                || numbers.length == 3 && numbers[1] == 1 && numbers[2] == 1
                || numbers.length == 4 && numbers[1] == 1 && numbers[2] == 1 && numbers[3] == 1;
    }

    /**
     * conver简答题数据   id  步骤 答案等不变   可选项和主观题变
     */
    public static List<TopicShortAnswer> convertSimpleForServer(List<BaseItemEntity> subItems) {
        // Same grouping as convertNewExerciseForServer for SimpleItemEntity, except that every row
        // of a group becomes a direct entry; there are no middle nodes.
        List<TopicShortAnswer> result = new ArrayList<>();
        for (int i = 0; i < subItems.size(); i++) {
            SimpleItemEntity item = (SimpleItemEntity) subItems.get(i);
            // 只从每组的第一个item开始处理
            if (!firstItem(item)) {
                continue;
            }

            TopicShortAnswer topicShortAnswer = new TopicShortAnswer();
            // The short answer bean takes its id from the parent id as a string, not from the
            // item's own id.
            topicShortAnswer.setId(item.getParentId());
            topicShortAnswer.setTopicShortAnswerItems(new ArrayList<>());

            if (item.getNumbers().length == 1) {
                // Normal层
                TopicShortAnswerItem topicShortAnswerItem = convertSimple(item);
                topicShortAnswer.getTopicShortAnswerItems().add(topicShortAnswerItem);
                topicShortAnswer.setNumber(item.getNumbers()[0]);
                result.add(topicShortAnswer);
            } else {
                // 收集同组的所有item
                for (int j = i; j < subItems.size(); j++) {
                    SimpleItemEntity item2 = (SimpleItemEntity) subItems.get(j);
                    // Rows join the group while their group number matches the starting row's
                    // number; the first mismatch ends the group.
                    if (item2.getNumber() == item.getNumber()) {
                        topicShortAnswer.setNumber(item2.getNumbers()[0]);
                        // 小1层
                        TopicShortAnswerItem topicShortAnswerItem = convertSimple(item2);
                        topicShortAnswer.getTopicShortAnswerItems().add(topicShortAnswerItem);
                    } else {
                        break;
                    }
                }
                result.add(topicShortAnswer);
            }
        }
        return result;
    }

    private static TopicShortAnswerItem convertSimple(SimpleItemEntity simpleItemEntity) {
        // Simple items are sent with no answer and with both modes fixed at 2; the number is the
        // last level and a bad id becomes 0.
        TopicShortAnswerItem topicShortAnswerItem = new TopicShortAnswerItem(
                parseInt(simpleItemEntity.getId()),
                simpleItemEntity.getMark(),
                null,
                simpleItemEntity.getStep(),
                simpleItemEntity.getNumbers()[simpleItemEntity.getNumbers().length - 1],
                2,
                2,
                simpleItemEntity.isShowSmallNumber());
        // Image information is attached after construction because the constructor used here takes
        // no such argument.
        topicShortAnswerItem.setImgInfo(simpleItemEntity.getImageInfoStr());

        return topicShortAnswerItem;
    }


    /**
     * 重新编号
     *
     * @param start    开始编号位置
     * @param distance 间距
     */
    public static void rearrangeNumber(int start, int distance, List<MultiItemEntity> data) {
        // Shifts the group number of every item row from start to the end by distance, which may
        // be negative; title rows and level arrays are left as they are.
        for (int i = start; i < data.size(); i++) {
            if (data.get(i) instanceof BaseItemEntity) {
                BaseItemEntity item = (BaseItemEntity) data.get(i);
                item.setNumber(item.getNumber() + distance);
            }
        }
    }
}
