/*
 * Sends a JSON POST to the request's URL and returns either the response body or a fixed message
 * string, and builds the alert dialogs whose listeners end the calling activity. sendRequest
 * builds its headers from the PaymentRequest, blocks on the calling thread until the exchange
 * ends, and shuts the client's connection manager down on every path. showServerMessageDialog
 * stores the server's two messages in static fields that ServerErrorListener reads when its button
 * is clicked, so those fields must be filled before that click. encrypt XORs with a fixed key and
 * then Base64-encodes, and decrypt undoes the two steps in reverse order.
 */
package com.zalrolor.android.sdk.payments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

class PaymentService {
	
	private final PaymentRequest request; // a class object that steres necessary detail regarding the request send to server..
	/**
	 * Because response is an instance field, a call whose reply has no entity returns what an
	 * earlier call stored, or null on the first call.
	 */
	private String response; //stores the server respondse...
	/**
	 * Character i is XORed with key character i mod key length, since j restarts at 0 when it
	 * reaches the key length, and the resulting bytes are Base64-encoded with no line breaks.
	 * Empty input gives "", and null input throws NullPointerException when the StringBuilder is
	 * built. getBytes() uses the platform default charset.
	 */
	public static String encrypt(String plainText) {
		String key = "XOR_KEY_PLACEHOLDER";
		// The builder starts as a copy of the input, so setCharAt can overwrite each position in
		// place and the length stays the same.
		StringBuilder cipherText = new StringBuilder(plainText);
		char ch = 0;
		for (int i = 0, j = 0, n = plainText.length(); i < n; i++, j++) {
				if (j >= key.length()) {
					j = 0;
				}
				ch = plainText.charAt(i);
				cipherText.setCharAt(i, (char)(ch ^ key.charAt(j)));
		}
		return Base64.encodeToString(cipherText.toString().getBytes(), Base64.NO_WRAP);
	}
	
	/**
	 * Decodes the Base64 text and then applies the same cycling XOR as encrypt, which cancels it
	 * because x ^ k ^ k == x. Every exception is swallowed, so if decoding fails cipherText is
	 * still null and null is returned. Base64.DEFAULT also accepts the no-wrap output that encrypt
	 * produces.
	 */
	public static String decrypt(String encodedCipherText) {
		String key = "XOR_KEY_PLACEHOLDER";
		String cipherText = null;
		try {
			cipherText = new String(Base64.decode(encodedCipherText, Base64.DEFAULT));
			StringBuilder plainText = new StringBuilder(cipherText);
			int len = cipherText.length();
			char ch = 0;
			for (int i = 0, j = 0; i < len; i++, j++) {
				if (j >= key.length()) {
					j = 0;
				}
				ch = cipherText.charAt(i);
				plainText.setCharAt(i, (char)(ch ^ key.charAt(j)));
			}
			cipherText = plainText.toString();
		}
		catch (Exception e) {
		}
		return cipherText;
	}
	
	/**
	 * The request is kept for the object's whole life and read on every sendRequest call; it must
	 * not be null, because sendRequest uses it at once.
	 */
	public PaymentService(final PaymentRequest request){ // constructor.
		super();
		this.request = request;
	}
	/**
	 * Returns "Invalid username or password" for 401, the server-error text for 400 or 404, "time
	 * out" for 522, "Server error" when anything throws, and otherwise the raw body, even for
	 * other error codes such as 500. Callers can tell a message from a body only by its content.
	 * The call blocks, so run it on a background thread.
	 */
	public String sendRequest(){ // method to create connection with server and send parameter in the post form..
		HttpClient httpclient = null; 
		
		//Http Post
		HttpPost httppost = new HttpPost();
		// URI.create throws IllegalArgumentException for a malformed URL; this happens before the
		// try block, so the exception reaches the caller.
		httppost.setURI(URI.create(request.getUrl()));
		// The platform header that follows uses only the capitalized model when the model already
		// starts with the manufacturer: manufacturer "Acme" and model "Acme X1" give "Android,
		// Acme X1". The check is case-sensitive, so "acme" with "Acme X1" gives "Android, Acme
		// Acme X1".
		httppost.setHeader("content-type","application/json");
		
		// Platform type, e.g. "Android, Samsung GT-I9300"
		httppost.setHeader("platform", ("Android, " + (Build.MODEL.startsWith(Build.MANUFACTURER) 
				? capitalize(Build.MODEL) 
				: (capitalize(Build.MANUFACTURER) + " " + Build.MODEL))));
		//Http Params
		BasicHttpParams httpParameters = null;
		// When timeouts are off, httpParameters stays null and the client built below keeps its
		// default limits.
		if(request.isTimeoutEnabled()) { // checks for the time out options in payment request..
			//Set timer for connections
			httpParameters = new BasicHttpParams();
			// Timeout in milliseconds for obtaining a connection from the connection manager.
			int timeoutConnection = 10000;
			// Timeout in milliseconds for establishing a connection and for waiting for data (SO_TIMEOUT).
			int timeoutSocket = 50000;
			// Only the wait for a pooled connection uses the 10 s value; both connect and read use
			// timeoutSocket, 50 s.
			ConnManagerParams.setTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutSocket);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		}
		
