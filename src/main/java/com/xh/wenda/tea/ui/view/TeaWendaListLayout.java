/*
 * Shows the teacher an overlay that lists student screenshot answers for one Q&A task in a
 * three-column grid, with tabs for pending review, reviewed and other items, a class picker in
 * split-class mode, and a button that starts or ends the Q&A. show() clears any earlier session
 * with removeView(), builds the views through init(), and attaches the overlay to the current
 * activity's content view. Loading goes from the inherited refresh/load-more hooks to loadData(),
 * then through the manager to iTeaAnswersObserver, and teaLoadMoreSuc() then updates the counters,
 * the list and the empty hint. Every request reads curWendaMenuBean, curSelect, mTaskId and
 * mAskAnswerId, and wendaListBeans is the list the grid adapter and the detail page both use.
 */
package com.xh.wenda.tea.ui.view;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.comm.weiget.MyGridLayoutManager;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.BaseWendaDetailLayout;
import com.xh.wenda.common.WendaExtendMenu;
import com.xh.wenda.common.adapter.BaseThumbnailAdapter;
import com.xh.wenda.common.adapter.TeaThumbnailAdapter;
import com.xh.wenda.common.bean.AnswerStatusBean;
import com.xh.wenda.common.bean.StartWendaBean;
import com.xh.wenda.common.bean.WendaListBean;
import com.xh.wenda.common.model.WendaModel;
import com.xh.wenda.common.view.BaseWendaListLayout;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionReqBean;
import com.xh.wenda.tea.bean.ClassListReq;
import com.xh.wenda.tea.bean.ClassStatisticsListBean;
import com.xh.wenda.tea.bean.TeaGetWendaListBean;
import com.xh.wenda.tea.manager.TeaWendaListLayoutManager;
import com.xh.wenda.tea.manager.WendaTeaManager;

import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 老师端问答列表布局
 */
public class TeaWendaListLayout extends BaseWendaListLayout implements View.OnClickListener, BaseWendaDetailLayout.OnBackListener {
    /**
     * These values are stored in the inherited curSelect and sent in the list request as the tab
     * filter; loadData maps the unset value -1 to 0, so a request made before any tab is picked
     * uses the pending-review filter.
     */
    private static final int SHENHE_WAIT = 0; //待审核
    private static final int SHENHE = 1; //已审核
    private static final int OTHERS = 2; //其他
    private final String TAG = "TeaWendaListLayout";
    private View contentView;
    private RecyclerView recScreenshots;
    private Chronometer tvTime; //截图时间
    private ImageView ivBack;
    private TextView tvScreenshootP; //截图人数
    private TextView tvScreenshootNum; //截图数量
    private TextView tvHint; //数据显示提示语
    private TextView tvQuestionNew; //新提问数目
    private TextView openWenda;
    private SwipeToLoadLayout swipeToLoadLayout;
    private View mView;
    private RelativeLayout rlThumbnail;
    private BaseThumbnailAdapter baseThumbnailAdapter;
    /**
     * Passed to the open/close call so the manager knows which action to take, and it also selects
     * the empty-list hint in teaLoadMoreSuc.
     */
    private boolean isStartWenda = false; //是否开启问答

    /**
     * Created lazily the first time the class list is shown and set back to null by removeView, so
     * each new session builds a menu anchored to the newly inflated class row.
     */
    private WendaExtendMenu wendaExtendMenu = null; //班级列表
    /**
     * Set when a response reaches the last page and cleared at the start of every loadData, so the
     * scroll listener only asks for more while pages remain.
     */
    private boolean isLast = false; //最后一页数据
    private LinearLayout llClass;
    private TextView tvClass;
    private TextView waitShenhe; //待审核
    private TextView shenhe; //已审核
    private TextView others; //其他
    private TextView waitShenheUnder; //待审核下方标识
    private TextView shenheUnder; //已审核下方标识
    private TextView othersUnder; //其他下方标识
    private ImageView ivRedDot; //新提问回答红点

