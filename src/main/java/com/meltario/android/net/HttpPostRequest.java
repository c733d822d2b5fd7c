/*
 * Builds an HTTP POST from an ApiRequest and returns the response body as text, or "" on failure.
 * The body can come from form pairs, a JSON string or a ready entity. Each is applied in that
 * order with setEntity, so the last non-null one replaces the others: entity over JSON over form.
 * Optional headers are added only when their values are non-null. Timeouts are applied only when
 * the request enables them. Each call builds a fresh client and shuts it down in finally.
 */
package com.meltario.android.net;

import com.meltario.android.dto.ApiRequest;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class HttpPostRequest {

	/**
	 * Kept across calls on the same object. It is only overwritten by an encoding failure, a read
	 * body or a caught exception.
	 */
	private String result;
	private final ApiRequest request;


	public HttpPostRequest(ApiRequest request) {
		this.request = request;
	} // End of constructor

	public String execute(){
		
		Logger.log("-------------- Connecting server with HTTPPOST ------------------");
		Logger.log("Url : "+request.getUrl());
		Logger.log("Name Value pair : "+request.getNameValuePairs());
		Logger.log("Json Obj : "+request.getJson());
		Logger.log("------------------- END Connecting server -----------------------");


		HttpPost httppost = new HttpPost();
		HttpResponse response = null;
		HttpEntity entity = null;
		InputStream instream = null;
		HttpClient httpclient = null;
		BasicHttpParams httpParams = null;
		
		httppost.setURI(URI.create(request.getUrl()));					
		
		
		// Values are in milliseconds: up to 10 s to get a pooled connection, 50 s to connect and
		// 50 s between reads. Without this the client's defaults apply.
		if(request.isTimeoutEnabled()){
			httpParams = new BasicHttpParams();			
			ConnManagerParams.setTimeout(httpParams, 10000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
			HttpConnectionParams.setSoTimeout(httpParams, 50000);
		}
		
		if(request.getNameValuePairs() != null){
			try {
				httppost.setEntity(new UrlEncodedFormEntity(request.getNameValuePairs(),HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				// This "" is replaced by the response body if the request later succeeds, so an
				// encoding failure alone is not reported to the caller.
				result="";
			}
		}
		 
		if(request.getRequestedBy() != null){			
			httppost.setHeader("X-Requested-By", request.getRequestedBy());
		}
		
		
		if(request.getWsse() != null){			
			httppost.setHeader("Authorization", request.getAuthorization());
			httppost.setHeader("X-WSSE", request.getWsse());
		}
				
		// A JSON body replaces any form entity set above. Content-Type stays application/json even
		// if a raw entity below then replaces the JSON.
		if(request.getJson() != null){
			try {
				httppost.setHeader("Content-Type", "application/json");
				httppost.setEntity(new StringEntity(request.getJson(),HTTP.UTF_8));
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
		
		// A caller-built entity has the last word over both form and JSON bodies.
		if(request.getEntity() != null){
			Logger.log("comes inside httppostrequest set entity");
			httppost.setEntity(request.getEntity());
		}

		// deviceId, appVersion and simSerial are each sent only when non-null. A failure setting
		// one is printed and does not stop the request.
		if(request.getDeviceId() != null){
			try{httppost.setHeader("deviceId", request.getDeviceId());}catch(Exception ge)
			{ge.printStackTrace(); }}

		Logger.log("sync app version : " + request.getAppVersion());
		if(request.getAppVersion() != null){
			try{httppost.setHeader("appVersion", request.getAppVersion());}catch(Exception ge)
			{ge.printStackTrace(); }}

		if(request.getSimSerial() != null){
			try {
				httppost.setHeader("simSerial", request.getSimSerial());} catch(Exception ge)
			{ge.printStackTrace(); }}

		
		
		// A new client is created on every call, so no connections are shared between requests.
		// The timeouts, when enabled, are given to it.
		httpclient = httpParams != null ? new DefaultHttpClient(httpParams) : new DefaultHttpClient();
		
		
		
		try {
			
			Logger.log("httprequest : " + httppost.toString());
			for (Header h : httppost.getAllHeaders()) {
				// credentials are not written to the log
				String value = "Authorization".equals(h.getName()) || "X-WSSE".equals(h.getName())
						? "<hidden>" : h.getValue();
				Logger.log("Header Key:: " + h.getName() + " ,Value:: " + value);
			}
			
			
			response = httpclient.execute(httppost);				
			Logger.log("Server response code : "+response.getStatusLine().getStatusCode()+ " : with message : "+response.getStatusLine().getReasonPhrase());
			entity = response.getEntity();
			
			// With no response entity, result is not assigned, so it keeps its earlier value: null
			// on a fresh object, or the last call's body.
			if (entity != null) {
				instream = entity.getContent();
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
