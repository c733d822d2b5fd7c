package com.meltario.android.callback;

import com.meltario.android.dto.Comment;

import java.util.List;

/**
 * Listener for comment lists; both the load and update calls also pass a url string.
 */
public interface ListCallback {

	void onItemsLoaded(List<Comment> itemList, String url);

	void onError(String error);

	void onItemsUpdated(List<Comment> list, String prevUrl);
}
