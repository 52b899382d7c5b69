/*
 * Converts a voice phrase length in seconds into a bubble width in pixels. The three dimension
 * resources are resolved once, when the class is initialized, so the context from Utils must
 * already be set by then.
 */
package com.xh.communits;

import com.xh.business_module.R;
import com.xh.common.util.Utils;

public class CommSettingToos {

    private static CommSettingToos commSettingToos = null;

    private static final int MAXWIDTH = Utils.getContext().getResources().getDimensionPixelSize(R.dimen.dp_150);

    private static final int CALCWIDTH = Utils.getContext().getResources().getDimensionPixelSize(R.dimen.dp_100);

    private static final int MIN_WIDTH = Utils.getContext().getResources().getDimensionPixelSize(R.dimen.dp_50);


    private final static int MAXMINUTE = 30;

    public static CommSettingToos getInstance() {
        synchronized (CommSettingToos.class) {
            if (null == commSettingToos) {
                synchronized (CommSettingToos.class) {
                    if (null == commSettingToos) {
                        commSettingToos = new CommSettingToos();
                    }
                }
            }
            return commSettingToos;
        }
    }

    /**
     * 计算短语的宽度，宽度不超过MAXWIDTH
     *
     * @param phraselen 音频长度 单位:秒
     */
    public int calcPhraseWidth(int phraselen) {

        // A length of zero or less keeps the minimum width.
        int offsetwidth = MIN_WIDTH;
        if (phraselen > 0) {
            // Integer math. For example, with dp_100 resolving to 100 px and dp_50 to 50 px, 15
            // seconds gives 50 + 100*15/30 = 100, while 45 seconds gives 200, which is capped to
            // the dp_150 size.
            offsetwidth += CALCWIDTH * phraselen / MAXMINUTE;
            offsetwidth = offsetwidth > MAXWIDTH ? MAXWIDTH : offsetwidth;
        }

        return offsetwidth;
    }

}
