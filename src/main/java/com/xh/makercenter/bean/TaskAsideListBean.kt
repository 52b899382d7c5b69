/*
 * Carries one task aside as a Parcelable so it can pass through Android Parcels. writeToParcel
 * writes eight fields in a fixed order. The Parcel constructor, used by CREATOR, and
 * readFromParcel read them back in that same order, so changing one side without the others
 * misaligns every later field. The rule object goes through writeSerializable, so this relies on
 * AsideRuleBean being Serializable.
 */
package com.xh.makercenter.bean

import android.os.Parcel
import android.os.Parcelable

class TaskAsideListBean : Parcelable {

    var asideId: String? = null//资料id
    var asideName: String? = null//资料名称
    var asideRule: AsideRuleBean? = null//插入规则
    var asideTime: Long = 0//插入时间:0:根据规则打开材料, 1-60:根据时间打开辅助材料
    var asideUrl: String? = null//资料文件
    var createTime: Long = 0//创建时间
    var isUsable: Boolean = false//是否启用规则
    var asideType: Int = 0//资料类型

    constructor() {}


    override fun toString(): String {
        return "TaskAsideListBean{" +
                "asideId='" + asideId + '\''.toString() +
                ", asideName='" + asideName + '\''.toString() +
                ", asideRule=" + asideRule +
                ", asideTime=" + asideTime +
                ", asideUrl='" + asideUrl + '\''.toString() +
                ", createTime=" + createTime +
                ", usable=" + isUsable +
                '}'.toString()
    }


    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.asideId)
        dest.writeString(this.asideName)
        dest.writeSerializable(this.asideRule)
        dest.writeLong(this.asideTime)
        dest.writeString(this.asideUrl)
        dest.writeLong(this.createTime)
        // The flag is stored as the byte 1 or 0, and on reading any nonzero byte turns back into
        // true.
        dest.writeByte((if (this.isUsable) 1 else 0).toByte())
        dest.writeInt(this.asideType)
    }

    protected constructor(`in`: Parcel) {
        this.asideId = `in`.readString()
        this.asideName = `in`.readString()
        // readSerializable returns a Serializable?, so this nullable cast keeps a null rule as
        // null but throws ClassCastException if any other type was written.
        this.asideRule = `in`.readSerializable() as AsideRuleBean?
        this.asideTime = `in`.readLong()
        this.asideUrl = `in`.readString()
        this.createTime = `in`.readLong()
        this.isUsable = `in`.readByte().toInt() != 0
        this.asideType = `in`.readInt()
    }

    fun readFromParcel(source: Parcel) {
        this.asideId = source.readString()
        this.asideName = source.readString()
        this.asideRule = source.readSerializable() as AsideRuleBean?
        this.asideTime = source.readLong()
        this.asideUrl = source.readString()
        this.createTime = source.readLong()
        this.isUsable = source.readByte().toInt() != 0
        this.asideType = source.readInt()
    }

    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<TaskAsideListBean> = object : Parcelable.Creator<TaskAsideListBean> {
            override fun createFromParcel(source: Parcel): TaskAsideListBean {
                return TaskAsideListBean(source)
            }

            // Returns an all-null array of the requested size for the Parcelable framework to
            // fill.
            override fun newArray(size: Int): Array<TaskAsideListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
