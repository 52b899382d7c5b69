/*
 * Request body that sends a task's list of the teacher's own comment phrases, with the task id
 * handed up to the base request.
 */
package com.xh.tea.bean.req;

import com.xh.tea.bean.other.CommentPhraseBean;

import java.util.ArrayList;
import java.util.List;

public class ModifySelfCommentPhraseReqBean extends BaseTeaReqBean {
    private List<CommentPhraseBean> commentPhrases;

    public ModifySelfCommentPhraseReqBean(String taskId, List<CommentPhraseBean> commentPhrases) {
        super(taskId);
        this.commentPhrases = commentPhrases;
    }

    public List<CommentPhraseBean> getCommentPhrases() {
        // A null list yields a fresh empty list that is not stored, so items added to it are lost.
        if (commentPhrases == null)
            return new ArrayList<>();

        return commentPhrases;
    }

    public void setCommentPhrases(List<CommentPhraseBean> commentPhrases) {
        this.commentPhrases = commentPhrases;
    }
}
