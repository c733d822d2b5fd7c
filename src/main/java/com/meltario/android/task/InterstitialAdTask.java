/*
 * Fetches interstitial ad settings with a GET request in the background. Back on the main thread
 * it turns the JSON reply into an InterstitialAd and hands it to the callback. The callback gets
 * onLoadFailed on an empty reply, or when ad_unit_id or display_ad is missing or of the wrong
 * type, and onAdLoaded otherwise.
 */
package com.meltario.android.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meltario.android.callback.InterstitialAdCallback;
import com.meltario.android.dto.InterstitialAd;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAdTask extends AsyncTask<Void, Object, String> {
	
	private Context context;
	private InterstitialAdCallback listener;
	
	public InterstitialAdTask(Context context, InterstitialAdCallback listener){
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		Logger.log("Url hitting for fetching Interstitial ad Id from server :: http://ads.example/googleAd/default.aspx?ost=oho_android&at=IN");
		HttpGetRequest request = new HttpGetRequest(AppUtils.buildApiRequest(context, "", null));
		return request.execute();
	}

	@Override
	protected void onPostExecute(String result) {
		Logger.log("Interstitial ad result :: "+result);
		// TextUtils.isEmpty covers both null and an empty string, so a missing reply is reported
		// as a failure before any parsing is tried.
		if(TextUtils.isEmpty(result)){
		    listener.onLoadFailed();
		}
		else{
			//parse json
			try{
				JSONObject jsonObject = new JSONObject(result);
				InterstitialAd interstitialAd = new InterstitialAd();
				// getString and getBoolean throw JSONException for an absent key, which the catch
				// below turns into onLoadFailed.
				interstitialAd.setAdUnitId(jsonObject.getString("ad_unit_id"));
				interstitialAd.setDisplayAd(jsonObject.getBoolean("display_ad"));
				listener.onAdLoaded(interstitialAd);
			}catch(JSONException jsone){
				listener.onLoadFailed();
			}
		}
	}
}
