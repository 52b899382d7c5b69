/*
 * Shows a fixed-size dialog where a teacher picks the accepted answers for one blank of a task,
 * choosing from students' answers fetched page by page and typing extra ones. Student answers fill
 * a RecyclerView whose check list is the same object as teacherAnswerList, so tapping a row edits
 * that list directly. teaAnswerList backs a flow layout of answer chips that ends with one input
 * item. Each successful fetch rebuilds the chips from teacherAnswerList plus typed chips, and taps
 * on either side reach the other through OnItemSelectedListener callbacks. setData, setTaskId,
 * setIndex and setLimitInput are expected before the dialog resumes, because onResume starts the
 * first fetch, and Done flattens the chips back into teacherAnswerList for
 * OnAnswerSelectedListener.
 */
package com.xh.tea.completion.teacher.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.CompletionStuAnswerEntity;
import com.xh.business_module.dbhelper.CompletionStuAnswerEntityDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.swipetoloadlayout.OnLoadMoreListener;
import com.xh.common.widget.swipetoloadlayout.OnRefreshListener;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.compeletion.adapter.ByteLimitWatcher;
import com.xh.tea.completion.bean.SelectedBean;
import com.xh.tea.completion.bean.responsebean.CompletionStuAnswerPageBean;
import com.xh.tea.completion.bean.responsebean.CompletionStuAnswerPageResBean;
import com.xh.tea.completion.bean.responsebean.CompletionStuAnswerResBean;
import com.xh.tea.completion.widget.cyflowlayoutlibrary.AbstractFlowLayoutAdapter;
import com.xh.tea.completion.widget.cyflowlayoutlibrary.FlowLayoutScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener for Done and Cancel and as the refresh and load-more listener of
 * the swipe layout; all of these are registered in initView.
 */
public class SetAnswerDialogFragment extends BaseDialogFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener
{
    private TextView mTopicIndexTv;

    private TextView mDoneTv;

    private TextView mCancelTv;

    private RecyclerView mStudentAnswerRv;

    private FlowLayoutScrollView mFlowLayoutScrollView;

    private AbstractFlowLayoutAdapter<SelectedBean> mAbstractFlowLayoutAdapter;

    /**
     * Zero-based blank number: it indexes the topic_index string array for the title and is sent
     * as mIndex + 1 in the answers URL, so index 0 requests answers/1.
     */
    private int mIndex;

    private StudentAnswerAdapter mStudentAnswerAdapter;

    private OnAnswerSelectedListener mOnAnswerSelectedListener;

    /**
     * 每行的数量，用于限制输入长度
     */
    private int mEachRowNum;


    /**
     * Chip list shown in the flow layout; after initScrollAdapter its last element is the
     * EDIT_TYPE input item, and insertions elsewhere use size() - 1 to stay in front of it.
     */
    private List<SelectedBean> teaAnswerList = new ArrayList<>();

    /**
     * Selected answer texts supplied by setData and handed back on Done; the student adapter uses
     * this same list as its check list, so toggling a student row adds or removes entries here.
     */
    private List<String> teacherAnswerList;

    private static final String TAG = "SetAnswerDialogFragment";

    /**
     * 作业id
     */
    private String mTaskId;

    /**
     * Zero-based page number sent to the server; load-more increments it before fetching, and
     * failed or empty loads step it back.
     */
    private int page = 0;

    private SwipeToLoadLayout swipeToLoadLayout;

    private static final int PAGESIZE = 20;

    /**
     * Chip item types: NORMAL_TYPE is a confirmed answer with a delete icon, EDIT_TYPE the
     * trailing text input.
     */
    static final int NORMAL_TYPE = 1;

    static final int EDIT_TYPE = 2;

    /**
     * 匹配连续空白字符
     */
    private Pattern pattern = Pattern.compile("\\s+");

    public void setOnAnswerSelectedListener(OnAnswerSelectedListener onAnswerSelectedListener)
    {
        this.mOnAnswerSelectedListener = onAnswerSelectedListener;
    }


