/*
 * Holds one parsed self-test as a tree: result carries the test's name, its questions and its
 * rules. Each question holds answers with an int score, and each rule pairs a score band with a
 * brief text. The types expose getters only, so nothing here builds or changes a test, and fields
 * keep Java defaults (null, 0) until filled from outside.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * One health self-test: its questions with scored answers and the score ranges of its results (/webapp/Assessindex/read).
 */
public class HealthAssessmentBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String name;
        /**
         * Questions in list order; null until filled, so callers check it before looping.
         */
        private List<QuestionBean> question;
        private List<RulesBean> rules;

        public String getName() {
            return name;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public List<RulesBean> getRules() {
            return rules;
        }

        public static class QuestionBean {

            private String name;
            private List<AnswerBean> answer;

            public String getName() {
                return name;
            }

            public List<AnswerBean> getAnswer() {
                return answer;
            }

            public static class AnswerBean {

                private String name;
                /**
                 * Primitive int, so an unset score reads 0, not null, and adds nothing to a sum.
                 */
                private int score;

                public String getName() {
                    return name;
                }

                public int getScore() {
                    return score;
                }
            }
        }

        public static class RulesBean {

            /**
             * Lower bound of one result's band, with end_score as the upper; the order of the two
             * and any overlap between rules are left to the data.
             */
            private int begin_score;
            private int end_score;
            private String brief;

            public int getBegin_score() {
                return begin_score;
            }

            public int getEnd_score() {
                return end_score;
            }

            public String getBrief() {
                return brief;
            }
        }
    }
}
