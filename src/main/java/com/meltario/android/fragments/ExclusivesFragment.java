package com.meltario.android.fragments;

import com.meltario.android.dto.Ad;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;

/**
 * Feed list for the Exclusives tab. On resume it reloads the list or updates one item, depending
 * on app state.
 */
public class ExclusivesFragment extends HomeFeedListFragment {

    @Override
    public void initViews() {
        super.initViews();

        try {
            listView.setOnItemClickListener(new ExclusivesListItemListener(this));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onFeedsLoaded() {
        super.onFeedsLoaded();

            /** Report impressions for the loaded items */
            if(feedItems!=null && !feedItems.isEmpty()){

                ArrayList<com.google.android.gms.a.a.a_2> impressionList = new ArrayList<>();

                for (Ad ad : feedItems) {

                    impressionList.add(ad.toImpressionItem());
                }

                AnalyticsTracker.trackImpressions(getActivity().getApplication(),"EXCLUSIVES", impressionList, "EXCLUSIVES");
            }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("resume");
        try{

            // Order matters. A verified login reloads the whole feed and clears both flags.
            // Otherwise a pending search or a pending action updates a single item.
            if(appState.isLoggedIn()){

                if(appState.isVerified()){

                    feedItems = new ArrayList<>();
                    getLoaderManager().restartLoader(FEED_LOADER_ID, null, this);
                    appState.setLoggedIn(false);
                    appState.setVerified(false);

                }else if(getMainActivity().isSearching){

                    Logger.log("buy now feeds");
                    getMainActivity().isSearching = false;
                    appState.setLoggedIn(false);
                    updateItemAt(appState.getPageCount());

                }else if(indexOfItem(getMainActivity().pendingAction) != -1) {

                    if(getMainActivity().pendingAction != null){

                        updateItemAt(indexOfItem(getMainActivity().pendingAction));
                    }
                }

            }else if(indexOfItem(getMainActivity().pendingAction) != -1){

                updateItemAt(indexOfItem(getMainActivity().pendingAction));
            }

        }catch (NullPointerException npe){
            npe.printStackTrace();

        }catch (IndexOutOfBoundsException ioobe){
            ioobe.printStackTrace();
        }
    }
}
