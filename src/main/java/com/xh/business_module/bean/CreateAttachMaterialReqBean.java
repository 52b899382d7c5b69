/*
 * Request that links a new attached-material task to the current task. It adds two task ids after
 * the base request's fields, in both parcel directions.
 */
package com.xh.business_module.bean;

import android.os.Parcel;

public class CreateAttachMaterialReqBean extends BaseTaskReqBean {
    //任务Id
    private String taskId;
    //新的附属课件任务Id
    private String newMaterialTaskId;

    /**
     * Calls the base no-arg constructor implicitly, so the classroom, desktop and user ids come
     * from ClassRoomConfig and teacher_userId.
     */
    public CreateAttachMaterialReqBean(String currentTaskId, String newMaterialTaskId) {
        this.taskId = currentTaskId;
        this.newMaterialTaskId = newMaterialTaskId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(taskId);
        dest.writeString(newMaterialTaskId);
    }

    /**
     * super(in) must run first so that the five base values are consumed before taskId and
     * newMaterialTaskId are read.
     */
    protected CreateAttachMaterialReqBean(Parcel in) {
        super(in);
        taskId = in.readString();
        newMaterialTaskId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateAttachMaterialReqBean> CREATOR = new Creator<CreateAttachMaterialReqBean>() {
        @Override
        public CreateAttachMaterialReqBean createFromParcel(Parcel source) {
            return new CreateAttachMaterialReqBean(source);
        }

        @Override
        public CreateAttachMaterialReqBean[] newArray(int size) {
            return new CreateAttachMaterialReqBean[size];
        }
    };
}
