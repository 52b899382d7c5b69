/*
 * Parses a key=value text file at rootPath/path into a picture's placement and sources. X1/Y1 set
 * left and top, and X2/Y2 give width and height as differences from them. It also reads a
 * bracketed graphic path, an image path and an object filename. Callers build the entity with a
 * relative path and a root, call initEntity to parse, then read the getters. hasGraphic and
 * hasImage report which source the file named; name is set only through setName.
 */
package com.xh.microrecord.entity;

import com.xh.xhcore.common.util.XHLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * @Describe 对应标准实体操作之图片对象相关
 */
public class StandardPictureEntity {

  private static final String TAG = "StandardPicture";
  private static final String KEY_X1 = "X1=";
  private static final String KEY_X2 = "X2=";
  private static final String KEY_Y1 = "Y1=";
  private static final String KEY_Y2 = "Y2=";
  private static final String KEY_GRAPHIC = "Graphic=[";
  private static final String KEY_GRAPHIC_2 = "Graphic=";
  private static final String KEY_OBJECT_FILENAME = "ObjectFilename=";
  private final String rootPath;
  private final String path;
  private final int NUMBER2 = 2;
  private String objectFilename;
  private float width;
  private float height;
  private String graphic;
  private String image;
  private String name;

  public StandardPictureEntity(String path, String rootPath) {

    this.path = path;
    this.rootPath = rootPath;
  }

  public String getFilePath() {
    return rootPath + File.separator + path;
  }

  /**
   * Reads the file line by line, trims each line, and fills fields from recognised keys; other
   * lines are ignored. If the file cannot be opened or read, the IOException is logged and the
   * fields keep their current values. The reader is closed in finally either way.
   */
  public void initEntity() {
    File file = new File(rootPath + File.separator + path);
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(file));
      String str = br.readLine();
      while (str != null) {
        str = str.trim();// 去空格
        if (str.startsWith(KEY_X1)) {
          str = str.substring(KEY_X1.length());
          if (str.length() > 0) {
            setLeft(Float.parseFloat(str));
          }
        } else if (str.startsWith(KEY_Y1)) {
          str = str.substring(KEY_Y1.length());
          if (str.length() > 0) {
            setTop(Float.parseFloat(str));
          }
        }

        // Width and height are the second coordinate minus the current left or top, so X1 and Y1
        // must appear earlier in the file. For example, X1=10 then X2=110 gives width 100, but
        // X2=110 with no X1 gives 110 − 21 = 89.
        if (str.startsWith(KEY_X2)) {
          str = str.substring(KEY_X2.length());
          if (str.length() > 0) {
            setWidth(Float.parseFloat(str) - getLeft());
          }
        } else if (str.startsWith(KEY_Y2)) {
          str = str.substring(KEY_Y2.length());
          if (str.length() > 0) {
            setHeight(Float.parseFloat(str) - getTop());
          }
        } else if (str.startsWith(KEY_GRAPHIC)) {
          // 保留 "["，由 setGraphic 去掉首尾括号
          str = str.substring(KEY_GRAPHIC.length() - 1);
          setGraphic(str);
        } else if (str.startsWith(KEY_GRAPHIC_2)) {
          // Cutting at the key length keeps only the value, so image holds the path alone.
          str = str.substring(KEY_GRAPHIC_2.length());
          if (str.length() > 0) {
            // Reached only for Graphic= lines without the opening bracket, because the bracketed
            // form is tested first and plain Graphic= is a prefix of it.
            image = str;
          }
        } else if (str.startsWith(KEY_OBJECT_FILENAME)) {
          // As with image, only the value after the key is kept.
          str = str.substring(KEY_OBJECT_FILENAME.length());
          if (str.length() > 0) {
            objectFilename = str;
          }
        }
        str = br.readLine();
      }
    } catch (IOException e) {
      XHLog.d(TAG, "initEntity: " + e.getLocalizedMessage());
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          XHLog.d(TAG, "initEntity: " + e.getLocalizedMessage());
        }
      }
    }
  }

  public String getObjectFilename() {
    return objectFilename;
  }

  public void setObjectFilename(String objectFilename) {
    this.objectFilename = objectFilename;
  }

  /**
   * Default used when the file has no X1 line; top defaults the same way when there is no Y1 line.
   */
  private float left = 21;

  public float getLeft() {
    return left;
  }

  public void setLeft(float left) {
    this.left = left;
  }

  private float top = 21;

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

  /**
   * 处理Graphic数据为有效数据
   */
  private void setGraphic(String st) {

    // Values of two characters or fewer, such as "[]", leave graphic unchanged, so at least one
    // character must sit between the brackets.
    if (st != null && st.length() > NUMBER2) {
      // Drops the first and last characters and turns backslashes into slashes; for example
      // "[pics\a.png]" becomes "pics/a.png".
      graphic = st.substring(1, st.length() - 1);
      graphic = graphic.replaceAll("\\\\", "/");
    }
  }

  /**
   * Null and empty strings both count as absent, here and in hasImage.
   */
  public boolean hasGraphic() {
    return graphic != null && graphic.length() > 0;
  }

  public boolean hasImage() {
    return image != null && image.length() > 0;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
