/*
 * Callback that receives the topic a user has selected.
 */
package com.xh.tea.choice.interfaces;

import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;

public interface TopicSelectedListener {

    void onSelected(TeaStudentTopicAnswerInfo info);
}
