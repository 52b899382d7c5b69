/*
 * Search screen for class rooms: a search box, a type chooser popup, and a four-column grid of
 * results with pull-to-refresh and load-more. A refresh query starts from the keyboard search
 * action, from picking a type in the popup, or from pulling down. Reaching the bottom of the grid
 * asks for the next page. Every query passes the popup's current type, and the presenter's results
 * and errors come back through the view callbacks. Joining starts with an "apply_into_classroom"
 * message event, asks for confirmation in a dialog, and ends with the adapter marking the item as
 * applied.
 */
package com.xh.smartclassstu.searchclassroom.ui.impl;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.itemdecoration.SpaceItemDecoration;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.common.widget.ClearEditText;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.adapter.SearchClassRoomAdapter;
import com.xh.smartclassstu.searchclassroom.layoutmanager.SearchGridLayoutManager;
import com.xh.smartclassstu.searchclassroom.presenter.impl.SearchClassRoomPresenter;
import com.xh.smartclassstu.searchclassroom.ui.ISearchClassRoomView;
import com.xh.smartclassstu.weiget.SearchClassRoomPopupWindow;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.ArrayList;

public class SearchClassRoomActivity extends BaseActivity<ISearchClassRoomView, SearchClassRoomPresenter> implements ISearchClassRoomView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeSearch;
    private RecyclerView recycleSearchList;
    private ImageView ivPressBack;
    private SearchClassRoomAdapter searchClassRoomAdapter;
    private ClearEditText etSearchContent;
    private TextView tvShowResult, tvShowNoData, searchTypeTv;
    private SearchClassRoomPopupWindow searchPopup;
    private LinearLayout searchContainer;
    private int defaultColor;
    /**
     * Not read in this class.
     */
    private static final String SURE_TAG = "sure";
    @Override
    public int getLayoutResId() {
        return R.layout.student_search_class_room_activity;
    }

    @Override
    public void initView() {
        swipeSearch = generateFindViewById(R.id.swipeSearch);
        swipeSearch.setOnRefreshListener(this);
        tvShowResult = generateFindViewById(R.id.tvShowResult);
        tvShowNoData = generateFindViewById(R.id.tvShowNoData);
        ivPressBack = generateFindViewById(R.id.ivPressBack);
        ivPressBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
        ivPressBack.setOnClickListener(this);
        searchClassRoomAdapter = new SearchClassRoomAdapter();
        recycleSearchList = generateFindViewById(R.id.recycleSearchList);
        // Load-more is driven by scrolling: it fires only when scrolling settles with the grid at
        // its bottom, and the presenter drops the call if a search is running or the last page is
        // loaded.
        recycleSearchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (RecycleViewCheckUnits.isSlideToBottom(recycleSearchList)) {
                        presenter.queryClassRoom(false,searchPopup.getType());
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        recycleSearchList.setLayoutManager(new SearchGridLayoutManager(this, 4));
        recycleSearchList.addItemDecoration(new SpaceItemDecoration(5, 5));
        recycleSearchList.setAdapter(searchClassRoomAdapter);
        etSearchContent = generateFindViewById(R.id.etSearchContent);
        // With an empty box the search key hides the count, the no-data text and the grid instead
        // of querying; otherwise it starts the refresh spinner and runs a refresh query. Returning
        // true consumes only the search action.
        etSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                if (TextUtils.isEmpty(getSearchContent())) {
                    tvShowNoData.setVisibility(View.GONE);
                    tvShowResult.setVisibility(View.GONE);
                    recycleSearchList.setVisibility(View.GONE);
                } else {
                    swipeSearch.setRefreshing(true);
                    presenter.queryClassRoom(true,searchPopup.getType());
                }
                return true;
            }
            return false;
        });
        searchContainer = generateFindViewById(R.id.searchContainer);
        searchTypeTv = generateFindViewById(R.id.search_type_tv);
        defaultColor = ContextCompat.getColor(XhBaseApplication.getXhBaseApplication(), R.color.color_424242);
        // The label starts as type 0's name, shown with the closed-state icon.
        searchTypeTv.setText(presenter.setImageSpannableImage("讲次名称", R.drawable.search_type_default, defaultColor));
        searchTypeTv.setOnClickListener(this);
        initPopup();
    }

    private void initPopup() {
        searchPopup = new SearchClassRoomPopupWindow(this);
        // Picking a type updates the hint and refreshes the search at once with that type.
        searchPopup.setOnTypeClickListener((type, selectTex) -> {
            changHint(type);
                presenter.queryClassRoom(true,type);
        });
        // While the popup is open the label shows the open-state icon in the menu text colour.
        searchPopup.setOnShowListener((text) -> {
            int color = ContextCompat.getColor(XhBaseApplication.getXhBaseApplication(), R.color.comm_btn_menu_text_color);
            SpannableString span = presenter.setImageSpannableImage(text, R.drawable.search_type_open, color);
            searchTypeTv.setText(span);
        });
        // On close, the label is rebuilt from the popup's selected text with the default icon and
        // colour.
        searchPopup.setOnDismissListener(() -> {
            int color = ContextCompat.getColor(XhBaseApplication.getXhBaseApplication(), R.color.color_424242);
            SpannableString span = presenter.setImageSpannableImage(searchPopup.getSelectText(), R.drawable.search_type_default, color);
            searchTypeTv.setText(span);
        });
    }

    /**
     * Maps search types 0 to 3 to input hints in the same order as the presenter's type codes; any
     * other value clears the hint.
     */
    private void changHint(int type) {
        String hint = "";
        switch (type) {
            case 0:
                hint = "请输入讲次名称";
                break;
            case 1:
                hint = "请输入教师姓名";
                break;
            case 2:
                hint = "请输入讲次ID";
                break;
            case 3:
                hint = "请输入完整讲次名称、讲次ID";
                break;
        }
        etSearchContent.setHint(hint);
    }

    @Override
    public SearchClassRoomPresenter initPresenter() {
        return new SearchClassRoomPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivPressBack) {
            finish();
        } else if (v.getId() == R.id.search_type_tv) {
            // Shows the popup anchored to the search container, shifted 20dp left and 10dp up.
            searchPopup.show(searchContainer, -DisplayUtil.dp2px(this, 20), -DisplayUtil.dp2px(this, 10));
        }
    }

    @Override
    public void onMsgEvent(String tag, Object object) {
        super.onMsgEvent(tag, object);
        // The event object is cast to ClassRoomDetail without a type check, and the cancel button
        // does nothing.
        if (tag.equals("apply_into_classroom")) {
            ClassRoomDetail classRoomDetail = (ClassRoomDetail) object;
            CommonDialogHelper.getInstance()
                    .setMsgContent("<font color='#333333'>确定申请加入该课堂吗?<font>")
                    .setFirstButtonText("取消")
                    .setTitle("")
                    .setSecButtonText("确定")
                    .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void firstButtonClick() {

                        }

                        @Override
                        public void secButtonClick() {
                            presenter.applyJoinClassRoom(classRoomDetail);
                        }
                    }).show();
        } else if (tag.equals("schoolmode_student_update_classlist")) {
            presenter.updateClassListSchoolMode(object);
        }

    }

    @Override
    public void callBackQueryClassRoomDetails(boolean isRefresh, ArrayList<ClassRoomDetail> classRoomDetails) {
        // The spinner stops on every result, including empty ones.
        swipeSearch.setRefreshing(false);
        if (!Utils.isListEmpty(classRoomDetails)) {
            // The adapter takes the server time carried by the first item of the page.
            searchClassRoomAdapter.setCurrentTimeMillions(classRoomDetails.get(0).getCurrentSystemTime());
        }
        // An empty page clears the whole list on refresh, showing "no data" and a result count of
        // 0; an empty load-more page keeps the loaded results.
        if (classRoomDetails != null && classRoomDetails.size() > 0) {
            if (isRefresh) {
                searchClassRoomAdapter.getData().clear();
            }
            searchClassRoomAdapter.addData(classRoomDetails);
            // The count shows the adapter's item count after appending, so it grows across pages
            // rather than showing this page's size.
            tvShowResult.setText("结果 " + searchClassRoomAdapter.getItemCount() + " 条");
            tvShowNoData.setVisibility(View.GONE);
            recycleSearchList.setVisibility(View.VISIBLE);
        } else if (isRefresh) {
            tvShowResult.setText("结果 0 条");
            searchClassRoomAdapter.getData().clear();
            tvShowNoData.setVisibility(View.VISIBLE);
            recycleSearchList.setVisibility(View.GONE);
        }
    }

    @Override
    public void applySuccess(ClassRoomDetail classRoomDetail) {
        // Only the matching adapter item is updated; no new search runs.
        searchClassRoomAdapter.updateApply(classRoomDetail);
        showToast("申请成功");
    }

    @Override
    public void callBackHasError(int code, String errorMessage) {
        swipeSearch.setRefreshing(false);
        // Codes -1 (no network) and -2 (blank search) from the presenter arrive here with empty
        // messages, and the helper turns the code into a toast.
        HttpCallBackHandleHelper.getInstance().showErrorToast(code, errorMessage);
    }

    @Override
    public String getSearchContent() {
        return etSearchContent.getText().toString().trim();
    }

    @Override
    public boolean nativeStatusBarIsDark() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isConnected, int result) {

    }

    @Override
    public void onRefresh() {
        presenter.queryClassRoom(true,searchPopup.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing is dismissed so its window does not outlive the activity.
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
    }
}
