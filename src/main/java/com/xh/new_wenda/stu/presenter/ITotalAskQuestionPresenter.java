/*
 * Extends the base ask presenter for choosing among paged notes: it requests the first and
 * following pages, receives each page with its number, tracks the checked count, posts the chosen
 * pages and opens the single-ask screen.
 */
package com.xh.new_wenda.stu.presenter;

import com.xh.new_wenda.stu.bean.res.NotePageItemBean;
import com.xh.new_wenda.stu.bean.res.QueryNotesListDetailBean;

import java.util.List;

public interface ITotalAskQuestionPresenter extends IStudentAskQuestionPresenter {



	void queryFirstPageNoteList();

	void queryOnePageNoteListSuccess(int pageNum, QueryNotesListDetailBean data);

	void queryOnePageNoteListFailed();

	void queryNextPageNoteList();

	void goToAskQuestion(boolean isAnonymous, List<NotePageItemBean> checkPageList);

	void updateCheckNum(boolean isChecked);

	void onMsgEvent(String action, Object data);

	void startSingleAskActivity(boolean isAnonymous, String backgroundPath, String strokesPath);
}
