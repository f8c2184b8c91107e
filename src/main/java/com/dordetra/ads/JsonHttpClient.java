/*
 * Sends a string map as a JSON POST body and parses the reply as a JSON object, for
 * ConfigDownloader's configuration fetch. postJson returns null on an empty URL, a non-200 status,
 * an I/O or protocol error, or a body that is not a JSON object. Callers must treat null as a
 * failed fetch. A fresh DefaultHttpClient is created per call, and its connection manager is shut
 * down on every path that creates one.
 */
package com.dordetra.ads;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

class JsonHttpClient {
	final AdController owner;
	protected final String tag;
	public JsonHttpClient(AdController owner){
		this.owner = owner;
		this.tag = getClass().getName();
	}
	/**
	 * If JSONObject rejects the map with a NullPointerException, the body becomes an empty object
	 * "{}" instead of the request failing.
	 */
	public String toJsonString(final Map<String, String> values){
		JSONObject obj;
		try {
			obj = new JSONObject(values);
		} catch (NullPointerException e) {
			e.printStackTrace();
			obj = new JSONObject();
		}
		return obj.toString();
	}
    public JSONObject postJson( String url, final Map<String, String> values) {
        JSONObject responseObj = null;
        if (url!=null && url.length()!=0){
            StringBuilder builder = new StringBuilder();
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            try {
                post.setHeader("Content-type", "application/json");
                // The body is encoded as UTF-8.
                StringEntity entity = new StringEntity(toJsonString(values), HTTP.UTF_8); 
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(entity); 
                HttpResponse response = client.execute(post);
                StatusLine statusLine = response.getStatusLine();
                // Only status 200 is read; any other status logs and leaves the result null.
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                    HttpEntity httpEntity = response.getEntity();
                    InputStream content = httpEntity.getContent();
                    // Lines are joined without their line breaks, which JSON parsing does not
                    // need. The reader uses the platform default charset.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                    String line;
                    while((line = reader.readLine()) != null){
                        builder.append(line);
                    }
                    try {
                    	responseObj = new JSONObject(builder.toString());
					} catch (JSONException e) {
						responseObj = null;
						e.printStackTrace();
					}
                } else {
                    Log.e(tag, "Failed to download file");
                }
            } catch (ClientProtocolException e) {
                // Protocol and I/O failures return null, and the finally block still shuts the
                // client down.
                return responseObj;
            } catch (IOException e) {
                return responseObj;
            } finally {
                client.getConnectionManager().shutdown(); // releases the connection and its stream
            }
        }
        return responseObj;
    }
}
