/*
 * Models the body sent when a student submits an answer card: one TopicSubmit per scan topic, each
 * listing TopicAnswer entries. A TopicAnswer holds either a single stuAnswer or lists of
 * ExerciseItem or ExerciseItemExt for multi-blank and short-answer topics, and an ExerciseItem can
 * nest further ExerciseItem lists. StudentAnswerHelper.createSubmitRequest builds it, setting
 * isFinal and filling stuAnswerCards from each scan topic's createTopicSubmit.
 */
package com.xh.stu.answer;

import java.util.List;

/**
 * {
 * "isFinal": 0,
 * "stuAnswerCards": [{
 * "answerCardId": "113",
 * "stuId": 7,
 * "scanTopicId": "69",
 * "stuScanTopicAnswer": [{
 * "topicId": "127",
 * "stuAnswer": "1"
 * }, {
 * "topicId": "127",
 * "stuExerciseItemAnswer": [{
 * "id": 1,
 * "stuAnswer": "23.56m2"
 * }, {
 * "id": 2,
 * "stuAnswer": "40m2"
 * }, {
 * "id": 3,
 * "stuAnswer": ""
 * }, {
 * "id": 4,
 * "stuAnswer": ""
 * }, {
 * "id": 5,
 * "stuAnswer": "111"
 * }, {
 * "id": 6,
 * "stuAnswer": "2"
 * }, {
 * "id": 7,
 * "stuAnswer": "3"
 * }, {
 * "id": 8,
 * "stuAnswer": "1"
 * }],
 * "topicType": 4
 * }, {
 * "topicId": "127",
 * "stuExerciseOneFloorItemAnswers": [{
 * "parentId":"127",
 * "answer":"1111111111111111"
 * }],
 * "topicType": 6
 * }]
 * }]
 * }
 */

public class StuSubmitRequest {

    /**
     * Left null when the card has no scan topic list; createSubmitRequest assigns it only when
     * that list is non-null.
     */
    public List<TopicSubmit> stuAnswerCards;

    /**
     * Set by createSubmitRequest to true when the unanswered set from the last notHasAnswerTopic
     * call is smaller than the topic count, so a card with no counted topics gives false.
     */
    public boolean isFinal;

    /**
     * Prints only stuAnswerCards; isFinal is left out.
     */
    @Override
    public String toString() {
        return "StuSubmitRequest{" +
                "stuAnswerCards=" + stuAnswerCards +
                '}';
    }

    public static final class TopicSubmit {
        /**
         * answerCardId : 113
         * stuId : 7
         * scanTopicId : 69
         * stuScanTopicAnswer : [{"topicId":"127","stuAnswer":"1"},{"topicId":"127","stuExerciseItemAnswer":[{"id":1,"stuAnswer":"23.56m2"},{"id":2,"stuAnswer":"40m2"},{"id":3,"stuAnswer":""},{"id":4,"stuAnswer":""},{"id":5,"stuAnswer":"111"},{"id":6,"stuAnswer":"2"},{"id":7,"stuAnswer":"3"},{"id":8,"stuAnswer":"1"}],"topicType":4},{"topicId":"127","stuExerciseOneFloorItemAnswers":[{"parentId":"127","answer":"1111111111111111"}],"topicType":6}]
         * topicType : 4
         */

        public String answerCardId;
        public int stuId;
        public String scanTopicId;
        public int topicType;
        public List<TopicAnswer> stuScanTopicAnswer;


        @Override
        public String toString() {
            return "TopicSubmit{" +
                    "answerCardId='" + answerCardId + '\'' +
                    ", stuId=" + stuId +
                    ", scanTopicId='" + scanTopicId + '\'' +
                    ", stuScanTopicAnswer=" + stuScanTopicAnswer +
                    ", topicType=" + topicType +
                    '}';
        }

        /**
         * One answered topic; which answer field is filled depends on the topic type, and the
         * unused reference fields stay null.
         */
        public static final class TopicAnswer {
            /**
             * topicId : 127
             * stuAnswer : 1
             */

            public String topicId;
            public String stuAnswer;
            public List<ExerciseItem> stuExerciseItemAnswer;
            public List<ExerciseItemExt> stuExerciseOneFloorItemAnswers;
            public List<ExerciseItem> stuShortAnswerItemAnswers;


            /**
             * Prints topicId, stuAnswer and stuExerciseItemAnswer only; the one-floor and
             * short-answer lists are not shown.
             */
            @Override
            public String toString() {
                return "TopicAnswer{" +
                        "topicId='" + topicId + '\'' +
                        ", stuAnswer='" + stuAnswer + '\'' +
                        ", stuExerciseItemAnswer=" + stuExerciseItemAnswer +
                        '}';
            }

            /**
             * Adds level and smallId to an ExerciseItem; stuExerciseOneFloorItemAnswers holds this
             * type.
             */
            public static class ExerciseItemExt extends ExerciseItem {
                public int level;
                public int smallId;
            }

            public static class ExerciseItem {
                /**
                 * id : 1
                 * stuAnswer : 23.56m2
                 */

                public int id;
                public String stuAnswer;
                public String stuAnswerThumbnailUrl;
                public List<ExerciseItem> shortAnswerItemAnswers;//简答题图片Url
                public List<ExerciseItem> subStuExerciseItemAnswerPluses;//特殊填空题

                @Override
                public String toString() {
                    return "ExerciseItem{" +
                            "id=" + id +
                            ", stuAnswer='" + stuAnswer + '\'' +
                            '}';
                }
            }
        }
    }

}
