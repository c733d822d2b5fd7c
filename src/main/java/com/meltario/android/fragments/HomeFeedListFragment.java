/*
 * Runs one ad feed screen: onCreate reads the argument flags, onCreateView finds the views and
 * builds the bar animators, and onActivityCreated wires the list and either starts the loader or
 * fills the list from the local store. Each loader result goes through handleLoadedFeeds, which
 * either starts feedItems or appends to it and hands it to feedAdapter. Filter and sort choices
 * come back through onActivityResult, leave feedItems null, set isFilter or isSort and restart the
 * loader, so the next result counts as a first page. Pull to refresh clears the store for feedType
 * and reloads.
 */
package com.meltario.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.R;
import com.meltario.android.adapters.HomeFeedAdapter;
import com.meltario.android.cache.FeaturedAdStore;
import com.meltario.android.cache.PopularAdStore;
import com.meltario.android.cache.RecentAdStore;
import com.meltario.android.customwidgets.CustomFontLightTextView;
import com.meltario.android.customwidgets.CustomProgressViewWithButton;
import com.meltario.android.dto.Ad;
import com.meltario.android.task.HomeFeedLoader;
import com.meltario.android.quickreturn.QuickReturnListView;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one ad feed in a list, fed by a single loader with id FEED_LOADER_ID. The argument flags
 * read in onCreate decide which feed is loaded. Offline, the feed for feedType is read from its
 * local store instead. While the user scrolls, two animators slide the sort and filter bar, and reaching
 * the end of the list asks the loader for more.
 */
