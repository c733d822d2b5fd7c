/*
 * A comment input bar that appears either on the ad detail screen or on the full comments screen.
 * It inflates its own layout and decides which controls to show from the type of the hosting
 * context. It sends its three buttons through onButtonClick to post a comment, open the full list,
 * or ask the user to log in. The host must call setCurrentContext, setItemId and
 * setCommentListener before any button is used, because posting and navigation read those stored
 * values. Posting locks the input until showComments is called, which unlocks it.
 */
package com.meltario.android.customwidgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meltario.android.R;
import com.meltario.android.callback.ListCallback;
import com.meltario.android.dto.Comment;
import com.meltario.android.fragments.LoginDialogFragment;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.task.CommentTask;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.CommentsActivity;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.List;

public class CustomCommentBottomView extends LinearLayout {

	/**
	 * Set only by setCurrentContext. Toasts, dialogs, analytics, task creation and activity starts
	 * all go through this field, while layout choices and the login check use getContext().
	 */
	Activity activity;

	private LinearLayout buttonLayout;
	private RelativeLayout textAndButtonLayout, addCommentButton;
	private CustomFontEditText commentEditText;
	private CustomFontBoldTextView addCommentLabel;
	private ProgressBar commentProgress;

	private String itemId, sellerId;
	private CustomFontBoldButton loadMoreButton;
	/**
	 * Stays false until setInteractionAllowed is called. It decides whether updateLoadMore hides
	 * the whole view and is sent on to the comments screen as an extra.
	 */
	private boolean interactionAllowed;
    /**
     * Stays true until setIsUser() is called. That can only happen after the constructor, so
     * setIsUser() applies a false value on the ad detail screen itself.
     */
    private boolean isOwner = true;

	/**
	 * Handed to each CommentTask that postComment starts.
	 */
	private ListCallback commentListener;

	public CustomCommentBottomView(Context context) {
		this(context, null);
	}

