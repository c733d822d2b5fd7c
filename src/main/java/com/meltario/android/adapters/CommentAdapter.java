/*
 * Renders comments with their text, author name and posting time, and links email addresses and
 * phone numbers in the text. Comments by the highlighted user are coloured and separated, and only
 * the current user's comments show a delete button. addComments appends rather than replaces.
 * Deleting goes through DeleteCommentClickListener, which records the row in selectedPosition and
 * asks for confirmation. DeleteCommentConfirmListener then runs a CommentTask with the shared
 * callback, and removeSelectedComment drops the row at selectedPosition.
 */
package com.meltario.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomFontBoldTextView;
import com.meltario.android.customwidgets.CustomFontLightTextView;
import com.meltario.android.dto.Comment;
import com.meltario.android.listeners.CommentActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom array adapter class which populated the comments in a List View
 * 
 *
 */
public class CommentAdapter extends ArrayAdapter {

	final Context context;
	/**
	 * Owned by the adapter: addComments copies entries in, so later changes to the caller's list
	 * do not appear here.
	 */
	private final ArrayList<Comment> comments = new ArrayList<Comment>();
	private final int layoutRes;
	private final String highlightedUserId;
	private final String currentUserId;
	/**
	 * Written by DeleteCommentClickListener on each delete tap. removeSelectedComment removes this
	 * index, so it must still be inside the list when that runs.
	 */
	public int selectedPosition;
	/**
	 * Handed to every CommentTask started for a deletion.
	 */
	CommentActionListener callback;
	/**
	 * 
	 * @param context
	 *            The Compat app context
	 * @param layoutRes
	 *            The layout resource used for this View adapter
	 * @param highlightedUserId
	 *            The user id of the item user - i.e. user's item detail view
	 *            which should be highlighted
	 * @param currentUserId
	 *            The user id whose comments can be deleted
	 */
	public CommentAdapter(Context context, int layoutRes,
			String highlightedUserId, String currentUserId, CommentActionListener callback) {
		super(context, layoutRes);
		this.context = context;
		this.highlightedUserId = highlightedUserId;
		this.layoutRes = layoutRes;
		this.currentUserId = currentUserId;
		this.callback = callback;
	}

	/**
	 * With three comments and selectedPosition 2, the last comment is removed and getCount drops
	 * to two. An index outside the list throws IndexOutOfBoundsException.
	 */
	public Comment removeSelectedComment() {
		Comment item = comments.remove(selectedPosition);
		notifyDataSetChanged();
		return item;
	}

	public Comment getComment(int position) {
		return comments.get(position);
	}
	/**
	 * Adds the comments which has to be added to the list
	 */
	public void addComments(List<Comment> comments) {
		// Appends, so passing the same comments twice lists them twice.
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CommentViewHolder holder;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			holder = new CommentViewHolder();
			view = inflater.inflate(layoutRes, parent, false);

			holder.commentText = (CustomFontLightTextView) view
					.findViewById(R.id.commentText);
			holder.postedTimeText = (CustomFontLightTextView) view
					.findViewById(R.id.commentPostedtime);
			// Makes the posted time italic on the default typeface.
			holder.postedTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);
			holder.usernameText = (CustomFontBoldTextView) view
					.findViewById(R.id.commentUsername);
			holder.commentLayout = (RelativeLayout) view
					.findViewById(R.id.comment_layout_item);
			holder.deleteButton = (ImageButton) view
					.findViewById(R.id.deleteCommentBtn);
			holder.separator = view.findViewById(R.id.redSeparator);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CommentViewHolder) view.getTag();
		}

		Comment item = getComment(position);
		
		
		// getUserId must be non-null, or these comparisons throw. A null currentUserId or
		// highlightedUserId matches no comment.
		if (item.getUserId().equals(currentUserId)) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
		
		// Both branches set colour and separator visibility, because rows are recycled.
		if (item.getUserId().equals(highlightedUserId)) {
			holder.usernameText.setTextColor(context.getResources().getColor(
					R.color.action_bar_bg_color));
			holder.separator.setVisibility(View.VISIBLE);
		} else {
			holder.usernameText.setTextColor(context.getResources().getColor(
					R.color.gray_1));
			holder.separator.setVisibility(View.GONE);
		}

		// A new listener per bind carries this row's position and comment, replacing the one left
		// from the row's earlier use.
		holder.deleteButton.setOnClickListener(new DeleteCommentClickListener(this, position, item));
		
		holder.commentText.setText(item.getText());
		// Runs after setText because Linkify scans the current text; with these flags, web URLs
		// are not linked.
		Linkify.addLinks(holder.commentText, Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

		holder.postedTimeText.setText(item.getPostedTime());
		holder.usernameText.setText(item.getUserName());
		return view;
	}
}
