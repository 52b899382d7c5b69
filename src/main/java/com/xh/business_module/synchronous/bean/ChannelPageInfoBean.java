/*
 * Describes the page state sent over a synchronisation channel for one task: whether the material
 * is an image, a position index, material path strings (s, rs, ds), the scroll offsets sx and sy
 * after zooming, the title flag sop and whether the teacher sent it. The five constructors each
 * fill a different subset of these fields and leave the rest at Java defaults. The scale info and
 * the image ratio with stroke data are attached later through setters. No field is validated, so
 * receivers must handle null paths and zero offsets.
 */
package com.xh.business_module.synchronous.bean;

public class ChannelPageInfoBean {
    /**
     * Key that ties this page state to one task; every constructor sets it.
     */
    private String taskId;

    /**
     *  是否是教师发送的
     */
    private boolean iTea;
    /**
     *  是否是图片
     */
    private boolean im;
    /**
     *  位置
     */
    private int i;
    /**
     *  资料路径
     */
    private String s;

    /**
     *  资料路径
     */
    private String rs;
    /**
     *  x轴的0  缩放之后滚动
     */
    private int sx;
    /**
     *  y轴的0 缩放之后滚动
     */
    private int sy;
    /**
     *  标题是否显示
     */
    private boolean sop;

    /**
     *  存放三个字段的信息 主界面 小窗 分屏以后的缩放
     */
    private SynScaleInfoBean scaleBean;
    /**
     *  图片的信息 画笔数据
     */
    private SynSimpleImageRatioBean mImageRatioBean;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    /**
     * Leaves iTea false and rs, ds, scaleBean and the image ratio null.
     */
    public ChannelPageInfoBean(String taskId, boolean im, int i, String s, int sx, int sy, boolean sop){
        this.taskId = taskId;
        this.im = im;
        this.i = i;
        this.s = s;
        this.sx = sx;
        this.sy = sy;
        this.sop = sop;
    }
    /**
     * Same as the seven-argument constructor but also stores a second path in rs; iTea stays false
     * and ds stays null.
     */
    public ChannelPageInfoBean(String taskId, boolean im, int i, String s,String resource, int sx, int sy, boolean sop){
        this.taskId = taskId;
        this.im = im;
        this.i = i;
        this.s = s;
        this.rs = resource;
        this.sx = sx;
        this.sy = sy;
        this.sop = sop;
    }
    /**
     * Only constructor that sets iTea; rs and ds stay null.
     */
    public ChannelPageInfoBean(String taskId, boolean im, int i, String s, int sx, int sy, boolean sop, boolean isTea) {
        this.taskId = taskId;
        this.im = im;
        this.i = i;
        this.s = s;
        this.sx = sx;
        this.sy = sy;
        this.sop = sop;
        this.iTea = isTea;
    }

    /**
     * Only constructor that sets ds; iTea stays false and rs stays null.
     */
    public ChannelPageInfoBean(String taskId, boolean im, int i, String s, int sx, int sy, boolean sop, String dataSource) {
        this.taskId = taskId;
        this.im = im;
        this.i = i;
        this.s = s;
        this.sx = sx;
        this.sy = sy;
        this.sop = sop;
        this.ds =dataSource;
    }

    /**
     * Sets just taskId, im and s, so i, sx and sy are 0 and sop is false; callers that need a
     * position or scroll offsets must set them afterwards.
     */
    public ChannelPageInfoBean(String taskId, boolean im, String s) {
        this.taskId = taskId;
        this.im = im;
        this.s = s;
    }

    public boolean isiTea() {
        return iTea;
    }

    public void setiTea(boolean iTea) {
        this.iTea = iTea;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isIm() {
        return im;
    }

    public void setIm(boolean im) {
        this.im = im;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public int getSx() {
        return sx;
    }

    public void setSx(int sx) {
        this.sx = sx;
    }

    public int getSy() {
        return sy;
    }

    public void setSy(int sy) {
        this.sy = sy;
    }

    public boolean isSop() {
        return sop;
    }

    public void setSop(boolean sop) {
        this.sop = sop;
    }



    /**
     * Null unless setScaleBean was called, because no constructor sets it.
     */
    public SynScaleInfoBean getScaleBean() {
        return scaleBean;
    }

    /**
     *  资料路径
     */
    private String ds;

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public void setScaleBean(SynScaleInfoBean scaleBean) {
        this.scaleBean = scaleBean;
    }

    /**
     * Returns the field mImageRatioBean, which no constructor sets, so it is null until
     * setImageRatioBean runs.
     */
    public SynSimpleImageRatioBean getImageRatioBean() {
        return mImageRatioBean;
    }

    public void setImageRatioBean(SynSimpleImageRatioBean imageRatioBean) {
        mImageRatioBean = imageRatioBean;
    }

    @Override
    public String toString() {
        // Builds a debug string from the flags, index, ds, offsets, rs and the two nested beans,
        // using their own toString output.
        return "ChannelPageInfoBean{" +
                "taskId='" + taskId + '\'' +
                ", iTea=" + iTea +
                ", im=" + im +
                ", i=" + i +
                ", ds='" + ds + '\'' +
                ", sx=" + sx +
                ", sy=" + sy +
                ", sop=" + sop +
                ", scaleBean=" + scaleBean +
                ", rs='" + rs + '\'' +
                ", mImageRatioBean=" + mImageRatioBean +
                '}';
    }
}
