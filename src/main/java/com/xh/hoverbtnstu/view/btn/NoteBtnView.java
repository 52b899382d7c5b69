/*
 * A hover-panel button that opens the note panel through NoteManager and shows a note count over
 * its icon. init sizes the row, builds the icon with a white number TextView, reads the starting
 * permission from ClassRoomPermissionManager, registers listeners with NoteManager and
 * OnNoteStatusHelper, and shows the current count. The enabled state is the AND of
 * isPermissionEnable and isNormalEnable, so either source can disable the button without losing
 * the other's value. Permission and count updates arrive through listeners and are posted to
 * Utils.sHandler before they touch the view; clearAll removes the status listener and clears the
 * number listener.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.communits.OnNoteStatusHelper;
import com.xh.hoverbtnstu.BtnPopupManager;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.notestu.NoteManager;
import com.xh.smartclassstu.R;

/**
 * @describe 疑问
 */
public class NoteBtnView extends BaseBtnView {

    private static final String TAG = "NoteBtnView";
    /**
     * When true, isValid returns false whatever the permission.
     */
    private boolean isShowChoice;
    private boolean hasPermission = true;
    /**
     * Both enable flags start true, so the view starts enabled until one of them is cleared.
     */
    private boolean isPermissionEnable = true;
    private boolean isNormalEnable = true;
    private int height;
    private KeepImageView mKeepImageView;
    private BtnStatus mBtnStatus;
    private TextView tvNumberView;

    public NoteBtnView(Context context) {
        super(context);
        init(context);
    }

    public NoteBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoteBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LLog.d(TAG, "DoubtBtnView: ");
        init(context);
    }

    public void setShowChoice(boolean showChoice) {
        this.isShowChoice = showChoice;
    }

    public void setHasPermission(boolean hasPermission) {
        LLog.d(TAG, "setHasPermission: hasPermission: " + hasPermission);
        this.hasPermission = hasPermission;
    }

    @Override
    public void setStatus(BtnStatus btnStatus) {
        mBtnStatus = btnStatus;
    }

    @Override
    public BtnStatus getStatus() {
        return mBtnStatus;
    }

    @Override
    public void init(Context context) {
        height = (int) context.getResources().getDimension(R.dimen.dp_58);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context)));
        setGravity(Gravity.CENTER);
        mKeepImageView = genContentView(context);
        addView(mKeepImageView);
        // Takes the starting permission once; later changes come only through mNoteCanUseListener.
        setHasPermission(ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowNote());
        initListener();
        // Must run after genContentView so tvNumberView exists; otherwise showNumber would
        // silently skip the update.
        showNumber(NoteManager.getInstance().getNoteNumber());

    }

    @Override
    public void clearAll() {
        OnNoteStatusHelper.getInstance().removeSyncStatusListener(mNoteCanUseListener);
        NoteManager.getInstance().setNoteNumberListener(null);

    }

    @Override
    public boolean isValid() {
        // Valid only when the choice state is off and permission is granted.
        return !isShowChoice && hasPermission;
    }


    @Override
    public int getItemHeight(Context context) {
        return height;
    }

    public void setPermissionEnable(boolean enable) {
        isPermissionEnable = enable;
        // Reapplies the last normal value so the new permission takes effect at once; for example,
        // permission false with normal true disables the view, and a later
        // setPermissionEnable(true) enables it again.
        setEnable(isNormalEnable);
    }

    @Override
    public void setEnable(boolean isEnable) {
        // The request is stored even when the permission flag blocks it, so it applies once
        // permission returns.
        isNormalEnable = isEnable;
        setEnabled(isPermissionEnable && isNormalEnable);
    }

    private void initListener() {
        setOnClickListener(view -> {
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                NoteManager.getInstance().show();
            }
        });
        // NoteManager drives setEnable directly, so its value overwrites isNormalEnable just as
        // teacher requests do.
        NoteManager.getInstance().setOnNoteBtnStatusListener(this::setEnable);
        NoteManager.getInstance().setNoteNumberListener(number -> {
            // The callback's argument is ignored and the count is read again from NoteManager;
            // posting to sHandler runs the TextView update on that handler's thread.
            Utils.sHandler.post(() -> showNumber(NoteManager.getInstance().getNoteNumber()));
        });
        //权限监听
        OnNoteStatusHelper.getInstance().addNoteStatusListener(mNoteCanUseListener);
    }

    private OnNoteStatusHelper.AbstractNoteStatusListener mNoteCanUseListener = new OnNoteStatusHelper.AbstractNoteStatusListener() {

        @Override
        public void isCanUseNote(boolean canUse) {
            // The permission flag is set before refreshBtn, so the refresh sees the new value that
            // isValid uses.
            Utils.sHandler.post(() -> {
                HLog.d(TAG, "isCanUseNote: " + canUse);
                setHasPermission(canUse);
                //重新刷新btn
                BtnPopupManager.getInstance().refreshBtn();
            });
        }
    };

    @Override
    public void teaSetEnable(boolean isEnable) {
        // Shares isNormalEnable with NoteManager's status callback, so whichever of the two calls
        // last decides the value.
        setEnable(isEnable);
    }

    @Override
    public void setValue(float value) {
        mKeepImageView.setTargetValue(value);
    }


    private KeepImageView genContentView(Context context) {
        int width = (int) context.getResources().getDimension(R.dimen.dp_70);
        int height = (int) context.getResources().getDimension(R.dimen.dp_36);
        KeepImageView contentView = new KeepImageView(context);
        contentView.setSize(width, (int) context.getResources().getDimension(R.dimen.dp_36));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentView.setLayoutParams(layoutParams);
        ImageView imgView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        imgView.setLayoutParams(params);
        imgView.setImageResource(R.drawable.hoverbtns_icon_note_normal);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        contentView.addView(imgView);

        // The count TextView is dp_38 wide with the icon's height, top-padded by dp_13 and added
        // after the icon inside the same container.
        tvNumberView = new TextView(context);
        int numberWidth = (int) context.getResources().getDimension(R.dimen.dp_38);
        int numberTopPadding = (int) context.getResources().getDimension(R.dimen.dp_13);
        int numberTextSize = (int) context.getResources().getDimension(R.dimen.dp_11);

        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(numberWidth, height);
        tvNumberView.setLayoutParams(params1);

        tvNumberView.setPadding(0, numberTopPadding, 0, 0);
        tvNumberView.setTextColor(Color.WHITE);
        // getDimension has already converted dp_11 to pixels, so the size is set in pixel units to
        // avoid scaling it a second time.
        tvNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberTextSize);
        tvNumberView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.addView(tvNumberView);


        return contentView;
    }

    private void showNumber(int number) {
        // Guards calls that arrive before genContentView has created the TextView.
        if (tvNumberView != null) {
            tvNumberView.setText(String.valueOf(number));
        }
    }

    @Override
    public String getDescribe() {
        return "疑问";
    }

    @Override
    public int getLeft(Context context) {
        return 0;
    }

    @Override
    public void setIsLast(boolean isLast) {

    }


    @Override
    public void setShowArray(int position, boolean show) {

    }

}
