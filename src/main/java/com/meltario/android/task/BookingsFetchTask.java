/*
 * Downloads one page of bookings from the URL given to execute and turns it into Booking objects
 * for an ArrayListCallback. doInBackground only performs the GET; parsing and every callback
 * happen in onPostExecute on the UI thread. parseBookings also records the link to the following
 * page in nextUrl, and handleResponse then passes that link along with the list, so parsing must
 * finish before onItemsLoaded is called. Each task instance holds the paging state of one page.
 */
package com.meltario.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.meltario.android.callback.ArrayListCallback;
import com.meltario.android.dto.Booking;
import com.meltario.android.dto.ContactInfo;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves and parses a page of {@link Booking}s
 */
public class BookingsFetchTask extends AsyncTask<String, Void, String> {

	private final Context context;
	
	/**
	 * Absolute URL of the following page, or an empty string when the response has no next link;
	 * it is only meaningful after parseBookings has run.
	 */
	private String nextUrl;
	
	private ArrayListCallback listener;

	/**
	 * Create a new {@code BookingsFetchTask}
	 * 
	 */
	public BookingsFetchTask(Context context, ArrayListCallback listener) {
		super();
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * Reads bookings._links for paging and bookings._embedded.items for the entries. Each item
	 * supplies its own fields, both contact blocks, and the embedded product with its booking
	 * types and thumbnail. Any missing key or wrong type raises JSONException, which reports an
	 * error to the listener and returns null instead of a partial list, so one bad item discards
	 * the whole page.
	 */
	private ArrayList<Booking> parseBookings(String response){
		ArrayList<Booking> bookings = new ArrayList<Booking>();
		
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject jsonBookings = jsonObject.getJSONObject("bookings");
			JSONObject jsonLinks = jsonBookings.getJSONObject("_links");
			
			// The next href is relative and is joined to the server root; a missing next link
			// marks the last page.
			if(jsonLinks.has("next"))
				nextUrl = "https://market.example" + jsonLinks.getJSONObject("next").getString("href");
			else
				nextUrl = "";
			
			JSONObject jsonEmbedded = jsonBookings.getJSONObject("_embedded");
			JSONArray jsonBookingArray = jsonEmbedded.getJSONArray("items");
			
			/*now get every single booking info*/
			for(int i = 0; i<jsonBookingArray.length(); i++){
				Booking booking = new Booking();
				ContactInfo contactInfoPersonal = new ContactInfo();
				ContactInfo contactInfoShipping = new ContactInfo();
				
				// Reuses the outer jsonObject variable for the current item, since the top-level
				// object is no longer needed at this point.
				jsonObject = jsonBookingArray.getJSONObject(i);
				booking.setId(jsonObject.getString("id"));
				booking.setProductId(jsonObject.getString("product_id"));
				booking.setQuantity(jsonObject.getString("quantity"));
				
				//get personal contact info
				JSONObject jsoncontactPersonal = jsonObject.getJSONObject("personal_details");
				contactInfoPersonal.setName(jsoncontactPersonal.getString("name"));
				contactInfoPersonal.setAddress(jsoncontactPersonal.getString("address"));
				contactInfoPersonal.setDistrict(jsoncontactPersonal.getString("district"));
				contactInfoPersonal.setCountry(jsoncontactPersonal.getString("country"));
				contactInfoPersonal.setEmail(jsoncontactPersonal.getString("email"));
				contactInfoPersonal.setPhone(jsoncontactPersonal.getString("phone"));
				booking.setPersonalDetails(contactInfoPersonal);
				
				//get shipping contact information
				JSONObject jsonContactShipping = jsonObject.getJSONObject("shipping_details");
				contactInfoShipping.setName(jsonContactShipping.getString("name"));
				contactInfoShipping.setAddress(jsonContactShipping.getString("address"));
				contactInfoShipping.setDistrict(jsonContactShipping.getString("district"));
				contactInfoShipping.setCountry(jsonContactShipping.getString("country"));
				contactInfoShipping.setEmail(jsonContactShipping.getString("email"));
				contactInfoShipping.setPhone(jsonContactShipping.getString("phone"));
				booking.setShippingDetails(contactInfoShipping);
				
				
				
				booking.setBookingType(jsonObject.getString("booking_type"));
				booking.setStatus(jsonObject.getString("status"));
				booking.setCreated(jsonObject.getString("created"));
				
				JSONObject jsonBookingEmbedded = jsonObject.getJSONObject("_embedded");
				
				JSONObject jsonProduct = jsonBookingEmbedded.getJSONObject("product");
				
				booking.setProductName(jsonProduct.getString("name"));
				booking.setProductDescription(jsonProduct.getString("description"));
				// The liked state comes from the embedded product, not from the booking item.
				booking.setLiked(jsonProduct.getBoolean("is_liked"));
				booking.setPrice(jsonProduct.getString("price"));
				
				/*now get the booking details*/
				JSONObject jsonBookingData = jsonProduct.getJSONObject("booking_data");
				
				JSONArray jsonBookingTypes = jsonBookingData.getJSONArray("book_types");
				
				ArrayList<String> bookingTypes = new ArrayList<String>();
						
				for(int j = 0; j< jsonBookingTypes.length();j++)
				{
					bookingTypes.add(jsonBookingTypes.getString(j));
				}
				
				booking.setBookTypes(bookingTypes);
				
				// Thumbnail preference is the cover image's thumb_200 link first, then the first
				// entry of images, then an empty string when images is empty. When neither key is
				// present, setThumbUrl is not called for that booking.
				if (jsonProduct.has("cover_image")) {
					booking.setThumbUrl(jsonProduct.getJSONObject("cover_image").getJSONObject("_links")
							.getJSONObject("thumb_200").getString("href"));
				} else if (jsonProduct.has("images")) {
					JSONArray jsonImages = jsonProduct.has("images") ? jsonProduct
							.getJSONArray("images") : null;

					if (jsonImages != null && jsonImages.length() > 0) {
						booking.setThumbUrl(jsonProduct.has("images") ? jsonProduct.getJSONArray("images")
								.getJSONObject(0).getJSONObject("_links").getJSONObject("thumb_200")
								.getString("href") : "");
					} else {
						booking.setThumbUrl("");
					}
				}				
				
				bookings.add(booking);
			}
		} catch (JSONException e) {
			// Prepare and show error
			e.printStackTrace();
			// Runs on the UI thread, because parseBookings is only called from handleResponse via
			// onPostExecute.
			listener.onError("Could not contact remote server");
			bookings = null;
		}
		
		
		return bookings;
	}

