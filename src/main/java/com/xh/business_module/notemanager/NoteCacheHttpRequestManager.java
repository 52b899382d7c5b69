/*
 * Synchronizes handwriting-note caches between the local database and the server through one
 * shared instance. The report methods collect unreported NoteCache rows for a task, optionally
 * filtered by a favorites id. They turn those rows into page entries, post them, and on success
 * store the server's returned version for the task. The diff methods send that stored version back
 * to the server to fetch differences. Report outcomes reach the single registered
 * IReportNoteCacheListener, while the diff result is returned directly through a field that each
 * call resets.
 */
package com.xh.business_module.notemanager;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.dbhelper.TableVersionDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataResponseBean;
import com.xh.business_module.notemanager.bean.GetNoteCacheResponseBean;
import com.xh.business_module.notemanager.bean.ReportRequestBean;
import com.xh.business_module.notemanager.bean.ReportRequestPagesBean;
import com.xh.business_module.notemanager.bean.ReportResponseBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.ZhLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;

public class NoteCacheHttpRequestManager {
    //缓存上报监听
    private IReportNoteCacheListener reportNoteCacheListener;

    public IReportNoteCacheListener getReportNoteCacheListener() {
        return reportNoteCacheListener;
    }

    public void setReportNoteCacheListener(IReportNoteCacheListener reportNoteCacheListener) {
        this.reportNoteCacheListener = reportNoteCacheListener;
    }

    private static NoteCacheHttpRequestManager cacheHttpRequestManager;

    /**
     * Lazily creates the shared instance on first use; each later call returns that same object.
     */
    public static synchronized NoteCacheHttpRequestManager getInstance() {
        if (null == cacheHttpRequestManager) {
            synchronized (NoteCacheHttpRequestManager.class) {
                if (null == cacheHttpRequestManager) {
                    cacheHttpRequestManager = new NoteCacheHttpRequestManager();
                }
            }
        }
        return cacheHttpRequestManager;
    }

