/*
 * Mutable parameter holder for a class-list query. It carries paging (offset, size, page), a
 * start/end time window, a sort order, folder and filter strings, and flags for archived spaces
 * and for the filter role. The eight-argument constructor fills the core query fields. Every other
 * field keeps its Java default (0, false or null) until a setter or one of the request-type
 * presets writes it.
 */
package com.xh.requestbean;

public class ClassListRequestBean {
    /**
     * "offset": 0,
     * "size": 20,
     * "classType": 0,
     * "endTime": 0,
     * "startTime": 0,
     * "order": 1,
     * "folderId": "",
     * "filters": ""
     */
    private int offset;
    private int size;
    private int type;//1:全部 2 :日历
    private int classType;
    private long endTime;
    private long startTime;
    private int order;
    private String folderId;
    private String filters;
    private boolean isShowArchive;// false : 根据 visible的值 来 显示空间（0:已归档的空间） ；true:全部空间
    private int filterType;//以什么类型去筛选0:创建者 1:协作者
    private int page;

    public ClassListRequestBean(){}
    /**
     * Parameters arrive with endTime before startTime, matching the JSON sample above, so
     * positional callers must pass the end time first. type, isShowArchive, filterType, page,
     * visible, subject and filterClassroomId are not touched here and stay 0, false or null.
     */
    public ClassListRequestBean(int offset,int size,int classType,long endTime,long startTime,int order,String folderId,String filters){
        this.offset=offset;
        this.size=size;
        this.classType=classType;
        this.endTime=endTime;
        this.startTime=startTime;
        this.order=order;
        this.folderId=folderId;
        this.filters=filters;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }
    private String filterClassroomId;

    public String getFilterClassroomId() {
        return filterClassroomId;
    }
    public void setFilterClassroomId(String filterClassroomId) {
        this.filterClassroomId = filterClassroomId;
    }

    private String subject;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Writes 1 into type. setRequestTypeRecycle also writes 1, so getType returns the same value
     * after either call and cannot tell them apart.
     */
    public void setRequestTypeAll(){
        this.type =1;
    }
    /**
     * Writes 2, the calendar value named in the comment on the type field.
     */
    public void setRequestTypeCalendar(){
        this.type =2;
    }
    private int visible;
    public int getVisible() {
        return visible;
    }
    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * Stores the same value as setRequestTypeAll. A caller that needs a distinct value for this
     * request type cannot get one from type.
     */
    public void setRequestTypeRecycle(){
        this.type =1;
    }

    public int getClassType() {
        return classType;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getOrder() {
        return order;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFilters() {
        return filters;
    }

    /**
     * The field keeps its "is" prefix while this getter and setShowArchive use the name
     * showArchive. Code that maps fields by name sees a different name from code that maps
     * accessors.
     */
    public boolean isShowArchive() {
        return isShowArchive;
    }

    public void setShowArchive(boolean showArchive) {
        isShowArchive = showArchive;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Prints offset, size, type, the time window, order, folderId and filters only. classType,
     * page, visible, subject, filterType, filterClassroomId and the archive flag never appear in
     * this output.
     */
    @Override
    public String toString() {
        return "ClassListRequestBean{" +
                "offset=" + offset +
                ", size=" + size +
                ", type=" + type +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", order=" + order +
                ", folderId='" + folderId + '\'' +
                ", filters='" + filters + '\'' +
                '}';
    }
}
