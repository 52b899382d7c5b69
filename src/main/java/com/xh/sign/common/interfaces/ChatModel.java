/*
 * Sends chat messages and fetches group messages over HTTP, handing each outcome back to the
 * presenter given to the constructor. Every request goes through
 * HttpBusinessBaseReq.baseHttpBusinessRequest. Its callback turns a body code of 200 into the
 * presenter's matching Suc call, and any other code or a transport failure into the matching Fail
 * call. The three fetch methods first stamp the request bean with a desktop id and user type taken
 * from the teacher or student classroom config. getLatestMsg and getNewMsgFromId raise a
 * refresh-running flag held by ChatMsgHelper before the request and lower it on every callback
 * path; getHistoryMsgFromId does not touch that flag.
 */
package com.xh.sign.common.interfaces;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.sign.common.bean.req.GroupMsgBean;
import com.xh.sign.common.bean.req.LatestMsgBean;
import com.xh.sign.common.bean.req.MsgBean;
import com.xh.sign.common.helper.ChatMsgHelper;
import com.xh.sign.tea.bean.ChatMsg;
import com.xh.sign.tea.bean.CommonResBean;
import com.xh.sign.tea.bean.ResChatMsgBean;

import java.util.List;

/**
 * 聊天model
 */
public class ChatModel implements IChatModel {

    /**
     * Role captured once at construction and read only by addGroupBeanExtraInfo; sendMsg asks
     * RoleJudgmentHelper again on each call.
     */
    private final boolean teacherClient;
    private IChatPresenter mPresenter;

    public ChatModel( IChatPresenter presenter) {
        mPresenter = presenter;
        teacherClient = RoleJudgmentHelper.getInstance().isTeacherClient();
    }

    @Override
    public void sendMsg(MsgBean msgBean) {
        // The teacher path uses the user id and the student path uses the student id; either fills
        // the %d, e.g. teacher id 42 gives "/api/v4/teachers/42/photo_sign/group/message/send".
        int id;
        String url;
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            id = ClassRoomConfig.getInstance().getUserId();
            url = "/api/v4/teachers/%d/photo_sign/group/message/send";
        } else {
            id = StudentClassRoomConfig.getInstance().getStudentId();
            url = "/api/v4/students/%d/photo_sign/group/message/send";
        }
        url = String.format(url,id);
        HLog.v("ChatModel","发送消息 " + url + " 参数 " + msgBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, msgBean, new BaseRequestCallBack<CommonResBean>() {
            @Override
            public void successCallBack(CommonResBean resObj) {
                HLog.d("xhhyj", "发送消息成功: " + resObj);
                // A null reply is reported as code 500 with a fixed message and an empty third
                // argument.
                if (null == resObj) {
                    mPresenter.sendMsgFail(500, "发送消息服务端返回为空","");
                    return;
                }
                if(resObj.getCode() == 200){
                    mPresenter.sendMsgSuc();
                }else if(resObj.getCode() == 455){
                    mPresenter.setSilent();
                    mPresenter.sendMsgFail(resObj.getCode(), resObj.getMsg(),"");
                }else {
                    mPresenter.sendMsgFail(resObj.getCode(), resObj.getMsg(),"");
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                HLog.d("xhhyj", "发送消息失败: " + "code: " + errorCode + " msg: " + errorMsg);
                // At the transport level, 455 only calls setSilent and sends no failure report;
                // other codes pass getHttpMsg() as the third argument, where body-level failures
                // pass an empty string.
                if(errorCode == 455){
                    mPresenter.setSilent();
                }else {
                    mPresenter.sendMsgFail(errorCode, errorMsg, getHttpMsg());
                }
            }
        });
    }

