/*
 * Mirrors a fill-in-the-blank detail screen from incoming message events onto a view the user
 * cannot drive. initView hides close, previous and next and stops the right, wrong and unsubmitted
 * lists from sliding. onMsgEvent routes each event code to a handler that updates the base class's
 * shared state: topicIndex, topicNum, pos, the four page counters and the lists rightAnswers,
 * rightStus, wrongStus and unFilledStus. Handlers then notify the matching adapter and expand or
 * collapse sections. Recovery rebuilds everything from one bean, and getStusFail steps a page
 * counter back when a requested page arrives empty.
 */
package com.xh.synchronous.ui.impl.stu;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailClickBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailStuBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailWrongBean;
import com.xh.business_module.synchronous.bean.SynRecoveryCompletionDetailBean;
import com.xh.common.bean.CompletionTopicDetailBean;
import com.xh.synchronous.ui.impl.SynStuActivity;
import com.xh.synchronous.ui.impl.base.BaseSynCompletionDetailFragment;
import com.xh.xhcore.common.http.strategy.LogUtils;

public class SynStuCompletionDetailFragment extends BaseSynCompletionDetailFragment {
    @Override
    protected void initView() {
        // Answer-section visibility and the title are set once here and set again on recovery and
        // on topic switch.
        super.initView();
        ivClose.setVisibility(View.GONE);
        ivLast.setVisibility(View.GONE);
        ivNext.setVisibility(View.GONE);
        rcRight.setSlide(false);
        rcWrong.setSlide(false);
        rcUnsubmit.setSlide(false);
        nonRightAnswer();
        initTitle();
    }

    @Override
    public void onMsgEvent(String eventCode, Object msgContentEvent) {
        // The base handler runs first. Each payload is cast to the bean type tied to its code, so
        // a mismatched payload throws ClassCastException. Unknown codes are ignored.
        super.onMsgEvent(eventCode, msgContentEvent);
        switch (eventCode) {
            case "action_stu_completion_detail":
                teaStuSuccess((SynCompletionDetailStuBean) msgContentEvent);
                break;
            case "action_wrong_completion_detail":
                teaWrongSuccess((SynCompletionDetailWrongBean) msgContentEvent);
                break;
            case "action_remove_completion_detail":
                // Teardown is delegated to the hosting SynStuActivity and is skipped when
                // getActivity() returns null.
                SynStuActivity stuActivity = (SynStuActivity) getActivity();
                if (stuActivity != null) {
                    stuActivity.synCompletionDetailRemove();
                }
                break;
            case "action_click_completion_detail":
                teaClick((SynCompletionDetailClickBean) msgContentEvent);
                break;
            case "action_switch_completion_detail":
                teaSwitch((SynCommonDetailBean.SynSwitchBean) msgContentEvent);
                break;
            case "action_completion_scroll_detail":
                teaScroll((SynCommonDetailBean.SynScrollBean) msgContentEvent);
                break;
            case "action_recover_completion_detail":
                teaRecovery((SynRecoveryCompletionDetailBean) msgContentEvent);
                break;
        }
    }

