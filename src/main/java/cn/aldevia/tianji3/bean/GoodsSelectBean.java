/*
 * Holds the spec popup's state for one cart row, set and changed by callers through setters. Each
 * SpecBean is one spec group with its choosable values; the chosen value is kept as text in
 * selectContent. Each ContentBean pairs a value with the product it leads to, so a picked value
 * names the product to switch to.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * What the spec popup shows for one cart row: the product's picture, title and prices, the
 * quantity, and its spec groups with the value chosen in each.
 */
public class GoodsSelectBean {

    /**
     * The quantity starts at 0 until setCount is called.
     */
    private int count;
    private String imageUrl;
    private String title;
    /**
     * Both prices are kept as text exactly as set; no number format is checked here.
     */
    private String price;
    private String mktprice;
    /**
     * getList returns null until setList is called.
     */
    private List<SpecBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMktprice() {
        return mktprice;
    }

    public void setMktprice(String mktprice) {
        this.mktprice = mktprice;
    }

    public List<SpecBean> getList() {
        return list;
    }

    public void setList(List<SpecBean> list) {
        this.list = list;
    }

    public static class SpecBean {

        private String name;
        /**
         * The chosen value; empty while none is chosen.
         */
        private String selectContent;
        /**
         * Shown when the group is left without a choice.
         */
        private String emptyTip;
        /**
         * The values offered in this group; null until setContent is called.
         */
        private List<ContentBean> content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSelectContent() {
            return selectContent;
        }

        public void setSelectContent(String selectContent) {
            this.selectContent = selectContent;
        }

        public String getEmptyTip() {
            return emptyTip;
        }

        public void setEmptyTip(String emptyTip) {
            this.emptyTip = emptyTip;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {

            /**
             * The value's display text, kept beside product_id so a value's label and the product
             * it leads to are read from the same entry.
             */
            private String value;
            /**
             * The product this value leads to.
             */
            private String product_id;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }
        }
    }
}
