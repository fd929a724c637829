/*
 * One photo entry, as in the sample above, with a readable toString.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;

/**
 * 返回示例:
 *
 * data:[{id:3,site_id:0,img:http://photos.example/xx.jpg,is_cover:true}]
 */
public class PhotosBean implements Serializable {
    /**
     * A fixed UID keeps earlier serialized forms readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 3949931779015371788L;
    public String id;
    public String img;
    public boolean is_cover;

    @Override
    public String toString() {
        return "PhotosBean [ id=" + id + ", img=" + img + ", is_cover="
                + is_cover +"]";
    }
}
