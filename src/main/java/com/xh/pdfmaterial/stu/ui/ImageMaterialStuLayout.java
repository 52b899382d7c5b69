/*
 * Shows a student's image assignment as a full-screen overlay: a swipeable pager of images, each
 * page with its own handwriting view, one shared handwriting toolbar, a page indicator and a score
 * radio group. setMessageBeanList must be called before show(), because show() inflates a new
 * layout every time and builds the pager from that list; it first detaches any earlier content
 * view. The toolbar is bound to the current page's handwriting view once pages load and again on
 * each page change. Picking a score locks the group and reports the button's numeric label through
 * the OnLevelItemClickListener declared on PdfMaterialStuLayout, while setChecked, setUncheccked
 * and enableRadioGroup let the caller reflect a score already stored.
 */
package com.xh.pdfmaterial.stu.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.IndicatorView;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.pdf_material_module.R;
import com.xh.pdfmaterial.common.ImageMaterialPagerAdapter;
import com.xh.pdfmaterial.common.bean.ImageMessageBean;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;

import java.util.List;

/**
 * 图片作业
 */
public class ImageMaterialStuLayout implements ViewPager.OnPageChangeListener {

    /**
     * Read by initViewPager for both the adapter and the page count, so it must be set before
     * show().
     */
    private List<ImageMessageBean> mMessageBeanList;
    private ImageMaterialPagerAdapter mMaterialPagerAdapter;
    private ViewPagerSlide mExtViewPager;
    private IndicatorView mIndicatorView;

    HandWritingToolView mHandWritingToolsView;
    RadioGroup rgScore;
    RadioButton rb0;
    RadioButton rb1;
    RadioButton rb2;

    private View mContentView;
    private final String TAG = "ImageMaterialStuLayout";
    /**
     * The listener type is shared with the PDF layout, so both screens report scores the same way.
     */
    private PdfMaterialStuLayout.OnLevelItemClickListener mOnLevelItemClickListener;

    public void setMessageBeanList(List<ImageMessageBean> list) {
        mMessageBeanList = list;
    }

    public void addOnLevelItemClickListener(PdfMaterialStuLayout.OnLevelItemClickListener onLevelItemClickListener) {
        mOnLevelItemClickListener = onLevelItemClickListener;
    }

