/*
 * Plain, unencoded names of the city table and its columns, which describe regions linked to their
 * parent by upid.
 */
package com.evnetix.cailgou.staticclass;

public class StaticDbCity {

    public static class CityDb {

        public final static String LOCATION_ID = "id";//区域id
        public final static String LOCATION_NAME = "name";//区域 名称
        public final static String LOCATION_UPID = "upid";//所属 上级id
        public final static String LOCATION_LEVEL  ="level" ;//"'1'代表省份；'2'代表城市；'3'代表地区')"
        public final static String LOCATION_DISPLAYORDER  = "displayorder";//同个级别的位置排序
        public final static String TABLE_NAME = "city";//表名
    }
}
