/*
 * Holds one material detail record as plain fields and lets Android pass it between components as
 * a Parcel. writeToParcel and the Parcel constructor write and read every field in one fixed
 * order, with a presence byte in front of the nullable id. CREATOR is the hook the platform calls
 * to rebuild an instance from that byte stream. Four handwriting and stroke getters turn a null
 * field into an empty string, while every other getter returns its field exactly as stored.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialInfoDetailEntity implements Parcelable {

    /**
     * Boxed Long so it can be null; writeToParcel marks that case with a single 0 byte instead of
     * a number, and a rebuilt instance gets null back.
     */
    private Long id;
    /**
     * Not a parameter of the long constructor, so it stays 0 unless setIndex is called, yet it is
     * still written to and read from the parcel like every other field.
     */
    private int index;
    private int urlIndex;
    private String materialId;
    private String draftHandwriting;
    private String draftHandwritingLocal;

    private String imageUrl;
    private String imgHandwriting;
    private String imgHandwritingLocal;
    private String tempRemarkStokes;
    private String tempScratchPaperStokes;
    private String wkJson;
    private String microRecordResList;
    private String audioUrl;
    private long timeLength;
    private String title;
    private String localAudioPath;
    private String extend;

    public String getMicroRecordResList() {
        return microRecordResList;
    }

    public void setMicroRecordResList(String microRecordResList) {
        this.microRecordResList = microRecordResList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    /**
     * Turns null into "" so callers can concatenate or compare without a null check. The parcel
     * carries the raw field, so a null survives a round trip and this getter keeps hiding it on
     * the rebuilt copy too.
     */
    public String getDraftHandwriting() {
        return draftHandwriting == null ? "" : draftHandwriting;
    }

    public void setDraftHandwriting(String draftHandwriting) {
        this.draftHandwriting = draftHandwriting;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Same null-to-empty rule as getDraftHandwriting; getImgHandwritingLocal has no such guard.
     */
    public String getImgHandwriting() {
        return imgHandwriting == null ? "" : imgHandwriting;
    }

    public void setImgHandwriting(String imgHandwriting) {
        this.imgHandwriting = imgHandwriting;
    }

    /**
     * Null becomes "" here and in getTempScratchPaperStokes, so an unset stroke field reads as
     * empty.
     */
    public String getTempRemarkStokes() {
        return tempRemarkStokes == null ? "" : tempRemarkStokes;
    }

    public void setTempRemarkStokes(String tempRemarkStokes) {
        this.tempRemarkStokes = tempRemarkStokes;
    }

    public String getTempScratchPaperStokes() {
        return tempScratchPaperStokes == null ? "" : tempScratchPaperStokes;
    }

    public void setTempScratchPaperStokes(String tempScratchPaperStokes) {
        this.tempScratchPaperStokes = tempScratchPaperStokes;
    }

    public String getWkJson() {
        return wkJson;
    }

    public void setWkJson(String wkJson) {
        this.wkJson = wkJson;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Leaves every reference null and index, urlIndex and timeLength at 0, so the four guarded
     * getters return "" until their setters run.
     */
    public MaterialInfoDetailEntity() {
    }

    protected MaterialInfoDetailEntity(Parcel in) {
        // must mirror the order used in writeToParcel
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        index = in.readInt();
        urlIndex = in.readInt();
        materialId = in.readString();
        draftHandwriting = in.readString();
        draftHandwritingLocal = in.readString();
        imageUrl = in.readString();
        imgHandwriting = in.readString();
        imgHandwritingLocal = in.readString();
        tempRemarkStokes = in.readString();
        tempScratchPaperStokes = in.readString();
        wkJson = in.readString();
        microRecordResList = in.readString();
        audioUrl = in.readString();
        // The only long besides id, placed between audioUrl and title; reading it with readInt or
        // in another spot would shift title, localAudioPath and extend onto the wrong bytes.
        timeLength = in.readLong();
        title = in.readString();
        localAudioPath = in.readString();
        extend = in.readString();
    }

    /**
     * Fills every field except index, which keeps its default 0; arguments are stored as given, so
     * nulls stay null until the guarded getters read them.
     */
    public MaterialInfoDetailEntity(Long id, int urlIndex, String materialId, String draftHandwriting, String draftHandwritingLocal, String imageUrl, String imgHandwriting, String imgHandwritingLocal, String tempRemarkStokes, String tempScratchPaperStokes, String wkJson, String microRecordResList, String audioUrl, long timeLength, String title, String localAudioPath, String extend) {
        this.id = id;
        this.urlIndex = urlIndex;
        this.materialId = materialId;
        this.draftHandwriting = draftHandwriting;
        this.draftHandwritingLocal = draftHandwritingLocal;
        this.imageUrl = imageUrl;
        this.imgHandwriting = imgHandwriting;
        this.imgHandwritingLocal = imgHandwritingLocal;
        this.tempRemarkStokes = tempRemarkStokes;
        this.tempScratchPaperStokes = tempScratchPaperStokes;
        this.wkJson = wkJson;
        this.microRecordResList = microRecordResList;
        this.audioUrl = audioUrl;
        this.timeLength = timeLength;
        this.title = title;
        this.localAudioPath = localAudioPath;
        this.extend = extend;
    }

    @Override
    public String toString() {
        // Prints only id, index, materialId, audioUrl and localAudioPath, so handwriting, stroke
        // and JSON fields never appear in log lines built from it.
        return "MaterialInfoDetailEntity{" +
                "id=" + id +
                ", index=" + index +
                ", materialId='" + materialId + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", localAudioPath='" + localAudioPath + '\'' +
                '}';
    }

    public String getDraftHandwritingLocal() {
        return draftHandwritingLocal;
    }

    public void setDraftHandwritingLocal(String draftHandwritingLocal) {
        this.draftHandwritingLocal = draftHandwritingLocal;
    }

    public String getImgHandwritingLocal() {
        return imgHandwritingLocal;
    }

    public void setImgHandwritingLocal(String imgHandwritingLocal) {
        this.imgHandwritingLocal = imgHandwritingLocal;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only numbers and strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Presence byte for the nullable id: 0 alone for null, or 1 then the long, the shape the
        // Parcel constructor checks for.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        // From here the layout is two ints, eleven strings, one long, then three strings. The
        // Parcel constructor reads the same sequence, so a field added or moved on one side only
        // shifts every later read.
        dest.writeInt(index);
        dest.writeInt(urlIndex);
        dest.writeString(materialId);
        // Writes the raw field rather than getDraftHandwriting, so a null is kept as null instead
        // of becoming "" on the receiving side.
        dest.writeString(draftHandwriting);
        dest.writeString(draftHandwritingLocal);
        dest.writeString(imageUrl);
        dest.writeString(imgHandwriting);
        dest.writeString(imgHandwritingLocal);
        dest.writeString(tempRemarkStokes);
        dest.writeString(tempScratchPaperStokes);
        dest.writeString(wkJson);
        dest.writeString(microRecordResList);
        dest.writeString(audioUrl);
        dest.writeLong(timeLength);
        dest.writeString(title);
        dest.writeString(localAudioPath);
        dest.writeString(extend);
    }

    /**
     * Android looks up this public static field by name to unmarshal the class. createFromParcel
     * hands the parcel to the protected constructor, and newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<MaterialInfoDetailEntity> CREATOR = new Creator<MaterialInfoDetailEntity>() {
        @Override
        public MaterialInfoDetailEntity createFromParcel(Parcel in) {
            return new MaterialInfoDetailEntity(in);
        }

        @Override
        public MaterialInfoDetailEntity[] newArray(int size) {
            return new MaterialInfoDetailEntity[size];
        }
    };
}
