/*
 * Keeps a sent word and the time it was sent as plain fields with getters and setters. Per its
 * comment the content is the key, so two records with the same content stand for one row.
 */
package com.xh.business_module.db;

/**
 * A word the teacher sent before (table "word_record_entity", keyed by its content).
 */
public class WordRecordEntity {
    private long createTime;
    /**
     * The key of the row, so it must be set before the record is stored.
     */
    private String content;
    private String extend;

    public WordRecordEntity(long createTime, String content, String extend) {
        this.createTime = createTime;
        this.content = content;
        this.extend = extend;
    }

    public WordRecordEntity() {
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

}
