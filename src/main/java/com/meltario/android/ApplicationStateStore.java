/*
 * Holds process-wide app state in memory and sets up shared libraries when the process starts.
 * Screens reach it through getApplication() and read or write the selected booking, ad, position,
 * comments, filter params and status flags through plain getters and setters. None of these
 * accessors lock, so all of this state is shared without synchronization; only getTracker is
 * synchronized. onCreate configures the image loader and the Facebook helper before any activity
 * starts. getTracker builds Google Analytics trackers lazily, one per TrackerId, and keeps them in
 * a map; nothing here saves the other state, so it lasts only as long as the process.
 */
package com.meltario.android;

import android.app.Application;
import android.content.Context;

import com.meltario.android.dto.Ad;
import com.meltario.android.dto.Booking;
import com.meltario.android.dto.Comment;
import com.meltario.android.utils.Logger;
import com.facebook.SessionDefaultAudience;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ApplicationStateStore extends Application {

	// GOOGLE ANALYTICS
	HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();
	
	/**
	 * Public and set directly by callers, since no method in this class reads or writes it.
	 */
	public JSONArray jsonData;
	private List<Comment> comments;
	private int selectedPosition;
	private Booking selectedBooking;
	private boolean ready = false;
	/**
	 * Starts as an empty list rather than null, so callers can add ids without a null check.
	 */
	public ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	public boolean categoriesLoading = false;
	private boolean dataChanged = false;
	/**
	 * Starts as an empty Ad, so getSelectedAd returns non-null until someone passes null to
	 * setSelectedAd.
	 */
	private Ad selectedAd = new Ad();
	private boolean adDeleted = false;
	private boolean adBlocked = false;
	private boolean adExpired = false;
	private boolean reloadRequired = false;
	/**
	 * Watchlisted by default; every other flag here starts false.
	 */
	private boolean watchlisted = true;
	private boolean tutorialShown = false;
	/**
	 * Stays null until setFilterParams runs, so readers must handle null.
	 */
	private Map<String, String> filterParams = null;

	/**
	 * Builds one global configuration with these settings: five loader threads at maximum
	 * priority, tasks taken in FIFO order, one in-memory size per image, MD5-hashed disc cache
	 * file names and a weak-reference memory cache, which lets the garbage collector reclaim
	 * cached bitmaps. It is static, so it needs only a Context.
	 */
	public static void initImageLoader(Context context) {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.MAX_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.threadPoolSize(5)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.memoryCache(new WeakMemoryCache()).build();

		// Applies the configuration to the ImageLoader singleton that every screen shares.
		ImageLoader.getInstance().init(config);

	}

	// Configures the Facebook helper library with the app's id, namespace and permissions
	private void initFacebook() {

		// Only these two permissions, email and publish, are requested through the helper.
		Permission[] permissions = new Permission[] { Permission.EMAIL,
				Permission.PUBLISH_ACTION };

		SimpleFacebook.setConfiguration(new SimpleFacebookConfiguration.Builder()
				.setAppId("YOUR_FACEBOOK_APP_ID").setNamespace("YOUR_FACEBOOK_NAMESPACE")
				.setPermissions(permissions)
				.setDefaultAudience(SessionDefaultAudience.FRIENDS).build());
	}

	/**
	 * Null until setSelectedBooking is called.
	 */
	public Booking getSelectedBooking() {
		return selectedBooking;
	}

	/**
	 * Synchronized so that two threads asking for the same id at once cannot both miss the cache
	 * and create two trackers.
	 */
	synchronized public Tracker getTracker(TrackerId trackerId) {
		if (!trackers.containsKey(trackerId)) {
			// Each tracker is created once and then cached
			GoogleAnalytics analytics = GoogleAnalytics
					.getInstance(this);
			analytics.a(false);
			// Sets hits to dispatch every second, so events are sent almost at once instead of
			// batched.
			analytics.setLocalDispatchPeriod(1);
			Tracker t;
			// ECOMMERCE_TRACKER takes the final else branch with the same tracking id string as
			// APP_TRACKER; only GLOBAL_TRACKER is built from the XML resource.
			if (trackerId == TrackerId.APP_TRACKER) {
				t = analytics.newTracker("YOUR_GA_TRACKING_ID");
			} else if (trackerId == TrackerId.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker("YOUR_GA_TRACKING_ID");
			}
			trackers.put(trackerId, t);
		}
		// Returns the cached instance, so repeated calls with the same id yield the same Tracker.
		return trackers.get(trackerId);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setSelectedBooking(Booking selectedBooking) {
		this.selectedBooking = selectedBooking;
	}

	public void setSelectedAd(Ad selectedAd) {
		// Stores the reference as given, so later changes to that Ad object show up through
		// getSelectedAd.
		this.selectedAd = selectedAd;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setFilterParams(Map<String, String> filterParams) {
		this.filterParams = filterParams;
	}

	public void setDataChanged(boolean dataChanged) {
		this.dataChanged = dataChanged;
	}

	public void setAdDeleted(boolean adDeleted) {
		this.adDeleted = adDeleted;
	}

	public boolean isDataChanged() {
		return dataChanged;
	}

	/**
	 * Null until setComments has run.
	 */
	public List<Comment> getComments() {
		return comments;
	}

	public void setReloadRequired(boolean reloadRequired) {
		this.reloadRequired = reloadRequired;
	}

	/**
	 * Defaults to 0 until setSelectedPosition is called.
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setAdBlocked(boolean adBlocked) {
		this.adBlocked = adBlocked;
	}

	public Ad getSelectedAd() {
		return selectedAd;
	}

	public void setAdExpired(boolean adExpired) {
		this.adExpired = adExpired;
	}

	public void setWatchlisted(boolean watchlisted) {
		this.watchlisted = watchlisted;
	}

	public boolean isAdDeleted() {
		return adDeleted;
	}

	public boolean isReloadRequired() {
		return reloadRequired;
	}

	public boolean isAdBlocked() {
		return adBlocked;
	}

	public boolean isAdExpired() {
		return adExpired;
	}

	public boolean isWatchlisted() {
		return watchlisted;
	}

	public Map<String, String> getFilterParams() {
		return filterParams;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity exists, so image loads from screens find the loader already
		// initialized.
		initImageLoader(getApplicationContext());
		initFacebook();
	}

	@Override
	public void onLowMemory() {
		// Only logs; nothing here frees caches or state.
		Logger.log("getting low on memory...");
		super.onLowMemory();
	}
}
