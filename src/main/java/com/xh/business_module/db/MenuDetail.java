/*
 * Holds one row of a sectioned tool list and feeds it to the BaseRecyclerViewAdapterHelper
 * multi-item adapter through getItemType. The isTitle int doubles as the view type, so header rows
 * and tool rows are told apart by that value alone. Everything else is a plain field with a getter
 * and setter.
 */
package com.xh.business_module.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MenuDetail implements MultiItemEntity {
    private long toolType;
    private String imgsrc;
    private String name;
    private int isTitle;//是否为分组的头
    private String toolId;
    private String tasksrc;
    private int toolIndex;
    private String extend;
    /**
     * Not taken by either constructor, so it starts false until setCurrentDeskIsBegin runs.
     */
    private boolean currentDeskIsBegin;

    /**
     * Sets every field except currentDeskIsBegin.
     */
    public MenuDetail(long toolType, String imgsrc, String name, int isTitle, String toolId, String tasksrc, int toolIndex, String extend) {
        this.toolType = toolType;
        this.imgsrc = imgsrc;
        this.name = name;
        this.isTitle = isTitle;
        this.toolId = toolId;
        this.tasksrc = tasksrc;
        this.toolIndex = toolIndex;
        this.extend = extend;
    }

    public MenuDetail() {
    }

    @Override
    public int getItemType() {
        // Returns isTitle unchanged, so each distinct value is its own view type and the adapter
        // uses the layout registered for it; rows with 1 and 0, for example, get two different
        // layouts.
        return isTitle;
    }

    public long getToolType() {
        return toolType;
    }

    public void setToolType(long toolType) {
        this.toolType = toolType;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public String getToolId() {
        return toolId;
    }

    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    public int getToolIndex() {
        return toolIndex;
    }

    public void setToolIndex(int toolIndex) {
        this.toolIndex = toolIndex;
    }

    public String getTasksrc() {
        return tasksrc;
    }

    public void setTasksrc(String tasksrc) {
        this.tasksrc = tasksrc;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public boolean isCurrentDeskIsBegin() {
        return currentDeskIsBegin;
    }

    public void setCurrentDeskIsBegin(boolean currentDeskIsBegin) {
        this.currentDeskIsBegin = currentDeskIsBegin;
    }
}
