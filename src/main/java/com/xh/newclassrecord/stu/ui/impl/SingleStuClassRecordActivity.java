/*
 * Shows class records one per ViewPager page and acts as the view its presenter drives. initView
 * binds the widgets and hands the intent to the presenter. The presenter then calls initViewPager
 * to build one fragment per record, and initHandwritingView to attach the shared handwriting tool
 * to a page. Most data calls are forwarded to the fragment at the pager's current item. Actions
 * that would leave the page (closing, viewing others' answers) first pass through
 * checkStrokesChange, which may ask whether unsaved strokes should be saved.
 */
package com.xh.newclassrecord.stu.ui.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.db.RecordDetailDataBean;
import com.xh.classrecord_module.R;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.newclassrecord.stu.adapter.ClassRecordFragmentPagerAdapter;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;
import com.xh.newclassrecord.stu.presenter.impl.SingleStuClassRecordPresenter;
import com.xh.newclassrecord.stu.ui.ISingleStuClassRecordView;

import frame.view.alpha.AlphaImageView;

import java.util.ArrayList;
import java.util.List;

public class SingleStuClassRecordActivity extends BaseActivity<ISingleStuClassRecordView, SingleStuClassRecordPresenter>
        implements ISingleStuClassRecordView, View.OnClickListener {
    private AlphaImageView mBtnClose;
    private ImageView mIvPublic;
    private TextView mTvPublic;
    private CommonShapeButton mBtnModify;
    private HandWritingToolView mHandWritingToolView;
    private TextView mTvPageIndex;
    private TextView mBtnWatchPublic;
    private AlphaImageView mBtnLastPage;
    private AlphaImageView mBtnNextPage;
    private CommonShapeButton mBtnClosePublic;
    private ImageView mIvScore;
    private ViewPagerSlide mViewPager;
    /**
     * Stays null until initViewPager gets a non-null list; initHandwritingView and
     * getCurrentFragment dereference it.
     */
    private ClassRecordFragmentPagerAdapter mClassRecordPagerAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_single_stu_class_record_activity;
    }

    @Override
    public void initView() {
        mBtnClose = findViewById(R.id.aiv_close_single_stu_class_record);
        mIvPublic = findViewById(R.id.iv_public_single_stu_class_record);
        mTvPublic = findViewById(R.id.tv_public_single_stu_class_record);
        mBtnModify = findViewById(R.id.csb_modify_single_stu_class_record);
        mHandWritingToolView = findViewById(R.id.hand_tool_view_single_stu_class_record);
        mTvPageIndex = findViewById(R.id.tv_page_index_single_stu_class_record);
        mBtnWatchPublic = findViewById(R.id.btn_watch_public_single_stu_class_record);
        mBtnLastPage = findViewById(R.id.aiv_last_student_answer_single_stu_class_record);
        mBtnNextPage = findViewById(R.id.aiv_next_student_answer_single_stu_class_record);
        mBtnClosePublic = findViewById(R.id.csb_close_public_single_stu_class_record);
        mIvScore = findViewById(R.id.iv_score_single_stu_class_record);
        mViewPager = findViewById(R.id.view_pager_single_stu_class_record);
        mBtnClose.setOnClickListener(this);
        mBtnModify.setOnClickListener(this);
        mBtnWatchPublic.setOnClickListener(this);
        mBtnLastPage.setOnClickListener(this);
        mBtnNextPage.setOnClickListener(this);
        mBtnClosePublic.setOnClickListener(this);
        // The modify button starts disabled and so also selected, since setBtnModifyIsEnabled
        // keeps selected as the inverse of enabled.
        setBtnModifyIsEnabled(false);
        // Runs after every widget field is bound and every listener is set, so view calls made in
        // response find the fields ready.
        presenter.initIntent(getIntent());
    }

    @Override
    public SingleStuClassRecordPresenter initPresenter() {
        return new SingleStuClassRecordPresenter();
    }

    @Override
    protected void netWorkChange(boolean isAvailable, int type) {

    }

    @Override
    public void onClick(View v) {
        // Taps that the shared quick-click helper intercepts are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
        int i = v.getId();
        if (i == R.id.aiv_close_single_stu_class_record) {
            // Closing waits on the stroke check: finish runs only if nothing changed or the user
            // picks not to save.
            checkStrokesChange(false, new ICheckStrokesChangeObserver() {
                @Override
                public void continueNextAction() {
                    finish();
                }
            });
        } else if (i == R.id.csb_modify_single_stu_class_record) {
            // 修改自己的作答
            correctMyAnswer();
        } else if (i == R.id.btn_watch_public_single_stu_class_record) {
            // Viewing the public answers goes through the same unsaved-stroke check before the
            // presenter loads the first other record.
            checkStrokesChange(false, new ICheckStrokesChangeObserver() {
                @Override
                public void continueNextAction() {
                    presenter.queryFirstOtherSingleClassRecord();
                }
            });
        } else if (i == R.id.aiv_last_student_answer_single_stu_class_record) {
            // The presenter receives the step as an offset, -1 for the previous answer and 1 for
            // the next.
            presenter.queryOtherSingleClassRecord(-1);
        } else if (i == R.id.aiv_next_student_answer_single_stu_class_record) {
            presenter.queryOtherSingleClassRecord(1);
        } else if (i == R.id.csb_close_public_single_stu_class_record) {
            // Leaves public viewing by asking the presenter to restore the student's own answer.
            presenter.resetMyClassRecordAnswer();
        }
    }

    private void correctMyAnswer() {
        // Hands the current page's local stroke file path to the presenter; does nothing when
        // there is no current fragment.
        if (getCurrentFragment() != null) presenter.correctMyAnswer(getCurrentFragment().getMineStrokesFileLocalPath());
    }

    @Override
    public void initViewPager(List<StuTotalRecordListResBean.ClassRecordDataBean> classRecordDataBeanList, int classRecordPosition) {
        // A null list leaves the pager without an adapter.
        if (classRecordDataBeanList != null) {
            List<SingleStuClassRecordFragment> classRecordFragmentList = new ArrayList<>();
            for (int i = 0; i < classRecordDataBeanList.size(); i++) {
                StuTotalRecordListResBean.ClassRecordDataBean classRecordDataBean = classRecordDataBeanList.get(i);
                SingleStuClassRecordFragment singleStuClassRecordFragment = new SingleStuClassRecordFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("class_record_data_bean", classRecordDataBean);
                // Each fragment receives its record and its list index under these keys.
                bundle.putInt("class_record_position", i);
                singleStuClassRecordFragment.setArguments(bundle);
                classRecordFragmentList.add(singleStuClassRecordFragment);
            }
            mClassRecordPagerAdapter = new ClassRecordFragmentPagerAdapter(getSupportFragmentManager(), classRecordFragmentList);
            mViewPager.setAdapter(mClassRecordPagerAdapter);
            // Keeps only one page on each side of the current one built.
            mViewPager.setOffscreenPageLimit(1);
            // The current item is set before the presenter is added as a page listener, so it is
            // not told about this first selection.
            mViewPager.setCurrentItem(classRecordPosition);
            mViewPager.addOnPageChangeListener(presenter);
        }
    }

    @Override
    public void initHandwritingView(int classRecordPosition) {
        // 初始化笔迹绘制view
        SingleStuClassRecordFragment singleStuClassRecordFragment = (SingleStuClassRecordFragment) mClassRecordPagerAdapter.getItem(classRecordPosition);
        // The adapter's item at this position supplies the drawing view, so initViewPager must
        // already have run. The presenter is then registered to hear about that fragment's
        // strokes.
        mHandWritingToolView.setHandWritingView(singleStuClassRecordFragment.getHandWritingViewStu());
        singleStuClassRecordFragment.setStokesObserver(presenter);
    }

    @Override
    public void setViewPagerNoScroll(boolean isNoScroll) {
        // True blocks swiping between pages.
        mViewPager.setNoScroll(isNoScroll);
    }

    @Override
    public void setSingleStudentData(boolean isMyAnswer, RecordDetailDataBean recordDetailDataBean) {
        // Only the page at the current pager item receives the data; the call is ignored when
        // there is none.
        if (getCurrentFragment() != null)
            getCurrentFragment().setSingleStudentData(isMyAnswer, recordDetailDataBean);
    }

    @Override
    public void updateOriginalStuStrokes(String eventId, int stuId) {
        if (getCurrentFragment() != null)
            getCurrentFragment().updateOriginalStuStrokes(eventId, stuId);
    }

    @Override
    public void setCloseActivityButtonVisibility(int visibility) {
        mBtnClose.setVisibility(visibility);
    }

    @Override
    public void setTitleVisibilityAndContent(int iconVisibility, int titleVisibility, String title) {
        mIvPublic.setVisibility(iconVisibility);
        mTvPublic.setVisibility(titleVisibility);
        mTvPublic.setText(title);
    }

    @Override
    public void setHandWritingToolAndCorrectVisibility(int visibility) {
        mHandWritingToolView.setVisibility(visibility);
        // The handwriting tool and the modify button always share one visibility.
        mBtnModify.setVisibility(visibility);
    }

    @Override
    public void setScoreImageVisibility(int visibility, int scoreImageResId) {
        mIvScore.setVisibility(visibility);
        // The image resource is set even when the view is being hidden.
        mIvScore.setImageResource(scoreImageResId);
    }

    @Override
    public void setWatchPublicButtonVisibility(int visibility, boolean isClickable) {
        mBtnWatchPublic.setVisibility(visibility);
        mBtnWatchPublic.setClickable(isClickable);
        // Clickable and enabled are both set from one flag, so the button looks and acts disabled
        // together.
        mBtnWatchPublic.setEnabled(isClickable);
    }

    @Override
    public void setPageIndexVisibility(int visibility, String pageIndex) {
        mTvPageIndex.setVisibility(visibility);
        mTvPageIndex.setText(pageIndex);
    }

    @Override
    public void setLastAndNextButtonVisibility(int visibility, boolean canLast, boolean canNext) {
        mBtnLastPage.setVisibility(visibility);
        mBtnNextPage.setVisibility(visibility);
        // Enabled state is set apart from visibility; for example, on the first answer canLast
        // false disables only the previous button.
        mBtnLastPage.setEnabled(canLast);
        mBtnNextPage.setEnabled(canNext);
    }

    @Override
    public void setCloseWatchPublicButtonVisibility(int visibility) {
        mBtnClosePublic.setVisibility(visibility);
    }

    @Override
    public void setBtnModifyIsEnabled(boolean isEnabled) {
        mBtnModify.setEnabled(isEnabled);
        // Selected is always the opposite of enabled.
        mBtnModify.setSelected(!isEnabled);
    }

    private SingleStuClassRecordFragment getCurrentFragment() {
        // Returns null only while the pager is unbound; otherwise it gives the adapter item at the
        // pager's current index.
        if (mViewPager == null) {
            return null;
        }
        return (SingleStuClassRecordFragment) ((mClassRecordPagerAdapter
                .getItem(mViewPager.getCurrentItem())));
    }

    @Override
    public void checkStrokesChange(boolean jumpShowDialog, ICheckStrokesChangeObserver observer) {
        try {
            // With no fragment or no stroke change, the pending action runs at once.
            if (getCurrentFragment() == null || getCurrentFragment().handwritingStrokesIsNoChange()) {
                observer.continueNextAction();
            } else {
                // When jumpShowDialog is true the strokes are saved without a prompt, and the
                // observer is not called on this path.
                if (jumpShowDialog) {
                    // 跳过提示，直接保存
                    correctMyAnswer();
                } else {
                    // 提示是否保存
                    showRemindSaveCorrectStrokesDialog(observer);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the observer is then not called.
            e.printStackTrace();
        }
    }

    /**
     * "Don't save" runs the pending action. "Save" only submits the strokes, so the action that
     * triggered the check does not run.
     */
    private void showRemindSaveCorrectStrokesDialog(ICheckStrokesChangeObserver observer) {
        CommonNewInstanceDialogHelper.getInstance()
                .setTitle(getString(R.string.the_current_page_revision_was_not_saved))
                .setFirstButtonText(getString(R.string.no_save))
                .setSecButtonText(getString(R.string.save))
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        observer.continueNextAction();
                    }

                    @Override
                    public void secButtonClick() {
                        correctMyAnswer();
                    }
                }).show(false);
    }

    /**
     * Carries the action to run once the stroke check lets it go ahead.
     */
    public interface ICheckStrokesChangeObserver {
        /**
         * 继续执行下一步动作
         */
        void continueNextAction();
    }
}
