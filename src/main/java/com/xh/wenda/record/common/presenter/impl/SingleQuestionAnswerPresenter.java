/*
 * Drives a screen that shows one question picture and its replies, for either a teacher or a
 * student client. initIntent fills the identifiers first, and querySingleQuestionAnswer then asks
 * the model for the question one step before, at or after the current one.
 * querySingleQuestionAnswerSuccess stores the returned detail in fields and pushes every derived
 * flag to the view through the private set* helpers. The sorted reply list, the shown reply id and
 * the latest student reply id are shared by the reply picker, the stroke refresh in onMsgEvent and
 * the pass or refuse requests. Student submission and teacher approval chain file writing, image
 * generation and uploads through callbacks before the final model call.
 */
package com.xh.wenda.record.common.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.SingleQuestionAnswerDetailBean;
import com.xh.business_module.db.SingleQuestionAnswerReplyBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.manager.SaveThumbAndUploadManager;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.model.ProcessUrlHelper;
import com.xh.wenda.record.common.SingleQuestionAnswerDbHelper;
import com.xh.wenda.record.common.model.ISingleQuestionAnswerModel;
import com.xh.wenda.record.common.model.impl.SingleQuestionAnswerModel;
import com.xh.wenda.record.common.presenter.ISingleQuestionAnswerPresenter;
import com.xh.wenda.record.common.ui.ISingleQuestionAnswerView;
import com.xh.wenda.record.common.utils.AnswerSortComparator;
import com.xh.wenda.record.common.weiget.ChoiceAnswerPopupManager;
import com.xh.wenda.record.common.weiget.LastAndNextViewGroup;
import com.xh.wenda.record.stu.bean.StuGetSingleQuestionReqBean;
import com.xh.wenda.record.stu.bean.StuUpdateStudentQuestionReqBean;
import com.xh.wenda.record.tea.bean.TeaGetSingleQuestionReqBean;
import com.xh.wenda.record.tea.bean.TeaJudgeAnswerReqBean;
import com.xh.xhcore.common.base.XhBasePresenter;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 问答记录-单个问题回答的业务逻辑类
 */

