/*
 * Holds a list, empty at first, that addCategory fills with PlatformBean entries; getCategories
 * returns the live list.
 */
package com.quavilor.song.children.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类中心列表
 *
 */
public final class CategoryListBean implements BaseBean {

	private List categories = new ArrayList();

	public List getCategories() {
		return categories;
	}

	public void addCategory(PlatformBean platformBean) {
		categories.add(platformBean);
	}

}
