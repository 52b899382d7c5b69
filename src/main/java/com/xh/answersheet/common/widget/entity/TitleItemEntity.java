/*
 * Models one top-level question row of an expandable list, at level 0 with item type 0, whose
 * BaseItemEntity children carry marks and selection flags. Beside the children it keeps a
 * NumberTree of sub-question numbers, built from int paths through addTreeItem and flattened back
 * into one path per leaf by getNumbersList. deleteTreeItems removes paths and then, in order,
 * prunes branches left empty, collapses levels holding a single child and renumbers every level
 * from 1. Paths read after a delete therefore show the compacted numbering, not the numbers that
 * were added.
 */
package com.xh.answersheet.common.widget.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.bean.NumberTree;
import com.xh.stu.answer.AnswerCardResBean;

import java.util.ArrayList;
import java.util.List;

public class TitleItemEntity extends AbstractExpandableItem<BaseItemEntity> implements MultiItemEntity {

    /*
     * 序号
     */
    private int index;

    /*
     * 题目Id
     */
    private String topicId;

    /*
     * 题目类型
     */
    private int topicType;

    /*
     * 题目标题
     */
    private String topicTitle;

    /*
     * 小题数目
     */
    private int topicSize;

    /*
     * 总分数
     */
    private float mark;

    /**
     * The row's own selection flag, kept apart from the children's flags that existSelected and
     * getSelected read.
     */
    private boolean select;

    /**
     * Root of the sub-question number tree, null until the first addTreeItem; the public tree
     * methods check for null before walking it.
     */
    private NumberTree numberTree;

    public NumberTree getNumberTree() {
        return numberTree;
    }

