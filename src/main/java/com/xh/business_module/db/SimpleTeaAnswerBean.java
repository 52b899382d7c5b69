/*
 * Holds one teacher-side answer for a task, exchanged during class. It carries the original board
 * size, handwriting strokes, keyboard text with its offset, and an image with its size and offset,
 * plus strings and flags for the local copy. Instances come from one of three constructors and are
 * read or changed through plain accessors. It implements Parcelable so Android components can pass
 * it around: writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and CREATOR is what the platform calls to rebuild an instance.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课上与老师系统通信答案实体类
 *
 */
public class SimpleTeaAnswerBean implements Parcelable {

    //ID
    private Long id;
    //任务ID
    private String taskId;
    //最初的画板宽
    private int boardWidth;
    //最初的画板高
    private int boardHeight;
    //老师端手写答案数据
    private String teaHandWritingStokes;
    //老师端键盘答案数据
    private String teaKeyBoardContent;
    //老师端键盘位置
    private int textLeftMargin;
    /**
     * Paired with textLeftMargin above as the keyboard text's offset; both are plain ints, and
     * nothing here enforces a unit or range.
     */
    private int textTopMargin;
    //老师端图片答案数据
    private String imageUrl;
    //老师端图片宽高
    private int imageWidth;
    /**
     * Paired with imageWidth; nothing ties the size to imageUrl, so a bean can carry an image size
     * with a null URL.
     */
    private int imageHeight;
    //老师端图片位置
    private int imageLeftMargin;
    /**
     * Paired with imageLeftMargin; like the other offsets, it is parcelled as a plain int right
     * after its partner.
     */
    private int imageTopMargin;

    //本地图片参数
    private String localImageParams;
    //本地手写参数
    private String localHandWritingParams;
    //本地键盘参数
    private String localKeyboardParams;

    /**
     * Not written to a parcel, so a copy rebuilt through CREATOR always reads false here.
     */
    private boolean handWritingIsUpdate;//本地手写答案是否更新

    /**
     * Also left out of the parcel, so a parcelled copy reads false no matter what the sender held.
     */
    private boolean keyboardIsUpdate;//本地键盘答案是否更新

