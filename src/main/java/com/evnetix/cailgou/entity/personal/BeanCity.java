package com.evnetix.cailgou.entity.personal;

/** A province, city or district of the address picker. */
public class BeanCity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
