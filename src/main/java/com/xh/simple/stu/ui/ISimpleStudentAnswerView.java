/*
 * Declares what the single student answer screen must do: show or hide its buttons and tools, swap
 * the fragment in a container, show dialogs, move between student answers, take answer
 * screenshots, and report submit and like results. Unlike the other view interfaces here, it does
 * not extend IBaseView. It declares two openOrCloseMaterialTask overloads, one taking a reset flag
 * and one taking a material URL and type, so any implementer must provide both.
 */
package com.xh.simple.stu.ui;

import android.os.Bundle;

import com.xh.simple.comm.ui.BaseSimpleFragment;

public interface ISimpleStudentAnswerView {
    /**
     * addOrReplace selects between adding and replacing the fragment in the container with id
     * containViewId.
     */
    void setSimpleFragment(boolean addOrReplace, BaseSimpleFragment fragment, int containViewId, Bundle bundle, boolean flag);

    void setSubmitBtnVisibility(boolean isSubmit);

    void setLastAndNextAnswerBtnVisibility(boolean lastAndNext);

    void setChangeSortBtnVisibility(boolean changeSort);

    void setInviteVisibility(boolean invite);

    void setAdjustVisibility(boolean adjust);

    void setSaveAnswerVisibility(boolean saveAnswer);

    void setWriteTypeVisibility(boolean writeType);

    void setHandWritingToolVisibility(boolean handWriting, boolean write, boolean type);

    void setMarkBtnVisibility(boolean mark, boolean choose);

    /**
     * likeCount travels with the two flags so the button and its count are updated in one call.
     */
    void setLikeBtnVisibility(boolean like, boolean capable, int likeCount);

    void setTeaAnswerVisibility(boolean teaAnswer);

    void setCountDownVisibility(boolean needShow, int countDownNum);

    void showForceSubmitDialog();

    void showTaskDeleteDialog();

    void setMaterialInfo(String materialUrl, int materialType, boolean isFinalScoreStart, int stuId, boolean isMark);

    void setStudentAnswerList(int taskType, boolean isSortByLikeNum, boolean isFinalScoreStart);

    void setTakePicturePermission(boolean hasTakePicturePermission);

    void openOrCloseMaterialTask(boolean needResetOtherInfo);

    /**
     * isForward picks the next or the previous student answer.
     */
    void changeStudentAnswer(boolean isForward);

    void resetState();

    void setIsCanFling(boolean isFling);

    void saveLocalTempAnswer();

    void showCloseLookOtherPermissionDialog();

    void addFloatingPicView(String imgUrl);

    void setNewStuAnswerData(String answerCard, int answerState, boolean needClear, int stuId);

    void changeEditState(boolean hasFocus);

    void startShotScreenAnswerDelay();

    void submitAnswerSuccess();

    void submitAnswerFailed();

    void showSelfCommentDialog(boolean isEnter, boolean isSubmit);

    void teacherConfirmOrCancelLike(boolean isAdd, boolean hasNeedConfirm, int likeCount);

    /**
     * isSubmit separates screenshots taken for a submit from other screenshots.
     */
    void getScreenAnswerShots(boolean isSubmit, boolean isFinalScoreStart);

    void closeActivity();

    void showLookOtherStuAnswersDialog(int stuId);

    void setNewTeacherMaterial(String originMaterialUrl);

    void openOrCloseMaterialTask(String originMaterialUrl, int materialType);
}
