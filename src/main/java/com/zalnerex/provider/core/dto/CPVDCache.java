/*
 * Plain holder of one key/value row: setters fill it from the table and getters hand the key and
 * value on, with no checks or conversion.
 */
package com.zalnerex.provider.core.dto;

/**
 * A row of the provider's key/value table.
 */
public class CPVDCache {

    private long id;
    private String key;
    private String value;

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
