/*
 * Serializable record of one video: id, title, uri, thumbnail, platform code and name, and episode
 * number. toJson writes every field to a JSON string. Uri, platform, platform name and episode
 * have setters but no getters here, so toJson is the only way shown to read them.
 */
package com.quavilor.song.children.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoBean implements BaseBean {

	private String id;
	private String title;
	private String uri;
	private String thumbnail;
	private String platform;
	private String platformName;
	private int episode;
	
	public String getId() {
		return id;
	}
	
	@SuppressWarnings("unused")
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	
	@SuppressWarnings("unused")
	public void setTitle(String title) {
		this.title = title;
	}
	
	@SuppressWarnings("unused")
	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	@SuppressWarnings("unused")
	public void setEpisode(int episode) {
		this.episode = episode;
	}

	/**JSONObject转成String*/
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so unset string fields are absent
			// from the output.
			json.put("id", id);
			json.put("title", title);
			json.put("uri", uri);
			json.put("thumbnail", thumbnail);
			json.put("platform", platform);
			json.put("platform_name", platformName);
			// The episode is written as a string, so 3 becomes "3" and an unset episode appears as
			// "0".
			json.put("episode", String.valueOf(episode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
}
