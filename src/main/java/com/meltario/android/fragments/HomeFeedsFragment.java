/*
 * Hosts the home feed tabs. It builds the tab titles, adding "Exclusives" only while the network
 * is available. It binds a HomeFeedsPagerAdapter to the ViewPager and a PagerSlidingTabStrip, and
 * installs a custom action bar whose callbacks go to the hosting MainActivity. On attach it
 * registers itself as MainActivity's current fragment, and each resume rebuilds the action bar.
 * The adapter writes currentFragment as it creates pages, and TabPageChangeListener records the
 * selected tab through setCurrentPosition.
 */
package com.meltario.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.meltario.android.ApplicationStateStore;
import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomHomeActionBar;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;

public class HomeFeedsFragment extends Fragment {

    public ViewPager viewPager;

    /** ArrayList containing all tab titles */
    ArrayList<String> tabTitles;

    /** Currently selected tab position */
    private int currentPosition;

    /**
     * Actionbar used in this fragment
     */
    public CustomHomeActionBar actionBar;


    /** Declaring the pager strip for sliding tabs display */
    private PagerSlidingTabStrip tabStrip;

    /**
     * HomeFeedsPagerAdapter.getItem sets this to the page it created last. That is not necessarily
     * the visible tab, because the pager creates neighbouring pages ahead of time.
     */
    HomeFeedListFragment currentFragment = null;

    /** To manage/store the global state of this app */
    private ApplicationStateStore appState;

    /** Hosting activity, receives callbacks from the action bar */
    private ActionBarListener actionListener;

    /**
     * The tab strip receives this listener in onCreateView; it logs tab analytics and updates
     * currentPosition.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);


    private void attachToActivity(){

        MainActivity mainActivity = (MainActivity) getActivity();

        // The state setup runs only when no current fragment exists yet: it marks the data as
        // changed and rebuilds the options menu. appState is assigned here only in that branch,
        // and onCreateView assigns it again.
        if(mainActivity.getCurrentFragment() == null) {


            appState = (ApplicationStateStore) mainActivity.getApplicationContext();
            Logger.log("Bns Fragment is null");

            /** No current fragment is set yet, so register this one */
            mainActivity.setCurrentFragment(this);
            appState.setDataChanged(true);

            mainActivity.supportInvalidateOptionsMenu();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(final int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setupActionBar(){

        // The host has to be a MainActivity, because the cast is what gives access to its support
        // action bar.
        android.support.v7.app.ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setCustomView(R.layout.layout_actionbar_bns_with_navigation);
        actionBar.setDisplayHomeAsUpEnabled(true);


        LayoutInflater viewInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = viewInflater.inflate(R.layout.layout_actionbar_bns_with_navigation, null);

        actionBar.setCustomView(layout);

        // The listener handed over is the activity captured in onAttach. This works because
        // setupActionBar runs from onResume, which always follows onAttach.
        this.actionBar = (CustomHomeActionBar) layout.findViewById(R.id.customActionBarBns);
        this.actionBar.setActivity((MainActivity) getActivity());
        this.actionBar.setActionBarListener(actionListener);

        this.actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));

        actionBar.setCustomView(layout);


    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Only a MainActivity host is accepted. Any other activity type raises a
            // ClassCastException carrying this message.
            actionListener = (MainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement ActionBarListener");
        }

        // attachToActivity registers this fragment only when no current fragment is set. The next
        // line registers it regardless, so after attach this fragment is always the current one.
        attachToActivity();

        ((MainActivity) getActivity()).setCurrentFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_feeds_pager, null);

        appState = (ApplicationStateStore) getActivity().getApplicationContext();

        // TabTitleList starts with three titles, and appending "Exclusives" makes four. That
        // matches the adapter's pages 0 to 3.
        tabTitles = new TabTitleList(this);

        if(AppUtils.isNetworkAvailable(getActivity(), 0)){
            /** Add exclusives tab to view pager */
            tabTitles.add("Exclusives");

        }else if(tabTitles.contains("Exclusives")){
            /** Remove the Exclusives tab */
            tabTitles.remove("Exclusives");
        }


        viewPager = (ViewPager) rootView.findViewById(R.id.pager);

        HomeFeedsPagerAdapter homeFeedsPagerAdapter = new HomeFeedsPagerAdapter(this, getChildFragmentManager());

        viewPager.setAdapter(homeFeedsPagerAdapter);
        // A limit of 3 keeps up to three pages on each side alive, so with four tabs every page
        // stays created once it has been reached.
        viewPager.setOffscreenPageLimit(3);

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        // The listener is set on the strip rather than the pager because the strip takes over the
        // pager's page listener and forwards page events to this one.
        tabStrip.setOnPageChangeListener(pageChangeListener);


        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.log("Menu item clicked");

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.log("Test if home feed base fragment is null :: " + currentFragment);

        // The custom action bar is inflated and bound again on every resume, not only the first
        // time.
        setupActionBar();
    }
}
