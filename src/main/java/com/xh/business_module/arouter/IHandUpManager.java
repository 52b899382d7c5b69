/*
 * Hand-up manager contract: separate teacher and student init and clear, an open flag, and notice
 * of other running activities.
 */
package com.xh.business_module.arouter;

public interface IHandUpManager {

    void onOtherFunctionGoing(boolean handsUpOn, boolean quickChoiceOn, boolean leaveOn, boolean tutorIn, boolean recordOn);

    void setOpenStatus(boolean isOpen);

    void teaHandUpInit();

    void stuHandUpInit();

    void teaClear();

    void stuClear();
}
