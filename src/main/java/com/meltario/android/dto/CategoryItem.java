/*
 * A plain holder filled by setters. The count of active ads is written as activeAdCount and read
 * by getAdCount.
 */
package com.meltario.android.dto;

/**
 * One row of the category drawer.
 */
public class CategoryItem {

	private String id;
	private String name;
	/**
	 * subCategoryCount and activeAdCount stay 0 until set.
	 */
	private int subCategoryCount;
	private int activeAdCount;
	private String subCategoryUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSubCategoryCount() {
		return subCategoryCount;
	}

	public void setSubCategoryCount(int subCategoryCount) {
		this.subCategoryCount = subCategoryCount;
	}

	public int getAdCount() {
		return activeAdCount;
	}

	public void setActiveAdCount(int activeAdCount) {
		this.activeAdCount = activeAdCount;
	}

	public void setSubCategoryUrl(String subCategoryUrl) {
		this.subCategoryUrl = subCategoryUrl;
	}
}
