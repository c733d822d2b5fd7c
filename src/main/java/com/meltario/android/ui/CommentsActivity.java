/*
 * Shows the comments of one item in a paged list. onCreate reads the item id, seller id and
 * interaction flag from the intent extras, requests the first page with CommentTask and attaches a
 * footer holding a spinner and a label. The activity passes itself to CommentTask and implements
 * onItemsLoaded, onItemsUpdated and onError. onItemsLoaded appends comments and resets the paging
 * flags, and onScroll calls loadNextPage when the last row comes into view during a scroll. The
 * loading, loadingMore and nextPageUrl fields keep loadNextPage from starting a second request
 * while one runs, and an empty nextPageUrl stops paging.
 */
package com.meltario.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltario.android.R;
import com.meltario.android.adapters.CommentAdapter;
import com.meltario.android.customwidgets.CustomCommentBottomView;
import com.meltario.android.customwidgets.CustomProgressView;
import com.meltario.android.customwidgets.CustomTypefaceSpan;
import com.meltario.android.dto.Comment;
import com.meltario.android.callback.ListCallback;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.task.CommentTask;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.List;

public class CommentsActivity extends android.support.v7.app.ActionBarActivity implements
		com.meltario.android.listeners.CommentActionListener, AbsListView.OnScrollListener {
	public CommentAdapter					commentAdapter;
	private ListView						commentList;

	private CustomProgressView				progressView;
	private RelativeLayout					listLayout;
	/**
	 * Static, so the value is shared by every instance of this activity; loadNextPage requests
	 * nothing while it is empty.
	 */
	public static String					nextPageUrl	= "";
	private boolean							endReached	= false;

	/**
	 * Whether a page request is running.
	 */
	private boolean							loading		= false;

	/**
	 * Whether the running request loads a further page.
	 */
	private boolean							loadingMore	= false;

	public TextView							footerLabel;
	public ProgressBar						footerProgress;
	public CustomCommentBottomView			commentBottomView;
	/**
	 * Last state reported by onScrollStateChanged; onScroll pages only while it is not
	 * SCROLL_STATE_IDLE, so layout passes that call onScroll without user scrolling start no
	 * request.
	 */
	private int								scrollState;

	private boolean							interactionAllowed	= false;
	private com.sromku.simple.fb.SimpleFacebook facebookHelper;

	/**
	 * Requests the next page of comments.
	 *
	 * @param checkScroll
	 *            whether the footer loading indicator is shown
	 */
	private void loadNextPage(boolean checkScroll) {
		Logger.log("loadMore() inside.");
		// While a request runs, the footer is hidden and nothing new starts; onItemsLoaded clears
		// loading when that result arrives.
		if (!loading) {
			if (!TextUtils.isEmpty(nextPageUrl)) {
				// Without network nothing is requested, the footer is hidden and loading stays
				// false, so a later scroll tries again.
				if (AppUtils.isNetworkAvailable(this, 0)) {
					if (checkScroll) {
						showFooterLoading();
					} else {
						hideFooterLoading();
					}
					new CommentTask(this, null, false, false, true, this).execute(nextPageUrl);
					// loadingMore tells onItemsLoaded to append the result rather than treat it as
					// the first page, and loading blocks further calls until it arrives.
					loadingMore = true;
					loading = true;
				} else {
					hideFooterLoading();
				}
			} else {
				// Load More Disabled
				hideFooterLoading();
			}
		} else {
			hideFooterLoading();
		}
	}

	private CommentsActivity getActivityContext() {
		return this;
	}

	/**
	 * The footer is added before setAdapter, since ListView before KitKat rejects addFooterView
	 * once an adapter is set; the footer starts hidden.
	 */
	private void setupFooter() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater.inflate(R.layout.load_more_footer, null, false);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressBar);
		footerLabel = (TextView) footerView.findViewById(R.id.load_more_lab_view);

		commentList.addFooterView(footerView);
		commentList.setAdapter(commentAdapter);
		commentList.setOnScrollListener(this);
		hideFooterLoading();

	}

	private void hideFooterLoading() {
		footerProgress.setVisibility(View.GONE);
		footerLabel.setVisibility(View.GONE);

	}

	private void showFooterLoading() {
		footerProgress.setVisibility(View.VISIBLE);
		footerLabel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(String message) {
		// An empty message is taken as a finished deletion: the selected comment is removed, the
		// next page is requested without the footer spinner, and a success text replaces the empty
		// message before the toast.
		if (TextUtils.isEmpty(message)) {
			commentAdapter.removeSelectedComment();
			loadNextPage(false);
			message = "Comment successfully deleted";
		}
		AppUtils.showRedToast(getActivityContext(), message);
	}

	@Override
	public void onItemsLoaded(List<Comment> itemList, String message) {

		// With loadingMore false the result is the first page from onCreate: a non-empty list is
		// added and the progress view hidden, and an empty or null list shows the message in the
		// progress view instead. Otherwise both flags are cleared so the next scroll can page
		// again, and an empty page adds nothing.
		if (!loadingMore) {
			if (itemList != null && !itemList.isEmpty()) {
				progressView.showProgress("Loading complete");
				commentAdapter.addComments(itemList);
				progressView.setVisibility(View.GONE);
			} else {
				progressView.showProgress(message);
			}
		} else {
			loadingMore = false;
			loading = false;
			if (itemList != null && itemList.size() > 0) {
				commentAdapter.addComments(itemList);
			}
		}

		hideFooterLoading();
	}

	@Override
	public void onItemsUpdated(List<Comment> itemList, String message){
		commentBottomView.showComments(itemList, message);
	}

	public void setupActionBar() {
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
		supportActionBar.setDisplayShowTitleEnabled(true);
		supportActionBar.setDisplayShowCustomEnabled(false);
		supportActionBar.setDisplayUseLogoEnabled(true);
		supportActionBar.setDisplayShowHomeEnabled(true);
		supportActionBar.setDisplayHomeAsUpEnabled(true);

		SpannableString s = new SpannableString("Comments");
		s.setSpan(new CustomTypefaceSpan(this, "Roboto-Light.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		supportActionBar.setTitle(s);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActionBar();
		AnalyticsTracker.trackScreen(this,
				"ALL COMMENT ACTIVITY");
		setContentView(R.layout.activity_view_comment);

		commentList = (ListView) findViewById(R.id.comments_listview);
		progressView = (CustomProgressView) findViewById(R.id.progressLayout);
		listLayout = (RelativeLayout) findViewById(R.id.listViewLayout);
		commentBottomView = (CustomCommentBottomView) findViewById(R.id.frameComment);
		commentBottomView.setCurrentContext(this);
		commentBottomView.setCommentListener(this);
		facebookHelper = com.sromku.simple.fb.SimpleFacebook.getInstance();

		// getExtras() must be non-null here, and the launching intent should carry itemId,
		// sellerId and interactionAllowed; a missing boolean reads as false.
		String itemId = getIntent().getExtras().getString("itemId");
		String sellerId = getIntent().getExtras().getString("sellerId");

		interactionAllowed = getIntent().getExtras().getBoolean("interactionAllowed");
		commentBottomView.setItemId(itemId);
		commentBottomView.setInteractionAllowed(interactionAllowed, 0);

		Logger.log("item id to view all comment" + itemId);

		String currentUserId = UserPrefs.getUserId(getActivityContext());
		commentAdapter = new CommentAdapter(this, R.layout.product_comment, sellerId, currentUserId, this);

		if (AppUtils.isNetworkAvailable(this, 0)) {
			// The first page is limited to 15 comments. This request sets neither loading nor
			// loadingMore, so its result goes to the first-page branch of onItemsLoaded.
			String commentUrl = "https://marketplace.example/api/post/" + itemId + "/comment?limit=15";
			new CommentTask(this, null, false, false, true, this).execute(commentUrl);

		} else {
			progressView.showProgress("Internet not available");
		}

		// setupFooter needs commentAdapter, which is created above.
		setupFooter();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			finish();
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		facebookHelper = com.sromku.simple.fb.SimpleFacebook.getInstance();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: firstVisibleItem 10 with 6 visible rows and totalItemCount 16 gives 16 >= 16,
		// so the end is reached; totalItemCount counts the footer row too.
		final boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);
		if (!loadingMore && loadMore && scrollState != SCROLL_STATE_IDLE && !endReached) {
			// The footer is shown first; loadNextPage hides it again when a request is running,
			// the URL is empty or there is no network.
			showFooterLoading();
			Logger.log("Reached end of list");
			loadNextPage(true);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
}
