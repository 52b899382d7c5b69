/*
 * Callback contract with show, hide and close events, none taking arguments.
 */
package com.xh.moduleconfig.survey;

public interface OnISurveyListener {
    void onShow();

    void onHide();

    void onClose();
}