public class SingleQuestionAnswerPresenter extends XhBasePresenter<ISingleQuestionAnswerView>
        implements ISingleQuestionAnswerPresenter, LastAndNextViewGroup.IClickObserver {

    private final static String TAG = SingleQuestionAnswerPresenter.class.getSimpleName();

    /**
     * Built in the constructor with this presenter, so its results come back through the *Success
     * and *Fail methods below.
     */
    private ISingleQuestionAnswerModel mModel;
    /**
     * 是教师还是学生
     */
    private boolean mIsTeacher;
    /**
     * Base picture of the question from the last query; shown as the question image and sent again
     * as the base picture when a student resubmits an unsent question.
     */
    private String mBasePicUrl;
    /**
     * Identifies the question record; each query and each judge request sends it, and every
     * successful query replaces it with the server's value.
     */
    private String mAskAnswerId;
    /**
     * 作业的题目的Id
     */
    private String mPicId;

    /**
     * 任务Id
     */
    private String mTaskId;

    /**
     * 目标桌面Id
     */
    private String mTargetDesktopId;

    /**
     * 当前提问问题的个数
     */
    private int mTotalCount;

    /**
     * 当前问题的状态
     */
    private int mRecentStudentAnswerStatus;

    /**
     * 当前提问问题的序号
     */
    private int mCurrentIndex;

    /** 提问这个问题的人的Id */
    private int mQuestionUserId;

    /**
     * 未判批回答的总个数
     */

    private int mJudgeNum;

    /**
     * 班级模式
     */
    private int mClassModel;

    /**
     * 班级类型
     */
    private int mClassType;

    /**
     * 回答问题列表
     */
    private List<SingleQuestionAnswerReplyBean> mSingleQuestionAnswerReplyBeanList;

    /**
     * 回答问题的总个数
     */
    private int mTotalAnswerSize;

    /**
     * 最近一次学生回答的Id，通它可以查到最近一次学生回答的状态
     */
    private String mRecentStudentAnswerReplyId;

    /**
     * 是否可以使用多回合功能
     */
    private boolean mIsMoreThanOnce;

    /**
     * 当前用户的Id
     */
    private int mUserId;

    /**
     * 当前显示的回答id
     */
    private String mCurrentReplyId;

    /**
     * The model keeps a reference to this presenter, which is how the asynchronous query and judge
     * results reach the callback methods of this class.
     */
    public SingleQuestionAnswerPresenter() {
        mModel = new SingleQuestionAnswerModel(this);
    }


    /**
     * Must run before any query, because both request beans and the file paths below read these
     * fields; missing extras leave the strings null and the ints at 0.
     */
    @Override
    public void initIntent(Intent intent) {
        mIsTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
        mTaskId = intent.getStringExtra("taskId");
        mTargetDesktopId = intent.getStringExtra("targetDesktopId");
        mClassModel = intent.getIntExtra("classModel", 0);
        mClassType = intent.getIntExtra("classType", 0);
        mAskAnswerId = intent.getStringExtra("askAnswerId");
        mPicId = intent.getStringExtra("picId");
        mQuestionUserId = intent.getIntExtra("questionUserId",0);
        // The current user's id comes from the teacher configuration on a teacher client and from
        // the student configuration otherwise; it is later compared with reply and question owners
        // to pick labels and handwriting visibility.
        mUserId = mIsTeacher? ClassRoomConfig.getInstance().getUserId(): StudentClassRoomConfig.getInstance().getStudentId();
    }

    /**
     * 查询问答记录的图片回答的详情
     * @param indexStep 查询的跨度。1= 指的是查询的是下一个。-1指的是上一个
     */
    @Override
    public void querySingleQuestionAnswer(int indexStep) {
        // The dialog shown here is hidden in querySingleQuestionAnswerSuccess or
        // querySingleQuestionAnswerFail.
        CommonDialogHelper.getInstance().showProgress(false);
        if (mIsTeacher) {
            // Only the step is sent, not a target index, so the server resolves the question
            // relative to mAskAnswerId and mPicId; step 0 reloads the current one.
            TeaGetSingleQuestionReqBean bean = new TeaGetSingleQuestionReqBean(
                    mUserId, ClassRoomConfig.getInstance().getClassRoomId(),
                    mTargetDesktopId, mTaskId, mQuestionUserId, mAskAnswerId,
                    mPicId, indexStep, mClassModel, mTargetDesktopId, mClassType);
            mModel.querySingleQuestionAnswer(bean);
        } else {
            StuGetSingleQuestionReqBean bean = new StuGetSingleQuestionReqBean(
                    StudentClassRoomConfig.getInstance().getClassRoomId(),
                    StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                    mTaskId, mAskAnswerId, mPicId, indexStep, mUserId, mClassType);
            mModel.querySingleQuestionAnswer(bean);
        }
    }

    @Override
    public void querySingleQuestionAnswerSuccess(
            SingleQuestionAnswerDetailBean singleQuestionDetailBean) {
        CommonDialogHelper.getInstance().hideProgress();
        //保存一些基本信息
        mBasePicUrl = singleQuestionDetailBean.getBasePicUrl();
        // Status of the latest student answer drives almost every visibility rule below: 0 keeps
        // the question editable by the student, 3 is treated as waiting for the teacher's
        // judgement, and the judge callbacks set 4.
        mRecentStudentAnswerStatus = singleQuestionDetailBean.getStatus();
        mJudgeNum = singleQuestionDetailBean.getJudgeNum();

        // picId, askAnswerId and the index are replaced from the response, so the next relative
        // query and the range check in onChangeStudentQuestionClick start from the question now
        // shown.
        mQuestionUserId = singleQuestionDetailBean.getStuId();
        mPicId = singleQuestionDetailBean.getPicId();//更新picId
        mCurrentIndex = singleQuestionDetailBean.getCurrentIndex();
        mTotalCount = singleQuestionDetailBean.getTotalCount();

        mAskAnswerId = singleQuestionDetailBean.getAskAnswerId();//更新mAskAnswerId

        // Only the teacher side tracks the desktop of the question's owner; the student request
        // reads its desktop from the classroom configuration instead.
        if (mIsTeacher) {
            mTargetDesktopId = singleQuestionDetailBean.getDesktopId();
        }

        // The list object is reused rather than replaced, which keeps the same instance that a
        // reply picker opened earlier was given.
        if (mSingleQuestionAnswerReplyBeanList == null) {
            mSingleQuestionAnswerReplyBeanList = new ArrayList<>();
        } else {
            mSingleQuestionAnswerReplyBeanList.clear();
        }

        List<SingleQuestionAnswerReplyBean> list = singleQuestionDetailBean.getReplies();
        //reset
        mTotalAnswerSize = 0;

        // Replies are copied, sorted with AnswerSortComparator, and the first reply with role 0 in
        // that order is recorded as the latest student reply. For example, sorted roles [1, 0, 0]
        // record the reply at position 1.
        if (list != null && list.size() > 0) {
            mSingleQuestionAnswerReplyBeanList.addAll(list);
            //回答的总个数
            mTotalAnswerSize = mSingleQuestionAnswerReplyBeanList.size();
            if (mTotalAnswerSize > 0) {
                //排序
                Collections.sort(mSingleQuestionAnswerReplyBeanList, new AnswerSortComparator());
                for (int i = 0; i< mTotalAnswerSize; i++) {
                    SingleQuestionAnswerReplyBean answerReplyBean = mSingleQuestionAnswerReplyBeanList.get(i);
                    int role = answerReplyBean.getRole();
                    if (role == 0) {
                        //更新最近一次的学生回答的id
                        mRecentStudentAnswerReplyId = answerReplyBean.getReplyId();
                        break;
                    }
                }
            }
        }

        //设置左上角的文字
        setHeadLeftInTextView(mJudgeNum);
        //设置左右切换view是否可用
        setLastAndNextGroupView(singleQuestionDetailBean);
        //设置问题
        setStudentQuestion(mBasePicUrl, singleQuestionDetailBean.getLocalHandwritingPath());

        //设置保存按钮
        setSaveButtonVisibility();

        //设置回答
        SingleQuestionAnswerReplyBean answerReplyBean = getCurrentAnswerReplyBean(0);
        //设置回答内容
        setHeadCenterInfo(answerReplyBean);
        //设置学生具体的回答
        setSingleAnswer(answerReplyBean);

        //设置pass和reject按钮是否隐藏
        setPassAndRefuseButtonVisibility();

        //设置handtoolview是否隐藏
        setHandToolViewVisibility();

        // Slot 2 takes the question's ask tag and slots 1 and 0 the shown reply's answer and
        // thanks tags; with no replies no tag is set.
        if (answerReplyBean!= null &&mView!= null){
            mView.setQuestionAnswerTag(2,singleQuestionDetailBean.getAskTag());
            mView.setQuestionAnswerTag(1,answerReplyBean.getAnswerTag());
            mView.setQuestionAnswerTag(0,answerReplyBean.getThanksTag());
        }
    }

    /**
     * 根据位置获取回复
     * @param position 回答在列表中的位置
     * @return
     */
    private SingleQuestionAnswerReplyBean getCurrentAnswerReplyBean(int position) {
        // Besides returning the reply, sets mCurrentReplyId and mIsMoreThanOnce as side effects.
        // An empty or null list returns null silently; a position at or past the size shows a
        // toast and returns null, e.g. position 3 with 3 replies.
        if (mSingleQuestionAnswerReplyBeanList != null && mSingleQuestionAnswerReplyBeanList.size() > 0) {
            int size = mSingleQuestionAnswerReplyBeanList.size();
            if (position < size) {
                SingleQuestionAnswerReplyBean answerReplyBean = mSingleQuestionAnswerReplyBeanList.get(position);

                //置顶当前的回答的Id是啥。
                mCurrentReplyId = answerReplyBean.getReplyId();
                HLog.d(TAG,"setSingleStudentAnswer: mCurrentReplyId="+mCurrentReplyId);

                //是否用了多回合
                mIsMoreThanOnce = answerReplyBean.getRoundIndex() > 1;
                return answerReplyBean;
            } else {
                //防止数组越界
                ToastUtils.showShort("超出我能查询的范围啦！");
                HLog.d(TAG,"setSingleStudentAnswer: 超过索引了。。。"+"answerPosition="+position+" size="+size);
                return null;
            }
        } else {
           return null;
        }
    }

    /**
     * 设置老师/学生回答问题具体内容
     * @param answerReplyBean
     */
    private void setSingleAnswer(SingleQuestionAnswerReplyBean answerReplyBean) {
        //1、不可编辑.并且学生是否可以查看老师的判批内容
        //1.1如果是老师的话就随时可以看
        //1.2如果是学生的话，就要分情况
        //1.2.1教师回答，如果没有判批完毕，只能自己去看。从审核通过之后开始才能去查看老师的批阅内容(不可编辑)
        //2、随时可以看学生自己的回答。但是不可编辑

        //是否可以编辑回答
        boolean isEditable = false;
        //是否可以查看回答的笔迹
        boolean isShowHandwriting = false;
        // Handwriting is hidden only when the shown reply is the latest student answer, its status
        // is 3 and the viewer is a student other than the reply's author; editing is enabled only
        // for a teacher in that same case. A null reply leaves both false.
        if (answerReplyBean != null ) {
            String replyId = answerReplyBean.getReplyId();
            if (TextUtils.equals(replyId, mRecentStudentAnswerReplyId)){
                //mRecentStudentAnswerReplyId 指的是最近一次学生回答的id
                mCurrentReplyId = answerReplyBean.getReplyId();
                HLog.d(TAG,"setSingleStudentAnswer: mCurrentReplyId="+mCurrentReplyId);
                if (mRecentStudentAnswerStatus == 3) {
                    if (mIsTeacher) {
                        //【老师】去看最后一个，并且可以编辑
                        isShowHandwriting = true;
                        isEditable = true;
                    } else {
                        //如果是学生
                        // 1申请查看的就是自己的那么可以看笔迹，否则不可以查看笔迹
                        int userId = answerReplyBean.getUserId();
                        if (userId == mUserId) {
                            isShowHandwriting = true;
                        } else {
                            isShowHandwriting = false;
                        }
                    }
                } else {
                    //如果是 判批完毕
                    //2。学生可以看笔迹，但是不能编辑了。老师呢当然也可以看那只能看了
                    isShowHandwriting = true;
                }
            } else {
                isShowHandwriting = true;
            }
        }

        if (mView!= null) {
            // The ternary checks the flag first, so a null reply passes an empty path without
            // being dereferenced.
            mView.setSingleAnswer(isShowHandwriting?answerReplyBean.getLocalHandwritingPath():"",isEditable);
        }

    }

    /**
     * 设置学生的问题的内容
     * @param questionPic 问题的问答的内容
     * @param localHandwritingPath
     */
    private void setStudentQuestion(String questionPic, String localHandwritingPath) {
        //目前用户是否可以编辑
        boolean isEditable = !mIsTeacher && mRecentStudentAnswerStatus == 0;
        if (mView!= null) {
            mView.setStudentQuestion(questionPic,localHandwritingPath, isEditable);
        }
    }

    /**
     * 设置左上角的文字
     * @param judgeNum 未判批的个数
     */
    private void setHeadLeftInTextView(int judgeNum) {
        String headLeftInfo = "";
        boolean isVisibilityText = false;
        // A teacher always sees the pending count; a student sees the unsent label only at status
        // 0 and otherwise the view is told to hide the text.
        if (mIsTeacher) {
            //如果是老师的话,显示【未判批】未判批个数
            headLeftInfo = Utils.getString(R.string.number_of_un_check_pending, judgeNum);
            isVisibilityText = true;
        } else {
            //如果是学生的话
            // 1、未发送（显示个 未发送）
            // 2、其他状态都不显示
            if (mRecentStudentAnswerStatus == 0) {
                headLeftInfo = Utils.getString(R.string.un_send);
                isVisibilityText = true;
            } else {
                headLeftInfo = "";
                isVisibilityText = false;
            }
        }

        if (mView!= null) {
            mView.setHeadLeftTextView(isVisibilityText,headLeftInfo);
        }
    }


    /**
     * 更新中间问题的回答的头部信息（当切换了多回合之后调用）
     * @param answerReplyBean
     */
    private void updateHeadCenterInfo(SingleQuestionAnswerReplyBean answerReplyBean) {
        // Unlike setHeadCenterInfo, this only rewrites the header text and leaves the next-reply
        // flag untouched; it dereferences the reply, so callers must pass a non-null one.
        int role = answerReplyBean.getRole();
        int userId = answerReplyBean.getUserId();
        String centerInfo = "";
        if (mIsTeacher) {
            if (role == 0) {
                centerInfo = Utils.getString(R.string.name_answer, answerReplyBean.getUserName());
            } else {
                centerInfo = Utils.getString(R.string.teacher_de_answer);
            }
        } else {
            // On the student side a role 1 reply is labelled as the teacher's answer, the
            // student's own reply as theirs, with the not-yet-judged wording at status 3, and
            // anyone else's by name.
            if (role == 1) {
                centerInfo = Utils.getString(R.string.teacher_de_answer);
            } else {
                if (userId == mUserId) {
                    if (mRecentStudentAnswerStatus == 3) {
                        centerInfo = Utils.getString(R.string.my_answer_un_check);
                    } else {
                        centerInfo = Utils.getString(R.string.my_answer);
                    }
                } else {
                    centerInfo = Utils.getString(R.string.name_answer, answerReplyBean.getUserName());
                }
            }
        }

        if (mView!= null) {
            mView.setHeadCenterInfo(centerInfo);
        }
    }

    /**
     * 设置中间问题的回答的头部信息
     * @param answerReplyBean
     */
    private void setHeadCenterInfo(SingleQuestionAnswerReplyBean answerReplyBean) {
        //是否可以查看下个回答
        boolean isCanSeeNext = true;
        //老师讲解的内容
        String headCenterInfo = "";
        //是否显示头部信息
        boolean isShowCenterInfo = true;
        // With no replies, the next-reply control is disabled; the header is hidden for an unsent
        // question (status 0) and reads as unanswered otherwise.
        if (mTotalAnswerSize == 0) {
            //1.回答次数为空（老师和学生都是显示 【未回答】）
            isCanSeeNext = false;
            if (mRecentStudentAnswerStatus == 0) {
                //如果此个问题是用户还没有提问的，那么不显示头部信息
                isShowCenterInfo = false;
                headCenterInfo = "";
            } else {
                //如果此个问题是用户已经提问的，那么显示 【未回答】
                headCenterInfo = Utils.getString(R.string.un_answer);
            }
        } else {
            //2.有回答
            //判断是否可以查看下一个回答
            if (answerReplyBean == null) {
                return;
            }
            int role = answerReplyBean.getRole();
            if (mIsTeacher) {
                //【老师】随时可以查看学生的回答
                headCenterInfo = role == 0?
                        Utils.getString(R.string.name_answer, answerReplyBean.getUserName()):
                        Utils.getString(R.string.teacher_de_answer);
                // A teacher may switch replies whenever there is more than one.
                if (mTotalAnswerSize > 1) {
                    isCanSeeNext = true;
                } else {
                    isCanSeeNext = false;
                }
            } else {
                //【学生】只能看到自己的，和老师的回答
                if (mTotalAnswerSize == 1) {
                    isCanSeeNext = false;
                } else if (mTotalAnswerSize == 2
                        && mRecentStudentAnswerStatus == 3) {
                    isCanSeeNext = false;
                } else {
                    isCanSeeNext = true;
                }

                // Takes the header from the first reply in sorted order that matches a rule.
                // Example: status 3 with replies [another student, teacher] skips the first, since
                // status is 3 and the size is not 1, and stops on the teacher's reply. If no reply
                // matches, the header stays empty.
                for (int i = 0; i<mTotalAnswerSize; i++) {
                    SingleQuestionAnswerReplyBean bean = mSingleQuestionAnswerReplyBeanList.get(i);
                    int role1 = bean.getRole();
                    int userId = bean.getUserId();
                    if (role1== 1) {
                        headCenterInfo = Utils.getString(R.string.teacher_de_answer);
                        break;
                    } else if (userId == mUserId) {
                        headCenterInfo = (mRecentStudentAnswerStatus == 3 ?
                                Utils.getString(R.string.my_answer_un_check) : Utils.getString(R.string.my_answer));
                        break;
                    } else {
                        if (mRecentStudentAnswerStatus != 3) {
                            headCenterInfo = Utils.getString(R.string.name_answer, bean.getUserName());
                            break;
                        } else {
                            if (mTotalAnswerSize == 1) {
                                headCenterInfo = Utils.getString(R.string.student_answer_un_check);
                                break;
                            }
                        }
                    }
                }
            }

        }
        if (mView!= null) {
            mView.setHeadCenterInfo(isShowCenterInfo,headCenterInfo,isCanSeeNext,isShowCenterInfo);
        }
    }


    /**
     * 设置pass和reject按钮的visibility
     */
    private void setPassAndRefuseButtonVisibility() {
        boolean isVisibility = false;
        // The buttons appear only for a teacher viewing the latest student reply while its status
        // is 3; because initJudgeAnswerReqBean sends mCurrentReplyId, this ties each judge request
        // to that reply.
        if (mIsTeacher && mRecentStudentAnswerStatus == 3) {
            //只有老师身份的时候才会显示pass和reject
            if (TextUtils.equals(mRecentStudentAnswerReplyId,mCurrentReplyId)) {
                isVisibility = true;
            } else {
                isVisibility = false;
            }
        } else {
            isVisibility = false;
        }


        if (mView!= null) {
            mView.setPassAndRefuseButtonVisibility(isVisibility);
        }
    }


    /**
     * 设置保存按钮是否可见
     */
    private void setSaveButtonVisibility() {
        boolean isVisibility = false;
        // Same rule as question editing: only a student with an unsent question can save.
        isVisibility = mRecentStudentAnswerStatus == 0 && !mIsTeacher;


        if (mView!= null) {
            mView.setSaveButtonVisibility(isVisibility);
        }
    }


    /**
     * 设置handtoolview是否可见
     *
     */
    private void setHandToolViewVisibility() {
        boolean isVisibility = false;
        // The view also receives the role, so it can lay out the tools differently for teacher and
        // student.
        if (mIsTeacher) {
            //1.老师 只有查看最近一次学生回答并且待判批的时候可用
            if (TextUtils.equals(mCurrentReplyId, mRecentStudentAnswerReplyId) &&
                    mRecentStudentAnswerStatus == 3) {
                isVisibility = true;
            } else {
                isVisibility = false;
            }
        } else {
            //2.学生 当学生准备发送的时候
            if (mRecentStudentAnswerStatus == 0) {
                isVisibility = true;
            } else {
                isVisibility = false;
            }
        }

        if (mView!= null) {
            mView.setHandToolViewVisibility(mIsTeacher,isVisibility);
        }
    }



    /**
     * 设置左右切换控件的可用性以及一些文案
     * @param singleQuestionDetailBean
     */
    private void setLastAndNextGroupView(SingleQuestionAnswerDetailBean singleQuestionDetailBean) {
        //设置文案
        String name = "";
        // A teacher sees the real student name. A student sees the anonymous name, replaced by the
        // own-question label at status 0 or by one of two "my" labels, chosen by whether the
        // anonymous name is empty, when the question is theirs; for others an empty anonymous name
        // falls back to the real name.
        if (mIsTeacher) {
            name = singleQuestionDetailBean.getStuName();
        } else {
            name = singleQuestionDetailBean.getAnonymousName();
            if (singleQuestionDetailBean.getStuId() == mUserId) {
                if (mRecentStudentAnswerStatus == 0) {
                    name = Utils.getString(R.string.my_question);
                } else {
                    //我
                    name = TextUtils.isEmpty(name)? Utils.getString(R.string.my): Utils.getString(R.string.my_anonymous);
                }
            } else {
                if (TextUtils.isEmpty(name)){
                    name = singleQuestionDetailBean.getStuName();
                }
            }
        }

        // Index and total come straight from the response; the view uses them with the label for
        // the previous/next control.
        if (mView!= null) {
            mView.setLastAndNextGroupView(singleQuestionDetailBean.getCurrentIndex(),
                    singleQuestionDetailBean.getTotalCount(),
                    name);
        }
    }

    /**
     * 查询问答图片详情失败
     * @param code
     * @param msg
     */
    @Override
    public void querySingleQuestionAnswerFail(int code, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("获取失败 code="+code+" msg="+msg);
    }


    /**
     * 当笔迹刷新之后执行
     * @param action
     * @param object
     */
    @Override
    public void onMsgEvent(String action, Object object) {
        // Reacts only to the stroke-download event for the question now shown; a picId for any
        // other question is ignored here and checked again after the background work.
        if (TextUtils.equals("action_down_question_answer_stroke_file_success",action)) {
            String picId = (String) object;
            if (TextUtils.equals(mPicId,picId)) {
                // call() reads the stored detail for this picId and picks out the question path
                // and the shown reply's path; onResult then copies every reply's new path into
                // mSingleQuestionAnswerReplyBeanList before telling the view.
                new AbstractRxAsyncTask<String>() {
                    private String mLocalQuestionHandwritingPath;
                    private String mLocalAnswerHandwritingPath;
                    private List<SingleQuestionAnswerReplyBean> mReplies;

                    @Override
                    protected String call() {
                        SingleQuestionAnswerDetailBean detailBean =
                                SingleQuestionAnswerDbHelper.getInstance().querySingleQuestionAnswerDetail(picId);
                        if (detailBean!= null) {
                            mLocalQuestionHandwritingPath = detailBean.getLocalHandwritingPath();
                            List<SingleQuestionAnswerReplyBean> list = detailBean.getReplies();
                            mReplies = list;
                            if (list!= null) {
                                for (SingleQuestionAnswerReplyBean reply: list) {
                                    //刷新回答的笔迹
                                    String replyId = reply.getReplyId();
                                    String localHandwritingPath =
                                            reply.getLocalHandwritingPath();
                                    HLog.d(TAG,"call: mCurrentReplyId="+mCurrentReplyId);
                                    // Only the path of the reply currently shown is handed to the
                                    // view. onResult still copies every reply's new path into the
                                    // in-memory list, so switching replies later shows fresh
                                    // strokes.
                                    if (TextUtils.equals(replyId,mCurrentReplyId)) {
                                        mLocalAnswerHandwritingPath = localHandwritingPath;
                                    }
                                }
                            }

                        }
                        return "";
                    }

                    @Override
                    protected void onResult(String result) {
                        // The user may have moved to another question while call() ran.
                        if (!TextUtils.equals(mPicId, picId)) {
                            return;
                        }
                        // Replies are matched by reply id with a nested scan; a stored reply with
                        // no match in memory is skipped.
                        if (mReplies != null && mSingleQuestionAnswerReplyBeanList != null) {
                            for (SingleQuestionAnswerReplyBean reply: mReplies) {
                                String replyId = reply.getReplyId();
                                for (SingleQuestionAnswerReplyBean r1: mSingleQuestionAnswerReplyBeanList) {
                                    boolean replyIdAndCurrentReplyIdIsSame = TextUtils.equals(r1.getReplyId(),replyId);
                                    if (replyIdAndCurrentReplyIdIsSame) {
                                        r1.setLocalHandwritingPath(reply.getLocalHandwritingPath());
                                        break;
                                    }
                                }
                            }
                        }
                        //老师端可以看问题的回答
                        if (mIsTeacher) {
                            if (mView!= null) {
                                mView.updateNewQuestionAnswerAnswerStroke(mLocalQuestionHandwritingPath,mLocalAnswerHandwritingPath);
                            }
                        } else {
                            //当前正在查看的回答等于学生最后一次回答，并且状态为待判批，这时候不显示回答的笔迹
                            if (TextUtils.equals(mCurrentReplyId,mRecentStudentAnswerReplyId) &&
                                    mRecentStudentAnswerStatus == 3) {
                                if (mView!= null) {
                                    mView.updateNewQuestionAnswerAnswerStroke(mLocalQuestionHandwritingPath,"");
                                }
                            } else {
                                if (mView!= null) {
                                    mView.updateNewQuestionAnswerAnswerStroke(mLocalQuestionHandwritingPath,mLocalAnswerHandwritingPath);
                                }
                            }
                        }
                    }
                }.execute();
            }
        }
    }

    /**
     * 显示选择其他回答的功能
     *
     * @param view
     */
    @Override
    public void showChoiceOtherAnswerDialog(View view) {
        // The cast requires the attached view to be a Context; the popup receives the live reply
        // list, so the position it returns indexes that same list.
        ChoiceAnswerPopupManager choiceAnswerPopupManager = new ChoiceAnswerPopupManager((Context) mView);
        choiceAnswerPopupManager.initPopupWindow(view,mIsTeacher,mIsMoreThanOnce,mSingleQuestionAnswerReplyBeanList);
        choiceAnswerPopupManager.setItemSelectedListener(new ChoiceAnswerPopupManager.OnItemSelectedListener() {
            @Override
            public void itemSelected(int answerPosition) {
                // Goes through getCurrentAnswerReplyBean so mCurrentReplyId and mIsMoreThanOnce
                // follow the new selection before the pass/refuse and hand tool rules are
                // re-evaluated.
                SingleQuestionAnswerReplyBean answerReplyBean = getCurrentAnswerReplyBean(answerPosition);


                mCurrentReplyId = answerReplyBean.getReplyId();
                //设置回答内容
                updateHeadCenterInfo(answerReplyBean);
                //设置学生具体的回答
                setSingleAnswer(answerReplyBean);
                //设置pass和reject按钮是否隐藏
                setPassAndRefuseButtonVisibility();
                //设置handtoolview是否隐藏
                setHandToolViewVisibility();
                // Only the reply tags are refreshed; the question's ask tag in slot 2 does not
                // change when switching replies.
                if (mView!= null){
                    mView.setQuestionAnswerTag(1,answerReplyBean.getAnswerTag());
                    mView.setQuestionAnswerTag(0,answerReplyBean.getThanksTag());
                    mView.setChangeAnswerButtonSelected(false);
                }
            }

            @Override
            public void onDialogDismiss() {
                //设置箭头向下
                if (mView!= null){
                    mView.setChangeAnswerButtonSelected(false);
                }
            }
        });
    }

    /**
     * 更新未发送的问题。具体步骤如下
     * 1、需要生成缩略图，并且上传，
     * 2、笔迹需要生成文件，并且上传
     * 3、调用服务
     *
     * @param frameLayout
     * @param firstHandWritingStrokes
     */
    @Override
    public void updateUnSendQuestion(FrameLayout frameLayout, String firstHandWritingStrokes) {
        // Student resubmission runs as a chain: write strokes to a local text file, render a
        // thumbnail from the layout, upload the stroke file, then call the model; each failure
        // callback hides the progress dialog.
        CommonDialogHelper.getInstance().showProgress(false);
        //0.首先存储笔迹到本地去
        String downloadAnswerPath = FilePathUtil.getWriteQuestionAnswerPath(mTaskId,mPicId,mUserId);
        // The file name is the per-user write folder plus the current thread time in milliseconds
        // plus ".txt"; the result of writeFile is only logged and the chain continues regardless.
        String localFilePath = downloadAnswerPath + SystemClock.currentThreadTimeMillis() + ".txt";
        boolean writeFile = FileUtil.writeFile(localFilePath, firstHandWritingStrokes, false);
        HLog.d(TAG,"passStudentAnswer: 写入成功没 writeFile="+writeFile+" localFilePath="+localFilePath);

        //1.生成缩略图
        SaveThumbAndUploadManager.getInstance().executeThumbnail(frameLayout, true,
                new SaveThumbAndUploadManager.ISaveThumbAndUploadResultObserver() {
                    @Override
                    public void onExecuteSuccess(String thumbnailUrl) {
                        HLog.d(TAG,"onExecuteSuccess: 缩略图生成成功 thumbnailUrl="+thumbnailUrl);
                        //2.upload strokes file
                        uploadStrokesFile(mPicId,localFilePath,thumbnailUrl);
                    }

                    @Override
                    public void onExecuteFail(int errorCode, String errorStr) {
                        CommonDialogHelper.getInstance().hideProgress();
                        ToastUtils.showShort("缩略图上传失败，请稍后再试！");
                        HLog.d(TAG,"onExecuteFail: errorCode="+errorCode+" errorStr="+errorStr);
                    }
                });
    }

    /**
     * 上传笔迹
     *
     * @param picId
     * @param localStrokeFilePath
     * @param thumbnailUrl
     */
    private void uploadStrokesFile(String picId, String localStrokeFilePath, String thumbnailUrl) {
        // Only the first returned URL is used, as a single file is uploaded; it becomes the
        // strokes URL of the screenshot parameter, next to the base picture and the thumbnail.
        UploadFileManager.getInstance().singleUpload(localStrokeFilePath, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> urlList) {
                String strokesFileOnlineUrl = urlList.get(0);
                HLog.d(TAG,"uploadStrokesFile: 笔迹文件上传成功 strokesFileOnlineUrl="+strokesFileOnlineUrl);
                //调用最后一步
                StuUpdateStudentQuestionReqBean.ScreenshotParam screenshotParam = new StuUpdateStudentQuestionReqBean.ScreenshotParam(
                        strokesFileOnlineUrl,mBasePicUrl,thumbnailUrl,mUserId, StudentClassRoomConfig.getInstance().getNickName());
                StuUpdateStudentQuestionReqBean updateStudentQuestionReqBean =
                        new StuUpdateStudentQuestionReqBean(
                                StudentClassRoomConfig.getInstance().getClassRoomId(),
                                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                                mUserId,mTaskId,picId,screenshotParam
                        );
                // The result arrives in updateUnSendQuestionSuccess or updateUnSendQuestionFail,
                // which hide the progress dialog.
                mModel.updateUnSendQuestion(updateStudentQuestionReqBean);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("上传笔迹文件失败，请稍后再试！");
                HLog.d(TAG,"onFailedCallBack: reqFlag="+reqFlag+" errorCode="+errorCode+" errorStr="+errorStr);
            }
        },false);
    }



    /**
     * 生成通过判批或者审核未通过需要调用的请求体
     * @param picId
     * @param askAnswerId
     * @param thumbOnlineUrl 缩略图
     * @param strokesFileOnlineUrl 最后一次的笔迹
     * @return
     */
    private TeaJudgeAnswerReqBean initJudgeAnswerReqBean(String picId, String askAnswerId, String thumbOnlineUrl, String strokesFileOnlineUrl) {
        // Both pass and refuse build the request here; refuse and a pass without strokes send
        // empty strings for the two URLs. The reply id is mCurrentReplyId, so the reply on screen
        // is the one judged.
        TeaJudgeAnswerReqBean.ReplyDTOBean replyDTOBean = new TeaJudgeAnswerReqBean.ReplyDTOBean(mUserId,strokesFileOnlineUrl,thumbOnlineUrl);
        return new TeaJudgeAnswerReqBean(
                askAnswerId, ClassRoomConfig.getInstance().getClassRoomId(),
                mTargetDesktopId,picId,mUserId,mTaskId,mCurrentReplyId,
                replyDTOBean
        );
    }

    /**
     * 更新未发送的提问
     */
    @Override
    public void updateUnSendQuestionSuccess() {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("操作成功！");
    }

    /**
     * 更新未发送的提问的失败
     * @param code
     * @param msg
     */
    @Override
    public void updateUnSendQuestionFail(int code, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("请求服务器失败，请稍后再试！");
        HLog.d(TAG,"refuseStudentAnswerFailed: code="+code+" msg="+msg);
    }



    /**
     * 上一个和下一个点击事件的处理逻辑
     *
     * @param isNext
     */
    @Override
    public void onChangeStudentQuestionClick(boolean isNext) {
        // Index is 1-based. Example: mCurrentIndex 3 with mTotalCount 3 and isNext gives 4, which
        // is rejected with a toast and no request; going back from 1 gives 0, rejected too.
        int jmp = isNext ? 1 : -1;
        //当前查询的题目
        int currentPosition = jmp +  mCurrentIndex;
        if (currentPosition<1 || currentPosition > mTotalCount) {
            //防止数组越界
            ToastUtils.showShort("超出我能查询的范围啦！");
            return;
        }
        querySingleQuestionAnswer(jmp);
    }

    /**
     * 拒绝学生的提问
     */
    @Override
    public void refuseStudentAnswer() {
        CommonDialogHelper.getInstance().showProgress(false);
        // Refuse sends no thumbnail and no strokes; only the ids identify the judged reply.
        TeaJudgeAnswerReqBean teaJudgeAnswerReqBean = initJudgeAnswerReqBean(mPicId,mAskAnswerId,"","");
        mModel.refuseStudentAnswer(teaJudgeAnswerReqBean);
    }

    /**
     * 拒绝学生提问成功
     */
    @Override
    public void refuseStudentAnswerSuccess() {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("操作成功！");
        // Status 4 takes the teacher out of the pending case, but the buttons and hand tools keep
        // their state until the view's own update or the next query.
        mRecentStudentAnswerStatus = 4;
        //未判批个数减一
        mJudgeNum--;
        // The count is clamped so a refresh cannot show a negative number; 0 becomes -1 and then 0
        // again.
        mJudgeNum = Math.max(mJudgeNum,0);
        setHeadLeftInTextView(mJudgeNum);

        if (mView!= null) {
            mView.setPassSuccessUI();
        }
    }

    /**
     * 拒绝学生的回答失败
     */
    @Override
    public void refuseStudentAnswerFailed(int code, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("请求服务器失败，请稍后再试！");
        HLog.d(TAG,"refuseStudentAnswerFailed: code="+code+" msg="+msg);
    }

    /**
     * 通过学生的回答
     * 1、需要将笔迹设置成我的笔迹，
     * 2、生成缩略图
     * 3、上传缩略图
     * 4、上传笔迹
     * 5、调用服务
     * @param jmp 0指的就是通过了。1指的是下一个，-1指的是上一个
     * @param bitmap
     * @param secondHandWritingStrokes
     */
    @Override
    public void passStudentAnswer(int jmp, Bitmap bitmap, String secondHandWritingStrokes) {
        // The approval chain: with strokes, ProcessUrlHelper makes a combined image and stroke
        // file, the image and then the strokes are uploaded, and passStudentAnswer is called on
        // the model with both URLs; without strokes the request goes out at once with empty URLs.
        CommonDialogHelper.getInstance().showProgress(false);
        //0.首先存储笔迹到本地去
        String downloadAnswerPath = FilePathUtil.getDownloadQuestionAnswerPath(mTaskId,mPicId);
        // Stored under the download folder for this task and picture, named with the current
        // thread time in milliseconds; the write result is only logged.
        String localFilePath = downloadAnswerPath + SystemClock.currentThreadTimeMillis() + ".txt";
        boolean writeFile = FileUtil.writeFile(localFilePath, secondHandWritingStrokes, false);
        HLog.d(TAG,"passStudentAnswer: 写入成功没 writeFile="+writeFile+" localFilePath="+localFilePath);

        if (!TextUtils.isEmpty(secondHandWritingStrokes)) {
            //1.生成合成的图片和笔迹文件(保留的是原有笔迹)
            ProcessUrlHelper.generateLocalPath(bitmap, secondHandWritingStrokes, new ProcessUrlHelper.GenerateListerner() {
                @Override
                public void generateSuccess(String webpUrl, String strokesUrl) {
                    //2.上传合成的缩略图
                    uploadThumbFile(jmp,webpUrl,strokesUrl);
                }

                @Override
                public void generateFail() {
                    HLog.d(TAG,"笔记合成失败!");
                    CommonDialogHelper.getInstance().hideProgress();
                }
            });
        } else {
            //没有笔迹，直接进入同意的逻辑
            TeaJudgeAnswerReqBean teaJudgeAnswerReqBean = initJudgeAnswerReqBean(mPicId,mAskAnswerId,"","");
            mModel.passStudentAnswer(jmp,teaJudgeAnswerReqBean);
        }


    }

    /**
     * 上传缩略图
     * @param jmp 0指的就是通过了。1指的是下一个，-1指的是上一个
     * @param localThumbPath
     * @param localStrokePath
     */
    private void uploadThumbFile(int jmp,String localThumbPath,String localStrokePath) {
        // The thumbnail uploads first; the stroke upload starts only from its success callback,
        // and a failure there hides the progress dialog without any toast.
        UploadFileManager.getInstance().singleUpload(localThumbPath, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> urlList) {
                String onlineThumbUrl = urlList.get(0);
                HLog.d(TAG,"passStudentAnswer: 缩略图 onlineThumbUrl="+onlineThumbUrl);
                //3.上传笔迹文件
                uploadStrokesFile(jmp,onlineThumbUrl,localStrokePath);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                HLog.d(TAG,"上传缩略图失败!");
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG,"上传缩略图失败: reqFlag="+reqFlag+" errorCode="+errorCode+" errorStr="+errorStr);
            }
        },true);
    }

    /**
     * 上传笔迹文件
     * @param offset  0指的就是通过了。1指的是下一个，-1指的是上一个
     * @param onlineThumbUrl
     * @param localStrokeFilePath
     */
    private void uploadStrokesFile(int offset,String onlineThumbUrl,String localStrokeFilePath) {
        UploadFileManager.getInstance().singleUpload(localStrokeFilePath, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> urlList) {
                String strokesFileOnlineUrl = urlList.get(0);
                HLog.d(TAG,"passStudentAnswer: 笔迹文件="+strokesFileOnlineUrl);
                //4.上传结束。可以进入同意的逻辑
                TeaJudgeAnswerReqBean teaJudgeAnswerReqBean = initJudgeAnswerReqBean(mPicId,mAskAnswerId,onlineThumbUrl,strokesFileOnlineUrl);
                mModel.passStudentAnswer(offset,teaJudgeAnswerReqBean);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                HLog.d(TAG,"上传笔迹文件失败!");
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG,"上传笔迹文件失败: reqFlag="+reqFlag+" errorCode="+errorCode+" errorStr="+errorStr);
            }
        },false);
    }

    /**
     * 通过学生的提问
     *
     * @param jmp 0指的就是通过了。1指的是下一个，-1指的是上一个
     * @param resData
     */
    @Override
    public void passStudentAnswerSuccess(int jmp, Object resData) {
        // The dialog is hidden before a possible follow-up query, which shows it again.
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("操作成功！");
        //未判批个数减一
        mJudgeNum--;
        mJudgeNum = Math.max(mJudgeNum,0);
        setHeadLeftInTextView(mJudgeNum);

        if (mView!= null) {
            mView.setPassSuccessUI();
        }
        // Set after setPassSuccessUI, whereas refuseStudentAnswerSuccess sets it before the UI
        // call.
        mRecentStudentAnswerStatus = 4;
        // Step 0 stays on the current question. A non-zero step repeats the range check of
        // onChangeStudentQuestionClick: with mCurrentIndex 1 and step -1 the target 0 is rejected
        // with a toast, and no query runs.
        if (jmp != 0) {
            //当前查询的题目
            int currentPosition = mCurrentIndex + jmp;
            if (currentPosition<1 || currentPosition > mTotalCount) {
                //防止数组越界
                ToastUtils.showShort("超出我能查询的范围啦！");
                return;
            }
            querySingleQuestionAnswer(jmp);
        }
    }

    /**
     * 同意学生的回答失败
     * @param code
     * @param msg
     */
    @Override
    public void passStudentAnswerFailed(int code, String msg) {
        ToastUtils.showShort("审核失败 code="+code+" msg="+msg);
        CommonDialogHelper.getInstance().hideProgress();
    }
}
