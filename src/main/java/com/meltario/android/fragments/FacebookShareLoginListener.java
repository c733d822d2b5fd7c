package com.meltario.android.fragments;

import com.a.a.a.b_2;
import com.meltario.android.utils.AppUtils;

/**
 * Login callbacks for the share dialog. The no-argument a() shows the progress dialog and every
 * other callback dismisses it. b() also builds and posts the share content.
 */
class FacebookShareLoginListener implements com.a.a.a.c.c {
    final ShareDialogFragment shareDialog;

    FacebookShareLoginListener(ShareDialogFragment fragment) {
        this.shareDialog = fragment;
    }

    @Override
    public void a() {
        // get ready to connect
        shareDialog.progressDialog.setMessage("Signing with facebook...");
        shareDialog.progressDialog.show();
    }

    @Override
    public void a(b_2 permission) {
        AppUtils.showSimpleMessageDialog("Permission Denied",
                shareDialog.getAdActivity());
        shareDialog.progressDialog.dismiss();

    }

    @Override
    public void a(Throwable error) {
        AppUtils.showSimpleMessageDialog("Error connecting facebook",
                shareDialog.getAdActivity());
        shareDialog.progressDialog.dismiss();
    }

    @Override
    public void b() {
        shareDialog.progressDialog.dismiss();
        com.a.a.a.b.f content = new com.a.a.a.b.g()
                .a(shareDialog.message).b(shareDialog.link).a();
        shareDialog.simpleFacebook.a(content, true, shareDialog.facebookShareListener);
    }

    @Override
    public void a(String reason) {
        shareDialog.progressDialog.dismiss();
    }

}