    /**
     * Runs on every show(), replacing all view references from any earlier show with views from a
     * freshly inflated layout.
     */
    private void init() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        mContentView = LayoutInflater.from(activity).inflate(R.layout.image_material_stu_layout, null);
        mExtViewPager = mContentView.findViewById(R.id.image_material_stu_view_pager);
        mIndicatorView = mContentView.findViewById(R.id.image_material_stu_indicator);
        mHandWritingToolsView = mContentView.findViewById(R.id.stu_pdf_reading_toolsView);
        rb0 = mContentView.findViewById(R.id.rb_0);
        rb1 = mContentView.findViewById(R.id.rb_1);
        rb2 = mContentView.findViewById(R.id.rb_2);
        initRadioButton();
        initViewPager(activity);
    }


    private void initRadioButton() {
        rb0.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        rb1.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        rb2.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        rgScore = mContentView.findViewById(R.id.rgScore);
        // Every RadioButton child of the group gets the bold typeface, including any beyond rb_0
        // to rb_2.
        for (int i = 0; i < rgScore.getChildCount(); i++) {
            if (rgScore.getChildAt(i) instanceof RadioButton) {
                ((RadioButton) rgScore.getChildAt(i)).setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
            }
        }
        rgScore.setOnCheckedChangeListener((group, checkedId) -> {
            // While interaction is intercepted the pick is undone instead of being reported.
            if (SuperRoleConfig.isInterceptInteractive(false)) {
                resetChecked();
                return;
            }
            RadioButton rdbtn = mContentView.findViewById(checkedId);
            // The isChecked test skips callbacks for a button that is not checked any more, such
            // as the one cleared by resetChecked.
            if (null != rdbtn && rdbtn.isChecked()) {
                // The group is locked before reporting so a second tap cannot send another score;
                // only enableRadioGroup unlocks it.
                disableRadioGroup();
                String rb_str = rdbtn.getText().toString();
                if (mOnLevelItemClickListener != null) {
                    // The button's label text is the score, so a button labelled "2" reports 2.
                    mOnLevelItemClickListener.onClick(Integer.parseInt(rb_str));
                }
            }
        });
    }

    private void initViewPager(BaseActivity activity) {
        mMaterialPagerAdapter = new ImageMaterialPagerAdapter(activity, false, mMessageBeanList, mExtViewPager, new ImageMaterialPagerAdapter.ILoadSuccessObserver() {
            @Override
            public void onLoadSuccess() {
                // The toolbar is bound 200 ms after loading, on the main thread, to the
                // handwriting view of whatever page is current then; any exception is printed and
                // swallowed, leaving the toolbar unbound.
                ViewHandler.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HandWritingView handWritingView = mMaterialPagerAdapter.getHandwritingViewPagerGroup(mExtViewPager.getCurrentItem()).getSmartHandWritingView();
                            mHandWritingToolsView.setHandWritingView(handWritingView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);
            }
        });
        mExtViewPager.setAdapter(mMaterialPagerAdapter);
        // Keeps up to 3 pages on each side of the current one attached instead of destroying them.
        mExtViewPager.setOffscreenPageLimit(3);
        mExtViewPager.setCurrentItem(0);
        // Page changes arrive in onPageSelected, which rebinds the toolbar and moves the
        // indicator.
        mExtViewPager.addOnPageChangeListener(this);
        // A single image hides the indicator while keeping its space; an empty list goes to the
        // else branch with a total count of 0.
        if (mMessageBeanList.size() == 1) {
            mIndicatorView.setVisibility(View.INVISIBLE);
        } else {
            mIndicatorView.setVisibility(View.VISIBLE);
            mIndicatorView.setTotalCount(mMessageBeanList.size());
        }
    }

    public void show() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        HLog.d(TAG, "ImageMaterialStuLayout 开启");
        // hide(false) only detaches, keeping the list so init can rebuild the pager from it.
        hide(false);
        init();
        ViewGroup viewGroup = (ViewGroup) activity.getContentView();

        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(p);
        ViewUtil.addView(viewGroup, mContentView, ViewUtil.ViewLevel.MEDIUM);
    }


    public void hide(boolean end) {
        if (end) {
            // After hide(true) the list is gone, so a later show() needs a new setMessageBeanList
            // first.
            mMessageBeanList = null;
            mMaterialPagerAdapter = null;
        }
        ViewUtil.removeFromParent(mContentView);
    }


    /**
     * Disables every child of the group, not only RadioButtons.
     */
    public void disableRadioGroup() {
        for (int i = 0; i < rgScore.getChildCount(); i++) {
            rgScore.getChildAt(i).setEnabled(false);
        }
    }


    public void enableRadioGroup() {
        for (int i = 0; i < rgScore.getChildCount(); i++) {
            rgScore.getChildAt(i).setEnabled(true);
        }
    }

    /**
     * Greys out and disables each unchecked button, leaving just the chosen score visible as
     * active.
     */
    public void setUncheccked() {
        int rbChildCount = rgScore.getChildCount();
        for (int i = 0; i < rbChildCount; i++) {
            View childAt = rgScore.getChildAt(i);
            if (childAt instanceof RadioButton) {
                RadioButton rdBtn = (RadioButton) childAt;
                if (!rdBtn.isChecked()) {
                    childAt.setEnabled(false);
                    rdBtn.setTextColor(com.xh.common.util.Utils.getContext().getResources().getColor(R.color.color_cccccc));
                }
            }
        }
    }

    private void resetChecked() {
        int rbChildCount = rgScore.getChildCount();
        for (int i = 0; i < rbChildCount; i++) {
            View childAt = rgScore.getChildAt(i);
            if (childAt instanceof RadioButton) {
                RadioButton rdBtn = (RadioButton) childAt;
                if (rdBtn.isChecked()) {
                    rdBtn.setChecked(false);
                }
            }
        }
    }


    /**
     * Matches by label text: setChecked(1) checks the button labelled "1", and a value with no
     * matching label changes nothing. Checking a button also fires the group listener, which locks
     * the group and calls mOnLevelItemClickListener.onClick unless interaction is intercepted.
     */
    public void setChecked(int checked) {
        int rbChildCount = rgScore.getChildCount();
        for (int i = 0; i < rbChildCount; i++) {
            View childAt = rgScore.getChildAt(i);
            if (childAt instanceof RadioButton) {
                RadioButton rdBtn = (RadioButton) childAt;
                if (rdBtn.getText().equals(String.valueOf(checked))) {
                    rdBtn.setChecked(true);
                }
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The handwriting view is taken for getCurrentItem() and the toolbar's UI is reset before
        // rebinding, so tool state does not carry over from the previous page.
        HandWritingView handWritingView = mMaterialPagerAdapter.getHandwritingViewPagerGroup(mExtViewPager.getCurrentItem()).getSmartHandWritingView();
        if (null != mHandWritingToolsView) {
            mHandWritingToolsView.resetUI();
            mHandWritingToolsView.setHandWritingView(handWritingView);
        }
        mIndicatorView.setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