	public CustomCommentBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Skips inflation inside the layout editor preview, so every view field stays null there.
		if(!isInEditMode()){
			initViews();
		}
	}

	@SuppressLint("NewApi")
	public CustomCommentBottomView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if(!isInEditMode()){
			initViews();
		}
	}

	/**
	 * Field initializers run after super() and before the constructor body, so initViews sees this
	 * listener already built even though it is declared below the constructors.
	 */
	private final OnClickListener clickListener = new CommentBottomClickListener(this);

	private void initViews(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout to this view and returns that root, so
		// the lookups below search this view's new children.
		View ll = inflater.inflate(R.layout.custom_comment_bottom_view, this);

		commentEditText = (CustomFontEditText) ll.findViewById(R.id.editComment);
		addCommentLabel = (CustomFontBoldTextView) ll.findViewById(R.id.addComment);
		loadMoreButton = (CustomFontBoldButton) ll.findViewById(R.id.btnLoadMoreComment);
		commentProgress = (ProgressBar) ll.findViewById(R.id.commentProgress);
		addCommentButton = (RelativeLayout) ll.findViewById(R.id.btnAddComment);
		textAndButtonLayout = (RelativeLayout) ll.findViewById(R.id.textAndBtnLayout);

		CustomFontBoldButton addCommentViewAllButton = (CustomFontBoldButton) ll.findViewById(R.id.addCommentViewAll);
		buttonLayout = (LinearLayout) ll.findViewById(R.id.btnLayout);

		// The context type picks the layout variant. A context that is neither screen keeps the
		// layout's default visibilities.
		if(getContext() instanceof AdDetailActivity){
			addCommentViewAllButton.setVisibility(View.GONE);
			commentEditText.setLines(3);
			buttonLayout.setVisibility(View.VISIBLE);
            if(!isOwner) {
                Logger.log("Check if is owner");
                commentEditText.setOnFocusChangeListener(new CommentFocusListener(this));
                loadMoreButton.setVisibility(View.INVISIBLE);
            }
		}
		else if(getContext() instanceof CommentsActivity){
			// The comments screen shows the combined add-and-view-all button and hides the
			// separate button row and the load-more button.
			commentEditText.setMinLines(2);
			commentEditText.setLines(2);
			addCommentViewAllButton.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
			loadMoreButton.setVisibility(View.GONE);
		}

		addCommentViewAllButton.setOnClickListener(clickListener);
		loadMoreButton.setOnClickListener(clickListener);
		addCommentButton.setOnClickListener(clickListener);
	}

	private Activity getCurrentContext(){
		return activity;
	}
	private String getItemId(){
		return itemId;
	}

	/**
	 * Acts only for a false value on the ad detail screen. A later call with true does not remove
	 * the focus listener or bring the load-more button back.
	 */
	public void setIsUser(boolean isOwner)
	{
		this.isOwner = isOwner;
        Logger.log("Check if is owner :: " + String.valueOf(isOwner));
        if(!isOwner && getContext() instanceof AdDetailActivity) {
            commentEditText.setOnFocusChangeListener(new CommentFocusListener(this));
            loadMoreButton.setVisibility(View.INVISIBLE);
        }
	}
	/**
	 * An empty comment only shows a toast. Otherwise the analytics label is chosen by screen type,
	 * the keyboard is hidden, and the task is started for the stored item id.
	 */
	private void postComment(String comment){
		if(TextUtils.isEmpty(comment)){
			Toast.makeText(getCurrentContext(), "Please enter something in comment field", Toast.LENGTH_SHORT).show();
		}else{
			if(activity instanceof AdDetailActivity){
			AnalyticsTracker.trackEvent(activity,
						"DETAIL ACTIVITY",
						"PRODUCT INTERACTION",
						"ADD COMMENT", null, -1);
			}
			else{
				AnalyticsTracker.trackEvent(getCurrentContext(),
						"ALL COMMENT ACTIVITY",
						"PRODUCT INTERACTION",
						"ADD COMMENT", null, -1);
			}
			AppUtils.hideKeyboard(getCurrentContext());
			new CommentTask(activity,comment, true, false, false, commentListener).execute(getItemId());
			// Locks the field and the add button so no second post can start. showComments is what
			// unlocks them.
			commentEditText.setEnabled(false);
			addCommentButton.setClickable(false);
		}
	}

	/**
	 * With no network, a dialog is shown instead of starting the comments screen.
	 */
	private void openComments(){
		if(AppUtils.isNetworkAvailable(getCurrentContext(), 0)){
			Intent intent = new Intent(getCurrentContext(), CommentsActivity.class);
			// Passes the item id, the seller id and the interaction flag as extras.
			intent.putExtra("itemId", this.getItemId());
			intent.putExtra("sellerId", this.sellerId);
			intent.putExtra("interactionAllowed", interactionAllowed);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}else{
			AppUtils.showSimpleMessageDialog("Internet not available", getCurrentContext());
		}
	}

	/**
	 * Checks run in order: login first, then network, then posting. A guest never reaches the
	 * network check and gets the login dialog instead.
	 */
	private void handleAddComment(int viewId){
		if(UserPrefs.isLoggedIn(getContext())){
			if(AppUtils.isNetworkAvailable(getCurrentContext(), 0)){
				this.postComment(AppUtils.normalizeNewlines(commentEditText.getText().toString()));
			}
			else{
				AppUtils.showSimpleMessageDialog("Internet not available", getCurrentContext());
			}
		}
		else{
			// Passes the tapped button's id on to the login dialog.
			this.showLoginDialog(viewId);
		}
	}
	
	/**
	 * Takes the fragment manager from whichever of the two screens hosts this view.
	 */
	private void showLoginDialog(final int viewId) {
		LoginDialogFragment loginFragment = LoginDialogFragment.newInstance();
		FragmentManager fm = null;
		FragmentTransaction ft = null;
		if(activity instanceof AdDetailActivity){
			fm = ((AdDetailActivity)activity).getSupportFragmentManager();
			loginFragment.setActivity(getCurrentContext());
		}
		else if(activity instanceof CommentsActivity){
			fm = ((CommentsActivity)activity).getSupportFragmentManager();
			loginFragment.setActivity(getCurrentContext());
		}
		loginFragment.setButtonId(viewId);
		ft = fm.beginTransaction();
		// Any dialog already tagged "dialog" is removed in the same transaction, so only one login
		// dialog is shown at a time.
		Fragment prev = fm.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		// show(ft, tag) commits this transaction, and because it is on the back stack, pressing
		// back pops it.
		ft.addToBackStack(null);
		loginFragment.show(ft, "dialog");
	}

	/**
	 * Both add-comment buttons share handleAddComment, and each passes its own id. Any other id is
	 * ignored.
	 */
	public void onButtonClick(int viewId){
		switch(viewId){
		case R.id.btnAddComment:
			this.handleAddComment(R.id.btnAddComment);
			break;
		case R.id.btnLoadMoreComment:
			this.openComments();
			break;
		case R.id.addCommentViewAll:
			this.handleAddComment(R.id.addCommentViewAll);
			break;
		}
	}

	/**
	 * When load is false, the whole view is also hidden if interaction is not allowed and fewer
	 * than 3 comments came back. For example, 2 comments hide it, but 3 leave it in place.
	 */
	public void updateLoadMore(Boolean load, int commentsReceived) {
		if(load){
            loadMoreButton.setVisibility(View.VISIBLE);
		}else{
			if(!interactionAllowed && commentsReceived < 3)
					this.setVisibility(View.GONE);
			loadMoreButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The input is unlocked and cleared, the label is reset, and the progress bar is hidden
	 * whether the load succeeded or not.
	 */
	public void showComments(List<Comment> comments, String error) {
		commentEditText.setText("");
		commentEditText.setEnabled(true);
		addCommentButton.setClickable(true);
		addCommentLabel.setText("ADD COMMENT");
		addCommentLabel.setVisibility(View.VISIBLE);
		commentProgress.setVisibility(View.GONE);
		if(comments != null && !comments.isEmpty()){
			// A non-empty list is added to the comments screen's adapter only when
			// CommentsActivity.nextPageUrl is empty. On the ad detail screen the list is not used
			// here.
			if((activity instanceof CommentsActivity) && (TextUtils.isEmpty(CommentsActivity.nextPageUrl)))
				((CommentsActivity)activity).commentAdapter.addComments(comments);
		}else{
			// A null or empty list shows the given error text in a dialog.
			AppUtils.showSimpleMessageDialog(error, this.getCurrentContext());
		}
	}

	/**
	 * Passing true only stores the flag and restores none of the views hidden here.
	 */
	public void setInteractionAllowed(boolean interactionAllowed, int commentCount){
		this.interactionAllowed  = interactionAllowed;
		if(!interactionAllowed){
			if(activity instanceof CommentsActivity){
				this.setVisibility(GONE);
			}
			else if(activity instanceof AdDetailActivity){
				addCommentButton.setVisibility(View.GONE);
				textAndButtonLayout.setVisibility(View.GONE);
				// The button row stays while there are more than 2 comments. For example, a count
				// of 2 hides it and 3 keeps it.
				if(commentCount <= 2)
					buttonLayout.setVisibility(View.GONE);
			}
		}
	}


	public void setCommentListener(ListCallback commentListener) {
		this.commentListener = commentListener;
	}

	/**
	 * This overrides the load-more visibility set by initViews and setIsUser. Calling it after
	 * setIsUser(false) on the ad detail screen shows the button again.
	 */
	public void setCurrentContext(Activity activity){
		this.activity = activity;
		if(activity instanceof AdDetailActivity)
			loadMoreButton.setVisibility(View.VISIBLE);
		else
			loadMoreButton.setVisibility(View.INVISIBLE);
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setSellerId(String sellerId){
		this.sellerId = sellerId;
	}
}
