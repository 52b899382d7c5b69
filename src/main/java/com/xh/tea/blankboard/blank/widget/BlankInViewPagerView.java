/*
 * Holds one blank board page: a handwriting canvas with a text box over it, inflated into
 * mRootView. This View itself draws nothing; callers place mRootView. setInputMode switches
 * between drawing and typing. Content is read back as a stroke string and text, or rendered into a
 * Bitmap from the inner layout once it has been measured. Clicks on the handwriting view are
 * reported with the current mode.
 */
package com.xh.tea.blankboard.blank.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.xh.business_module.R;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHKeyBoardUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

public class BlankInViewPagerView extends View implements View.OnClickListener {
    /**
     * The EditText's original KeyListener, saved at inflate time. Hand mode sets the listener to
     * null, and text mode puts this one back so typing works again.
     */
    private KeyListener mKeyListener;

    public interface OnItemClickListener {
        /**
         * item被点击
         *
         * @param isHandMode true 手写  false 文字
         */
        void onItemClick(boolean isHandMode);
    }

    public BlankInViewPagerView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * The inflated page content. It is not attached to this View, so the caller must add it to a
     * container.
     */
    public View mRootView;
    private EditText mEditText;
    private HandWritingView mHandWritingView;
    private Context mContext;
    private RelativeLayout mRootRl;
    private boolean mIsHandMode = false;
    private OnItemClickListener mOnClickListener;

    private void initView() {
        // With a null parent, the layout is created detached and its root is kept only in
        // mRootView.
        mRootView = View.inflate(Utils.getContext(), R.layout.blank_create_in_view_pager_layout,
            null);
        mRootRl = mRootView.findViewById(R.id.blank_create_rl);
        mHandWritingView = mRootView.findViewById(R.id.blank_create_hand_write_view);
        mEditText = mRootView.findViewById(R.id.blank_create_edit_text);
        // This must be captured before any setInputMode(true) call, because that call replaces the
        // listener with null.
        mKeyListener = mEditText.getKeyListener();
        mHandWritingView.setOnClickListener(this);
    }

    public HandWritingView getHandWritingView() {
        return mHandWritingView;
    }

    public String getTeacherStrokes() {
        return mHandWritingView.getStrokes();
    }

    /**
     * A null or empty stroke string is ignored, leaving any existing drawing untouched.
     */
    public void setTeacherStrokes(String teacherStrokes) {

        if (!TextUtils.isEmpty(teacherStrokes)) {
            mHandWritingView.restoreToImage(teacherStrokes);
        }
    }

    public String getInputString() {
        return mEditText.getText().toString();
    }

    public void setTeacherInput(String teacherInput) {
        mEditText.setText(teacherInput);
    }

    /**
     * Text mode makes the EditText focusable, restores its KeyListener, shows a hint and opens the
     * keyboard. Hand mode closes the keyboard, drops focus and removes the listener so the box
     * cannot be edited while drawing.
     */
    public void setInputMode(boolean isHandMode) {
        this.mIsHandMode = isHandMode;
        mHandWritingView.setCanDraw(isHandMode);
        if (!isHandMode) {
            mEditText.setClickable(true);
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            mEditText.setKeyListener(mKeyListener);
            mEditText.setHint("说点什么? 最多输入20行");
            XHKeyBoardUtil.openKeybord(mEditText, mContext);
        } else {
            XHKeyBoardUtil.closeKeybord(mEditText, mContext);
            mEditText.clearFocus();
            mEditText.setClickable(false);
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
            mEditText.setHint("");
            mEditText.setKeyListener(null);
        }
    }

    /**
     * Returns true only when there are no strokes and the text is empty after trimming. A board
     * containing only spaces therefore counts as unfinished.
     */
    public boolean checkUnFinish() {
        return TextUtils.isEmpty(mHandWritingView.getStrokes()) && TextUtils.isEmpty(
            mEditText.getText().toString().trim());
    }

    /**
     * Prepares the page for a snapshot. It drops focus and the keyboard, clears the hint if no
     * text was typed so it does not appear in the image, then builds the layout's drawing cache.
     */
    public void setLayout() {
        mEditText.clearFocus();
        mEditText.setClickable(false);
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        XHKeyBoardUtil.closeKeybord(mEditText, mContext);
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            mEditText.setHint("");
        }
        mRootRl.buildDrawingCache();

    }

    public void hideKeyBoard() {
        XHKeyBoardUtil.closeKeybord(mEditText, mContext);
    }

    /**
     * Draws mRootRl at its measured size into an RGB_565 bitmap, which has no alpha channel. If
     * layout has not run, the size is 0 and Bitmap.createBitmap throws.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(mRootRl.getMeasuredWidth(),
            mRootRl.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        mRootRl.draw(canvas);
        return bitmap;
    }

    /**
     * Fills a bitmap of the same size and config with the colour, then draws the source on top, so
     * transparent areas of the source show that colour.
     */
    private Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap bitmap =
            Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(),
                orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * The height is the sum of the children's measured heights, raised to at least dp_576.
     * Example: with children totalling 300 px and dp_576 resolving to 576 px, the bitmap is 576 px
     * tall.
     */
    private Bitmap shotScrollView(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getMeasuredHeight();
        }
        HLog.d("xiaoer", "高度： " + h + "  宽度：" + scrollView.getMeasuredWidth());
        int dp_576 = (int) mContext.getResources().getDimension(R.dimen.dp_576);
        h = h < dp_576 ? dp_576 : h;
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getMeasuredWidth(), h, Bitmap.Config.RGB_565);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Closes the keyboard and clears all strokes, so content not read out beforehand is lost.
     */
    public void detach() {
        XHKeyBoardUtil.closeKeybord(mEditText, mContext);
        mHandWritingView.clear();
    }

    public EditText getBgImage() {
        return mEditText;
    }

    /**
     * Returns the same HandWritingView instance as getHandWritingView.
     */
    public HandWritingView getWritableHandwriting() {
        return mHandWritingView;
    }

    /**
     * The handwriting view is clickable only while a listener is set, so clearing the listener
     * also stops it from taking clicks.
     */
    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        if (onClickListener == null) {
            mHandWritingView.setClickable(false);
        } else {
            mHandWritingView.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the mode last set by setInputMode, which is false until that method is called.
        if (mOnClickListener != null) {
            mOnClickListener.onItemClick(mIsHandMode);
        }
    }
}
