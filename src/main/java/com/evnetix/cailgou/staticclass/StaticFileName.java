/*
 * Directory names for images, the database, downloads, logs and errors.
 */
package com.evnetix.cailgou.staticclass;

public class StaticFileName {

    //图片文件目录
    public static String IMAGE_DIR = "Image";

    public static String DB_DIR = "Db";

    public static String DOWNLOAD_DIR = "Download";

    public static String LOG_DIR = "LOG";

    public static String ERROR_DIR = "Error";
}
