/*
 * Describes an image layer read from a key=value text file: position from X1/Y1, size from X2/Y2
 * minus that position, and a graphic path, image name or object file name. The constructor joins
 * the parent directory and the relative path. initEntity then reads the file once, line by line,
 * filling the fields. hasGraphic and hasImage report which of the two values were found.
 */
package com.xh.microrecord.entity;

import com.xh.xhcore.common.util.XHLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 图片
 */
public class PictureEntity {

    private static final String KEY_X1 = "X1=";
    private static final String KEY_Y1 = "Y1=";
    private static final String KEY_X2 = "X2=";
    private static final String KEY_Y2 = "Y2=";
    private static final String KEY_GRAPHIC = "Graphic=[";
    private static final String KEY_GRAPHIC_2 = "Graphic=";
    private static final String KEY_OBJECT_FILENAME = "ObjectFilename=";
    private static final String TAG = "PictureEntity";
    /**
     * Length a bracketed graphic value must exceed before its first and last characters are
     * stripped.
     */
    private final int NUMBER2 = 2;
    /**
     * 图片在当前ppt中的宽度
     */
    private float width;
    /**
     * 图片在当前ppt中的高度
     */
    private float height;
    /**
     * 图片包含信息的具体路径地址
     */
    private String imagePath;
    private String graphic;
    /**
     * Defaults used when the file has no X1 or Y1 line, and also the base for width and height
     * when X2 or Y2 appears before X1 or Y1.
     */
    private float left = 21;
    private float top = 21;
    private String objectFilename;

    public PictureEntity(String imagePath, String parentDir) {
        // Joins with the platform separator, whereas setImagePath replaces the whole path as
        // given.
        this.imagePath = parentDir + File.separator + imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void initEntity() {
        BufferedReader br = null;
        String s = null;
        try {
            // 读取图片数据
            br = new BufferedReader(new FileReader(new File(imagePath)));
            s = br.readLine();
            while (s != null) {
                s = s.trim();
                // X1/Y1 的取值会替换当前行，后续判断基于剩余内容
                if (s.startsWith(KEY_X1)) {
                    // Each of these keys is three characters, so the value starts at index 3. An
                    // empty value is skipped, while a non-numeric one throws
                    // NumberFormatException, which the IOException handler does not catch.
                    s = s.substring(3);
                    if (s.length() > 0) {
                        setLeft(Float.parseFloat(s));
                    }
                } else if (s.startsWith(KEY_Y1)) {
                    s = s.substring(3);
                    if (s.length() > 0) {
                        setTop(Float.parseFloat(s));
                    }
                }
                if (s.startsWith(KEY_X2)) {
                    String temp = s.substring(3);
                    if (temp.length() > 0) {
                        // Width is the right edge minus left as set so far, so X1 must come before
                        // X2: X1=100 then X2=350 gives 250, but X2=350 before any X1 gives 329
                        // from the default 21.
                        setWidth(Float.parseFloat(temp) - getLeft());
                    }
                } else if (s.startsWith(KEY_Y2)) {
                    String temp = s.substring(3);
                    if (temp.length() > 0) {
                        setHeight(Float.parseFloat(temp) - getTop());
                    }
                } else if (s.startsWith(KEY_GRAPHIC)) {
                    // The bracketed form is tested before plain Graphic= because they share that
                    // prefix; index 8 skips Graphic= and keeps the brackets for setGraphic to
                    // strip.
                    String temp = s.substring(8);
                    setGraphic(temp);
                } else if (s.startsWith(KEY_GRAPHIC_2)) {
                    // Without a bracket the value goes to image instead of graphic.
                    String temp = s.substring(8);
                    if (temp.length() > 0) {
                        image = temp;
                    }
                } else if (s.startsWith(KEY_OBJECT_FILENAME)) {
                    // Index 15 is the length of ObjectFilename=.
                    String temp = s.substring(15);
                    if (temp.length() > 0) {
                        objectFilename = temp;
                    }
                }
                s = br.readLine();
            }
        } catch (IOException e) {
            XHLog.d(TAG, "initEntity: " + e.getLocalizedMessage());
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e1) {
                    XHLog.d(TAG, "initEntity: " + e1.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Filled only from an unbracketed Graphic= line in initEntity, and stays null otherwise.
     */
    private String image;

    public String getObjectFilename() {
        return objectFilename;
    }

    public void setObjectFilename(String objectFilename) {
        this.objectFilename = objectFilename;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getGraphic() {
        return graphic;
    }

    public String getImage() {
        return image;
    }

    private void setGraphic(String graphicSource) {
        if (graphicSource != null) {
            if (graphicSource.length() > NUMBER2) {
                // Drops the first and last characters and turns each backslash into a forward
                // slash, so [img\a.png] becomes img/a.png; a value of length 2 or less leaves
                // graphic unchanged.
                graphic = graphicSource.substring(1, graphicSource.length() - 1).replaceAll("\\\\", "/");
            }
        }

    }

    public boolean hasGraphic() {
        return graphic != null && graphic.length() > 0;
    }

    public boolean hasImage() {
        return image != null && image.length() > 0;
    }
}
