/*
 * Opens the detail screen for a tapped activity row, taking the row's item from the owning
 * fragment's items list and marking the viewer as the owner.
 */
package com.meltario.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meltario.android.R;
import com.meltario.android.ui.AdDetailActivity;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {
	  final ActivityListFragment fragment;
	  
	  
	 ActivityItemClickListener(ActivityListFragment fragment){
	   this.fragment = fragment;
	 
	  }
	  @Override
	  public void onItemClick(AdapterView<?> parent, View view, int position,
			  long id) {

			  // position indexes fragment.items because showItems appends each page to items and
			  // to the adapter together, in the same order, and the footer after the rows is not
			  // selectable.
			  fragment.startActivity(
			    new Intent(fragment.getActivity(), AdDetailActivity.class)
			        .putExtra("itemId",
			            fragment.items.get(position).getItemId()).putExtra("isOwner", true));
			  fragment.getActivity().overridePendingTransition(R.anim.slide_in_left,
			      R.anim.slide_out_right);
			 }
			 }
