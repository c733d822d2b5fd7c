/*
 * Caches one category row's name text and arrow icon so CategoryAdapter can bind without repeated
 * view lookups.
 */
package com.meltario.android.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
	final CategoryAdapter adapter;
	TextView nameText;
	ImageView nextIcon;

	CategoryViewHolder(CategoryAdapter categoryAdapter) {
		this.adapter = categoryAdapter;
	}
}
