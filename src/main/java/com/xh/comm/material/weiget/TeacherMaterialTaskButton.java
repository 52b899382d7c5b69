/*
 * Shows a type icon and, on click, sends the stored material to one of three previews chosen by
 * its type: the audio download service, a dialog fragment added under a tag, or the teacher's
 * picture screen started with intent extras. initMaterialTaskData must run first; its four fields
 * are the shared state that onClick and showPreviewDialog read, and until it runs clicks do
 * nothing.
 */
package com.xh.comm.material.weiget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.business_module.R;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.comm.weiget.PreviewRelevanceCharacterDialog;
import com.xh.comm.weiget.PreviewRelevancePictureDialog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.simple.tea.ui.impl.TeacherImageActivity;
import com.xh.tea.intentservice.DownLoadAudioIntentService;
import com.xh.xhcore.common.util.XHActivityUtil;

/**
 * The teacher's button for the material of a task in the answer list, with the icon of its kind
 * (1 text, 2 picture, 3 picture with blanks, 4 audio). A click previews the material: text and
 * PPT pictures in their dialogs, other pictures on the teacher's picture screen, audio through
 * the download service, whose "action_action_down_audio_success" message opens the audio dialog
 * with the task memo.
 */
public class TeacherMaterialTaskButton extends AppCompatImageView implements View.OnClickListener {

    /**
     * Read only when a non-PPT picture is opened, where it is passed as "class_task_preview".
     */
    private boolean mIsPreviewMode;
    private String mAnswerSheetTaskId;
    private MaterialInfoEntity mMaterialTask;
    private String mTaskMemo;

    public TeacherMaterialTaskButton(Context context) {
        this(context, null);
    }

    public TeacherMaterialTaskButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherMaterialTaskButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Until initMaterialTaskData runs, the generic open icon is shown.
        setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.simple_icon_material_task_open));
        // The view is its own click listener; setting another listener on it would replace this
        // one and stop the previews.
        setOnClickListener(this);
    }

    /**
     * @param isPreviewMode     the task is only previewed: the picture screen opens without tools
     * @param answerSheetTaskId the task whose material this is
     * @param materialTask      the material
     * @param taskMemo          the task's memo, shown with the audio
     */
    public void initMaterialTaskData(boolean isPreviewMode, String answerSheetTaskId, MaterialInfoEntity materialTask, String taskMemo) {
        mIsPreviewMode = isPreviewMode;
        mAnswerSheetTaskId = answerSheetTaskId;
        mMaterialTask = materialTask;
        mTaskMemo = taskMemo;
        int drawableResId;
        // getType() is read from the entity here and again at click time, so both the icon and the
        // preview follow the same type value.
        switch (materialTask.getType()) {
            case 2:
                drawableResId = R.drawable.material_image_task_open;
                break;
            case 3:
                drawableResId = R.drawable.material_blank_task_open;
                break;
            case 4:
                drawableResId = R.drawable.material_audio_task_open;
                break;
            case 1:
            default:
                drawableResId = R.drawable.material_word_task_open;
                break;
        }
        setImageDrawable(OneDrawableUnits.getInstance().createDrawable(drawableResId));
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until data is set. Clicks that the quick-click helper intercepts are
        // also dropped, so a fast double tap does not start two previews.
        if (mMaterialTask == null || QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        String materialId = mMaterialTask.getMaterialId();
        switch (mMaterialTask.getType()) {
            case 4:
                // Only the first audio is used. The list must hold at least one entry, or get(0)
                // throws.
                MaterialInfoDetailEntity audio = mMaterialTask.getAudios().get(0);
                DownLoadAudioIntentService.startDownloadService(mAnswerSheetTaskId, materialId, mTaskMemo,
                        audio.getAudioUrl(), audio.getLocalAudioPath(), audio.getTimeLength());
                break;
            case 2:
            case 3:
                // Only the value 1 counts as PPT; any other value opens the picture screen
                // instead.
                if (mMaterialTask.getIsFromPPT() == 1) {
                    showPreviewDialog(new PreviewRelevancePictureDialog(), "PreviewRelevancePictureDialog", materialId);
                } else {
                    Intent intent = new Intent();
                    // These extra keys and values are the whole input the picture screen gets from
                    // this button.
                    intent.putExtra("is_from_answer_list", true);
                    intent.putExtra("class_task_preview", mIsPreviewMode);
                    intent.putExtra("taskType", mMaterialTask.getType());
                    intent.putExtra("taskId", materialId);
                    intent.putExtra("taskMemo", mTaskMemo);
                    XHActivityUtil.startActivity(getContext(), TeacherImageActivity.class, intent);
                }
                break;
            // Type 1 and any unknown type open the text dialog.
            case 1:
            default:
                showPreviewDialog(new PreviewRelevanceCharacterDialog(), "PreviewRelevanceCharacterDialog", materialId);
                break;
        }
    }

    private void showPreviewDialog(DialogFragment dialog, String tag, String materialId) {
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        // A dialog already shown under the same tag is removed first, so repeated clicks leave a
        // single instance.
        if (prev != null) {
            fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
        }
        Bundle bundle = new Bundle();
        // The task id and material id reach the dialog only through these argument keys.
        bundle.putString("mAnswerSheetTaskId", mAnswerSheetTaskId);
        bundle.putString("mMaterialTaskId", materialId);
        dialog.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. In that case the dialog is not restored with the activity.
        fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }
}
