package com.meltario.android.customwidgets;

import android.view.View;
import android.widget.AdapterView;

import com.meltario.android.dto.CategoryItem;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.Logger;

/**
 * the CategoryItemClickListener, which gets invoked, if the user clicks on the category list.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * the CustomCategoryNavigationView, where this listener is attached.
     */
    final CustomCategoryNavigationView navigation;


    /**
     * the constructor for the CategoryItemClickListener.
     *
     * @param customCategoryNavigationView the view where this listener is to be attached.
     */
    CategoryItemClickListener(CustomCategoryNavigationView customCategoryNavigationView) {
        this.navigation = customCategoryNavigationView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes navigation.categories directly, and each entry must be a CategoryItem.
        CategoryItem categoryItem = (CategoryItem) navigation.categories.get(position);
        // The view's context is cast to MainActivity, so the view must be hosted there.
        AnalyticsTracker.trackEvent((MainActivity) navigation.getContext(), "HOME FEEDS", "FEED INTERACTION", "SUB-CATEGORY CLICKED", null, -1);
        int subCategoryCount = categoryItem.getSubCategoryCount();
        String url = categoryItem.getId();
        if (subCategoryCount > 0) {
            // Only items with subcategories descend. The position pushed here is popped by
            // CategoryBackClickListener.
            navigation.appState.selectedIds.add(position);
            navigation.loadCategories();
        } else {
            Logger.log("SUB CATEGORY COUNT  <= 0");
        }
        // Runs for leaf items too: the path is unchanged, but the category is still opened and the
        // back icon shown.
        navigation.previousIcon.setVisibility(View.VISIBLE);
        navigation.openCategoryFragment(url);
    }

}
