/*
 * Records the removal of one picture, keeping only its path.
 */
package com.xh.player.action.base;

/**
 * @describe 图片删除操作
 */
public class BasePictureDelAction extends BaseAction {

    /**
     * The full path of the removed picture.
     */
    private String picPath;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
