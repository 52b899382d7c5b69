/*
 * Records the note directory of a PDF stroke update and writes it as action value, time and
 * directory, comma-separated and newline-ended.
 */
package com.xh.player.action.pdf;

import com.xh.player.action.base.BaseAction;

/**
 * @describe PDFFile中画点会更新笔迹路径
 */

public class PDFStrokesAction extends BaseAction {

    private String noteDir;

    public String getNoteDir() {
        return noteDir;
    }

    public void setNoteDir(String noteDir) {
        this.noteDir = noteDir;
    }

    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        // A null noteDir is written by StringBuilder as the text null.
        stringBuilder.append(noteDir);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
