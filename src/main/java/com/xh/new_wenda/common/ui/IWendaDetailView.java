/*
 * Callback contract between the detail presenter and its screen, implemented by
 * BaseWendaDetailActivity. The presenter pushes state through it: like and collect counts, the
 * asker's name, strokes, the base map, the last frame, the answer list and the load result. It
 * also pulls the views it draws into or plays on: the player, the writable and read-only
 * handwriting views, the container and the base map image.
 */
package com.xh.new_wenda.common.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.xh.new_wenda.common.bean.WendaDetailBean;
import com.xh.player.presenter.PlayerView;
import com.xh.player.widget.MakerHandWritingView;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * Presenter提供的接口回调
 */
public interface IWendaDetailView {

    /**
     * 设置推荐按钮的状态
     */
    void setRecommendStatus(boolean isRecommend, String nickName);

    /**
     * 设置收藏按钮的状态
     */
    void setCollectStatus(boolean isCollect, int sum);

    /**
     * 设置点赞按钮的状态
     */
    void setLikeStatus(boolean isPraise, int sum);

    /**
     * 获取不可画硬笔书写区域的view
     */
    HandWritingView getHandWritingViewNotCanWrite();

    /**
     * 设置笔记书写区域的笔记
     */
    void setNotCanDrawStrokes(String strokes);

    /**
     * 设置回答书写区域的笔记
     */
    void setCanDrawStrokes(String strokes);

    void setAnswerStatus(int status);

    /**
     * 停止回答
     */
    void stopAnswer();

    /**
     * 开始回答
     */
    void startAnswer();

    /**
     * 加载最后一帧图片
     * @param mBitmap
     */
    void loadLastFrame(Bitmap mBitmap);

    /**
     * 设置最后一帧可见性
     */
    void setLastFramVisible(boolean visible);

    /**
     * The activity sizes the container and the refresh layout to the bitmap's pixel size before
     * showing it.
     */
    void loadImageSuccess(Bitmap mBitmapBaseMap);

    /**
     * Redraws a single answer row. The no-argument form also resets the pen tool and redraws every
     * row.
     */
    void answerDataChange(int position);

    void answerDataChange();

    /**
     * 获取数据成功，UI更改
     */
    void detailSuccess();

    /**
     * 获取数据失败，弹弹框
     */
    void detailFail(int errorCode, String message);

    PlayerView getPlayerView();

    MakerHandWritingView getMakerView();

    View getContainerView();

    /**
     * The activity replaces its list with these answers and expands the answer panel.
     */
    void setQuestionAndAllAnswers(List<WendaDetailBean.Data.Answer> answers);

    void setRefreshEnable(boolean isEnable);

    ImageView getIvBaseMap();
}
