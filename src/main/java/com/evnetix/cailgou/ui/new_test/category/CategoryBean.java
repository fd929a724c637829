/*
 * Holds the parsed category response as nested beans: data carries the top categories, and each
 * top category carries its label, highlight flag and subcategories. A subcategory has an id, the
 * id of its parent and a selection flag. Every level implements Serializable, so the whole tree
 * serializes together.
 */
package com.evnetix.cailgou.ui.new_test.category;

import java.io.Serializable;
import java.util.List;

/**
 * Category tree of this screen: top categories (categoryVos) with their subcategories.
 */
public class CategoryBean implements Serializable {
    /**
     * Stays null until it is set, so callers check it before reading categoryVos.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<CategoryVosBean> categoryVos;

        /**
         * Returns the held list itself, so changes made through it change this bean.
         */
        public List<CategoryVosBean> getCategoryVos() {
            return categoryVos;
        }

        public void setCategoryVos(List<CategoryVosBean> categoryVos) {
            this.categoryVos = categoryVos;
        }

        /**
         * check is the left list's highlight, kept on the client only.
         */
        public static class CategoryVosBean implements Serializable {
            private String label;
            /**
             * A boolean field starts false, so no top category is highlighted until setCheck is
             * called.
             */
            private boolean check;
            private List<ChildrenBeanX> children;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * Returns the held list itself, not a copy; setting select on a child changes the tree
             * that other holders see.
             */
            public List<ChildrenBeanX> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBeanX> children) {
                this.children = children;
            }

            /**
             * A subcategory; parentId is the id of its top category. select is kept on the client
             * only.
             */
            public static class ChildrenBeanX implements Serializable {
                /**
                 * id and parentId are ints, so they start at 0 and are never null.
                 */
                private int id;
                private int parentId;
                private String label;
                /**
                 * Starts false for every subcategory until setSelect is called.
                 */
                private boolean select;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getParentId() {
                    return parentId;
                }

                public void setParentId(int parentId) {
                    this.parentId = parentId;
                }

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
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
}
