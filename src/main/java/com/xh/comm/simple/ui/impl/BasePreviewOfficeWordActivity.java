/*
 * Activity base that shows a local PDF and lets the user send a screenshot of the whole window to
 * cropping. initView looks up the views, has the presenter read the launch intent, then wires the
 * ask button. loadPdfFile renders a file and keeps a page counter label current. Clicking the ask
 * button captures the window, saves it through ScreenshotViewUtil and opens the crop screen with
 * the saved path. Subclasses only decide whether the ask button is visible.
 */
package com.xh.comm.simple.ui.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.xh.business_module.R;
import com.xh.comm.simple.presenter.impl.PreviewOfficeWordPresenter;
import com.xh.comm.simple.ui.IPreviewOfficeWordView;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.cropscreen.ui.impl.CropScreenActivity;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;

import java.io.File;

public abstract class BasePreviewOfficeWordActivity extends BaseActivity<IPreviewOfficeWordView,
        PreviewOfficeWordPresenter>
        implements IPreviewOfficeWordView, View.OnClickListener {

    private static final String TAG = "yjj_PreviewOfficeWord";

    protected ImageView mBtnDocAskQuestion;
    private TextView tvNavInfo;
    private PDFView pdfView;

    private FrameLayout flPreviewOfficeWord;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_preview_office_word;
    }

    @Override
    public void initView() {
        mBtnDocAskQuestion = (ImageView) findViewById(R.id.btn_doc_ask_question);
        tvNavInfo = (TextView) findViewById(R.id.tv_page_num_preview_office_word);
        pdfView = (PDFView) findViewById(R.id.dpf_view_preview_office_word);
        // Views are looked up before the presenter reads the intent, so a loadPdfFile call
        // triggered from it finds pdfView and tvNavInfo already set.
        presenter.initIntent(getIntent());

        mBtnDocAskQuestion.setOnClickListener(this);
        mBtnDocAskQuestion.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.doc_ask_question));
        // Left to the subclass, after the click listener and drawable are in place.
        setBtnDocAskQuestionVisibility();
    }

    @Override
    public PreviewOfficeWordPresenter initPresenter() {
        return new PreviewOfficeWordPresenter();
    }

    @Override
    public void loadPdfFile(String filePath) {
        // Pages are zero-based in the callbacks, so page 0 of 5 shows as "1 / 5"; each render
        // re-fits page 0 to the view width.
        pdfView.fromFile(new File(filePath))
                .onPageChange((page, pageCount) -> tvNavInfo.setText((page + 1) + " / " + pageCount))
                .onLoad((pageCount) -> tvNavInfo.setText("1 / " + pageCount))
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .onRender((pageCount, pageWidth, pageHeight) -> {
                    pdfView.fitToWidth(0);
                })
                .load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_doc_ask_question) {
            showProgress();
            View screenView = getWindow().getDecorView();
            screenView.setDrawingCacheEnabled(true);
            screenView.buildDrawingCache();
            // createBitmap copies the cache, so the drawing cache can be destroyed right after
            // without losing the screenshot.
            Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
            screenView.destroyDrawingCache();
            // On success both the activity and the shared dialog progress are hidden before the
            // crop screen opens with the saved path; on failure only the activity's progress is
            // hidden and the message is toasted.
            ScreenshotViewUtil.getInstance().saveScreenBitmap(bitmap, new IScreenshotAndParseWebpResultObserver() {
                @Override
                public void onSuccessResult(String result) {
                    BasePreviewOfficeWordActivity.this.hideProgress();
                    CommonDialogHelper.getInstance().hideProgress();
                    CropScreenActivity.launcherCropScreenActivity(result, 11);
                }

                @Override
                public void onFailedResult(String msg) {
                    BasePreviewOfficeWordActivity.this.hideProgress();
                    ToastUtils.showShort("截图失败 msg=" + msg);
                }
            });
        }
    }

    @Override
    protected void netWorkChange(boolean currentNetWorkConnect, int networkType) {

    }

    protected abstract void setBtnDocAskQuestionVisibility();
}
