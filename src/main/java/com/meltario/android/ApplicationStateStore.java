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

/**
 * Process-wide state shared by all activities. Every field here lives only in memory, so all of it
 * returns to its initial value when the process is recreated.
 */
public class ApplicationStateStore extends Application {

	// GOOGLE ANALYTICS
	HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();
	
	public JSONArray jsonData;
	private List<Comment> categories;
	private int pageCount;
	private Booking profile;
	private boolean ready = false;
	/**
	 * Public and mutable; any component can change this list directly.
	 */
	public ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	public boolean enabled = false;
	private boolean loggedIn = false;
	private Ad filter = new Ad();
	private boolean syncPending = false;
	private boolean adsDisabled = false;
	private boolean locationEnabled = false;
	private boolean verified = false;
	/**
	 * Push is on by default; every other flag here starts false.
	 */
	private boolean pushEnabled = true;
	private boolean tutorialShown = false;
	/**
	 * Stays null until setUserAttributes runs, so readers must handle null.
	 */
	private Map<String, String> userAttributes = null;

	/**
	 * Must run before any ImageLoader use, which is why onCreate calls it first. It sets five
	 * worker threads at top priority served in FIFO order, MD5-named disk cache files, and one
	 * in-memory size per image. The weak memory cache lets bitmaps be reclaimed under memory
	 * pressure.
	 */
	public static void initImageLoader(Context context) {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.MAX_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.threadPoolSize(5)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.memoryCache(new WeakMemoryCache()).build();

		ImageLoader.getInstance().init(config);

	}

	// Configures the Facebook helper library with the app's id, namespace and permissions
	private void initAnalytics() {

		Permission[] permissions = new Permission[] { Permission.EMAIL,
				Permission.PUBLISH_ACTION };

		SimpleFacebook.setConfiguration(new SimpleFacebookConfiguration.Builder()
				.setAppId("YOUR_FACEBOOK_APP_ID").setNamespace("YOUR_FACEBOOK_NAMESPACE")
				.setPermissions(permissions)
				.setDefaultAudience(SessionDefaultAudience.FRIENDS).build());
	}

	public Booking getProfile() {
		return profile;
	}

	/**
	 * Synchronized because the HashMap is not thread-safe and the check-then-put must be atomic.
	 * Otherwise two threads could each build a tracker for the same id. ECOMMERCE_TRACKER takes
	 * the else branch and uses the same id string as APP_TRACKER.
	 */
	synchronized public Tracker getTracker(TrackerId trackerId) {
		if (!trackers.containsKey(trackerId)) {
			// Each tracker is created once and then cached
			GoogleAnalytics analytics = GoogleAnalytics
					.getInstance(this);
			analytics.a(false);
			analytics.setLocalDispatchPeriod(1);
			Tracker t;
			if (trackerId == TrackerId.APP_TRACKER) {
				t = analytics.newTracker("YOUR_GA_TRACKING_ID");
			} else if (trackerId == TrackerId.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker("YOUR_GA_TRACKING_ID");
			}
			trackers.put(trackerId, t);
		}
		return trackers.get(trackerId);
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setProfile(Booking profile) {
		this.profile = profile;
	}

	public void setFilter(Ad filter) {
		this.filter = filter;
	}

	public void setCategories(List<Comment> categories) {
		this.categories = categories;
	}

	public void setUserAttributes(Map<String, String> userAttributes) {
		this.userAttributes = userAttributes;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setSyncPending(boolean syncPending) {
		this.syncPending = syncPending;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public List<Comment> getCategories() {
		return categories;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setAdsDisabled(boolean adsDisabled) {
		this.adsDisabled = adsDisabled;
	}

	public Ad getFilter() {
		return filter;
	}

	public void setLocationEnabled(boolean locationEnabled) {
		this.locationEnabled = locationEnabled;
	}

	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	public boolean isSyncPending() {
		return syncPending;
	}

	public boolean isVerified() {
		return verified;
	}

	public boolean isAdsDisabled() {
		return adsDisabled;
	}

	public boolean isLocationEnabled() {
		return locationEnabled;
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public Map<String, String> getUserAttributes() {
		return userAttributes;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
		initAnalytics();
	}

	@Override
	public void onLowMemory() {
		Logger.log("getting low on memory...");
		super.onLowMemory();
	}
}
