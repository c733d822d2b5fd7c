/*
 * Send-button handler for a mail dialog: it checks the subject and message typed into the holder's
 * inputs. With the network up, it logs an analytics event, disables mail and starts a
 * MessageReportTask for the holder's adId.
 */
package com.meltario.android.utils;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.meltario.android.task.MessageReportTask;

class SendMailClickListener implements View.OnClickListener {

	final MailDialogShowListener holder;
	final DialogInterface dialog;

	SendMailClickListener(final MailDialogShowListener holder, DialogInterface dialog) {
		this.holder = holder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		String subject = holder.subjectInput.getText().toString().trim();
		String message = AppUtils.normalizeNewlines(holder.messageInput.getText()
			.toString());

		// Validate form
		if (TextUtils.isEmpty(subject)) {
			// Only the first empty field gets an error, and the dialog stays open so the user can
			// correct it.
			holder.subjectInput.setError("Enter subject");
		} else if (TextUtils.isEmpty(message)) {
			holder.messageInput.setError("Enter message");
		} else {
			// Check internet connection
			if (AppUtils.isNetworkAvailable(holder.activity, 0)) {
				AnalyticsTracker.trackEvent(holder.activity,
					"DETAIL ACTIVITY",
					"PRODUCT INTERACTION",
					"SEND MAIL", null, -1);

				holder.activity.disableMail();
				// Fire task
				new MessageReportTask(holder.activity, subject, message, true, false).execute(holder.adId);
			} else {
				AppUtils
					.showRedToast(holder.activity, "Internet not available");
			}
			// This is reached only after both fields pass the check, so the dialog closes whether
			// the task was started or only the no-internet toast was shown.
			dialog.dismiss();
		}
	}
}
