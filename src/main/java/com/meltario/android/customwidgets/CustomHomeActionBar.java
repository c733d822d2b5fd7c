/*
 * A home action bar that greets the user by first name and switches between a normal title state
 * and a search-box state. Its buttons and search box report to helper listener classes, each built
 * with a reference to this bar. A search reads the box, puts the bar back in normal mode, and
 * replaces the main fragment with a feed fragment given the encoded keyword, keeping a single
 * named back stack entry for category or search screens.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltario.android.R;
import com.meltario.android.fragments.ActionBarListener;
import com.meltario.android.fragments.ExclusivesFeedFragment;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

/**
 * Home action bar with navigation, category and search. setActivity() must come before searching,
 * and setActionBarListener() before the navigation and category buttons respond.
 */
public class CustomHomeActionBar extends RelativeLayout {

	/**
	 * Package-private like several fields below, so helper classes in this package that hold this
	 * bar can reach them.
	 */
	MainActivity activity;
	private ImageButton leftNavigationButton, categoryButton, searchButton;    
	private CustomFontLightTextView welcomeTitle;
	private boolean searchBoxVisible;
	ClearableAutoCompleteTextView searchBox;
	ActionBarListener actionBarListener;
	ArrayAdapter<String> suggestionAdapter;
	HintSearchTask hintTask;
	Filter suggestionFilter;

	public CustomHomeActionBar(Context context) {
		this(context, null);
	}

	public CustomHomeActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomHomeActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode())
			initViews();
	}

	/**
	 * Field initializers run before the constructor body, so both listeners already exist when
	 * initViews wires them up.
	 */
	private ActionBarClickListener clickListener = new ActionBarClickListener(this);

	private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

	/**
	 * The search button is wired in initViews, but these two buttons wait for
	 * setActionBarListener.
	 */
	private void bindClickListeners() {
		leftNavigationButton.setOnClickListener(clickListener);
		categoryButton.setOnClickListener(clickListener);
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View ll = inflater.inflate(
				R.layout.custom_layout_actionbar_bns_with_navigation, this);
		welcomeTitle = (CustomFontLightTextView) ll
				.findViewById(R.id.welcomeTitle);
		String firstName = UserPrefs.getFirstName(getContext());
		String name = "";
		// A missing or empty first name shows the greeting as "Guest".
		if (firstName == null || TextUtils.isEmpty(firstName)) {
			name = "Guest";
		} else {
			name = firstName;
		}

		// The name is put into a string resource that is parsed as HTML, so the greeting can carry
		// markup.
		Spanned welcomeTitleText = Html.fromHtml(String.format(getContext().getResources().getString(R.string.welcome_title_text),
				name));
		welcomeTitle.setText(welcomeTitleText);
		leftNavigationButton = (ImageButton) ll
				.findViewById(R.id.imageButtonLeftNavigation);

		searchBox = (ClearableAutoCompleteTextView) ll
				.findViewById(R.id.clearableAutoCompleteItemSearchBox);
		categoryButton = (ImageButton) ll
				.findViewById(R.id.imageButtonCategoryNavigation);
		searchButton = (ImageButton) ll
				.findViewById(R.id.imageButtonSearchItem);
		searchButton.setOnClickListener(clickListener);
		searchBox.setOnClearListener(new SearchClearCallback(this));
		searchBox.setOnItemClickListener(new SearchItemClickListener(this));
		searchBox.setOnEditorActionListener(editorActionListener);
		suggestionFilter = new HintFilter(this);
		suggestionAdapter = new HintArrayAdapter(this, getContext(),
				R.layout.product_search_textview);
		searchBox.setThreshold(1); // Start working from first character
		searchBox.setAdapter(suggestionAdapter);
		// With auto-notify off, changes to the adapter's list do not refresh the dropdown until
		// notifyDataSetChanged is called.
		suggestionAdapter.setNotifyOnChange(false);

	}

	final void performSearch() {
		// The keyword is read and encoded before setSearchMode(true) clears the box. For example,
		// "  red shoes " becomes "red%20shoes".
		String keyword = Uri.encode(searchBox.getText().toString().trim());
		// Passing true returns to the normal title state and hides the keyboard, even though a
		// search has just started.
		this.setSearchMode(true);
		FragmentManager fm = activity.getSupportFragmentManager();

		// Pops the earlier "categoryOrSearch" entry and everything above it, so repeated searches
		// replace one another instead of stacking.
		if (fm.getBackStackEntryCount() > 0)
			fm.popBackStack("categoryOrSearch", FragmentManager.POP_BACK_STACK_INCLUSIVE);

		Fragment fragment = new ExclusivesFeedFragment();
		Bundle bundle = new Bundle();
		Logger.log("search keyword before :: " + keyword);
		bundle.putString("itemSearchKeyword", keyword);
		fragment.setArguments(bundle);
		// The new fragment is pushed under the same name, so the next category or search screen
		// can pop it.
		fm.beginTransaction().replace(R.id.frame_container, fragment)
		.addToBackStack("categoryOrSearch").commit();
	}

	/**
	 * Despite the parameter name, true means the normal state with the search box hidden and
	 * cleared, and false means search mode.
	 */
	public void setSearchMode(boolean normalMode) {
		if (normalMode) {
			searchBox.setText("");
			searchBox.setVisibility(View.INVISIBLE);
			categoryButton.setVisibility(View.VISIBLE);
			welcomeTitle.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			this.setSearchBoxVisible(false);
			AppUtils.hideKeyboard(activity);
		} else {
			this.setSearchBoxVisible(true);
			categoryButton.setVisibility(View.GONE);
			welcomeTitle.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			searchBox.setVisibility(View.VISIBLE);
			// Focus has to land on the box before showSoftInput, because the keyboard attaches to
			// the focused view.
			searchBox.requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public boolean isSearchBoxVisible() {
		return searchBoxVisible;
	}

	public void setActivity(MainActivity act) {
		this.activity = act;
	}

	/**
	 * Each call wires the two buttons again with the same listener, so repeated calls are
	 * harmless.
	 */
	public void setActionBarListener(ActionBarListener actionBarListener) {
		this.actionBarListener = actionBarListener;
		bindClickListeners();
	}

	public void setSearchBoxVisible(boolean searchBoxVisible) {
		this.searchBoxVisible = searchBoxVisible;
	}

}