    @Override
    public void getLatestMsg(LatestMsgBean latestMsgBean) {
        // Raised before the request is sent, so ChatMsgHelper reads as running until one of the
        // callbacks lowers it.
        setRefresh(true);
        // Must run before the request because the bean itself is passed as the request's
        // parameters.
        addGroupBeanExtraInfo(latestMsgBean);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v4/group/message/latest", latestMsgBean, new BaseRequestCallBack<ResChatMsgBean>() {
            @Override
            public void successCallBack(ResChatMsgBean resObj) {
                HLog.d("xhhyj", "获取最新消息成功: " + resObj);

                if (null == resObj) {
                    setRefresh(false);
                    mPresenter.getLatestMsgFail(500, "获取最新消息为空", getHttpMsg());
                    return;
                }

                // On 200 the presenter receives the list while the refresh flag is still raised;
                // the flag drops only after getLatestMsgSuc returns.
                if(resObj.getCode() == 200){
                    mPresenter.getLatestMsgSuc(resObj.getData());
                    setRefresh(false);
                }else {
                    mPresenter.getLatestMsgFail(resObj.getCode(), resObj.getMsg(),"");
                    setRefresh(false);
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                setRefresh(false);
                HLog.d("xhhyj", "获取最新消息失败: " + "code: " + errorCode + " msg: " + errorMsg);
                mPresenter.getLatestMsgFail(errorCode, errorMsg, getHttpMsg());
            }
        });
    }

    @Override
    public void getHistoryMsgFromId(GroupMsgBean groupMsgBean) {
        addGroupBeanExtraInfo(groupMsgBean);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v4/group/message", groupMsgBean, new BaseRequestCallBack<ResChatMsgBean>() {
            @Override
            public void successCallBack(ResChatMsgBean resObj) {


                // A null reply is dropped silently: neither the success nor the failure callback
                // reaches the presenter.
                if (null == resObj) {
                    return;
                }

                HLog.d("xhhyj", "获取历史消息成功: " + resObj);

                if (resObj.getCode() == 200) {
                    List<ChatMsg> historyMsg = resObj.getData();
                    mPresenter.getHistoryMsgFromIdSuc(historyMsg);
                } else {
                    mPresenter.getHistoryMsgFromIdFail(resObj.getCode(), resObj.getMsg(),"");
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                HLog.d("xhhyj", "获取历史消息失败: " + "code: " + errorCode + " msg: " + errorMsg);
                mPresenter.getHistoryMsgFromIdFail(errorCode, errorMsg,"");
            }
        });
    }

    /**
     * GroupMsgBean arguments are accepted here, so GroupMsgBean is a LatestMsgBean subtype. A
     * teacher gets the desktop id of the begun classroom and type "teacher"; a student gets the
     * current classroom's desktop id and type "student".
     */
    private void addGroupBeanExtraInfo(LatestMsgBean latestMsgBean) {
        if(teacherClient){
            latestMsgBean.setDesktopId(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
            latestMsgBean.setUserType("teacher");
        }else {
            latestMsgBean.setDesktopId(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
            latestMsgBean.setUserType("student");
        }

    }

    @Override
    public void getNewMsgFromId(GroupMsgBean groupMsgBean) {
        setRefresh(true);
        addGroupBeanExtraInfo(groupMsgBean);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v4/group/message", groupMsgBean, new BaseRequestCallBack<ResChatMsgBean>() {
            @Override
            public void successCallBack(ResChatMsgBean resObj) {
                if (null == resObj) {
                    setRefresh(false);
                    return;
                }
                HLog.d("xhhyj", "获取最新消息成功: " + resObj);
                if (resObj.getCode() == 200) {
                    List<ChatMsg> newMsg = resObj.getData();
                    mPresenter.getNewMsgFromIdSuc(newMsg);
                } else {
                    mPresenter.getNewMsgFromIdFail(resObj.getCode(), resObj.getMsg(),"");
                }
                setRefresh(false);
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                HLog.d("xhhyj", "获取最新消息失败: " + "code: " + errorCode + " msg: " + errorMsg);
                mPresenter.getNewMsgFromIdFail(errorCode, errorMsg,"");
                setRefresh(false);
            }
        });
    }

    /**
     * The flag lives on the ChatMsgHelper singleton, so every ChatModel instance and any other
     * user of that helper share it.
     */
    private void setRefresh(boolean isRefresh){
        ChatMsgHelper.getInstance().setRefreshRunning(isRefresh);
    }
}
