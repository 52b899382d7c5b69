/*
 * Dialog for arranging a choice question: a horizontal adapter lists the question types, a
 * container shows three preview rows of options, and the send button turns the current screen
 * state into a ChoiceCreateReqBean for the presenter. The presenter is made in onAttach, and
 * initView runs findView before initAdapter because the adapter's first data is built from the
 * first preview row. currentIndex is shared state: adapter clicks, the custom-option dialog and
 * setAddData write it, and getCreateReqBean reads it to pick the options and the style. Every
 * dismissal path runs clear, which resets the flags and drops the listeners.
 */
package com.xh.tea.choice.choice.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.business_module.log.OperationLogHelper;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.ChoiceArrangeView;
import com.xh.tea.choice.adapter.SelectionAdapter;
import com.xh.tea.choice.bean.CustomSelectionBean;
import com.xh.tea.choice.bean.requestbean.ChoiceCreateReqBean;
import com.xh.tea.choice.manager.CustomSelectionManager;
import com.xh.tea.choice.widget.ChoiceSelectionView;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 布置选择题弹窗页面
 *
 */
public class ChoiceArrangeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Used as the log tag when the chosen options are printed in getCreateReqBean.
     */
    private final String TAG = ChoiceArrangeDialogFragment.class.getSimpleName();
    /**
     * Public and non-final, so any class can change this value at runtime.
     */
    public static int MAX_SELECTION_COUNT = 5;//默认创建选项的数量
    private ChoiceCreatePresenter mPresenter;//presenter
    private TextView mScoreLimitTv;//积分
    private TextView mTimeLimitTv;//时间限制
    private TextView mTopicNumLimitRl;//题目数量
    private ChoiceSelectionView mSelectionView;//条数选择处的自定义选择布局
    private ChoiceArrangeView mChoiceArrangeViewOne;//创建自定义选项布局第一个
    private ChoiceArrangeView mChoiceArrangeViewTwo;//创建自定义选项布局第二个
    private ChoiceArrangeView mChoiceArrangeViewThree;//创建自定义选项布局第三个
    private LinearLayout mChoiceLl;//显示选择项内容的布局
    private PopupWindowManager mPopupWindowManager;//点击快速选择布置条目的dialog
    private TextView mSendTv;                       //发送按钮
    private ImageView mCancelTv;                      //取消按钮
    private String relationTaskId;//与该选择题关联的任务id
    private SelectionAdapter mAdapter;
    private CustomSelectionManager mCustomSelectionManager;//自定义选项布置类别的dialog
    /**
     * Style codes: getCreateReqBean sends 1 for adapter position 0, 2 for position 1 and 3 for
     * positions 2 to 4, writing the literals rather than these constants.
     */
    public static final int NORMAL_TYPE_ABCD = 1;//普通类型ABCD
    public static final int NORMAL_TYPE_JUDGE = 2;//普通类型判断题
    public static final int CUSTOM_TYPE = 3;//自定义类型"长"的选项
    public static final int ADD_TYPE = 4;//添加选项类型
    //选择ABCD
    String[] selection = new String[]{"A", "B", "C", "D"};
    //A-D的创建list
    ArrayList<String> mInitSelectionList = new ArrayList<>(Arrays.asList(selection));
    /**
     * Adapter position of the selected question type; it must stay below the adapter's data size,
     * because getCreateReqBean calls get(currentIndex) on that list.
     */
    private int currentIndex = 0;//当前的选项id
    /**
     * Guard that stops showPopupDialog from opening a second limit popup; the popup's dismiss
     * callback and clear set it back to false.
     */
    private boolean isShowDialog = false;//是否显示
    private boolean isFromPrepareDeskTop;//是否是从备课桌面来的
    /**
     * Handed to doCreateChoiceTask on send; clear resets it to true, so a caller that wants false
     * must set it again before each showing.
     */
    private boolean mIsNeedSendSocketMsg = true;//是否需要发送socket消息，默认开关打开

    /**
     * 配置关联的taskId
     *
     * @param relationTaskId 任务id
     */
    public void setRelationTaskId(String relationTaskId) {
        this.relationTaskId = relationTaskId;

    }

    /**
     * 配置是否需要拼装socket布置选项
     * @param needSendSocketMsg 是否需要拼装socket
     */
    public void setIsNeedSendSocketMsg(boolean needSendSocketMsg) {
        mIsNeedSendSocketMsg = needSendSocketMsg;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter is made on every attach, so it exists before initView calls getData on
        // it; clear detaches it.
        mPresenter = new ChoiceCreatePresenter(this);
    }

    /**
     * 在成功取消掉dialog后，执行的操作
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // onDismiss also calls clear, so one dismissal can run clear twice.
        clear();
    }

    /**
     * 清除操作
     */
    private void clear() {
        //默认开关打开
        mIsNeedSendSocketMsg = true;
        isShowDialog = false;
        // Cleared so that a later arrangement does not send the previous task id unless
        // setRelationTaskId is called again.
        relationTaskId = "";
        // These three objects are null-checked because they may not exist yet; the views after
        // them are not, so clear assumes findView has already run.
        if (mSelectionView != null) {
            mSelectionView.setSelectionChangedListener(null);
        }

        if (mAdapter != null) {
            mAdapter.setOnSelectionClickListener(null);
        }

        if (mPopupWindowManager != null) {
            mPopupWindowManager.setOnItemSelectedListener(null);
            mPopupWindowManager.setOnLimitItemSelectedListener(null);
        }

        mSendTv.setOnClickListener(null);
        mCancelTv.setOnClickListener(null);
        mScoreLimitTv.setOnClickListener(null);
        mTopicNumLimitRl.setOnClickListener(null);
        mTimeLimitTv.setOnClickListener(null);
        mPresenter.detach();
    }

    /**
     * Called when the dialog is dismissed.
     *
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        //隐藏虚拟导航栏
        mStatusBarHelper.hideBottomNav();
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_620);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_400);
    }

    /**
     * 隐藏时要使得该dialog也隐藏掉
     */
    @Override
    public void onPause() {
        super.onPause();
        // The limit popup manager is made lazily on the first spinner tap, so it can still be null
        // here; the popup is closed so that it does not outlive the paused dialog.
        if (mPopupWindowManager != null) mPopupWindowManager.dismissDialog();
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_choice_arrange;
    }

    @Override
    protected void initView() {
        OperationLogHelper.getInstance().startOperationLogService("开启创建选择题弹窗");
        // Resets to the first type so that a rebuilt view does not keep the last selection.
        currentIndex = 0;
        // findView must run first: it fills mChoiceArrangeViewOne through initSelectionView, and
        // initAdapter reads that row's selection list.
        findView();
        initAdapter();
    }

    private void findView() {
        mSendTv = mRootView.findViewById(R.id.choice_send_tv);
        mSendTv.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_bg_btn_radius_8_selector));
        mChoiceLl = generateFindViewById(R.id.choice_ll);
        // Runs after mChoiceLl is found on the line above, because initSelectionView clears and
        // inflates into that container.
        initSelectionView(false, mInitSelectionList);
        mTopicNumLimitRl = generateFindViewById(R.id.choice_limit_topic_spinner);
        mScoreLimitTv = generateFindViewById(R.id.choice_limit_score_spinner);
        mTimeLimitTv = generateFindViewById(R.id.choice_limit_time_spinner);
        mCancelTv = generateFindViewById(R.id.choice_arrange_cancel_iv);
        mCancelTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
        // All five views route to onClick; clear removes these listeners again.
        mSendTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mScoreLimitTv.setOnClickListener(this);
        mTopicNumLimitRl.setOnClickListener(this);
        mTimeLimitTv.setOnClickListener(this);

    }

    private void initAdapter() {
        RecyclerView selectionRv = generateFindViewById(R.id.choice_selection_rv);
        //初始化ABCD
        List<CustomSelectionBean> data = mPresenter.getData(NORMAL_TYPE_JUDGE, mChoiceArrangeViewOne.getSelectionList());
        mAdapter = new SelectionAdapter(data);
        selectionRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        selectionRv.setAdapter(mAdapter);
        // Add opens the custom-option dialog, delete asks for confirmation first, and select
        // switches the preview below the list.
        mAdapter.setOnSelectionClickListener(new SelectionAdapter.OnSelectionClickListener() {
            @Override
            public void clickAdd(int position) {
                showDialog(position);
            }

            @Override
            public void clickDelete(int position) {
                List<CustomSelectionBean> data = mAdapter.getData();
                showDeleteDialog(position, data);
            }

            @Override
            public void clickSelected(int position, List<String> selectionList, boolean isAdd) {
                // The position is stored for getCreateReqBean and also pushed to the adapter so
                // that it highlights the same item.
                currentIndex = position;
                mAdapter.setDefaultIndex(position);
                //点击ABCD操作
                switch (position) {
                    // Item 0 carries whatever list the count selector last wrote into it (see the
                    // listener in initSelectionView), so reselecting it rebuilds the A–D rows with
                    // that count instead of a fixed four.
                    case 0:
                        //根据其点击选项的条目个数填入
                        initSelectionView(false, selectionList);
                        break;
                    case 1:
                        // The fixed right/wrong layout replaces the rows; until initSelectionView
                        // runs again, the row fields still point at the removed views.
                        mChoiceLl.removeAllViews();
                        LayoutInflater.from(Utils.getContext()).inflate(R.layout.choice_create_wrong_right_layout, mChoiceLl);
                        break;

                    default:
                        //当存在可编辑的项时，不重新实例化自定义选项栏
                        if (!isAdd) {
                            initSelectionView(true, selectionList);
                        }
                        break;
                }

            }
        });
    }

    /**
     * 显示删除自定义项的dialog
     * @param position 当前被点击的选择项
     */
    public void showDeleteDialog(final int position, final List<CustomSelectionBean> data) {
        // Only the second button acts: it passes the adapter's list and the clicked position to
        // the presenter's handleDeleteData.
        CommonDialogHelper.getInstance().setTitle("").setFirstButtonText("取消").setSecButtonText("确定")
                .setMsgContent(String.format(Locale.getDefault(), "<font color='#333333' font-size='24px'>确定删除自定选项？</font> "))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {

                    }

                    @Override
                    public void secButtonClick() {
                        mPresenter.handleDeleteData(data, position);
                    }
                }).show();
    }

    /**
     * 根据选择项内容重新创建选项视图
     * isCreate为false时显示默认的ABCD选项，为true时显示自定义选项
     */
    private void initSelectionView(boolean isCreate, List<String> selectionList) {
        // Each call clears the container and inflates a fresh layout, so all four row and selector
        // fields are re-fetched below and the count listener has to be attached again.
        mChoiceLl.removeAllViews();
        LayoutInflater.from(Utils.getContext()).inflate(R.layout.choice_create_abcd_layout, mChoiceLl);
        // Found through mRootView because the inflated layout is attached inside mChoiceLl, which
        // lives in the root view.
        mChoiceArrangeViewOne = mRootView.findViewById(R.id.choice_item_arrange_view_one);
        mChoiceArrangeViewTwo = mRootView.findViewById(R.id.choice_item_arrange_view_two);
        mChoiceArrangeViewThree = mRootView.findViewById(R.id.choice_item_arrange_view_three);
        mSelectionView = mRootView.findViewById(R.id.choice_limit_selection_view);

        // Default A–D branch: the count selector is shown and each row is built with 4 options,
        // content type 1 and the initial A–D list.
        if (!isCreate) {
            mSelectionView.setVisibility(View.VISIBLE);
            mChoiceArrangeViewOne.setIndexTv(1)
                    .setChoiceNum(4)
                    .setContentType(1)
                    .setSelectionClickble(false)
                    .setCreateSelectionList(mInitSelectionList)
                    //动态创建自定义选项
                    .setCreate(true)
                    .create();
            mChoiceArrangeViewTwo.setIndexTv(2)
                    .setChoiceNum(4)
                    .setContentType(1)
                    .setSelectionClickble(false)
                    .setCreateSelectionList(mInitSelectionList)
                    //动态创建自定义选项
                    .setCreate(true)
                    .create();
            mChoiceArrangeViewThree.setIndexTv(3)
                    .setChoiceNum(4)
                    .setContentType(1)
                    .setSelectionClickble(false)
                    .setCreateSelectionList(mInitSelectionList)
                    //动态创建自定义选项
                    .setCreate(true)
                    .create();
            // Count changes rebuild the three rows with the new number and list; the list is then
            // written into adapter item 0, so a send at position 0 and a later reselect of item 0
            // both use the changed options.
            mSelectionView.setSelectionChangedListener((num, newSelectionList) -> {
                mChoiceArrangeViewOne.setIndexTv(1)
                        .setChoiceNum(num)
                        .setContentType(1)
                        .setSelectionClickble(false)
                        .setCreateSelectionList(newSelectionList)
                        //动态创建自定义选项
                        .setCreate(true)
                        .create();
                mChoiceArrangeViewTwo.setIndexTv(2)
                        .setChoiceNum(num)
                        .setContentType(1)
                        .setSelectionClickble(false)
                        .setCreateSelectionList(newSelectionList)
                        //动态创建自定义选项
                        .setCreate(true)
                        .create();
                mChoiceArrangeViewThree.setIndexTv(3)
                        .setChoiceNum(num)
                        .setContentType(1)
                        .setSelectionClickble(false)
                        .setCreateSelectionList(newSelectionList)
                        //动态创建自定义选项
                        .setCreate(true)
                        .create();
                //改变选项引项，当选择项发生变化时，同步进行改变
                List<CustomSelectionBean> data = mAdapter.getData();
                // Assumes the adapter holds at least one item.
                CustomSelectionBean bean = data.get(0);
                bean.setSelectionList(newSelectionList);
            });

        } else {
            //自定义选项时清除第一行的外边距
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChoiceArrangeViewOne.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mChoiceArrangeViewOne.setLayoutParams(layoutParams);
            // Custom branch: the count selector is hidden and the option count is the list size,
            // so a custom list of 3 strings gives setChoiceNum(3) with content type 2.
            mSelectionView.setVisibility(View.GONE);
            mChoiceArrangeViewOne.setIndexTv(1)
                    .setChoiceNum(selectionList.size())
                    .setContentType(2)
                    .setSelectionClickble(false)
                    .setCreateSelectionList(selectionList)
                    //动态创建自定义选项
                    .setCreate(true)
                    .create();
            mChoiceArrangeViewTwo.setIndexTv(2)
                    .setChoiceNum(selectionList.size())
                    .setContentType(2)
                    .setSelectionClickble(false)
                    .setCreateSelectionList(selectionList)
                    //动态创建自定义选项
                    .setCreate(true)
                    .create();
            mChoiceArrangeViewThree.setIndexTv(3)
                    .setChoiceNum(selectionList.size())
                    .setContentType(2)
                    .setSelectionClickble(false)
                    .setCreateSelectionList(selectionList)
                    //动态创建自定义选项
                    .setCreate(true)
                    .create();
        }

    }

    /**
     * 显示创建自定义选项类型的dialog
     */
    private void showDialog(final int index) {
        // Made once and reused on later add taps.
        if (mCustomSelectionManager == null) {
            mCustomSelectionManager = new CustomSelectionManager(getContext());
        }

        // Repeated add taps while the dialog is open are ignored; otherwise the listener is set
        // again so that it captures this call's index.
        if (!mCustomSelectionManager.isDialogShowing()) {
            mCustomSelectionManager.showDialog(this);
            mCustomSelectionManager.setOnDialogListener(new CustomSelectionManager.OnDialogListener() {
                /**
                 * 点击取消按钮，恢复初始的选项状态
                 */
                @Override
                public void clickCancel() {
                    //将初始化的状态设置回去
                    initSelectionView(false, mInitSelectionList);
                    currentIndex = 0;
                    mAdapter.setDefaultIndex(0);

                }

                @Override
                public void clickSure(List<String> selectionList) {
                    List<CustomSelectionBean> data = mAdapter.getData();
                    // The presenter receives the adapter list, the entered options and the add
                    // position; setAddData later dismisses this manager's dialog and does not
                    // null-check it, so it depends on this method having made it.
                    mPresenter.doHandAddCustomSelection(data, selectionList, index);
                }
            });

        }
    }

    /**
     * 点击事件时，处理不同的点击事件。
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        int viewId = v.getId();
        //点击发送按钮
        if (viewId == R.id.choice_send_tv) {
            // With no network the send stops here and no request is built.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            ChoiceCreateReqBean createReqBean = getCreateReqBean();
            // The request reflects the screen at the moment of the tap, including currentIndex.
            mPresenter.doCreateChoiceTask(createReqBean, mIsNeedSendSocketMsg);
            //点击取消按钮
        } else if (viewId == R.id.choice_arrange_cancel_iv) {
            // Closing goes through dismissAllowingStateLoss, which also runs clear.
            dismissAllowingStateLoss();
        } else if (viewId == R.id.choice_limit_topic_spinner) {
            //题目数量
            String data = mTopicNumLimitRl.getText().toString().trim();
            // The popup lists the topic_array entries, and the field's current text is passed in
            // as the value it already holds.
            showPopupDialog(mTopicNumLimitRl, getLimitData(R.array.topic_array), data);
        } else if (viewId == R.id.choice_limit_score_spinner) {

        } else if (viewId == R.id.choice_limit_time_spinner) {
            //时间限制
            String timeLimit = mTimeLimitTv.getText().toString().trim();
            showPopupDialog(mTimeLimitTv, getLimitData(R.array.time_array), timeLimit);
        }
    }

    /**
     * 获得选择题布置的请求报文
     *
     * @return 布置请求报文
     */
    private ChoiceCreateReqBean getCreateReqBean() {
        ChoiceCreateReqBean choiceCreateReqBean = new ChoiceCreateReqBean();
        //1、填入关联的taskId
        choiceCreateReqBean.setTaskId(relationTaskId);
        //2、填入选择题时间
        String timeInput = mTimeLimitTv.getText().toString().trim();
        // The time and topic texts shown in the fields are turned into ints by Utils.getSelected.
        int time = Utils.getSelected(timeInput);
        //3、填入选择题数量
        String topicNum = mTopicNumLimitRl.getText().toString().trim();
        int num = Utils.getSelected(topicNum);
        //4. 填入选择题积分（目前暂时为1）
        int point = 1;
        choiceCreateReqBean.setPoint(point);
        choiceCreateReqBean.setNum(num);
        choiceCreateReqBean.setTime(time);
        choiceCreateReqBean.setFromPrepareDeskTop(isFromPrepareDeskTop);
        //获得要显示答案的条目的位置
        CustomSelectionBean customSelection = mAdapter.getData().get(currentIndex);
        //填入选项
        XHLog.d(TAG, "发送的选择项内容为: " + customSelection.getSelectionList().toString());
        // Options come from the adapter item at currentIndex, which for item 0 may already reflect
        // a count change.
        choiceCreateReqBean.setOptions(customSelection.getSelectionList());
        //填入题目模式1、为4选项 2、为判断题 3、为自定选项或默认的选项
        int type = NORMAL_TYPE_ABCD;
        // The index is mapped to a style code: currentIndex 3 gives style 3, and an index above 4
        // matches no case and keeps the default of 1.
        switch (currentIndex) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
            case 3:
            case 4:
                type = 3;
                break;
        }
        choiceCreateReqBean.setStyle(type);
        return choiceCreateReqBean;
    }

    private void showPopupDialog(final TextView textView, List<String> data, String limitData) {
        // Returns at once while a popup is open; isShowDialog is only cleared by the dismiss
        // callback or by clear.
        if (isShowDialog) return;
        isShowDialog = true;
        if (mPopupWindowManager == null) {
            mPopupWindowManager = new PopupWindowManager(getContext());
        }
        mPopupWindowManager.getLimitPopupWindow(textView, data, limitData);
        // Marking the field as selected shows it as active until an item is picked or the popup
        // closes.
        textView.setSelected(true);

        // The listener is replaced on each call, so it always writes to the field that was opened
        // last.
        mPopupWindowManager.setOnLimitItemSelectedListener(new PopupWindowManager.OnLimitItemSelectedListener() {
            @Override
            public void itemSelected(String s) {
                //对返回的值进行显示内容在限制那一栏
                textView.setText(s);
                textView.setSelected(false);
            }

            @Override
            public void onDialogDismiss() {
                isShowDialog = false;
                textView.setSelected(false);
            }
        });
    }

    /**
     * 根据传入的id，获取对应的内存数组
     *
     * @param id 传入的id
     * @return 获取对应的数组文件
     */
    public List<String> getLimitData(int id) {
        // Arrays.asList gives a fixed-size list backed by the resource array, so callers cannot
        // add to it or remove from it.
        return Arrays.asList(getContext().getResources().getStringArray(id));
    }

    /**
     * 当处于创建状态是，再次打开该界面时，重置为初始化的状态
     */
    public void setNewData() {
        // Resets to the A–D preview with position 0 in both the adapter and currentIndex; mAdapter
        // must already exist, so initView must have run.
        initSelectionView(false, mInitSelectionList);
        mAdapter.setDefaultIndex(0);
        currentIndex = 0;

    }

    /**
     * 当添加成功时，将list设置成我们指定的数据
     *
     * @param selectionList
     * @param position
     */
    public void setAddData(List<String> selectionList, int position) {
        // The index and highlight move to the new item before the preview is rebuilt as a custom
        // list; the custom-option dialog is then closed.
        currentIndex = position;
        mAdapter.setDefaultIndex(position);
        initSelectionView(true, selectionList);
        mCustomSelectionManager.dismissDialog();
    }

    /**
     * 配置是否是从备课桌面过来的
     *
     * @param fromPrepareDeskTop 是否是从备课桌面界面过来
     */
    public void setIsFromPrepareDeskTop(boolean fromPrepareDeskTop) {
        // Copied into each request by getCreateReqBean.
        isFromPrepareDeskTop = fromPrepareDeskTop;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        // Touching outside the dialog does not cancel it.
        return false;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isConnected, int netType) {

    }
}
