/*
 * Runs one comment operation off the main thread and reports the outcome through a ListCallback:
 * post a comment, delete one, or fetch a page of them. The constructor flags choose the operation
 * and are checked in the order posting, deleting, fetching. params[0] is the post id, the comment
 * id or the page URL to match. Post and delete show a progress dialog from onPreExecute until
 * onPostExecute. They then write the new comment total and the new list into the shared
 * ApplicationStateStore before notifying the hosting screen. A fetch stores the next-page URL in
 * CommentsActivity.nextPageUrl and passes the parsed page to onItemsLoaded.
 */
package com.meltario.android.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.R;
import com.meltario.android.dto.Comment;
import com.meltario.android.net.HttpDeleteRequest;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.net.HttpPostRequest;
import com.meltario.android.callback.ListCallback;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.CommentsActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentTask extends AsyncTask<String, Integer, String> {
	private final Activity activity;
	/**
	 * Created only for post and delete; it stays null while fetching.
	 */
	private ProgressDialog pd;
	private final ApplicationStateStore appState;
	private final String commentText;
	private final boolean isPosting;
	private final boolean isDeleting;
	private final boolean isFetching;
	/**
	 * Set in onPreExecute just before showProgressDialog reads it.
	 */
	private String pdText;
	private ListCallback callback;

	public CommentTask(Activity activity, String commentText,
			Boolean isPosting, Boolean isDeleting, Boolean isFetching,
			ListCallback callback) {
		this.activity = activity;
		this.commentText = commentText;
		this.isPosting = isPosting;
		this.isDeleting = isDeleting;
		this.isFetching = isFetching;
		this.callback = callback;

		// The application context is cast to ApplicationStateStore, so construction fails with
		// ClassCastException unless the app's Application is that type.
		this.appState = (ApplicationStateStore) activity.getApplicationContext();
	}

	private void showProgressDialog() {
		pd = new ProgressDialog(this.activity);
		pd.setMessage(pdText);
		pd.setIndeterminateDrawable(this.activity.getResources().getDrawable(
				R.drawable.progress_custom));
		pd.show();
	}

	private void deliverComments(List<Comment> comments, String error) {
		this.callback.onItemsUpdated(comments, error);
	}

	private String fetchAllComments(String url) {
		Logger.log("url link for fetching all comments:: " + url);
		HttpGetRequest request = new HttpGetRequest(AppUtils.buildApiRequest(
				this.activity, url, null));
		return request.execute();
	}

	private String postComment(String... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
		// Only the comment text is sent as a form field; the post id travels in the path.
		pairs.add(new BasicNameValuePair("comment[description]", commentText));
		HttpPostRequest httpRequest = new HttpPostRequest(
				AppUtils.buildApiRequest(this.activity.getApplicationContext(),
						"https://market.example/api/post/" + params[0]
								+ "/comment?limit=15", pairs));
		return httpRequest.execute();
	}

	private String deleteComment(String... params) {
		HttpDeleteRequest httpDel = new HttpDeleteRequest(
				AppUtils.buildApiRequest(this.activity.getApplicationContext(),
						"https://market.example/api/post/comment/" + params[0],
						null));

		return httpDel.execute();
	}

	// Fecth all comments
	
	private void handleCommentList(String result) {
		List<Comment> commentList = new ArrayList<Comment>();

		try {
			JSONObject root = new JSONObject(result);

			if (root.has("posts")) {

				JSONObject posts = root.getJSONObject("posts");

				JSONObject links = posts.getJSONObject("_links");

				// An empty string means there is no further page. It still overwrites the previous
				// value, so an old next link does not survive.
				String url = "";

				if (links.has("next")) {

					JSONObject next = links.getJSONObject("next");
					// Check if there is more link

					url = "https://market.example" + next.getString("href");

				}

				Logger.log("Comment Link :: " + url);
				// Kept in a static field rather than returned, so every CommentsActivity shares it
				// and it holds the link from whichever fetch finished last.
				CommentsActivity.nextPageUrl = url;

				JSONObject embeded = posts.getJSONObject("_embedded");

				JSONArray items = embeded.getJSONArray("items");

				int item_length = items.length();

				for (int i = 0; i < item_length; i++) {
					commentList.add(AppUtils.parseComment(items, i));
				}

				// An empty error string tells the callback that the load succeeded.
				this.callback.onItemsLoaded(commentList, "");
			} else {
				// A body without "posts" counts as a failure, with a null list and a generic
				// message.
				this.callback.onItemsLoaded(null, "Some problem occurred.");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.callback.onItemsLoaded(null, "Server error");
		}
	}

	// Add / Remove Comment

	private void handleCommentResult(String result) {
		try {
			JSONObject root = new JSONObject(result);
			int totalComments = root.getInt("total_comments");

			// The changed flag and the new total are recorded before "comments" is read. If that
			// array is missing, the total is already updated when the catch block reports the
			// error.
			this.appState.setDataChanged(true);
			this.appState.getSelectedAd().setTotalComments(totalComments);

			JSONArray jsonCom = root.getJSONArray("comments");
			int com_length = jsonCom.length();

			Logger.log("See Comment JSON Array and length:: " + jsonCom + " :: "
					+ com_length);

			List<Comment> commentList = new ArrayList<Comment>();

			for (int i = 0; i < com_length; i++) {
				commentList.add(AppUtils.parseComment(jsonCom, i));
			}

			this.appState.setComments(commentList);

			// AdDetailActivity receives the full list after a post, and refreshComments runs after
			// either operation. CommentsActivity receives only element 0 of the returned array as
			// the new comment.
			if (this.activity instanceof AdDetailActivity) {

				if (isPosting) {
					AppUtils.showBottomToast(activity,
							"Comment successfully posted");
					deliverComments(commentList, "");
				} else if (isDeleting) {
					// For a delete, onError with an empty message is the success signal; no list
					// is passed.
					deliverError("");
					AppUtils.showBottomToast(activity,
							"Comment successfully deleted");
				}

				((AdDetailActivity) this.activity).refreshComments();
			} else if (this.activity instanceof CommentsActivity) {

				if (isPosting) {
					AppUtils.showBottomToast(activity,
							"Comment successfully posted");
					List<Comment> curCommentList = new ArrayList<Comment>();
					Comment comment = AppUtils.parseComment(jsonCom, 0);
					curCommentList.add(comment);
					deliverComments(curCommentList, "");
				} else if (isDeleting) {
					AppUtils.showBottomToast(activity,
							"Comment successfully deleted");
					deliverError("");
				}

			}

			Logger.log("Update Async Task :: "
					+ this.appState.getComments().size());
		} catch (JSONException e) {
			e.printStackTrace();

			// A post reports parse failures through onItemsUpdated with a null list, and a delete
			// reports them through onError, matching how each one reports success.
			if (isPosting) {
				deliverComments(null, "Server error");
			} else if (isDeleting) {
				deliverError("Server error");
			}
		}
	}

	private void deliverError(String message) {
		this.callback.onError(message);
	}

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		// Only one operation runs even if several flags are true; posting wins, then deleting.
		// With no flag set, the result is an empty string.
		if (isPosting) {
			result = postComment(params[0]);
		} else if (isDeleting) {
			result = deleteComment(params[0]);
		} else if (isFetching) {
			result = fetchAllComments(params[0]);
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		Logger.log("Comment :: " + result);
		// For post and delete, onPreExecute created pd, so this closes the dialog on both success
		// and failure.
		if (pd != null || isPosting || isDeleting) {
			pd.dismiss();
		}
		if (AppUtils.isOperationSuccess(result)) {
			if (isPosting || isDeleting) {
				handleCommentResult(result);
			} else if (isFetching) {
				handleCommentList(result);
			}
		} else {
			// Each operation reports the server's error through the same callback method it uses
			// for success.
			if (isPosting) {
				deliverComments(null,
						AppUtils.parseErrorMessage(this.activity, result));
			} else if (isDeleting) {
				deliverError(AppUtils.parseErrorMessage(this.activity, result));
			} else if (isFetching) {
				this.callback.onItemsLoaded(null,
						AppUtils.parseErrorMessage(this.activity, result));
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Fetching shows no dialog, which is why pd can be null later.
		if (isPosting) {
			pdText = "Posting Comment...";
			showProgressDialog();
		} else if (isDeleting) {
			pdText = "Removing Comment...";
			showProgressDialog();
		}
	}
}
