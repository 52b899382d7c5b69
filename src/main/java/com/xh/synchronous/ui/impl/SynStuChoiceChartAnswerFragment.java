/*
 * Mirrors, on the student side, the teacher's choice-question chart screen (bar, curve or pie)
 * during a synchronous session, with a strip of topic numbers, the chart, a grid of student names
 * and a read-only handwriting layer. initView finds the views and announces the student online.
 * After a 300 ms wait it reports to the teacher that the sync data arrived. onMsgEvent keeps only
 * events whose task id matches mTaskId: chart messages go to receiveSynData, which switches on the
 * bean's code to redraw topic numbers, chart, selected bar and names, and stroke messages go to
 * RestoreStrokesManager. mChoiceStyle and mTaskId are read from the arguments in onCreate, and
 * initView hands mChoiceStyle to the chart.
 */
package com.xh.synchronous.ui.impl;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.commbean.RestoreStokesBean;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.Utils;
import com.xh.common.widget.ExtRecycleView;
import com.xh.sync_module.R;
import com.xh.synchronous.base.BaseSynFragment;
import com.xh.synchronous.presenter.impl.SynStuChoiceChartAnswerPresenter;
import com.xh.synchronous.ui.ISynStuChoiceChartAnswerView;
import com.xh.tea.choice.adapter.ChartStudentAdapter;
import com.xh.tea.choice.widget.ChartView;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * description :学生-作答/批改/总结-柱状图/曲线图/饼状图（同步）
 */
public class SynStuChoiceChartAnswerFragment extends BaseSynFragment<ISynStuChoiceChartAnswerView, SynStuChoiceChartAnswerPresenter> implements ISynStuChoiceChartAnswerView {

    /**
     * Up to this many topic numbers are laid out in one horizontal row; showData switches to a
     * 10-column grid above it.
     */
    private static final int MAX_COUNT = 10;

    private ExtRecycleView mTopicIndexRv;
    private ExtRecycleView mStudentNameRv;
    private ChartView mHistoGram;
    /**
     * Topic numbers 1..num, rebuilt by showData and handed to the topic adapter as its data.
     */
    private List<Integer> mList = new ArrayList<>();
    private TopicIndexAdapter mTopicIndexAdapter;
    private ChartStudentAdapter mStudentAdapter;

    /**
     * Read from the "choice_topice_type" argument in onCreate; stays 0 when there are no
     * arguments.
     */
    private int mChoiceStyle;
    private String mTaskId;
    private SyncHandWritingView mHandWritingView;
    private SynTransferDataBean mTopicBasicInfo;//题目基本数据

    @Override
    public int layoutId() {
        return R.layout.fragment_syn_stu_choice_chart_answer;
    }

