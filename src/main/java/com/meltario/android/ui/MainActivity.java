/*
 * Hosts the home screen: a DrawerLayout with a left and a right drawer around a fragment container
 * that shows HomeFeedsFragment. onCreate may start the walkthrough on first run and fetches an
 * interstitial ad unit id and an in-app message in the background. It also registers for GCM when
 * no id is stored. When the launch intent has any extras it forwards to AdDetailActivity and
 * finishes. The shared ApplicationStateStore holds the selected category ids and filter params,
 * which resetHome and back navigation clear. Leaving from the first feed page shows the
 * interstitial if one has loaded, and closing that ad finishes the activity.
 */
package com.meltario.android.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.LogInActivity;
import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomCategoryNavigationView;
import com.meltario.android.customwidgets.CustomHomeActionBar;
import com.meltario.android.customwidgets.CustomLeftNavigationView;
import com.meltario.android.customwidgets.InAppMessageView;
import com.meltario.android.dto.InAppMessage;
import com.meltario.android.fragments.ActionBarListener;
import com.meltario.android.fragments.HomeFeedsFragment;
import com.meltario.android.gcm.GcmRegistrationTask;
import com.meltario.android.listeners.CallbackListener;
import com.meltario.android.callback.DetailCallback;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.task.InAppMessageTask;
import com.meltario.android.task.InterstitialAdTask;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends android.support.v7.app.ActionBarActivity
		implements ActionBarListener, DetailCallback {

	private CustomLeftNavigationView profileNav;
	public CustomCategoryNavigationView categoryNav;

	private Fragment currentFragment;
	private DrawerLayout drawerLayout;
	private InAppMessageView inAppMessageView;

	public boolean popularItemOpened = false, recentItemOpened = false, exclusivesFeedItemOpened = false, exclusivesItemOpened = false;
	public String openedItemId = null;
	private ActionBarDrawerToggle drawerToggle;

	private com.sromku.simple.fb.SimpleFacebook facebookHelper;

	private ApplicationStateStore appState;
	private InterstitialAd interstitialAd;

	CharSequence title;

	/**
	 * Builds an interstitial for the unit id returned by the server and starts loading it. The
	 * listener's onAdClosed() finishes this activity; the other callbacks only log.
	 */
	private void loadInterstitialAd(String adUnitId) {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Logger.log("Interstitial ad loaded.");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Logger.log("Interstitial ad error::" + errorCode);
			}

			@Override
			public void onAdOpened() {
				Logger.log("Interstitial ad open.");
			}

			@Override
			public void onAdClosed() {
				Logger.log("Interstitial ad close.");
				// Closing the ad ends the activity, which completes the exit started in
				// showInterstitialOrFinish.
				finish();
			}

			@Override
			public void d() {
				Logger.log("Interstitial ad close.");
			}

			@Override
			public void e() {
				Logger.log("Interstitial ad close.");
			}
		});

		AdRequest adRequest = AppUtils.buildAdRequest(this);
		interstitialAd.loadAd(adRequest);
	}

	private void fetchInterstitialAd() {
		// Without network no ad is requested, so interstitialAd stays null and
		// showInterstitialOrFinish just finishes.
		if (AppUtils.isNetworkAvailable(this, 0)) {
			// This fetch starts InterstitialAdTask, whose unit id reaches loadInterstitialAd
			// through adUnitListener. The in-app message comes from fetchInAppMessage.
			InterstitialAdTask task = new InterstitialAdTask(this, adUnitListener);
			task.execute();
		}
	}

	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	private void fetchInAppMessage() {
		if (AppUtils.isNetworkAvailable(this, 0)) {
			// This activity is the callback, so results arrive in onItemLoaded or onLoadFailed.
			InAppMessageTask task = new InAppMessageTask(this, this);
			task.execute();
		}
	}

	private void setupViews() {
		// The Application object must be an ApplicationStateStore, or this cast throws.
		appState = (ApplicationStateStore) getApplicationContext();

		Toolbar actionBar = (Toolbar) findViewById(R.id.actionBar);
		inAppMessageView = (InAppMessageView) findViewById(R.id.layout_in_app_message);
		categoryNav = (CustomCategoryNavigationView) findViewById(R.id.customCategoryNavigationList);
		profileNav = (CustomLeftNavigationView) findViewById(R.id.customProfileNavigationList);
		profileNav.setActivity(this);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// The toggle ties the drawer to the toolbar's home icon; opening or closing a drawer
		// rebuilds the options menu.
		drawerToggle = new ActionBarDrawerToggle(this,drawerLayout, actionBar, R.string.app_name, R.string.app_name) {
			@Override
			public void onDrawerClosed(View drawerView) {
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);
		// If the layout has no toolbar, the theme must supply an action bar, or the next line gets
		// null.
		if (actionBar != null) {
			setSupportActionBar(actionBar);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		drawerLayout.closeDrawers();

		// On first run the left drawer is opened; UserPrefs.setFirstRunDone in WalkthroughActivity
		// ends the first run.
		if (UserPrefs.isFirstRun(getActivityContext())) {
			drawerLayout.openDrawer(Gravity.LEFT);
		} else {
			drawerLayout.closeDrawers();
		}
	}

	private void registerGcm() {
		if (AppUtils.checkPlayServices(getActivityContext())) {
			String regId = UserPrefs.getGcmRegId(getApplication());
			Logger.log("REG ID:: " + regId);

			// A registration task runs only when Play Services are present and no id is stored
			// yet; a stored id is only logged.
			if (TextUtils.isEmpty(regId)) {
				GcmRegistrationTask task = new GcmRegistrationTask(
						getActivityContext());
				task.execute();
			} else {
				Logger.log("REG ID ALREADY PRESENT!!");
			}
		}
	}

	private void handleIntentExtras() {

		// Any extras, even without either item key, lead to AdDetailActivity, then with an empty
		// itemId. itemIdFragment wins when both keys are present.
		if (getIntent().getExtras() != null) {
			Intent detailIntent;
			String itemId = "";
			if (getIntent().hasExtra("itemIdFragment")) {
				itemId = getIntent().getExtras().getString("itemIdFragment");
			} else if (getIntent().hasExtra("itemIdFacebook")) {
				itemId = getIntent().getExtras().getString("itemIdFacebook");
			}

			Bundle b = new Bundle();
			b.putString("itemId", itemId);
			// CLEAR_TOP brings an existing AdDetailActivity in the task forward and removes
			// activities above it, instead of stacking another copy.
			detailIntent = new Intent(this, AdDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailIntent.putExtras(b);
			startActivity(detailIntent);
			finish();
		}

	}

	/**
	 * Field initializers run before onCreate, so this is set when fetchInterstitialAd passes it.
	 */
	private CallbackListener adUnitListener = new CallbackListener() {

		@Override
		public void onSuccess(String adUnitId) {
			loadInterstitialAd(adUnitId);
		}
	};

	/**
	 * If no ad is ready the activity finishes now; otherwise the ad's onAdClosed finishes it
	 * later.
	 */
	private void showInterstitialOrFinish() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			Logger.log("Interstitial ad :: loaded");
			interstitialAd.show();
		} else {
			Logger.log("Interstitial ad :: not loaded");
			finish();
		}
	}

	@Override
	public void onItemLoaded(InAppMessage message) {
		Logger.log("In App Message Call back on Success");
		inAppMessageView.setMessage(message);
	}

	/**
	 * Replaces the content of the main container with the given fragment.
	 *
	 * @param f
	 *            the fragment to show
	 */
	public void replaceFragment(Fragment f) {
		// A null fragment is ignored. Popping with a null name and POP_BACK_STACK_INCLUSIVE
		// removes every back stack entry, so the new fragment becomes the only content; this
		// replace is not added to the back stack.
		if (f != null) {
			FragmentManager fm = getSupportFragmentManager();
			// Clear the back stack
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

			// add a new Fragment
			fm.beginTransaction()
					.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
							R.anim.slide_in_right,
							R.anim.slide_out_left)
					.replace(R.id.frame_container, f, "mainfragment")
					.commit();
		}
	}

	@Override
	public void onPrimaryAction() {
		toggleRightDrawer();
	}

	@Override
	public void onSecondaryAction() {
		toggleLeftDrawer();
	}

	@Override
	public void onLoadFailed() {
		Logger.log("In App Message Call back on Failure");
	}

	public DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	/**
	 * Opening one drawer first closes the other, so only one is open at a time; toggleRightDrawer
	 * mirrors this.
	 */
	private void toggleLeftDrawer() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
			drawerLayout.openDrawer(Gravity.LEFT);
			drawerLayout.closeDrawer(Gravity.RIGHT);
		}
	}

	private void toggleRightDrawer() {
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
		} else {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			drawerLayout.openDrawer(Gravity.RIGHT);
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void logout() {
		AnalyticsTracker.trackEvent(MainActivity.this,
				"HOME FEEDS",
				"USER MENU",
				"LOGOUT", null, -1);

		Intent i = new Intent(this, LogInActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ACTIVITY_CLEAR_TASK exists from API 11, the level named in the annotation; with
		// NEW_TASK it starts the login screen in a fresh task without this task's activities.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(i);

		AppUtils.clearAppCache(this);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		finish();
	}

	public void resetHome() {
		// Clears the category selection and filter params, reloads both drawers, shows a fresh feed.
		appState.selectedIds.clear();

		appState.setFilterParams(null);
		Logger.log("Tester :: token "
				+ (TextUtils.isEmpty(UserPrefs.getAuthToken(getActivityContext())) ? "missing" : "present"));

		categoryNav.loadCategories();
		profileNav.refreshMenu();

		// The new fragment is kept in currentFragment because onBackPressed casts it to
		// HomeFeedsFragment.
		currentFragment = new HomeFeedsFragment();
		replaceFragment(currentFragment);

		AnalyticsTracker.trackScreen(this,
				"HOME FEEDS");
	}

	public MainActivity getActivityContext() {
		return this;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("TRACKING FACEBOOK TASKS:: INSIDE ON ACTIVITY RESULT");
		// Every request code is forwarded to the helper obtained in onResume.
		facebookHelper.onActivityResult(getActivityContext(), requestCode,
				resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back first closes any open drawer. Otherwise it clears the selected categories and
		// reloads them, then takes one step in order: calls setSearchMode(true) if the search box
		// shows, else moves the pager to page 0, else clears the filters and leaves.
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)
				|| drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawers();
		} else {

			// The cast needs currentFragment to be a HomeFeedsFragment, as resetHome sets it.
			HomeFeedsFragment homeFragment = (HomeFeedsFragment) currentFragment;
			CustomHomeActionBar actionBar = homeFragment.actionBar;

			// First remove all the data from the context to reset it
			if (!appState.selectedIds.isEmpty()) {
				appState.selectedIds.clear();
			}

			// Reload the side bar
			categoryNav.loadCategories();

			if (actionBar != null && actionBar.isSearchBoxVisible()) {
				actionBar.setSearchMode(true);
			} else {
				if (homeFragment.getCurrentPosition() != 0) {
					homeFragment.viewPager.setCurrentItem(0);
				} else {
					if (appState.getFilterParams() != null) {
						appState.setFilterParams(null);
					}
					showInterstitialOrFinish();
					super.onBackPressed();
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Entry uses the slide-in-left pair; finish() here and in the other activities uses the
		// reverse pair.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		// The walkthrough starts on top, but onCreate continues, so the home screen is still built
		// beneath it.
		if (UserPrefs.isFirstRun(getActivityContext())) {
			Intent intent = new Intent(this, WalkthroughActivity.class);
			startActivity(intent);
		}

		fetchInterstitialAd();

		setContentView(R.layout.layout_main_activity);

		// Registers for GCM if Play Services are available
		registerGcm();
		// finish() inside handleIntentExtras does not return early, so the remaining setup below
		// still runs.
		handleIntentExtras();
		setupViews();

		fetchInAppMessage();

		// A restored instance keeps its fragments, so the feed is created only on a fresh start;
		// currentFragment then stays null until setCurrentFragment is called.
		if (savedInstanceState == null) {
			resetHome();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Logger.log("Comes in on item selected");
		if (android.R.id.home == item.getItemId()) {
			toggleLeftDrawer();
		}
		// Returning false lets the framework keep offering the item to fragments.
		return false;
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		getSupportActionBar().setCustomView(null);
		getSupportActionBar().setTitle(this.title);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after restore makes the toggle icon match the drawer's open state.
		drawerToggle.syncState();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (categoryNav.isAdapterEmpty()) {
			categoryNav.loadCategories();
		}

		Logger.log("Inside Main Activity onResume fragment :: " + currentFragment);

		// A helper bound to this activity replaces the previous one on each resume.
		facebookHelper = com.sromku.simple.fb.SimpleFacebook.getInstance(this);

		if (UserPrefs.isLoggedIn(getActivityContext())) {
			profileNav.refreshMenu();
		}

		// After a change that requires a reload, a hidden category drawer gets the categories reloaded.
		if (appState.isDataChanged() && appState.isReloadRequired() && categoryNav.getVisibility() == View.GONE) {
			categoryNav.loadCategories();
			Logger.log("visibiliy hidden thiyo ta ???");
		}
	}
}