	/**
	 * Retrieve bookings from the server
	 * 
	 * @param params
	 *            URL of the page to load
	 * @return HTTP response
	 */
	protected String fetchBookings(String... params) {
		String url = params[0];	
		// No extra parameters are added; buildApiRequest receives null for them.
		return new HttpGetRequest(AppUtils.buildApiRequest(context, url, null)).execute();

	}

	/**
	 * Parse response from server an update it's UI
	 * 
	 * @param result
	 *            HTTP response line
	 */
	protected void handleResponse(String result) {
		if (AppUtils.isOperationSuccess(result)) {
			Logger.log("The operation is successful :: " + result);

			ArrayList<Booking> bookings = parseBookings(result);
			
			// null: parseBookings has already reported the error
			if (bookings != null)
				listener.onItemsLoaded(bookings, nextUrl);

		} else {
			// A null response reaches onError as null. Any other failure body is searched for a
			// message field, and a body that is not JSON falls back to the default text.
			if(result == null){
				listener.onError(result);
			}
			else{
				String errMsg = "We received server error";
				try {
					JSONObject json = new JSONObject(result);
					if(json.has("message"))
						errMsg = json.getString("message");
					} catch (JSONException e) {
					e.printStackTrace();
					
				}
				listener.onError(errMsg);
			}
		}

	}



	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {
		return fetchBookings(params);
	}

}
