/*
 * Shows a list of sort choices and hands the choice back to a target fragment through its
 * onActivityResult. The "position" argument, read in onCreate before the view is built, decides
 * whether the list offers only the two price orders or also the ending-soon order. A tap sends
 * RESULT_OK with four boolean extras, one of them true, and cancelling sends RESULT_CANCELED with
 * no data; both paths dismiss the dialog. The caller must set a target fragment, since both paths
 * call into it.
 */
package com.meltario.android.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meltario.android.R;
import com.meltario.android.utils.AnalyticsTracker;

public class SortDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

	private ListView listView;

	private final String[] sortOptions = { "Price: Lowest First", "Price: Highest First", "Time: Ending Soon" };

	private final String[] shortSortOptions = { "Price: Lowest First", "Price: Highest First" };

	private int position;

	private void readPositionArgument() {
		position = getArguments().getInt("position");
	}

	private void finishWithResult(final int resultCode, final Intent data) {
		getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
		this.dismiss();
	}

	/**
	 * Sends each sort flag as its own extra; for example a tap on row 0 gives price_lowest_first
	 * true and the other three false.
	 */
	private void returnSortResult(final boolean priceLowFirst, final boolean priceHighFirst,
			final boolean timeEndSoon, final boolean timeNewFirst) {
		final Intent data = new Intent();
		data.putExtra("price_lowest_first", priceLowFirst);
		data.putExtra("price_highest_first", priceHighFirst);
		data.putExtra("time_ending_soon", timeEndSoon);
		data.putExtra("time_newly_first", timeNewFirst);
		finishWithResult(Activity.RESULT_OK, data);
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		// Reports the cancel to the target before the base class handles it; finishWithResult also
		// dismisses the dialog.
		finishWithResult(Activity.RESULT_CANCELED, null);
		super.onCancel(dialog);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readPositionArgument();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_sort_product, container, false);

		if (getDialog() != null) {
			// Hides the title bar only when shown as a dialog, since getDialog() is null when the
			// fragment is embedded; the feature must be requested before the window content is
			// set.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		super.onCreate(savedInstanceState);

		listView = (ListView) view.findViewById(R.id.sortlist);
		if (position == 1) {
			listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.product_search_textview,
					shortSortOptions));
		} else {
			listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.product_search_textview, sortOptions));
		}
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Switches on the tapped row index, which shadows the position field; both lists share
		// their first two rows, so row 1 means highest price first whichever list is shown.
		switch (position) {
		case 0:
			AnalyticsTracker.trackEvent(getActivity(), "HOME FEEDS", "SORT PRODUCT",
					"LOWEST PRICE FIRST", null, -1);
			returnSortResult(true, false, false, false);
			break;
		case 1:
			AnalyticsTracker.trackEvent(getActivity(), "HOME FEEDS", "SORT PRODUCT",
					"HIGHEST PRICE FIRST", null, -1);
			returnSortResult(false, true, false, false);
			break;
		case 2:
			AnalyticsTracker.trackEvent(getActivity(), "HOME FEEDS", "SORT PRODUCT",
					"TIME ENDING SOON", null, -1);
			returnSortResult(false, false, true, false);
			break;
		case 3:
			AnalyticsTracker.trackEvent(getActivity(), "HOME FEEDS", "SORT PRODUCT",
					"TIME NEWLY FIRST", null, -1);
			returnSortResult(false, false, false, true);
			break;
		default:
			break;
		}

	}
}
