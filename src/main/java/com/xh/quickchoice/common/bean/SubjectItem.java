/*
 * Mutable question row for the quick choice adapter, with a fixed row type and a clone that copies
 * each option, so a list can be duplicated and edited without touching the source.
 */
package com.xh.quickchoice.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.quickchoice.common.adapter.QuickChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of the quick choice: its number, four options and (teacher) the share of students
 * who answered it.
 */
public class SubjectItem implements MultiItemEntity, Cloneable {

    private int index;
    private double progress;
    private List<ChoiceItem> choiceItems;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public List<ChoiceItem> getChoiceItems() {
        return choiceItems;
    }

    public void setChoiceItems(List<ChoiceItem> choiceItems) {
        this.choiceItems = choiceItems;
    }

    @Override
    public int getItemType() {
        return QuickChoiceAdapter.TYPE_CHOICE;
    }

    /**
     * Copies the question with copies of its options.
     */
    @Override
    public Object clone() {
        // Builds a new instance rather than calling super.clone, copying index, progress and each
        // ChoiceItem's three fields; a null option list stays null and an empty one becomes a new
        // empty list.
        SubjectItem item = new SubjectItem();
        item.index = index;
        item.progress = progress;
        if (choiceItems != null) {
            item.choiceItems = new ArrayList<>();
            // Edits to a copied option, e.g. toggling selected, leave the source option unchanged;
            // any field added to ChoiceItem must be copied here too.
            for (ChoiceItem choiceItem : choiceItems) {
                ChoiceItem copy = new ChoiceItem();
                copy.setSelected(choiceItem.isSelected());
                copy.setAnswer(choiceItem.isAnswer());
                copy.setCount(choiceItem.getCount());
                item.choiceItems.add(copy);
            }
        }
        return item;
    }

    /**
     * Per-option state: whether it is chosen, whether it is a right answer, and how many picked
     * it.
     */
    public static class ChoiceItem {

        private boolean selected;
        private boolean answer;
        private int count;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isAnswer() {
            return answer;
        }

        public void setAnswer(boolean answer) {
            this.answer = answer;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
