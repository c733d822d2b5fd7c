package com.meltario.android.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sromku.simple.fb.entities.Profile;
import com.meltario.android.dto.UserInfo;
import com.meltario.android.utils.BoolParser;
import com.meltario.android.utils.DeviceInfo;
import com.meltario.android.utils.Logger;

/**
 * Static accessors for user settings. Most values go through EncryptedPrefs with encrypted keys;
 * the login, verified-seller and data-saving flags are plain booleans, each in its own file. Every
 * call builds a new EncryptedPrefs, so no cipher state is shared between calls.
 */
public class UserPrefs {

	/**
	 * Saves the user info to corresponding fields in the shared preferences
	 *
	 * @param c - The context of the current activity
	 * @param u - The user data
	 */
	public static void saveUserInfo(Context c, Profile u) {

		// A null from any getter on u removes that entry instead of storing null.
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(c, "COA_USER_INFORMATION_STORE", "YOUR_PREFS_PASSWORD", true);
		encryptedPrefs.put("firstname", u.getFirstName());
		encryptedPrefs.put("lastname", u.getLastName());
		encryptedPrefs.put("username", u.getName());
	}

	/**
	 * Sets the auth token to the shared preference
	 *
	 * @param context context
	 * @param token   auth token
	 */
	public static void saveAuthToken(Context context, String token) {
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_TOKEN",
				"YOUR_PREFS_PASSWORD", true);