    /**
     * Restores topic, title, answer visibility, counts, page counters, list contents, the expanded
     * section and every scroll position from a single bean. Scroll is applied last, after the
     * adapters have their data.
     */
    private void teaRecovery(SynRecoveryCompletionDetailBean recoveryBean) {
        if (recoveryBean==null){
            return;
        }
        topicIndex = recoveryBean.getTopicIndex();
        topicNum = recoveryBean.getTopicSize();
        pos = recoveryBean.getTagPosition();
        initTitle();
        nonRightAnswer();

        txtRightNum.setText(recoveryBean.getRightStuNumber());
        txtWrongNum.setText(recoveryBean.getWrongStuNumber());

        // Page counters are restored so later pages continue from where they were; without
        // pageData they keep their current values.
        SynCompletionDetailStuBean.PageData pageData = recoveryBean.getPageData();
        if (pageData != null) {
            rightStuPage = pageData.getRightStuPage();
            wrongStuPage = pageData.getWrongStuPage();
            wrongAnswerPage = pageData.getWrongAnswerPage();
            unFinishStuPage = pageData.getUnFinishStuPage();
        }
        //初始化数据
        rightAnswers.addAll(recoveryBean.getRightAnswers());
        rightStus.addAll(recoveryBean.getRightAnswerStuName());
        //初始化adapter,setNewData
        initRightAnswers(rightAnswers);

        wrongStus.addAll(recoveryBean.getWrongAnswersStuName());
        initWrongAnswers(recoveryBean.getWrongAnswers());

        unFilledStus.addAll(recoveryBean.getUnFilledAnswerStuName());

        // Exactly one of four states is applied: none expanded, or right, wrong or unsubmitted
        // expanded with that adapter refreshed. Any other value leaves expansion unchanged.
        String expandState = recoveryBean.getExpandState();
        switch (expandState){
            case "expandUnAll":
                //都不展开
                unExpandAll();
                break;
            case "expandRight":
                //展开正确
                clickRight(true);
                //更新adapter
                rightAdapter.notifyDataSetChanged();
                break;
            case "expandWrong":
                //展开错误
                clickWrong( true);
                //通知修改
                wrongAdapter.notifyDataSetChanged();
                break;
            case "expandUnSubmit":
                //展开未交
                clickUnsubmit(true);
                //通知修改
                unsubmitAdapter.notifyDataSetChanged();
                break;
        }

        //scrollView
        SynCommonDetailBean.SynScrollBean synScrollBean = recoveryBean.getSynScrollBean();
        if (synScrollBean!=null){
            // All three grid lists are moved to their stored position, with the offset scaled by
            // getScareSize and truncated: offset 20 at factor 1.5 gives 30 pixels.
            float scale = StudentClassRoomConfig.getInstance().getScareSize();
            //处理recyclerView 滚动
            GridLayoutManager layoutManagerRight = (GridLayoutManager) rcRight.getLayoutManager();
            layoutManagerRight.scrollToPositionWithOffset(synScrollBean.getRightPosition(), (int)(synScrollBean.getRigHtOffset()*scale));
            //处理recyclerView 滚动
            GridLayoutManager layoutManagerWrong = (GridLayoutManager) rcWrong.getLayoutManager();
            layoutManagerWrong.scrollToPositionWithOffset(synScrollBean.getWrongPosition(), (int)(synScrollBean.getWrongOffset()*scale));
            //处理recyclerView 滚动
            GridLayoutManager layoutManagerUn = (GridLayoutManager) rcUnsubmit.getLayoutManager();
            layoutManagerUn.scrollToPositionWithOffset(synScrollBean.getUnSubmitPosition(), (int)(synScrollBean.getUnSubmitOffset()*scale));
            SynCommonDetailBean.SynScrollBean.SynAnswerScroll rightScroll = synScrollBean.getRightScroll();
            if (rightScroll != null) {
                // The answer scroll views are scrolled through post(), so scrollTo runs after work
                // already queued on the UI thread, such as layout following the adapter updates
                // above.
                svRightAnswer.post(() -> svRightAnswer.scrollTo((int) (rightScroll.x * scale), (int) (rightScroll.y * scale)));
            }
            SynCommonDetailBean.SynScrollBean.SynAnswerScroll wrongScroll = synScrollBean.getWrongScroll();
            if (wrongScroll != null) {
                svWrongAnswer.post(() -> svWrongAnswer.scrollTo((int) (wrongScroll.x * scale), (int) (wrongScroll.y * scale)));
            }
        }
    }

    /**
     * Stores the new topic index and size, redraws the title and then clears and rebuilds the
     * lists through resetData.
     */
    private void teaSwitch(SynCommonDetailBean.SynSwitchBean synSwitchBean) {
        if (synSwitchBean==null){
            return;
        }
        topicIndex = synSwitchBean.getTopicIndex();
        topicNum = synSwitchBean.getTopicSize();
        boolean next = synSwitchBean.isNext();
        initTitle();
        resetData();
    }

