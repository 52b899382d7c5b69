/*
 * Teacher-side answer editor built on BaseSimpleTeaAnswerActivity. It wires up the save button,
 * the photo button and the keyboard/handwriting switch. It saves the current page locally whenever
 * the user presses back. Taking a photo opens the image gallery with a limit of one image. A
 * crop-path message event then adds the first path it carries as a floating picture.
 * showStateChanged locks or unlocks the editing tools depending on whether the content is
 * complete.
 */
package com.xh.tea.simpletopic.ui.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xh.comm.simple.ui.impl.BaseSimpleTeaAnswerActivity;
import com.xh.simple.tea.weiget.ChoiceWriteTypeViewGroup;
import com.xh.simple.comm.weiget.EditAnswerViewGroup;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.tea.image.image.ui.impl.ImageGalleryActivity;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;

/**
 * 老师答案
 */
public class SimpleTeaAnswerTeaActivity extends BaseSimpleTeaAnswerActivity implements
        HandWritingToolsView.TakePhotoObserver, EditAnswerViewGroup.FloatImageViewStateObserver,
        ChoiceWriteTypeViewGroup.IChangeWriteTypeObserver {

    private static final String TAG = "SimpleTeaAnswerTeaActivity";

    @Override
    public void initView() {
        // The base setup runs first, before observers and listeners are registered on the
        // inherited views.
        super.initView();

        //注册图片状态改变的通知接口
        mContentView.registerFloatImageViewStateObserver(this);

        mBtnSave.setOnClickListener(this);
        mContentView.setOnItemClickListener(this);

        mHandwritingToolView.registerTakePhotoObserver(this);
        mWriteTypeViewGroup.registerChangeWriteTypeObserver(this);
        mWriteTypeViewGroup.changeInputMode(false, true);
    }

    @Override
    protected void setTeacherOrStudentUI() {
        mWriteTypeViewGroup.changeInputMode(false, false);
        mHandwritingToolView.setVisibility(View.VISIBLE);
        mBtnSave.setVisibility(View.VISIBLE);
    }


    @Override
    protected void saveLocalTeacherAnswer() {
        // Nothing is saved when the content view is absent.
        if (mContentView != null) {
            //退出的时候，如果还在编辑文字，隐藏键盘
            hideInput(this, mContentView);

            //保存当前页面正处于编辑状态下的图片
            mContentView.saveFloatingImageView();

            //保存当前页面数据至本地
            presenter.saveLocalAnswer(mContentView.getBgImageUrl(), mContentView.getTeaHandWritingStokes(),
                    mContentView.getTeaKeyBoardContent(), mContentView.getHeight(), mContentView.getWidth(),
                    mContentView.getEditTextParams(), mContentView.getAddImageParams());
        }
    }

    /**
     * 隐藏键盘
     *
     * @param mContext 上下文
     * @param view     触发的View
     */
    private void hideInput(Context mContext, View view) {
        // getSystemService may return null, hence the check before hiding the keyboard.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With flags set to 0, the keyboard is hidden however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //退出的时候需要进行保存数据
    @Override
    public void onBackPressed() {
        // Saving runs before super.onBackPressed, while the content view still holds the page
        // data.
        saveLocalTeacherAnswer();
        super.onBackPressed();
    }

    @Override
    public void onMsgEvent(String tag, Object obj) {
        // Base handling runs first for every tag. Only the crop-path tag is handled here.
        super.onMsgEvent(tag, obj);
        try {
            switch (tag) {
                case "simple_teacher_set_answer_crop_image_path":
                    // If the payload is not a list, the cast throws. The catch below only prints
                    // the stack trace.
                    ArrayList<String> cropList = (ArrayList<String>) obj;
                    // A null or empty list returns early. When several paths arrive, only the
                    // first is used.
                    if (cropList == null || cropList.size() == 0) {
                        return;
                    }
                    addFloatingPicView(cropList.get(0));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        hideSoftKeyboard2();
        super.onPause();
    }

    @Override
    public void onTakePhotoClicked() {
        Intent intent = new Intent();
        //最大选择数量为1
        intent.putExtra("max_selected_image_count", 1);
        //是从老师手写进入的系统图片裁剪
        intent.putExtra("is_from_tea_set_simple_topic", true);
        XHActivityUtil.startActivity(this, ImageGalleryActivity.class, intent);
    }

    @Override
    public void showStateChanged(boolean isComplete) {
        // When isComplete is true, the write-type buttons are enabled and the handwriting tools
        // and save button are disabled. When it is false, all three states are reversed.
        hideProgress();
        mWriteTypeViewGroup.setButtonEnable(isComplete);
        mHandwritingToolView.setButtonsClickEnable(!isComplete);
        mBtnSave.setEnabled(!isComplete);
    }


    @Override
    public void onChangeWriteType(boolean isKeyBoardMode) {
        // Keyboard mode hides the handwriting tools. Handwriting mode shows them and dismisses the
        // soft keyboard. Either way, the content view then switches its input mode.
        if (isKeyBoardMode) {
            mHandwritingToolView.setVisibility(View.GONE);
        } else {
            mHandwritingToolView.setVisibility(View.VISIBLE);
            //切换为手写模式时隐藏键盘
            hideSoftKeyboard();
        }
        mContentView.setInputMode(isKeyBoardMode, true);
    }
}
