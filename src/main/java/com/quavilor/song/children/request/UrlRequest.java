/*
 * Returns the reply body unchanged, requested from the URL held in the tag.
 */
package com.quavilor.song.children.request;

/**
 * 按地址请求：地址即 tag（图片下载）。
 */
public final class UrlRequest extends BaseParams {

    @Override
    Object parse(String value) {
        return value;
    }

    @Override
    public String getUrl() {
        return tag;
    }

}
