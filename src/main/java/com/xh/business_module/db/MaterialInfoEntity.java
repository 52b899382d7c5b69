/*
 * Carries a material between the server reply, the database and other screens. getImages and
 * getImage fall back on each other. The reply list images is used when it is present. Otherwise,
 * once a DaoSession is attached, the pages stored under materialId are queried once and cached in
 * image. writeToParcel sends getImages, so a bean loaded from the database parcels its stored
 * pages, and the rebuilt bean holds them in images with no session.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.greendao.DaoSession;
import com.xh.greendao.MaterialInfoDetailEntityDao;
import java.util.List;

/**
 * A material (type 2/3 pictures, 4 audio) attached to a task, one row of table "material_info_entity"
 * (unique by materialId). images/audios come with the server reply; image are the stored
 * MaterialInfoDetailEntity rows of this material.
 */
public class MaterialInfoEntity implements Parcelable {
    private Long id;
    private String materialId;
    private int type;
    private String content;
    private int isFromPPT;
    private String extend;
    private List<MaterialInfoDetailEntity> images;
    private List<MaterialInfoDetailEntity> audios;
    /**
     * image caches the database query result and is separate from images, so the reply list and
     * the stored pages never overwrite each other.
     */
    private List<MaterialInfoDetailEntity> image;
    private transient DaoSession daoSession;

    public MaterialInfoEntity(Long id, String materialId, int type, String content, int isFromPPT, String extend) {
        this.id = id;
        this.materialId = materialId;
        this.type = type;
        this.content = content;
        this.isFromPPT = isFromPPT;
        this.extend = extend;
    }

    public MaterialInfoEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsFromPPT() {
        return isFromPPT;
    }

    public void setIsFromPPT(int isFromPPT) {
        this.isFromPPT = isFromPPT;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * The pages of the server reply; a bean loaded from the database (which keeps the pages in their
     * own table) gives its stored pages.
     */
    public List<MaterialInfoDetailEntity> getImages() {
        // A reply list wins even when it is empty; only a null images on a bean with a session
        // goes to the stored pages.
        if (images == null && daoSession != null) {
            return getImage();
        }
        return images;
    }

    public void setImages(List<MaterialInfoDetailEntity> images) {
        this.images = images;
    }

    public List<MaterialInfoDetailEntity> getAudios() {
        return audios;
    }

    public void setAudios(List<MaterialInfoDetailEntity> audios) {
        this.audios = audios;
    }

    /**
     * The stored pages of this material; a bean that was never stored or loaded gives the pages of the
     * server reply.
     */
    public List<MaterialInfoDetailEntity> getImage() {
        if (image == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // images is returned without caching, so a session attached later still triggers
                // the query.
                return images;
            }
            MaterialInfoDetailEntityDao targetDao = daoSession.getMaterialInfoDetailEntityDao();
            // Pages are looked up by materialId, not by the row id, and the query runs outside the
            // lock.
            List<MaterialInfoDetailEntity> imageNew = targetDao._queryMaterialInfoEntity_Image(materialId);
            // Second check under the lock: if another thread stored its list first, that list is
            // kept and this result is dropped.
            synchronized (this) {
                if (image == null) {
                    image = imageNew;
                }
            }
        }
        return image;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id as null.
        dest.writeValue(this.id);
        dest.writeString(this.materialId);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.isFromPPT);
        dest.writeString(this.extend);
        // Going through getImages lets a database-loaded bean send its stored pages, but it may
        // also run the query on the calling thread.
        dest.writeTypedList(getImages());
        // audios has no database fallback and is sent as it is, null included.
        dest.writeTypedList(this.audios);
    }

    protected MaterialInfoEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.materialId = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.isFromPPT = in.readInt();
        this.extend = in.readString();
        // Stored pages come back into images, not image, and no session is restored, so the
        // rebuilt bean serves them from the reply path.
        this.images = in.createTypedArrayList(MaterialInfoDetailEntity.CREATOR);
        this.audios = in.createTypedArrayList(MaterialInfoDetailEntity.CREATOR);
    }

    public static final Creator<MaterialInfoEntity> CREATOR = new Creator<MaterialInfoEntity>() {
        @Override
        public MaterialInfoEntity createFromParcel(Parcel source) {
            return new MaterialInfoEntity(source);
        }

        @Override
        public MaterialInfoEntity[] newArray(int size) {
            return new MaterialInfoEntity[size];
        }
    };
}
