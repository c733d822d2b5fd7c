/*
 * A drill-down category list backed by state in the application object. appState.jsonData holds
 * the category tree, appState.selectedIds holds the index path chosen so far, and
 * appState.categoriesLoading guards against duplicate fetches. loadCategories hides the list and
 * sets the header, then either walks the cached tree to the current level or starts a
 * CategoryFetchTask. onCategoriesLoaded parses the array into CategoryItem objects, gives them to
 * the adapter and switches between the list and a status message. openCategoryFragment replaces
 * the feed fragment in frame_container with one for the chosen category, or pops back when nothing
 * is selected.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.R;
import com.meltario.android.adapters.CategoryAdapter;
import com.meltario.android.dto.CategoryItem;
import com.meltario.android.fragments.ExclusivesFeedFragment;
import com.meltario.android.task.CategoryFetchTask;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomCategoryNavigationView extends RelativeLayout {
    /**
     * The application object, cast to ApplicationStateStore; every instance of this view reads the
     * same tree, path and loading flag from it.
     */
    ApplicationStateStore appState;
    private CustomProgressView progressView;
    private ListView listView;
    private CustomFontBoldTextView headerText;
    ImageView previousIcon;
    private CategoryAdapter adapter;

    /**
     * The list given to the adapter; onCategoriesLoaded refills it in place rather than replacing
     * it.
     */
    List<CategoryItem> categories = new ArrayList<CategoryItem>();

    public CustomCategoryNavigationView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor initViews is skipped, so appState and the view fields stay null
        // there.
        if (!isInEditMode()) {
            initViews();
        }
    }

    public CustomCategoryNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCategoryNavigationView(Context context) {
        this(context, null);
    }

    void openCategoryFragment(String categoryUrlOrId) {
        // getContext() must be an android.support.v7.app.ActionBarActivity; any other context fails this cast.
        FragmentManager manager = ((android.support.v7.app.ActionBarActivity) getContext())
                .getSupportFragmentManager();
        // At the top level there is no category to show, so the most recent back-stack entry is
        // popped instead.
        if(appState.selectedIds.isEmpty()){
            manager.popBackStack();
        }else {
            // Pops back to and including the latest "categoryOrSearch" entry, so the new feed
            // replaces the earlier one instead of stacking on top of it.
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack("categoryOrSearch",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            Fragment fragment = new ExclusivesFeedFragment();
            Bundle parameters = new Bundle();
            parameters.putString("categoryUrlOrId", categoryUrlOrId);
            fragment.setArguments(parameters);
            manager.beginTransaction()
                    .replace(R.id.frame_container, fragment, "categoryOrSearch")
                    .addToBackStack("categoryOrSearch")
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left)
                    .commit();
        }
    }

    /**
     * A null message means success: it shows the list and header, shows the back icon only below
     * the top level, and hides the progress view. Any other message hides the list, header and
     * back icon and shows that text in the progress view.
     */
    private void showStatus(String message) {
    	if(message==null){
    		progressView.showProgress("Loading complete");
    		listView.setVisibility(View.VISIBLE);
    		headerText.setVisibility(View.VISIBLE);
    		if(appState.selectedIds.isEmpty()){
    			previousIcon.setVisibility(View.GONE);
    		}else{
    			previousIcon.setVisibility(View.VISIBLE);
    		}
    		progressView.setVisibility(View.GONE);
    	}else{
        progressView.showProgress(message);
        previousIcon.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
    	}
    }

    private void initViews() {
        appState = (ApplicationStateStore)getContext().getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_category_navigation, this);
        RelativeLayout headerLayout = (RelativeLayout) view
                .findViewById(R.id.categoryHeader);
        progressView = (CustomProgressView) view
                .findViewById(R.id.progressLayout);
        listView = (ListView) view.findViewById(R.id.categoryListView);
        headerText = (CustomFontBoldTextView) view
                .findViewById(R.id.categoryHeaderText);
        previousIcon = (ImageView) view
                .findViewById(R.id.previousIconImageView);
        headerLayout.setOnClickListener(new CategoryBackClickListener(this));
        listView.setOnItemClickListener(new CategoryItemClickListener(this));
        previousIcon.setVisibility(View.GONE);
        adapter = new CategoryAdapter(getContext(), R.layout.product_category_list);
        listView.setAdapter(adapter);
    }

    private void hideContent() {
        previousIcon.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
    }

    /**
     * Each element needs id, name, sub_category_count, active_ad_count and
     * _links.sub_category.href, and an item is added only after all of them are read. For example,
     * if the third of five elements lacks _links, the first two are returned.
     */
    List<CategoryItem> parseCategories(JSONArray array) {
        List<CategoryItem> categories = new ArrayList<CategoryItem>();
        try {
            JSONObject individualObject, links;
            CategoryItem item;
            
            for (int i = 0; i < array.length(); i++) {
                individualObject = array.getJSONObject(i);
                item = new CategoryItem();
                item.setId(individualObject.getString("id"));
                item.setName(individualObject.getString("name"));
                item.setSubCategoryCount(individualObject.getInt("sub_category_count"));
                item.setActiveAdCount(individualObject.getInt("active_ad_count"));
                links = individualObject.getJSONObject("_links");
                item.setSubCategoryUrl(links.getJSONObject("sub_category").getString("href"));
                categories.add(item);
            }
        } catch (JSONException e) {
            // Keeps the items parsed before the error
            Logger.log("JSON PARSING ERROR :: " + e.getLocalizedMessage());
        }
        return categories;
    }

    public void loadCategories() {
        if (AppUtils.isNetworkAvailable(getContext(), 0)) {
            hideContent();
            updateHeader();
            if (appState.jsonData != null)//Skips the server request when data is already loaded
            {
                // A null array, such as a path that cannot be read, is reported as "Server error".
                JSONArray categoryArray = getCurrentCategoryArray();
                onCategoriesLoaded(categoryArray, categoryArray != null ? null
                            : "Server error");
            } else if (!appState.categoriesLoading) {//A request in progress shows its own result
                // Set before execute, so further calls while the task runs only hide the list and
                // refresh the header.
                appState.categoriesLoading = true;
                new CategoryFetchTask(getContext(), this).execute();
            }
        } else {
            previousIcon.setVisibility(View.GONE);
            headerText.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            progressView.showProgress( "Internet not available");
        }
    }

    public void onCategoriesLoaded(JSONArray jsonResponse, String errorMessage) {
    	// Cleared first so that a later loadCategories can fetch again, even when this result is
    	// an error.
    	appState.categoriesLoading = false;
        if (jsonResponse != null) {
            List<CategoryItem> parsedCategories = parseCategories(jsonResponse);
            // An array that yields no items, whether it is empty or fails on its first element,
            // shows "Category not available." rather than an empty list.
            if (!parsedCategories.isEmpty()) {
                showStatus(null);
                categories.clear();
                categories.addAll(parsedCategories);
                adapter.setCategories(categories);
            } else {
                showStatus( "Category not available.");
            }
        } else {
            showStatus(errorMessage);
        }
    }

    void updateHeader() {
        String headerString;
        // At the top level the fixed header string is used. Deeper down, the header is the name of
        // the category reached through selectedIds, falling back to the fixed string if that name
        // cannot be read.
        if(appState.selectedIds.isEmpty()){
            headerString = getContext().getResources().getString(R.string.text_catogories_header);
        }else{
            try {
                headerString=getLastParentCategoryObject().getString("name");
            } catch (JSONException e) {
                headerString = getContext().getResources().getString(R.string.text_catogories_header);
                Logger.log("JSON PARSING ERROR :: " + e.getLocalizedMessage());
            }
        }
        headerText.setText(headerString);
    }

    public boolean isAdapterEmpty() {
        return adapter.isEmpty();
    }

    /**
     * Returns the whole tree at the top level, otherwise the childs array of the last selected
     * category; returns null if any lookup on the path fails.
     */
    JSONArray getCurrentCategoryArray(){
        JSONArray currentArray=null;
        try{
            if (appState.selectedIds.isEmpty()) {
                currentArray = appState.jsonData;
            } else {
                JSONObject category = getLastParentCategoryObject();
                currentArray = category.getJSONArray("childs");
            }
        } catch (JSONException e) {
            Logger.log("JSON PARSING ERROR :: " + e.getLocalizedMessage());
        }
        return currentArray;
    }

    /**
     * Walks selectedIds as indexes into nested childs arrays. For example, path [2, 0] takes
     * jsonData[2], then element 0 of its childs, and returns that object. Every category on the
     * path, the last included, must have a childs array, and every index must be in range;
     * otherwise JSONException is thrown. An empty path returns null.
     */
    JSONObject getLastParentCategoryObject()throws JSONException{
        int size = appState.selectedIds.size();
        JSONObject category = null;
        JSONArray categoryArray = appState.jsonData;
        for (int i = 0; i < size; i++) {
            category = categoryArray.getJSONObject(appState.selectedIds.get(i));
            categoryArray = category.getJSONArray("childs");
        }
        return category;
    }
}
