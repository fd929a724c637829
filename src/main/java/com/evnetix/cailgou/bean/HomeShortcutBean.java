/*
 * Holds the reply that lists the first-level home shortcut entries: data wraps pageInfo, and each
 * element is one entry with its id, display name, icon key and two checksums. The classes are
 * plain Serializable beans with no logic of their own, so a parser fills them through the setters
 * and readers get the values back through the getters.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home shortcut entries (first level); pageInfo is a plain list.
 */
public class HomeShortcutBean implements Serializable {
    /**
     * Null until set, so reading getData().getPageInfo() relies on the reply having carried data.
     */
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
         * icon is an image key; netImageMD5 is the MD5 of the icon file and sign the MD5 of
         * entryId + firstEntryName + icon + that image MD5.
         */
        public static class PageInfoBean implements Serializable {
            /**
             * An int, so an entry without an id reads as 0 rather than null.
             */
            private int entryId;
            private String firstEntryName;
            private String icon;
            private String netImageMD5;
            /**
             * Kept as received; nothing here recomputes it or checks it against the other fields.
             */
            private String sign;

            public int getEntryId() {
                return entryId;
            }

            public void setEntryId(int entryId) {
                this.entryId = entryId;
            }

            public String getFirstEntryName() {
                return firstEntryName;
            }

            public void setFirstEntryName(String firstEntryName) {
                this.firstEntryName = firstEntryName;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getNetImageMD5() {
                return netImageMD5;
            }

            public void setNetImageMD5(String netImageMD5) {
                this.netImageMD5 = netImageMD5;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
