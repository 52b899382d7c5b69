/*
 * Runs paged class searches through CloudBeanReqManager and reports the results to an
 * ISelectClassesView. Changing the keyword or the filters resets paging to page 0, increments
 * searchGeneration, and then searches. Each accepted response advances pageIndex, so the next
 * searchClasses call fetches the following page. Replies to requests sent before the latest reset
 * are discarded by comparing generations.
 */
package com.xh.pdf.presenter;

import android.text.TextUtils;

import com.xh.pdf.http.manager.CloudBeanReqManager;
import com.xh.pdf.ui.ISelectClassesView;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class SelectClassesPresenter extends XhBasePresenter<ISelectClassesView> implements ISelectClassesPresenter {
    private String searchKeyWord;
    private List<Integer> classIds;
    private List<Integer> subjectIds;
    // 默认20条
    private static final int PAGE_SIZE = 20;
    private int pageIndex;
    /**
     * Incremented on every reset; each request captures the value so replies from a superseded
     * search can be recognised.
     */
    private int searchGeneration;

    private int getPageIndex() {
        return pageIndex;
    }

    private void increasePageIndex() {
        pageIndex++;
    }

    private void resetPageIndex() {
        pageIndex = 0;
        searchGeneration++;
    }

    @Override
    public void updateSearchKeyWord(String key) {
        // A null or empty keyword is ignored, so the previous keyword stays in effect and no
        // search runs.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        searchKeyWord = key;
        resetPageIndex();
        searchClasses();
    }

    @Override
    public void updateSearchConditions(List<Integer> classIds, List<Integer> subjectIds) {
        this.classIds = classIds;
        this.subjectIds = subjectIds;
        resetPageIndex();
        // Filters and paging are stored even with no view attached; only the progress display and
        // the search are skipped.
        if (mView == null) {
            return;
        }
        mView.showProgress("");
        searchClasses();
    }

    @Override
    public void searchClasses() {
        // Only the first subject id is sent, and -1 is used when there is none.
        int subjectId = -1;
        if (subjectIds != null && !subjectIds.isEmpty()) {
            subjectId = subjectIds.get(0);
        }
        final int requestGeneration = searchGeneration;
        CloudBeanReqManager.getInstance().searchClassRoom(classIds,subjectId, getPageIndex(), PAGE_SIZE
                , searchKeyWord,false, true, new CloudBeanReqManager.CloudBeanCallBack<ClassRoomListResponseBean>() {
                    @Override
                    public void onSuccess(ClassRoomListResponseBean result) {
                        // Example: a generation-3 request is in flight when the filters change to
                        // generation 4; its reply is dropped, so it neither reaches the view nor
                        // advances pageIndex.
                        if (mView == null || requestGeneration != searchGeneration) {
                            return;
                        }
                        mView.hideProgress();
                        // A short page ends the list: 12 rows gives true, while exactly 20 rows
                        // gives false even if no rows follow.
                        boolean hasLastPage = result.getData().getPage().size() < PAGE_SIZE;
                        // pageIndex is still the page just fetched here, so 0 marks the first page
                        // of the current search; it is advanced only after the view is told.
                        mView.onSearchClassBack(result,pageIndex == 0,hasLastPage);
                        increasePageIndex();
                    }

                    @Override
                    public void onFails(int code, String reason) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        mView.onSearchClassFailed();
                    }
                });

    }
}
