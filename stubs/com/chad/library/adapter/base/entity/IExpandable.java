/*
 * A small stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from this
 * project's callers; only what they use.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * An item whose sub items the adapter inserts after it when it is expanded and takes out again
 * when it is collapsed. Level 0 is the top; a parent has a lower level than its children.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
