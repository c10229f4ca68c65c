/*
 * Holds one update entry: package URL, version code, force flag, release notes, expected MD5 and
 * an enabled flag; the signature, timestamp and size setters accept values without keeping them.
 */
package com.calvatix.update.model;

import java.io.Serializable;

/**
 * {@code UpdateInfo} 实体用于接收服务器返回的更新版本信息
 *
 */
@SuppressWarnings("serial")
public final class UpdateInfo implements Serializable {

    private String url;

    /**
     * Compared with the installed versionCode; a higher value here means an update is offered.
     */
    private int versionCode;

    private boolean forceUpdate;

    private String content;

    /**
     * Checked against the downloaded file only when enabled is true and this is non-empty.
     */
    private String md5;

    /**
     * Defaults to true, so the MD5 check applies unless setEnabled(false) is called.
     */
    private boolean enabled = true;

    public final void setSignature(String signature) {
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setTimestamp(long timestamp) {
    }

    public final void setSize(int size) {
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public final boolean isForceUpdate() {
        return forceUpdate;
    }

    public final void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getMd5() {
        return md5;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