		// the header values for POST methods, set only when present..
		if(request.getMerchantId()!=null){
			// setHeader replaces any earlier header of the same name; an empty string is not null
			// and is still sent.
			httppost.setHeader("merchantId",request.getMerchantId());
		}
		if(request.getIdentifier()!=null){
			httppost.setHeader("identifier",request.getIdentifier());
		}
		if(request.getMerchantAuthToken()!=null){
			httppost.setHeader("merchantAuthToken",request.getMerchantAuthToken());
		}
		if(request.getMerchantSecret()!=null){
			httppost.setHeader("merchantSecret",request.getMerchantSecret());
		}
		if(request.getAuthorization()!=null){
			httppost.setHeader("Authorization",request.getAuthorization());
		}
		
		// The body is the payload's toString(); if the StringEntity cannot be built, the exception
		// is printed and the POST goes out with no body.
		if(request.getPayload()!=null){
			try{
				// Add your data
				httppost.setEntity(new StringEntity(request.getPayload().toString()));
			} catch (UnsupportedEncodingException ue) {
				ue.printStackTrace();
			}
		}
		// The client is built only after all headers and the body are set, and whether
		// httpParameters is null decides which constructor is used.
		if(httpParameters!=null){ // client with timeouts
			httpclient = new DefaultHttpClient(httpParameters);
		}
		else{
			httpclient = new DefaultHttpClient();
		}
		//code block to catch for server http protocols
		try {
			HttpResponse httpResponse;
			//HttpPost Execute!!
			httpResponse = httpclient.execute(httppost);
			
			// The status is checked before the entity is read, so for 401, 400, 404 and 522 the
			// body is never consumed.
			final int responsecode = httpResponse.getStatusLine().getStatusCode();
	    	
			if (responsecode == 401) { // unAuthorized
				return "Invalid username or password";
			}
			if (responsecode == 404 || responsecode == 400) { // Invalid service or bad request
				return "eSewa Server Error";
			}
			if(responsecode == 522){ // time out error catch..
				return "time out";
			}
			//get the server response
			HttpEntity entity = httpResponse.getEntity();
			// Any other status, success or not, ends here, and its body becomes the result.
			if (entity != null) { // it has content
	            InputStream instream = entity.getContent();
	            // readStream already closes this stream in its finally block, so this call closes
	            // the same stream a second time.
	            response = readStream(instream);
	            instream.close();
	        }
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			httpclient.getConnectionManager().shutdown(); // disconnect
			// All three catch blocks give the same "Server error" text, so a caller cannot tell
			// protocol, I/O and other failures apart.
			response = "Server error";
		} catch (IOException e) {
			e.printStackTrace();
			httpclient.getConnectionManager().shutdown(); // disconnect
			response = "Server error";
		}catch(Exception e){
			e.printStackTrace();
			response = "Server error";
		} finally {
			httpclient.getConnectionManager().shutdown(); // disconnect on every path, early returns included
		}
		
