package com.meltario.android.listeners;

import com.meltario.android.callback.ListCallback;

/**
 * The comment screen's callback that CommentAdapter hands to CommentTask when a comment is
 * deleted; it is the ListCallback CommentTask reports to.
 */
public interface CommentActionListener extends ListCallback {
}
