/*
 * Stores per-material detail rows keyed by material id and url index, and keeps their handwriting
 * and draft stroke files in step with online urls. insertImages is the main path. For a new row it
 * starts downloads of any online handwriting and draft images and saves the row. For an existing
 * row it refreshes wkJson and may re-download stroke images whose url changed or whose local file
 * is gone. Download callbacks later save the local file path and send
 * online_handwriting_download_complete with the material id. The other methods add missing rows,
 * read rows, and copy single fields onto stored rows.
 */
package com.xh.business_module.dbhelper;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.greendao.MaterialInfoDetailEntityDao;

import java.io.File;
import java.util.List;

public class MaterialInfoDetailEntityDaoHelper {


    private MaterialInfoDetailEntityDao mMaterialInfoDetailEntityDao;

    private MaterialInfoDetailEntityDaoHelper() {
        mMaterialInfoDetailEntityDao = DaoManager.getInstance().getDaoSession().
                getMaterialInfoDetailEntityDao();
    }


    public static MaterialInfoDetailEntityDaoHelper newInstance() {
        return MaterialInfoDetailEntityDaoHelper.SingletonInstance.ENTITY_DAO;
    }

    /**
     * The holder is initialised on the first newInstance call, so the DAO is fetched once from
     * DaoManager at that point.
     */
    private static class SingletonInstance {
        private static final MaterialInfoDetailEntityDaoHelper ENTITY_DAO = new MaterialInfoDetailEntityDaoHelper();
    }