public class HomeFeedListFragment extends ListFragment implements LoaderManager.LoaderCallbacks, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Last message handed to errorListener; shown when a first load returns no rows. While null,
     * showLoadingMessage shows nothing for it.
     */
    String errorMessage;
    /**
     * Argument keys read by readArguments; POSITION is always read, the others only when the
     * bundle contains them.
     */
    private static final String POSITION = "position";
    private static final String CAT_SUB_CAT_URL_VALUE = "categoryUrlOrId";
    private static final String SEARCH_KEYWORD = "itemSearchKeyword";
    /**
     * The only loader id used here; FilterResetClickListener restarts it through this constant
     * too.
     */
    static final int FEED_LOADER_ID = 1;
    /**
     * Request codes given to the filter and sort dialogs as target request codes; onActivityResult
     * tells the two results apart by them.
     */
    private static final int FILTER_ACTIVITY_ID = 10;
    static final int SORT_ACTIVITY_ID = 20;
    private static final String IS_FILTER = "isFilter";
    private static final String IS_SORT = "isSort";
    private static final String SORT_STRING = "sortString";
    private static final String IS_FEATURED_FEED = "isFeatured";
    private static final String IS_POPULAR_FEED = "isPopular";
    private static final String IS_BOOKABLE_FEED = "isBookable";
    /**
     * All ads shown so far, across pages. null means the next loader result is a first page;
     * onDestroyView, onLoaderReset and both dialog results set it back to null.
     */
    protected ArrayList<Ad> feedItems;
    /**
     * Replaced on every addFooterAndAdapter call; it reaches the list only through
     * handleLoadedFeeds, loadFromCache or the offline sort path.
     */
    protected HomeFeedAdapter feedAdapter;
    protected ApplicationStateStore appState;
    protected QuickReturnListView listView;
    protected LinearLayout noInternetLayout;
    protected boolean noInternetShown = false;
    protected boolean isRefreshing = false;
    /**
     * Last state from onScrollStateChanged; onScroll pages only while this is not idle.
     */
    private int scrollState;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar loadMoreProgressBar;
    private LinearLayout sortFilterBar;
    private CustomProgressViewWithButton progressView;
    private TextView loadMoreLabel;
    /**
     * This feed's tab position. 0, 1 and 2 select the recent, popular and featured stores; any
     * other value has no store.
     */
    private int feedType;
    /**
     * Scroll position seen at the previous onScroll call, as first visible row and that row's top
     * offset; onScroll compares against them to tell which way the content moved.
     */
    private int savedListTop;
    private int savedFirstVisible;
    private String categoryUrlOrId = "";
    private boolean hasCategory = false;
    /**
     * applyFilter and applySort each set one of these and clear the other; onCreateLoader checks
     * isFilter before isSort.
     */
    boolean isFilter = false;
    boolean isSort = false;
    private boolean isBookable = false;
    private String searchKeyword = "";
    private boolean hasSearchKeyword = false;
    private boolean isFeatured = false;
    private boolean isPopular = false;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator returnAnimator;
    /**
     * Filter values handed to the loader; initViews copies them from appState and applyFilter
     * replaces them.
     */
    Map<String, String> filterParams = null;
    /**
     * Sort key chosen in onActivityResult; keeps its last value when the sort result sets no flag.
     */
    private String sortString = "";
    private CustomFontLightTextView noInternetTextView;

    /**
     * Where the sort and filter bar is; onScroll picks the next animation from this state.
     */
    PanelState panelState = PanelState.ON_SCREEN;

    /**
     * Handed to every loader built in onCreateLoader.
     */
    private OnValueSelectedListener errorListener = new ErrorMessageHandler(this);

    /**
     * Setting isFilter and clearing isSort before restartLoader makes onCreateLoader take a filter
     * branch. Null extras from the dialog go into the map as null values. The map is also stored
     * in appState, where initViews reads it.
     */
    private void applyFilter(String minPrice, String maxPrice, String fromDate, String toDate) {
        isFilter = true;
        isSort = false;
        filterParams = new HashMap<>();
        filterParams.put("min_price", minPrice);
        filterParams.put("max_price", maxPrice);
        filterParams.put("from_date", fromDate);
        filterParams.put("to_date", toDate);
        appState.setFilterParams(filterParams);

        showProgress();
        getLoaderManager().restartLoader(FEED_LOADER_ID, null, this);
        // The new adapter is set on the list when the restarted load delivers, since
        // onActivityResult left feedItems null.
        addFooterAndAdapter();


    }

    /**
     * An empty list shows the no-ads text and keeps the progress view up; a non-empty one
     * refreshes the adapter and hides the view.
     */
    protected void updateEmptyState(List<Ad> listForEmptyState) {
        if (listForEmptyState.isEmpty()) {
            Logger.log("Size less than 1 " + listForEmptyState.size());
            progressView.showProgress("No Ad Found");
        } else {
            feedAdapter.notifyDataSetChanged();
            progressView.setVisibility(View.GONE);
        }
    }

    private void readArguments() {
        Bundle fragmentBundle = getArguments();
        // The fragment must have arguments. A missing position yields 0, which selects the recent
        // store.
        feedType = fragmentBundle.getInt(POSITION);
        if (fragmentBundle.containsKey(CAT_SUB_CAT_URL_VALUE)) {
            Logger.log("Active Feeds :: Getting Argument");
            categoryUrlOrId = fragmentBundle.getString(CAT_SUB_CAT_URL_VALUE);
            Logger.log("PARENT URL: HOMEFEEDLISTFRAGMENT: categoryUrlOrId " + categoryUrlOrId);
            hasCategory = true;
        }
        if (fragmentBundle.containsKey(SEARCH_KEYWORD)) {
            searchKeyword = fragmentBundle.getString(SEARCH_KEYWORD);
            Logger.log("keyword for searching ::" + searchKeyword);
            hasSearchKeyword = true;
        }
        // Each optional key overrides its field only when present, so absent keys leave false or
        // an empty string.
        if (fragmentBundle.containsKey(IS_FILTER)) {
            isFilter = fragmentBundle.getBoolean(IS_FILTER);
        }
        if (fragmentBundle.containsKey(IS_SORT)) {
            isSort = fragmentBundle.getBoolean(IS_SORT);
        }
        if (fragmentBundle.containsKey(SORT_STRING)) {
            sortString = fragmentBundle.getString(SORT_STRING);
        }
        if (fragmentBundle.containsKey(IS_FEATURED_FEED)) {
            isFeatured = fragmentBundle.getBoolean(IS_FEATURED_FEED);
        }
        if (fragmentBundle.containsKey(IS_POPULAR_FEED)) {
            isPopular = fragmentBundle.getBoolean(IS_POPULAR_FEED);
        }
        if (fragmentBundle.containsKey(IS_BOOKABLE_FEED)){
            isBookable = fragmentBundle.getBoolean(IS_BOOKABLE_FEED);
        }
    }

    /**
     * initLoader reuses a loader that already exists with this id and delivers its last result
     * again. restartLoader, used elsewhere, drops it so onCreateLoader runs with the current
     * flags.
     */
    private void loadInitial() {
        if (AppUtils.isNetworkAvailable(getActivity(), 0)) {
            hideNoInternet();
            getLoaderManager().initLoader(FEED_LOADER_ID, null, this);

        } else {
            loadFromCache();
            showNoInternet();
        }
    }

    @Override
    public void onRefresh() {
        refreshFeeds();
    }

    /**
     * feedItems becomes an empty list rather than null, so handleLoadedFeeds appends to it and
     * onFeedsLoaded is not called.
     */
    private void refreshFeeds() {
        if (AppUtils.isNetworkAvailable(getActivity(), 0)) {
            AnalyticsTracker.trackEvent(getActivity(), "HOME FEEDS", "FEED INTERACTION", "PULL TO REFRESH", null, -1);
            feedItems = new ArrayList<Ad>();
            // Only appState's copy is cleared; this fragment's filterParams, isFilter and isSort
            // stay as they are for the restarted loader.
            appState.setFilterParams(null);
            isRefreshing = true;
            // Only tabs 0 to 2 have a store to clear; any other feedType just reloads.
            switch (feedType) {
                case 0:
                    new com.meltario.android.cache.RecentAdStore(getActivity()).clear();
                    break;
                case 1:
                    new com.meltario.android.cache.PopularAdStore(getActivity()).clear();
                    break;
                case 2:
                    new com.meltario.android.cache.FeaturedAdStore(getActivity()).clear();
                    break;
                default:
                    break;
            }
            getLoaderManager().restartLoader(FEED_LOADER_ID, null, this);
            hideNoInternet();
        } else {
            // Offline no load will end the spinner started by the pull, so it is stopped here.
            swipeRefreshLayout.setRefreshing(false);
            showNoInternet();
        }
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after listView is set. Each call adds another footer view and replaces feedAdapter
     * and the footer fields. It resets the scroll baseline to the current position, so the next
     * onScroll does not read the change as a scroll. The footer is added non-selectable and starts
     * hidden.
     */
    private void addFooterAndAdapter() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.load_more_footer, null, false);
        loadMoreProgressBar = (ProgressBar) view.findViewById(R.id.load_more_progressBar);
        loadMoreLabel = (TextView) view.findViewById(R.id.load_more_lab_view);
        listView.addFooterView(view, null, false);
        ImageLoader imageLoader = ImageLoader.getInstance();
        feedAdapter = new HomeFeedAdapter(getActivity(), imageLoader);
        listView.setOnScrollListener(this);
        savedFirstVisible = getListView().getFirstVisiblePosition();
        View firstChild = getListView().getChildAt(0);
        // With no rows laid out, the top offset counts as 0.
        savedListTop = (firstChild == null) ? 0 : firstChild.getTop();
        hideLoadMoreFooter();
    }

    private void showLoadMoreFooter() {
        loadMoreProgressBar.setVisibility(View.VISIBLE);
        loadMoreLabel.setVisibility(View.VISIBLE);
    }

    /**
     * onContentChanged asks the started loader to load again; its result reaches
     * handleLoadedFeeds, which appends because feedItems is already set.
     */
    private void loadNextPage() {
        try {
            Logger.log("loadMore() inside.");
            if (AppUtils.isNetworkAvailable(getActivity(), 0)) {

                getLoaderManager().getLoader(FEED_LOADER_ID).onContentChanged();
                Logger.log("loadMore endOflistFlag : false");
            } else {

                // Offline, the footer that onScroll just showed is hidden again.
                hideLoadMoreFooter();


            }
        } catch (NullPointerException e) {
            // getLoader returns null when no loader with this id exists, as after an offline
            // start; the catch covers that.
            e.printStackTrace();
        }


    }

    /**
     * Same order as applyFilter: flags first so onCreateLoader picks a sort branch, then restart,
     * then a fresh footer and adapter.
     */
    private void applySort() {
        isSort = true;
        isFilter = false;
        showProgress();
        getLoaderManager().restartLoader(FEED_LOADER_ID, null, this);
        addFooterAndAdapter();
    }

    /**
     * isStarted also covers a start delay before the animator runs, so both checks are made.
     */
    private boolean isReturnAnimating() {
        return returnAnimator.isRunning() || returnAnimator.isStarted();
    }

    private boolean isHideAnimating() {
        return hideAnimator.isRunning() || hideAnimator.isStarted();
    }

    /**
     * For a feedType other than 0 to 2, the list stays empty and the no-ads text shows.
     * feedAdapter must already exist; initViews creates it.
     */
    private void loadFromCache() {
        feedItems = new ArrayList<>();
        switch (feedType) {
            case 0:
                feedItems.clear();
                feedItems = new RecentAdStore(getActivity()).loadAll();
                break;
            case 1:
                feedItems.clear();
                feedItems = new PopularAdStore(getActivity()).loadAll();
                break;
            case 2:
                feedItems.clear();
                feedItems = new FeaturedAdStore(getActivity()).loadAll();
                break;
            default:
                break;
        }
        Logger.log("Get size of list :: " + feedItems.size());
        updateEmptyState(feedItems);
        swipeRefreshLayout.setRefreshing(false);
        hideLoadMoreFooter();
        feedAdapter.setFeedItems(feedItems);
        // The adapter is set on the list only once; later calls just refresh it.
        if (listView.getAdapter() != null) {
            feedAdapter.notifyDataSetChanged();
        } else {
            setListAdapter(feedAdapter);
        }

    }

    /**
     * position must be a valid index into feedItems; a -1 from indexOfItem would throw. If any of
     * the three appState flags is set, all three are cleared and the item is removed. Otherwise
     * the item is replaced with appState.getSelectedAd(). The flags therefore apply to one update
     * only.
     */
    protected void updateItemAt(int position) {
        if (appState.isAdDeleted() || appState.isAdBlocked() || appState.isAdExpired()) {
            appState.setAdDeleted(false);
            appState.setAdBlocked(false);
            appState.setAdExpired(false);

            feedItems.remove(position);
        } else {
            Logger.log("post liked :: " + String.valueOf(appState.getSelectedAd().isLiked()));

            feedItems.set(position, appState.getSelectedAd());
        }


        feedAdapter.setFeedItems(feedItems);
    }

    /**
     * Every result first stops the pull spinner, hides the load-more footer and ends refreshing.
     * With feedItems null, a non-empty result starts the list, sets the adapter and calls
     * onFeedsLoaded, and an empty one shows errorMessage. With feedItems set, a non-empty page is
     * appended, e.g. 20 shown plus 10 loaded gives 30, and an empty page changes nothing. A null
     * result shows errorMessage only when no rows are shown yet.
     */
    public void handleLoadedFeeds(Loader<ArrayList<Ad>> loader, ArrayList<Ad> homeFeedsArrayList) {
        swipeRefreshLayout.setRefreshing(false);
        hideLoadMoreFooter();
        isRefreshing = false;
        if (homeFeedsArrayList != null) {
            Logger.log("onLoadFinished homeFeedsArrayList new size: " + homeFeedsArrayList.size());
            // The empty message hides the progress view before rows are set.
            showLoadingMessage("");
            if (feedItems == null) {
                if (!homeFeedsArrayList.isEmpty()) {
                    feedItems = new ArrayList<>();
                    feedItems.addAll(homeFeedsArrayList);
                    setListAdapter(feedAdapter);
                    if (feedAdapter != null) {
                        feedAdapter.setFeedItems(feedItems);
                        Logger.log("home feeds array list");
                        onFeedsLoaded();
                    }
                } else {
                    showLoadingMessage(errorMessage);
                }
            } else {
                if (!homeFeedsArrayList.isEmpty()) {
                    feedItems.addAll(homeFeedsArrayList);
                    if (listView.getAdapter() == null) setListAdapter(feedAdapter);
                    feedAdapter.setFeedItems(feedItems);

                }
            }
        } else {
            if (feedItems == null || feedItems.isEmpty()) {
                showLoadingMessage(errorMessage);
            }


        }
    }

    /**
     * Three cases: an empty string hides the progress view, null does nothing, and any other text
     * is shown, with a button when online. Taps on that button go to FilterResetClickListener.
     */
    public void showLoadingMessage(String message) {
        if ((message != null && message.equals(""))) {
            progressView.showProgress("Loading complete");
            progressView.setVisibility(View.GONE);
        } else if (message != null) {
            Logger.log("Comes in hide progress with message" + message);
            if (AppUtils.isNetworkAvailable(getActivity(), 0)) {
                progressView.showButton(footerClickListener);
            }
            progressView.showProgress(message);
        }


    }

    /**
     * FilterResetClickListener reads the fragment's fields only when tapped, so creating it during
     * construction is enough.
     */
    private View.OnClickListener footerClickListener = new FilterResetClickListener(this);


    /**
     * Linear search by id that returns the first match or -1, e.g. ids a, b, c and b gives 1.
     * itemId must not be null and feedItems must be set.
     */
    protected int indexOfItem(String itemId) {
        int i = 0;
        for (Ad item : feedItems) {
            if (itemId.equals(item.getId())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Needs the view from onCreateView, as getListView does. appState must be set here before any
     * loader reads filterParams.
     */
    protected void initViews() {
        appState = (ApplicationStateStore) (getActivity().getApplication());
        filterParams = appState.getFilterParams();
        listView = (QuickReturnListView) getListView();
        addFooterAndAdapter();
    }

    public void hideLoadMoreFooter() {
        loadMoreProgressBar.setVisibility(View.GONE);
        loadMoreLabel.setVisibility(View.GONE);
    }

    /**
     * Hook for subclasses, called for each first page that has rows; does nothing here.
     */
    protected void onFeedsLoaded() {

    }

    protected void hideNoInternet() {
        ViewPropertyAnimator.animate(noInternetLayout).alpha(0);
        noInternetLayout.setVisibility(View.GONE);
    }

    /**
     * Made visible first so the fade to full opacity can be seen.
     */
    protected void showNoInternet() {
        noInternetTextView.setText(getActivity().getString(R.string.no_internet));
        noInternetLayout.setVisibility(View.VISIBLE);
        ViewPropertyAnimator.animate(noInternetLayout).alpha(1);
    }

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * initViews must come first: it sets appState, listView and feedAdapter, which loadInitial and
     * loadFromCache use. Progress is shown before the load so onCreateLoader or loadFromCache can
     * update it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        Logger.log("is Sort :: " + isSort + " :: isFilter :: " + isFilter + " :: sort String :: " + sortString);
        Logger.log("HOMEFEEDLIST:: get fragment bundle int: " + categoryUrlOrId);
        showProgress();
        addFooterAndAdapter();
        loadInitial();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("onActivityResult()  BNS HOME FEED LIST FRAGMENT.... ");
        appState = (ApplicationStateStore) (getActivity().getApplication());
        // Filter result: rows and adapter contents are dropped and feedItems is left null, so the
        // next load counts as a first page. Offline, only a message is shown and the loader is not
        // restarted.
        if (requestCode == FILTER_ACTIVITY_ID) {
            if (resultCode == Activity.RESULT_OK) {
                if (feedItems != null) {
                    feedItems.clear();
                    feedItems = null;
                }
                if (feedAdapter != null) {
                    feedAdapter.clearFeed();
                }
                // getStringExtra yields null for a missing key; those nulls pass into applyFilter
                // unchanged.
                String minPrice = data.getStringExtra("min_price");
                String maxPrice = data.getStringExtra("max_price");
                String fromDate = data.getStringExtra("from_date");
                String toDate = data.getStringExtra("to_date");


                Logger.log("ONACTIVITY RESULT PRICE: MIN: " + minPrice + " PRICE MAX: " + maxPrice + " DATE from: " + fromDate + " DATE TO: " + toDate);


                if (AppUtils.isNetworkAvailable(getActivity(), 0)) {
                    applyFilter(minPrice, maxPrice, fromDate, toDate);
                } else {
                    progressView.showProgress("Internet not available");

                }


            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Logger.log("ONACTIVITY RESULT canceled");
            }
        } else if (requestCode == SORT_ACTIVITY_ID) {
            // Sort result: unlike the filter path, the adapter itself is dropped; applySort, or
            // the offline branch below, makes a new one.
            if (resultCode == Activity.RESULT_OK) {


                if (filterParams != null) {
                    Logger.log("filter params :: " + filterParams.toString());
                } else {
                    Logger.log("filter params null");
                    Logger.log("Comes in sorting");

                }
                if (feedItems != null) {
                    feedItems.clear();
                    feedItems = null;
                }
                if (feedAdapter != null) {
                    feedAdapter.clearFeed();
                    feedAdapter = null;
                }
                boolean priceLowestFirst = data.getBooleanExtra("price_lowest_first", false);
                boolean priceHighestFirst = data.getBooleanExtra("price_highest_first", false);
                boolean timeEndingSoon = data.getBooleanExtra("time_ending_soon", false);
                boolean timeNewlyFirst = data.getBooleanExtra("time_newly_first", false);

                // The first true flag wins, e.g. lowest-price and newest both true gives PRICEASC.
                // If none is true, sortString keeps its previous value.
                if (priceLowestFirst) {
                    sortString = "PRICEASC";
                } else if (priceHighestFirst) {
                    sortString = "PRICEDESC";
                } else if (timeEndingSoon) {
                    sortString = "EXPTIMEDESC";
                } else if (timeNewlyFirst) {
                    sortString = "CRTTIMEASC";
                }


                if (AppUtils.isNetworkAvailable(getActivity(), 0)) {
                    applySort();
                } else {
                    progressView.showProgress("Internet not available");
                    // applySort is not reached, so an empty adapter goes on the list in place of
                    // the one dropped above, for the next load (a refresh) to fill.
                    feedAdapter = new HomeFeedAdapter(getActivity(), ImageLoader.getInstance());
                    setListAdapter(feedAdapter);


                }


            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Logger.log("ONACTIVITY RESULT sort calceled");
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * A tap on the banner dismisses it and records that in noInternetShown. Sort and filter open
     * their dialogs only when online, with this fragment as target and the request codes above,
     * and otherwise show the banner.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noInternetConnectionView:
                noInternetShown = true;
                hideNoInternet();
                break;
            case R.id.sortButton:
                if (AppUtils.isNetworkAvailable(getActivity(), 0)) {
                    SortDialogFragment sortDialogFragment = new SortDialogFragment();
                    sortDialogFragment.setTargetFragment(this, SORT_ACTIVITY_ID);
                    sortDialogFragment.show(getActivity().getSupportFragmentManager(), "sort_dialog");
                    hideNoInternet();
                } else {
                    showNoInternet();
                }
                break;
            case R.id.filterButton:
                if (AppUtils.isNetworkAvailable(getActivity(), 0)) {


                    FilterDialogFragment filterDialogFrag = new FilterDialogFragment();
                    filterDialogFrag.setTargetFragment(this, FILTER_ACTIVITY_ID);
                    filterDialogFrag.show(getActivity().getSupportFragmentManager(), "filter_dialog");
                    hideNoInternet();

                } else {
                    showNoInternet();
                }
                break;
        }

    }

    /**
     * The arguments are read before any view exists, so onCreateView and onCreateLoader see the
     * flags.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Picks the request from the flags in a fixed priority: category, then keyword, then filter,
     * then sort; within a category, filter, sort, featured, popular, bookable, then plain.
     * Positional arguments: context, error listener, category, keyword, filter flag, filter map,
     * sort flag, sort key, then three flags set only from isFeatured, isPopular and isBookable.
     * Needs progressView from onCreateView.
     */
    @Override
    public Loader<ArrayList<Ad>> onCreateLoader(int id, Bundle args) {
        HomeFeedLoader homeFeedLoader = null;
        progressView.showProgress("Loading...");

        Logger.log("FILTER HomeListfragment: onCreateLoader");
        switch (id) {
            // If no branch under FEED_LOADER_ID matches, control falls through to default and the
            // method returns null.
            case FEED_LOADER_ID:
                if (hasCategory) {

                    Logger.log("onCreateLoader HomeListfragment: isCatSubCatId: " + "true" + " isFilter: " + isFilter + " isSort: " + isSort);

                    if (isFilter) {
                        Logger.log("onCreateLoader HomeListfragment: isCatSubCatId: " + hasCategory + " isFilter: " + "true" + " isSort: " + isSort);

                        homeFeedLoader = new HomeFeedLoader(getActivity(), errorListener, categoryUrlOrId, null, isFilter, filterParams, false, "", false, false, false);
                    } else if (isSort) {
                        Logger.log("onCreateLoader HomeListfragment: isCatSubCatId: " + hasCategory + " isFilter: " + isFilter + " isSort: " + isSort);

                        // isFilter is already false here, so !isSort passes false as the filter
                        // flag.
                        homeFeedLoader = new HomeFeedLoader(getActivity(), errorListener, categoryUrlOrId, null, !isSort, filterParams, isSort, sortString, false, false, false);
                    } else if (isFeatured) {
                        Logger.log("onCreateLoader HomeListfragment: isFeatured: " + isFeatured);
                        homeFeedLoader = new HomeFeedLoader(getActivity(), errorListener, categoryUrlOrId, null, false, null, false, "", isFeatured, false, false);
                    } else if (isPopular) {
                        Logger.log("onCreateLoader HomeListfragment: isFeatured: " + isFeatured);
                        // isFeatured is false in this branch, so only the popular flag is true.
                        homeFeedLoader = new HomeFeedLoader(getActivity(), errorListener, categoryUrlOrId, null, false, null, false, "", isFeatured, true, false);

                    } else if (isBookable){
                        Logger.log("onCreateLoader HomeListfragment: isBookable: " + isBookable);
                        homeFeedLoader = new HomeFeedLoader(getActivity(), errorListener, categoryUrlOrId, null, false, null, false, "", false, false, isBookable);

                    }
                    else {
                        Logger.log("onCreateLoader HomeListfragment: isCatSubCatId: " + hasCategory + " isFilter: " + isFilter + " isSort: " + isSort);
                        homeFeedLoader = new HomeFeedLoader(getActivity(), errorListener, categoryUrlOrId, null, false, null, false, "", false, false, false);

                    }
                    break;
                } else if (hasSearchKeyword) {
                    if (isFilter) {
                        homeFeedLoader = new HomeFeedLoader(getActivity(), errorListener, null, searchKeyword, isFilter, filterParams, false, "", false, false, false);

                    } else if (isSort) {
                        Logger.log("onCreateLoader HomeListfragment: isCatSubCatId: " + "false" + " isFilter: " + "false" + " isSort: " + "true");
                        homeFeedLoader = new HomeFeedLoader(getActivity(), errorListener, null, searchKeyword, false, null, isSort, sortString, false, false, false);

                    } else {
                        homeFeedLoader = new HomeFeedLoader(getActivity(), errorListener, null, searchKeyword, false, null, false, "", false, false, false);

                    }
                    break;
                } else if (isFilter) {
                    Logger.log("onCreateLoader HomeListfragment: isFilter: " + isFilter);
                    homeFeedLoader = new HomeFeedLoader(getActivity(), errorListener, null, null, isFilter, filterParams, false, "", false, false, false);
                    break;
                } else if (isSort) {
                    Logger.log("onCreateLoader HomeListfragment: isSORT: " + isSort);
                    homeFeedLoader = new HomeFeedLoader(getActivity(), errorListener, null, null, false, filterParams, isSort, sortString, false, false, false);
                    break;
                }
            default:
                Logger.log("onCreateLoader HomeListfragment: NULL ");

                break;

        }


        return homeFeedLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Finds every view that later methods use, so it must run before onActivityCreated and
        // onCreateLoader touch them.
        View view = inflater.inflate(R.layout.fragment_home_feed_list, container,
                false);
        noInternetLayout = (LinearLayout) view.findViewById(R.id.noInternetConnectionView);
        noInternetTextView = (CustomFontLightTextView) view.findViewById(R.id.text_view_no_internet_connection);


        noInternetLayout.setOnClickListener(this);
        progressView = (CustomProgressViewWithButton) view.findViewById(R.id.progressLayout);
        ImageButton sortButton = (ImageButton) view.findViewById(R.id.sortButton);
        ImageButton filterButton = (ImageButton) view.findViewById(R.id.filterButton);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshWidget);
        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_end_color, R.color.purple_4, R.color.actionbar_start_color, R.color.white);
        // The sort button gets its own listener, built with feedType; the filter button and the
        // banner route to onClick.
        sortButton.setOnClickListener(new SortClickListener(this, feedType));

        filterButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        sortFilterBar = (LinearLayout) view.findViewById(R.id.frameLinearLayout);
        // Single-value ofFloat animates from the current translationY: returnAnimator goes to 0 and
        // hideAnimator to the action-bar height.
        returnAnimator = ObjectAnimator.ofFloat(sortFilterBar, "translationY", new float[]{0});
        returnAnimator.addListener(new ReturnAnimationListener(this));
        // A positive translationY of one action-bar height moves the bar down by that much.
        float actionBarHeight = getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
        hideAnimator = ObjectAnimator.ofFloat(sortFilterBar, "translationY", new float[]{actionBarHeight});
        hideAnimator.addListener(new HideAnimationListener(this));


        return view;
    }


    @Override
    public void onDestroyView() {
        Logger.log("View Destroyed");
        super.onDestroyView();
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // The loader delivers its last result again to the new view; it is not added twice.
        feedItems = null;

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {

        // Unchecked cast: the loader built in onCreateLoader delivers ArrayList<Ad>.
        handleLoadedFeeds(loader, (ArrayList<Ad>) data);

    }

    @Override
    public void onLoaderReset(Loader loader) {
        Logger.log("FILTER HomeListfragment: onLoaderReset");

        // The old data must not be used any more; null makes the next result start a fresh list.
        feedItems = null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // True once the last row is on screen, e.g. 10 first plus 6 visible is at least 16 total.
        // This holds on every frame while the end is visible, so loadNextPage can run several
        // times in one scroll.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

        int currentListTop = view.getChildAt(0)
                == null ? 0 : view.getChildAt(0).getTop();

        if ((loadMore == true) && (scrollState != SCROLL_STATE_IDLE)) {
            showLoadMoreFooter();
            Logger.log("Reached end of list :: end of list");
            loadNextPage();


        }


        switch (panelState) {
            case ON_SCREEN:
                // Content moved up when the same first row has a smaller top, or a later row is
                // first. Since && binds tighter than ||, the animating check guards only the
                // same-row case. E.g. saved row 3 at -20, now row 3 at -45, starts the hide.
                if (!isHideAnimating() && firstVisibleItem == savedFirstVisible
                        && currentListTop < savedListTop
                        || firstVisibleItem > savedFirstVisible) {
                    hideAnimator.start();
                }
                break;
            case OFF_SCREEN:
                // The mirror case: a larger top on the same row, or an earlier first row, brings
                // the bar back.
                if (!isReturnAnimating() && firstVisibleItem == savedFirstVisible
                        && currentListTop > savedListTop
                        || firstVisibleItem < savedFirstVisible) {
                    returnAnimator.start();
                }
                break;
            case HIDING:
                // While hiding, a move back down cancels the hide, and returnAnimator slides the
                // bar back from where it stopped.
                if ((firstVisibleItem == savedFirstVisible
                        && currentListTop > savedListTop) // going down
                        || firstVisibleItem < savedFirstVisible) {   // going up
                    hideAnimator.cancel();
                    returnAnimator.start();
                }
                break;
            case RETURNING:
                // While returning, a move up reverses to the hide in the same way.
                if ((firstVisibleItem == savedFirstVisible
                        && currentListTop < savedListTop) // going down
                        || firstVisibleItem > savedFirstVisible) { // going up
                    returnAnimator.cancel();
                    hideAnimator.start();
                }
                break;
        }

        // The baseline is updated on each call, so the next call compares against this frame.
        savedFirstVisible = firstVisibleItem;
        savedListTop = currentListTop;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


        // Kept for onScroll, which pages only while this is not idle.
        this.scrollState = scrollState;

    }
}
