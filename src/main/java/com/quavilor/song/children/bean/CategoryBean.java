/*
 * A category with a display name and an untyped attribute map. toString returns the name, so
 * anything that shows the bean as text displays that name, or null if it is unset.
 */
package com.quavilor.song.children.bean;

import java.util.Map;

/**
 * 基本分类
 *
 */
public final class CategoryBean implements BaseBean {

    private String name;

    private Map attributes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map getAttributes() {
        return attributes;
    }

    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