    /**
     * Replaces a null list with an empty one so later contains, clear and iteration calls on
     * teacherAnswerList work; returns this so the setters can be chained.
     */
    public SetAnswerDialogFragment setData(List<String> data)
    {
        teacherAnswerList = data;
        if (data == null)
        {
            teacherAnswerList = new ArrayList<>();
        }
        return this;
    }

    public SetAnswerDialogFragment setTaskId(String taskId)
    {
        this.mTaskId = taskId;
        return this;
    }

    public SetAnswerDialogFragment setIndex(int index)
    {
        this.mIndex = index;
        return this;
    }


    /**
     * Only stored here; initScrollAdapter passes it to the flow adapter, so it has to be set
     * before the first fetch succeeds to have any effect.
     */
    public void setLimitInput(int eachRowNum)
    {
        this.mEachRowNum = eachRowNum;
    }

    @Override
    public void onRefresh()
    {
        // Pull-to-refresh reloads from the first page, which makes handleData rebuild the student
        // adapter instead of appending.
        page = 0;
        getNetAnswer();
    }

    @Override
    public void onLoadMore()
    {
        // If the result is empty or fails, the callbacks decrement page so the same page is
        // requested again. For example, at page 1 a load-more asks for page 2, and an empty reply
        // puts page back to 1.
        page++;
        getNetAnswer();
    }


