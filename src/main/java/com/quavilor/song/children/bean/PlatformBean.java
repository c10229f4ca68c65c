/*
 * Serializable holder for a platform's url, id and title strings, each with a plain getter and
 * setter and no checks. CategoryListBean stores its entries as this type.
 */
package com.quavilor.song.children.bean;

public final class PlatformBean implements BaseBean {

    private String url;

    private String id;

    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
