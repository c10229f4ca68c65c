package com.quavilor.song.children.j;

import java.util.Map;

/**
 * 请求参数接口，根据请求的不同参数，解析解析任务
 */
public interface RequestParams {
    /**
     *
     * @param value  下载到的Http返回数据
     * @return  对象数据
     */
    Object getValue(String value);

    /**
     *
     * @return   请求参数 URL
     */
    String getUrl();

    /**
     *
     * @return    把HTTP 请求所需要的参数封装了 Map 中
     */
    Map getParams();

    void setTag(String tag);

}
