/*
 * Holds the reply that lists merchant categories: data wraps list, and each element pairs a
 * numeric catId with the catName shown to the user. These are plain Serializable beans with
 * getters and setters and no logic.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Merchant categories offered at registration; the list order is the picker's row order.
 */
public class MchCategoryBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            /**
             * An int, so a category without an id reads as 0, and nothing here tells that apart
             * from a real id of 0.
             */
            private int catId;
            private String catName;

            public int getCatId() {
                return catId;
            }

            public void setCatId(int catId) {
                this.catId = catId;
            }

            public String getCatName() {
                return catName;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }
        }
    }
}
