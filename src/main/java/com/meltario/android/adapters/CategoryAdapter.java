/*
 * Renders categories as rows showing the name with its ad count in parentheses. A forward arrow
 * appears only when the category has subcategories. Rows are recycled through a CategoryViewHolder
 * kept as the row tag, and setCategories stores the caller's list by reference.
 */
package com.meltario.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltario.android.R;
import com.meltario.android.dto.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The category list adapter which renders the categories in a List View
 * 
 *
 */
public class CategoryAdapter extends ArrayAdapter {

	private final Context context;
	private List<CategoryItem> categories = new ArrayList<CategoryItem>();
	/**
	 * Passed to ArrayAdapter and inflated in getView. The layout must have a RelativeLayout root
	 * containing parentCategoryName and nextIconImageView, since getView casts the row and looks
	 * these up.
	 */
	private final int layoutRes;

	public CategoryAdapter(Context context, int layoutRes) {
		super(context, layoutRes);
		this.context = context;
		this.layoutRes = layoutRes;
	}

	public CategoryItem getCategory(int position) {
		return categories.get(position);
	}

	/**
	 * Sets the category items to be displayed on the list view
	 */
	public void setCategories(List<CategoryItem> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts come from categories, not from ArrayAdapter's own store, which is never filled
		// here.
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout row = null;
		CategoryViewHolder holder = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			row = (RelativeLayout) inflater.inflate(layoutRes, parent, false);
			holder = new CategoryViewHolder(this);
			row.setTag(holder);
			holder.nameText = (TextView) row
					.findViewById(R.id.parentCategoryName);
			holder.nextIcon = (ImageView) row
					.findViewById(R.id.nextIconImageView);
		} else {
			row = (RelativeLayout) convertView;
			holder = (CategoryViewHolder) row.getTag();
		}

		CategoryItem item = getCategory(position);
		// For example, name "Cars" with ad count 12 displays "Cars (12)".
		holder.nameText.setText(item.getName()+" ("+item.getAdCount()+")");

		// Both branches set visibility, because a recycled row may carry the other state.
		if (item.getSubCategoryCount() == 0) {
			holder.nextIcon.setVisibility(View.GONE);
		} else {
			holder.nextIcon.setVisibility(View.VISIBLE);
		}
		return row;
	}

}
