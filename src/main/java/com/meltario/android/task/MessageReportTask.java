/*
 * Posts either a message to an ad's seller or an abuse report for the ad, choosing the endpoint
 * and form fields from two flags fixed at construction. The result is reported back to the
 * AdDetailActivity. The request is signed with a WSSE header built from the stored username and
 * auth token. When both flags are true, the message path wins; when both are false, no URL or form
 * field is set and handleResponse calls nothing back.
 */
package com.meltario.android.task;

import android.os.AsyncTask;

import com.meltario.android.dto.ApiRequest;
import com.meltario.android.net.HttpPostRequest;
import com.meltario.android.security.SignatureHasher;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a message to an ad's seller or reports an ad
 */
public class MessageReportTask extends AsyncTask<String, Void, String> {

	private final AdDetailActivity activity;
	private final String subject;
	private final String message;
	private final boolean isMessage, isReport;

	/**
	 * Perform a operation surrounding an ad
	 * 
	 * @param activity
	 *            activity which is the initiator of the operation
	 * @param subject
	 *            subject of the message
	 * @param message
	 *            text of the message or of the report
	 * @param isMessage
	 *            boolean that indicates whether user is sending a message to
	 *            another user
	 * @param isReport
	 *            boolean that indicates whether user is reporting an abuse
	 */
	public MessageReportTask(AdDetailActivity activity,
			String subject, String message, boolean isMessage,
			boolean isReport) {
		super();
		this.activity = activity;
		this.subject = subject;
		this.message = message;
		this.isMessage = isMessage;
		this.isReport = isReport;

	}

	/**
	 * Initiate the specified operation with the server
	 * 
	 * @param params
	 *            String post ID
	 * @return received HTTP response string
	 */
	protected String sendRequest(String... params) {
		// Credentials are read from UserPrefs on the background thread at send time, so a token
		// changed after construction is still the one used.
		String authToken = UserPrefs.getAuthToken(activity);
		String wsseHeader = SignatureHasher.buildWsseHeader(UserPrefs
				.getUsername(activity), authToken);
		// The Authorization value is a fixed profile name; the per-request digest travels
		// separately in the WSSE header.
		String staticWsse = "WSSE profile=\"UsernameToken\"";

		ApiRequest apiRequest = new ApiRequest();

		apiRequest.setAuthorization(staticWsse);
		apiRequest.setWsseHeader(wsseHeader);

		List<NameValuePair> data = new ArrayList<NameValuePair>();

		if (isMessage) {
			// For example, post ID 9 gives the path post/9/message, sent with subject and message
			// fields.
			apiRequest.setUrl("https://market.example/api/post/" + params[0]
					+ "/message");
			// Prepare data to be submitted
			data.add(new BasicNameValuePair("subject", subject));
			data.add(new BasicNameValuePair("message", message));
		} else if (isReport) {
			apiRequest.setUrl("https://market.example/api/post/" + params[0]
					+ "/report");
			// A report sends only the message text, under report[description]; the subject is not
			// sent.
			data.add(new BasicNameValuePair("report[description]", message));
		}

		apiRequest.setParams(data);

		return new HttpPostRequest(apiRequest).execute();
	}

	/**
	 * Perform task after message has been sent
	 * 
	 * @param result
	 *            HTTP response
	 */
	protected void handleResponse(String result) {
		// Both success and failure go to the callback that matches the flag used for the request.
		// Successes carry an empty string, and failures carry the text from parseErrorMessage.
		if (AppUtils.isOperationSuccess(result)) {
			if (isMessage)
				activity.onMailResult(true, "");
			else if (isReport) {
				activity.onReportResult(true, "");
			}
		} else {
			// Now update the UI
			if (isMessage)
				activity.onMailResult(false,
						AppUtils.parseErrorMessage(activity, result));
			else if (isReport) {
				activity.onReportResult(false,
						AppUtils.parseErrorMessage(activity, result));
			}
		}

	}

	@Override
	protected String doInBackground(String... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

}