    /**
     * Raised locally for each incoming question and then overwritten by the server's count on
     * every successful load.
     */
    private int otherNum = 0; //其他的数目
    private ClassStatisticsListBean curWendaMenuBean = null; //当前点击班级的信息

    /**
     * newAnswer and newQuestion together build the banner text in receiveNewQuestion, and both are
     * reset after each successful load or when the banner is tapped.
     */
    private boolean newAnswer; //新回答
    private int newQuestion = 0; //新提问数目
    /**
     * Set when a thumbnail is tapped; until then getCurDesktopId falls back to the classroom's
     * current desktop id.
     */
    private WendaListBean mWendaListBean = null; //点击每个item的信息
    private List<WendaListBean> wendaListBeans = new ArrayList<>(); //问答列表

    public String getCurDesktopId() {
        return mWendaListBean == null ? ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition() : mWendaListBean.getDesktopId();
    }

    /**
     * 是否总班级
     *
     * @return 1：非总班级(单个班级) 0：总班级
     */
    public int isAllClass() {
        // A null selection (split-class mode off, or class list not loaded yet) is reported as the
        // whole-class case.
        if (curWendaMenuBean == null) {
            return 0;
        } else {
            return curWendaMenuBean.isAllClass() ? 0 : 1;
        }
    }

