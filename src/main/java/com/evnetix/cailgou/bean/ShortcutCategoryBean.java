/*
 * Holds the reply that lists the second-level entries under one home shortcut: data wraps
 * pageInfo, and each element pairs an entry id and display name with a selection flag. These are
 * plain Serializable beans, and the flag is the only field not described as coming from the reply.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Second-level entries of a home shortcut; pageInfo is a plain list.
 */
public class ShortcutCategoryBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<PageInfoBean> pageInfo;

        public List<PageInfoBean> getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(List<PageInfoBean> pageInfo) {
            this.pageInfo = pageInfo;
        }

        /**
         * select is the left list's highlight, kept on the client only.
         */
        public static class PageInfoBean implements Serializable {
            /**
             * An int, so a missing id reads as 0.
             */
            private int entryId;
            private String secondEntryName;
            /**
             * A primitive, so each parsed entry starts as false; keeping one entry highlighted
             * means clearing the other entries' flags, and nothing here does that.
             */
            private boolean select;

            public int getEntryId() {
                return entryId;
            }

            public void setEntryId(int entryId) {
                this.entryId = entryId;
            }

            public String getSecondEntryName() {
                return secondEntryName;
            }

            public void setSecondEntryName(String secondEntryName) {
                this.secondEntryName = secondEntryName;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
