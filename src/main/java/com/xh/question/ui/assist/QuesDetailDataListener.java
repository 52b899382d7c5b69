/*
 * Receives list data callbacks for a QuesDetailListAssist and applies them on the UI thread
 * through the assist's activity. It reads and writes the assist's package-private fields directly.
 * A single note change refreshes only when that note is in the current list. A full list replaces
 * the list, ends loading and finishes the activity when the list is empty. A failure only ends
 * loading.
 */
package com.xh.question.ui.assist;

import com.xh.question.data.bean.QuesStuNote;
import com.xh.question.viewmodel.listener.OnDataHelper;

import java.util.List;

class QuesDetailDataListener extends OnDataHelper.OnDataListener {

    final QuesDetailListAssist listAssist;

    QuesDetailDataListener(QuesDetailListAssist listAssist) {
        this.listAssist = listAssist;
    }

    @Override
    public void onDataSingleChange(QuesStuNote quesStuNote) {
        super.onDataSingleChange(quesStuNote);
        // With no activity, the callback is dropped entirely.
        if (listAssist.mActivity != null) {
            listAssist.mActivity.runOnUiThread(() -> {
                // indexOf relies on QuesStuNote equality to decide whether the changed note is on
                // screen.
                if (listAssist.mQuesStuNoteList != null && listAssist.mQuesVpAdapter != null && listAssist.mQuesStuNoteList.indexOf(quesStuNote) != -1) {
                    listAssist.refreshUI();
                    listAssist.mQuesVpAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDataChange(List<QuesStuNote> quesStuNoteList) {
        if (listAssist.mActivity != null) {
            listAssist.mActivity.runOnUiThread(() -> {
                // The list is swapped in before refreshUI so that the arrows, name and button
                // reflect the new data.
                listAssist.mQuesStuNoteList = quesStuNoteList;
                listAssist.setLoad(false);
                listAssist.refreshUI();
                if (listAssist.mQuesVpAdapter != null) {
                    listAssist.mQuesVpAdapter.setViewList(quesStuNoteList);
                }
                // A null or empty list leaves the detail pager with nothing to show, so the screen
                // is closed.
                if (quesStuNoteList == null || quesStuNoteList.size() == 0) {
                    listAssist.mActivity.finish();
                }
            });
        }

    }

    @Override
    public void onDataFail(String message) {
        if (listAssist.mActivity != null) {
            listAssist.mActivity.runOnUiThread(() -> listAssist.setLoad(false));
        }
    }

}
