/*
 * Runs the teacher's detail page for a fill-in-the-blank question and mirrors each load, click and
 * question switch to students through SynchronousDataHelper. The page loads three student lists
 * (right, wrong and unfinished) plus a paged list of wrong answers. initView wires the views and
 * calls initData, which fires the requests. Results come back through getStusSuc and getStusFail,
 * keyed by a type of 1, 2 or 3, and through getWrongAnswersSuc and getWrongAnswersFail. Page
 * counters, lists, adapters, openType and pos come from the base class and are shared by all these
 * callbacks; on a recovery event the whole visible state is packed into one bean.
 */
package com.xh.synchronous.ui.impl.tea;

import android.view.View;

import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailClickBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailStuBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailWrongBean;
import com.xh.business_module.synchronous.bean.SynRecoveryCompletionDetailBean;
import com.xh.common.bean.CompletionTopicDetailBean;
import com.xh.common.log.HLog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.sync_module.R;
import com.xh.synchronous.manager.SynchronousDataHelper;
import com.xh.synchronous.ui.impl.SynTeaActivity;
import com.xh.synchronous.ui.impl.base.BaseSynCompletionDetailFragment;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.List;

public class SynTeaCompletionDetailFragment extends BaseSynCompletionDetailFragment  implements View.OnClickListener {


    //老师发送同步
    private SynCompletionDetailStuBean mSynCompletionStu = new SynCompletionDetailStuBean();
    /**
     * Rebuilt on each wrong-answers response, so only that latest page is sent.
     */
    private SynCompletionDetailWrongBean mWrongBean;




