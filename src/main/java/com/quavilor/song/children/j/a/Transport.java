package com.quavilor.song.children.j.a;

/**
 * 数据传输接口
 *
 */
public interface Transport {

}