    /***********************************插入数据**********************/
    /**
     * 每道题目对应的url和笔记和草稿，一插入就先下载
     */
    public void insertImages(List<MaterialInfoDetailEntity> list) {
        //每道题
        for (final MaterialInfoDetailEntity materialInfoDetailEntity : list) {
            //按题目ID和序号查一下本地有没有
            MaterialInfoDetailEntity queryEntity = mMaterialInfoDetailEntityDao.queryBuilder().where(MaterialInfoDetailEntityDao.Properties.MaterialId
                    .eq(materialInfoDetailEntity.getMaterialId())).where(MaterialInfoDetailEntityDao.Properties.UrlIndex.eq(materialInfoDetailEntity
                    .getUrlIndex()))
                    .build().unique();
            //本地没有数据
            if (queryEntity == null) {
                //本地数据为空 ，直接插入新数据
                HLog.d("xhhyj", "没有本地数据，直接插入新数据");

                /**
                 * 存在的手写笔迹直接下载
                 */
                final String imgHandwritingListTemp = materialInfoDetailEntity.getImgHandwriting();

                // Handwriting is downloaded only when the value is non-empty and
                // SimpleCommonUtils.isOnlineUrl accepts it. The row itself is saved right after
                // both downloads are started, and each callback later saves the same entity object
                // again.
                if (!TextUtils.isEmpty(imgHandwritingListTemp) && SimpleCommonUtils.isOnlineUrl(imgHandwritingListTemp)) {
                    String loaclPath = FilePathUtil.getTeacherLocalImageStrokePath(materialInfoDetailEntity.getMaterialId(),
                            "remark_strokes_local", materialInfoDetailEntity.getUrlIndex());

                    //已经存在要先删除
                    File file = new File(loaclPath);
                    // Any file already at the target path is deleted first, so the download does
                    // not land on a leftover file from an earlier run.
                    if (file.exists()) {
                        HLog.d("xhhyj", "笔迹文件存在，先删除再下载， loaclPath:" + loaclPath);
                        file.delete();
                    }

                    // DownloadFileManager reports back through this observer, and only the success
                    // and failure callbacks do any work.
                    DownloadFileManager.getInstance().downloadFile(imgHandwritingListTemp, loaclPath, new DownloadFileManager.DownloadFileObserver() {
                        @Override
                        public void onStartDownload(boolean isTrueFileName) {

                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                        }

                        @Override
                        public void onDownloadSuccess(String localPath, Object[] params) {
                            //刷新
                            HLog.d("xhhyj", "手写笔迹下载完成，localPath：" + localPath);
                            // Success records the fetched online url in ImgHandwritingLocal and
                            // the downloaded file path in TempRemarkStokes, then re-saves the
                            // entity with insertOrReplaceInTx.
                            materialInfoDetailEntity.setImgHandwritingLocal(imgHandwritingListTemp);
                            materialInfoDetailEntity.setTempRemarkStokes(localPath);

                            //插入笔迹更新
                            mMaterialInfoDetailEntityDao.insertOrReplaceInTx(materialInfoDetailEntity);

                            // Broadcasts the material id only after the row holds the local file
                            // path.
                            ContextMessage.sendMsg("online_handwriting_download_complete", materialInfoDetailEntity.getMaterialId());
                        }

                        @Override
                        public void onDownloadFailed(int errorCode, String message) {
                            // Failure blanks ImgHandwritingLocal and re-saves the row, so the row
                            // records no fetched url. TempRemarkStokes is left unchanged.
                            materialInfoDetailEntity.setImgHandwritingLocal("");
                            //清空笔迹
                            mMaterialInfoDetailEntityDao.insertOrReplaceInTx(materialInfoDetailEntity);

                            HLog.d("xhhyj", "手写笔迹下载失败，code：" + errorCode + ", msg:" + message);

                        }
                    });
                }

                /**
                 * 处理草稿笔迹
                 */
                final String remarkPath = materialInfoDetailEntity.getDraftHandwriting();

                // Draft strokes follow the same steps as the handwriting above. They use the
                // paper_strokes_local tag for the file and fill DraftHandwritingLocal and
                // TempScratchPaperStokes.
                if (!TextUtils.isEmpty(remarkPath) && SimpleCommonUtils.isOnlineUrl(remarkPath)) {
                    String loaclPath = FilePathUtil.getTeacherLocalImageStrokePath(materialInfoDetailEntity.getMaterialId(),
                            "paper_strokes_local", materialInfoDetailEntity.getUrlIndex());

                    //已经存在要先删除
                    File file = new File(loaclPath);
                    if (file.exists()) {
                        HLog.d("xhhyj", "草稿文件存在，先删除再下载， loaclPath:" + loaclPath);
                        file.delete();
                    }


                    DownloadFileManager.getInstance().downloadFile(remarkPath, loaclPath, new DownloadFileManager.DownloadFileObserver() {
                        @Override
                        public void onStartDownload(boolean isTrueFileName) {

                        }

                        @Override
                        public void onDownloadProgress(int progress) {

                        }

                        @Override
                        public void onDownloadSuccess(String localPath, Object[] params) {
                            //刷新
                            HLog.d("xhhyj", "草稿笔迹下载完成，localPath：" + localPath);
                            materialInfoDetailEntity.setDraftHandwritingLocal(remarkPath);
                            materialInfoDetailEntity.setTempScratchPaperStokes(localPath);

                            //插入笔迹更新
                            mMaterialInfoDetailEntityDao.insertOrReplaceInTx(materialInfoDetailEntity);

                            ContextMessage.sendMsg("online_handwriting_download_complete", materialInfoDetailEntity.getMaterialId());
                        }

                        @Override
                        public void onDownloadFailed(int errorCode, String message) {
                            // Failure blanks DraftHandwritingLocal and re-saves the row.
                            // TempScratchPaperStokes is not touched.
                            materialInfoDetailEntity.setDraftHandwritingLocal("");
                            mMaterialInfoDetailEntityDao.insertOrReplaceInTx(materialInfoDetailEntity);
                            HLog.d("xhhyj", "草稿笔迹下载失败，code：" + errorCode + ", msg:" + message);
                        }
                    });
                }


                //不管什么情况，直接插入新数据
                mMaterialInfoDetailEntityDao.insertOrReplaceInTx(materialInfoDetailEntity);

            } else {
                //有本地数据，跟新本地数据
                HLog.d("xhhyj", "有本地数据，更新本地数据");

                //网络笔迹地址
                String onlineImgHandwriting = materialInfoDetailEntity.getImgHandwriting();

                //本地笔迹地址
                String localImgHandwriting = queryEntity.getImgHandwriting();

                //wkJson
                if (RoleJudgmentHelper.getInstance().isStudentClient()){
                    //重置
                    queryEntity.setWkJson(materialInfoDetailEntity.getWkJson());
                    // On a student client the stored wkJson is replaced unconditionally, so an
                    // incoming null or empty value clears it.
                    mMaterialInfoDetailEntityDao.update(queryEntity);
                }else {
                    //跟新
                    String wkJson = materialInfoDetailEntity.getWkJson();
                    // Other clients keep the stored wkJson unless the incoming one has at least
                    // one character. For example, an incoming "" leaves it as it is, while an
                    // incoming "{}" replaces it.
                    if (wkJson != null && wkJson.length() != 0) {
                        queryEntity.setWkJson(wkJson);
                        mMaterialInfoDetailEntityDao.update(queryEntity);
                    }
                }


                //笔迹本地地址
                String loaclPath = FilePathUtil.getTeacherLocalImageStrokePath(materialInfoDetailEntity.getMaterialId(), "img_handwriting_local", materialInfoDetailEntity.getUrlIndex());
                //已经存在要先删除
                File file = new File(loaclPath);
                // A null online handwriting url leaves the stored handwriting fields and file
                // alone. An empty string is not null, so it goes on to the comparison below.
                if(onlineImgHandwriting!=null) {
                    // Nothing is done when the incoming url equals the url stored on the row and
                    // the local file still exists. Example: stored u1, incoming u1, file present
                    // means skip. Incoming u2, or the file missing, means the stored url is
                    // replaced, the file deleted, and a download may start.
                    if (onlineImgHandwriting.equals(localImgHandwriting) && file.exists()) {
                        //不需要处理

                    } else {
                        // Sets the incoming url on the loaded entity. The callbacks below persist
                        // it through update together with the download result.
                        queryEntity.setImgHandwriting(materialInfoDetailEntity.getImgHandwriting());
                        if (file.exists()) {
                            HLog.d("xhhyj", "笔迹文件存在，先删除再下载， loaclPath:" + loaclPath);
                            file.delete();
                        }

                        //地址不为空且是在线地址进行手写笔迹下载，非学生端已有本地笔迹时不下载
                        if (!TextUtils.isEmpty(onlineImgHandwriting) && SimpleCommonUtils.isOnlineUrl(onlineImgHandwriting)
                                && (RoleJudgmentHelper.getInstance().isStudentClient()
                                || TextUtils.isEmpty(queryEntity.getTempRemarkStokes()))) {

                            // A download starts only for a non-empty online url. On non-student
                            // clients it also requires TempRemarkStokes to be empty, so an
                            // existing local stroke path on those clients is kept.
                            DownloadFileManager.getInstance().downloadFile(onlineImgHandwriting, loaclPath, new DownloadFileManager.DownloadFileObserver() {
                                @Override
                                public void onStartDownload(boolean isTrueFileName) {

                                }

                                @Override
                                public void onDownloadProgress(int progress) {
                                }

                                @Override
                                public void onDownloadSuccess(String localPath, Object[] params) {
                                    //刷新
                                    HLog.d("xhhyj", "手写笔迹下载完成，localPath：" + localPath);
                                    // Success stores the fetched url and file path on the loaded
                                    // row through update, which relies on the key read by the
                                    // query above.
                                    queryEntity.setImgHandwritingLocal(onlineImgHandwriting);
                                    queryEntity.setTempRemarkStokes(localPath);

                                    //插入笔迹更新
                                    mMaterialInfoDetailEntityDao.update(queryEntity);

                                    ContextMessage.sendMsg("online_handwriting_download_complete", materialInfoDetailEntity.getMaterialId());
                                }

                                @Override
                                public void onDownloadFailed(int errorCode, String message) {
                                    // Failure blanks ImgHandwritingLocal and updates the row,
                                    // which also writes the url set above.
                                    queryEntity.setImgHandwritingLocal("");
                                    //清空笔迹
                                    mMaterialInfoDetailEntityDao.update(queryEntity);

                                    HLog.d("xhhyj", "手写笔迹下载失败，code：" + errorCode + ", msg:" + message);

                                }
                            });
                        }


                    }
                }


                //网络笔迹地址
                String onlineDrafthandwriting = materialInfoDetailEntity.getDraftHandwriting();


                //本地笔迹地址
                String localDrafthandwriting = queryEntity.getDraftHandwriting();

                //笔迹本地地址
                String drafthandwritingLocalPath = FilePathUtil.getTeacherLocalImageStrokePath(materialInfoDetailEntity.getMaterialId(), "draft_handwriting_local", materialInfoDetailEntity.getUrlIndex());
                //已经存在要先删除
                File draftPlacefile = new File(drafthandwritingLocalPath);
                // Draft handling repeats the handwriting rules using the draft fields and the
                // draft_handwriting_local tag.
                if (onlineDrafthandwriting != null){
                    if (onlineDrafthandwriting.equals(localDrafthandwriting) && draftPlacefile.exists()) {
                        //不需要处理
                    } else {
                        queryEntity.setDraftHandwriting(materialInfoDetailEntity.getDraftHandwriting());
                        if (draftPlacefile.exists()) {
                            HLog.d("xhhyj", "草稿文件存在，先删除再下载， loaclPath:" + drafthandwritingLocalPath);
                            draftPlacefile.delete();
                        }

                        //地址不为空且是在线地址进行草稿笔迹下载，非学生端已有本地草稿时不下载
                        if (!TextUtils.isEmpty(onlineDrafthandwriting) && SimpleCommonUtils.isOnlineUrl(onlineDrafthandwriting)
                                && (RoleJudgmentHelper.getInstance().isStudentClient()
                                || TextUtils.isEmpty(queryEntity.getTempScratchPaperStokes()))) {

                            // The download condition matches the handwriting one. On non-student
                            // clients, TempScratchPaperStokes must be empty.
                            DownloadFileManager.getInstance().downloadFile(onlineDrafthandwriting, drafthandwritingLocalPath, new DownloadFileManager.DownloadFileObserver() {
                                @Override
                                public void onStartDownload(boolean isTrueFileName) {

                                }

                                @Override
                                public void onDownloadProgress(int progress) {

                                }

                                @Override
                                public void onDownloadSuccess(String localPath, Object[] params) {
                                    //刷新
                                    HLog.d("xhhyj", "草稿笔迹下载完成，localPath：" + localPath);
                                    // Success stores the fetched draft url and file path, updates
                                    // the row, then broadcasts the material id.
                                    queryEntity.setDraftHandwritingLocal(onlineDrafthandwriting);
                                    queryEntity.setTempScratchPaperStokes(localPath);

                                    //插入草稿笔迹更新
                                    mMaterialInfoDetailEntityDao.update(queryEntity);

                                    ContextMessage.sendMsg("online_handwriting_download_complete", materialInfoDetailEntity.getMaterialId());
                                }

                                @Override
                                public void onDownloadFailed(int errorCode, String message) {
                                    queryEntity.setDraftHandwritingLocal("");
                                    //清空草稿笔迹
                                    mMaterialInfoDetailEntityDao.update(queryEntity);
                                    HLog.d("xhhyj", "草稿笔迹下载失败，code：" + errorCode + ", msg:" + message);

                                }
                            });

                        }


                    }
                }

            }

        }

    }


