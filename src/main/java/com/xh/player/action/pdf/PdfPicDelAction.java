/*
 * Writes a PDF picture deletion as action value, time and the picture's file name.
 */
package com.xh.player.action.pdf;

import com.xh.player.action.base.BasePictureDelAction;

import java.io.File;

/**
 * @describe pdf图片的删除操作
 */

public class PdfPicDelAction extends BasePictureDelAction {
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        String picPath = getPicPath();
        // Keeps the leading separator, so /a/b/c.png becomes /c.png; the path must be non-null and
        // contain a separator, or substring throws.
        picPath = picPath.substring(picPath.lastIndexOf(File.separator));
        stringBuilder.append(picPath);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
