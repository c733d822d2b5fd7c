/*
 * Runs the Facebook login step of sharing for a ShareDialogFragment, using that fragment's
 * progress dialog, message and link. A successful login hands off to the fragment's publish
 * listener, so the share result arrives in that listener's callbacks rather than here.
 */
package com.meltario.android.fragments;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.meltario.android.utils.AppUtils;

/**
 * Login callbacks for the share dialog. onThinking() shows the progress dialog and every other
 * callback dismisses it. onLogin() also builds and posts the share content.
 */
class FacebookShareLoginListener implements OnLoginListener {
    final ShareDialogFragment shareDialog;

    FacebookShareLoginListener(ShareDialogFragment fragment) {
        this.shareDialog = fragment;
    }

    @Override
    public void onThinking() {
        // get ready to connect
        shareDialog.progressDialog.setMessage("Signing with facebook...");
        shareDialog.progressDialog.show();
    }

    @Override
    public void onNotAcceptingPermissions(Permission.Type permission) {
        AppUtils.showSimpleMessageDialog("Permission Denied",
                shareDialog.getAdActivity());
        shareDialog.progressDialog.dismiss();

    }

    @Override
    public void onException(Throwable error) {
        AppUtils.showSimpleMessageDialog("Error connecting facebook",
                shareDialog.getAdActivity());
        shareDialog.progressDialog.dismiss();
    }

    @Override
    public void onLogin() {
        shareDialog.progressDialog.dismiss();
        // The post is built from the same message and link fields that shareOnFacebook uses, read
        // when login completes, so both paths publish identical content.
        Feed content = new Feed.Builder()
                .setMessage(shareDialog.message).setLink(shareDialog.link).build();
        shareDialog.simpleFacebook.publish(content, true, shareDialog.facebookShareListener);
    }

    @Override
    public void onFail(String reason) {
        // Only closes the progress dialog; unlike the two error callbacks above, no message dialog
        // is shown in this case.
        shareDialog.progressDialog.dismiss();
    }

}
