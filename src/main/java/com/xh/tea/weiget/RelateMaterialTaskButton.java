/*
 * An image button that opens the material attached to an answer-sheet task, with the preview
 * chosen by the material's type. initMaterialTaskData supplies the ids and the type and swaps the
 * icon to match. A click that the quick-click helper intercepts does nothing. Otherwise, type 4
 * re-reads the record and starts an audio download, types 2 and 3 show a picture dialog or open
 * TeacherImageActivity, and type 1 shows a text dialog. Dialogs are added through the activity's
 * FragmentManager under fixed tags.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.xh.business_module.R;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.comm.weiget.PreviewRelevanceAudioDialog;
import com.xh.comm.weiget.PreviewRelevanceCharacterDialog;
import com.xh.comm.weiget.PreviewRelevancePictureDialog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.simple.tea.ui.impl.TeacherImageActivity;
import com.xh.tea.intentservice.DownloadIntentServiceManager;
import com.xh.xhcore.common.util.XHActivityUtil;

public class RelateMaterialTaskButton extends AppCompatImageView implements View.OnClickListener {

    private static final String TAG = "RelateMaterialTaskButton";
    /**
     * This stays -1 until a non-null material is passed in. With -1, or any type outside 1 to 4, a
     * click does nothing.
     */
    private int relevanceType = -1;

    private MaterialInfoEntity mMaterialTask;
    private String mAnswerSheetTaskId;
    private String mMaterialTaskId;

    private FragmentManager mFragmentManager;

    public RelateMaterialTaskButton(Context context) {
        this(context, null);
    }

    public RelateMaterialTaskButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelateMaterialTaskButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The cast requires the view to be created with an AppCompatActivity context; any other
        // Context throws ClassCastException here.
        mFragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        // This generic icon stays until a material type selects a specific one.
        Drawable drawable = OneDrawableUnits.getInstance().createDrawable(R.drawable.simple_icon_material_task_open);
        setImageDrawable(drawable);
        setOnClickListener(this);
    }


    /**
     * The answer sheet id is always replaced, but a null material leaves the previous type,
     * material id and icon in place.
     */
    public void initMaterialTaskData(String answerSheetId, MaterialInfoEntity materialTask) {
        mAnswerSheetTaskId = answerSheetId;
        mMaterialTask = materialTask;
        if (mMaterialTask != null) {
            //赋予类型给上面定义的名称
            relevanceType = mMaterialTask.getType();
            mMaterialTaskId = mMaterialTask.getMaterialId();
            setIconDrawable(relevanceType);
        }

    }

    /**
     * Types 1 to 4 each pick their own icon; any other type passes resource id 0 to
     * createDrawable.
     */
    private void setIconDrawable(int relevanceType) {
        int drawableResId = 0;
        switch (relevanceType) {
            case 3:
                drawableResId = R.drawable.material_blank_task_open;
                break;
            case 1:
                drawableResId = R.drawable.material_word_task_open;
                break;
            case 2:
                drawableResId = R.drawable.material_image_task_open;
                break;
            case 4:
                drawableResId = R.drawable.material_audio_task_open;
            default:
                break;
        }

        Drawable drawable = OneDrawableUnits.getInstance().createDrawable(drawableResId);
        setImageDrawable(drawable);
    }


    @Override
    public void onClick(View view) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        HLog.d(TAG, "onClickChanged: ");
        if (relevanceType == 4) {
            // The record is read again by id instead of using the stored entity. If it is found,
            // the download takes the first audio's URL and local path, so the record needs at
            // least one audio.
            mMaterialTask = MaterialInfoEntityDaoHelper.newInstance().query(mMaterialTaskId);
            if (mMaterialTask != null)
                DownloadIntentServiceManager.getInstance().startDownloadService(mAnswerSheetTaskId, mMaterialTaskId, mMaterialTask.getAudios().get(0).getAudioUrl(), mMaterialTask.getAudios().get(0).getLocalAudioPath());
            else {
                ToastUtils.showShort("任务未找到！");
            }
        } else if (relevanceType == 3 || relevanceType == 2) {
            // Before the first initMaterialTaskData call this type is -1. A null mMaterialTask
            // here opens the image activity with the last material id.
            if (mMaterialTask != null && mMaterialTask.getIsFromPPT() == 1) {
                // Any dialog already attached under this tag is removed before a new one is added,
                // so repeated clicks do not stack copies. commitAllowingStateLoss lets the
                // transactions commit even after the activity has saved its state.
                Fragment prev2 = mFragmentManager.findFragmentByTag("PreviewRelevancePictureDialog");
                if (prev2 != null) {
                    mFragmentManager.beginTransaction().remove(prev2).commitAllowingStateLoss(); // 将之前的事务删除
                }
                PreviewRelevancePictureDialog dialogFragment2 = new PreviewRelevancePictureDialog();
                //传递数据给dialog
                Bundle bundle2 = new Bundle();
                bundle2.putString("mAnswerSheetTaskId", mAnswerSheetTaskId);
                bundle2.putString("mMaterialTaskId", mMaterialTaskId);
                dialogFragment2.setArguments(bundle2);
                mFragmentManager.beginTransaction().add(dialogFragment2, "PreviewRelevancePictureDialog").commitAllowingStateLoss();
            } else {
                // Material not marked as from a PPT, or a null entity, opens the image activity
                // instead, with the type and material id passed as extras.
                Intent intent = new Intent();
                intent.putExtra("adapter_position_in_desktop", false);
                intent.putExtra("is_from_answer_list", true);
                intent.putExtra("taskType", relevanceType);
                intent.putExtra("taskId", mMaterialTaskId);
                XHActivityUtil.startActivity(getContext(), TeacherImageActivity.class, intent);
            }
        } else if (relevanceType == 1) {
            Fragment prev3 = mFragmentManager.findFragmentByTag("PreviewRelevanceCharacterDialog");
            if (prev3 != null) {
                mFragmentManager.beginTransaction().remove(prev3).commitAllowingStateLoss(); // 将之前的事务删除
            }
            PreviewRelevanceCharacterDialog dialogFragment3 = new PreviewRelevanceCharacterDialog();
            //传递数据给dialog
            Bundle bundle3 = new Bundle();
            bundle3.putString("mAnswerSheetTaskId", mAnswerSheetTaskId);
            bundle3.putString("mMaterialTaskId", mMaterialTaskId);
            dialogFragment3.setArguments(bundle3);
            mFragmentManager.beginTransaction().add(dialogFragment3, "PreviewRelevanceCharacterDialog").commitAllowingStateLoss();
        }
    }

    /**
     * Shows the audio dialog with the given local file and duration, plus the stored ids. Like the
     * other dialogs, it first removes any instance under the same tag.
     */
    public void showPlayAudioDialog(String audioLocalPath, int mTimeLength) {
        Fragment prev = mFragmentManager.findFragmentByTag("PreviewRelevanceAudioDialog");
        if (prev != null) {
            mFragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss(); // 将之前的事务删除
        }
        PreviewRelevanceAudioDialog dialogFragment1 = new PreviewRelevanceAudioDialog();
        Bundle bundle = new Bundle();
        bundle.putString("AudioPath", audioLocalPath);
        bundle.putInt("AudioTime", mTimeLength);
        bundle.putString("mAnswerSheetTaskId", mAnswerSheetTaskId);
        bundle.putString("mMaterialTaskId", mMaterialTaskId);
        dialogFragment1.setArguments(bundle);
        mFragmentManager.beginTransaction().add(dialogFragment1, "PreviewRelevanceAudioDialog").commitAllowingStateLoss();

    }

}
