package com.meltario.android.callback;

import com.meltario.android.dto.Comment;

import java.util.List;

/**
 * Listener for comment lists; both the load and update calls also pass a message, "" or an error.
 */
public interface ListCallback {

	void onItemsLoaded(List<Comment> itemList, String message);

	void onError(String error);

	void onItemsUpdated(List<Comment> list, String message);
}
