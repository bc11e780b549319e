/*
 * Carries the article categories, each a numeric id and a name. result has no setter and starts
 * null, so getResult returns null until the list is filled.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Article categories (/webapp/Articleclassificationindex/lists).
 */
public class ArticleClassificationBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The id is an int here, while ArticleListBean keeps classification_id as a String.
         */
        private int article_classification_id;
        private String name;

        public int getArticle_classification_id() {
            return article_classification_id;
        }

        public void setArticle_classification_id(int article_classification_id) {
            this.article_classification_id = article_classification_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
