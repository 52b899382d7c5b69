/*
 * Shows a student's PDF material as a full-screen overlay built on BaseProcessPdf, with a
 * handwriting toolbar and a score radio group. The three overridden init methods return the ids of
 * the PDF view, handwriting view and page-number label in this layout for the base class. show()
 * detaches any earlier view, inflates a fresh layout through init, attaches it full-screen and
 * only then calls loadPdfFile. Picking a score locks the group and reports the button's numeric
 * label through OnLevelItemClickListener, while setChecked, setUncheccked and enableRadioGroup let
 * the caller reflect a score already stored.
 */
package com.xh.pdfmaterial.stu.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.pdf_material_module.R;
import com.xh.pdfmaterial.common.BaseProcessPdf;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.utils.ViewUtil;

public class PdfMaterialStuLayout extends BaseProcessPdf {

    private final String TAG = PdfMaterialStuLayout.class.getSimpleName();

    HandWritingToolView mHandWritingToolsView;
    RadioGroup rgScore;
    RadioButton rb0;
    RadioButton rb1;
    RadioButton rb2;
    private OnLevelItemClickListener mOnLevelItemClickListener;

    public void addOnLevelItemClickListener(OnLevelItemClickListener onLevelItemClickListener) {
        mOnLevelItemClickListener = onLevelItemClickListener;
    }

    @Override
    public int initPdfView() {
        return R.id.dpf_view_preview_office_word;
    }

    @Override
    public int initPdfHandWritingView() {
        return R.id.handWritingView;
    }

    @Override
    public int initPageNum() {
        return R.id.tv_page_num_preview_office_word;
    }

    /**
     * Assigns the inherited contentView, which initView and the base class's views are then looked
     * up from.
     */
    public void init() {
        contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.pdf_material_stu_layout, null);
        initView();
    }

    @Override
    protected void onRender() {

    }

    @Override
    protected void initView() {
        // Runs before the lookups below, which read contentView and bind the toolbar to the
        // inherited handWritingView.
        super.initView();
        mHandWritingToolsView = contentView.findViewById(R.id.stu_pdf_reading_toolsView);
        mHandWritingToolsView.setHandWritingView(handWritingView);
        rb0 = contentView.findViewById(R.id.rb_0);
        rb1 = contentView.findViewById(R.id.rb_1);
        rb2 = contentView.findViewById(R.id.rb_2);
        rb0.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        rb1.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        rb2.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        rgScore = contentView.findViewById(R.id.rgScore);
        for (int i = 0; i < rgScore.getChildCount(); i++) {
            if (rgScore.getChildAt(i) instanceof RadioButton) {
                ((RadioButton) rgScore.getChildAt(i)).setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
            }
        }
        // Interception undoes the pick. Otherwise a checked button locks the group before its
        // label is parsed and reported, so a button labelled "1" reports 1 only once.
        rgScore.setOnCheckedChangeListener((group, checkedId) -> {
            if (SuperRoleConfig.isInterceptInteractive(false)) {
                resetChecked();
                return;
            }
            RadioButton rdbtn = contentView.findViewById(checkedId);
            if (null != rdbtn && rdbtn.isChecked()) {
                disableRadioGroup();
                String rb_str = rdbtn.getText().toString();
                if (mOnLevelItemClickListener != null) {
                    mOnLevelItemClickListener.onClick(Integer.parseInt(rb_str));
                }
            }
        });
    }


    /**
     * Disables every child of the group; enableRadioGroup below is the only way to unlock it.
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

    public void show(BaseActivity activity, boolean setSwipeEnable) {
        HLog.d(TAG, "PdfMaterialStuLayout 开启");
        // Any previous overlay is detached first, so repeated calls never stack two copies.
        hide();
        init();
        ViewGroup viewGroup = (ViewGroup) activity.getContentView();

        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(p);
        ViewUtil.addView(viewGroup, contentView, ViewUtil.ViewLevel.MEDIUM);
        // Loading starts only after the new view is attached.
        loadPdfFile();
    }

    /**
     * Only detaches the view; the fields set by initView stay in place until the next show().
     */
    public void hide() {
        HLog.d("xhhyj", "PdfMaterialStuLayout hide: contentView is null:" + (contentView == null));
        ViewUtil.removeFromParent(contentView);
    }

    /**
     * Also used by ImageMaterialStuLayout; the value is the chosen button's label parsed as an
     * int.
     */
    public interface OnLevelItemClickListener {
        void onClick(int cheched);
    }


    /**
     * Greys out and disables each unchecked button, leaving only the chosen score active.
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

    /**
     * Clears whichever button is checked; called when interaction is intercepted.
     */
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
     * Checks the button whose label equals the value, e.g. 2 matches "2". This also fires the
     * group listener, which locks the group and reports the score unless interaction is
     * intercepted.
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
}