    @Override
    protected void initView() {
        super.initView();
        ivLast.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.last_question_grey));
        ivNext.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.next_question_grey));
        ivClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.guanbi));
        ivLast.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tagFlowLayoutRight.setOnClickListener(this);
        tagFlowLayoutWrong.setOnClickListener(this);
        txtUnsubmit.setOnClickListener(this);
        llRightAnswers.setOnClickListener(this);
        llWrongAnswers.setOnClickListener(this);

        initTitle();
        initData();

    }


    /**
     * 默认展开
     **/
    private void initData() {

        // The right-answer section is shown and loaded only when the question has a set answer.
        // Wrong students, unfinished students and wrong answers are requested in every case.
        if (isSetAnswer()) {
            llRightAnswers.setVisibility(View.VISIBLE);
            rcRight.setVisibility(View.VISIBLE);
            getRightStus("");
        } else {
            llRightAnswers.setVisibility(View.GONE);
            rcRight.setVisibility(View.GONE);
        }
        getWrongStus("");
        getUnFinishStus();
        getWrongAnswers();


    }


    @Override
    public void getStusSuc(CompletionTopicDetailBean completionTopicDetailBean, int type) {
        List<String> stuNames = completionTopicDetailBean.getStuNamePage().getContent();
       // The response goes to students before any checks or page rollback, so the page counters it
       // carries are those of the request.
       sendSynStuSuc(completionTopicDetailBean,type);


       if (completionTopicDetailBean != null) {

           if (completionTopicDetailBean != null) {
               if (txtSubhead != null) {
                   txtSubhead.setText(getString(R.string.completion_detail_title_subhead, completionTopicDetailBean.getCompleteNumber(), completionTopicDetailBean.getUncompleteNumber()));
               }
           }
           //初始化底部的人数
           initStuCount(completionTopicDetailBean);

           //初始化答案
           initRightAnswers(completionTopicDetailBean.getRightAnswer());

            //初始化填写正确的学生
            if (type == 1) {

                // A non-empty page of right students is appended after the list is cleared on page
                // 0, and the section expands when openType is 1 or -1. An empty page clears the
                // list on page 0 and otherwise rolls the page back; an empty page 2, for example,
                // leaves rightStuPage at 1.
                if (completionTopicDetailBean != null
                        && completionTopicDetailBean.getStuNamePage() != null
                        && completionTopicDetailBean.getStuNamePage().getContent() != null
                        && completionTopicDetailBean.getStuNamePage().getContent().size() > 0) {

                    if (rightStuPage == 0) {
                        rightStus.clear();
                    }
                    rightStus.addAll(completionTopicDetailBean.getStuNamePage().getContent());
                    if (rightAdapter != null) {
                        rightAdapter.notifyDataSetChanged();
                        if (openType == 1 || openType==-1) {
                            clickRight(true);
                        }
                    }

                } else if (completionTopicDetailBean.getStuNamePage().getContent().size() == 0) {
                    if (rightStuPage == 0) {
                        rightStus.clear();
                    } else {
                        getStusFail(type);
                    }
                    rightAdapter.notifyDataSetChanged();
                    if (openType == 1 || openType == -1) {
                        clickRight(true);
                    }
                } else {
                    clickRight(false);
                    getStusFail(type);
                }
                //初始化填写错误的学生
            } else if (type == 2) {

                // Wrong students follow the same append rule and expand for openType 2 or -1. Any
                // empty page, including page 0, rolls the counter back and leaves the list
                // unchanged.
                if (completionTopicDetailBean != null
                        && completionTopicDetailBean.getStuNamePage() != null
                        && completionTopicDetailBean.getStuNamePage().getContent() != null
                        && completionTopicDetailBean.getStuNamePage().getContent().size() > 0) {
                    if (wrongStuPage == 0) {
                        wrongStus.clear();
                    }
                    wrongStus.addAll(stuNames);
                    if (wrongAdapter != null) {
                        wrongAdapter.notifyDataSetChanged();
                        if (openType == 2 || openType==-1) {
                            clickWrong(true);
                        }
                    }
                } else {
                    getStusFail(type);
                }

            } else if (type == 3) {
                // Unfinished students expand only when openType is exactly 3, so -1 expands the
                // right and wrong sections but not this one.
                if (completionTopicDetailBean != null
                        && completionTopicDetailBean.getStuNamePage() != null
                        && completionTopicDetailBean.getStuNamePage().getContent() != null
                        && completionTopicDetailBean.getStuNamePage().getContent().size() > 0) {
                    if (unFinishStuPage == 0) {
                        unFilledStus.clear();
                    }
                    unFilledStus.addAll(stuNames);
                    if (unsubmitAdapter != null) {
                        unsubmitAdapter.notifyDataSetChanged();
                        if (openType == 3) {
                            clickUnsubmit(true);
                        }
                    }

                } else {
                    getStusFail(type);
                }
            }

           }

    }

    private void sendSynStuSuc(CompletionTopicDetailBean completionTopicDetailBean,int type) {
        mSynCompletionStu.setTopicIndex(topicIndex);
        mSynCompletionStu.setTopicNum(topicNum);
        mSynCompletionStu.setTagPosition(pos);
        mSynCompletionStu.setCompletionTopicDetailBean(completionTopicDetailBean);
        mSynCompletionStu.setType(type);
        // The counters of all four lists go with every update, so students keep the same paging
        // position.
        SynCompletionDetailStuBean.PageData pageData = new SynCompletionDetailStuBean.PageData(rightStuPage, wrongStuPage, unFinishStuPage, wrongAnswerPage);
        mSynCompletionStu.setPageData(pageData);
        SynchronousDataHelper.getInstance().teaSendCompletionDetailStu(mSynCompletionStu);
    }

    @Override
    public void getStusFail(int type) {
        // Undoes the page step for the list named by type, with a floor of 0; wrongStuPage 1
        // becomes 0, and 0 stays 0. Any other type changes nothing.
        if (type == 1) {
            rightStuPage--;
            if (rightStuPage < 0) {
                rightStuPage = 0;
            }
        } else if (type == 2) {
            wrongStuPage--;
            if (wrongStuPage < 0) {
                wrongStuPage = 0;
            }
        } else if (type == 3) {
            unFinishStuPage--;
            if (unFinishStuPage < 0) {
                unFinishStuPage = 0;
            }
        }


    }

    @Override
    public void getWrongAnswersSuc(CompletionTopicDetailBean.StuNamePage wrongAnswerStus) {
        mWrongBean = new SynCompletionDetailWrongBean();
        mWrongBean.setStuNamePage(wrongAnswerStus);
        mWrongBean.setWrongAnswerPage(wrongAnswerPage);
        // Sent before rendering, so students receive even an empty page. An empty page after the
        // first rolls wrongAnswerPage back by one (3 becomes 2), and page 0 stays.
        SynchronousDataHelper.getInstance().teaSendCompletionDetailWrong(mWrongBean);
        if (wrongAnswerStus != null
                && wrongAnswerStus.getContent() != null
                && wrongAnswerStus.getContent().size() > 0) {
            initWrongAnswers(wrongAnswerStus.getContent());
        } else {
            if (wrongAnswerPage > 0) {
                wrongAnswerPage--;
            }
        }
    }

    @Override
    public void getWrongAnswersFail() {
        // Rolls back the wrong-answers counter in the same way as getStusFail, with a floor of 0.
        wrongAnswerPage--;
        if (wrongAnswerPage < 0) {
            wrongAnswerPage = 0;
        }
    }

    public void resetData() {
        // Lists are cleared and sections collapsed before the adapters are rebuilt and initData
        // requests the new question's data.
        clearAllData();
        unExpandAll();
        initAdapter();
        initData();
    }

    @Override
    public void onClick(View v) {

        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        // The bounds check uses questionIndex against 1 and topicNum, but topicIndex moves with it
        // and is what the switch bean carries: code 4007, false for previous and true for next.
        // Next also clears data before resetData clears it again.
        if (v == ivLast) {
            if (questionIndex > 1) {
                questionIndex--;
                topicIndex--;
                initTitle();
                resetData();
                SynchronousDataHelper.getInstance().teaSendDetailSwitch(new SynCommonDetailBean.SynSwitchBean(topicIndex, topicNum, false), 4007);
            } else {
                ToastUtils.showShort("已经是第一题了");
            }

        } else if (v == ivNext) {
            if (questionIndex < topicNum) {
                clearAllData();
                questionIndex++;
                topicIndex++;
                initTitle();
                resetData();
                SynchronousDataHelper.getInstance().teaSendDetailSwitch(new SynCommonDetailBean.SynSwitchBean(topicIndex, topicNum, true), 4007);
            } else {
                ToastUtils.showShort("已经是最后一题了");
            }
        } else if (v == ivClose) {
            // Removal is sent to students only when the fragment is still attached to an activity.
            SynTeaActivity activity = (SynTeaActivity) getActivity();
            if (activity != null) {
                activity.synCompletionDetailRemove();
                SynchronousDataHelper.getInstance().teaSendCompletionDetailRemove();
            }

        } else if (v.getId() == R.id.ll_right_answers || v.getId() == R.id.tagFlowLayout_right) {
            // Choosing a section that is not already open restarts its list at page 0 and resets
            // the tag selection to -1; clicking the open section again skips the reload. The click
            // bean carries false and the section's type.
            if (openType != 1) {
                pos = -1;
                rightStuPage = 0;
                getRightStus("");
            }
            clickRight(false);
            SynchronousDataHelper.getInstance().teaSendCompletionDetailClick(new SynCompletionDetailClickBean(false, 1));
        } else if (v.getId() == R.id.ll_wrong_answers || v.getId() == R.id.tagFlowLayout_wrong) {
            if (openType != 2) {
                pos = -1;
                wrongStuPage = 0;
                getWrongStus("");
            }
            clickWrong(false);
            SynchronousDataHelper.getInstance().teaSendCompletionDetailClick(new SynCompletionDetailClickBean(false, 2));
        } else if (v.getId() == R.id.txt_unsubmit) {
            // Unfinished students are not refetched here; only clickUnsubmit runs, and the click
            // is sent.
            clickUnsubmit(false);
            SynchronousDataHelper.getInstance().teaSendCompletionDetailClick(new SynCompletionDetailClickBean(false, 3));
        }


    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        switch (action) {
            case "action_recover_start_send":
                HLog.d("cb", "学生填空详情页复原");
                // The event object must be an Integer; it is the id that the recovery bean is sent
                // with.
                recoverySend((Integer) object);
                break;

            default:
        }
    }


    private void recoverySend(int id) {
        LogUtils.e("cb", "rrcState:" + rcRight.getVisibility() + "wrcState:" + rcWrong.getVisibility() + "unrcState:" + rcUnsubmit.getVisibility());
        SynRecoveryCompletionDetailBean bean = new SynRecoveryCompletionDetailBean();
        bean.setOpenType(openType);
        bean.setTagPosition(pos);
        bean.setTopicIndex(topicIndex);
        bean.setTopicSize(topicNum);
        // The student counts are copied from the displayed text, not from a response.
        bean.setRightStuNumber(txtRightNum.getText().toString());
        bean.setWrongStuNumber(txtWrongNum.getText().toString());
        bean.setPageData(new SynCompletionDetailStuBean.PageData(rightStuPage, wrongStuPage, unFinishStuPage, wrongAnswerPage));
        //正确答案
        bean.setRightAnswers(rightAnswers);
        //正确答案的学生姓名
        bean.setRightAnswerStuName(rightStus);
        //错误答案
        bean.setWrongAnswers(wrongAnswers);
        //错误答案的学生姓名
        bean.setWrongAnswersStuName(wrongStus);
        //未完成的学生姓名
        bean.setUnFilledAnswerStuName(unFilledStus);
        // The expand state is chosen by priority: right, then wrong, then unsubmitted, and the
        // first VISIBLE list wins. It is "expandUnAll" when all three are GONE, and an empty
        // string otherwise, such as when one is INVISIBLE.
        bean.setExpandState(rcRight.getVisibility() == View.VISIBLE ? "expandRight" : rcWrong.getVisibility() == View.VISIBLE ? "expandWrong" : rcUnsubmit.getVisibility() == View.VISIBLE ? "expandUnSubmit" : rcRight.getVisibility() == View.GONE && rcWrong.getVisibility() == View.GONE && rcUnsubmit.getVisibility() == View.GONE ? "expandUnAll" : "");
        LogUtils.e("cb", "x:" + synScrollBean.getRightScroll().x + "y:" + synScrollBean.getRightScroll().y);
        // synScrollBean belongs to the base class; its right-list scroll is logged before the bean
        // is attached.
        bean.setSynScrollBean(synScrollBean);
        SynchronousDataHelper.getInstance().teaSendCompletionDetailRecovery(bean, id);
    }




}