    /**
     * 初始化问答答案布局
     */
    public void init() {
        HLog.d("xhhyj", "TeaWendaListLayout init");
        // The layout is inflated with no parent; show() sets match-parent params on it before
        // adding it to the activity.
        contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_tea_screenshot, null);
        // The root's own id matches no branch in onClick, so this listener only makes the overlay
        // take clicks that land on empty space.
        contentView.setOnClickListener(this::onClick);
        initView();
        // initView must run first because initData calls recScreenshots.addOnScrollListener, and
        // both methods use the fields that initView fills in.
        initData();
        initAdapter();
    }

    private void initView() {
        if (contentView != null) {
            recScreenshots = contentView.findViewById(R.id.swipe_target);
            tvTime = contentView.findViewById(R.id.tv_time);
            swipeToLoadLayout = contentView.findViewById(R.id.swipeToLoadLayout);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            ivBack = contentView.findViewById(R.id.iv_back);
            ivBack.setOnClickListener(this::onClick);
            tvScreenshootP = contentView.findViewById(R.id.tv_screenshoot_pe);
            tvScreenshootNum = contentView.findViewById(R.id.tv_screenshoot_num);
            tvHint = contentView.findViewById(R.id.tv_hint);
            tvQuestionNew = contentView.findViewById(R.id.tv_question_new);
            tvQuestionNew.setOnClickListener(this::onClick);
            openWenda = contentView.findViewById(R.id.open_wenda);
            openWenda.setOnClickListener(this::onClick);
            mView = contentView.findViewById(R.id.layout_wenda_detail);
            rlThumbnail = contentView.findViewById(R.id.rl_thumbnail);
            // The detail page is built around the embedded detail view, with this layout as its
            // back listener, so onBack runs when the teacher leaves a single answer.
            mDetailLayout = new TeaWendaDetailLayout(mView, this);
            llClass = contentView.findViewById(R.id.ll_class);
            tvClass = contentView.findViewById(R.id.tv_class);
            tvClass.setOnClickListener(this::onClick);
            waitShenhe = contentView.findViewById(R.id.tv_shenhe_wait);
            waitShenheUnder = contentView.findViewById(R.id.tv_shenhe_wait_under);
            waitShenhe.setOnClickListener(this::onClick);
            shenhe = contentView.findViewById(R.id.tv_shenhe);
            shenheUnder = contentView.findViewById(R.id.tv_shenhe_under);
            shenhe.setOnClickListener(this::onClick);
            others = contentView.findViewById(R.id.tv_others);
            othersUnder = contentView.findViewById(R.id.tv_others_under);
            others.setOnClickListener(this::onClick);
            ivRedDot = contentView.findViewById(R.id.iv_red_dot);
        }
    }

    private void initData() {
        mAskAnswerId = "";
        // In split-class mode the class picker row is shown and the screenshot-count label moves
        // to a 24dp left margin; otherwise the row is gone and the label sits at 100dp.
        if (DivisionClassManager.getInstance().isSmallClass()) {
            if (llClass != null && tvScreenshootP != null) {
                llClass.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvScreenshootP.getLayoutParams();
                layoutParams.setMargins(Utils.getPixelsFromDp(24), 0, 0, 0);
                tvScreenshootP.setLayoutParams(layoutParams);
            }
            // Passing true makes the first returned class the current one and sets its name as the
            // title, without opening the menu.
            getClassList(true);
        } else {
            if (llClass != null && tvScreenshootP != null) {
                llClass.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvScreenshootP.getLayoutParams();
                layoutParams.setMargins(Utils.getPixelsFromDp(100), 0, 0, 0);
                tvScreenshootP.setLayoutParams(layoutParams);
            }
        }

        onRefresh();

        recScreenshots.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More pages load only when scrolling has stopped at the bottom, so each fling to
                // the end triggers one load-more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && RecycleViewCheckUnits.isSlideToBottom(recScreenshots)) { //滚动停止且已到底部
                    if (!isLast) {
                        onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 收到回答状态改变，更新状态
     *
     * @param answerStatusBean 回答状态情况
     */
    public void answerStatusChanged(AnswerStatusBean answerStatusBean) {
        // The adapter updates the matching thumbnail in place, with no new list request.
        if (baseThumbnailAdapter != null) {
            baseThumbnailAdapter.itemStatusChanged(answerStatusBean);
        }
    }

    /**
     * 获取当前选择班级的subDeskTopId
     *
     * @return subDeskTopId
     */
    public String getCurSubDeskTopId() {
        // Returns null when no class is selected, which happens whenever split-class mode is off.
        return curWendaMenuBean == null ? null : curWendaMenuBean.getSubDesktopId();
    }

    /**
     * 获取班级列表
     */
    private void getClassList(boolean selected) {
        // The request carries mAskAnswerId, which stays empty until a Q&A start succeeds.
        ClassListReq req = new ClassListReq(ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), mTaskId, ClassRoomConfig.getInstance().getUserId(), mAskAnswerId);
        TeaWendaListLayoutManager.getInstance().getClassList(req, new WendaModel.IClassStatisticsListObserver() {
            @Override
            public void onQuerySuccess(List<ClassStatisticsListBean> classStatisticsListBeans) {
                // A null or empty class list does nothing at all: the title keeps its old text and
                // no menu opens.
                if (classStatisticsListBeans != null && classStatisticsListBeans.size() > 0) {
                    // selected is true only on the initial load, where the first entry is taken; a
                    // tap on the class title passes false and opens the menu with the full list.
                    if (selected) {
                        curWendaMenuBean = classStatisticsListBeans.get(0);
                        setTitleData();
                    } else {
                        selectClass(classStatisticsListBeans);
                    }
                }
            }

            @Override
            public void onQueryFail(int code, String msg) {
                ToastUtils.showShort("获取班级列表数据失败！code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * 设置标题数据，选择班级名称
     */
    private void setTitleData() {
        if (tvClass != null && curWendaMenuBean != null) {
            tvClass.setText(curWendaMenuBean.getClassName());
        }
    }

    private void initAdapter() {
        if (baseThumbnailAdapter == null) {
            baseThumbnailAdapter = new TeaThumbnailAdapter(wendaListBeans);
        }
        baseThumbnailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a stale position once the list has been cleared, such as a tap
                // that comes after a tab switch has emptied wendaListBeans.
                if (position > wendaListBeans.size() - 1) {
                    return;
                }

                mWendaListBean = wendaListBeans.get(position);
                // The grid is hidden while the detail page shows; onBack shows it again and
                // reloads.
                rlThumbnail.setVisibility(View.GONE);
                setDetailLayoutShow(true);
                mDetailLayout.show();
                ((TeaWendaDetailLayout) mDetailLayout).setBaseTime(tvTime.getBase());
                ((TeaWendaDetailLayout) mDetailLayout).setPage(position, totalCount, wendaListBeans);
            }
        });

        if (recScreenshots != null) {
            // Three columns; with the request page size of 12 set in loadData, a full page fills
            // four rows.
            MyGridLayoutManager layoutManage = new MyGridLayoutManager(XHApplication.getXhBaseApplication(), 3);
            recScreenshots.setLayoutManager(layoutManage);
            recScreenshots.setAdapter(baseThumbnailAdapter);
        }
    }

    /**
     * Casts the inherited detail layout, which initView sets to a TeaWendaDetailLayout, so it only
     * works after init() has run.
     */
    public void setOnTeaWendaDetailLayoutListener(TeaWendaDetailLayout.OnTeaWendaDetailLayoutListener onTeaWendaDetailLayoutListener) {
        ((TeaWendaDetailLayout) mDetailLayout).setOnTeaWendaDetailLayoutListener(onTeaWendaDetailLayoutListener);
    }

    /**
     * 获取开始截图时间
     *
     * @return 开始时间
     */
    public long getStartTime() {
        if (tvTime != null) {
            // Elapsed milliseconds since the chronometer base; for example a base set 90,000 ms
            // ago gives 90000. Returns -1 before init() has created the view.
            return SystemClock.elapsedRealtime() - tvTime.getBase();
        }
        return -1;
    }

    /**
     * Resets every per-session field so the next show() starts from a blank state, stops the
     * timer, and detaches the overlay; it runs both when the overlay closes and at the start of
     * show().
     */
    public void removeView() {
        mTaskId = "";
        isStartWenda = false;
        mAskAnswerId = "";
        newQuestion = 0;
        newAnswer = false;
        // -1 means no tab chosen, so the next selectChanged call for any tab goes through instead
        // of being skipped as a repeat.
        curSelect = -1;
        wendaListBeans.clear();
        curWendaMenuBean = null;
        wendaExtendMenu = null;
        isLast = false;
        otherNum = 0;
        if (tvTime != null) {
            tvTime.stop();
        }
        TeaWendaListLayoutManager.getInstance().onShowTime(false);
        ViewUtil.removeFromParent(contentView);
    }

    /**
     * 接收新问答或其他
     *
     * @param isAnswer true, 回答, 否则表示提问
     */
    public void receiveNewQuestion(boolean isAnswer) {
        // Answers only set a flag, while questions are counted, so the banner shows a number for
        // questions alone.
        if (isAnswer) { //回答
            newAnswer = true;
        } else { //问题
            newQuestion++;
        }
        if (tvQuestionNew != null) {
            tvQuestionNew.setVisibility(View.VISIBLE);
            // Example: two new questions plus an answer update give "2个新提问,回答已更新"; an answer
            // update alone gives just "回答已更新", with no comma.
            String s2 = newQuestion > 0 && newAnswer ? "," : "";
            String s1 = newQuestion > 0 ? newQuestion + "个新提问" : "";
            String s3 = newAnswer ? "回答已更新" : "";
            tvQuestionNew.setText(s1 + s2 + s3);
        }
        // Only questions light the red dot and raise the "其他" tab count; the next successful load
        // hides the dot and replaces the count with the server's value.
        if (!isAnswer) { //提问
            if (ivRedDot != null) {
                ivRedDot.setVisibility(View.VISIBLE);
            }
            if (others != null) {
                otherNum++;
                others.setText("其他 " + otherNum);
            }
        }
    }


    /**
     * 显示班级回答
     *
     * @param taskId           任务id
     */
    public void show(String taskId) {
        // The overlay attaches to whichever activity is current at call time.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        HLog.d("xhhyj", "show: activity = " + activity);
        removeView();
        mTaskId = taskId;
        // mTaskId is set before init() because init() starts the first requests, and removeView()
        // has just cleared it to empty.
        init();
        ViewGroup container = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        // Added at the high view level so it sits above the activity's other content.
        ViewUtil.addView(container, contentView, ViewUtil.ViewLevel.HIGH);
        TeaWendaListLayoutManager.getInstance().onShowTime(true);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any branch runs, which stops double start/close
        // requests.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v.getId() == R.id.open_wenda) { //开启关闭问答
            openOrCloseWenda();
        } else if (v.getId() == R.id.iv_back) { //返回
            removeView();
            // Going back removes the overlay first and then tells the manager that the preview is
            // closed.
            WendaTeaManager.getInstance().previewClose();
        } else if (v.getId() == R.id.tv_question_new) { //更新新提问按钮
            if (tvQuestionNew != null) {
                tvQuestionNew.setVisibility(View.GONE);
            }
            // The banner is hidden and the list reloaded; the counters are cleared here and again
            // by teaLoadMoreSuc when the load succeeds.
            onRefresh();
            newQuestion = 0;
            newAnswer = false;
        } else if (v.getId() == R.id.tv_class) { //选择班级列表
            getClassList(false);
        } else if (v.getId() == R.id.tv_shenhe_wait) { //待审核
            selectChanged(SHENHE_WAIT);
        } else if (v.getId() == R.id.tv_shenhe) { //已审核
            selectChanged(SHENHE);
        } else if (v.getId() == R.id.tv_others) { //其他
            selectChanged(OTHERS);
        }
    }

    private void selectChanged(int select) {
        // Re-tapping the current tab is ignored, so it neither reloads nor clears the list.
        if (curSelect != select) {
            curSelect = select;
            // The old tab's items are dropped and the grid made invisible before reloading, so
            // they never show under the new tab; teaLoadMoreSuc shows the grid again once data
            // arrives.
            wendaListBeans.clear();
            if (recScreenshots != null) {
                recScreenshots.setVisibility(View.INVISIBLE);
            }
            onRefresh();
            if (select == SHENHE_WAIT) { //待审核
                // Each branch highlights the chosen tab's text and underline and greys the other
                // two, and skips the styling if any of the six views is missing.
                if (waitShenhe != null && waitShenheUnder != null && shenhe != null && shenheUnder != null && others != null && othersUnder != null) {
                    waitShenhe.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
                    waitShenhe.setVisibility(View.VISIBLE);
                    waitShenheUnder.setVisibility(View.VISIBLE);

                    shenhe.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
                    shenhe.setVisibility(View.VISIBLE);
                    shenheUnder.setVisibility(View.INVISIBLE);

                    others.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
                    others.setVisibility(View.VISIBLE);
                    othersUnder.setVisibility(View.INVISIBLE);
                }
            } else if (select == SHENHE) { //已审核
                if (waitShenhe != null && waitShenheUnder != null && shenhe != null && shenheUnder != null && others != null && othersUnder != null) {
                    waitShenhe.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
                    waitShenhe.setVisibility(View.VISIBLE);
                    waitShenheUnder.setVisibility(View.INVISIBLE);

                    shenhe.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
                    shenhe.setVisibility(View.VISIBLE);
                    shenheUnder.setVisibility(View.VISIBLE);

                    others.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
                    others.setVisibility(View.VISIBLE);
                    othersUnder.setVisibility(View.INVISIBLE);
                }
            } else if (select == OTHERS) { //其他
                if (waitShenhe != null && waitShenheUnder != null && shenhe != null && shenheUnder != null && others != null && othersUnder != null) {
                    waitShenhe.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
                    waitShenhe.setVisibility(View.VISIBLE);
                    waitShenheUnder.setVisibility(View.INVISIBLE);

                    shenhe.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
                    shenhe.setVisibility(View.VISIBLE);
                    shenheUnder.setVisibility(View.INVISIBLE);

                    others.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
                    others.setVisibility(View.VISIBLE);
                    othersUnder.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 选择班级
     *
     * @param classStatisticsListBeans 班级列表
     */
    private void selectClass(List<ClassStatisticsListBean> classStatisticsListBeans) {
        // The menu is anchored to the class row and created once per session; the item listener is
        // set again on every call, so it always writes to the current fields.
        if (wendaExtendMenu == null && llClass != null) {
            wendaExtendMenu = new WendaExtendMenu(Utils.getContext(), llClass);
        }
        wendaExtendMenu.setiWendaMenuItemClick(new com.xh.wenda.common.adapter.WendaMenuAdapter.IWendaMenuItemClick() {
            @Override
            public void itemClick(ClassStatisticsListBean wendaMenuBean) {
                // Picking a class makes it the filter for every later request, then the list
                // reloads and the title updates.
                curWendaMenuBean = wendaMenuBean;
                wendaExtendMenu.dismiss();
                onRefresh();
                setTitleData();
            }
        });
        // The menu gets the current selection and the running flag along with the list.
        wendaExtendMenu.items(classStatisticsListBeans, isStartWenda, curWendaMenuBean);
        // The class title works as a toggle: a tap opens the menu if it is closed and dismisses it
        // if it is open.
        if (!wendaExtendMenu.isShowing()) {
            if (llClass != null) {
                int[] loc = new int[2];
                llClass.getLocationOnScreen(loc);
                // The menu opens 20dp left of the class row's on-screen x position, at the row's y
                // position.
                wendaExtendMenu.show(new Point(loc[0] - Utils.getPixelsFromDp(20), loc[1]));
            }
        } else {
            wendaExtendMenu.dismiss();
        }
    }

    /**
     * 开启关闭问答
     */
    private void openOrCloseWenda() {
        // The current isStartWenda decides whether the manager starts or ends the Q&A; only the
        // success callbacks change local state, so a failure leaves the button and timer as they
        // were.
        TeaWendaListLayoutManager.getInstance().openOrCloseWenda(mTaskId, mAskAnswerId, isStartWenda, new TeaWendaListLayoutManager.OpenOrCloseCallback() {
            @Override
            public void onStartSuc(StartWendaBean wendaBean) {
                ToastUtils.showShort("开启问答成功");
                isStartWenda = true;
                if (wendaBean != null) {
                    // The returned id becomes mAskAnswerId, which later class-list and answer-list
                    // requests carry.
                    mAskAnswerId = wendaBean.getData();
                }
                if (tvTime != null) {
                    // The timer restarts from zero at the moment the start succeeds; getStartTime
                    // and the detail page both measure from this base.
                    tvTime.setBase(SystemClock.elapsedRealtime());
                    tvTime.start();
                }

                // The start is logged and broadcast with the current askAnswerId.
                HLog.d(TAG, "开启问答： askAnswerID： " + wendaBean);
                // This switches the screen to running mode, which also selects the pending-review
                // tab and reloads the list.
                setOpenWendaStatus();
                WendaTeaManager.getInstance().sendStartAskAnswer(mAskAnswerId);
                WendaTeaManager.getInstance().realStartAsnAnswer();
            }

            @Override
            public void onStartFail(int code, String msg) {
                ToastUtils.showShort("发起问答失败，code:" + code + ",msg:" + msg);
            }

            @Override
            public void onCloseSuc(StartWendaBean wendaBean) {
                ToastUtils.showShort("关闭问答成功");
                isStartWenda = false;
                setOpenWendaStatus();

                // The overlay is torn down before the close is broadcast, so ending the Q&A also
                // closes the screen.
                removeView();
                WendaTeaManager.getInstance().sendCloseAskAnswer();
                WendaTeaManager.getInstance().realClose();
                WendaTeaManager.getInstance().getUnsendIds(ClassRoomConfig.getInstance().getClassRoomId(),
                                                           ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
            }

            @Override
            public void onCloseFail(int code, String msg) {
                ToastUtils.showShort("关闭问答失败，code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * 设置开启问答相关状态
     */
    private void setOpenWendaStatus() {
        if (openWenda != null) {
            // The button shows the opposite action: "结束问答" while running, "开启问答" otherwise.
            openWenda.setText(isStartWenda ? "结束问答" : "开启问答");
        }
        if (isStartWenda) {
            if (ivBack != null && tvTime != null && tvScreenshootP != null && tvScreenshootNum != null) {
                // While running, the back button is hidden and the timer shown, so leaving goes
                // through ending the Q&A, whose success calls removeView.
                ivBack.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvScreenshootP.setVisibility(View.GONE);
                tvScreenshootNum.setVisibility(View.GONE);
            }
            // If the pending tab is already selected, selectChanged does nothing and no reload
            // happens here.
            selectChanged(SHENHE_WAIT);
        } else { //结束
            if (ivBack != null && tvTime != null && tvScreenshootP != null && tvScreenshootNum != null) {
                ivBack.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.GONE);
                tvScreenshootP.setVisibility(View.VISIBLE);
                tvScreenshootNum.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBack() {
        rlThumbnail.setVisibility(View.VISIBLE);
        setDetailLayoutShow(false);
        mDetailLayout.hide();
        // The list reloads on return, so review actions taken on the detail page show up in the
        // counts and thumbnails.
        onRefresh();
    }

    /**
     * 加载数据成功
     *
     * @param questionListResBean 回调数据
     * @param isRefresh           是否是刷新情况
     */
    private void teaLoadMoreSuc(TeaGetWendaListBean questionListResBean, boolean isRefresh) {
        if (swipeToLoadLayout != null) {
            // Both indicators stop, because the same handler serves refresh and load-more.
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
        setTitleData(questionListResBean);
        if (ivRedDot != null) {
            ivRedDot.setVisibility(View.INVISIBLE);
        }

        // On a refresh the old items are cleared first, so the new first page replaces them
        // instead of being appended.
        if (isRefresh) {
            wendaListBeans.clear();
            if (baseThumbnailAdapter != null) {
                baseThumbnailAdapter.notifyDataSetChanged();
            }
        }
        if (questionListResBean != null && questionListResBean.getPage() != null && questionListResBean.getPage().size() > 0) {
            // Zero-based paging: with totalPage 3, pageIndex 2 passes 2 >= 2 and is treated as the
            // last page.
            if (pageIndex >= questionListResBean.getTotalPage() - 1) { //最后一页
                HLog.d("xhhyj", "获取到最后一页数据，page:" + pageIndex + ",最后一页size:" + questionListResBean.getPage().size());
                isLast = true;
            }
            wendaListBeans.addAll(questionListResBean.getPage());
            if (baseThumbnailAdapter != null) {
                // The adapter gets the same list instance again and redraws the grid with the
                // appended items.
                baseThumbnailAdapter.setNewData(wendaListBeans);
                baseThumbnailAdapter.notifyDataSetChanged();
            }
        }

        // An empty list shows a hint chosen by state: not running gives "暂无截图数据…", running on the
        // pending tab gives "等待学生回答…", on the reviewed tab "等待审核通过…", and on any other tab
        // "已开始提问，等待学生上交…".
        if (wendaListBeans != null && wendaListBeans.size() > 0) {
            if (tvHint != null && recScreenshots != null) {
                tvHint.setVisibility(View.GONE);
                recScreenshots.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvHint != null) {
                tvHint.setVisibility(View.VISIBLE);
                String hit;
                if (!isStartWenda) {
                    hit = "暂无截图数据…";
                } else if (curSelect == SHENHE_WAIT) {
                    hit = "等待学生回答…";
                } else if (curSelect == SHENHE) {
                    hit = "等待审核通过…";
                } else {
                    hit = "已开始提问，等待学生上交…";
                }
                tvHint.setText(hit);
            }
        }
        // A successful load already includes the new questions and answers, so the banner and its
        // counters are reset.
        newQuestion = 0;
        newAnswer = false;
        if (tvQuestionNew != null) {
            tvQuestionNew.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题数据显示
     *
     * @param questionListResBean 返回数据
     */
    private void setTitleData(TeaGetWendaListBean questionListResBean) {
        // Every tab label and header count is taken from the response; a null response leaves them
        // as they were.
        if (questionListResBean != null) {
            otherNum = questionListResBean.getOtherNum();
            if (waitShenhe != null) {
                waitShenhe.setText("待审核 " + questionListResBean.getJudgeNum());
            }

            if (shenhe != null) {
                shenhe.setText("已审核 " + questionListResBean.getAuditedNum());
            }

            if (others != null) {
                others.setText("其他 " + questionListResBean.getOtherNum());
            }

            if (tvScreenshootP != null) {
                tvScreenshootP.setText("截图人数" + questionListResBean.getTotalStuNum());
            }

            if (tvScreenshootNum != null) {
                tvScreenshootNum.setText("截图数量" + questionListResBean.getTotalCount());
            }
        }
    }

    /**
     * 加载数据失败
     *
     * @param code 错误码
     * @param msg  提示
     */
    private void loadMoreFail(int code, String msg) {
        // On failure the loaded list is kept, the indicators stop and the error code and message
        // are shown.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
        ToastUtils.showShort("加载数据失败，code:" + code + ",msg:" + msg);
    }

    private WendaModel.ITeaAnswersObserver iTeaAnswersObserver = new WendaModel.ITeaAnswersObserver() {
        @Override
        public void onQuerySuccess(TeaGetWendaListBean questionListBean) {
            if (questionListBean != null) {
                // totalCount is stored before the list is updated, so a thumbnail tapped
                // afterwards passes the new total to the detail page.
                totalCount = questionListBean.getTotalCount();
            }
            // A pageIndex of zero or less counts as a refresh, so the list is replaced rather than
            // extended.
            teaLoadMoreSuc(questionListBean, pageIndex <= 0);
            if (questionListBean != null && (questionListBean.getPage() == null ||
                    (questionListBean.getPage() != null && questionListBean.getPage().size() <= 0))) {
                // An empty page moves the index back so the next load-more asks for the same page
                // again; for example an empty page 3 leaves pageIndex at 2.
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }
        }

        @Override
        public void onQueryFail(int code, String msg) {
            // A failed load-more is undone the same way, so a retry asks for the same page; on the
            // first page the index stays at 0.
            if (pageIndex > 0) {
                pageIndex--;
            }
            loadMoreFail(code, msg);
        }
    }; //根据班级拿到的回答列表数据

    @Override
    protected void loadData() {
        // Cleared on every request and set again only when teaLoadMoreSuc sees the last page.
        isLast = false;
        TeaGetTotalQuestionReqBean bean = null;
        if (curWendaMenuBean == null) { //获取全部班级数据
            // With no class chosen, the request uses the classroom's current desktop id, page size
            // 12, 0 in the eighth argument, and the tab filter, where an unset tab (-1) becomes 0.
            bean = new TeaGetTotalQuestionReqBean(ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(),
                    ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), mTaskId, mAskAnswerId, pageIndex, 12, 0,
                    curSelect == -1 ? 0 : curSelect);
        } else {
            // The eighth argument becomes 0 when the chosen class's sub-desktop id equals the
            // classroom's current desktop id and 1 otherwise; for example a matching id gives
            // isAllClass 1 and sends 1 - 1 = 0.
            int isAllClass = curWendaMenuBean.getSubDesktopId().equals(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition()) ? 1 : 0;
            bean = new TeaGetTotalQuestionReqBean(ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(),
                    curWendaMenuBean.getSubDesktopId(), mTaskId, mAskAnswerId, pageIndex, 12, 1 - isAllClass,
                    curSelect == -1 ? 0 : curSelect);
        }

        TeaWendaListLayoutManager.getInstance().getTeaWendaList(bean, iTeaAnswersObserver);
    }

    @Override
    protected int getCurCount() {
        // Counts only the items loaded so far, not the server's total.
        if (wendaListBeans != null && wendaListBeans.size() > 0) {
            return wendaListBeans.size();
        }
        return 0;
    }
}