    /**
     * Sets every field, including the local strings and both update flags. The argument order
     * differs from the field order: the flags come before the local strings and the text margins
     * come after them, so match arguments by name when calling.
     */
    public SimpleTeaAnswerBean(Long id, String taskId,  int boardWidth, int boardHeight, String teaHandWritingStokes, String teaKeyBoardContent, boolean handWritingIsUpdate, boolean keyboardIsUpdate, String localImageParams, String localHandWritingParams, String localKeyboardParams, int textLeftMargin, int textTopMargin , String imageUrl, int imageWidth, int imageHeight, int imageLeftMargin, int imageTopMargin) {
        this.id = id;
        this.taskId = taskId;
        this.boardWidth = boardWidth;
        this.boardHeight = boardHeight;
        this.teaHandWritingStokes = teaHandWritingStokes;
        this.teaKeyBoardContent = teaKeyBoardContent;
        this.handWritingIsUpdate = handWritingIsUpdate;
        this.keyboardIsUpdate = keyboardIsUpdate;
        this.localImageParams = localImageParams;
        this.localHandWritingParams = localHandWritingParams;
        this.localKeyboardParams = localKeyboardParams;
        this.textLeftMargin = textLeftMargin;
        this.textTopMargin = textTopMargin;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageLeftMargin = imageLeftMargin;
        this.imageTopMargin = imageTopMargin;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getBoardWidth() {
        return this.boardWidth;
    }

    public void setBoardWidth(int boardWidth) {
        this.boardWidth = boardWidth;
    }

    public int getBoardHeight() {
        return this.boardHeight;
    }

    public void setBoardHeight(int boardHeight) {
        this.boardHeight = boardHeight;
    }

    public String getTeaHandWritingStokes() {
        return this.teaHandWritingStokes;
    }

    public void setTeaHandWritingStokes(String teaHandWritingStokes) {
        this.teaHandWritingStokes = teaHandWritingStokes;
    }

    public String getTeaKeyBoardContent() {
        return this.teaKeyBoardContent;
    }

    public void setTeaKeyBoardContent(String teaKeyBoardContent) {
        this.teaKeyBoardContent = teaKeyBoardContent;
    }

    public int getTextLeftMargin() {
        return this.textLeftMargin;
    }

    public void setTextLeftMargin(int textLeftMargin) {
        this.textLeftMargin = textLeftMargin;
    }

    public int getTextTopMargin() {
        return this.textTopMargin;
    }

    public void setTextTopMargin(int textTopMargin) {
        this.textTopMargin = textTopMargin;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageLeftMargin() {
        return this.imageLeftMargin;
    }

    public void setImageLeftMargin(int imageLeftMargin) {
        this.imageLeftMargin = imageLeftMargin;
    }

    public int getImageTopMargin() {
        return this.imageTopMargin;
    }

    public void setImageTopMargin(int imageTopMargin) {
        this.imageTopMargin = imageTopMargin;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special content
     * flags.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen teacher-side fields in a fixed order, which the Parcel constructor reads
     * back one for one. id goes through writeValue so a null id survives. The three local
     * parameter strings and the two update flags are not written, so a rebuilt copy has them null
     * and false. A new field must be added at the same position on both sides.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString( this.taskId);
        dest.writeInt( this.boardWidth);
        dest.writeInt( this.boardHeight);
        dest.writeString( this.teaHandWritingStokes);
        dest.writeString( this.teaKeyBoardContent);
        dest.writeInt( this.textLeftMargin);
        dest.writeInt( this.textTopMargin);
        dest.writeString( this.imageUrl);
        dest.writeInt( this.imageWidth);
        dest.writeInt( this.imageHeight);
        dest.writeInt( this.imageLeftMargin);
        dest.writeInt( this.imageTopMargin);
    }

    public String getLocalImageParams() {
        return this.localImageParams;
    }

    public void setLocalImageParams(String localImageParams) {
        this.localImageParams = localImageParams;
    }

    public String getLocalHandWritingParams() {
        return this.localHandWritingParams;
    }

    public void setLocalHandWritingParams(String localHandWritingParams) {
        this.localHandWritingParams = localHandWritingParams;
    }

    public String getLocalKeyboardParams() {
        return this.localKeyboardParams;
    }

    public void setLocalKeyboardParams(String localKeyboardParams) {
        this.localKeyboardParams = localKeyboardParams;
    }

    public boolean getHandWritingIsUpdate() {
        return this.handWritingIsUpdate;
    }

    public void setHandWritingIsUpdate(boolean handWritingIsUpdate) {
        this.handWritingIsUpdate = handWritingIsUpdate;
    }

    public boolean getKeyboardIsUpdate() {
        return this.keyboardIsUpdate;
    }

    public void setKeyboardIsUpdate(boolean keyboardIsUpdate) {
        this.keyboardIsUpdate = keyboardIsUpdate;
    }

    /**
     * Builds a teacher answer without an id or local state. boardHeight comes before boardWidth in
     * the parameters, so a call (taskId, 600, 800, ...) gives a board 800 wide and 600 high. id
     * and the local strings stay null and both flags stay false.
     */
    public SimpleTeaAnswerBean(String taskId, int boardHeight, int boardWidth, String imageUrl, String teaHandWritingStokes, String teaKeyBoardContent, int textLeftMargin, int textTopMargin, int imageWidth, int imageHeight, int imageLeftMargin, int imageTopMargin) {
        this.taskId = taskId;
        this.boardWidth = boardWidth;
        this.boardHeight = boardHeight;
        this.teaHandWritingStokes = teaHandWritingStokes;
        this.teaKeyBoardContent = teaKeyBoardContent;
        this.textLeftMargin = textLeftMargin;
        this.textTopMargin = textTopMargin;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageLeftMargin = imageLeftMargin;
        this.imageTopMargin = imageTopMargin;
    }

    /**
     * Leaves every reference null, every int 0 and both flags false, for callers that fill the
     * bean through setters.
     */
    public SimpleTeaAnswerBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reading one out of order
     * would shift every later value into the wrong field. readValue with Long's class loader
     * restores the boxed id, null included.
     */
    protected SimpleTeaAnswerBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.taskId = in.readString();
        this.boardWidth = in.readInt();
        this.boardHeight = in.readInt();
        this.teaHandWritingStokes = in.readString();
        this.teaKeyBoardContent = in.readString();
        this.textLeftMargin = in.readInt();
        this.textTopMargin = in.readInt();
        this.imageUrl = in.readString();
        this.imageWidth = in.readInt();
        this.imageHeight = in.readInt();
        this.imageLeftMargin = in.readInt();
        this.imageTopMargin = in.readInt();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<SimpleTeaAnswerBean> CREATOR = new Creator<SimpleTeaAnswerBean>() {
        @Override
        public SimpleTeaAnswerBean createFromParcel(Parcel source) {
            return new SimpleTeaAnswerBean(source);
        }

        @Override
        public SimpleTeaAnswerBean[] newArray(int size) {
            return new SimpleTeaAnswerBean[size];
        }
    };
}
