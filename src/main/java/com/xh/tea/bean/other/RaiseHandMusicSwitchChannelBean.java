/*
 * Carries a task id through the channel base plus one flag fixed at construction; with no setter,
 * the flag cannot change after creation.
 */
package com.xh.tea.bean.other;

import com.xh.comm.bean.channel.BaseChannelBean;

/**
 * The teacher starts (isOpen) or stops the music of a raise-hand task.
 */
public class RaiseHandMusicSwitchChannelBean extends BaseChannelBean {
    private boolean isOpen;

    public RaiseHandMusicSwitchChannelBean(String taskId, boolean isOpen) {
        super(taskId);
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
