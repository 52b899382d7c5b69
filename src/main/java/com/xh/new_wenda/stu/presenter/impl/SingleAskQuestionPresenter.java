/*
 * Drives the screen for composing one question: it places cropped or scaled images, restores note
 * strokes, and on send screenshots the view, writes the strokes to a text file and starts a
 * background upload. Upload results arrive later through onMsgEvent; success posts the question
 * through StudentAskQuestionModel, and every path that ends sending hides the progress dialog it
 * opened. The task id read by handleIntentData feeds both the question post and the strokes cache
 * path, so it must be set first. Every view call is skipped when no view is attached.
 */
package com.xh.new_wenda.stu.presenter.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.new_wenda.stu.UploadQuestionDetailIntentService;
import com.xh.new_wenda.stu.bean.AskQuestionDetailBean;
import com.xh.new_wenda.stu.bean.req.AskQuestionReqBean;
import com.xh.new_wenda.stu.model.IStudentAskQuestionModel;
import com.xh.new_wenda.stu.model.impl.StudentAskQuestionModel;
import com.xh.new_wenda.stu.presenter.ISingleAskQuestionPresenter;
import com.xh.new_wenda.stu.ui.ISingleAskQuestionView;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.stu.weiget.FloatingImageView;
import com.xh.xhcore.common.base.XhBasePresenter;

