/*
 * Runs a prepared GET request in the background and turns its JSON reply into a list of Ad objects
 * for the ResultCallback. onLoadStarted fires before the request and onResult with the list
 * afterwards. Failures never surface as an error. An empty or unsuccessful reply, a missing posts
 * key or a parse error all yield a list, which may be empty, or partial when parsing stops midway.
 */
package com.meltario.android.task;

import android.os.AsyncTask;

import com.meltario.android.callback.ResultCallback;
import com.meltario.android.dto.Ad;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedProductsTask extends AsyncTask<Void, Object, ArrayList<Ad>>{

	ArrayList<Ad> relatedProducts;
	private HttpGetRequest request;
	private ResultCallback<Ad> listener;
	
	public RelatedProductsTask(ResultCallback<Ad> listener, HttpGetRequest request){
		this.listener = listener;
		this.request = request;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.onLoadStarted();
	}

	@Override
	protected ArrayList<Ad> doInBackground(Void... params) {

		relatedProducts = parseRelatedProducts();
		return relatedProducts;
	}

	@Override
	protected void onPostExecute(ArrayList<Ad> result) {
		listener.onResult(result);
	}
	
	private ArrayList<Ad> parseRelatedProducts() {
		String result = request.execute();
		ArrayList<Ad> adList = new ArrayList<Ad>();
		JSONObject json, jObj;
		JSONArray jArray;
		int count;
		Logger.log("Response From server is ::" + result);
		if (!"".equals(result)) {
			if (AppUtils.isOperationSuccess(result)) {
				try {
					json = new JSONObject(result);
					if(json.has("posts")){
					jObj = json.getJSONObject("posts");
					// Items sit under posts._embedded.items; if either nested key is missing, the
					// JSONException ends parsing with an empty list.
					jArray = jObj.getJSONObject("_embedded").getJSONArray("items");
					
					count = jArray.length();
					for (int i = 0; i < count; i++) {
						Ad adObj = new Ad();

						jObj = jArray.getJSONObject(i);
						adObj.setAdKey(jObj.has("") ? jObj.getString("") : "");
						String name = "";
						if(jObj.has("name")){
							// Single quotes are doubled and double quotes removed, so Bob's "best"
							// becomes Bob''s best.
							name = jObj.getString("name").replaceAll("'",  "''");
						}
						name = name.replaceAll("\"", "");
						Logger.log("Related product " + i + " = "+ name);
						adObj.setName(name);
						// With grouping off, 1234.5 is formatted as 1234.5 rather than 1,234.5;
						// the decimal separator still follows the default locale, and a missing
						// price becomes 0.
						DecimalFormat formatter = (DecimalFormat)DecimalFormat.getInstance();
						formatter.setGroupingUsed(false);
						double price = jObj.has("price") ? jObj.getDouble("price") : 0;
						adObj.setPrice(formatter.format(price));
						adObj.setStatus(jObj.has("status") ? jObj.getString("status") : "");
						// The cover image's thumb_200 link is preferred, otherwise that of the
						// first images entry; an empty images array throws and stops the whole
						// parse.
						if(jObj.has("cover_image")){
						 adObj.setThumbnailUrl(jObj.getJSONObject("cover_image").getJSONObject("_links").getJSONObject("thumb_200").getString("href"));							
						}
						else if(jObj.has("images")){
								adObj.setThumbnailUrl(jObj.getJSONArray("images").getJSONObject(0).getJSONObject("_links").getJSONObject("thumb_200").getString("href"));							
							
						}
						
						// Verified status is false unless the nested seller object carries the
						// flag.
						adObj.setVerifiedSeller((jObj.has("seller") && jObj.getJSONObject("seller").has("is_verified_seller"))? jObj.getJSONObject("seller").getBoolean("is_verified_seller") : false);
						adList.add(adObj);
					}
				}else {
					
					Logger.log("No Related Posts");
				}
				} catch (JSONException e) {
					Logger.log("JSON PARSING ERROR :: " + e.getLocalizedMessage());
				}
			}
		}
		return adList;
	}
}