    /**
     * The scroll tag picks one target. The three recycler tags fill layoutManager, position and
     * offset for the shared call at the end. rightScroll and wrong_scroll move an answer scroll
     * view at once and leave layoutManager null, so the final call is skipped. Unknown tags change
     * nothing.
     */
    private void teaScroll(SynCommonDetailBean.SynScrollBean scrollBean) {
        if (scrollBean==null){
            return;
        }
        int position = 0;
        int offset = 0;
        GridLayoutManager layoutManager = null;
        float scale = StudentClassRoomConfig.getInstance().getScareSize();
        switch (scrollBean.getScrollTag()) {
            case "rightRecyclerScroll":
                //处理recyclerView 滚动
                layoutManager = (GridLayoutManager) rcRight.getLayoutManager();
                position = scrollBean.getRightPosition();
                offset = scrollBean.getRigHtOffset();
                break;
            case "wrongRecyclerScroll":
                //处理recyclerView 滚动
                layoutManager = (GridLayoutManager) rcWrong.getLayoutManager();
                position = scrollBean.getWrongPosition();
                offset = scrollBean.getWrongOffset();
                break;
            case "unSubmitRecyclerScroll":
                //处理recyclerView 滚动
                layoutManager = (GridLayoutManager) rcUnsubmit.getLayoutManager();
                position = scrollBean.getUnSubmitPosition();
                offset = scrollBean.getUnSubmitOffset();
                break;
            case "rightScroll":
                SynCommonDetailBean.SynScrollBean.SynAnswerScroll rightScroll = scrollBean.getRightScroll();
                if (rightScroll != null) {
                    svRightAnswer.scrollTo((int) (rightScroll.x * scale), (int) (rightScroll.y * scale));
                }
                break;
            case "wrong_scroll":
                SynCommonDetailBean.SynScrollBean.SynAnswerScroll wrongScroll = scrollBean.getWrongScroll();
                if (wrongScroll != null) {
                    svWrongAnswer.scrollTo((int) (wrongScroll.x * scale), (int) (wrongScroll.y * scale));
                }
                break;
            default:
                break;
        }
        // Offset is an int here and is scaled then truncated: offset 30 at factor 1.5 gives 45.
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, (int) (offset*scale) );
        }
    }

    /**
     * Type 1 toggles the right section, 2 the wrong section and 3 the unsubmitted section, each
     * passing show and refreshing its adapter; other types are ignored.
     */
    private void teaClick(SynCompletionDetailClickBean clickBean) {
        if (clickBean==null){
            return;
        }
        boolean show = clickBean.isShow();
        int type = clickBean.getType();
        switch (type){
            case 1:
                clickRight(show);
                rightAdapter.notifyDataSetChanged();
                break;
            case 2:
                clickWrong(show);
                wrongAdapter.notifyDataSetChanged();
                break;
            case 3:
                clickUnsubmit(show);
                unsubmitAdapter.notifyDataSetChanged();
                LogUtils.e("cb","点击后size:"+unFilledStus.size()+ "adapterSize:"+unsubmitAdapter.getData().size());
                break;
        }

    }

    private void teaWrongSuccess(SynCompletionDetailWrongBean wrongBean) {
        if (wrongBean==null){
            return;
        }
        // The page counter is taken from the bean first. Data goes to initWrongAnswers only when
        // the page has at least one entry.
        wrongAnswerPage = wrongBean.getWrongAnswerPage();
        CompletionTopicDetailBean.StuNamePage stuNamePage = wrongBean.getStuNamePage();
        if (stuNamePage!=null&&stuNamePage.getContent()!=null&&stuNamePage.getContent().size()>0){
            initWrongAnswers(stuNamePage.getContent());
        }else{
            // An empty page steps the counter back by one but never below 0: page 2 becomes 1, and
            // page 0 stays 0.
            if (wrongAnswerPage>0){
                wrongAnswerPage--;
            }
        }
    }

    /**
     * Applies one page of students for one section, chosen by type: 1 right, 2 wrong, 3
     * unsubmitted. pos and the page counters are always updated, but nothing else happens when the
     * detail bean is null.
     */
    private void teaStuSuccess(SynCompletionDetailStuBean stuBean) {
        if (stuBean == null) {
            return;
        }
        pos = stuBean.getTagPosition();
        SynCompletionDetailStuBean.PageData pageData = stuBean.getPageData();
        if (pageData!=null){
            rightStuPage = pageData.getRightStuPage();
            wrongStuPage = pageData.getWrongStuPage();
            unFinishStuPage = pageData.getUnFinishStuPage();
            wrongAnswerPage = pageData.getWrongAnswerPage();
        }

        CompletionTopicDetailBean completionTopicDetailBean = stuBean.getCompletionTopicDetailBean();
        int type = stuBean.getType();
        // Subhead, per-section counts and right answers are refreshed on every page before the
        // type-specific list is handled.
        if (completionTopicDetailBean != null) {
            //填空百分比
            if (txtSubhead != null) {
                txtSubhead.setText(getString(R.string.completion_detail_title_subhead, completionTopicDetailBean.getCompleteNumber(), completionTopicDetailBean.getUncompleteNumber()));
            }
            //对应正确错误未交人数
            initStuCount(completionTopicDetailBean);
            //初始化正确答案
            initRightAnswers(completionTopicDetailBean.getRightAnswer());
            //初始化正确学生
            if (type == 1) {//正确学生
                if (completionTopicDetailBean != null && completionTopicDetailBean.getStuNamePage() != null && completionTopicDetailBean.getStuNamePage().getContent() != null && completionTopicDetailBean.getStuNamePage().getContent().size() > 0) {
                    // Page 0 clears the list so a first page replaces it; later pages append. The
                    // adapter reads the same list, so notifyDataSetChanged is enough to show the
                    // change.
                    if (rightStuPage == 0) {
                        rightStus.clear();
                    }
                    rightStus.addAll(completionTopicDetailBean.getStuNamePage().getContent());
                    //设置adapter数据
                    if (rightAdapter != null) {
                        rightAdapter.notifyDataSetChanged();
                        // The right section is expanded only when openType is 1 or -1.
                        if (openType==1||openType==-1){
                            clickRight(true);
                        }
                    }
                }else{//没有了
                    // An empty right page also collapses the right section before the page counter
                    // is stepped back.
                    clickRight(false);
                    getStusFail(type);
                }
            } else if (type == 2) {//错误学生
                if (completionTopicDetailBean != null && completionTopicDetailBean.getStuNamePage() != null && completionTopicDetailBean.getStuNamePage().getContent() != null && completionTopicDetailBean.getStuNamePage().getContent().size() > 0) {
                    if (wrongStuPage == 0) {
                        wrongStus.clear();
                    }
                    wrongStus.addAll(completionTopicDetailBean.getStuNamePage().getContent());
                    //设置adapter数据
                    if (wrongAdapter != null) {
                        wrongAdapter.notifyDataSetChanged();
                        // The wrong section is expanded only when openType is 2 or -1.
                        if (openType==2||openType==-1){
                            clickWrong(true);
                        }
                    }
                }else{
                    getStusFail(type);
                }

            } else if (type == 3) {//未提交学生
                if (completionTopicDetailBean != null && completionTopicDetailBean.getStuNamePage() != null && completionTopicDetailBean.getStuNamePage().getContent() != null && completionTopicDetailBean.getStuNamePage().getContent().size() > 0) {
                    if (unFinishStuPage == 0) {
                        unFilledStus.clear();
                    }
                    unFilledStus.addAll(completionTopicDetailBean.getStuNamePage().getContent());
                    //通知adapter改变
                    if (unsubmitAdapter != null) {
                        unsubmitAdapter.notifyDataSetChanged();
                        // The unsubmitted section is expanded only when openType is exactly 3; -1
                        // does not expand it.
                        if (openType==3){
                            clickUnsubmit(true);
                        }
                    }
                }else{
                    getStusFail(type);
                }
            }
        }
    }

    /**
     * 切换题目
     */
    public void resetData() {
        //清除adapter数据
        clearAllData();
        //都不选中
        unExpandAll();
        //初始化adapter
        initAdapter();
        //初始化不一样的地方
        nonRightAnswer();
    }

    /**
     * 没有正确答案
     */
    private void nonRightAnswer() {
        // The right-answer header and its list are shown or hidden together according to
        // isSetAnswer().
        if (isSetAnswer()){
            llRightAnswers.setVisibility(View.VISIBLE);
            rcRight.setVisibility(View.VISIBLE);
        }else{
            llRightAnswers.setVisibility(View.GONE);
            rcRight.setVisibility(View.GONE);
        }
    }

    /**
     * Steps the page counter of the given section back by one with a floor of 0: 3 becomes 2, and
     * 0 goes to -1 and is reset to 0. Types other than 1, 2 and 3 change nothing.
     */
    @Override
    public void getStusFail(int type) {
        if (type==1){//正确学生
            rightStuPage--;
            if (rightStuPage<0){
                rightStuPage = 0;
            }
        }else if (type==2){//错误学生
            wrongStuPage--;
            if (wrongStuPage<0){
                wrongStuPage = 0;
            }
        }else if (type==3){//未交学生
            unFinishStuPage--;
            if (unFinishStuPage<0){
                unFinishStuPage = 0;
            }
        }
    }
}
