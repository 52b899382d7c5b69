/*
 * Shows a chart of answer counts per option for one choice task and a grid of student names for
 * the option the teacher taps. onCreate reads the task id and choice style from the arguments.
 * initView binds the views, passes the style to the chart, sets up a five-column name grid, sends
 * a get_choice_basic_info message and, when online, asks the presenter for the students' answers.
 * A send_choice_basic_info event stores the topic list, and the presenter fills the name grid
 * through setStudentInfo. When students ask to sync, the current topic, options, names, list
 * position and tapped option are packed into one socket message and sent to those students.
 */
package com.xh.tea.choice.choice.ui.impl;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.ContextMessage;
import com.xh.common.widget.ExtRecycleView;
import com.xh.tea.choice.adapter.ChartStudentAdapter;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.choice.presenter.impl.ChoiceChartFragmentPresenter;
import com.xh.tea.choice.choice.ui.IChoiceChartFragmentView;
import com.xh.tea.choice.widget.ChartView;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;

public class ChoiceChartAnswerFragment extends BaseFragment<IChoiceChartFragmentView, ChoiceChartFragmentPresenter>
        implements IChoiceChartFragmentView {

    private static final String TAG = ChoiceChartAnswerFragment.class.getSimpleName();

    private ExtRecycleView mTopicIndexRv;
    private ExtRecycleView mStudentNameRv;
    private SyncHandWritingView mHandWritingView;
    private ChartView mHistoGram;
    private String mTaskId;
    // choice_topice_type
    private int mChoiceStyle;
    private static final int MAX_COUNT = 10; // 选项最大的值
    private List<SelectionEntity> mCurrentEntityList = new ArrayList<>(); // 当前选项的数据
    /**
     * Sent as the topic index in every sync message; starts at 1, like TopicIndexAdapter's default
     * selected index.
     */
    private int mCurrentTopicIndex = 1; // 当前指定的index
    private List<String> mCurrentStuNameList = new ArrayList<>(); // 当前学生名
    private ChartStudentAdapter mStudentAdapter;
    /**
     * Set to the tapped bar's index by the chart click listener and sent to syncing students as
     * the selected chart option.
     */
    private int mCurrentChildIndex = 0;
    /**
     * Sent as the list position in sync data.
     */
    private int mCurrentRvPos = 0; //当前Rv的position
    private int mCurrentRvOffset = 0; //当前Rv的offset
    /**
     * Filled only by the send_choice_basic_info event; its size is the topic count sent to
     * students.
     */
    private List<TeaStudentTopicAnswerInfo> mList;
    private TopicIndexAdapter mTopicIndexAdapter;
    /**
     * Its topic index is sent with the tapped option when the presenter is asked for student info.
     */
    private TeaStudentTopicAnswerInfo mInfo;

    @Override
    public int layoutId() {
        return R.layout.fragment_choice_chart_answer;
    }

    @Override
    public void initView() {
        mHandWritingView = (SyncHandWritingView) generateFindViewById(R.id.syn_hand_writing_view);
        mTopicIndexRv = (ExtRecycleView) generateFindViewById(R.id.choice_chart_topic_index_rv);
        mStudentNameRv = (ExtRecycleView) generateFindViewById(R.id.choice_chart_student_rv);

        mHistoGram = (ChartView) generateFindViewById(R.id.choice_chart_view);
        // mChoiceStyle comes from the arguments read in onCreate; without arguments it stays 0.
        mHistoGram.setChoiceStyle(mChoiceStyle);

        mStudentNameRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Starts with no data; setStudentInfo later supplies the names through setNewData.
        mStudentAdapter = new ChartStudentAdapter(null);
        mStudentNameRv.setAdapter(mStudentAdapter);

        ContextMessage.sendMsg("get_choice_basic_info", "");
        // Offline, the method returns before showing progress, so the chart stays empty until
        // getStudentAnswer is called again.
        if (getHasNoNetWorkStatus()) { //无网络
            return;
        }
        showProgress();
        presenter.getStudentAnswer(mTaskId);
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public ChoiceChartFragmentPresenter initPresenter() {
        return new ChoiceChartFragmentPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mTaskId stays null and mChoiceStyle stays 0.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mTaskId = bundle.getString("taskId");
            mChoiceStyle = bundle.getInt("choice_topice_type");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        if ("send_choice_basic_info".equals(action)) {
            // The event object must be a List of TeaStudentTopicAnswerInfo; the cast is unchecked.
            mList = (List<TeaStudentTopicAnswerInfo>) object;
        }  else if("action_socket_student_in_syn_get_data_from_tea".equals(action)) {
            XHLog.d(TAG,"收到学生的获取数据请求");
            // stuIds is passed unchanged to the socket helper, which sends the reply to those
            // students.
            SynStuFeedbackToTeaBean mBean = (SynStuFeedbackToTeaBean) object;
            String stuIds = mBean.getStuIds();
            sendTotalDataToStu(stuIds);
        }

    }

    /**
     * 给学生发送自己拥有的数据
     * @param stuIds 学生id
     */
    private void sendTotalDataToStu(String stuIds) {

        // Needs mList to be set by the basic-info event first, since its size becomes the topic
        // count.
        SynTransferDataBean bean = new SynTransferDataBean();
        bean.setCode(6);

        bean.setTopicNum(mList.size());
        bean.setIndex(mCurrentTopicIndex);
        bean.setChoiceEntityList(mCurrentEntityList);
        bean.setStuNameList(mCurrentStuNameList);
        bean.setTaskId(mTaskId);
        bean.setPosition(mCurrentRvPos);
        bean.setChoiceChartSelectionIndex(mCurrentChildIndex);
        // Built from the shared SocketMessage instance with the chart-topic-info message type.
        SocketMessage message = SocketMessage.getInstance().setDataBean(bean)
                .setMessageType(ISocketCode.CODE_SEND_CHOICE_CHART_TOPIC_INFO)
                .setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(message, stuIds);

    }

    @Override
    public void setStudentInfo(List<String> stuNameList,int childIndex) {
        // Kept so that a later sync request sends the same names that are shown here.
        mCurrentStuNameList = stuNameList;
        mStudentAdapter.setNewData(stuNameList);
    }

    /**
     * 初始化图表
     * @param selectionEntityList 选项的集合
     */
    private void initChart(List<SelectionEntity> selectionEntityList) {
        mHistoGram.setEntity(selectionEntityList);
        // A tap stores the option index for later sync messages, then asks the presenter for the
        // student info of the current topic and that option.
        mHistoGram.setOnChartClickListener(new ChartView.OnChartClickListener() {
            @Override
            public void onClick(int index) {
                mCurrentChildIndex = index;
                presenter.getStudentInfo(mTaskId, mInfo.getTopicIndex(), index);
            }
        });
    }

    /**
     * Shows each topic's number and marks an item selected when its topic index, not its list
     * position, equals selectedIndex.
     */
    public class TopicIndexAdapter extends BaseQuickAdapter<TeaStudentTopicAnswerInfo, BaseViewHolder> {

        private int selectedIndex = 1;

        TopicIndexAdapter(List<TeaStudentTopicAnswerInfo> data) {
            super(R.layout.choice_chart_topic_adapter_item_layout, data);
        }

        /**
         * Redraws every item so the old and the new selection both update.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, final TeaStudentTopicAnswerInfo item) {
            TextView itemTv = helper.getView(R.id.choice_chart_index_item_tv);
            int topicIndex = item.getTopicIndex();
            String ts = String.valueOf(item.getTopicIndex());
            helper.setText(R.id.choice_chart_index_item_tv, ts);
            // Example: with selectedIndex 2 and items for topics 1, 2 and 3, only topic 2's text
            // is selected.
            if (selectedIndex == topicIndex) {
                itemTv.setSelected(true);
            } else {
                itemTv.setSelected(false);
            }
        }
    }

    /**
     * Repeats the request at the end of initView; does nothing while offline.
     */
    public void getStudentAnswer() {
        if (getHasNoNetWorkStatus()) { //无网络
            return;
        }
        showProgress();
        presenter.getStudentAnswer(mTaskId);
    }

}
