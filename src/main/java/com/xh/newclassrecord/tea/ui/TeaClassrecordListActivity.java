/*
 * Shows a teacher's paged grid for one task, either as activity records or as a per-student list,
 * inside a pull-to-refresh layout. Every reload goes through onRefresh or onLoadMore into
 * onLoadData. That method builds a request from the chosen class, or before one is chosen from the
 * launch extras and the classroom config, and fills one of two lazily built adapters; pageIndex,
 * isLast and curType are the state shared by these steps and the scroll listener. Class statistics
 * fetched in onResume pick the current class and sync the public switch and title, and a tap on
 * the class title opens a menu to choose another. A banner counts failed screenshot records for
 * the classroom and starts a batch retry, after which banner and list are refreshed, while
 * single-item events patch one row in place.
 */
package com.xh.newclassrecord.tea.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.dbhelper.ScreenshotBeanDaoHelper;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.classrecord_module.R;
import com.xh.comm.bean.CorrectTaskExtra;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.swipetoloadlayout.OnRefreshListener;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.newclassrecord.common.widget.ClassExtendMenu;
import com.xh.newclassrecord.tea.adapter.ClassRecordStudentListAdapter;
import com.xh.newclassrecord.tea.adapter.TeaClassRecordListAdapter;
import com.xh.newclassrecord.tea.bean.ClassInfoBean;
import com.xh.newclassrecord.tea.bean.ClassListReq;
import com.xh.newclassrecord.tea.bean.ClassRecordBean;
import com.xh.newclassrecord.tea.bean.PublicClassReq;
import com.xh.newclassrecord.tea.bean.StudentListBean;
import com.xh.newclassrecord.tea.model.TeaClassrecordListModel;
import com.xh.newclassrecord.tea.viewmodel.TeaClassrecordListViewModel;

import frame.activity.FrameActivity;
import frame.utils.TextUtil;

import java.util.List;

