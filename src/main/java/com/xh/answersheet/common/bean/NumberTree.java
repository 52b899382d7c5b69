/*
 * A tree node for automatic numbering that links to its parent, its own index and its children.
 */
package com.xh.answersheet.common.bean;

import java.util.List;

public class NumberTree {
    /**
     * 采用树型数据结构，用以自动编号
     */

    //父节点
    public NumberTree parent;
    //当前节点序号
    public int index;

    //子节点列表
    public List<NumberTree> list;


}