    /**
     * 下拉刷新、上拉加载完成
     */
    private void getDataComplete()
    {
        if (swipeToLoadLayout != null)
        {
            // Both flags are reset because one method serves refresh and load-more, and the
            // request does not record which gesture started it.
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume restarts from page 0, so returning to the dialog reloads the first page and
        // replaces any pages appended earlier.
        page = 0;
        getNetAnswer();
    }


    @Override
    protected void netWorkChange(boolean isConnected, int netType)
    {

    }

    @Override
    protected int getDialogWidth()
    {
        return Utils.getDimension(R.dimen.dp_840);
    }

    @Override
    protected int getDialogHeight()
    {
        return Utils.getDimension(R.dimen.dp_540);
    }

    @Override
    protected int getDialogGravity()
    {
        return Gravity.CENTER;
    }

    @Override
    protected int getWindowAnimations()
    {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected boolean getOnCancelTouchOutside()
    {
        // Returning false keeps a stray touch outside the dialog from dismissing it and discarding
        // the selections.
        return false;
    }

    @Override
    protected boolean isNeedHeadView()
    {
        return false;
    }

    @Override
    protected int getRootViewLayout()
    {
        return R.layout.completion_set_answer_dialog_layout;
    }

    @Override
    protected void initView()
    {
        mTopicIndexTv = generateFindViewById(R.id.set_answer_index_tv);
        mDoneTv = generateFindViewById(R.id.set_answer_done_tv);
        mCancelTv = generateFindViewById(R.id.set_answer_cancel_tv);
        mStudentAnswerRv = generateFindViewById(R.id.swipe_target);
        mFlowLayoutScrollView = generateFindViewById(R.id.flow_layout_scroll_view);
        swipeToLoadLayout = generateFindViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mDoneTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);

        // The title is set only when a context is available; mIndex must lie within the
        // topic_index array or the lookup throws.
        Context context = Utils.getContext();
        if (context != null)
        {
            String[] indexArray =
                    context.getResources().getStringArray(R.array.topic_index);
            mTopicIndexTv.setText(getString(R.string.set_index_answer, indexArray[mIndex]));
        }
    }

    private void addListener()
    {
        // Each layout pass resizes the scroll view: one line of chips gets dp_50, any other line
        // count gets dp_98. resetLayout then lays the chips out again at the new height.
        mFlowLayoutScrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // 根据行数设置scrollView的高度
            LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) mFlowLayoutScrollView.getLayoutParams();
            if (mFlowLayoutScrollView.getLineSize() == 1)
            {
                rlp.height = getResources().getDimensionPixelSize(R.dimen.dp_50);
            }
            else
            {
                rlp.height = getResources().getDimensionPixelSize(R.dimen.dp_98);
            }

            mFlowLayoutScrollView.setLayoutParams(rlp);
            mFlowLayoutScrollView.resetLayout();
        });

        // A press anywhere on the chip area toggles the soft keyboard; exceptions such as a null
        // context are caught and printed instead of crashing.
        mFlowLayoutScrollView.setOnTouchListener((v, event) -> {
            try
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                    {
                        imm.toggleSoftInput(0, 0);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Returning false leaves the event unconsumed so the chips and the input item still
            // receive it.
            return false;
        });

    }

    private void getNetAnswer()
    {
        // The progress dialog opened here is closed on every path, either at the top of the
        // success callback or inside getAnswerFailed.
        CommonDialogHelper.getInstance().showProgress();


        // Locale.ROOT keeps the %d values in ASCII digits whatever the device locale. The path
        // carries user, classroom, the desktop for the current pager position, task and the
        // one-based blank number, with page and PAGESIZE as query parameters.
        String url = String.format(Locale.ROOT,
                "/api/v3/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/answers/%d/optional?page=%d&size=%d", ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), mTaskId, mIndex + 1, page, PAGESIZE);
        HLog.d(TAG, "getNetAnswer 请求url ： " + url);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<CompletionStuAnswerPageResBean>()
                {
                    @Override
                    public void successCallBack(CompletionStuAnswerPageResBean resBean)
                    {
                        CommonDialogHelper.getInstance().hideProgress();
                        HLog.d(TAG, "获取单空答案信息: " + resBean.toString());
                        // Only code 200 with a data body counts as success; any other code takes
                        // the failure path, including the page rollback.
                        if (resBean.getCode() == 200 && resBean.getData() != null)
                        {
                            CompletionStuAnswerResBean data = resBean.getData();
                            handleData(data);
                        }
                        else
                        {
                            getAnswerFailed(resBean.getCode(), resBean.getMsg());
                            if (page > 0)
                            {
                                page--;
                            }
                        }
                        // Runs on both branches so the refresh or load-more spinner stops whatever
                        // the outcome.
                        getDataComplete();
                    }

                    @Override
                    public void failedCallBack(int code, String errDes)
                    {
                        getAnswerFailed(code, errDes);
                        if (page > 0)
                        {
                            page--;
                        }
                        getDataComplete();
                    }
                });
    }

    /**
     * convertDataToShow and initScrollAdapter run on every successful response, including
     * load-more. The flow list is rebuilt from teacherAnswerList plus typed chips each time, with
     * one fresh trailing input item.
     */
    private void handleData(CompletionStuAnswerResBean data)
    {
        // Chips are rebuilt before the student list is touched, so answers checked in the student
        // list since the last load, which live in teacherAnswerList, show up as chips.
        convertDataToShow();
        CompletionStuAnswerPageBean page = data.getPage();
        // A null page, null content and an empty list all count as no data.
        if (page == null || page.getContent() == null || page.getContent().size() <= 0)
        {
            // An adapter is created only when none exists, so an empty later page keeps the rows
            // already shown, while a first empty response still gets an adapter and its selection
            // listener.
            if (mStudentAnswerAdapter == null)
            {
                initStudentAnswerAdapter(page != null ? page.getContent() : new ArrayList<>());
            }

            // Same rollback as a failed request, applied to an empty page.
            if (this.page > 0)
            {
                this.page--;
            }
        }
        else
        {
            // Later pages are appended to the existing rows; page 0 replaces the adapter so a
            // refresh drops old rows.
            if (this.page >= 1)
            {
                if (mStudentAnswerAdapter != null)
                {
                    mStudentAnswerAdapter.addData(getStuData(page.getContent()));
                    mStudentAnswerAdapter.notifyDataSetChanged();
                }
                else
                {
                    initStudentAnswerAdapter(page.getContent());
                }
            }
            else
            {
                initStudentAnswerAdapter(page.getContent());
            }
        }

        // Run after every successful fetch: initScrollAdapter appends a new input item and
        // attaches a new flow adapter, then addListener registers the scroll view's layout and
        // touch listeners.
        initScrollAdapter();
        addListener();

    }

    /**
     * 将学生答案转换为可选择的数据
     */
    private List<SelectedBean> getStuData(List<String> data)
    {
        List<SelectedBean> selectedBeans = new ArrayList<>();

        // An empty input gives an empty list; blank answers are skipped below so no empty row
        // appears.
        if (Utils.isListEmpty(data))
        {
            return selectedBeans;
        }
        for (String item : data)
        {
            if (!TextUtils.isEmpty(item))
            {
                // SelectedAnswerAdapter.NORMAL_TYPE has the same value, 1, as the fragment's
                // NORMAL_TYPE.
                SelectedBean selectedBean = new SelectedBean(item,SelectedAnswerAdapter.NORMAL_TYPE);
                selectedBeans.add(selectedBean);
            }
        }
        return selectedBeans;
    }


    /**
     * Shared by the non-200 branch and the network failure callback: it hides the progress dialog
     * and shows the code and message to the user as well as logging them.
     */
    private void getAnswerFailed(int code, String errDes)
    {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("获取答案列表失败! code:" + code + " msg:" + errDes);
        HLog.d(TAG, "获取答案列表失败! code:" + code + " msg:" + errDes);
    }


    private void initScrollAdapter()
    {
        // convertDataToShow keeps only NORMAL_TYPE chips, so after this line the list ends with
        // exactly one input item.
        teaAnswerList.add(new SelectedBean("",EDIT_TYPE));
        mAbstractFlowLayoutAdapter = new AbstractFlowLayoutAdapter<SelectedBean>(teaAnswerList)
        {

            @Override
            public int getItemLayoutID(int position, SelectedBean bean)
            {
                // Any type other than NORMAL_TYPE gets the input layout.
                return bean.getItemType() == NORMAL_TYPE?R.layout.completion_set_answer_selected_item_layout:R.layout.completion_set_answer_student_answer_item_eidt_layout;
            }

            @Override
            public void bindDataToView(AbstractFlowLayoutAdapter.ViewHolder holder, final int position, final SelectedBean item)
            {
                if (item.getItemType() == NORMAL_TYPE)
                {
                    TextView itemTv = holder.getView(R.id.set_answer_selected_item_tv);
                    ImageView deleteIv = holder.getView(R.id.set_answer_delete_iv);
                    itemTv.setText(item.getContent());
                    // The chip's position is stored on the delete icon at bind time and read back
                    // on click to pick the entry to remove.
                    deleteIv.setTag(position);
                    deleteIv.setOnClickListener(new BaseNoDoubleClickListener()
                    {
                        @Override
                        protected void onNoDoubleClick(View view)
                        {
                            int tag = (int) view.getTag();
                            // listBean, inherited from the flow adapter, is changed in place; the
                            // chip's own bean is then sent with isDelete true so the student list
                            // can uncheck the same text.
                            listBean.remove(tag);
                            notifyDataSetChanged();
                            if (mOnItemSelectedListener != null)
                            {
                                mOnItemSelectedListener.itemSelected(item, true);
                            }

                        }
                    });
                }
                else
                {
                    final EditText editText = holder.getView(R.id.set_answer_input_et);
                    // Each keystroke copies the text into the input item's bean, so Done can save
                    // an answer typed but never confirmed with Next; mLength, inherited from the
                    // flow adapter, is handed to ByteLimitWatcher.
                    editText.addTextChangedListener(new ByteLimitWatcher(editText, new ByteLimitWatcher.TextChangedListener()
                    {
                        @Override
                        public void onTextChanged(String content)
                        {
                            content = content.trim();
                            // For example, '  red   apple ' is trimmed to 'red   apple' and stored
                            // as 'red apple'.
                            content = pattern.matcher(content).replaceAll(" ");
                            listBean.get(position).setContent(content);
                        }
                    },mLength));

                    // The input item asks for focus each time it is bound, so the cursor lands
                    // there after the chips are redrawn.
                    editText.requestFocus();
                    editText.setFocusable(true);
                    editText.setOnEditorActionListener((v, actionId, event) -> {

                        // Next on the keyboard confirms the typed text as a new chip; other editor
                        // actions are ignored.
                        if (actionId == EditorInfo.IME_ACTION_NEXT)
                        {
                            editText.clearFocus();
                            String content = editText.getText().toString().trim();
                            if (!TextUtils.isEmpty(content))
                            {
                                // The field and its bean are emptied before the callback so the
                                // input item keeps no leftover text and only the new NORMAL_TYPE
                                // chip carries the answer.
                                editText.setText("");
                                item.setContent("");
                                content = pattern.matcher(content).replaceAll(" ");
                                SelectedBean bean = new SelectedBean(content,NORMAL_TYPE);
                                if (mOnItemSelectedListener != null)
                                {
                                    // With isDelete false, the listener set below inserts the chip
                                    // just ahead of the input item.
                                    mOnItemSelectedListener.itemSelected(bean, false);
                                }
                            }
                            else
                            {
                                ToastUtils.showShort("请输入有效答案！");
                            }
                        }

                        // Returning false lets the editor run its default handling for the action.
                        return false;
                    });

                }

            }

            @Override
            public void onItemClick(int position, SelectedBean item)
            {

            }
        };
        mAbstractFlowLayoutAdapter.setEachRowNum(mEachRowNum);

        mAbstractFlowLayoutAdapter.setOnItemSelectedListener((bean, isDelete) -> {

            // Chip deletions are mirrored into the student list's check state; a typed chip with
            // no matching text there changes nothing.
            if (isDelete)
            {
                // checkData is the student adapter's list, normally the same object as
                // teacherAnswerList, so removing from it also clears the answer from the result.
                // handleData creates the student adapter on every path before calling
                // initScrollAdapter, so it exists here.
                List<String> checkData = mStudentAnswerAdapter.getCheckItemData();
                String content = bean.getContent();
                if (checkData.contains(content))
                {
                    checkData.remove(content);
                    mStudentAnswerAdapter.setCheckItemData(checkData);
                    mStudentAnswerAdapter.notifyDataSetChanged();
                }
            }
            else
            {
                List<SelectedBean> beans = mAbstractFlowLayoutAdapter.getData();
                // Inserting at size - 1 keeps the input item last; for example [A, B, input]
                // becomes [A, B, C, input].
                beans.add(beans.size()-1,bean);
                mAbstractFlowLayoutAdapter.notifyDataSetChanged();
            }
        });

        mFlowLayoutScrollView.setAdapter(mAbstractFlowLayoutAdapter);



    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The keyboard is hidden first because the input item may still hold focus.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null)
        {
            baseActivity.hideSoftKeyboard();
        }
        super.onDismiss(dialog);
        // Clearing drops typed chips that Done did not save, so a later showing of this instance
        // rebuilds the chips from teacherAnswerList alone.
        teaAnswerList.clear();

        if (mAbstractFlowLayoutAdapter != null)
        {
            mAbstractFlowLayoutAdapter.clear();
        }
    }

    private void convertDataToShow()
    {
        // Rebuilds the chips from teacherAnswerList, keeping typed chips that are not in it. No
        // input item is added here; initScrollAdapter appends it afterwards.
        List<SelectedBean> typedList = new ArrayList<>();
        for (SelectedBean bean : teaAnswerList)
        {
            // Worked example: teacherAnswerList [A, B] and chips [A, B, C, input] give typedList
            // [C], then the chips become [A, B, C] and initScrollAdapter adds the input item.
            // Chips whose text is in teacherAnswerList are skipped here because the loop below
            // recreates them.
            if (bean.getItemType() == NORMAL_TYPE && !teacherAnswerList.contains(bean.getContent()))
            {
                typedList.add(bean);
            }
        }
        teaAnswerList.clear();
        for (String item : teacherAnswerList)
        {
            SelectedBean bean = new SelectedBean(item,NORMAL_TYPE);
            teaAnswerList.add(bean);
        }
        teaAnswerList.addAll(typedList);
    }

    /**
     * Rebuilds teacherAnswerList from the chips in order, so unconfirmed text left in the input
     * item is saved too; for example chips [A, B, A, input 'D'] give [A, B, D]. Because the list
     * object is shared, the student adapter's check state follows it.
     */
    public void convertData()
    {
        teacherAnswerList.clear();
        for (int i = 0; i < teaAnswerList.size(); i++)
        {
            String answer = teaAnswerList.get(i).getContent().trim();
            // Trimmed text that is empty, such as an untouched input item, is skipped, and a
            // repeated answer is kept only once.
            if (!TextUtils.isEmpty(answer) && !teacherAnswerList.contains(answer))
            {
                teacherAnswerList.add(answer);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // QuickClickCheckHelper swallows a tap that arrives too soon after the previous one, so
        // Done cannot report the answers twice.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
        {
            // 防止快速重复点击
            return;
        }

        if (view == mDoneTv)
        {
            // No flow adapter means no fetch has succeeded, so there are no chips to save and the
            // listener is not called.
            if (mAbstractFlowLayoutAdapter == null)
            {
                dismiss();
                return;
            }

            // listAnswer is read only for the log line below.
            List<SelectedBean> listAnswer = mAbstractFlowLayoutAdapter.getData();
            convertData();
            if (mOnAnswerSelectedListener != null)
            {
                // The listener receives teacherAnswerList itself, the same list the student
                // adapter still checks against.
                mOnAnswerSelectedListener.onSelected(teacherAnswerList);
            }
            HLog.d("answer_debug", "选择的数据:" + listAnswer.toString());
            dismiss();
        }
        else if (view == mCancelTv)
        {
            dismiss();
        }
    }

    public interface OnAnswerSelectedListener
    {
        void onSelected(List<String> mListItems);
    }

    private void initStudentAnswerAdapter(List<String> data)
    {
        // A fresh layout manager and adapter are set on each call, which replaces rows from
        // earlier pages.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mStudentAnswerRv.setLayoutManager(manager);

        // Passing teacherAnswerList makes the adapter's check list the same object, so answers
        // already chosen show as checked.
        mStudentAnswerAdapter = new StudentAnswerAdapter(getStuData(data), teacherAnswerList);
        mStudentAnswerRv.setAdapter(mStudentAnswerAdapter);

        // 学生答案的选择监听
        mStudentAnswerAdapter.setOnItemSelectedListener((bean, isDelete) -> {

            HLog.d(TAG, "选择的答案： " + bean + "操作类型： " + isDelete);
            if (isDelete)
            {
                // Unchecking a row removes the first chip with equal text, whether it came from
                // the student list or was typed; when none matches, nothing is removed.
                int index = -1;
                for (int i = 0; i < teaAnswerList.size(); i++)
                {
                    if (teaAnswerList.get(i).getContent().equals(bean.getContent()))
                    {
                        index = i;
                        break;
                    }
                }
                if (index >= 0)
                {
                    teaAnswerList.remove(index);
                }
            }
            else
            {
                // Inserts before the trailing input item; handleData runs initScrollAdapter right
                // after creating this adapter, so the input item is in place before any tap.
                teaAnswerList.add(teaAnswerList.size()-1,bean);
            }

            mAbstractFlowLayoutAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Lists student answers with a check icon; a row is checked when its text is in checkItemData,
     * and each toggle edits that list and reports the change through OnItemSelectedListener.
     */
    public class StudentAnswerAdapter extends BaseQuickAdapter<SelectedBean, BaseViewHolder>
    {

        private OnItemSelectedListener mOnItemSelectedListener;

        /**
         * Answer texts currently checked; it can be the caller's list object, so edits reach the
         * list the fragment returns on Done.
         */
        private List<String> checkItemData;

        /**
         * Direction of the latest toggle, set just before each callback: true when the answer was
         * unchecked.
         */
        private boolean isDelete = false;


        List<String> getCheckItemData()
        {
            return checkItemData;
        }


        StudentAnswerAdapter(List<SelectedBean> studentData, List<String> teacherSelectedData)
        {
            super(R.layout.completion_set_answer_student_answer_item_layout, studentData);
            // A null list is replaced by an empty one so the contains, add and remove calls in
            // convert work.
            checkItemData = teacherSelectedData;

            if (checkItemData == null)
            {
                checkItemData = new ArrayList<>();
            }
        }

        void setCheckItemData(List<String> checkItemData)
        {
            this.checkItemData = checkItemData;
        }

        /**
         * 设置item选择的监听
         *
         * @param onItemSelectedListener OnItemSelectedListener
         */
        public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener)
        {
            mOnItemSelectedListener = onItemSelectedListener;
        }

        @Override
        protected void convert(BaseViewHolder helper, final SelectedBean  item)
        {
            LinearLayout rl = helper.getView(R.id.set_answer_item_rl);
            ImageView selectedIv = helper.getView(R.id.set_answer_check_iv);
            String answer = item.getContent();
            helper.setText(R.id.set_answer_item_answer_tv, answer);

            // Rows are matched by text, so two rows with the same answer are checked and unchecked
            // together.
            if (checkItemData.contains(answer))
            {
                selectedIv.setSelected(true);
            }
            else
            {
                selectedIv.setSelected(false);
            }

            rl.setOnClickListener(new BaseNoDoubleClickListener()
            {
                @Override
                public void onNoDoubleClick(View view)
                {
                    // A row tap toggles the answer, notifies the listener, then redraws every row
                    // so rows sharing a text stay in step.
                    if (checkItemData.contains(answer))
                    {
                        checkItemData.remove(answer);
                        isDelete = true;
                    }
                    else
                    {
                        checkItemData.add(answer);
                        isDelete = false;
                    }

                    if (mOnItemSelectedListener != null)
                    {
                        mOnItemSelectedListener.itemSelected(item, isDelete);
                    }

                    notifyDataSetChanged();

                }
            });

            // The check icon toggles exactly like a row tap, so either target works.
            selectedIv.setOnClickListener(new BaseNoDoubleClickListener()
            {
                @Override
                public void onNoDoubleClick(View view)
                {
                    if (checkItemData.contains(answer))
                    {
                        checkItemData.remove(answer);
                        isDelete = true;
                    }
                    else
                    {
                        checkItemData.add(answer);
                        isDelete = false;
                    }
                    if (mOnItemSelectedListener != null)
                    {
                        mOnItemSelectedListener.itemSelected(item, isDelete);
                    }
                    notifyDataSetChanged();
                }
            });
        }


    }

    /**
     * item选择监听
     */
    public interface OnItemSelectedListener
    {
        /**
         * 已选择的item
         *
         * @param mBaseSelectableBean mBaseSelectableBean
         */
        void itemSelected(SelectedBean mBaseSelectableBean, boolean isDelete);
    }

    /**
     * 被选择的答案的适配器
     */
    public class SelectedAnswerAdapter extends BaseMultiItemQuickAdapter<SelectedBean, BaseViewHolder>
    {

        /**
         * Same values as the fragment's NORMAL_TYPE and EDIT_TYPE; the constructor registers a
         * layout for each.
         */
        static final int NORMAL_TYPE = 1;

        static final int EDIT_TYPE = 2;


        private OnItemSelectedListener mOnItemSelectedListener;

        public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener)
        {
            this.mOnItemSelectedListener = onItemSelectedListener;
        }


        private int mLength;

        /**
         * 根据每行的数量设置限制输入多少字符
         */
        public void setEachRowNum(int eachRowNum)
        {
            // Maps the per-row count to a maximum input length: 1 gives 18, 2 gives 15, 3 gives 9,
            // and 4 or any other value gives 6.
            switch (eachRowNum)
            {
                case 1:
                    mLength = 18;
                    break;
                case 2:
                    mLength = 15;
                    break;
                case 3:
                    mLength = 9;
                    break;
                case 4:
                    mLength = 6;
                    break;
                default:
                    mLength = 6;
            }
        }

        public SelectedAnswerAdapter(List<SelectedBean> data)
        {
            super(data);
            addItemType(NORMAL_TYPE, R.layout.completion_set_answer_selected_item_layout);
            addItemType(EDIT_TYPE, R.layout.completion_set_answer_student_answer_item_eidt_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SelectedBean item)
        {

            // The view type registered in the constructor chooses between a chip with a delete
            // icon and the text input.
            if (helper.getItemViewType() == NORMAL_TYPE)
            {
                TextView itemTv = helper.getView(R.id.set_answer_selected_item_tv);
                ImageView deleteIv = helper.getView(R.id.set_answer_delete_iv);
                itemTv.setText(item.getContent());

                HLog.d("answer_debug", "内容： " + item.getContent() + " 索引: " + helper.getAdapterPosition());
                // The adapter position is captured at bind time; the click removes whatever entry
                // sits at that index in mData.
                deleteIv.setTag(helper.getAdapterPosition());
                deleteIv.setOnClickListener(new BaseNoDoubleClickListener()
                {

                    @Override
                    protected void onNoDoubleClick(View view)
                    {
                        int position = (int) view.getTag();
                        // After removal the bean is reported with isDelete true so the listener
                        // can update other views.
                        mData.remove(position);
                        notifyDataSetChanged();
                        if (mOnItemSelectedListener != null)
                        {
                            mOnItemSelectedListener.itemSelected(item, true);
                        }
                    }
                });
            }
            else
            {
                final EditText editText = helper.getView(R.id.set_answer_input_et);

                // LengthFilter caps the field at mLength characters, the value set by
                // setEachRowNum.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
                editText.setText(item.getContent());
                editText.requestFocus();
                editText.setFocusable(true);
                editText.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
                    {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
                    {
                        HLog.d("answer_debug", "输入的文字:" + charSequence.toString());
                        int position = helper.getAdapterPosition();
                        // Stores the text with every space character removed in the bean at the
                        // input's current position; for example 'a b' becomes 'ab'.
                        mData.get(position).setContent(charSequence.toString().replaceAll(" ", ""));
                    }

                    @Override
                    public void afterTextChanged(Editable editable)
                    {

                    }
                });
                // Next turns non-empty text into a new NORMAL_TYPE chip through the listener and
                // clears the input; empty text only shows a hint toast.
                editText.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_NEXT)
                    {
                        editText.clearFocus();
                        String content = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(content))
                        {
                            editText.setText("");
                            item.setContent("");
                            SelectedBean bean = new SelectedBean(content, NORMAL_TYPE);
                            if (mOnItemSelectedListener != null)
                            {
                                mOnItemSelectedListener.itemSelected(bean, false);
                            }
                        }
                        else
                        {
                            ToastUtils.showShort("请输入有效答案！");
                        }
                    }
                    return false;
                });
            }
        }
    }

    /**
     * Loads the stored answers for mTaskId and mIndex from the local database as NORMAL_TYPE
     * beans, skipping blank answers; a null or empty result yields an empty list.
     */
    @Deprecated
    public List<SelectedBean> getData()
    {
        //从数据库获取
        List<CompletionStuAnswerEntity> teaList =
                CompletionStuAnswerEntityDaoHelper.newInstance().querySingleIndex(mTaskId, mIndex);
        if (Utils.isListEmpty(teaList))
        {
            teaList = new ArrayList<>();
        }

        List<SelectedBean> stringList = new ArrayList<>();
        for (CompletionStuAnswerEntity data : teaList)
        {
            if (!TextUtils.isEmpty(data.getAnswer()))
            {
                SelectedBean selectedBean = new SelectedBean(data.getAnswer(), NORMAL_TYPE);
                stringList.add(selectedBean);
            }
        }

        return stringList;
    }

}
