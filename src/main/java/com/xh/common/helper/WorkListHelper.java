/*
 * Caches paged student answer lists for a task on disk and reads them back. Each entry lives in
 * DiskLruCacheHelper under a key built by plain concatenation of the task id, a tag and the sort
 * value, with the page number inserted for content pages. saveToFile writes on a background task,
 * so the getters only see a page once that task has run. The getters return an empty list or 0
 * when an entry is missing, blank or cannot be parsed.
 */
package com.xh.common.helper;

import android.text.TextUtils;

import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.common.bean.StudentAnswer;
import com.xh.common.bean.StudentAnswerOverview;
import com.xh.common.log.LLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkListHelper {

    /**
     * Writing page 0 starts a fresh listing: the pages and rank list saved before are blanked
     * first. Then the page number and page content are stored, and for page 0 the rank list and
     * total as well. Errors are logged and swallowed.
     */
    public static void saveToFile(final String taskId, final int page, final int sort, final StudentAnswerOverview studentAnswerOverview){
        new AbstractRxAsyncTask<String>(){

            @Override
            protected String call() {
                try{
                    //存新数据的时候判断如果是第一页，则把之前的数据全部置为空
                    if(page == 0){
                        try{
                            // The last saved page number for this task and sort tells how many
                            // content entries need blanking.
                            String lastPageStr = DiskLruCacheHelper.getInstance().getAsString(taskId + "page"+sort);
                            if(!TextUtils.isEmpty(lastPageStr)){
                                int lastPage = Integer.parseInt(lastPageStr);
                                if(lastPage > 0){
                                    // Clears pages 0 through lastPage inclusive; for example, a
                                    // stored "3" blanks four entries. A stored 0 skips the loop,
                                    // since page 0 is rewritten below anyway.
                                    for(int i = 0; i <= lastPage; i++){
                                        // With task id "t", page 2 and sort 1, the key is
                                        // "tcontent21".
                                        DiskLruCacheHelper.getInstance().put(taskId + "content" + i+sort, "");
                                    }
                                }
                                DiskLruCacheHelper.getInstance().put(taskId + "ranklist"+sort, "");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            LLog.d("xhhyj", "获取页码失败："+e.getMessage());
                        }
                    }

                    //缓存页码
                    DiskLruCacheHelper.getInstance().put(taskId + "page"+sort, page+"");
                    //缓存分页数据
                    DiskLruCacheHelper.getInstance().put(taskId + "content" + page+sort, GsonUtil.toJsonStr
                            (studentAnswerOverview.getContent()));
                    if(page == 0){
                        //缓存排名数据
                        DiskLruCacheHelper.getInstance().put(taskId + "ranklist"+sort, GsonUtil.toJsonStr(studentAnswerOverview.getRankList()));
                        //缓存当前考试的总人数
                        DiskLruCacheHelper.getInstance().put(taskId + "totalElements"+sort, studentAnswerOverview.getTotalElements()+"");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    LLog.d("xhhyj", "分页数据写入文件失败："+e.getMessage());
                }
                // The result is unused; onResult does nothing.
                return null;
            }

            @Override
            protected void onResult(String result) {

            }
        }.execute();
    }

    /**
     * Blank entries, such as those left by a page-0 reset, count as missing. A found list comes
     * from Arrays.asList, so it is fixed-size.
     */
    public static List<Integer> getRankList(String mTaskId,int sort){
        try{
            String rankListString = DiskLruCacheHelper.getInstance().getAsString(mTaskId + "ranklist"+sort);
            if(!TextUtils.isEmpty(rankListString)){
                List<Integer> rankList = Arrays.asList(GsonUtil.fromJson(Integer[].class, rankListString));
                if(rankList != null){
                    return rankList;
                }else{
                    return new ArrayList<>();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LLog.d("xhhyj", "获取rankList失败："+e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * The total was stored as a decimal string, which parses as a JSON number. A missing entry or
     * any failure gives 0.
     */
    public static int getTotalElements(String mTaskId,int sort){
        try{
            String totalElementsString = DiskLruCacheHelper.getInstance().getAsString(mTaskId + "totalElements"+sort);
            if(!TextUtils.isEmpty(totalElementsString)){
                Integer totalElements = GsonUtil.fromJson(Integer.class, totalElementsString);
                return totalElements.intValue();
            }
        }catch (Exception e){
            e.printStackTrace();
            LLog.d("xhhyj", "获取totalElements失败："+e.getMessage());
        }
        return 0;
    }

    /**
     * Reads one cached page for the given task and sort. The list is fixed-size when found and a
     * new empty list otherwise.
     */
    public static List<StudentAnswer> getStudentAnswers(String mTaskId, int mPage,int sort){
        try{
            String pageDataString = DiskLruCacheHelper.getInstance().getAsString(mTaskId + "content" + mPage+sort);
            if(!TextUtils.isEmpty(pageDataString)){
                List<StudentAnswer> studentAnswers = Arrays.asList(GsonUtil.fromJson(StudentAnswer[].class, pageDataString));
                if(studentAnswers != null){
                    return studentAnswers;
                }else{
                    return new ArrayList<>();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LLog.d("xhhyj", "获取写入文件的学生分页列表失败："+e.getMessage());
        }
        return new ArrayList<>();
    }


}
