package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.data.Type;

/**
 * TimePickerDialog sure button check listener
 */
public interface OnSureButtonCheckListener {

    /**
     * sure button check
     */
    boolean sureBtnVerify(Type type, long millSeconds);
}