    @Override
    public void initView() {
        mHandWritingView = generateFindViewById(R.id.syn_hand_writing_view);
        mTopicIndexRv = generateFindViewById(R.id.choice_chart_topic_index_rv);
        mStudentNameRv = generateFindViewById(R.id.choice_chart_student_rv);
        mHistoGram = generateFindViewById(R.id.choice_chart_view);
        mHistoGram.setChoiceStyle(mChoiceStyle);

        // Five names per row. smoothMoveToPosition casts this view's layout manager to
        // GridLayoutManager, so another manager type here would throw there.
        mStudentNameRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Starts with no data; showStuName and setData fill it.
        mStudentAdapter = new ChartStudentAdapter(null);
        mStudentNameRv.setAdapter(mStudentAdapter);

        mTopicIndexRv.setSlide(false);//关闭滑动
        mStudentNameRv.setSlide(false);//关闭滑动
        // Strokes come only from the teacher's socket messages; the student cannot draw here.
        mHandWritingView.setCanDraw(false);
        ((SynStuActivity)getActivity()).sendOnLineNotification();

        // call() only sleeps 300 ms and its result is ignored, so the feedback in onResult goes
        // out after the online notification sent just above.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "";
            }
            @Override
            protected void onResult(String result) {
                stuSendSynStateToTea(mTaskId);
            }
        }.execute();
    }


    /**
     * Builds a feedback bean from the task id, this student's id and the configured sync teacher
     * id, tags it CODE_STUDENT_IN_SYN_GET_DATA_FROM_TEA and sends it to that one teacher.
     */
    public void stuSendSynStateToTea(String taskId) {
        //接收到同步信息，同步至老师端告知老师当前学生开始已接收或未接收同步状态
        int synTeaId = StudentClassRoomConfig.getInstance().getSynTeaId();
        SynStuFeedbackToTeaBean synStuFeedbackToTeaBean = new SynStuFeedbackToTeaBean(taskId, StudentClassRoomConfig.getInstance().getStudentId(), synTeaId);
        SocketMessage messageBody = SocketMessage.getInstance()
                .setDataBean(synStuFeedbackToTeaBean)
                .setMessageType(ISocketCode.CODE_STUDENT_IN_SYN_GET_DATA_FROM_TEA)
                .setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(messageBody, synTeaId);
    }




    @Override
    public SynStuChoiceChartAnswerPresenter initPresenter() {
        return new SynStuChoiceChartAnswerPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The sender must use this exact key; a missing key gives 0.
            mChoiceStyle = bundle.getInt("choice_topice_type");
            mTaskId = bundle.getString("taskId");
        }
    }

    /**
     * Left empty because arguments are read in onCreate.
     */
    @Override
    protected void getBundleData() {

    }

    @Override
    public void onMsgEvent(String eventAction, Object data) {
        super.onMsgEvent(eventAction, data);
        // A wrong data type or a null task id throws inside this block; the exception is printed
        // and the event is dropped.
        try {
            if ("action_socket_choice_chart_topic_info".equals(eventAction)) {
                SynTransferDataBean synTransferDataBean = (SynTransferDataBean) data;
                String tKey = synTransferDataBean.getTaskId();
                // Messages for other tasks are ignored; a null task id in the bean throws and is
                // caught below.
                if (tKey.equals(mTaskId)) {
                    receiveSynData(synTransferDataBean);
                }
            } else if ("action_socket_choice_chart_topic_index_or_selection_index".equals(eventAction)) {
                SynTransferDataBean synTransferDataBean = (SynTransferDataBean) data;
                String tKey = synTransferDataBean.getTaskId();
                if (tKey.equals(mTaskId)) {
                    receiveSynData(synTransferDataBean);
                }

            } else if ("action_syn_channel_action".equals(eventAction)) {
                // Unlike the other branches, real-time channel strokes are drawn without a task-id
                // check.
                RestoreStokesBean bean = (RestoreStokesBean) data;
                RestoreStrokesManager.getInstance().restoreRealTimeStrokes(bean.getStokes(), mHandWritingView);

            } else if ("action_socket_tea_send_geometry_stokes".equals(eventAction)) {
                SocketSendStrokeBean bean = (SocketSendStrokeBean) data;
                String taskId = bean.getTaskId();
                // If mTaskId is null this throws and the strokes are skipped via the catch.
                if (mTaskId.equals(taskId)) {
                    RestoreStrokesManager.getInstance().restoreGeometryStrokes(mHandWritingView, bean.getStrokes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restorePageAnswerInfo(ChannelPageInfoBean channelPageInfoBean) {
        super.restorePageAnswerInfo(channelPageInfoBean);
        // After the base class restores the page, redraws every saved stroke from the page info
        // onto the handwriting view.
        RestoreStrokesManager.getInstance().restoreTotalStrokes(mHandWritingView, channelPageInfoBean.getS());
    }

    /**
     * Codes: 1 does nothing, 2 scrolls the name grid then refreshes everything, 3 rebuilds the
     * topic strip and chart, 4 switches topic and clears the names, 5 selects a bar and shows its
     * names, 6 refreshes everything; other codes are ignored.
     */
    private void receiveSynData(SynTransferDataBean bean) {
        int code = bean.getCode();
        List<SelectionEntity> selectionEntityList;
        switch (code) {
            case 1:

                break;
            case 2:
                //选择题页码翻页
                int index = bean.getIndex();
                HLog.d("123","学生端同步中收到的索引: "+index);
                // Scrolls the current name list before setData may replace it; setData scrolls
                // again by position only when the new list is not empty.
                smoothMoveToPosition(mStudentNameRv, index, bean.getOffset());
                setData(bean);
                break;
            case 3:
                showData(bean.getTopicNum());
                initChart(bean.getChoiceEntityList());
                break;
            case 4:
                int topicIndex = bean.getIndex();

                selectionEntityList = bean.getChoiceEntityList();
                setTopicIndex(topicIndex);
                initChart(selectionEntityList);
                // Passing null empties the name grid for the newly shown topic.
                showStuName(null);
                break;
            case 5:
                int selectedIndex = bean.getChoiceChartSelectionIndex();
                List<String> nameList = bean.getStuNameList();
                setSelectedChart(selectedIndex);
                showStuName(nameList);
                break;
            case 6:
                setData(bean);
        }
    }

    /**
     * @param num   题目数量
     */
    public void showData(int num) {
        // The adapter is recreated each call, so its highlight falls back to 1; setData calls
        // setTopicIndex afterwards. Example: num 12 gives 1..12, 12 > 10, so a 10-column grid with
        // 10 numbers in the first row and 2 in the second.
        mList.clear();
        for (int i = 0; i < num; i++) {
            mList.add(i + 1);
        }
        // mList is never null here, so only the size decides the layout.
        if (mList != null && mList.size() <= MAX_COUNT) {
            mTopicIndexRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            mTopicIndexRv.setLayoutManager(new GridLayoutManager(getContext(), 10));
        }
        mTopicIndexAdapter = new TopicIndexAdapter(null);
        mTopicIndexRv.setAdapter(mTopicIndexAdapter);
        mTopicIndexAdapter.setNewData(mList);
    }


    private void initChart(final List<SelectionEntity> selectionEntityList) {
        mHistoGram.setEntity(selectionEntityList);
    }




    /**
     * The value is compared with the shown numbers, which start at 1; calls made before showData
     * has created the adapter are ignored.
     */
    public void setTopicIndex(int selectedType) {
        if (mTopicIndexAdapter != null) {
            mTopicIndexAdapter.setSelectedIndex(selectedType);
        }
    }

    public void showStuName(List<String> list) {
        if (mStudentAdapter != null) {
            mStudentAdapter.setNewData(list);
        }
    }


    public void setSelectedChart(int type) {
        mHistoGram.setSelectedIndex(type);
    }

    public class TopicIndexAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


        /**
         * Compared with item values, which are 1-based, so a fresh adapter highlights topic 1.
         */
        private int selectedIndex = 1;

        public TopicIndexAdapter(List<Integer> data) {
            super(R.layout.choice_chart_topic_adapter_item_layout, data);
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();

        }

        @Override
        protected void convert(BaseViewHolder helper, final Integer item) {
            TextView textView = helper.getView(R.id.choice_chart_index_item_tv);
            textView.setClickable(false);
            String id = String.valueOf(item);
            helper.setText(R.id.choice_chart_index_item_tv, id);
            // The Integer item is unboxed for the comparison; selected state drives the item's
            // look.
            if (selectedIndex == item) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
        }
    }

    /**
     * scrollToPositionWithOffset jumps at once without animation, placing the item's start edge
     * offset pixels from the list's start edge.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position, int offset) {

        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.scrollToPositionWithOffset(position, offset);
    }




    /**
     * Order matters: showData recreates the topic adapter, so the highlight must be set after it.
     * When the name list is empty, the previous names and scroll position stay as they were.
     */
    private void setData(SynTransferDataBean synTransferDataBean) {
        showData(synTransferDataBean.getTopicNum());
        initChart(synTransferDataBean.getChoiceEntityList());
        setTopicIndex(synTransferDataBean.getIndex());
        List<String> list = synTransferDataBean.getStuNameList();
        setSelectedChart(synTransferDataBean.getChoiceChartSelectionIndex());
        if (!Utils.isListEmpty(list)) {
            showStuName(list);
            int position = synTransferDataBean.getPosition();
            smoothMoveToPosition(mStudentNameRv, position, synTransferDataBean.getOffset());
        }

    }

    @Override
    public void clearHandwritingMark() {
        // Guards calls made before initView has found the view.
        if (mHandWritingView != null) {
            mHandWritingView.clearMark();
        }
    }
}
