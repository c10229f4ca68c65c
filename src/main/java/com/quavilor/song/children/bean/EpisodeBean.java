package com.quavilor.song.children.bean;

/**
 * 剧集，VideoDetailBean 的剧集列表项（Serializable，经 BaseBean）。
 */
public final class EpisodeBean implements BaseBean {

}
