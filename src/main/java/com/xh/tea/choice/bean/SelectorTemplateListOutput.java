/*
 * Holds one selection template, made of an id, an option count and its option strings, and carries
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the three fields in the same order. Only these three fields travel; fields inherited from
 * BaseResBean are not written.
 */
package com.xh.tea.choice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 模板列表
 */
public class SelectorTemplateListOutput extends BaseResBean implements Parcelable {

    /**
     * 模板id
     */
    private String tempId;
    /**
     * 选项数量
     */
    private Integer num;
    /**
     * 选项
     */
    private List<String> options;

    /**
     * Builds a template without an id; tempId stays null until setTempId is called.
     */
    public SelectorTemplateListOutput(Integer num, List<String> options) {
        this.num = num;
        this.options = options;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null tempId or num comes back as null
        // rather than as a default value.
        dest.writeValue(this.tempId);
        dest.writeValue(this.num);
        dest.writeStringList(this.options);
    }

    public SelectorTemplateListOutput() {
    }

    protected SelectorTemplateListOutput(Parcel in) {
        this.tempId = (String) in.readValue(String.class.getClassLoader());
        this.num = (Integer) in.readValue(Integer.class.getClassLoader());
        // createStringArrayList returns a new ArrayList, or null when a null list was written.
        this.options = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SelectorTemplateListOutput> CREATOR = new Parcelable.Creator<SelectorTemplateListOutput>() {
        @Override
        public SelectorTemplateListOutput createFromParcel(Parcel source) {
            return new SelectorTemplateListOutput(source);
        }

        @Override
        public SelectorTemplateListOutput[] newArray(int size) {
            return new SelectorTemplateListOutput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
