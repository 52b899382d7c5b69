/*
 * Callbacks for student-list open/close and communication status changes.
 */
package com.xh.business_module.arouter;

public interface IStudentListListener {
     void onOpenOrCloseStatusChange(boolean isOpenOrClose);
     void onCommunicateStatusChange(boolean isCommunicate);
}
