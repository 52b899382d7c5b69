/*
 * Describes one fill-in topic as a list item whose view type is ITEM_TYPE_EXERCISE_NEW, carrying
 * an id, an answer card id, a topic number and a nested question list. The list is filled when the
 * object is built: the field initializer calls createFictitiousData before the constructor body
 * runs, so every instance starts with the same four first-level groups regardless of the
 * constructor arguments, and setCompletionQuestionBeans replaces them.
 */
package com.xh.stu.answer;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CompletionTopicBean implements MultiItemEntity {

    private String id;

    private String answerCardId;

    private int topicNum;

    /**
     * Field initializers run before the constructor body, so this list exists even though the
     * constructor never touches it; each instance gets its own new ArrayList.
     */
    private List<CompletionQuestionBean> completionQuestionBeans= createFictitiousData();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswerCardId() {
        return answerCardId;
    }

    public void setAnswerCardId(String answerCardId) {
        this.answerCardId = answerCardId;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public List<CompletionQuestionBean> getCompletionQuestionBeans() {
        return completionQuestionBeans;
    }

    public void setCompletionQuestionBeans(List<CompletionQuestionBean> completionQuestionBeans) {
        this.completionQuestionBeans = completionQuestionBeans;
    }


    /**
     * Takes the card id and topic number from the caller but always sets id to the same fixed
     * string, so instances cannot be told apart by id alone.
     */
    public CompletionTopicBean(String answerCardId, int topicNum) {
        this.answerCardId = answerCardId;
        this.topicNum = topicNum;
        this.id = "preTestId";
    }


    /**
     * Builds four first-level groups indexed 1 to 4 with 1, 3, 1 and 1 detail entries; detail
     * indexes restart at 1 in each group, and the type code is 0 except for entries 2-3 and 4-1,
     * which get 1.
     */
    private List<CompletionQuestionBean> createFictitiousData() {
        List<CompletionQuestionBean> completionQuestionBeanList = new ArrayList<>();

        CompletionQuestionBean completionQuestionBean = new CompletionQuestionBean(1);
        List<CompletionQuestionBean.CompletionQuestionDetailBean> questionDetailBeans = new ArrayList<>();
        CompletionQuestionBean.CompletionQuestionDetailBean questionDetailBean1_1
                = new CompletionQuestionBean.CompletionQuestionDetailBean(1, 0);
        questionDetailBeans.add(questionDetailBean1_1);
        completionQuestionBean.setQuestionDetailBeanList(questionDetailBeans);
        completionQuestionBeanList.add(completionQuestionBean);

        CompletionQuestionBean completionQuestionBean2 = new CompletionQuestionBean(2);
        List<CompletionQuestionBean.CompletionQuestionDetailBean> questionDetailBeans2 = new ArrayList<>();
        CompletionQuestionBean.CompletionQuestionDetailBean questionDetailBean2_1
                = new CompletionQuestionBean.CompletionQuestionDetailBean(1, 0);
        questionDetailBeans2.add(questionDetailBean2_1);

        CompletionQuestionBean.CompletionQuestionDetailBean questionDetailBean2_2
                = new CompletionQuestionBean.CompletionQuestionDetailBean(2, 0);
        questionDetailBeans2.add(questionDetailBean2_2);

        CompletionQuestionBean.CompletionQuestionDetailBean questionDetailBean2_3
                = new CompletionQuestionBean.CompletionQuestionDetailBean(3, 1);
        questionDetailBeans2.add(questionDetailBean2_3);

        completionQuestionBean2.setQuestionDetailBeanList(questionDetailBeans2);
        completionQuestionBeanList.add(completionQuestionBean2);


        CompletionQuestionBean completionQuestionBean3 = new CompletionQuestionBean(3);
        List<CompletionQuestionBean.CompletionQuestionDetailBean> questionDetailBeans3 = new ArrayList<>();
        CompletionQuestionBean.CompletionQuestionDetailBean questionDetailBean3_1
                = new CompletionQuestionBean.CompletionQuestionDetailBean(1, 0);
        questionDetailBeans3.add(questionDetailBean3_1);
        completionQuestionBean3.setQuestionDetailBeanList(questionDetailBeans3);
        completionQuestionBeanList.add(completionQuestionBean3);

        CompletionQuestionBean completionQuestionBean4 = new CompletionQuestionBean(4);
        List<CompletionQuestionBean.CompletionQuestionDetailBean> questionDetailBeans4 = new ArrayList<>();
        CompletionQuestionBean.CompletionQuestionDetailBean questionDetailBean4_1
                = new CompletionQuestionBean.CompletionQuestionDetailBean(1, 1);
        questionDetailBeans4.add(questionDetailBean4_1);
        completionQuestionBean4.setQuestionDetailBeanList(questionDetailBeans4);
        completionQuestionBeanList.add(completionQuestionBean4);

        return completionQuestionBeanList;
    }


    /**
     * The adapter reads this code to pick the row layout; ItemType.ITEM_TYPE_EXERCISE_NEW is 0x08.
     */
    @Override
    public int getItemType() {
        return ItemType.ITEM_TYPE_EXERCISE_NEW;
    }
}
