/*
 * Stores each task's cover block list as one JSON row in a greenDAO table keyed by task id, using
 * Gson to convert in both directions. The single instance holds the DAO fetched when it is first
 * used.
 */
package com.xh.pdf.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.db.CoverListEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.CoverListEntityDao;
import com.xh.player.cover.model.CoverBlock;

import java.util.ArrayList;
import java.util.List;

public class CoverLocalManager {
    /**
     * volatile makes a fully built instance visible to threads that skip the lock in getInstance.
     */
    private volatile static CoverLocalManager instance;
    private CoverListEntityDao dao;
    public static CoverLocalManager getInstance() {
        if (instance == null) {
            synchronized (CoverLocalManager.class) {
                if (instance == null) {
                    instance = new CoverLocalManager();
                }
            }
        }

        return instance;
    }
    private CoverLocalManager() {
        dao = DaoManager.getInstance().getDaoSession().getCoverListEntityDao();
    }

    public List<CoverBlock> readCoverBlockList(String taskId) {
        List<CoverBlock> coverBlocks = new ArrayList<>();
        // load looks up the row by its primary key, the task id.
        CoverListEntity coverListEntity = dao.load(taskId);
        if (coverListEntity == null) {
            return coverBlocks;
        }
        String coverListJson = coverListEntity.getCoverListJson();
        try {
            // If parsing fails, the empty list is kept. Gson returns null for null JSON, which is
            // why isAllCovered checks for null.
            coverBlocks = new Gson().fromJson(coverListJson, new TypeToken<List<CoverBlock>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coverBlocks;
    }

    public void writeCoverBlockList(String taskId, List<CoverBlock> coverBlocks) {
        // A null list is stored as an empty JSON array.
        if (coverBlocks == null) {
            coverBlocks = new ArrayList<>();
        }
        String coverListJson = new Gson().toJson(coverBlocks);
        // insertOrReplace overwrites any earlier row for the same task id.
        dao.insertOrReplace(new CoverListEntity(taskId, coverListJson));
    }

    /**
     * Returns true only when the stored list is non-empty and no block is hidden. A missing, empty
     * or unreadable list gives false.
     */
    public boolean isAllCovered(String taskId) {
        List<CoverBlock> coverBlocks = readCoverBlockList(taskId);
        if (coverBlocks == null || coverBlocks.isEmpty()) {
            return false;
        }

        for (CoverBlock coverBlock : coverBlocks) {
            if (coverBlock.isHidden()) {
                return false;
            }
        }
        return true;
    }
}
