/*
 * Handles the Report button. The reason is normalized first, so an empty or newline-only entry
 * sets an error on the field and keeps the dialog open. Otherwise, with Wi-Fi or mobile data, it
 * logs an analytics event, disables reporting and starts MessageReportTask with the reason and ad
 * id. The dialog is then dismissed whether or not a network was found.
 */
package com.meltario.android.utils;

import android.content.DialogInterface;
import android.view.View;

import com.meltario.android.task.MessageReportTask;

class ReportSubmitListener implements View.OnClickListener {
	final ReportDialogShowListener owner;
	final DialogInterface dialog;

	ReportSubmitListener(ReportDialogShowListener owner,
			DialogInterface dialogInterface) {
		this.owner = owner;
		this.dialog = dialogInterface;
	}

	@Override
	public void onClick(View v) {
		String content = AppUtils.normalizeNewlines(owner.reasonInput.getText()
				.toString());
		if (content.isEmpty()) {
			owner.reasonInput.setError("Input reason for reporting");
		} else {
			if (AppUtils.isNetworkAvailable(owner.activity, 0)) {
				AnalyticsTracker.trackEvent(owner.activity,
						"DETAIL ACTIVITY",
						"PRODUCT INTERACTION",
						"FLAG/REPORT AD", null, -1);

				owner.activity.disableReport();
				new MessageReportTask(owner.activity, "",
						content, false, true).execute(owner.adId);
			} else {
				AppUtils.showRedToast(
						owner.activity,
						"Check Network Connection");
			}
			dialog.dismiss();
		}
	}
}
