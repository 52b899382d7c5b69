/*
 * Mirrors the size and block list that CoverReqBean sends, under data and with getters only; the
 * fields read 0 and null when missing.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;
import com.xh.player.cover.model.CoverBlock;

import java.util.List;

/**
 * The cover blocks of a task and the size they were made at.
 */
public class CoverResBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int width;
        private int height;
        private List<CoverBlock> blockList;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * The list is returned as held, not copied.
         */
        public List<CoverBlock> getBlockList() {
            return blockList;
        }
    }
}
