/*
 * Declares the presenter contract for composing one question: taking a cropped image, scaling and
 * placing images, screenshotting the drawn view with its strokes to send, restoring downloaded
 * strokes, and reacting to upload events.
 */
package com.xh.new_wenda.stu.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public interface ISingleAskQuestionPresenter extends IStudentAskQuestionPresenter {

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void scaleBitmap(String imagePath, int newWidth, int newHeight);

	void goToAskSingleQuestion(boolean isAnonymous, View backgroundBitmap, String parseStrokesJsonData);

	void addImageViewToContainer(Bitmap bitmap, int[] imageConfig);

	void downloadStrokesFile(String noteStrokesFileUrl);

	void onMsgEvent(String action, Object obj);
}
