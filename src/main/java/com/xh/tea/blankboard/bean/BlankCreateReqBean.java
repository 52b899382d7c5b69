/*
 * Request payload for creating a set of blank boards: user, classroom and desktop ids, the
 * device's real screen height and width, and an ordered list of board images. Both public
 * constructors capture the screen size at construction time. The Parcelable constructor and
 * writeToParcel must keep the same field order, so the object can pass between Android components
 * intact.
 */
package com.xh.tea.blankboard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.comm.utils.SimpleCommonUtils;

import java.util.List;

public class BlankCreateReqBean implements Parcelable {

    private int userId;
    private String classroomId;
    private String desktopId;
    /**
     * Screen height and width are filled from SimpleCommonUtils in both public constructors. The
     * setters are the only way to override them.
     */
    private int teaHeight;
    private int teaWidth;
    private List<BlankImageReqBean> images;

    public int getTeaHeight() {
        return teaHeight;
    }

    public void setTeaHeight(int teaHeight) {
        this.teaHeight = teaHeight;
    }

    public int getTeaWidth() {
        return teaWidth;
    }

    public void setTeaWidth(int teaWidth) {
        this.teaWidth = teaWidth;
    }

    /**
     * The no-arg constructor leaves the ids at 0/null and images null, so a caller must fill them
     * through setters before sending.
     */
    public BlankCreateReqBean() {
        this.teaHeight = SimpleCommonUtils.getRealHeight();
        this.teaWidth = SimpleCommonUtils.getRealWidth();
    }

    public BlankCreateReqBean(int userId, String classroomId, String desktopId, List<BlankImageReqBean> boards) {
        this.userId = userId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        // The caller's list reference is stored as-is, so later changes to that list show up in
        // this request.
        this.images = boards;
        this.teaHeight = SimpleCommonUtils.getRealHeight();
        this.teaWidth = SimpleCommonUtils.getRealWidth();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    @Override
    public String toString() {
        // teaHeight and teaWidth are left out of this text, and the image list is printed under
        // the label "boards".
        return "BlankCreateReqBean{" +
                "userId=" + userId +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", boards=" + images +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, string, string, int, int,
     * typed list. Reordering either side shifts every later value.
     */
    protected BlankCreateReqBean(Parcel in) {
        this.userId = in.readInt();
        this.classroomId = in.readString();
        this.desktopId = in.readString();
        this.teaHeight = in.readInt();
        this.teaWidth = in.readInt();
        // Builds the image list through BlankImageReqBean.CREATOR, pairing with writeTypedList
        // below.
        this.images = in.createTypedArrayList(BlankImageReqBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.classroomId);
        dest.writeString(this.desktopId);
        dest.writeInt(this.teaHeight);
        dest.writeInt(this.teaWidth);
        dest.writeTypedList(this.images);
    }

    /**
     * Android uses this creator to rebuild the request and arrays of it from a Parcel.
     */
    public static final Parcelable.Creator<BlankCreateReqBean> CREATOR = new Parcelable.Creator<BlankCreateReqBean>() {
        @Override
        public BlankCreateReqBean createFromParcel(Parcel in) {
            return new BlankCreateReqBean(in);
        }

        @Override
        public BlankCreateReqBean[] newArray(int size) {
            return new BlankCreateReqBean[size];
        }
    };
}
