/*
 * Gathers static helpers for network checks, styled toasts and dialogs, JSON response parsing,
 * file cleanup, request building and small text and device utilities. The rating, report and mail
 * dialogs are built here, but their submit logic is attached by show listeners: once the dialog is
 * shown, each listener puts a View click handler on the positive button, so invalid input can keep
 * the dialog open. Every dialog helper calls styleDialogButtons after show(), because an
 * AlertDialog has no buttons to fetch before it is shown. Server responses are judged by a
 * top-level status field.
 */
package com.meltario.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomFontEditText;
import com.meltario.android.dto.ApiRequest;
import com.meltario.android.dto.Comment;
import com.meltario.android.security.SignatureHasher;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdDetailActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AppUtils {

	/**
	 * Returns whether the active network fits mode. Mode 0 accepts Wi-Fi or mobile, and mode 2
	 * accepts mobile only. Mode 1 sets true on Wi-Fi and then falls into the mobile check, so on a
	 * mobile network it also returns true. No connected or connecting network, or any other mode,
	 * gives false.
	 */
	public static boolean isNetworkAvailable(final Context context, int mode) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		Logger.log("network info : " + activeNetworkInfo);
		boolean isAvailable = false;

		if (activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting()) {
			// network is available for use
			switch (mode) {
			case 0:
				Logger.log("Checking mobile and internet data ..");
				if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
						|| activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					isAvailable = true;
				}
				break;
			case 1:
				Logger.log("Checking internet data ..");
				if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					isAvailable = true;
				}
				// falls through to the mobile data check
			case 2:
				Logger.log("Checking mobile data");
				if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					isAvailable = true;
				}
				break;
			default:
				break;
			}
		}
		Logger.log("Is internet available : " + isAvailable);
		return isAvailable;
	}

	/**
	 * Shows a short toast on the purple drawable, 20 px above the bottom edge. setBackground
	 * exists only from API 16, so older versions use setBackgroundDrawable.
	 */
	public static void showBottomToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 20);
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			toast.getView().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.purple_selector_normal));
		} else {
			toast.getView().setBackground(
					context.getResources().getDrawable(
							R.drawable.purple_selector_normal));
		}
		toast.show();
	}

	/**
	 * Shows a long toast with a solid red background, centered and shifted 20 px down.
	 */
	public static void showRedToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 20);
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			toast.getView().setBackgroundColor(Color.parseColor("#ED1C24"));
		} else {
			toast.getView().setBackgroundColor(Color.parseColor("#ED1C24"));
		}
		toast.show();
	}

	/**
	 * The dialog cannot be canceled, and both buttons share one listener, so the listener must
	 * tell Yes from No by its which argument (BUTTON_POSITIVE or BUTTON_NEGATIVE).
	 */
	public static void showConfirmDialog(Activity activity, String title,
			int iconId, String message, DialogInterface.OnClickListener listener,
			DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title).setIcon(iconId).setMessage(message)
				.setNegativeButton("No", listener)
				.setPositiveButton("Yes", listener)
				.setOnCancelListener(cancelListener).setCancelable(false);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		styleDialogButtons(alertDialog);
	}

	/**
	 * Gives the negative and positive buttons the gray selector background. A button the dialog
	 * lacks comes back null and is skipped; for example, the OK-only message dialogs have no
	 * positive button.
	 */
	public static void styleDialogButtons(AlertDialog alertDialog) {
		Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (button != null) {
			button.setBackgroundResource(R.drawable.purple_selector_gray);
		}
		button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (button != null) {
			button.setBackgroundResource(R.drawable.purple_selector_gray);
		}
	}

	/**
	 * Deletes every entry in the parent of the cache directory, which is the app's data folder, so
	 * sibling folders go as well as the cache. It then clears the external files area and ends the
	 * process with System.exit(0), so the caller never gets control back.
	 */
	public static void clearAppCache(Context context) {
		File cacheDirectory = context.getCacheDir();
		File applicationDirectory = new File(cacheDirectory.getParent());
		if (applicationDirectory.exists()) {
			String[] fileNames = applicationDirectory.list();
			for (String fileName : fileNames) {
				File file = new File(applicationDirectory, fileName);
				if (deleteRecursively(file))
					Logger.log(String.format("DELETED::", file.getAbsolutePath()));
			}

		}
		clearExternalFiles(context);
		System.exit(0);
	}

	/**
	 * Deletes depth-first, because a directory can only be removed once it is empty. Returns true
	 * only if file itself was deleted. It stops at the first child that fails, returns false and
	 * leaves the remaining entries. A null file gives false.
	 */
	public static boolean deleteRecursively(File file) {
		boolean isDeleted = false;
		if (file != null && file.isDirectory()) {
			String[] listOfFiles = file.list();
			for (String fileName : listOfFiles) {
				Logger.log("DELETING:: " + fileName);
				if (!deleteRecursively(new File(file, fileName))) {
					return isDeleted;
				}
			}
		}
		if (file != null && file.delete())
			isDeleted = true;
		return isDeleted;
	}

	/**
	 * The id, description and commented_time_desc fields fall back to empty strings when absent.
	 * The interactor object and its firstname, lastname and id fields are required, and a missing
	 * one throws JSONException. The display name is firstname, one space, then lastname.
	 */
	public static Comment parseComment(JSONArray jsonArray, int position)
			throws JSONException {
		Comment comment = new Comment();
		JSONObject jsonObj = (JSONObject) jsonArray.get(position);
		comment.setId(jsonObj.has("id") ? jsonObj.getString("id") : "");
		comment.setDescription(jsonObj.has("description") ? jsonObj
				.getString("description") : "");
		comment.setCommentedTime(jsonObj.has("commented_time_desc") ? jsonObj
				.getString("commented_time_desc") : "");
		JSONObject jsonInteractor = jsonObj.getJSONObject("interactor");
		comment.setInteractorName(jsonInteractor.getString("firstname") + " "
				+ jsonInteractor.getString("lastname"));
		comment.setInteractorId(jsonInteractor.getString("id"));
		return comment;
	}

	/**
	 * Returns true only when the trimmed text parses as a JSON object whose status equals success
	 * in any letter case; for example {"status":"SUCCESS"} gives true. A missing status field also
	 * gives false.
	 */
	public static boolean isOperationSuccess(String responseString) {
		boolean isSuccess = false;
		try {
			JSONObject response = new JSONObject(responseString.trim());
			if (response.has("status")) {
				String status = response.getString("status");
				if (status.equalsIgnoreCase("success")) {
					isSuccess = true;
				}
			}
		} catch (JSONException | NullPointerException e) {
			// a missing or malformed response counts as a failure
		}
		Logger.log("Is operation success :: " + isSuccess);
		return isSuccess;
	}

	/**
	 * True on API levels below 14.
	 */
	public static boolean isPreIceCreamSandwich() {
		return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * The Rate button's real handler is attached by RatingDialogShowListener when the dialog
	 * appears, so a zero-star rating can keep the dialog open.
	 */
	public static void showRatingDialog(final AdDetailActivity detailActivity,
			final String adId) {
		Logger.log("sold : ad Id : " + adId);

		View rateView = LayoutInflater.from(detailActivity).inflate(
				R.layout.layout_rating_dialog, null);
		final RatingBar ratingBar = (RatingBar) rateView
				.findViewById(R.id.ratingBarProductRating);

		ContextWrapper wrapper = new ContextWrapper(detailActivity);

		final AlertDialog reviewDialog = new AlertDialog.Builder(wrapper)
				.setView(rateView)
				.setNegativeButton("Cancel", new EmptyCancelClickListener())
				.setPositiveButton("Rate", new EmptyRateClickListener()).create();
		reviewDialog.setOnShowListener(new RatingDialogShowListener(
				reviewDialog, ratingBar, detailActivity, adId));
		reviewDialog.show();
		styleDialogButtons(reviewDialog);
	}

	/**
	 * With null listeners, both buttons would only dismiss the dialog. ReportDialogShowListener
	 * then replaces the Report button's handler, so an empty reason keeps the dialog open.
	 */
	public static void showReportDialog(final AdDetailActivity detailActivity,
			final String adId) {
		View reportView = LayoutInflater.from(detailActivity).inflate(
				R.layout.layout_report_dialog, null);
		final CustomFontEditText reasonInput = (CustomFontEditText) reportView
				.findViewById(R.id.editTextDescriptionReportDialog);
		final AlertDialog reportDialog = new AlertDialog.Builder(detailActivity)
				.setView(reportView).setNegativeButton("Cancel", null)
				.setPositiveButton("Report", null).create();
		reportDialog.setOnShowListener(new ReportDialogShowListener(
				reportDialog, reasonInput, detailActivity, adId));
		reportDialog.show();
		styleDialogButtons(reportDialog);
	}

	/**
	 * Queries the MediaStore DATA column for contentUri and reads the first row. Returns null when
	 * the resolver gives no cursor. The cursor is closed in finally, even when
	 * getColumnIndexOrThrow throws because the provider lacks that column.
	 */
	public static String getPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		String filePath = null;
		Logger.log(contentUri.toString());
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			if (cursor == null) {
				filePath = null;
			} else {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				filePath = cursor.getString(column_index);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return filePath;
	}

	/**
	 * Once the dialog is shown, MailDialogShowListener takes over the Send Mail button, using the
	 * subject field, the message field and postId.
	 */
	public static void showMailDialog(final AdDetailActivity detailActivity,
			final String postId) {
		View mailView = LayoutInflater.from(detailActivity).inflate(
				R.layout.layout_mail_dialog, null);
		final CustomFontEditText subjectInput = (CustomFontEditText) mailView
				.findViewById(R.id.editTextMailSubject);
		final CustomFontEditText messageInput = (CustomFontEditText) mailView
				.findViewById(R.id.editTextMailMessage);

		final AlertDialog mailDialog = new AlertDialog.Builder(detailActivity)
				.setView(mailView)
				.setNegativeButton("Cancel", new EmptyMailCancelClickListener())
				.setPositiveButton("Send Mail", new EmptySendMailClickListener())
				.create();
		mailDialog.setOnShowListener(new MailDialogShowListener(mailDialog,
				subjectInput, messageInput, detailActivity, postId));
		mailDialog.show();
		styleDialogButtons(mailDialog);
	}

	/**
	 * Decodes with the platform default charset and ends every line with a newline, so "a\r\nb"
	 * becomes "a\nb\n". On an IOException it returns the text read so far. The stream is closed in
	 * every case.
	 */
	public static String readStream(InputStream inputStream) {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		StringBuilder data = new StringBuilder();
		String line = "";
		try {
			while ((line = bufferedReader.readLine()) != null) {
				data.append(line).append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data.toString();
	}

	/**
	 * When the activity is already finishing, no dialog is shown, so none is attached to a window
	 * that is being torn down. OK dismisses the dialog and then finishes the activity.
	 */
	public static void showMessageDialogAndFinish(String msg, Context context,
			Activity activity) {
		/* Check if activity is in finishing state */
		if (activity.isFinishing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msg);
		builder.setCancelable(false);

		/* Add the OK button and its click handler */
		builder.setNegativeButton("OK", new FinishClickListener(activity));

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		styleDialogButtons(alertDialog);
	}

	/**
	 * Unlike the other message helpers, this one takes any Context and does not check for
	 * finishing. Its OK button only dismisses the dialog.
	 */
	public static void showSimpleMessageDialog(String msg, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setCancelable(false);

		/* Add the OK button and its click handler */
		builder.setNegativeButton("OK", new DismissClickListener());

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		styleDialogButtons(alertDialog);
	}

	/**
	 * Behaves like showMessageDialogAndFinish, but OK pops the top fragment instead of finishing.
	 * BackStackClickListener casts to AdDetailActivity, so activity must be one.
	 */
	public static void showMessageDialogAndPop(String msg, Activity activity) {
		/* Check if activity is in finishing state */
		if (activity.isFinishing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msg);
		builder.setCancelable(false);

		/* Add the OK button and its click handler */
		builder.setNegativeButton("OK", new BackStackClickListener(activity));

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		styleDialogButtons(alertDialog);
	}

	/**
	 * getExternalFilesDir(null) is the app's files folder on shared storage. Its parent is the
	 * app's own folder there, so the files folder and any folders beside it are all deleted.
	 */
	public static void clearExternalFiles(Context context) {
		File externalFilesDir = context.getExternalFilesDir(null);
		File externalDirectory = new File(externalFilesDir.getParent());
		if (externalDirectory.exists()) {
			String[] fileNames = externalDirectory.list();
			for (String fileName : fileNames) {
				File file = new File(externalDirectory, fileName);
				if (deleteRecursively(file)) {
					Logger.log(String.format("DELETED!!"));
				}
			}
		}
	}

	/**
	 * The WSSE UsernameToken header text is always set. The digest built from the stored username
	 * and auth token is attached only when the user is logged in.
	 */
	public static ApiRequest buildApiRequest(Context context, String url,
			List<NameValuePair> params) {
		String username = UserPrefs.getUsername(context);
		String securityKey = UserPrefs.getAuthToken(context);
		String digest = SignatureHasher.buildWsseHeader(username, securityKey);

		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setUrl(url);
		apiRequest.setParams(params);
		apiRequest.setHeader("WSSE profile=\"UsernameToken\"");
		if (UserPrefs.isLoggedIn(context)) {
			apiRequest.setSecurityHash(digest);
		}
		return apiRequest;
	}

	/**
	 * Hiding the keyboard needs a window token from the focused view. With no focused view it
	 * returns without doing anything.
	 */
	public static void hideKeyboard(Activity activity) {
		View focusedView = activity.getCurrentFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (focusedView == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(
				focusedView.getWindowToken(), 0);
	}

	/**
	 * Returns an ad request with the builder's default settings.
	 */
	public static AdRequest buildAdRequest(Context context) {
		AdRequest.Builder builder = new AdRequest.Builder();
		return builder.build();
	}

	/**
	 * Returns true only when Google Play services is available. On a user-recoverable error it
	 * shows the library's error dialog with request code 9000; the cast requires context to be an
	 * Activity. Any other error is only logged. Both cases return false.
	 */
	public static boolean checkPlayServices(Context context) {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		boolean isSupported = true;
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil
					.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode,
						(Activity) context, 9000)
						.show();
			} else {
				Logger.log("DEVICE NOT SUPPORTED!!");
			}
			isSupported = false;
		}
		return isSupported;
	}

	/**
	 * Starts from a generic message, and only an error status, in any letter case, changes it.
	 * Message 101 gives Account Blocked; 102 and 103 give Invalid System Time; any other non-empty
	 * message is returned as is. For example, {"status":"error","message":"102"} gives Invalid
	 * System Time. Unparsable JSON, or an error status with no message field, gives Server error.
	 */
	public static String parseErrorMessage(Context context, String response) {
		String message = "Some problem occurred.";
		try {
			JSONObject jsonObject = new JSONObject(response.trim());
			if (jsonObject.has("status")) {
				String status = jsonObject.getString("status");
				Logger.log("value : " + status);
				if (status.equalsIgnoreCase("error")) {
					String errorName = jsonObject.getString("message");
					Logger.log("error code : " + errorName);
					if (errorName.equals("101")) {
						message = "Account Blocked";
					} else if (errorName.equals("102")) {
						message = "Invalid System Time";
					} else if (errorName.equals("103")) {
						message = "Invalid System Time";
					} else if (!TextUtils.isEmpty(errorName)) {
						message = errorName;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			message = "Server error";
		}
		return message;
	}

	/**
	 * Collapses each run of newlines into one and trims the ends, so "\n\nbad\n\n\nitem  " becomes
	 * "bad\nitem". Input made only of blank lines becomes empty.
	 */
	public static String normalizeNewlines(String text) {
		text = text.replaceAll("\\n+", "\n");
		text = text.trim();
		return text;
	}

	/**
	 * Width is in pixels. Display.getSize exists from API 13, so older versions use getWidth.
	 */
	public static int getScreenWidth(Activity activity) {
		int screenWidth;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			final Point point = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(point);
			screenWidth = point.x;
		} else {
			Display display = activity.getWindowManager().getDefaultDisplay();
			screenWidth = display.getWidth();
		}
		return screenWidth;
	}

	/**
	 * Lower-cases word in the default locale, then upper-cases the first letter of each word. A
	 * word starts after whitespace, a '.' or an apostrophe. Non-letters do not take the capital,
	 * so "hELLO wORLD.again" becomes "Hello World.Again" and "3rd st." becomes "3Rd St.".
	 */
	public static String toTitleCase(String word) {

		char[] charArray = word.toLowerCase(Locale.getDefault()).toCharArray();
		// True once the current word has had its capital; a separator character resets it.
		boolean foundSpace = false;
		for (int i = 0; i < charArray.length; i++) {
			// if the array contains a letter
			if (!foundSpace && Character.isLetter(charArray[i])) {
				// capitalize the first letter in the word
				charArray[i] = Character.toUpperCase(charArray[i]);
				foundSpace = true;
			} else {
				// if the character ends a word (whitespace, '.' or '\'')
				if (Character.isWhitespace(charArray[i])
						|| charArray[i] == '.' || charArray[i] == '\'') {
					// set it to false and go on to next word
					foundSpace = false;
				}
			}
		}

		return String.valueOf(charArray);
	}

	/**
	 * Returns the Base64 text of the SHA-1 digest of the signing certificate. With several
	 * signatures, only the last one's hash is returned. Base64.DEFAULT adds a trailing newline.
	 * Any failure is logged and returns null.
	 */
	public static String getSigningKeyHash(Activity activity) {
		String key = null;
		try {
			final String packageName = activity.getApplicationContext()
					.getPackageName();
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);
			Logger.log("Package Name = "
					+ activity.getApplicationContext().getPackageName());
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				key = new String(
						Base64.encode(md.digest(), Base64.DEFAULT));
				Logger.log("Key Hash = " + key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("Name not found " + e.toString());
		} catch (NoSuchAlgorithmException e) {
			Logger.log("No such an algorithm " + e.toString());
		} catch (Exception e) {
			Logger.log("Exception " + e.toString());
		}
		return key;
	}

	/**
	 * Returns the inside_valley names followed by the outside_valley names, in file order. A
	 * failed read leaves the text empty, which then fails to parse. A JSON error keeps any names
	 * already added, so the list may be empty or hold only the first group.
	 */
	public static ArrayList<String> readDistrictsJson(Context context) {
		String districtsJson = "";
		ArrayList<String> districts = new ArrayList<>();

		try (InputStream inputStream = context.getAssets().open(
					"districts/districts.json")) {
			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				builder.append(line);
			}
			districtsJson = builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			JSONObject jsonObject = new JSONObject(districtsJson);
			JSONObject districtsObject = jsonObject.getJSONObject("districts");

			JSONArray insideValley = districtsObject.getJSONArray("inside_valley");
			for (int i = 0; i < insideValley.length(); i++) {
				districts.add(insideValley.getString(i));
			}

			JSONArray outsideValley = districtsObject.getJSONArray("outside_valley");
			for (int i = 0; i < outsideValley.length(); i++) {
				districts.add(outsideValley.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.log(districts.toString());

		return districts;
	}
}
