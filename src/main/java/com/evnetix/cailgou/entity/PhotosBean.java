/*
 * Serializable photo record with an id, an image string and a cover flag. toString prints all
 * three.
 */
package com.evnetix.cailgou.entity;

import java.io.Serializable;

public class PhotosBean implements Serializable {


    /**
     * A fixed serialVersionUID lets serialized instances stay readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 3949931779015371788L;

    public String id;


    public String img;


    public boolean is_cover;


    @Override
    public String toString() {
        return "PhotosBean [ id=" + id + ", img=" + img + ", is_cover="
                + is_cover + "]";
    }

}
