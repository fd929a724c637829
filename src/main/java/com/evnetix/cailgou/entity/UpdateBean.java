/*
 * Serializable app-update info: version code and name, download url, file size, message and a
 * forceUpdate int. data and ecInfo nest further UpdateBean objects in the same shape.
 */
package com.evnetix.cailgou.entity;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    public String createTime;
    public long fileSize;
    public String updateMsg;
    public long updateTime;
    public int forceUpdate;
    public String versionName;
    public String appClientsType;
    public String url;
    public int versionCode;
    public String productDetailDomain;
    public String siteId;

    public UpdateBean data;

    public UpdateBean ecInfo;

    /**
     * The string covers the version and download fields but leaves out productDetailDomain,
     * siteId, data and ecInfo, so nested objects never appear in it.
     */
    @Override
    public String toString() {
        return "UpdateBean{" +
                "createTime='" + createTime + '\'' +
                ", fileSize=" + fileSize +
                ", updateMsg='" + updateMsg + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", versionName='" + versionName + '\'' +
                ", appClientsType='" + appClientsType + '\'' +
                ", url='" + url + '\'' +
                ", versionCode='" + versionCode + '\'' +
                '}';
    }
}
