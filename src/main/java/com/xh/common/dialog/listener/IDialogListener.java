package com.xh.common.dialog.listener;

/**
 * The type Dialog listener.
 */
public class IDialogListener {
  /**
   * On selected.
   *
   * @param index the index
   */
  public void onSelected(int index) {
  }

  /**
   * Default no-op; subclasses override only the callbacks they need.
   */
  public void onConfirm(String... msg) {

  }

  public void onCancel() {
  }


  public void onKeyBack() {
  }
}
