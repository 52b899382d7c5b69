/*
 * Routes second-screen state messages to the two overlay buttons, acting only in auto-class or
 * formal one-to-one classrooms. The type picks the action. Types 8, 9, 10, 15 and 16 show the
 * bottom "end answering" button, but only when isShow is true. Type 11 shows "continue class" at
 * once, 12 shows it after 300 ms, 13 hides both buttons and 14 shows the movable countdown button.
 * Any other type only updates mSecondType. timeDown forwards countdown seconds to the movable
 * button.
 */
package com.xh.calendar_secondary.ui;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.log.HLog;
import com.xh.common.util.ViewHandler;

public class ExcuteBtnLayout {
  private static MovableBtnLayout movableBtnLayout = new MovableBtnLayout();
  private static BottomBtnLayout bottomBtnLayout = new BottomBtnLayout();
  private static String mTextStr = "";
  private static int mSecondType = 0;

  public static void handleMsg(boolean isShow, String textStr, int type) {
    HLog.d("getSecondType", "isShow: " + isShow + " secondType:  " + type);
    if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
      // Recorded before the switch so a delayed type-12 task can check whether a newer message has
      // arrived since.
      mSecondType = type;
      switch (type) {
        case 8:
        case 9:
        case 10:
        case 15:
        case 16:
          if (!isShow) return;
          bottomBtnLayout.show("结束答题", type);
          break;
        case 11:
          bottomBtnLayout.show("继续上课", type);
          break;
        case 12:
          // The button appears only if no other type has arrived in the meantime; for example, a
          // 13 arriving within 300 ms sets mSecondType to 13, and the delayed show is skipped.
          ViewHandler.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
              HLog.d("ExcuteBtnLayout", "mSecondType: " + mSecondType);
              if (mSecondType == 12) {
                mTextStr = "继续上课";
                bottomBtnLayout.show(mTextStr, type);
              }
            }
          },300);
          break;
        case 13:
          HLog.d("ExcuteBtnLayout", "暂停 mSecondType: " + mSecondType);
          bottomBtnLayout.hide();
          movableBtnLayout.hide();
          break;
        case 14:
          movableBtnLayout.show(type);
          break;
      }
    }
  }

  /**
   * Applies the same classroom-mode check as handleMsg before updating the countdown label.
   */
  public static void timeDown(int timeDown) {
    if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
      movableBtnLayout.timeDown(timeDown);
    }
  }
}