    /*
    * 上报同步服务器(笔记缓存上传到服务器）
    * */
    public void reportToBusiness(final String taskId, int desktopHeight, int desktopWidth, float instance, String classroomId, String desktopId) {
        ReportRequestBean noteCacheRequestBean = new ReportRequestBean();
        noteCacheRequestBean.setTeaAreaHeight(desktopHeight);//双屏桌面高度
        noteCacheRequestBean.setTeaAreaWidth(desktopWidth);//双屏桌面宽度
        noteCacheRequestBean.setTeaScale(instance);//缩放比例
        noteCacheRequestBean.setClassroomId(classroomId);//教室ID
        noteCacheRequestBean.setDesktopId(desktopId);
        noteCacheRequestBean.setTaskId(taskId);//任务ID
        noteCacheRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());//老师ID
        //数据库查找未上报数据
        ArrayList<NoteCache> needReportNoteCache = NoteCacheDaoHelper.getInstance().queryAllNeedReportNoteCache(taskId);
        if (!Utils.isListEmpty(needReportNoteCache)) {
            ArrayList<ReportRequestPagesBean> reportRequestPagesBeans = new ArrayList<>();
            for (NoteCache cache : needReportNoteCache) {
                ReportRequestPagesBean requestPagesBean = new ReportRequestPagesBean();
                requestPagesBean.setAsyncHandwritingUrl(cache.getServerPath());
                // Negative page numbers are clamped to 0, so a row with page -1 is reported as
                // index 0.
                int index = cache.getPageNo() < 0 ? 0 : cache.getPageNo();
                requestPagesBean.setIndex(index);
                requestPagesBean.setDraftIndex(0);
                // The flag sent as draft is true only when noteFrom is non-empty. A null or empty
                // noteFrom sends draft false, and draftIndex is always 0.
                boolean isDraft = TextUtils.isEmpty(cache.getNoteFrom());
                requestPagesBean.setDraft(!isDraft);
                reportRequestPagesBeans.add(requestPagesBean);
            }
            noteCacheRequestBean.setPages(reportRequestPagesBeans);
        }
        //进行上报操作
        String json = GsonUtil.toJsonStr(noteCacheRequestBean);
        ZhLog.logForNoteCahe("上报缓存参数:" + json);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST
                , "/api/v1/handwriting/update"
                , noteCacheRequestBean
                , new BaseRequestCallBack<ReportResponseBean>() {
                    @Override
                    public void successCallBack(ReportResponseBean responseBean) {
                        if (responseBean.getCode() == 200) {
                            ZhLog.logForNoteCahe("缓存上报操作成功:" + GsonUtil.toJsonStr(responseBean));
                            // The version returned by the server becomes the task's stored table
                            // version, which getDiffNoteCache later sends as its version
                            // parameter.
                            long newVersion = responseBean.getData().getVersion();
                            //更新该任务的版本
                            TableVersionDaoHelper.getInstance().tabVersionChange(taskId, newVersion);
                            if (null != reportNoteCacheListener) {
                                reportNoteCacheListener.callBackReportResult(true);
                            }
                        } else {
                            if (null != reportNoteCacheListener) {
                                reportNoteCacheListener.callBackReportResult(false);
                            }
                            ZhLog.logForNoteCahe("缓存上报操作失败SuccessError:" + responseBean.getCode() + " msg:" + responseBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {

                        if (null != reportNoteCacheListener) {
                            reportNoteCacheListener.callBackReportResult(false);
                        }
                        ZhLog.logForNoteCahe("课堂操作失败failedCallBack:" + code + " msg:" + msg);
                    }
                });
    }

    /*
    * 上报同步服务器(笔记缓存上传到服务器）（缩放比例默认为1）
    * */
    public void reportToBusiness(final String taskId, int desktopHeight, int desktopWidth, String classroomId, String desktopId) {
        // Calls the full overload with a scale of 1.
        reportToBusiness(taskId, desktopHeight, desktopWidth, 1, classroomId, desktopId);
    }


    /*
    * 上报同步服务器(收藏笔记缓存上传到服务器）
    * */
    public void reportToCollectBusiness(final String taskId, String favoId, int desktopHeight, int desktopWidth,String classroomId, String desktopId) {
        ReportRequestBean noteCacheRequestBean = new ReportRequestBean();
        noteCacheRequestBean.setTeaAreaHeight(desktopHeight);//双屏桌面高度
        noteCacheRequestBean.setTeaAreaWidth(desktopWidth);//双屏桌面宽度
        noteCacheRequestBean.setClassroomId(classroomId);//教室ID
        noteCacheRequestBean.setDesktopId(desktopId);
        noteCacheRequestBean.setTaskId(taskId);//任务ID
        noteCacheRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());//老师ID
        noteCacheRequestBean.setFavoId(favoId);//收藏夹id
        //数据库查找未上报数据
        ArrayList<NoteCache> needReportNoteCache = NoteCacheDaoHelper.getInstance().queryAllNeedReportNoteCache(taskId, favoId);
        ZhLog.logForNoteCahe("上报的size是：" + needReportNoteCache.size());
        if (!Utils.isListEmpty(needReportNoteCache)) {
            ArrayList<ReportRequestPagesBean> reportRequestPagesBeans = new ArrayList<>();
            for (NoteCache cache : needReportNoteCache) {
                ReportRequestPagesBean requestPagesBean = new ReportRequestPagesBean();
                requestPagesBean.setAsyncHandwritingUrl(cache.getServerPath());
                int index = cache.getPageNo() < 0 ? 0 : cache.getPageNo();
                requestPagesBean.setIndex(index);
                requestPagesBean.setDraftIndex(0);
                boolean isDraft = TextUtils.isEmpty(cache.getNoteFrom());
                requestPagesBean.setDraft(!isDraft);
                reportRequestPagesBeans.add(requestPagesBean);
            }
            noteCacheRequestBean.setPages(reportRequestPagesBeans);
        }
        //进行上报操作
        String json = GsonUtil.toJsonStr(noteCacheRequestBean);
        ZhLog.logForNoteCahe("上报缓存参数:" + json);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST
                , "/api/v1/handwriting/update"
                , noteCacheRequestBean
                , new BaseRequestCallBack<ReportResponseBean>() {
                    @Override
                    public void successCallBack(ReportResponseBean responseBean) {
                        if (responseBean.getCode() == 200) {
                            ZhLog.logForNoteCahe("缓存上报成功:" + GsonUtil.toJsonStr(responseBean));
                            long newVersion = responseBean.getData().getVersion();
                            //更新该任务的版本
                            TableVersionDaoHelper.getInstance().tabVersionChange(taskId, newVersion);
                            if (null != reportNoteCacheListener) {
                                reportNoteCacheListener.callBackReportResult(true);
                            }
                        } else {
                            if (null != reportNoteCacheListener) {
                                reportNoteCacheListener.callBackReportResult(false);
                            }
                            ZhLog.logForNoteCahe("缓存上报失败SuccessError:" + responseBean.getCode() + " msg:" + responseBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {

                        if (null != reportNoteCacheListener) {
                            reportNoteCacheListener.callBackReportResult(false);
                        }
                        ZhLog.logForNoteCahe("课堂操作失败failedCallBack:" + code + " msg:" + msg);
                    }
                });
    }
    /*
    * 根据上报状态回调
    * */
    public interface IReportNoteCacheListener {
        /**
         * Receives true after a report returns body code 200, and false after any other code or a
         * transport failure.
         */
        void callBackReportResult(boolean isSuccess);
    }

    //私有全局变量
    private GetNoteCacheDataResponseBean getNoteCacheDataResponseBean = null;

    /*
    * 获取历史缓存的差异数据
    * */
    public GetNoteCacheDataResponseBean getDiffNoteCache(String taskId) {
        // The user id comes from the teacher configuration on teacher clients and from the student
        // configuration otherwise. The version is the one stored for the task by a previous
        // successful report.
        getNoteCacheDataResponseBean = null;//每次进入先为空
        //1拼接参数列表
        boolean isTeaClient = RoleJudgmentHelper.getInstance().isTeacherClient();
        String getNoteCacheUrl = "/api/v1/handwriting/get/diff?"
                + "userId=" + (isTeaClient ? ClassRoomConfig.getInstance().getUserId() : StudentClassRoomConfig.getInstance().getStudentId())
                + "&taskId=" + taskId
                + "&version=" + TableVersionDaoHelper.getInstance().getTableVersion(taskId).getDataVersion();
        //2HTTP请求获取历史缓存
        ZhLog.logForNoteCahe("恢复请求地址:" + getNoteCacheUrl);
        // The method reads the field immediately after this call returns. It gives a non-null
        // result only if successCallBack with body code 200 has already run.
        HttpBusinessBaseReq.baseHttpBusinessSyncRequest("", HttpRequest.RequestMethod.GET
                , getNoteCacheUrl, null, new BaseRequestCallBack<GetNoteCacheResponseBean>() {
                    @Override
                    public void successCallBack(GetNoteCacheResponseBean responseBean) {
                        if (responseBean.getCode() == 200) {
                            getNoteCacheDataResponseBean = responseBean.getData();
                            if (getNoteCacheDataResponseBean == null) {
                                // A successful response without data is replaced by an empty bean.
                                // A null return therefore means the request failed, while an empty
                                // bean means the server had nothing to return.
                                getNoteCacheDataResponseBean = new GetNoteCacheDataResponseBean();
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                    }
                });
        return getNoteCacheDataResponseBean;
    }

    /*
    * 获取历史收藏缓存的差异数据
    * */
    public GetNoteCacheDataResponseBean getDiffNoteCache(String taskId, String favoId) {
        getNoteCacheDataResponseBean = null;//每次进入先为空
        //1拼接参数列表
        boolean isTeaClient = RoleJudgmentHelper.getInstance().isTeacherClient();
        String getNoteCacheUrl = "/api/v1/handwriting/get/diff?"
                + "userId=" + (isTeaClient ? ClassRoomConfig.getInstance().getUserId() : StudentClassRoomConfig.getInstance().getStudentId())
                + "&taskId=" + taskId
                + "&version=" + TableVersionDaoHelper.getInstance().getTableVersion(taskId).getDataVersion()
                + "&favoId=" + favoId;
        //2HTTP请求获取历史缓存
        ZhLog.logForNoteCahe("恢复请求地址:" + getNoteCacheUrl);
        HttpBusinessBaseReq.baseHttpBusinessSyncRequest("", HttpRequest.RequestMethod.GET
                , getNoteCacheUrl, null, new BaseRequestCallBack<GetNoteCacheResponseBean>() {
                    @Override
                    public void successCallBack(GetNoteCacheResponseBean responseBean) {
                        if (responseBean.getCode() == 200) {
                            // Unlike the overload without favoId, a code-200 response with no data
                            // stays null here, so callers cannot tell it apart from a failed
                            // request.
                            getNoteCacheDataResponseBean = responseBean.getData();
                            ZhLog.logForNoteCahe("获取到的数据是：" + GsonUtil.toJsonStr(getNoteCacheDataResponseBean));
                        }

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                    }
                });
        return getNoteCacheDataResponseBean;
    }


}
