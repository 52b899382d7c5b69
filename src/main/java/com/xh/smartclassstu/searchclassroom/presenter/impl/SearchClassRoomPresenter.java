/*
 * Runs the class-room search for the screen: it checks its preconditions, tracks paging, and
 * passes the encoded search text, page and type to the model it creates with itself as the
 * callback target. A refresh starts at page 0 with freshly encoded text. Later load-more calls
 * reuse that text and step the page until a response is marked last. The executeTag flag allows
 * one search at a time: it is set before the model call and cleared by either result callback.
 * Join requests go straight to the model, and their success is passed on to the view.
 */
package com.xh.smartclassstu.searchclassroom.presenter.impl;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.xh.comm.utils.VerticalImageSpan;
import com.xh.common.base.XHApplication;
import com.xh.common.log.ZhLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.smartclassstu.searchclassroom.model.ISearchClassRoomModel;
import com.xh.smartclassstu.searchclassroom.model.impl.SearchClassRoomModel;
import com.xh.smartclassstu.searchclassroom.presenter.ISearchClassRoomPresenter;
import com.xh.smartclassstu.searchclassroom.ui.ISearchClassRoomView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchClassRoomPresenter extends XhBasePresenter<ISearchClassRoomView> implements ISearchClassRoomPresenter {
    private ISearchClassRoomView searchClassRoomView;
    private ISearchClassRoomModel searchClassRoomModel;
    /**
     * Page sent to the model: 0 after a refresh, then 1, 2, … as load-more calls go out.
     */
    private int defaultPage = 0;
    private static final int SIZE = 20;
    /**
     * True while a search is outstanding; any new query is dropped until a callback clears it.
     */
    private boolean executeTag = false;
    /**
     * Copied from the last response's isLast(); while true, load-more calls return without a
     * request, but a refresh still goes through.
     */
    private boolean last = false;
    /**
     * URL-encoded text of the last refresh, reused for every load-more page so that edits made
     * after a search do not change its later pages.
     */
    private String defaultFilterConent = "";

    public SearchClassRoomPresenter(ISearchClassRoomView iSearchClassRoomView) {
        this.searchClassRoomView = iSearchClassRoomView;
        this.searchClassRoomModel = new SearchClassRoomModel(this);
    }

    @Override
    public void queryClassRoom(boolean isRefresh, int type) {
        // The checks run in order: no network reports -1, a search already running is only logged,
        // and blank text reports -2, each before any paging state changes.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            searchClassRoomView.callBackHasError(-1, "");
            return;
        }
        if (executeTag) {
            ZhLog.log("上次搜索还没有执行执行完毕，请稍候重试...");
            return;
        }
        if (TextUtils.isEmpty(searchClassRoomView.getSearchContent().trim())) {
            searchClassRoomView.callBackHasError(-2, "");
            return;
        }
        if (isRefresh) {
            defaultPage = 0;
            try {
                // Only a refresh reads the input box; if encoding throws, the previous filter text
                // stays in use.
                defaultFilterConent = URLEncoder.encode(searchClassRoomView.getSearchContent().trim(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            if (last) {
                ZhLog.log("last为true，没有数据要加载了");
                return;
            } else {
                // The page is advanced before the request is sent, so after a refresh two
                // load-more calls ask for pages 1 and 2.
                defaultPage = defaultPage + 1;
            }
        }
        executeTag = true;
        searchClassRoomModel.queryClassRoom(defaultFilterConent, defaultPage, SIZE, type);
    }

    @Override
    public void callBackQueryClassRoomDetails(boolean isRefresh, ClassRoomListResponseBean.ClassListResponseBean classRoomDetail) {
        // Cleared before the view check so a later query is not blocked even when no view is
        // attached.
        executeTag = false;
        if (mViewIsNull()) return;
        searchClassRoomView.hideProgress();
        if (classRoomDetail != null) {
            // A null response leaves last and the list unchanged, and only hides the progress
            // indicator.
            last = classRoomDetail.isLast();
            searchClassRoomView.callBackQueryClassRoomDetails(isRefresh, classRoomDetail.getPage());
        }
    }

    @Override
    public void callBackHasError(int code, String errorMessage) {
        if (mViewIsNull()) return;
        executeTag = false;
        searchClassRoomView.hideProgress();
        searchClassRoomView.callBackHasError(code, errorMessage);
    }

    @Override
    public void updateClassListSchoolMode(Object object) {

    }

    @Override
    public void applyJoinClassRoom(ClassRoomDetail classRoomDetail) {
        // Shows progress here; applySuccess hides it once the model reports success.
        if (mViewIsNull()) return;
        searchClassRoomView.showProgress();
        searchClassRoomModel.applyJoinClassRoom(classRoomDetail);
    }

    @Override
    public void applySuccess(ClassRoomDetail classRoomDetail) {
        if (mViewIsNull()) return;
        searchClassRoomView.hideProgress();
        searchClassRoomView.applySuccess(classRoomDetail);
    }

    public boolean mViewIsNull() {
        return mView == null;
    }

    /**
     * Builds a label of the text plus one trailing space, with the drawable drawn in place of that
     * space and the text itself tinted. For "讲次名称" (4 characters) the span is 5 long, the image
     * covers [4,5) and the colour covers [0,4).
     */
    public SpannableString setImageSpannableImage(String selectTex, int resId, int color) {
        SpannableString span = new SpannableString(selectTex + " ");
        Drawable drawable = XHApplication.getXhBaseApplication().getResources().getDrawable(resId);
        // The drawable is sized to its intrinsic width and height, since an image span needs
        // bounds to measure and draw.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
        span.setSpan(imageSpan, span.length() - 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), 0, selectTex.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