		// A null token removes the entry, and getAuthToken then returns null.
		encryptedPrefs.put("COA_TOKEN_KEY", token);

	}

	/**
	 * get the auth token from the shared preference
	 *
	 * @param context context
	 * @return auth token String
	 */
	public static String getAuthToken(Context context) {
		String token;
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_TOKEN",
				"YOUR_PREFS_PASSWORD", true);

		token = encryptedPrefs.get("COA_TOKEN_KEY");

		return token;
	}

	/**
	 * checks the login status and returns
	 *
	 * @return true if logged in otherwise false
	 */
	public static boolean isLoggedIn(Context context) {
		boolean isLoggedIn = false;
		// A null context is caught here and reported as not logged in.
		try {
			isLoggedIn = context.getSharedPreferences("COA_LOGIN_STATUS",
					Context.MODE_PRIVATE).getBoolean(
					"COA_LOGIN_STATUS", false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return isLoggedIn;
	}

	/**
	 * method for setting the login status true or false
	 *
	 * @param isLoggedIn       Boolean value to store
	 * @param context application context
	 */
	public static void setLoginStatus(Context context, boolean isLoggedIn) {

		SharedPreferences settings = context.getSharedPreferences("COA_LOGIN_STATUS",
				Context.MODE_PRIVATE);
		// commit() writes synchronously, so the status is on disk before this returns, unlike the
		// apply() calls used elsewhere.
		settings.edit().putBoolean("COA_LOGIN_STATUS", isLoggedIn).commit();

	}

	/**
	 * get the user_id from the shared preference
	 *
	 * @param context application context
	 * @return user id String
	 */
	public static String getUserId(Context context) {
		String userId;
		// Kept in its own USER_ID file, separate from the user information store.
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "USER_ID", "YOUR_PREFS_PASSWORD", true);
		userId = encryptedPrefs.get("USER_ID");

		return userId;
	}

	/**
	 * Sets the user_id to the shared preference
	 *
	 * @param context application context
	 * @param userId        user id
	 */
	public static void saveUserId(Context context, String userId) {
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "USER_ID", "YOUR_PREFS_PASSWORD", true);
		encryptedPrefs.put("USER_ID", userId);
	}

	/**
	 * method to check if the facebook account has been registered
	 *
	 * @param context application context
	 * @return false if the stored value cannot be read, otherwise the parsed stored value
	 */
	public static boolean isFacebookRegistered(Context context) {
		boolean isFacebook = false;
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);
		try {
			// This first read only checks whether the value can be decrypted; if not, the method
			// returns false instead of throwing.
			encryptedPrefs.get("reg_facebook");
		} catch (CryptoException e) {
			e.printStackTrace();
			return isFacebook;
		}

		// The value is read and decrypted a second time for parsing.
		isFacebook = BoolParser.parseBooleanOrTrue(encryptedPrefs.get("reg_facebook"), "false");
		return isFacebook;
	}

	public static void saveFacebookRegistered(Context context, boolean isRegistered) {

		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);
		String value = String.valueOf(isRegistered);

		encryptedPrefs.put("reg_facebook", value);
	}

	public static boolean isFirstRunBazaar(Context context) {
		boolean isFirstRun = false;

		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context,
				"COA_SETTINGS", "YOUR_PREFS_PASSWORD", true);

		// A missing or empty value counts as 0; a stored value that is not numeric throws
		// NumberFormatException.
		int firstRun = TextUtils.isEmpty(encryptedPrefs.get("firstRunBazaar")) ? 0
				: Integer.valueOf(encryptedPrefs.get("firstRunBazaar"));

		// Any value other than 1 counts as a first run and is overwritten with "1", so only the
		// first call returns true.
		if (1 != firstRun) {
			encryptedPrefs.put("firstRunBazaar", String.valueOf(1));
			isFirstRun = true;

			Logger.log("BAZAAR FIRST RUN!!!");
		} else {
			isFirstRun = false;
			Logger.log("BAZAAR NOT FIRST RUN!!!");
		}

		return isFirstRun;
	}

	/**
	 * True until setFirstRunDone has stored "1" under the key isFirstRunBazaar uses; reading does
	 * not change it.
	 */
	public static boolean isFirstRun(Context context) {
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context,
				"COA_SETTINGS", "YOUR_PREFS_PASSWORD", true);
		return !"1".equals(encryptedPrefs.get("firstRunBazaar"));
	}

	public static void setFirstRunDone(Context context) {
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context,
				"COA_SETTINGS", "YOUR_PREFS_PASSWORD", true);
		encryptedPrefs.put("firstRunBazaar", "1");
	}

	/*********** SELLER *************************************************/


	/**
	 * Sets the Seller name to shared preferences for future uses
	 *
	 * @param sellername String
	 */
	public static void saveSellerName(Context context, String sellername) {


		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);

		encryptedPrefs.put("sellername", sellername);

		Logger.log("Username from SharedPrefs : " + sellername);
	}

	/**
	 * Sets the isVerified status to shared preferences for future use
	 *
	 * @param isVerified Boolean
	 */
	public static void setVerifiedSeller(Context c, boolean isVerified) {
		//Set the is_verified status

		SharedPreferences sharedPref = c.getSharedPreferences("is_verified_seller",
				Context.MODE_PRIVATE);

		sharedPref.edit().putBoolean("is_verified_seller", isVerified).apply();
	}


	/**
	 * Returns a boolean indicating whether the user has a Verified account.
	 *
	 * @param c - the context
	 * @return True if verified false otherwise.
	 */
	public static boolean isVerifiedSeller(Context c) {

		boolean isVerified = false;
		try {
			isVerified = c.getSharedPreferences("is_verified_seller",
					Context.MODE_PRIVATE).getBoolean("is_verified_seller", false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return isVerified;

	}

	/**
	 * Store your server specific gcm registration id along with the registered applications version code
	 *
	 * @param context application context
	 * @param regId   gcm registration id
	 */
	public static void saveGcmRegId(Context context, String regId) {

		Logger.log("setting gcm reg id : " + regId);

		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_GCM_REG_ID", "YOUR_PREFS_PASSWORD",
				true);
		// The version code is saved with the id so getGcmRegId can discard an id saved under a
		// different app version.
		String appVersion = new DeviceInfo(context).getVersionCode(context);

		Logger.log("Saving regId on app version " + appVersion);

		encryptedPrefs.put("gcmRegId", regId);
		encryptedPrefs.put("appVersion", appVersion);
		Logger.log("GCM REG ID SAVED AS:: " + encryptedPrefs.get("gcmRegId"));

	}

	/**
	 * gets the gcm registration id
	 *
	 * @param context application context
	 * @return gcm registration id or empty string if it does not exist or if the app is updated to a newer version
	 */
	public static String getGcmRegId(Context context) {

		String registrationId;

		try {

			EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_GCM_REG_ID", "YOUR_PREFS_PASSWORD",
					true);
			registrationId = encryptedPrefs.get("gcmRegId");

			// A missing id is returned as an empty string, not null.
			if (null == registrationId) {

				Logger.log("Registration not found.");
				return "";
			}
			String storeVersion = encryptedPrefs.get("appVersion");

			Logger.log("REGISTERED VERSION:: " + storeVersion);

			// New app version or not
			DeviceInfo info = new DeviceInfo(context);

			String currentVersion = info.getVersionCode(context);

			Logger.log("CURRENT VERSION:: " + currentVersion);

			// A missing stored version throws NullPointerException here, which the catch below
			// turns into an empty string.
			if (!storeVersion.equals(currentVersion)) {
				Logger.log("APP VERSION CHANGED!!");
				return "";

			}
		} catch (NullPointerException e) {
			// This also covers a null context, which fails while EncryptedPrefs is being
			// constructed.
			Logger.log("null value encountered");
			registrationId = "";
		}

		return registrationId;
	}

	/**
	 * get first name from shared preferences
	 *
	 * @param context application context
	 * @return empty string if null object reference found, null if not found
	 */
	public static String getFirstName(Context context) {

		String firstname = "";
		try {
			EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context,
					"COA_USER_INFORMATION_STORE", "YOUR_PREFS_PASSWORD", true);
			firstname = encryptedPrefs.get("firstname");
		} catch (NullPointerException e) {

			e.printStackTrace();
			return firstname;
		}

		Logger.log("FIRSTNAME FROM PREF: " + firstname);
		return firstname;

	}

	/**
	 * Gets last name from shared preferences
	 *
	 * @param context application context
	 * @return empty string if null object reference occurred, null if not found
	 */
	public static String getLastName(Context context) {

		String lastname = "";
		try {

			EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context,
					"COA_USER_INFORMATION_STORE", "YOUR_PREFS_PASSWORD", true);
			lastname = encryptedPrefs.get("lastname");
		} catch (NullPointerException e) {

			e.printStackTrace();
			return lastname;
		}

		Logger.log("LASTNAME FROM PREF: " + lastname);
		return lastname;

	}

	/**
	 * get user name from shared preferences
	 *
	 * @param context application context
	 * @return null if not found
	 */
	public static String getUsername(Context context) {

		String username;
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);
		username = encryptedPrefs.get("username");

		return username;

	}

	/**
	 * Gets country from shared preferences
	 *
	 * @param context application context
	 * @return empty string if null object reference occurred, null if not found
	 */
	public static String getCountry(Context context) {

		String country = "";
		try {

			EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context,
					"COA_USER_INFORMATION_STORE", "YOUR_PREFS_PASSWORD", true);
			country = encryptedPrefs.get("country");
		} catch (NullPointerException e) {

			e.printStackTrace();
			return country;
		}

		Logger.log("COUNTRY FROM PREF: " + country);
		return country;

	}

	/**
	 * get user's email from shared preference
	 *
	 * @param context application context
	 * @return empty string if not found
	 */
	public static String getEmail(Context context) {
		String userEmail = "";

		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);
		userEmail = (encryptedPrefs.get("email") != null) ? encryptedPrefs.get("email")
				: "";


		return userEmail;
	}

	/**
	 * get user profile from shared preference
	 *
	 * @param context application context
	 * @return user info, with empty strings for values not found
	 */
	public static UserInfo getUserProfile(Context context){


		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);


		// Each field falls back to an empty string, so UserInfo gets no nulls from these keys.
		String profile_image_url = (encryptedPrefs.get("profile_image_url") != null) ? encryptedPrefs.get
				("profile_image_url") : "";

		String firstName = (encryptedPrefs.get("firstname") != null) ? encryptedPrefs.get(
				"firstname") : "";

		String lastName = (encryptedPrefs.get("lastname") != null) ? encryptedPrefs.get(
				"lastname") : "";
		String username = (encryptedPrefs.get("username") != null) ? encryptedPrefs.get(
				"username") : "";

		String email = (encryptedPrefs.get("email") != null) ? encryptedPrefs.get(
				"email") : "";

		String phone1 = (encryptedPrefs.get("phone1") != null) ? encryptedPrefs.get(
				"phone1") : "";

		String address = (encryptedPrefs.get("address1") != null) ? encryptedPrefs.get(
				"address1") : "";

		String country = (encryptedPrefs.get("country") != null) ? encryptedPrefs.get(
				"country") : "";

		boolean isNotificationEnabled;
		// Notifications default to enabled when the setting was never saved. Stored text other
		// than "true", in any letter case, reads as false.
		if (encryptedPrefs.get("gcm_notification_enabled") != null)
		{
			isNotificationEnabled = Boolean.parseBoolean(encryptedPrefs.get("gcm_notification_enabled")) ;
		}else {
			isNotificationEnabled = true;
		}


		UserInfo userInfo = new UserInfo();
		userInfo.setProfileImageUrl(profile_image_url);
		userInfo.setNotificationEnabled(isNotificationEnabled);
		userInfo.setFirstName(firstName);
		userInfo.setLastName(lastName);
		userInfo.setUsername(username);
		userInfo.setEmail(email);
		userInfo.setPhone1(phone1);
		userInfo.setAddress(address);
		userInfo.setAddressLine2(encryptedPrefs.get("address2") != null ? encryptedPrefs.get("address2") : "");
		userInfo.setCountry(country);

		return userInfo;
	}

	/**
	 * Saves whether gcm notifications are enabled in shared preferences
	 *
	 * @param c     application context
	 * @param value notification state
	 */
	public static void saveGcmNotificationEnabled(Context c, boolean value) {

		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(c, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);
		String notification_enable = String.valueOf(value);


		encryptedPrefs.put("gcm_notification_enabled", notification_enable);
	}

	/**
	 * store currency code in shared preferences
	 *
	 * @param context
	 * @param currencyCode
	 */
	public static void saveCurrencyCode(Context context, String currencyCode) {

		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);
		encryptedPrefs.put("currency_code", currencyCode);
		Logger.log("Currency Code SET IN PREF : " + encryptedPrefs.get("currency_code"));
	}

	/**
	 * Gets currency code name from shared preferences
	 *
	 * @param context application context
	 * @return currency code or null if not found
	 */

	public static String getCurrencyCode(Context context) {

		String currencyCode;
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);

		currencyCode = encryptedPrefs.get("currency_code");
		return currencyCode;

	}

	/** Sets data saving
	 * @param context application context
	 * @param enabled data saving state
	 */

	public static void setDataSavingEnabled(Context context, boolean enabled){
		SharedPreferences sharedPref = context.getSharedPreferences("data_saving_enabled",
				Context.MODE_PRIVATE);

		// apply() writes in the background, and the new value is visible to readers in this
		// process at once.
		sharedPref.edit().putBoolean("data_saving_enabled", enabled).apply();
	}


	/**
	 * Returns a boolean indicating whether data saving is enabled.
	 *
	 * @param c - the context
	 * @return True if enabled false otherwise.
	 */
	public static boolean isDataSavingEnabled(Context c) {

		boolean isEnabled = false;
		try {
			isEnabled = c.getSharedPreferences("data_saving_enabled",
					Context.MODE_PRIVATE).getBoolean("data_saving_enabled", false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return isEnabled;

	}

	/* Saves referral_key in shared pref
	*/

	public static void saveReferralKey(Context c, String referralKey){
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(c, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);

		// A null referral key removes the entry.
		encryptedPrefs.put("referral_key", referralKey);
	}

	public static String getReferralKey(Context context){
		String referral_key;
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);
		referral_key = encryptedPrefs.get("referral_key");

		return referral_key;
	}

	/**saves the twitter authentication token
	 * @param c context
	 * @param accessToken twitter access token
	 */
	public static void saveTwitterToken(Context c, twitter4j.auth.AccessToken accessToken){
//Twitter token save
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(c, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);

		// Token and secret are stored under separate keys; a null for either one removes that key.
		encryptedPrefs.put("twitter_access_token", accessToken.getToken());
		encryptedPrefs.put("twitter_secret", accessToken.getTokenSecret());

		Logger.log("KEY_TWITTER_ACCESS_TOKEN saved in SharedPrefs");
	}

	/**
	 *Returns twitter authentication token
	 * @param context context
	 * @return twitter access token
	 */
	public static twitter4j.auth.AccessToken getTwitterToken(Context context){
		String token, secret;
		twitter4j.auth.AccessToken accessToken = null;
		EncryptedPrefs encryptedPrefs = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE",
				"YOUR_PREFS_PASSWORD", true);

		token = encryptedPrefs.get("twitter_access_token");
		secret = encryptedPrefs.get("twitter_secret");
		// A missing token or secret (twitter4j refuses nulls) leaves the result null, so callers
		// must check for null.
		try {
			accessToken = new twitter4j.auth.AccessToken(token,secret);
// accessToken is null if prefs not found
		}catch (NullPointerException | IllegalArgumentException e){

		}


		return accessToken;
	}
}
