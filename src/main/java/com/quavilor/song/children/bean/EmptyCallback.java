package com.quavilor.song.children.bean;

/**空对象，空实现*/
public final class EmptyCallback implements BaseBean {

	/**
	 * Each callback method ignores its argument and does nothing.
	 */
	public void onText(String text) {
	}

	public void onNumber(int number) {
	}

	public void onFlag(boolean flag) {
	}

}
