package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Detail of one product (one spec variant of a goods): texts, prices, stock, images, parameter
 * groups and spec groups. In a spec group the value of this product has is_select 1, and every
 * other value names the product it leads to.
 */
public class GoodsDetailBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private PageProductBasicBean page_product_basic;

        public PageProductBasicBean getPage_product_basic() {
            return page_product_basic;
        }

        public static class PageProductBasicBean {

            private String goods_id;
            private String title;
            private String price;
            private String mktprice;
            private String brief;
            /**
             * The goods' detail page content (HTML).
             */
            private String intro;
            /**
             * Units in stock, as a number string.
             */
            private String store;
            private int is_favorite;
            private ImageDefaultBean image_default;
            private List<ImagesBean> images;
            private List<ParamsBean> params;
            private List<SpecBean> spec;

            public String getGoods_id() {
                return goods_id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getMktprice() {
                return mktprice;
            }

            public String getBrief() {
                return brief;
            }

            public String getIntro() {
                return intro;
            }

            public String getStore() {
                return store;
            }

            public int getIs_favorite() {
                return is_favorite;
            }

            public ImageDefaultBean getImage_default() {
                return image_default;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public List<ParamsBean> getParams() {
                return params;
            }

            public List<SpecBean> getSpec() {
                return spec;
            }

            public static class ImageDefaultBean {

                private String m_url;

                public String getM_url() {
                    return m_url;
                }
            }

            public static class ImagesBean {

                private String url;

                public String getUrl() {
                    return url;
                }
            }

            /**
             * A named group of parameters, each a key and a value.
             */
            public static class ParamsBean {

                private String type_name;
                private List<TypeInfoBean> type_info;

                public String getType_name() {
                    return type_name;
                }

                public List<TypeInfoBean> getType_info() {
                    return type_info;
                }

                public static class TypeInfoBean {

                    private String type_key;
                    private String type_val;

                    public String getType_key() {
                        return type_key;
                    }

                    public void setType_key(String type_key) {
                        this.type_key = type_key;
                    }

                    public String getType_val() {
                        return type_val;
                    }

                    public void setType_val(String type_val) {
                        this.type_val = type_val;
                    }
                }
            }

            /**
             * One spec group (for example colour) with its values.
             */
            public static class SpecBean {

                private String type_name;
                private List<TypeInfoBeanX> type_info;

                public String getType_name() {
                    return type_name;
                }

                public List<TypeInfoBeanX> getType_info() {
                    return type_info;
                }

                public static class TypeInfoBeanX {

                    private String spec_value;
                    /**
                     * 1 for the value of the product shown, else 0.
                     */
                    private int is_select;
                    /**
                     * The product this value leads to; empty for the value of the product shown.
                     */
                    private String product_id;

                    public String getSpec_value() {
                        return spec_value;
                    }

                    public int getIs_select() {
                        return is_select;
                    }

                    public String getProduct_id() {
                        return product_id;
                    }
                }
            }
        }
    }
}
