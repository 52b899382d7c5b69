/*
 * A handwriting action whose serialized form adds the action value, time and note directory, each
 * followed by a comma, then a newline, after whatever the base class writes.
 */
package com.xh.microrecord.entity;

import com.xh.player.action.base.BaseAction;

/**
 * 笔迹动作
 */
public class StrokesAction extends BaseAction {

  private String noteDir;

  public StrokesAction() {
    super();
  }

  public String getNoteDir() {
    return noteDir;
  }

  public void setNoteDir(String noteDir) {
    this.noteDir = noteDir;
  }

  @Override public void serialize(StringBuilder builder) {
    super.serialize(builder);
    builder.append(getAction().getValue());
    builder.append(",");
    builder.append(getTime());
    builder.append(",");
    builder.append(noteDir);
    builder.append(",");
    builder.append("\n");
  }
}
