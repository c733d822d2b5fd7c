/*
 * Handles publish results for a ShareDialogFragment, using its progress dialog and host activity.
 * The direct-share path and the post-login path both publish through this same listener.
 */
package com.meltario.android.fragments;

import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;
import com.sromku.simple.fb.listeners.OnPublishListener;

/**
 * Share callbacks. Failures show their text in a dialog and dismiss the progress dialog; onComplete
 * goes to onShareSuccess.
 */
class FacebookShareRequestListener extends OnPublishListener {

    final ShareDialogFragment shareDialog;

    FacebookShareRequestListener(ShareDialogFragment fragment) {
        this.shareDialog = fragment;
    }

    @Override
    public void onThinking() {
        Logger.log("trying to share.");
    }


    @Override
    public void onComplete(String threadId) {
        // item successfully posted to facebook

        onShareSuccess(threadId);
    }

    @Override
    public void onFail(String reason) {
        Logger.log("share prob : " + reason);
        AppUtils.showSimpleMessageDialog(reason,
                shareDialog.getAdActivity());
        shareDialog.progressDialog.dismiss();
    }

    @Override
    public void onException(Throwable error) {
        Logger.log("share exception");
        // error.toString() gives the exception's class name, followed by its message when there is
        // one.
        AppUtils.showSimpleMessageDialog(error.toString(),
                shareDialog.getAdActivity());
        shareDialog.progressDialog.dismiss();
    }

    public void onShareSuccess(String threadId) {
        Logger.log("share complete.");
        // The progress dialog is dismissed before the host check, so it closes even when the host
        // is gone.
        shareDialog.progressDialog.dismiss();
        if (shareDialog.getAdActivity() != null) {
            AppUtils
                    .showRedToast(
                            shareDialog.getAdActivity(),
                            "Ad successfully shared in facebook.");
            // Removing the fragment through the host's fragment manager closes the share dialog
            // once the post is confirmed. Without a host, no toast is shown and the fragment
            // stays.
            shareDialog.getAdActivity().getSupportFragmentManager()
                    .beginTransaction().remove(shareDialog).commit();
        }
    }
}
