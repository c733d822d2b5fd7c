/*
 * Sends an HTTP PUT built from an ApiRequest and returns the response body, or "" on a caught
 * failure. It supports a UTF-8 form body or a JSON body, with JSON replacing the form when both
 * are set. It also sets optional X-Requested-By and credential headers. It has no timeout settings
 * and no raw-entity or device headers. Unlike POST, the client is created before the request is
 * built.
 */
package com.meltario.android.net;

import com.meltario.android.dto.ApiRequest;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpPutRequest {

	private final ApiRequest request;
	/**
	 * Persists between calls on the same object. A response without an entity leaves the previous
	 * value in place, which is null the first time.
	 */
	private String result;


	public HttpPutRequest(ApiRequest request) {
		this.request = request;
	} // End of constructor

	public String execute(){
		
		Logger.log("-------------- Connecting server with HTTPPUT ------------------");
		Logger.log("Url : "+request.getUrl());
		Logger.log("Name Value pair : "+request.getNameValuePairs());
		Logger.log("Json Obj : "+request.getJson());
		Logger.log("-------------- END Connecting server ------------------");
		
		HttpPut httpput = new HttpPut();	
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = null;
		// This runs outside the try, so a malformed URL throws IllegalArgumentException to the
		// caller instead of returning "".
		httpput.setURI(URI.create(request.getUrl()));
		
		
		if(request.getNameValuePairs() != null)
		{
			try {
				// UTF-8, as the POST form uses.
				httpput.setEntity(new UrlEncodedFormEntity(request.getNameValuePairs(), "UTF-8"));			
			} catch (UnsupportedEncodingException e) {
				// A later successful response overwrites this "", so the encoding failure is not
				// visible in the returned value.
				result="";
			}
			
		}
		
		if(request.getRequestedBy() != null){			
			httpput.setHeader("X-Requested-By", request.getRequestedBy());		
		}
		
		if(request.getWsse() != null){
			httpput.setHeader("Authorization", request.getAuthorization());
			httpput.setHeader("X-WSSE", request.getWsse());
		}
		
		// Set after the form, so a JSON body replaces any form entity. The form pairs are then not
		// sent.
		if(request.getJson() != null){
			try {				
				httpput.setHeader("Content-Type", "application/json");
				httpput.setEntity(new StringEntity(request.getJson(), "UTF-8"));
			} catch (java.nio.charset.UnsupportedCharsetException e) {				
				e.printStackTrace();
			}			
		}
		
		
		
		
		
		
		try {		
			Logger.log("httprequest : " + httpput.toString());
			response = httpclient.execute(httpput);						
			
			Logger.log("Server response code : "+response.getStatusLine().getStatusCode()+ " : with message : "+response.getStatusLine().getReasonPhrase());
			HttpEntity entity = response.getEntity();
			
			// Without an entity, result is not assigned by this call.
			if (entity != null) {
				InputStream instream = entity.getContent();
				result = AppUtils.readStream(instream);				
				instream.close();
			}
		
		} catch (ClientProtocolException e) {
			Logger.log("client protcol ex");
			e.printStackTrace();
			httpclient.getConnectionManager().shutdown();
			result="";
		} catch (IOException e) {
			Logger.log("io ex");
			e.printStackTrace();
			httpclient.getConnectionManager().shutdown();
			result="";
        }catch (Exception e) {
			Logger.log("exception.");
			e.printStackTrace();
			result="";
		} finally {
			// The client is not used again, so its connections are closed on every path.
			httpclient.getConnectionManager().shutdown();
		}
		
		Logger.log("Server communication response HTTPPOST : "+result);

		return result;

	} // End of execute().


	
	
}
