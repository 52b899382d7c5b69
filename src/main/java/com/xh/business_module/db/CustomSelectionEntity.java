/*
 * Holds a tempId and extend, along with one set of options kept in two forms: a list, and a single
 * string. convert2String builds the string from the list and convert2List builds the list from the
 * string. Neither runs by itself, so after setOptions the string is stale until convert2String is
 * called, and the same goes the other way. The three-argument constructor sets only the string, so
 * options stays null until convert2List runs.
 */
package com.xh.business_module.db;

import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHLog;

import java.util.Arrays;
import java.util.List;

public class CustomSelectionEntity {
    private String tempId;
    private List<String> options;
    private String optionsStr;
    private String extend;

    public CustomSelectionEntity(String tempId, String optionsStr,String extend) {
        this.tempId = tempId;
        this.optionsStr = optionsStr;
        this.extend=extend;
    }

    public CustomSelectionEntity() {
    }

    /**
     * Uses List.toString, so ["a", "b"] becomes "[a, b]". When Utils.isListEmpty reports the list
     * empty, optionsStr keeps its previous value.
     */
    public void convert2String(){
        if(!Utils.isListEmpty(options)){
            optionsStr = options.toString();
        }
    }

    /**
     * Strips every bracket, not only the outer ones, so an option holding "[" or "]" loses it.
     * "[a, b]" gives "a" and "b", dropping one space after each comma, and "" gives a one-item list holding "".
     */
    public void convert2List(){
        // With a null optionsStr, options is left as it was.
        if(optionsStr !=null){
            XHLog.d("自定义", optionsStr);
            // Overwrites optionsStr itself with the bracket-free text, so a later getOptionsStr
            // returns "a, b" rather than "[a, b]".
            optionsStr = optionsStr.replace("[","");
            optionsStr = optionsStr.replace("]","");
            String[] split = optionsStr.split(", ?");
            // Arrays.asList gives a fixed-size list, so add or remove on the result throws
            // UnsupportedOperationException.
            options = Arrays.asList(split);
        }
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    /**
     * Leaves extend out of the printed form.
     */
    @Override
    public String toString() {
        return "CustomSelectionEntity{" +
                "tempId='" + tempId + '\'' +
                ", options=" + options +
                ", optionStr='" + optionsStr + '\'' +
                '}';
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getOptionsStr() {
        return optionsStr;
    }

    public void setOptionsStr(String optionsStr) {
        this.optionsStr = optionsStr;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
