/*
 * Serializable entry whose text and index callbacks do nothing.
 */
package com.quavilor.song.children.bean;

/**空对象，空实现*/
public final class EmptyEntry implements BaseBean {

	public void onText(String text) {
	}

	public void onIndex(int index) {
	}

}
