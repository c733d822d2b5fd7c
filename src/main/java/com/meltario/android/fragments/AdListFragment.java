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
import com.meltario.android.adapters.ProductFeedAdapter;
import com.meltario.android.customwidgets.CustomProgressView;
import com.meltario.android.dto.Ad;
import com.meltario.android.task.MyAdsTask;
import com.meltario.android.ui.MyMeltaRioActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * List of ads that loads the first page from url, then appends pages fetched from nextLink as the
 * user scrolls to the bottom.
 */
public class AdListFragment extends ListFragment implements
		AbsListView.OnScrollListener {

	/**
	 * This instance's footer, set by addLoadMoreFooter.
	 */
	public ProgressBar loadMoreProgress;
	public TextView loadMoreLabel;

	protected View rootView;
	protected ListView listView;
	protected ApplicationStateStore appState;
	protected ArrayList<Ad> items;
	
	private CustomProgressView progressView;

	protected ProductFeedAdapter adapter;

	protected String url;

	protected int scrollState;
	protected boolean loadingMore = false;
	protected boolean paging = false;

	/**
	 * While this is empty, onScroll never requests another page.
	 */
	public String nextLink = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initList();
	}

	/**
	 * Order matters. progressView and the adapter must exist before addLoadMoreFooter attaches the
	 * adapter. items must exist before loadAds, whose results are appended to it.
	 */
	void initList() {
		
		progressView = (CustomProgressView) rootView
				.findViewById(R.id.progressLayout);
		
		adapter = new ProductFeedAdapter(getActivity(), this,
				ImageLoader.getInstance(), false);

		listView = getListView();

		addLoadMoreFooter();

		items = new ArrayList<>();

		// A new view (after a configuration change or the pager letting it go) starts again from
		// the first page.
		paging = false;
		loadAds();

	}

	/**
	 * On the first load, a null list shows the status text and an empty list shows "No Ad Found".
	 * While paging, a null or empty page leaves the list unchanged.
	 */
	public void showItems(List<Ad> itemsList, String status) {

		if (!paging) {
			if (itemsList == null) {
				
				progressView.showProgress(status);
			} else if (itemsList.isEmpty()) {

				progressView.showProgress("No Ad Found");
			} else {

				progressView.showProgress("Loading complete");
				items.clear();
				items.addAll(itemsList);
				adapter.setFeedItems(items);
				progressView.setVisibility(View.GONE);
			}
		} else {
			// Cleared first so that onScroll can request the next page.
			loadingMore = false;
			if(itemsList != null && !itemsList.isEmpty()){
				items.addAll(itemsList);
				adapter.setFeedItems(items);
			}
		}

		hideLoadMore();
	}

	void showEmptyState() {
		if (items.isEmpty()) {
			progressView.setVisibility(View.VISIBLE);
			progressView.showProgress("No Ad Found");
		}
	}

	void addLoadMoreFooter() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View footer = inflater.inflate(R.layout.load_more_footer, null, false);
		loadMoreProgress = (ProgressBar) footer
				.findViewById(R.id.load_more_progressBar);
		loadMoreLabel = (TextView) footer.findViewById(R.id.load_more_lab_view);

		// The footer is added before setAdapter because older Android versions reject
		// addFooterView after an adapter is set. Not selectable, so a tap on it reaches no
		// onListItemClick.
		listView.addFooterView(footer, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		hideLoadMore();
	}

	/**
	 * paging is set by onScroll and cleared only by initList. After the first scroll-triggered
	 * load, every other call, including reload, fetches nextLink.
	 */
	public void loadAds() {
		if (AppUtils.isNetworkAvailable(getActivity(), 0)) {

			if (!paging) {
				// The host activity must be a MyMeltaRioActivity, or this cast throws
				// ClassCastException.
				new MyAdsTask((MyMeltaRioActivity) getActivity(), this)
						.execute(url);
			} else {
				new MyAdsTask((MyMeltaRioActivity) getActivity(), this)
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

	public void reload() {
		loadAds();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			url = getArguments().getString("url");
			Logger.log("url from activity :: " + url);

		}

		// The retained instance keeps url across configuration changes; initList loads its
		// first page again.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_feed_list, null);
		appState = (ApplicationStateStore) getActivity().getApplication();

		return rootView;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// totalItemCount includes the footer. With 10 ads, firstVisibleItem 5 plus 6 visible rows
		// reaches 11, so the end is reached.
		final boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

		Logger.log("Show NEXT LINK :: " + nextLink);

		// Load the next page only when the end is reached while the user is scrolling
		if (!loadMore || scrollState == SCROLL_STATE_IDLE || loadingMore
				|| TextUtils.isEmpty(nextLink)) {
			Logger.log("not loading more");
			return;
		}

		showLoadMore();
		// Set before the request so that repeated onScroll calls return early until showItems
		// clears it.
		loadingMore = true;
		paging = true;
		loadAds();

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		this.scrollState = state;
	}

}
