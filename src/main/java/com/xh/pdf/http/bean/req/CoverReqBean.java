/*
 * All four fields are set once by the constructor, and there are no setters or getters to change
 * or read them afterwards.
 */
package com.xh.pdf.http.bean.req;

import com.xh.player.cover.model.CoverBlock;

import java.util.List;

/**
 * Body of the cover create / update requests: the task, the size the blocks were made at, and
 * the blocks.
 */
public class CoverReqBean {

    private String taskId;
    private int width;
    private int height;
    private List<CoverBlock> blockList;

    public CoverReqBean(String taskId, int width, int height, List<CoverBlock> blockList) {
        this.taskId = taskId;
        this.width = width;
        this.height = height;
        // The list is kept by reference, so changes made to it before sending show in the body.
        this.blockList = blockList;
    }
}
