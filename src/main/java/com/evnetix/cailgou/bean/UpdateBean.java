/*
 * Models an update-check reply. The data and ecInfo fields nest further instances of this class,
 * and the fields hold the version, package url, size and a force flag.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;

/**
 * 更新 供应商版 和 配送版
 */
public class UpdateBean implements Serializable{
    public UpdateBean data;
    public String productDetailDomain;
    public String siteId;
    public UpdateBean ecInfo;
    public String createTime;
    //文件大小
    public long fileSize;
    //升级信息
    public String updateMsg;
    //升级时间
    public long updateTime;
    //是否强制升级 1：强制升级
    public int forceUpdate;
    public String versionName;
    public String appClientsType;
    //升级包路径
    public String url;
    public int versionCode;

    public String toString() {
        return "UpdateBean{createTime='" + this.createTime + '\'' + ", fileSize="
                + this.fileSize + ", updateMsg='" + this.updateMsg + '\''
                + ", updateTime='" + this.updateTime + '\'' + ", forceUpdate=" + this.forceUpdate +
                ", versionName='" + this.versionName + '\'' +
                ", appClientsType='" + this.appClientsType + '\'' +
                ", url='" + this.url + '\'' +
                ", versionCode='" + this.versionCode + '\'' +
                '}';
    }

}
