package com.xh.comm.bean.channel;

/**
 * The teacher's raise-hand vote data (total t, votes p) as sent on the simple-teacher channel; the
 * receivers read it as a {@link Vb}.
 */
public class AudioChannelBean extends Vb {

    public AudioChannelBean(String taskId, int t, int p) {
        super(taskId, t, p);
    }
}