		return response;
	}
	
	/**
	 * These are static, so the last server dialog's values win for every caller. If parsing fails
	 * they keep earlier values, or null on first use.
	 */
	public static String errorMessage, technicalErrorMessage; // server messages
	
	// method to show error(in JSOn form) as message recieved from server ..
	public static void showServerMessageDialog(final Context context, final JSONObject object){
		// Expects a "message" object holding the strings "errorMessage" and
		// "technicalErrorMessage". A missing field throws JSONException, which is printed, and the
		// dialog still shows whatever errorMessage held before. If only technicalErrorMessage is
		// missing, errorMessage is already updated.
		try {
			final JSONObject messageObject = object.getJSONObject("message");
			
			errorMessage = messageObject.getString("errorMessage");
			technicalErrorMessage = messageObject.getString("technicalErrorMessage");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(errorMessage);
        builder.setCancelable(false);
    	// The dialog cannot be cancelled, so this button is the only way out, and its
    	// ServerErrorListener finishes the activity with technicalErrorMessage.
    	builder.setNegativeButton("OK", new ServerErrorListener(context));
    	final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        // Styling runs after show() because AlertDialog creates its buttons when it is shown;
        // called earlier, getButton would return null and nothing would be styled.
        styleDialogButtons(dialog);
		
	}
	
	//method to return the server response.. converts response from stream of data to string message
	public static  String readStream(final InputStream is) {
		  // Reads line by line in the platform default charset and puts "\n" after every line, the
		  // last one too: "a\r\nb" gives "a\nb\n", and an empty stream gives "". The stream is
		  // closed in every case, and a read error is printed while the text read so far is
		  // returned.
		  final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		  final StringBuilder sb = new StringBuilder();
		  String line = null;
		  try {
		    while ((line = reader.readLine()) != null) {
		      sb.append(line).append("\n");
		    }
		  } catch (IOException e) {
		    	e.printStackTrace();
		  } finally {
		        try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		  }
		  return sb.toString();
	}
	
	public static void showNoInternetDialog(final Context context){
		final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("Internet not available");
        builder.setCancelable(false);
    	// Unlike the other two dialogs, OK here only dismisses through DismissListener, so the
    	// activity stays open.
    	builder.setNegativeButton("OK", new DismissListener());
    	final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        styleDialogButtons(dialog);
    }
	
	/**
	 * The dialog always shows a fixed text and never shows message; message goes to
	 * ErrorDialogListener, which returns it as the activity's result extra.
	 */
	public static void showErrorDialog(final Context context, final String message) {
		final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("Sorry, your request cannot be proceed at this time try again later");
        builder.setCancelable(false);
    	builder.setNegativeButton("OK", new ErrorDialogListener(context, message));
    	final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        styleDialogButtons(dialog);
	}

	/**
	 * Gives the negative and positive buttons the green_selector_gray background; a dialog that
	 * lacks one of them has that button skipped by the null check.
	 */
	public static void styleDialogButtons(android.app.AlertDialog dialog) {
		Button button=	dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
	    if(button != null) {
	      button.setBackgroundResource(DrawableIds.green_selector_gray);
	    }
	    button=	dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
	    if(button != null) {
	      button.setBackgroundResource(DrawableIds.green_selector_gray);
	    }
	}
	
	/**
	 * Uppercases only the first character and leaves the rest as they are: "samsung" gives
	 * "Samsung", "iPhone" gives "IPhone", "Samsung" comes back unchanged, and "1plus" is unchanged
	 * because toUpperCase leaves digits alone. null and "" both give "".
	 */
	public static String capitalize(final String str) {
        if(str == null || str.length() == 0) {
            return "";
        }
        final char first = str.charAt(0);
        if(Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }
	
	/**
	 * Returns false when there is no active network or when its type is anything other than Wi-Fi
	 * or mobile; a network that is still connecting counts as available.
	 */
	public static boolean isNetworkAvailable(final Context context, final int networkType){
		//returns whether there is a connected Wi-Fi or mobile network; networkType is not consulted
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo!=null&&networkInfo.isConnectedOrConnecting()&&(networkInfo.getType()==ConnectivityManager.TYPE_WIFI||networkInfo.getType()==ConnectivityManager.TYPE_MOBILE));
	}
}
