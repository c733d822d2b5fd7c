/*
 * Sends an HTTP GET to the request's URL and returns the body with its lines joined, or "" on any
 * failure. It also keeps the response headers in a public field for the caller to read after
 * execute returns. Credentials are added only when a WSSE value is set, and each call makes its
 * own client and shuts it down.
 */
package com.meltario.android.net;

import com.meltario.android.dto.ApiRequest;
import com.meltario.android.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpGetRequest {
	private final ApiRequest request;
	/**
	 * Set only once a response arrives. If a call fails before that, the field keeps the previous
	 * call's headers, or null on a new object.
	 */
	public Header headers[];

	public HttpGetRequest(ApiRequest request) {
		this.request = request;
	} // End of constructor
	
	
	public String execute(){		
		 HttpClient httpclient = null;
		 HttpResponse response = null;
		 BufferedReader reader = null;
		 HttpGet httpGet = null;
		 String line = "";
		 String returnBody = "";
		 StringBuilder body = null;
		try {
			httpclient = new DefaultHttpClient();			
			httpGet = new HttpGet();
			
			// URI.create throws IllegalArgumentException for a malformed URL. That exception is
			// caught below and turned into "".
			httpGet.setURI(URI.create(request.getUrl()));
			if(request.getWsse() != null){
				httpGet.setHeader("Authorization", request.getAuthorization());
				httpGet.setHeader("X-WSSE", request.getWsse());
			}
			response = httpclient.execute(httpGet);
			// The headers are captured before the body is read, so they stay available even when
			// reading the body fails.
			headers = response.getAllHeaders();						
			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			body = new StringBuilder("");			
			while ((line = reader.readLine()) != null) {
				body.append(line);
			}
			reader.close();
			
			returnBody = body.toString();
			Logger.log("Server communication response HTTPGET : " + returnBody);			
			
		} catch (Exception e) {
			e.printStackTrace();
			returnBody = "";
		} finally {
			if(reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					returnBody = "";
				}
			// The client is not used again, so its connections are closed on every path.
			if(httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}		
		return returnBody;
	} // End of execute().
	
}
