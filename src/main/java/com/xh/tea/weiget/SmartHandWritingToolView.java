/*
 * A HandWritingToolView whose constructor fills the parent's two extra flags from
 * RoleJudgmentHelper, whether this is the teacher client and which app build it is, so layouts can
 * use it without passing them.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.util.AttributeSet;

import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.handwritingtool.weiget.HandWritingToolView;

/**
 * The handwriting tool bar set up for the app it runs in: the pen colours offered follow whether
 * this is the teacher's or the student's app, and which product it is.
 */
public class SmartHandWritingToolView extends HandWritingToolView {

    public SmartHandWritingToolView(Context context) {
        this(context, null);
    }

    public SmartHandWritingToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both flags are read once per view, at construction; a view already made keeps the values it
     * got.
     */
    public SmartHandWritingToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, RoleJudgmentHelper.getInstance().isTeacherClient(),
                RoleJudgmentHelper.getInstance().isBaiFenYunApp());
    }
}