    public TitleItemEntity(int index, String topicId, int topicType, String topicTitle) {
        this.index = index;
        this.topicId = topicId;
        this.topicType = topicType;
        this.topicTitle = topicTitle;

        // Starting with an empty child list means the loops over getSubItems in getTotalMark,
        // existSelected and getSelected run zero times on a new row.
        this.mSubItems = new ArrayList<>();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getTopicSize() {
        return topicSize;
    }

    public void setTopicSize(int topicSize) {
        this.topicSize = topicSize;
    }

    /**
     * Recomputed from the children on each call and independent of the mark field set through
     * setMark; with no children it returns 0.
     */
    public float getTotalMark() {
        float totalMark = 0;

        for (BaseItemEntity item : getSubItems()) {
            totalMark += item.getMark();
        }
        return totalMark;
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public boolean existSelected() {
        for (BaseItemEntity item : getSubItems()) {
            if (item.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call, in child order, and returns it empty when no child is
     * selected.
     */
    public List<BaseItemEntity> getSelected() {
        List<BaseItemEntity> selectedList = new ArrayList<>();
        for (BaseItemEntity item : getSubItems()) {
            if (item.isSelect()) {
                selectedList.add(item);
            }
        }
        return selectedList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Adds one path per item in list order, taken from its getNumberTitle; a path already in the
     * tree adds no nodes.
     */
    public void addTreeItem(List<AnswerCardResBean.TopicExerciseItemOneFloor> showSubItems) {
        for (int i = 0; i < showSubItems.size(); i++) {
            addTreeItem(showSubItems.get(i).getNumberTitle());
        }
    }

    /**
     * Walks the path from the root, reusing the child whose index equals each number and creating
     * it with its parent link when missing. Example: adding {1,2} and then {1,3} gives
     * root→1→{2,3}; adding {1,2} again changes nothing, and an empty array only creates the root.
     */
    public void addTreeItem(int[] numbersArray) {
        if (null == numberTree) {
            numberTree = new NumberTree();
        }
        NumberTree parentNumberTree = this.numberTree;
        // 循环到最后一个数
        for (int i = 0; i < numbersArray.length; i++) {
            NumberTree numberTree = findTreeBean(parentNumberTree.list, numbersArray[i]);

            if (null == numberTree) {
                // 数组不存在这个数字则直接添加
                numberTree = new NumberTree();
                if (null == parentNumberTree.list) {
                    parentNumberTree.list = new ArrayList<>();
                }
                parentNumberTree.list.add(numberTree);
                numberTree.index = numbersArray[i];
                numberTree.parent = parentNumberTree;
            }
            parentNumberTree = numberTree;
        }
    }

    /**
     * 返回一级标题下所有题目条目,不包括一级标题本身
     *
     * @return 题目序号
     */
    public List<int[]> getNumbersList() {
        if (null == numberTree) {
            return new ArrayList<>();
        }
        List<int[]> integerList = new ArrayList<>();
        // Depth-first, so paths come out in child-list order.
        addNumbers(numberTree, integerList);
        return integerList;
    }

    /**
     * A node whose list is null counts as a leaf and yields its path; prepending ancestor indexes
     * stops at a null parent or at the first ancestor whose index is 0. Example: with a root of
     * index 0, root→1→{2,3} yields {1,2} and then {1,3}. A node whose list is non-null but empty
     * yields no path.
     */
    private void addNumbers(NumberTree numberTree, List<int[]> integerList) {
        if (null == numberTree.list) {
            List<Integer> integerList1 = new ArrayList<>();
            integerList1.add(numberTree.index);
            NumberTree parent = numberTree.parent;
            while (null != parent) {
                if (0 == parent.index) {
                    break;
                }
                integerList1.add(0, parent.index);
                parent = parent.parent;
            }
            int[] integers = new int[integerList1.size()];
            for (int i = 0; i < integerList1.size(); i++) {
                integers[i] = integerList1.get(i);
            }
            integerList.add(integers);
        } else {
            for (int i = 0; i < numberTree.list.size(); i++) {
                addNumbers(numberTree.list.get(i), integerList);
            }
        }
    }


    /**
     * Linear search returning the first child with that index, or null when the list is null or
     * holds no match.
     */
    private static NumberTree findTreeBean(List<NumberTree> list, int index) {
        if (null == list) {
            return null;
        }

        NumberTree numberTree = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).index == index) {
                numberTree = list.get(i);
                break;
            }
        }
        return numberTree;
    }

    /**
     * Wraps one path so that a single delete runs the same prune, merge and renumber pass as a
     * batch.
     */
    public void deleteTreeItem(int[] numbers) {
        List<int[]> numbersList = new ArrayList<>();
        numbersList.add(numbers);
        deleteTreeItems(numbersList);
    }

    public void deleteTreeItems(List<int[]> numbersList) {
        if (null == numberTree) {
            return;
        }
        try {
            // Each path is walked from the root. A number with no matching child leaves the cursor
            // where it was, and the walk stops early once the cursor has no children; the node the
            // cursor holds at the last number is removed from its parent's list.
            for (int i = 0; i < numbersList.size(); i++) {
                NumberTree parentBean = numberTree;
                int[] indexArray = numbersList.get(i);
                for (int j = 0; j < indexArray.length; j++) {
                    if (null == parentBean.list) {
                        break;
                    }
                    for (int k = 0; k < parentBean.list.size(); k++) {
                        if (parentBean.list.get(k).index == indexArray[j]) {
                            parentBean = parentBean.list.get(k);
                            break;
                        }
                    }
                    if (j == indexArray.length - 1) {

                        if (null != parentBean.parent) {
                            parentBean.parent.list.remove(parentBean);
                        }
                    }
                    if (null == parentBean.list) {
                        break;
                    }
                }
            }
            // Cleanup runs once, after all paths are removed, so every path in the batch is
            // matched against the numbering from before this call.
            deleteRecursive(numberTree);
            for (NumberTree numberTree2 : numberTree.list) {
                mergeLevel2(numberTree2);
            }
            resetNumber(numberTree);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向上查找拥有0或者多个子集的节点，维护树
     */
    private void deleteRecursive(NumberTree numberTree) {
        if (null == numberTree || null == numberTree.list) {
            return;
        }
        // Climbs from this node while it is not the root and its list is empty, detaching each
        // node from its parent, so a branch emptied by deletion vanishes up to the first ancestor
        // that still has children. Example: deleting {1,2} from root→1→{2} empties node 1, which
        // is then removed from the root.
        NumberTree loopTree = numberTree;
        // 开始递归
        while (loopTree != this.numberTree && loopTree.list.size() == 0) {
            loopTree.parent.list.remove(loopTree);
            loopTree = loopTree.parent;
        }
        // Iterates a copy because the recursive calls remove children from numberTree.list while
        // it is being walked.
        for (NumberTree numberTree2 : new ArrayList<>(numberTree.list)) {
            deleteRecursive(numberTree2);
        }
    }

    private void mergeLevel(NumberTree numberTree) {
        if (null == numberTree.list) {
            NumberTree loopTree = numberTree.parent;
            while (loopTree != this.numberTree && loopTree.list.size() == 1) {
                loopTree.list = null;
                loopTree = loopTree.parent;
            }
            return;
        } else {
            int size = numberTree.list.size();
            for (int i = 0; i < size; i++) {
                if (null != numberTree.list) {
                    mergeLevel(numberTree.list.get(i));
                }
            }
        }
    }

    /**
     * 向下查找
     */
    private void mergeLevel2(NumberTree numberTree) {
        if (null == numberTree.list) {
            return;
        }

        // Example: 1→{a→{x,y}} becomes 1→{x,y} with x and y reparented to 1, while 1→{a} with a as
        // a leaf makes 1 a leaf, so getNumbersList then returns {1} for it.
        NumberTree loopTree = numberTree;
        // 找出最内层的只有一个子项的,然后把下一层覆盖到当前
        while (null != loopTree.list && loopTree.list.size() == 1) {
            loopTree.list = loopTree.list.get(0).list;
            // Reassigns parent links so addNumbers walks the shortened chain; a single child that
            // is a leaf leaves list null here, which ends the collapse.
            if (null == loopTree.list) {
                break;
            }
            for (int j = 0; j < loopTree.list.size(); j++) {
                loopTree.list.get(j).parent = loopTree;
            }
            loopTree = loopTree.list.get(0);
        }

        // Only a node left with several children recurses; a collapse has already continued down
        // the chain of first grandchildren.
        if (null != numberTree.list && numberTree.list.size() > 1) {
            for (NumberTree numberTree2 : numberTree.list) {
                mergeLevel2(numberTree2);
            }
        }
    }

    /**
     * Renumbers every level depth-first by position, closing gaps left by deletions: children
     * numbered {1,3} become {1,2}.
     */
    private void resetNumber(NumberTree numberTree) {
        if (null == numberTree.list) {
            return;
        }
        for (int i = 0; i < numberTree.list.size(); i++) {
            // 序号从0-n，题目序号从1开始，这里统一+1
            numberTree.list.get(i).index = i + 1;
            resetNumber(numberTree.list.get(i));
        }
    }


}
