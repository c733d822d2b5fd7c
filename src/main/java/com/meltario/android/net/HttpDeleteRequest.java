/*
 * Sends an HTTP DELETE to the request's URL and returns the response body as one string, or "" if
 * anything fails. The Authorization and X-WSSE headers are added together, and only when a WSSE
 * value is present. A new client is made for each call and shut down before returning.
 */
package com.meltario.android.net;

import com.meltario.android.dto.ApiRequest;
import com.meltario.android.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpDeleteRequest {
	private final ApiRequest request;

	public HttpDeleteRequest(ApiRequest request) {
		this.request = request;
	} // End of constructor
	
	
	public String execute(){		
		HttpClient httpclient = null;
		HttpResponse response = null;
		BufferedReader reader = null;
		HttpDelete httpDelete = null;
		String line = "";
		String returnBody = "";
		StringBuilder body = null;
		try {
			httpclient = new DefaultHttpClient();
			httpDelete = new HttpDelete(request.getUrl());
			 
			Logger.log("Delete Url Hit :: " + request.getUrl());
			if(request.getWsse() != null){
				httpDelete.setHeader("Authorization", request.getAuthorization());
				httpDelete.setHeader("X-WSSE", request.getWsse());
			}
			response = httpclient.execute(httpDelete);
			// readLine drops line terminators, so a body of "a\nb" comes back as "ab". A response
			// without an entity makes getEntity() return null, and the resulting
			// NullPointerException is caught below and gives "".
			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			body = new StringBuilder("");			
			while ((line = reader.readLine()) != null) {
				body.append(line);
			}
			reader.close();
			
			returnBody = body.toString();
			Logger.log("Server communication response HTTPDELETE : " + returnBody);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether network, URL or missing entity, gives the caller the same "" as
			// an empty body.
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