public class TeaClassrecordListActivity extends FrameActivity implements View.OnClickListener, OnRefreshListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView reContent;
    private ImageView ivBack;
    private TextView tvClass;
    private TextView tvClassRecord;
    private TextView tvClassRecordUnder;
    private TextView tvStudentList;
    private TextView tvStudentListUnder;

    private LinearLayout llClass;

    private TeaClassRecordListAdapter teaClassRecordListAdapter;
    private ClassRecordStudentListAdapter studentListAdapter;
    private TeaClassrecordListViewModel teaClassrecordListViewModel = new TeaClassrecordListViewModel();

    //ios图标开关
    private CheckBox switchCompat;

    //班级选择菜单
    private ClassExtendMenu classExtendMenu = null;
    /**
     * The class picked from the statistics list or the menu; it is null until one arrives, and
     * while null onLoadData builds its request from the launch extras or the config instead.
     */
    private ClassInfoBean curClassInfo = null;
    //全部公开布局
    private LinearLayout llOpen;

    //列表展示类型
    private static final int CLASS_RECORD = 0;//活动记录
    private static final int STUDENT_LIST = 1;//学生列表
    /**
     * Read by onLoadData to choose the request and adapter, and by onMsgEvent and publicClass to
     * decide which list to patch or reload.
     */
    private int curType = CLASS_RECORD;

    private String mTaskId;
    private CorrectTaskExtra correctTaskExtra;

    /**
     * 21 items fill seven full rows of the three-column grid set up in initRec.
     */
    private static final int PAGE_SIZE = 21;
    /**
     * Zero-based page requested next; onRefresh resets it, onLoadMore raises it and a failed later
     * page steps it back.
     */
    private int pageIndex = 0;
    /**
     * Blocks onLoadMore while true; it is true while a request is in flight and after a page comes
     * back empty.
     */
    private boolean isLast = false;

    private RelativeLayout rlUploadFial;
    private TextView tvUploadFial;

    private RelativeLayout rlUploadIng;
    private ImageView ivUploadingSrc;
    private TextView tvUploadingContent;
    private Animation animation;

    @Override
    public void initView() {
        reContent = findViewById(R.id.swipe_target);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvClass = findViewById(R.id.tv_class);
        tvClass.setOnClickListener(this);
        tvClassRecord = findViewById(R.id.tv_class_record);
        tvClassRecord.setOnClickListener(this);
        tvClassRecordUnder = findViewById(R.id.tv_class_record_under);
        tvStudentList = findViewById(R.id.tv_student_list);
        tvStudentList.setOnClickListener(this);
        tvStudentListUnder = findViewById(R.id.tv_student_list_under);

        llClass = findViewById(R.id.ll_class);

        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);

        rlUploadFial = findViewById(R.id.rl_upload_fail);
        tvUploadFial = findViewById(R.id.tv_upload_fail);

        llOpen = findViewById(R.id.ll_open);
        // The bulk public row is hidden for the correct-center role, the same role for which
        // onResume never loads class statistics.
        llOpen.setVisibility(RoleJudgmentHelper.getInstance().isCorrectCenter() ? View.GONE : View.VISIBLE);

        rlUploadIng = findViewById(R.id.rl_uploading);
        ivUploadingSrc = findViewById(R.id.iv_upload_src);
        tvUploadingContent = findViewById(R.id.tv_uploading_content);

        // Tapping the failure banner retries the upload; the quick-click check drops repeated taps
        // so only one batch starts.
        rlUploadFial.setOnClickListener(view -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
            startUploading();
        });

        switchCompat = findViewById(R.id.switchCompat);
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //主动点击才会触发,控件默认选择状态时也会触发
            if (!buttonView.isPressed())
                return;
            // Programmatic setChecked calls in getClassList, selectClass and the failed-publish
            // rollback are filtered out by the isPressed check, so only a user's tap sends a
            // request.
            publicClass(isChecked);
        });

        // initRec attaches the layout manager and scroll listener before initData starts the first
        // load; the adapter itself is created when the first reply arrives.
        initRec();
        initData();
        initAdapter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tea_class_record_list;
    }

    private void initRec() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        reContent.setLayoutManager(manager);

        reContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling stops at the bottom; isLast stays true
                // while a request is pending or after an empty page, so one fling cannot queue
                // several loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && RecycleViewCheckUnits.isSlideToBottom(reContent) && !isLast) {
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initAdapter() {
    }

    /**
     * 开始上传
     */
    private void startUploading() {
        // Swaps the failure banner for the progress row, then the view model reports through the
        // callback whether every item succeeded.
        if (rlUploadFial != null)
            rlUploadFial.setVisibility(View.GONE);
        if (rlUploadIng != null && ivUploadingSrc != null && tvUploadingContent != null) {
            rlUploadIng.setVisibility(View.VISIBLE);
            ivUploadingSrc.setImageResource(R.mipmap.upload_ing);
            tvUploadingContent.setText("重新加载中...");
            startAnim();
        }
        if (teaClassrecordListViewModel != null) {
            teaClassrecordListViewModel.batchRelationBackgroundgImgs(isAllSuc -> setUploadingContent(isAllSuc));
        }

    }

    private void startAnim() {
        if (ivUploadingSrc != null) {
            // Loaded afresh on each start and cleared by stopAnim once the upload result arrives.
            animation = AnimationUtils.loadAnimation(this, R.anim.anim_out); //载入动画
            ivUploadingSrc.startAnimation(animation);  //开始动画
        }
    }

    private void stopAnim() {
        if (ivUploadingSrc != null)
            ivUploadingSrc.clearAnimation();
    }

    /**
     * 修改上传状态
     *
     * @param isAllSuc
     */
    private void setUploadingContent(boolean isAllSuc ) {
        if (ivUploadingSrc != null && tvUploadingContent != null) {
            stopAnim();
            // Stops the spinner and shows the all-or-partial result icon and text in the same row.
            ivUploadingSrc.setImageResource(isAllSuc ? R.mipmap.upload_all : R.mipmap.upload_part);
            tvUploadingContent.setText(isAllSuc ? "全部加载成功" : "部分加载成功");
            // The result stays for 2000 ms, then the row hides, failed items are recounted so the
            // banner reappears if any remain, and page 0 reloads; new Handler() binds to the
            // calling thread's Looper, so this callback must arrive on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rlUploadIng != null)
                        rlUploadIng.setVisibility(View.GONE);
                    searchUploadFailData();
                    onRefresh();
                }
            }, 2000);

        }
    }

    private void initData() {
        // taskId and correctTaskExtra come from the launching Intent; correctTaskExtra is null
        // when that extra is absent, and onLoadData then takes ids from the config. The class row
        // is shown only for small-class division.
        Intent intent = this.getIntent();
        mTaskId = intent.getStringExtra("taskId");
        correctTaskExtra = (CorrectTaskExtra) intent.getSerializableExtra("correctTaskExtra");
        //显示班级选择
        if (DivisionClassManager.getInstance().isSmallClass()) {
            if (llClass != null)
                llClass.setVisibility(View.VISIBLE);
        } else {
            if (llClass != null)
                llClass.setVisibility(View.GONE);
        }
        // Checks for failed items and loads page 0 as soon as the screen opens.
        searchUploadFailData();
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refetches class statistics with first=true, which keeps the chosen class but
        // refreshes its data and syncs switch and title.
        if (!RoleJudgmentHelper.getInstance().isCorrectCenter())
            getClassList(true);
    }

    /**
     * 重新上传底图提示
     */
    private void searchUploadFailData() {
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        //查询上传失败的课堂ID,存在,说明底图上传失败
        List screenshotBeans = ScreenshotBeanDaoHelper.newInstance().getScreenshotBeansByClassRoomId(classRoomId);
        // Each stored record for the current classroom counts as one failed image: three records
        // show the banner with a count of 3, none hides it.
        if (screenshotBeans != null && screenshotBeans.size() > 0) {
            rlUploadFial.setVisibility(View.VISIBLE);
            tvUploadFial.setText(screenshotBeans.size() + "个题目底图加载失败");
        } else {
            rlUploadFial.setVisibility(View.GONE);
        }
    }

    private void loadFinish() {
        // Stops the pull-to-refresh indicator; both success and failure callbacks call it first.
        if (swipeToLoadLayout != null)
            swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 0 makes the success callback replace the adapter's data instead of
        // appending.
        pageIndex = 0;
        onLoadData();
    }

    private void onLoadMore() {
        // Raised before the request; if that page fails, the failure callback steps it back so the
        // same page is asked for on the next scroll.
        pageIndex++;
        onLoadData();
    }

    private void onLoadData() {
        ClassListReq classListReq = null;
        // Before a class is chosen, classroom and user ids come from the correction-task extra
        // when present, otherwise from the config; after a choice, the config classroom and the
        // chosen class's desktop are used.
        if (curClassInfo == null) {
            classListReq = new ClassListReq(
                    correctTaskExtra != null ? correctTaskExtra.getPublishClassroomId() : ClassRoomConfig.getInstance().getClassRoomId(),
                    ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(),
                    mTaskId,
                    correctTaskExtra != null ? correctTaskExtra.getUserId() : ClassRoomConfig.getInstance().getUserId());
        } else {
            classListReq = new ClassListReq(
                    ClassRoomConfig.getInstance().getClassRoomId(),
                    curClassInfo.getDesktopId(),
                    mTaskId,
                    ClassRoomConfig.getInstance().getUserId());
        }

        // Set before the request so that scrolling to the bottom while a page is in flight does
        // not start another load; set again once the page returns.
        final int page = pageIndex;
        isLast = true;
        if (curType == CLASS_RECORD) {//活动记录类型
            TeaClassrecordListViewModel.getClassInteract(classListReq, pageIndex, PAGE_SIZE, new TeaClassrecordListModel.IClassInteractListObserver() {

                @Override
                public void onQuerySuccess(List<ClassRecordBean> classRecordBeans) {
                    // Drops stale replies by comparing the captured page with pageIndex: if a
                    // refresh resets pageIndex to 0 while page 2 loads, page 2's reply has 2 != 0
                    // and is ignored, so old items are not appended to the new list.
                    if (page != pageIndex) return;
                    loadFinish();
                    // The first reply builds the adapter; later page-0 replies replace its data
                    // and set it on the RecyclerView again, since the other tab's adapter may be
                    // the one attached.
                    if (teaClassRecordListAdapter == null) {
                        teaClassRecordListAdapter = new TeaClassRecordListAdapter(classRecordBeans, mTaskId);
                        reContent.setAdapter(teaClassRecordListAdapter);
                    } else {
                        if (page == 0) {
                            teaClassRecordListAdapter.setNewData(classRecordBeans);
                            reContent.setAdapter(teaClassRecordListAdapter);
                        } else {
                            teaClassRecordListAdapter.addData(classRecordBeans);
                        }
                    }
                    // Only an empty page ends paging: a short page of 5 out of 21 items leaves
                    // isLast false, so the next scroll to the bottom asks for one more page, which
                    // comes back empty.
                    if (classRecordBeans == null || classRecordBeans.size() == 0) {
                        isLast = true;
                    } else {
                        isLast = false;
                    }

                }

                @Override
                public void onQueryFail(int code, String msg) {
                    if (page != pageIndex) return;
                    loadFinish();
                    // Steps back only above 0: a failure on page 3 leaves pageIndex at 2, so the
                    // next load-more asks for page 3 again. Clearing isLast lets the user retry by
                    // scrolling.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    isLast = false;
                    ToastUtils.showLong("获取互动记录失败！code:" + code + ",msg:" + msg);
                }
            });
        } else {//学生列表
            TeaClassrecordListViewModel.getStudentList(classListReq, pageIndex, PAGE_SIZE, new TeaClassrecordListModel.IStudentListObserver() {

                @Override
                public void onQuerySuccess(List<StudentListBean> studentListBeans) {
                    // Same stale-reply check and paging rules as the record tab, applied to the
                    // student list adapter.
                    if (page != pageIndex) return;
                    loadFinish();

                    if (studentListAdapter == null) {
                        studentListAdapter = new ClassRecordStudentListAdapter(studentListBeans, mTaskId);
                        reContent.setAdapter(studentListAdapter);
                    } else {
                        if (page == 0) {
                            studentListAdapter.setNewData(studentListBeans);
                            reContent.setAdapter(studentListAdapter);
                        } else {
                            studentListAdapter.addData(studentListBeans);
                        }
                    }
                    if (studentListBeans == null || studentListBeans.size() == 0) {
                        isLast = true;
                    } else {
                        isLast = false;
                    }
                }

                @Override
                public void onQueryFail(int code, String msg) {
                    if (page != pageIndex) return;
                    loadFinish();
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    isLast = false;
                    ToastUtils.showLong("获取学生列表失败！code:" + code + ",msg:" + msg);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // One quick-click guard covers every button routed to this listener.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_class) {
            getClassList(false);
        } else if (id == R.id.tv_class_record) {
            setCurType(CLASS_RECORD);
        } else if (id == R.id.tv_student_list) {
            setCurType(STUDENT_LIST);
        }
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        // The payload is the id of one record; only that row is refetched and swapped in place, so
        // loaded pages and scroll position stay as they are.
        if ("action_new_classrecord_single_info".equals(action)) {
            String curEventId = (String) object;//当前互动id

            //刷新当前互动信息
            if (curType == CLASS_RECORD) {
                if (teaClassRecordListAdapter == null) return;
                List<ClassRecordBean> classRecordBeans = teaClassRecordListAdapter.getData();
                // Nothing is patched if this tab has no loaded rows or the id is empty.
                if (classRecordBeans == null || classRecordBeans.size() <= 0) return;
                if (teaClassrecordListViewModel == null) return;
                if (TextUtil.isEmpty(curEventId)) return;
                teaClassrecordListViewModel.getClassrecordSingleInfo(mTaskId, curEventId, classRecordBeans, classRecordBean -> {
                    if (teaClassrecordListViewModel == null || classRecordBean == null)
                        return;
                    // The index is looked up in the callback, after the single-item request ran;
                    // the size check keeps an index past the list's end from being used.
                    int curIndex = teaClassrecordListViewModel.getClassrecordIndex(classRecordBean.getEventId(), classRecordBeans);
                    if (curIndex > -1 && classRecordBeans != null && classRecordBeans.size() > curIndex) {
                        classRecordBeans.remove(curIndex);
                        // Remove then add at the same index replaces the row, and
                        // notifyItemChanged redraws only that position.
                        classRecordBeans.add(curIndex, classRecordBean);
                        if (teaClassRecordListAdapter != null)
                            teaClassRecordListAdapter.notifyItemChanged(curIndex);
                    }
                });
            } else {//学生列表类型
                if (studentListAdapter == null) return;
                List<StudentListBean> studentListBeans = studentListAdapter.getData();
                if (studentListBeans == null || studentListBeans.size() <= 0) return;
                if (teaClassrecordListViewModel == null) return;
                if (TextUtil.isEmpty(curEventId)) return;
                teaClassrecordListViewModel.getStudentListSingleInfo(mTaskId, curEventId, studentListBeans, studentListBean -> {
                    if (teaClassrecordListViewModel == null || studentListBean == null)
                        return;
                    // Student rows are matched by the student id of the returned bean, not by the
                    // event id that was sent.
                    int curIndex = teaClassrecordListViewModel.getStudentListIndex(studentListBean.getStuId(), studentListBeans);
                    if (curIndex > -1 && studentListBeans != null && studentListBeans.size() > curIndex) {
                        studentListBeans.remove(curIndex);
                        studentListBeans.add(curIndex, studentListBean);
                        if (studentListAdapter != null)
                            studentListAdapter.notifyItemChanged(curIndex);
                    }
                });
            }
        }
    }

    /**
     * 全部公开
     */
    private void publicClass(boolean isChecked) {
        // The desktop id comes from the chosen class, or from the config's current pager page when
        // none is chosen.
        PublicClassReq classListReq = null;
        if (curClassInfo == null) {
            classListReq = new PublicClassReq(
                    ClassRoomConfig.getInstance().getClassRoomId(),
                    ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                    isChecked, mTaskId);
        } else {
            classListReq = new PublicClassReq(
                    ClassRoomConfig.getInstance().getClassRoomId(),
                    curClassInfo.getDesktopId(),
                    isChecked, mTaskId);
        }
        TeaClassrecordListViewModel.publicClass(classListReq, new TeaClassrecordListModel.IPublicClassObserver() {

            @Override
            public void onQuerySuccess(boolean isPublic) {
                ToastUtils.showShort(isPublic ? "全部公开成功！" : "关闭全部公开成功！");
                // Keeping the cached flag in step means reselecting this class from the menu sets
                // the switch to the new state.
                if (curClassInfo != null)
                    curClassInfo.setPublicFlag(isPublic);
                // Only the student tab is reloaded after a change; the record tab keeps its rows.
                if (curType == STUDENT_LIST) {//学生列表类型
                    onRefresh();
                }
            }

            @Override
            public void onQueryFail(int code, String msg) {
                ToastUtils.showShort("全部公开失败！code:" + code + ",msg:" + msg);
                if (switchCompat != null) {
                    // Rolls the switch back to its former state; since this is not a press, the
                    // change listener sends no second request.
                    switchCompat.setChecked(!isChecked);
                }
            }
        });
    }

    /**
     * 获取班级统计数据
     */
    private void getClassList(boolean first) {
        // Uses the config's pager desktop id whatever class is currently chosen.
        ClassListReq classListReq = new ClassListReq(
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                mTaskId,
                ClassRoomConfig.getInstance().getUserId());
        TeaClassrecordListViewModel.getClassList(classListReq, new TeaClassrecordListModel.IClassStatisticsListObserver() {
            @Override
            public void onQuerySuccess(List<ClassInfoBean> classInfoBeans) {
                if (classInfoBeans != null && classInfoBeans.size() > 0) {
                    // first=true is the onResume path: it takes the first class when none is
                    // chosen, or lets the view model refresh the current one from the new list;
                    // first=false is the title tap and opens the picker. A null or empty list
                    // changes nothing.
                    if (first) {
                        if (curClassInfo == null) {
                            curClassInfo = classInfoBeans.get(0);
                        } else {
                            if (teaClassrecordListViewModel != null)
                                curClassInfo = teaClassrecordListViewModel.refreshCurClassInfo(curClassInfo, classInfoBeans);
                        }
                        if (switchCompat != null && curClassInfo != null)
                            switchCompat.setChecked(curClassInfo.isPublicFlag());
                        setTitleData();
                    } else {
                        selectClass(classInfoBeans);
                    }
                }
            }

            @Override
            public void onQueryFail(int code, String msg) {
                ToastUtils.showShort("获取班级列表数据失败！code:" + code + ",msg:" + msg);
            }
        });
    }


    private void selectClass(List<ClassInfoBean> classStatisticsListBeans) {
        // The menu is built once, anchored to the class row, and reused for later taps.
        if (classExtendMenu == null) {
            if (llClass != null)
                classExtendMenu = new ClassExtendMenu(Utils.getContext(), llClass);
        }
        // The handler is set again on each open; choosing a class stores it, closes the menu,
        // syncs the switch without publishing, reloads page 0 for the new desktop and updates the
        // title.
        classExtendMenu.setiWendaMenuItemClick(classInfoBean -> {
            curClassInfo = classInfoBean;
            classExtendMenu.dismiss();
            if (switchCompat != null)
                switchCompat.setChecked(curClassInfo.isPublicFlag());
            onRefresh();
            setTitleData();
        });
        // The current class is passed along with the list so the menu receives the present
        // selection.
        classExtendMenu.items(classStatisticsListBeans, curClassInfo);
        // A tap while the menu is open closes it instead, so the title toggles the menu.
        if (!classExtendMenu.isShowing()) {
            if (llClass != null) {
                int[] location = new int[2];
                llClass.getLocationOnScreen(location);
                // Placed at the class row's screen position moved left by
                // Utils.getPixelsFromDp(20); if that returns 40, a row at x=300 gives x=260.
                Point mPointRight = new Point(location[0] - Utils.getPixelsFromDp(20), location[1]);
                classExtendMenu.show(mPointRight);
            }
        } else {
            classExtendMenu.dismiss();
        }
    }

    private void setTitleData() {
        if (tvClass != null && curClassInfo != null)
            tvClass.setText(curClassInfo.getClassName());
    }

    /**
     * 设置当前的展开类型
     *
     * @param type
     */
    private void setCurType(int type) {
        // Tapping the tab already shown does nothing, so no reload is sent.
        if (curType == type)
            return;
        curType = type;
        // The reload starts before restyling, and still starts if a tab view is missing and the
        // styling below is skipped.
        onRefresh();
        if (type == CLASS_RECORD) {
            if (tvClassRecord == null || tvClassRecordUnder == null || tvStudentList == null || tvStudentListUnder == null)
                return;
            tvClassRecord.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
            // The unselected tab's underline is INVISIBLE rather than GONE, so it keeps its space
            // and the tab row does not shift.
            tvClassRecordUnder.setVisibility(View.VISIBLE);
            tvStudentList.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
            tvStudentListUnder.setVisibility(View.INVISIBLE);
        } else if (type == STUDENT_LIST) {
            if (tvClassRecord == null || tvClassRecordUnder == null || tvStudentList == null || tvStudentListUnder == null)
                return;
            tvStudentList.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
            tvStudentListUnder.setVisibility(View.VISIBLE);
            tvClassRecord.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
            tvClassRecordUnder.setVisibility(View.INVISIBLE);
        }
    }
}
