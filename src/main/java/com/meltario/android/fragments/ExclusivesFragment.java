/*
 * Feed list for the exclusives tab. It installs its own item click listener and sends one
 * analytics impression per loaded ad once the base class has loaded feeds. On resume it refreshes
 * the list according to flags in the application state store and the main activity's opened-item
 * fields.
 */
package com.meltario.android.fragments;

import com.meltario.android.dto.Ad;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;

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

                // Each Ad is converted with toImpressionItem into a Google Analytics ecommerce
                // Product. The whole list is then sent in a single trackImpressions call under the
                // "EXCLUSIVES" name.
                ArrayList<com.google.android.gms.analytics.ecommerce.Product> impressionList = new ArrayList<>();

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

            // The branches are checked in order. A required reload refetches everything.
            // Otherwise, if an exclusives item was opened, the stored selected position is
            // refreshed. Otherwise the item matching openedItemId is refreshed if it is in the
            // list. The data-changed flag is cleared only by the first two branches.
            if(appState.isDataChanged()){

                if(appState.isReloadRequired()){

                    // The list is emptied before the loader restarts. Both flags are reset so the
                    // next resume does not reload again.
                    feedItems = new ArrayList<>();
                    getLoaderManager().restartLoader(FEED_LOADER_ID, null, this);
                    appState.setDataChanged(false);
                    appState.setReloadRequired(false);

                }else if(getMainActivity().exclusivesItemOpened){

                    Logger.log("buy now feeds");
                    getMainActivity().exclusivesItemOpened = false;
                    appState.setDataChanged(false);
                    // updateItemAt uses the position saved in appState, not a lookup by item id.
                    updateItemAt(appState.getSelectedPosition());

                }else if(indexOfItem(getMainActivity().openedItemId) != -1) {

                    if(getMainActivity().openedItemId != null){

                        updateItemAt(indexOfItem(getMainActivity().openedItemId));
                    }
                }

            }else if(indexOfItem(getMainActivity().openedItemId) != -1){

                // When no data change is flagged, the item opened last is still refreshed if it
                // appears in the list.
                updateItemAt(indexOfItem(getMainActivity().openedItemId));
            }

        }catch (NullPointerException npe){
            npe.printStackTrace();

        }catch (IndexOutOfBoundsException ioobe){
            ioobe.printStackTrace();
        }
    }
}
