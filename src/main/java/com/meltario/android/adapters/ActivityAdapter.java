/*
 * Binds each MyActivity to a recycled or newly inflated row: the action icon resource, the post
 * name and a reformatted date. Rows arrive a page at a time through addActivities, which appends
 * to the adapter's own list, so earlier pages stay and positions count across all of them.
 */
package com.meltario.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltario.android.R;
import com.meltario.android.dto.MyActivity;
import com.meltario.android.utils.DateFormatAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Rows of the "my activities" tab: the icon of the action, the post name and the date.
 */
public class ActivityAdapter extends ArrayAdapter<MyActivity> {

	/**
	 * Layout given to the constructor, used both by ArrayAdapter and for inflating rows here.
	 */
	private final int rowLayout;

	public ActivityAdapter(Context context, int rowLayout) {
		super(context, rowLayout);
		this.rowLayout = rowLayout;
	}

	/**
	 * Appends one page; the fragment passes only the new rows.
	 */
	public void addActivities(List<MyActivity> activities) {
		addAll(activities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Inflated with attachToRoot false, since the list itself attaches the returned row.
			row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
		}
		MyActivity activity = getItem(position);
		((ImageView) row.findViewById(R.id.activity_icon)).setImageResource(activity.getIconResId());
		((TextView) row.findViewById(R.id.activity_post_name)).setText(activity.getPostName());
		// Formatted as My bookings shows its dates; a date that fails to parse shows as it came.
		String date = activity.getDate();
		try {
			// DateFormatAdapter parses the incoming text, which is then printed as day, short
			// month, year and a 12-hour time with an AM/PM marker.
			date = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(new DateFormatAdapter().parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		((TextView) row.findViewById(R.id.activity_date)).setText(date);
		return row;
	}
}
