package com.meltario.android.customwidgets;

import android.view.View;

import org.json.JSONException;

import com.meltario.android.utils.Logger;

/**
 * a OnClickListener, which gets invoked, if the user clicks on the previous category button.
 */
class CategoryBackClickListener implements View.OnClickListener {

    /**
     * the view, where this listener is attached.
     */
    final CustomCategoryNavigationView navigation;

    /**
     * the constructor for the CategoryBackClickListener.
     *
     * @param customCategoryNavigationView the view, where this listener is to attach.
     */
    CategoryBackClickListener(CustomCategoryNavigationView customCategoryNavigationView) {
        this.navigation = customCategoryNavigationView;
    }

    @Override
    public void onClick(View v) {
        Logger.log("PARENT URL: onHeader click");
        // With an empty path the click does nothing.
        if (!navigation.appState.selectedIds.isEmpty()) {
            int lastIndex = navigation.appState.selectedIds.size() - 1;
            // Popped before loadCategories, so the reload shows the parent level.
            navigation.appState.selectedIds.remove(lastIndex);
            navigation.loadCategories();

            String parentUrl = "";
            try {
                // At the root, parentUrl keeps its initial value.
                if (navigation.appState.selectedIds.isEmpty()) {
                    parentUrl = "";
                } else {
                    parentUrl = navigation.getLastParentCategoryObject().getString("id");
                }
            } catch (JSONException e) {
                // On a JSON error, openCategory is still called with the initial value.
                e.printStackTrace();
            }
            navigation.openCategoryFragment(parentUrl);
        }
    }
}
