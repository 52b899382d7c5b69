/*
 * Reads one picture description file of key=value lines and keeps its placement plus a graphic or
 * image name. initEntity opens the file at the given base directory plus path and trims each line.
 * X1 and Y1 fill left and top, while X2 and Y2 minus the current left and top give width and
 * height. A bracketed Graphic value fills graphic and an unbracketed one fills image. Keys that do
 * not appear keep their defaults.
 */
package com.xh.player.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;

public class PictureEntity implements Serializable {

    private static final String TAG = "PictureEntity";
    private static final String KEY_X1 = "X1=";
    private static final String KEY_X2 = "X2=";
    private static final String KEY_Y1 = "Y1=";
    private static final String KEY_Y2 = "Y2=";
    private static final String KEY_GRAPHIC = "Graphic=[";
    private static final String KEY_GRAPHIC_2 = "Graphic=";

    private final int TWO = 2;
    /**
     * left and top default to 21 and width and height to 0 when the file lacks the matching keys.
     */
    private float left = 21, top = 21, width, height;
    private String graphic, image;
    private String path;

    public PictureEntity(String path) {
        this.path = path;
    }

    /**
     * 初始化实体数据
     *
     * @param filePath
     */
    public void initEntity(String filePath) {
        BufferedReader reader = null;
        try {
            // A missing or unreadable file is caught as IOException and printed, leaving the
            // fields unchanged. A non-numeric coordinate throws NumberFormatException, which
            // passes to the caller after the reader is closed.
            reader = new BufferedReader(new FileReader(new File(filePath + File.separator + path)));
            String line = reader.readLine();
            while (line != null) {
                line = line.trim();
                if (line.startsWith(KEY_X1)) {
                    String temp = line.substring(KEY_X1.length());
                    if (temp.length() > 0) {
                        setLeft(Float.parseFloat(temp));
                    }
                } else if (line.startsWith(KEY_Y1)) {
                    String temp = line.substring(KEY_Y1.length());
                    if (temp.length() > 0) {
                        setTop(Float.parseFloat(temp));
                    }
                }

                if (line.startsWith(KEY_X2)) {
                    String temp = line.substring(KEY_X2.length());
                    if (temp.length() > 0) {
                        // Uses left as it stands when this line is read, so X1 must come before
                        // X2: X1=100 then X2=300 gives width 200, but X2=300 first gives 300 - 21
                        // = 279.
                        setWidth(Float.parseFloat(temp) - getLeft());
                    }
                } else if (line.startsWith(KEY_Y2)) {
                    String temp = line.substring(KEY_Y2.length());
                    if (temp.length() > 0) {
                        // Likewise depends on Y1 having been read on an earlier line.
                        setHeight(Float.parseFloat(temp) - getTop());
                    }
                } else if (line.startsWith(KEY_GRAPHIC)) {
                    // keeps the surrounding brackets, setGraphic strips them
                    setGraphic(line.substring(KEY_GRAPHIC_2.length()));
                } else if (line.startsWith(KEY_GRAPHIC_2)) {
                    String temp = line.substring(KEY_GRAPHIC_2.length());
                    if (temp.length() > 0) {
                        // Only a Graphic value not starting with [ gets here, and an empty one
                        // leaves image unchanged.
                        image = temp;
                    }
                }
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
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

    public String getPath() {
        return path;
    }

    public void setGraphic(String graphic) {
        // TWO guards the strip: values of length 2 or less, such as [], are ignored and keep the
        // earlier graphic.
        if (graphic == null || graphic.length() <= TWO) {
            return;
        }
        graphic = graphic.substring(1, graphic.length() - 1);
        // After the first and last characters are dropped, every backslash becomes a slash, so
        // [a\b.png] ends as a/b.png.
        graphic = graphic.replaceAll("\\\\", "/");
        this.graphic = graphic;
    }

    public boolean hasGraphic() {
        return graphic != null && graphic.length() > 0;
    }

    public boolean hasImage() {
        return image != null && image.length() > 0;
    }
}