    /**
     * Adds only rows whose material id and url index pair is not stored yet. Existing rows are
     * left as they are, so their fields are not refreshed here. detachAll first empties the DAO's
     * identity scope, so the lookups below read rows from the database rather than cached objects.
     */
    void insertAudio(List<MaterialInfoDetailEntity> materialInfoList) {
        //先清除
        mMaterialInfoDetailEntityDao.detachAll();

        //更新
        for (MaterialInfoDetailEntity entity : materialInfoList) {
            //查找
            MaterialInfoDetailEntity unique = mMaterialInfoDetailEntityDao.queryBuilder()
                    .where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(entity.getMaterialId()),
                            MaterialInfoDetailEntityDao.Properties.UrlIndex.eq(entity.getUrlIndex())).build().unique();
            Log.d("mMaterialInfo", "insertAudio: unique="+unique);
            //如果为空的话，则说明是新的数据
            if (unique == null) {
                // Uses plain insert because the lookup above found no row for this pair.
                mMaterialInfoDetailEntityDao.insert(entity);
            }
        }
    }


    /**
     * Returns every row for the material with no explicit order. An unknown id gives an empty
     * list.
     */
    public List<MaterialInfoDetailEntity> query(String materialId) {
        return mMaterialInfoDetailEntityDao.queryBuilder().where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(materialId))
                .list();
    }

    /**
     * Returns the single row for the pair, or null if there is none. greenDAO's unique throws if
     * the pair is stored more than once.
     */
    public MaterialInfoDetailEntity query(String materialId, int index) {
        return mMaterialInfoDetailEntityDao.queryBuilder().where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(materialId),
                MaterialInfoDetailEntityDao.Properties.UrlIndex.eq(index)).build().unique();
    }

    /**
     * 只更新序号为0的一条音频
     */
    public void updateLocalPath(String materialId, String localAudioPath) {
        // Only the row with url index 0 gets the audio path. Other indexes of the same material
        // are unchanged, and an unknown material id writes nothing.
        MaterialInfoDetailEntity unique = mMaterialInfoDetailEntityDao.queryBuilder()
                .where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(materialId),
                        MaterialInfoDetailEntityDao.Properties.UrlIndex.eq(0)).build().unique();
        if (unique!=null){
            unique.setLocalAudioPath(localAudioPath);
            mMaterialInfoDetailEntityDao.update(unique);
        }
    }

    public void update(MaterialInfoDetailEntity query) {
        // Finds the stored row by the argument's material id and url index, and copies only wkJson
        // and both temp stroke paths onto it, so other stored fields survive. Null values in the
        // argument overwrite stored ones, and no match means nothing is written.
        MaterialInfoDetailEntity materialInfoDetailEntity = mMaterialInfoDetailEntityDao.queryBuilder()
                .where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(query.getMaterialId()),
                        MaterialInfoDetailEntityDao.Properties.UrlIndex.eq(query.getUrlIndex())).build().unique();
        if (materialInfoDetailEntity!=null){
            materialInfoDetailEntity.setWkJson(query.getWkJson());
            materialInfoDetailEntity.setTempRemarkStokes(query.getTempRemarkStokes());
            materialInfoDetailEntity.setTempScratchPaperStokes(query.getTempScratchPaperStokes());
            mMaterialInfoDetailEntityDao.update(materialInfoDetailEntity);
        }
    }

    /**
     * 更新序号为0的音频本地路径
     */
    public void updateAudioLocalPath(String id, String localAudioPath) {
        // Same lookup and write as updateLocalPath: url index 0 only, with no effect when the id
        // has no such row.
        MaterialInfoDetailEntity unique = mMaterialInfoDetailEntityDao.queryBuilder()
                .where(MaterialInfoDetailEntityDao.Properties.MaterialId.eq(id),
                        MaterialInfoDetailEntityDao.Properties.UrlIndex.eq(0)).build().unique();
        if (unique!=null){
            unique.setLocalAudioPath(localAudioPath);
            mMaterialInfoDetailEntityDao.update(unique);
        }
    }
}
