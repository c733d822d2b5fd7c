/*
 * Shows the user's activities as a list that grows page by page. Once the host activity exists,
 * initList builds the adapter and footer and starts MyActivitiesTask, which hands results back
 * through showItems. onScroll asks for the next page when the last row shows during a scroll and
 * nextLink is non-empty. loadingMore blocks repeat requests until showItems or a network failure
 * clears it. paging, once set, stays true, so later results take the paging branch of showItems
 * and later loads use nextLink.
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

import com.meltario.android.R;
import com.meltario.android.adapters.ActivityAdapter;
import com.meltario.android.customwidgets.CustomProgressView;
import com.meltario.android.dto.MyActivity;
import com.meltario.android.task.MyActivitiesTask;
import com.meltario.android.ui.MyMeltaRioActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityListFragment extends ListFragment implements AbsListView.OnScrollListener {

	public ProgressBar loadMoreProgress;
	public TextView loadMoreLabel;
	private View rootView;

	private ListView listView;
	List<MyActivity> items;

	private ActivityAdapter adapter;
	
	private CustomProgressView progressView;

	/**
	 * Starts at 0, which is SCROLL_STATE_IDLE, so onScroll loads nothing until the user has begun
	 * a scroll.
	 */
	private int scrollState;

	private boolean loadingMore = false;
	private boolean paging = false;

	public String nextLink = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initList();
	}

	void initList() {
		
		// rootView comes from onCreateView, which runs before onActivityCreated calls this.
		progressView = (CustomProgressView) rootView
				.findViewById(R.id.progressLayout);
		
		listView = getListView();
		// The adapter must exist before addLoadMoreFooter, which sets it on the list.
		adapter = new ActivityAdapter(getActivity(), R.layout.layout_my_activities_item);

		addLoadMoreFooter();

		// Created before the first load so showItems has a list to append to.
		items = new ArrayList<>();

		loadActivities();

		listView.setOnItemClickListener(new ActivityItemClickListener(this));

	}

	/**
	 * itemsList is null only when isCompleted is false, and then only the status is shown. A
	 * failed page leaves the list unchanged.
	 */
	public void showItems(List<MyActivity> itemsList, boolean isCompleted, String status) {

		if (!paging) {
			if (isCompleted) {
				// A completed first load with no rows leaves the progress view up, showing the
				// status text.
				if (itemsList.isEmpty()) {

					progressView.showProgress(status);
				} else {
					Logger.log("activitylist :: " + itemsList.toString());
					progressView.showProgress("Loading complete");
					items.addAll(itemsList);
					adapter.addActivities(itemsList);
					progressView.setVisibility(View.GONE);
				}
			} else {
				progressView.showProgress(status);
			}
		} else {
			// Cleared first so that onScroll can request the next page. An empty or failed page
			// adds nothing.
			loadingMore = false;
			if(itemsList != null && !itemsList.isEmpty()){
				items.addAll(itemsList);
				adapter.addActivities(itemsList);
				
			}
		}

		hideLoadMore();
	}

	private void addLoadMoreFooter() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View footer = inflater.inflate(R.layout.load_more_footer, null, false);
		loadMoreProgress = (ProgressBar) footer
				.findViewById(R.id.load_more_progressBar);
		loadMoreLabel = (TextView) footer.findViewById(R.id.load_more_lab_view);

		// Not selectable, so a tap on the footer reaches no item click listener.
		listView.addFooterView(footer, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		hideLoadMore();
	}

	public void loadActivities() {
		if (AppUtils.isNetworkAvailable(getActivity(), 0)) {

			if (!paging) {
				// The host must be a MyMeltaRioActivity, or this cast throws ClassCastException.
				new MyActivitiesTask((MyMeltaRioActivity) getActivity(), this)
						.execute("https://api-host.example/api/post/myactivities");
			} else {
				new MyActivitiesTask((MyMeltaRioActivity) getActivity(), this)
						.execute(nextLink);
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

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent; getListView in initList looks for the list inside this
		// layout.
		rootView = inflater.inflate(R.layout.fragment_my_activities, null);

		return rootView;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// totalItemCount counts the footer, so with 20 activities plus the footer, a first visible
		// index of 16 and 5 visible rows gives 21 >= 21 and a load may start.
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
		// Set before loadActivities so that call picks nextLink instead of the first-page address.
		paging = true;
		loadActivities();

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		// Read by onScroll so that scroll calls made while the list is idle load nothing.
		this.scrollState = state;
	}

}
