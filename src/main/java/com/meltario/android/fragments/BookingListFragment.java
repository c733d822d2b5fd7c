/*
 * Shows the user's bookings in a paged list, keeping FREE and PAID bookings apart from PURCHASE
 * ones and handing the adapter whichever list the booking_type argument selects. initList starts
 * BookingsFetchTask, which answers through onItemsLoaded or onError; each non-empty page is sorted
 * by status, split into the two lists and appended. onScroll requests nextLink when the last row
 * shows during a scroll, and loadingMore blocks a second request until a callback or a network
 * failure clears it. paging, once set by onScroll, stays true until initList runs again, so later
 * results take the paging branch.
 */
package com.meltario.android.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.R;
import com.meltario.android.adapters.BookingListAdapter;
import com.meltario.android.callback.ArrayListCallback;
import com.meltario.android.customwidgets.CustomProgressView;
import com.meltario.android.dto.Booking;
import com.meltario.android.task.BookingsFetchTask;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;

public class BookingListFragment extends ListFragment implements
		AbsListView.OnScrollListener, ArrayListCallback {

	/**
	 * This instance's footer, set by addLoadMoreFooter.
	 */
	public ProgressBar loadMoreProgress;
	public TextView loadMoreLabel;

	protected View rootView;
	protected ListView listView;
	protected ApplicationStateStore appState;
	/**
	 * Set from the booking_type argument: BOOK shows bookings, PURCHASE shows purchaseBookings,
	 * and any other value leaves the adapter without a list.
	 */
	protected String bookingType;
	/**
	 * Both lists keep growing across pages; bookings of any type other than FREE, PAID or PURCHASE
	 * are not kept.
	 */
	ArrayList<Booking> bookings;
	ArrayList<Booking> purchaseBookings;
	
	private CustomProgressView progressView;

	protected BookingListAdapter adapter;
	protected int scrollState;

	protected boolean loadingMore = false;
	protected boolean paging = false;

	public String nextLink = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initList();
	}

	void initList() {
		
		progressView = (CustomProgressView) rootView
				.findViewById(R.id.progressLayout);
		// MyBookingListFragment's addLoadMoreFooter replaces this adapter before it is set on the
		// list.
		adapter = new BookingListAdapter(getActivity());

		listView = getListView();

		addLoadMoreFooter();

		bookings = new ArrayList<Booking>();
		purchaseBookings = new ArrayList<Booking>();
		
		// A new view (after a configuration change or the pager letting it go) starts again from
		// the first page.
		paging = false;
		loadBookings();

	}

	/**
	 * Errors are shown only on the first load. After a failed page request onScroll may ask for
	 * the page again.
	 */
	@Override
	public void onError(String errorMessage) {
		if (!paging) {
			progressView.showProgress(errorMessage);
		}
		loadingMore = false;
		hideLoadMore();
	}

	@Override
	public void onItemsLoaded(ArrayList<Booking> items, String nextUrl) {
		// Replaced on every page, so a page with no next link stops onScroll from loading more.
		nextLink = nextUrl;

		Logger.log("Get Value of  Is Loading More :: " + paging);
		if (!paging && (purchaseBookings!=null || bookings!=null)) {

			if(items.isEmpty()){
				progressView.showProgress("No Ad Found");
				
			}
			else{
				Logger.log("Show Booking List Size:: " + items.size());
				progressView.showProgress("Loading complete");
				splitByType(items);
				progressView.setVisibility(View.GONE);
	
				
			}

		} else {
			loadingMore = false;
			if(items!=null && !items.isEmpty()){
				splitByType(items);
				progressView.setVisibility(View.GONE);
			}
		}

		hideLoadMore();
	}
	
	private void splitByType(ArrayList<Booking> items){
		
		// sortBookings reorders the given list in place and only within this page; the lists built
		// from earlier pages are not resorted.
		ArrayList<Booking> sortedArray = sortBookings(items);
		
		for(Booking booking : sortedArray){
			
			if(booking.getType().equals("FREE") || booking.getType().equals("PAID")){
				bookings.add(booking);
			}
			else if(booking.getType().equals("PURCHASE")){
				purchaseBookings.add(booking);
			}
		}
		
		// The adapter gets the whole accumulated list for the chosen type; bookingType must be
		// non-null by now, as equals is called on it.
		if(bookingType.equals("BOOK")){
			adapter.setBookings(bookings);
		}
		else if(bookingType.equals("PURCHASE")){
			adapter.setBookings(purchaseBookings);
		}
		
	}

	void addLoadMoreFooter() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View footer = inflater.inflate(R.layout.load_more_footer, null, false);
		loadMoreProgress = (ProgressBar) footer
				.findViewById(R.id.load_more_progressBar);
		loadMoreLabel = (TextView) footer.findViewById(R.id.load_more_lab_view);

		// Not selectable, so a tap on the footer reaches no onListItemClick.
		listView.addFooterView(footer, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		hideLoadMore();
	}

	public void loadBookings() {
		if (AppUtils.isNetworkAvailable(getActivity(), 0)) {

			if (!paging) {
				BookingsFetchTask fetchTask = new BookingsFetchTask(
						getActivity(), this);
				// The first-page request uses a fixed endpoint; later pages follow the nextLink
				// from the previous response.
				String url = "https://api-host.example/api/bookings?page=1&limit=50";
				fetchTask.execute(url);
			} else {
				BookingsFetchTask fetchTask = new BookingsFetchTask(
						getActivity(), this);
				fetchTask.execute(nextLink);
			}
		} else {
			progressView.setVisibility(View.VISIBLE);
			progressView.showProgress("Internet not available");
			// No request runs, so onScroll may ask for the page again.
			loadingMore = false;
			hideLoadMore();
		}
	}

	void hideLoadMore() {
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreLabel.setVisibility(View.GONE);
	}

	void showLoadMore() {
		loadMoreProgress.setVisibility(View.VISIBLE);
		loadMoreLabel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			bookingType = getArguments().getString("booking_type");
			Logger.log("booking type from activity :: " + bookingType);

		}

		// The retained instance keeps bookingType across configuration changes; initList loads
		// the first page again.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_transaction, null);
		appState = (ApplicationStateStore) getActivity().getApplication();

		return rootView;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// totalItemCount includes the footer row, so the test passes once the footer is on screen.
		final boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

		Logger.log("Show NEXT LINK :: " + nextLink);

		// Load the next page only when the end is reached while the user is scrolling
		if (!loadMore || scrollState == SCROLL_STATE_IDLE || loadingMore
				|| TextUtils.isEmpty(nextLink)) {
			Logger.log("not loading more");
			return;
		}

		showLoadMore();
		loadingMore = true;
		// Set before loadBookings so that call fetches nextLink, and so onItemsLoaded takes its
		// paging branch.
		paging = true;
		loadBookings();

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		// Starts at 0, SCROLL_STATE_IDLE, so onScroll loads nothing before the first user scroll.
		this.scrollState = state;
	}

	
   // Sorts the bookings in descending order of status
   private ArrayList<Booking> sortBookings(ArrayList<Booking> items){
		
	    // BookingComparator sorts ascending with a null status as "0", and reversing gives
	    // descending order: for statuses null and READY the sort gives null, READY and the reverse
	    // gives READY, null. Collections.sort is stable, so after reversing, bookings with equal
	    // status come out in reverse of their arrival order.
	    Collections.sort( items, new BookingComparator(this));
		Collections.reverse(items);
		
		for(Booking booking : items){
			Logger.log("Get Response from comparator :: "+booking.getStatus());
		}
		
		return items;
	}
	public void showEmptyState() {
		// Checks the FREE and PAID list; MyBookingListFragment.onResume calls this when app data
		// has changed.
		if (bookings.isEmpty()) {
			progressView.setVisibility(View.VISIBLE);
			progressView.showProgress("No Ad Found");
		}
	}

}
