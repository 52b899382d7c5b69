/*
 * Holds an index, a submit value and a list of quick-write details that starts empty.
 */
package com.xh.quickhandwrite.tea.bean;

import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;

import java.util.ArrayList;
import java.util.List;

public class CurrentClassBean {

    public int index, submit;
    public List<QuickWriteDetail>mList=new ArrayList<>();

}
