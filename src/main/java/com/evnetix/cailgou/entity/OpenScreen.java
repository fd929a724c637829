package com.evnetix.cailgou.entity;

/**
 * Plain holder for an opening-screen entry: banner type, url and picture, all strings.
 */
public class OpenScreen {
    public String bannerType;
    public String url;
    public String picture;
}
