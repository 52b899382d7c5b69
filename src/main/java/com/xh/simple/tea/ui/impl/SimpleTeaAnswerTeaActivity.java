/*
 * Teacher screen for writing a standard answer over a base image by keyboard, handwriting or
 * floating pictures, built on the views and presenter of BaseSimpleTeaAnswerActivity. initView
 * registers this activity with the content view, the handwriting toolbar and the input-type
 * switch; their callbacks then toggle toolbar visibility and which buttons are enabled. Saving
 * hides the soft keyboard, commits the floating image, passes all content and the view size to
 * presenter.saveLocalAnswer, and can then submit. Gallery picks and stroke-upload completion
 * arrive as string actions in onMsgEvent.
 */
package com.xh.simple.tea.ui.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xh.comm.bean.UploadTempStrokesFileBean;
import com.xh.common.constants.PictureProcessActivityHelper;
import com.xh.common.log.HLog;
import com.xh.handwritingtool.listener.HandToolObserver;
import com.xh.simple.comm.ui.impl.BaseSimpleTeaAnswerActivity;
import com.xh.simple.comm.weiget.EditAnswerViewGroup;
import com.xh.simple.tea.weiget.ChoiceWriteTypeViewGroup;

import java.util.ArrayList;

public class SimpleTeaAnswerTeaActivity extends BaseSimpleTeaAnswerActivity implements HandToolObserver.ITakePhotoObserver, EditAnswerViewGroup.FloatImageViewStateObserver, ChoiceWriteTypeViewGroup.IChangeWriteTypeObserver {

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        super.initView();
        mContentView.registerFloatImageViewStateObserver(this);
        mBtnSave.setOnClickListener(this);
        mContentView.setOnItemClickListener(this);
        mHandwritingToolView.registerTakePhotoObserver(this);
        mWriteTypeViewGroup.registerChangeWriteTypeObserver(this);
        //默认设置为键盘录入
        mWriteTypeViewGroup.changeInputMode(false, true);
    }

    @Override
    protected void setTeacherOrStudentUI() {
        //保存按钮、快捷工具栏设置为显示
        mWriteTypeViewGroup.changeInputMode(false, false);
        mHandwritingToolView.setVisibility(View.VISIBLE);
        mBtnSave.setVisibility(View.VISIBLE);
    }

    @Override
    protected void saveAndSubmitTeacherAnswer(boolean isSubmitToStu) {
        if (mContentView != null) {
            //先将输入法隐藏，再去保存图片
            hideInput(this, mContentView);
            // Runs before the getters below read the content, so whatever this commits is part of
            // the saved answer.
            mContentView.saveFloatingImageView();
            presenter.saveLocalAnswer(
                    mContentView.getBgImageUrl(),
                    mContentView.getTeaHandWritingStokes(),
                    mContentView.getTeaKeyBoardContent(),
                    mContentView.getHeight(),
                    mContentView.getWidth(),
                    mContentView.getEditTextParams(),
                    mContentView.getAddImageParams());
            // Submitting always follows the local save in the same call, so the presenter submits
            // what was just stored.
            if (isSubmitToStu) {
                presenter.submitTeacherAnswer();
            }
        }
    }

    /**
     * view上隐藏输入法
     */
    private void hideInput(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 老师点击返回时，保存答案但不提交
     */
    @Override
    public void onBackPressed() {
        // Saves before calling super while the views still exist; backing out never submits to
        // students.
        saveAndSubmitTeacherAnswer(false);
        super.onBackPressed();
    }

    /**
     * 接收消息
     */
    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        try {
            switch (action) {
                case "simple_teacher_set_answer_crop_image_path":
                    HLog.d(TAG, "onMsgEvent: 从相册来的获取的底图");
                    // The cast is unchecked. A payload of another type throws, and the outer catch
                    // only prints the error. A null or empty list is ignored.
                    ArrayList<String> imageList = (ArrayList<String>) object;
                    if (imageList == null || imageList.size() == 0) {
                        return;
                    }
                    // Only the first path is used, which matches the gallery being opened with a
                    // limit of one image.
                    addFloatingPicView(imageList.get(0));
                    break;
                case "action_temp_strokes_file_all_upload_success":
                    HLog.d(TAG, "onMsgEvent: 笔迹上传成功...");
                    // Passes the upload result to the presenter, which continues the
                    // teacher-answer flow from there.
                    presenter.teacherUploadAnswerSuccess((UploadTempStrokesFileBean) object);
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
        // 隐藏输入法
        hideSoftKeyboard2();
        super.onPause();
    }

    @Override
    public void onTakePhotoClicked() {
        // Opens the gallery by name through PictureProcessActivityHelper, with a selection limit
        // of one image. The picked path comes back as a message handled in onMsgEvent.
        Intent intent = new Intent();
        intent.putExtra("max_selected_image_count", 1);
        intent.putExtra("is_from_tea_set_simple_topic", true);
        PictureProcessActivityHelper.jump("ImageGalleryActivity", intent);
    }

    /**
     * 当输入框状态变化时，通知此回调
     */
    @Override
    public void showStateChanged(boolean isEdit) {
        // Editing a text box (isEdit true) enables the write-type buttons and disables the toolbar
        // tools and the save button. Leaving the box (isEdit false) does the reverse.
        hideProgress();
        mWriteTypeViewGroup.setButtonEnable(isEdit);
        mHandwritingToolView.setToolButtonsClickEnable(!isEdit);
        mBtnSave.setEnabled(!isEdit);
    }

    @Override
    public void onChangeWriteType(boolean isKeyBoard) {
        // Keyboard mode hides the handwriting toolbar. Handwriting mode shows it and hides the
        // soft keyboard. The content view is switched in both cases.
        if (isKeyBoard) {
            mHandwritingToolView.setVisibility(View.GONE);
        } else {
            mHandwritingToolView.setVisibility(View.VISIBLE);
            hideSoftKeyboard();
        }
        mContentView.setInputMode(isKeyBoard);
    }
}
