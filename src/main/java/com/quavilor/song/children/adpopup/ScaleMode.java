package com.quavilor.song.children.adpopup;

/**
 * 缩放模式
 */
public enum ScaleMode {
    /**
     * 根据宽度变化比例缩放
     */
    COMPUTE_BY_WIDTH,
    /**
     * 根据高度变化比例缩放
     */
    COMPUTE_BY_HEIGHT,
    /**
     * 根据宽高比缩放
     */
    COMPUTE_BY_RATIO
}
