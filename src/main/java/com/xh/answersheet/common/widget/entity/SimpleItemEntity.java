/*
 * NewItemEntity subtype for items tied to an image region, with item type 7. imgInfo is a plain
 * string field, while getImageInfoStr and setImageInfoStr convert the imageInfo object to and from
 * JSON with GsonUtil; the two sets of accessors do not update each other.
 */
package com.xh.answersheet.common.widget.entity;

import com.xh.common.util.GsonUtil;

public class SimpleItemEntity extends NewItemEntity {

    private int scanTopicIndex;
    private ImageInfo imageInfo;
    private String imgInfo;//json格式的ImageInfo
    private String teaCommentUrl;// 老师批阅记录

    public int getScanTopicIndex() {
        return scanTopicIndex;
    }

    public void setScanTopicIndex(int scanTopicIndex) {
        this.scanTopicIndex = scanTopicIndex;
    }


    /**
     * id, mark and number are not set here and keep their defaults.
     */
    public SimpleItemEntity(boolean showSmallNumber, int[] numbers, int step,
                            boolean subjective, String strokes, String bitmapPath) {
        this.showSmallNumber = showSmallNumber;
        this.numbers = numbers;
        this.step = step;
        this.subjective = subjective;
        this.strokes = strokes;
        this.bitmapPath = bitmapPath;
    }

    public SimpleItemEntity() {
    }

    public SimpleItemEntity(String id, float mark, int number, boolean showSmallNumber, int[] numbers, int step, boolean subjective, String strokes, String bitmapPath) {
        this.id = id;
        this.mark = mark;
        this.number = number;
        this.showSmallNumber = showSmallNumber;
        this.numbers = numbers;
        this.step = step;
        this.subjective = subjective;
        this.strokes = strokes;
        this.bitmapPath = bitmapPath;
    }

    public String getTeaCommentUrl() {
        return teaCommentUrl;
    }

    public void setTeaCommentUrl(String teaCommentUrl) {
        this.teaCommentUrl = teaCommentUrl;
    }

    public String getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    /**
     * Serializes the current imageInfo; the imgInfo string is left untouched.
     */
    public String getImageInfoStr(){
        return GsonUtil.toJsonStr(imageInfo);
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    /**
     * Replaces imageInfo with the parsed object without updating imgInfo.
     */
    public void setImageInfoStr(String imgInfo) {
        imageInfo = GsonUtil.fromJson(ImageInfo.class, imgInfo);
    }

    @Override
    public String toString() {
        // Only this class's own scan index and image fields are listed, not inherited ones.
        return "SimpleItemEntity{" +
                "scanTopicIndex=" + scanTopicIndex +
                ", imageInfo=" + imageInfo +
                ", imgInfo='" + imgInfo + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        return 7;
    }

    /**
     * Image placement data: page, a left, top, width and height rectangle, parentWidth,
     * lineSpacing and url; each constructor fills a different subset, leaving the others at 0 or
     * null.
     */
    public static class ImageInfo{
        private int page;
        private int left, top, width, height;

        private int parentWidth;

        private float lineSpacing;

        private String url;

        /**
         * Sets only parentWidth and lineSpacing; page, rectangle and url stay default.
         */
        public ImageInfo(int parentWidth, float lineSpacing) {
            this.parentWidth = parentWidth;
            this.lineSpacing = lineSpacing;
        }

        /**
         * Sets only url; all numeric fields stay 0.
         */
        public ImageInfo(String url) {
            this.url = url;
        }

        /**
         * Parameter order is width and height before left and top, so callers must not pass the
         * rectangle in left, top order; lineSpacing stays 0 and url null.
         */
        public ImageInfo(int page, int width, int height, int left, int top, int parentWidth) {
            this.page = page;
            this.width = width;
            this.height = height;
            this.left = left;
            this.top = top;
            this.parentWidth = parentWidth;
            this.parentWidth = parentWidth;
        }

        public int getParentWidth() {
            return parentWidth;
        }

        public void setParentWidth(int parentWidth) {
            this.parentWidth = parentWidth;
        }

        public float getLineSpacing() {
            return lineSpacing;
        }

        public void setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;

        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;

        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        @Override
        public String toString() {
            // Unlike the outer toString, this lists every field.
            return "ImageInfo{" +
                    "page=" + page +
                    ", parentWidth=" + parentWidth +
                    ", lineSpacing=" + lineSpacing +
                    ", url='" + url + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", left=" + left +
                    ", top=" + top +
                    '}';
        }
    }

}
