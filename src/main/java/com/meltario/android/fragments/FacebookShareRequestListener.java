package com.meltario.android.fragments;

import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

/**
 * Share callbacks. Failures show their text in a dialog and dismiss the progress dialog; a() with
 * an Object goes to onShareSuccess.
 */
class FacebookShareRequestListener extends com.a.a.a.c.f {

    final ShareDialogFragment shareDialog;

    FacebookShareRequestListener(ShareDialogFragment fragment) {
        this.shareDialog = fragment;
    }

    @Override
    public void a() {
        Logger.log("trying to share.");
    }


    @Override
    public void a(Object threadId) {
        // item successfully posted to facebook

        onShareSuccess((String) threadId);
    }

    @Override
    public void a(String arg0) {
        Logger.log("share prob : " + arg0);
        AppUtils.showSimpleMessageDialog(arg0,
                shareDialog.getAdActivity());
        shareDialog.progressDialog.dismiss();
    }

    @Override
    public void a(Throwable arg0) {
        Logger.log("share exception");
        AppUtils.showSimpleMessageDialog(arg0.toString(),
                shareDialog.getAdActivity());
        shareDialog.progressDialog.dismiss();
    }

    /**
     * The progress dialog is always dismissed. The toast and fragment removal happen only while an
     * AdDetailActivity is set, and commit() throws IllegalStateException after state is saved.
     */
    public void onShareSuccess(String threadId) {
        Logger.log("share complete.");
        shareDialog.progressDialog.dismiss();
        if (shareDialog.getAdActivity() != null) {
            AppUtils
                    .showRedToast(
                            shareDialog.getAdActivity(),
                            "Ad successfully shared in facebook.");
            shareDialog.getAdActivity().getSupportFragmentManager()
                    .beginTransaction().remove(shareDialog).commit();
        }
    }
}
