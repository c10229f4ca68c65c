/*
 * Marker interface that makes every bean Serializable.
 */
package com.quavilor.song.children.bean;

import java.io.Serializable;

public interface BaseBean extends Serializable {
	
}
