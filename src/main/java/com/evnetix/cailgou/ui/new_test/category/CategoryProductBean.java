/*
 * Holds one parsed page of products: data.pageInfo carries total and this page's product list.
 * Each product carries its name, its spec texts and its SSUs. Each SSU has a code, a spec text,
 * selling and market prices as text, and cart quantity, limit and stock as ProductNumBean objects.
 * Every nested class implements Serializable, so a whole page serializes together.
 */
package com.evnetix.cailgou.ui.new_test.category;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a subcategory's products; total is the count over all pages.
 */
public class CategoryProductBean implements Serializable {
    /**
     * Stays null until it is set, so read getPageInfo only after a null check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private PageInfoBean pageInfo;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public static class PageInfoBean implements Serializable {
            /**
             * Since it counts every page, rows loaded below total mean more remain: total 23 with
             * 20 rows loaded leaves 3.
             */
            private int total;
            /**
             * Holds this page's rows only, so its size can be smaller than total.
             */
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Returns the held list itself, so appending another page's rows to it changes this
             * bean.
             */
            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * A product (SKU) with one SSU per spec; select says whether its spec rows are open,
             * kept on the client only.
             */
            public static class ListBean implements Serializable {
                private String ssuSkuName;
                /**
                 * skuSpecDescList and ssuList are separate lists; nothing here keeps them the same
                 * length or in the same order.
                 */
                private List<String> skuSpecDescList;
                private List<SsuListBean> ssuList;
                /**
                 * Starts false, so every product's spec rows begin closed until setSelect(true) is
                 * called.
                 */
                private boolean select;

                public String getSsuSkuName() {
                    return ssuSkuName;
                }

                public void setSsuSkuName(String ssuSkuName) {
                    this.ssuSkuName = ssuSkuName;
                }

                public List<String> getSkuSpecDescList() {
                    return skuSpecDescList;
                }

                public void setSkuSpecDescList(List<String> skuSpecDescList) {
                    this.skuSpecDescList = skuSpecDescList;
                }

                /**
                 * Returns the held list itself, not a copy.
                 */
                public List<SsuListBean> getSsuList() {
                    return ssuList;
                }

                public void setSsuList(List<SsuListBean> ssuList) {
                    this.ssuList = ssuList;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                /**
                 * productNum is the quantity in the cart, limitedNum the purchase limit (may be
                 * null), ssuSellingAvailableNum the stock; all three share ProductNumBean.
                 */
                public static class SsuListBean implements Serializable {
                    private String ssuCode;
                    private String ssuSkuSpecDesc;
                    /**
                     * Prices are AmountBean objects rather than numbers, so arithmetic must first
                     * parse amount, for example with new BigDecimal(amount).
                     */
                    private AmountBean ssuSellingPrice;
                    private AmountBean ssuMarketPrice;
                    /**
                     * These three counts are objects, so any one never set stays null and
                     * getQuantity on it throws; check for null before reading.
                     */
                    private ProductNumBean productNum;
                    private ProductNumBean limitedNum;
                    private ProductNumBean ssuSellingAvailableNum;

                    public String getSsuCode() {
                        return ssuCode;
                    }

                    public void setSsuCode(String ssuCode) {
                        this.ssuCode = ssuCode;
                    }

                    public String getSsuSkuSpecDesc() {
                        return ssuSkuSpecDesc;
                    }

                    public void setSsuSkuSpecDesc(String ssuSkuSpecDesc) {
                        this.ssuSkuSpecDesc = ssuSkuSpecDesc;
                    }

                    public AmountBean getSsuSellingPrice() {
                        return ssuSellingPrice;
                    }

                    public void setSsuSellingPrice(AmountBean ssuSellingPrice) {
                        this.ssuSellingPrice = ssuSellingPrice;
                    }

                    public AmountBean getSsuMarketPrice() {
                        return ssuMarketPrice;
                    }

                    public void setSsuMarketPrice(AmountBean ssuMarketPrice) {
                        this.ssuMarketPrice = ssuMarketPrice;
                    }

                    public ProductNumBean getProductNum() {
                        return productNum;
                    }

                    public void setProductNum(ProductNumBean productNum) {
                        this.productNum = productNum;
                    }

                    public ProductNumBean getLimitedNum() {
                        return limitedNum;
                    }

                    public void setLimitedNum(ProductNumBean limitedNum) {
                        this.limitedNum = limitedNum;
                    }

                    public ProductNumBean getSsuSellingAvailableNum() {
                        return ssuSellingAvailableNum;
                    }

                    public void setSsuSellingAvailableNum(ProductNumBean ssuSellingAvailableNum) {
                        this.ssuSellingAvailableNum = ssuSellingAvailableNum;
                    }

                    public static class ProductNumBean implements Serializable {
                        /**
                         * An int, so a count starts at 0 and can't hold a fraction.
                         */
                        private int quantity;

                        public int getQuantity() {
                            return quantity;
                        }

                        public void setQuantity(int quantity) {
                            this.quantity = quantity;
                        }
                    }

                    /**
                     * amount is kept as the server's text (e.g. "12.50"), since it is only shown.
                     */
                    public static class AmountBean implements Serializable {
                        /**
                         * CommonTools.addDecimals turns a null or empty amount into "0.00" and
                         * "12.5" into "12.50".
                         */
                        private String amount;

                        public String getAmount() {
                            return amount;
                        }

                        public void setAmount(String amount) {
                            this.amount = amount;
                        }
                    }
                }
            }
        }
    }
}
