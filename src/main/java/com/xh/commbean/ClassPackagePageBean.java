/*
 * One page of class package results: total page and item counts, this page's ClassRoomDetail
 * entries and the name of the newest default folder.
 */
package com.xh.commbean;

import com.xh.responsebean.ClassRoomDetail;

import java.util.List;

public class ClassPackagePageBean {
    /**
     * Both counts are long and stay 0 until set.
     */
    private long totalPage;  //总页数
    private long totalCount; //总条数
    private List<ClassRoomDetail> page;
    /**
     * Public as well as exposed through a getter and setter, so it can be read or written either
     * way.
     */
    public String lastDefaultFolderName;  //最新建立默认文件夹的名称

    public long getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(long totalPage) {
        this.totalPage = totalPage;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public List<ClassRoomDetail> getPage() {
        return page;
    }

    public void setPage(List<ClassRoomDetail> page) {
        this.page = page;
    }

    public String getLastDefaultFolderName() {
        return lastDefaultFolderName;
    }

    public void setLastDefaultFolderName(String lastDefaultFolderName) {
        this.lastDefaultFolderName = lastDefaultFolderName;
    }

    @Override
    public String toString() {
        // page is printed through List.toString, which prints each ClassRoomDetail with its own
        // toString; a null list prints as "null".
        return "ClassPackagePageBean{" +
                "totalPage=" + totalPage +
                ", totalCount=" + totalCount +
                ", page=" + page +
                ", lastDefaultFolderName='" + lastDefaultFolderName + '\'' +
                '}';
    }
}
