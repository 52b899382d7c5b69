/*
 * Drives the image preview screen from the launch intent: it reads a single- or multi-preview
 * builder, validates it, configures the title bar and fills the pager through the view. In multi
 * mode with choosing allowed it keeps a selection list in step with the title checkbox and a
 * counter, updated on check toggles and whenever the pager reports a new page. The other methods
 * rely on the lists and title builder that a successful dealIntent sets; results go back as a
 * string list in the "data" extra.
 */
package com.xh.image.code.preview.presenter.impl;

import android.content.Intent;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.xh.common.entity.builder.IMGMultiPreviewBuilder;
import com.xh.common.entity.builder.IMGSinglePreviewBuilder;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.image.code.preview.ui.IMGPreviewView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IMGPreviewPresenter extends XhBasePresenter<IMGPreviewView> implements com.xh.image.code.preview.presenter.IMGPreviewPresenter, ViewPager.OnPageChangeListener {

    private final String TAG = getClass().getSimpleName();

    private List<String> previewList;

    private boolean canChoose;
    private int selectMode;
    private List<String> selectList;
    private int maxMultiChooseCount;

    private IMGTitleSetBuilder titleSetBuilder;
    private Intent intent;

    @Override
    public void dealIntent(Intent intent) {
        //请求码
        short requestCode = intent.getShortExtra("requestCode", (short) 0);

        int index = -1;

        switch (requestCode) {
            // A single-preview builder sets no selection list or start index; choosing, if
            // allowed, returns the whole list.
            case 10003:
                //获取装填数据
                IMGSinglePreviewBuilder singlePreviewBuilder = (IMGSinglePreviewBuilder) intent.getSerializableExtra("requestData");
                previewList = singlePreviewBuilder.getPreviewList();

                canChoose = singlePreviewBuilder.isCanChoose();
                selectMode = 1;
                break;
            case 10004:
                //获取装填数据
                IMGMultiPreviewBuilder multiPreviewBuilder = (IMGMultiPreviewBuilder) intent.getSerializableExtra("requestData");
                previewList = multiPreviewBuilder.getPreviewList();
                canChoose = multiPreviewBuilder.isCanChoose();
                selectMode = 2;
                maxMultiChooseCount = multiPreviewBuilder.getMaxCount();
                // A max count of 0 becomes 1, so the counter never shows a zero limit and at least
                // one image can be picked.
                maxMultiChooseCount = maxMultiChooseCount == 0 ? 1 : maxMultiChooseCount;

                selectList = multiPreviewBuilder.getSelectList();
                index = multiPreviewBuilder.getCurrentIndex();
                // A null selection becomes an empty list so later size, add and contains calls
                // need no null checks.
                selectList = selectList == null ? new ArrayList<String>() : selectList;
                break;
        }

        // A zero request code, a null preview list or an unset mode closes the screen with an
        // error message in "data"; an empty list gets its own message.
        if (requestCode == 0 || previewList == null || selectMode == 0) {
            Intent errorIntent = new Intent();
            //返回数据
            errorIntent.putExtra("data", "参数错误");
            mView.errorFinish(errorIntent);
            Log.e(TAG, "参数错误");
            return;
        } else if (previewList.isEmpty()) {
            Intent errorIntent = new Intent();
            errorIntent.putExtra("data", "预览数据为空");
            mView.errorFinish(errorIntent);
            Log.e(TAG, "预览数据为空");
            return;
        }

        titleSetBuilder = IMGTitleSetBuilder.init().setTitle("预览");
        if (canChoose) {
            switch (selectMode) {
                case 1:
                    titleSetBuilder.setRightTxt("确定");
                    break;
                case 2:
                    // Multi mode shows a confirm button and checkbox; the counter text appears
                    // only when something is already selected, e.g. 2 preselected of max 9 gives
                    // "(2/9)".
                    titleSetBuilder.setRightBtn("确定").setRightBtnVisibility(true)
                            .setRightCheckVisibility(true);
                    if (selectList.size() > 0) {
                        titleSetBuilder.setRightTxt(format("(%d/%d)", selectList.size(), maxMultiChooseCount));
                    }
                    break;
            }
        }
        mView.initTitle(titleSetBuilder);
        mView.initViewPager(previewList);

        // Only the multi builder sets a start index. Selecting the page the pager already shows
        // does not fire onPageSelected, so for index 0 the label and check state are filled by
        // calling it directly.
        if (index != -1) {
            mView.setCurrentIndex(index);
            if (index == 0) {
                onPageSelected(0);
            }
        }
    }

    @Override
    public void rightClick(int position, String str) {
        if (canChoose) {
            intent = new Intent();
            // The cast requires the builder's list to be an ArrayList; every preview path is
            // returned, not just a selection.
            intent.putExtra("data", (ArrayList<String>) previewList);
            mView.successFinish(intent);
        }
    }

    @Override
    public void checked(int position, boolean checked) {
        // The check state is shown first and, when the limit is already reached, reverted: with
        // max 3 and 3 selected, checking a fourth shows "最多可选3张" and unchecks the box.
        titleSetBuilder.setRightChecked(checked);
        mView.initTitle(titleSetBuilder);
        if (checked) {
            if (maxMultiChooseCount == selectList.size()) {
                mView.showToast(format("最多可选%d张", maxMultiChooseCount));
                titleSetBuilder.setRightChecked(false);
                mView.initTitle(titleSetBuilder);
                return;
            }

            selectList.add(previewList.get(position));
            titleSetBuilder.setRightTxt(format("(%d/%d)", selectList.size(), maxMultiChooseCount));
            mView.initTitle(titleSetBuilder);
        } else {
            // Removes the first equal path; an emptied list clears the counter text instead of
            // showing "(0/n)".
            selectList.remove(previewList.get(position));
            if (selectList.size() == 0) {
                titleSetBuilder.setRightTxt("");
            } else {
                titleSetBuilder.setRightTxt(format("(%d/%d)", selectList.size(), maxMultiChooseCount));
            }
            mView.initTitle(titleSetBuilder);
        }
    }

    @Override
    public void sure() {
        intent = new Intent();
        // Returns the current selection, possibly empty; the cast likewise needs an ArrayList.
        intent.putExtra("data", (ArrayList<String>) selectList);
        mView.successFinish(intent);
    }

    @Override
    public void finish() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so the third page of ten shows "3/10".
        mView.updateIndex(format("%d/%d", position + 1, previewList.size()));

        if (selectMode == 2) {
            if (!canChoose) {
                return;
            }
            if (selectList.size() > 0) {
                titleSetBuilder.setRightTxt(format("(%d/%d)", selectList.size(), maxMultiChooseCount));
            } else {
                titleSetBuilder.setRightTxt("");
            }
            if (selectList.contains(previewList.get(position))) {
                titleSetBuilder.setRightChecked(true);
            } else {
                titleSetBuilder.setRightChecked(false);
            }
            mView.initTitle(titleSetBuilder);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private String format(String format, Object... obj) {
        // A fixed locale keeps the digits in these labels independent of the device's locale
        // settings.
        return String.format(Locale.CHINA, format, obj);
    }
}
