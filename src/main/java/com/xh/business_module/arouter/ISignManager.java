/*
 * Sign-in manager contract: methods that open the teacher sign, teacher preview, student finished,
 * student unfinished and feedback pages from a caller-supplied Intent, accessors for the matching
 * activity classes or name, and a sync time-out check.
 */
package com.xh.business_module.arouter;

import android.content.Context;
import android.content.Intent;

import com.xh.common.base.BaseActivity;

public interface ISignManager {

    boolean syncTimeOut(BaseActivity activity);

    void startTeaSignPage(Context mContext, Intent signIntent);

    void startTeaSignPreViewPage(Context mContext, Intent signIntent);

    void starStuFinishSignPage(Context mContext, Intent signIntent);

    void startStuUnFinishSignPage(Context mContext, Intent signIntent);

    void startFeedBackPage(Context mContext, Intent mReplyIntent);

    Class getTeaSignActivity();

    String getTeaSignActivityName();

    Class getStuFinishSignActivity();

    Class getStuUnFinishSignActivity();

    Class getStuTakeCameraActivity();
}
