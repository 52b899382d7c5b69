/*
 * Collects the distinct video URLs used by a courseware file's video-insert actions. The path
 * overload loads a CwpEntity with a reader interceptor, initializes it and passes the first
 * section's actions to the list overload. That overload reduces each URL to its raw form through
 * UrlUtils and keeps first-seen order while dropping repeats.
 */
package com.xh.player.util;

import com.xh.player.action.base.BaseAction;
import com.xh.player.action.ppt.VideoInsertAction;
import com.xh.player.model.BaseSectionEntity;
import com.xh.player.model.CwpEntity;
import com.xh.player.model.MouseAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CWPVideoUrlUtils {
    public static List<String> getVideoUrlsList(String cwpPath) {
        CwpEntity cwpEntity = new CwpEntity(cwpPath, null);
        cwpEntity.setActionReaderInterceptor(mouseAction -> mouseAction != MouseAction.VIDEO_INSERT);
        cwpEntity.initCourse();
        // An entity list that is null or empty yields a new empty list, never null.
        if (cwpEntity.getEntities() == null || cwpEntity.getEntities().isEmpty()) {
            return new ArrayList<>();
        }
        // Only the first section is read; actions in any other section are not examined.
        BaseSectionEntity sectionEntity = cwpEntity.getEntities().get(0);
        List<BaseAction> videoInsertActions = sectionEntity.getActions();
        return getVideoUrlsList(videoInsertActions);
    }

    public static List<String> getVideoUrlsList(List<BaseAction> actions){
        List<String> videoUrlList = new ArrayList<>();
        // The set gives fast duplicate checks and the list keeps encounter order, so two actions
        // whose URLs share the same raw URL produce a single entry.
        Set<String> videoUrlSet = new HashSet<>();
        for (BaseAction baseAction : actions) {
            if (baseAction instanceof VideoInsertAction) {
                VideoInsertAction videoInsertAction = (VideoInsertAction) baseAction;
                UrlUtils urlUtils = new UrlUtils.Builder(videoInsertAction.getVideoUrl()).build();
                String url = urlUtils.getRawUrl();
                if (videoUrlSet.contains(url)) continue;
                videoUrlSet.add(url);
                videoUrlList.add(url);
            }
        }
        return videoUrlList;
    }
}
