/*
 * Encoded names of the preference file and the key that hold search history.
 */
package com.evnetix.cailgou.staticclass;

import com.evnetix.cailgou.utils.TransformUtil;

public class SearchShared {

    //文件名
    public static String FILE_NAME = TransformUtil.encodeStringToHex("search_shared");

    //搜索历史
    public static String SEARCH_HISTORY = TransformUtil.encodeStringToHex("search_history_shared");
}
