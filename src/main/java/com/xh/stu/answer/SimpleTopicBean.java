/*
 * Describes a short-answer topic as a list item whose view type is ITEM_TYPE_SIMPLE, with an id,
 * answer card id, topic number and the same nested question structure as the fill-in topic. The
 * field initializer fills the list through createFictitiousData before the constructor body runs,
 * so each instance starts with two first-level groups whatever arguments it receives.
 */
package com.xh.stu.answer;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SimpleTopicBean implements MultiItemEntity {

    private String id;

    private String answerCardId;

    private int topicNum;

    /**
     * Built once per instance; the getter hands out this list itself, so edits made through it
     * change the bean.
     */
    private List<CompletionQuestionBean> completionQuestionBeans = createFictitiousData();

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
     * The id is always set to the same fixed string, not derived from answerCardId or topicNum.
     */
    public SimpleTopicBean(String answerCardId, int topicNum) {
        this.answerCardId = answerCardId;
        this.topicNum = topicNum;
        this.id = "preTestId";
    }


    /**
     * Produces group 1 with one detail entry and group 2 with detail entries 1 and 2, all with
     * type code 0.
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

        completionQuestionBean2.setQuestionDetailBeanList(questionDetailBeans2);
        completionQuestionBeanList.add(completionQuestionBean2);

        return completionQuestionBeanList;
    }


    /**
     * Returns 0x07, so the adapter renders this bean as a short-answer row.
     */
    @Override
    public int getItemType() {
        return ItemType.ITEM_TYPE_SIMPLE;
    }
}
