/*
 * Callback that receives the quick-choice view status as an int.
 */
package com.xh.business_module.arouter;

public interface OnQuickChoiceViewStatusListener{

    public void onQuickChoiceStatusChange(int quickChoiceViewStatus);
}
