/*
 * Writes a PDF picture insertion as action value, time, the picture's left, top, right and bottom
 * edges, and its file name, comma-separated.
 */
package com.xh.player.action.pdf;

import com.xh.player.action.base.BasePictureInsertAction;

import java.io.File;

/**
 * @describe pdf 中的图片插入
 */

public class PdfPicInsertAction extends BasePictureInsertAction {
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(getPicLeft());
        stringBuilder.append(",");
        stringBuilder.append(getPicTop());
        stringBuilder.append(",");
        // Right and bottom edges are derived from the stored size: left 10 with width 50 gives 60.
        stringBuilder.append(getPicLeft() + getPicWidth());
        stringBuilder.append(",");
        stringBuilder.append(getPicTop() + getPicHeight());
        stringBuilder.append(",");
        String picPath = getPicPath();
        // Uses the same trimming as deletion, keeping the leading separator, so both lines name
        // the picture alike.
        picPath = picPath.substring(picPath.lastIndexOf(File.separator));
        stringBuilder.append(picPath);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
