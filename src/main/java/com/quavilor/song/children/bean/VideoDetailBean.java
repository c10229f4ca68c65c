/*
 * Detail record for one video, holding title, subtitle, episodes, sections, cover, summary,
 * director, series, a count and a selected index. copyFrom merges another instance into this one.
 * Id, title, subtitle and count are always overwritten; the other fields change only when the
 * source has a value, so a partial update keeps data loaded earlier. The raw JSONObject is
 * transient.
 */
package com.quavilor.song.children.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class VideoDetailBean implements BaseBean {

    private String id;

    /**
     * 影片标题
     */
    private String title;

    private String subtitle;

    /**
     * 剧集列表
     */
    private List episodes = new ArrayList();

    private List sections;

    /**
     * Transient, so it is left out of Java serialisation and is null after deserialising.
     */
    private transient JSONObject json;

    private int count;

    /**
     * -1 means no index is set; copyFrom treats that as "keep the current one".
     */
    private int index = -1;

    /**
     * 封面url
     */
    private String coverUrl;

    /**
     * 简介
     */
    private String summary;

    /**
     * 导演
     */
    private String director;

    private SeriesBean series;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SuppressWarnings("unused")
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @SuppressWarnings("unused")
    public void addEpisode(EpisodeBean episode) {
        episodes.add(episode);
    }

    @SuppressWarnings("unused")
    public void setSections(List sections) {
        this.sections = sections;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @SuppressWarnings("unused")
    public void setSeries(SeriesBean series) {
        this.series = series;
    }

    @SuppressWarnings("unused")
    public void setCount(int count) {
        this.count = count;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @SuppressWarnings("unused")
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDirector() {
        return director;
    }

    @SuppressWarnings("unused")
    public void setDirector(String director) {
        this.director = director;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * 替换另外一个对象里面的字段
     */
    public void copyFrom(VideoDetailBean other) {
        if (other != null) {
            this.id = other.id;
            this.title = other.title;
            this.subtitle = other.subtitle;

            // A null field in the source keeps this bean's current value.
            if (other.sections != null) {
                this.sections = other.sections;
            }
            // If this index is 2, a source index of -1 leaves it at 2, while a source index of 5
            // changes it to 5.
            if (other.index != -1) {
                this.index = other.index;
            }

            // An empty source list does not replace the current episodes; a non-empty one is taken
            // by reference, so both beans then share the same list.
            if (other.episodes != null && other.episodes.size() > 0) {
                this.episodes = other.episodes;
            }
            // Count is copied without a check, so a source count of 0 resets it.
            this.count = other.count;
            if (other.coverUrl != null) {
                this.coverUrl = other.coverUrl;
            }
            if (other.summary != null) {
                this.summary = other.summary;
            }
            if (other.director != null) {
                this.director = other.director;
            }
            if (other.series != null) {
                this.series = other.series;
            }
        }
    }

}
