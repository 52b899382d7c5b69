/*
 * Request carrying one task id on top of the base request fields. The implicit base constructor
 * fills those base fields from shared classroom state.
 */
package com.xh.business_module.bean;

import android.os.Parcel;

public class CreateCloudBeanReqBean extends BaseTaskReqBean {
    //云课本Id
    private String taskId;

    public CreateCloudBeanReqBean(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first because the Parcel constructor calls super(in) before it reads
        // taskId.
        super.writeToParcel(dest, flags);
        dest.writeString(taskId);
    }

    protected CreateCloudBeanReqBean(Parcel in) {
        super(in);
        taskId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateCloudBeanReqBean> CREATOR = new Creator<CreateCloudBeanReqBean>() {
        @Override
        public CreateCloudBeanReqBean createFromParcel(Parcel source) {
            return new CreateCloudBeanReqBean(source);
        }

        @Override
        public CreateCloudBeanReqBean[] newArray(int size) {
            return new CreateCloudBeanReqBean[size];
        }
    };
}
