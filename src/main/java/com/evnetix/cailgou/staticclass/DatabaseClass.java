/*
 * Database name and shop-cart table schema constants. Each table and column name except _id is "A"
 * followed by TransformUtil.encodeStringToHex of a readable name. The names are computed once,
 * when the nested class loads.
 */
package com.evnetix.cailgou.staticclass;

import com.evnetix.cailgou.utils.TransformUtil;

public class DatabaseClass {

    //数据库名字
    public final static String DB_NAME = "DPHui";

    //表名和列名加前缀A并转为十六进制
    public static class ShopCartDb {

        /**
         * The "A" prefix makes each identifier start with a letter, since the encoded text may
         * begin with a digit.
         */
        public final static String TABLE_NAME = "A" + TransformUtil.encodeStringToHex("shop_car");
        /**
         * Kept as plain "_id" because Android's CursorAdapter requires a column with exactly that
         * name.
         */
        public final static String SHOP_CAR_ID = "_id";
        public final static String COMMODITY_ID = "A" + TransformUtil.encodeStringToHex("product_id");
        public final static String USER_ID = "A" + TransformUtil.encodeStringToHex("user_id");
        public final static String COMMODITY_IMG = "A" + TransformUtil.encodeStringToHex("product_img");
        public final static String COMMODITY_CODE = "A" + TransformUtil.encodeStringToHex("product_code");
        public final static String COMMODITY_NAME = "A" + TransformUtil.encodeStringToHex("product_name");
        public final static String COMMODITY_SUB_TITLE = "A" + TransformUtil.encodeStringToHex("product_sub_title");
        public final static String COMMODITY_SPECIF = "A" + TransformUtil.encodeStringToHex("product_specif");
        public final static String COMMODITY_PRICE = "A" + TransformUtil.encodeStringToHex("product_price");
        public final static String COMMODITY_QUANTITY = "A" + TransformUtil.encodeStringToHex("product_quantity");
        public final static String COMMODITY_STORAGE_QTY = "A" + TransformUtil.encodeStringToHex("product_storage_qty");
        public final static String COMMODITY_MARKET_PRICE = "A" + TransformUtil.encodeStringToHex("product_market_price");
        public final static String COMMODITY_MINIMUM = "A" + TransformUtil.encodeStringToHex("product_minimum");
        public final static String COMMODITY_UNIT = "A" + TransformUtil.encodeStringToHex("product_unit");
        public final static String ACTIVE_ID = "A" + TransformUtil.encodeStringToHex("active_id");
        public final static String ACTIVE_TYPE = "A" + TransformUtil.encodeStringToHex("active_type");

    }
}