import frame.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class SingleAskQuestionPresenter extends XhBasePresenter<ISingleAskQuestionView>
		implements ISingleAskQuestionPresenter, FloatingImageView.FloatImageObserver {

	private static final String TAG = "SingleAskQuestionPresenter";

	private IStudentAskQuestionModel mModel;

	/**
	 * Task id from the launching intent; null until handleIntentData runs.
	 */
	private String mTaskId;



	public SingleAskQuestionPresenter(){
		mModel = new StudentAskQuestionModel(this);
	}


	@Override
	public void handleIntentData(Intent intent) {
		mTaskId = intent.getStringExtra("taskId");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the crop result is handled: request code 100 with result code 300. The width and
		// height extras are only logged; the view places the image from its path.
		if (resultCode == 300 && requestCode == 100) {
			if (data != null) {
				String imagePath = data.getStringExtra("path");

				int imageWidth = data.getIntExtra("width", 0);
				int imageHeight = data.getIntExtra("height", 0);
				HLog.d(TAG, "onActivityResult: imagePath=" + imagePath + " imageWidth=" + imageWidth + " imageHeight=" + imageHeight);
				if (FileUtil.isFileExist(imagePath)) {
					if (mView != null) {
						mView.addFloatingPicView(imagePath);
					}

				} else {
					ToastUtils.showShort("裁剪错误，请重试");
				}
			}
		}
	}

	@Override
	public void scaleBitmap(String imagePath, int newWidth, int newHeight) {
		CommonDialogHelper.getInstance().showProgress(false);
		// Decodes the image at the requested size; if that fails the progress dialog is hidden and
		// nothing is shown.
		Bitmap bitmap = ImageUtils.getBitmap(imagePath, newWidth, newHeight);
		if (bitmap == null) {
			CommonDialogHelper.getInstance().hideProgress();
			return;
		}
		// The scaled copy is saved as WEBP under a time-based path, and the view gets the bitmap's
		// actual dimensions rather than the requested ones.
		String savePath = FilePathUtil.getFilePathWithTime(0, ".webp");
		ImageUtils.save(bitmap, savePath, Bitmap.CompressFormat.WEBP);
		if (mView != null) {
			mView.addFloatingScaleImageView(savePath, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	@Override
	public void goToAskSingleQuestion(final boolean isAnonymous, View backgroundBitmap, final String strokes) {
		CommonDialogHelper.getInstance().showProgress();

		ScreenshotViewUtil.getInstance().saveViewBitmap(backgroundBitmap, new IScreenshotAndParseWebpResultObserver() {
			@Override
			public void onSuccessResult(String savePath) {

				// Runs after the screenshot is saved: the strokes string is written to its own
				// text file, overwriting rather than appending, and one detail bean pairs the
				// screenshot path, passed twice, with that file for the upload service.
				String savePath1 = FilePathUtil.getQuestionAnswerFilePath
						("answerStrokes", 0, ".txt");
				FileUtil.writeFile(savePath1, strokes, false);

				ArrayList<AskQuestionDetailBean> askQuestionDetailBeans = new ArrayList<>();

				askQuestionDetailBeans.add(new AskQuestionDetailBean(0, savePath, savePath, savePath1));
				UploadQuestionDetailIntentService.startUploadAction(isAnonymous, askQuestionDetailBeans);
			}

			@Override
			public void onFailedResult(String errMsg) {
				// A failed screenshot undoes the send state, re-enabling the button and hiding the
				// progress dialog, since no upload will report back.
				HLog.d(TAG, "onFailedResult: 截图失败，请稍后再试..." + errMsg);
				ToastUtils.showShort("截图失败，请稍后再试..." + errMsg);
				if (mView != null) {
					mView.setSendClickEnable(true);
				}
				CommonDialogHelper.getInstance().hideProgress();
			}
		});

	}

	@Override
	public void addImageViewToContainer(Bitmap bitmap, int[] imagePathConfig) {
		String webpPathSavePath = FilePathUtil.getQuestionAnswerFilePath("image", 0, ".webp");
		ImageUtils.save(bitmap, webpPathSavePath, Bitmap.CompressFormat.WEBP);

		// imageConfig is read as width, height, left margin, top margin; for example {200, 150,
		// 40, 60} places a 200 by 150 image 40 px from the left and 60 px from the top.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imagePathConfig[0], imagePathConfig[1]);
		layoutParams.leftMargin = imagePathConfig[2];
		layoutParams.topMargin = imagePathConfig[3];

		if (mView != null) {
			mView.addImageViewToContainer(layoutParams, webpPathSavePath, bitmap);
		}
	}

	@Override
	public void downloadStrokesFile(String noteStrokesFileUrl) {
		// The local path is derived from the URL, so an existing file is reused without
		// downloading; only a successful download updates the view.
		String noteStrokesFilePath = checkNoteStrokesFilePath(noteStrokesFileUrl);
		if (FileUtil.isFileExist(noteStrokesFilePath)) {
			HLog.d(TAG, "downloadStrokesFile: 笔记本笔迹文件已下载，直接显示...");
			// 已经下到本地，直接显示
			if (mView != null) {
				mView.restoreNoteStrokes(FileUtil.readFile(noteStrokesFilePath));
			}
		} else {
			// 没有下载到本地，去下载一下
			DownloadFileManager.getInstance().downloadFile(
					noteStrokesFileUrl,
					noteStrokesFilePath,
					new DownloadFileManager.DownloadFileObserver() {
						@Override
						public void onStartDownload(boolean isSuccess) {

						}

						@Override
						public void onDownloadSuccess(final String localPath, Object[] objectParameter) {
							HLog.d(TAG, "downloadStrokesFile: 笔记本笔迹文件下成功，去显示...");
							if (mView != null) {
								mView.restoreNoteStrokes(FileUtil.readFile(localPath));
							}
						}

						@Override
						public void onDownloadProgress(int progress) {

						}

						@Override
						public void onDownloadFailed(int code, String err_msg) {

						}
					});
		}

	}


	@Override
	public void goToAskQuestionSuccess() {
		CommonDialogHelper.getInstance().hideProgress();
		if (mView != null) {
			mView.goToAskQuestionSuccess();
		}
	}

	@Override
	public void goToAskQuestionFailed() {
		CommonDialogHelper.getInstance().hideProgress();

		if (mView != null) {
			mView.setSendClickEnable(true);
		}
	}

	@Override
	public void onImageSaved(FloatingImageView floatingImageView) {
		String localPath = floatingImageView.getImageLocalPath();

		Bitmap bitmap = floatingImageView.getBitmap();
		// The floating image becomes a fixed one at its current spot, then the floating view is
		// removed.
		FrameLayout.LayoutParams layoutParams = createLayoutParams(floatingImageView, bitmap);

		if (mView != null) {
			mView.addImageViewToContainer(layoutParams, localPath, bitmap);

			mView.removeFloatingPicView(floatingImageView);
		}
	}

	@Override
	public void onImageCancel(FloatingImageView floatingImageView) {
		if (mView != null) {
			mView.removeFloatingPicView(floatingImageView);
		}
	}


	/**
	 * Reuses and mutates the floating view's own layout params, so its parent must use FrameLayout
	 * params. Both margins add the drag point width to the position and truncate; x 100.7 with a
	 * drag point width of 20 gives a left margin of 120. The size comes from the bitmap.
	 */
	private FrameLayout.LayoutParams createLayoutParams(FloatingImageView floatingImageView, Bitmap bitmap) {

		FrameLayout.LayoutParams layoutParams =
				(FrameLayout.LayoutParams) floatingImageView.getLayoutParams();

		float margin_left = floatingImageView.getX() + floatingImageView.getDragPointWidth();
		float margin_top = floatingImageView.getY() + floatingImageView.getDragPointWidth();

		layoutParams.leftMargin = (int) margin_left;
		layoutParams.topMargin = (int) margin_top;
		layoutParams.width = bitmap.getWidth();
		layoutParams.height = bitmap.getHeight();
		return layoutParams;
	}

	@Override
	public void onMsgEvent(String action, Object obj) {
		// The upload success event carries the AskQuestionReqBean to post; the progress dialog
		// stays up until the post's callback.
		if (TextUtils.equals(action, "action_upload_question_success")) {
			// 走到到后台
			AskQuestionReqBean askQuestionReqBean = (AskQuestionReqBean) obj;
			mModel.goToAskQuestion(mTaskId, askQuestionReqBean);
		} else if (TextUtils.equals(action, "action_upload_question_filed")) {
			CommonDialogHelper.getInstance().hideProgress();
			if (mView != null) {
				mView.setSendClickEnable(true);
			}
		}
	}

	private String checkNoteStrokesFilePath(String noteStrokesFileUrl) {
		// The cache path is question_answer/note_strokes/<taskId>/<last URL segment>.txt under the
		// base folder; for a URL ending in /page1 the file is page1.txt. Only the question_answer
		// folder is created here.
		String src = FilePathUtil.getZalneRexFileBasePath() + File.separator + "/question_answer";
		FileUtil.initHideDirectory(src);
		File dir = new File(src);
		if (!dir.isDirectory()) {
			try {
				dir.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		StringBuilder builder = new StringBuilder();
		builder.append(src).append(File.separator)
				.append("note_strokes").append(File.separator)
				.append(mTaskId).append(File.separator)
				.append(noteStrokesFileUrl.substring(noteStrokesFileUrl.lastIndexOf("/") + 1))
				.append(".txt");
		return builder.toString();
	}
}
