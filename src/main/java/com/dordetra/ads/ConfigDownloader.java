/*
 * Background loop that keeps AdController's configuration current. Whenever nextUpdate has passed,
 * fetchConfig posts the device fields as JSON and writes ENGINES, UPDATE and PARAMS into the
 * controller under its lock. A fetch that yields an engine and parameters publishes progress,
 * which rebuilds the strategy on the UI thread through showProgress, and schedules the next fetch
 * updateInterval later. Otherwise the loop retries after 30 seconds. It polls once per second and
 * ends only on cancellation or interruption.
 */
package com.dordetra.ads;

import android.os.AsyncTask;
import android.util.Log;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigDownloader extends AsyncTask {
	final AdController owner;
	protected final String tag = this.getClass().getName();
	protected GregorianCalendar nextUpdate;
	protected DeviceInfo deviceInfo;

	public ConfigDownloader(AdController owner, DeviceInfo deviceInfo) {
		super();
		this.owner = owner;
		// Set in the past, so the loop's first pass fetches at once.
		this.nextUpdate = new GregorianCalendar(2000, 1, 1);		
		this.deviceInfo = deviceInfo;
	}
	protected Integer runUpdateLoop(Integer... params) {
		  Thread.currentThread().setName("DownloaderMediaConfig");
		  Log.i(tag, "doInBackground start parm ="+((params.length>0)?params[0].toString():"(null)"));
		  // A positive first parameter is an initial delay in milliseconds; AdController passes
		  // none.
		  if (params.length>0 && params[0].intValue()>0){
			  // particular Config Download - 1st start for immediate reaction 
			  try {
				Thread.sleep(params[0].intValue());
			  } catch (InterruptedException e1) {
				e1.printStackTrace();
				return null;
			  }
		  }
		  while (true){
			  if (isCancelled()){
				  Log.i( tag,  "AdProxy thread was canceled");
				  break;
			  }
			  GregorianCalendar now = new GregorianCalendar();
			  if (now.getTimeInMillis() > this.nextUpdate.getTimeInMillis()) {
				  fetchConfig();
				  // Success needs both a non-empty engine and at least one parameter. Otherwise
				  // nextUpdate stays in the past, so the pass after the 30-second wait fetches
				  // again.
				  if (owner.adEngine!=null && owner.adEngine.length()>0 && owner.adParams.size()>0){
					  publishProgress(new Integer[]{0});// show actual controllers
					  // UPDATE is used as milliseconds. For example, 3600000 schedules the next
					  // fetch one hour after this pass began.
					  nextUpdate.setTimeInMillis(now.getTimeInMillis()+owner.updateInterval);
				  } else {
					  // Inventory not determined - we need repeat in 30 sec
					  try {
						  // Waits in 30 steps of one second and checks cancellation at each step,
						  // so a cancel takes effect within about a second.
						  int toSleep = 1000*30; // 30 Sec wait for sleep
						  do{
							  if (isCancelled()) break;
							  Thread.sleep(1000); // 1 sec for small delay and termination control
						  } while ((toSleep-=1000)>0);
					  } catch (InterruptedException e) {
						  // Interruption ends the task with 0, whereas cancellation ends it with
						  // null; onPostExecute only logs either way.
						  return 0;
					  }
				  }
			  } else {
				  try {
					  Thread.sleep(1000); // 1 sec for small delay and termination control
				  } catch (InterruptedException e) {
					  return 0;
				  }
			  }
		  }
		  return null;
	  }
	protected void fetchConfig(){
		Map<String, String> fields = new HashMap<String, String>(64);
		deviceInfo.fillParams(fields);
		JsonHttpClient client = new JsonHttpClient(owner);
		JSONObject result = client.postJson(owner.configUrl,fields);
		Log.i(tag, "jSON request Done"); 
		// Every write to the controller happens under its lock, the same lock updateStrategy reads
		// under.
		synchronized (owner.lock) {
			if (result!=null) {
				try {
					// The three keys fail independently. A missing ENGINES empties the engine, a
					// missing UPDATE restores the one-hour default, and a missing or malformed
					// PARAMS leaves an empty bundle.
					owner.adEngine = result.getString("ENGINES");
				} catch (JSONException e) {
					e.printStackTrace();
					owner.adEngine = "";
				}
				try {
					owner.updateInterval = result.getInt("UPDATE");
				} catch (JSONException e) {
					e.printStackTrace();
					owner.updateInterval = owner.defaultUpdateInterval;
				}
				try{
					// Cleared first so keys dropped by the server do not linger; each value is
					// stored as a string.
					owner.adParams.clear();
					JSONObject params = result.getJSONObject("PARAMS");
					JSONArray keys = params.names(); // null for an empty PARAMS object
					for (int i=0; keys!=null && i<keys.length();i++){
						String key = keys.getString(i);
						owner.adParams.putString(key,params.getString(key));
					}
				} catch (JSONException e){
					e.printStackTrace();
					owner.adParams.clear();
				}
			} else {
				// error fetch 
				owner.adEngine = "";
				owner.adParams.clear();
			}
			Log.i(tag,"JsonObj parced mAdEngine="+owner.adEngine+" AdPar="+owner.adParams.toString());
		}
	}
	protected void logPostExecute(Integer result){
		Log.i(tag,"OnPostExecute");
	}
	/**
	 * Runs on the UI thread via onProgressUpdate, so the strategy and views change on the main
	 * thread.
	 */
	protected void showProgress(Integer... values){
		Log.i(tag,"onProgressUpdate");
		owner.updateStrategy();
	}
	@Override
	protected Object doInBackground(Object... params) {
		return runUpdateLoop((Integer[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		logPostExecute((Integer)result);
	}
	@Override
	protected void onProgressUpdate(Object... values) {
		showProgress((Integer[])values);
	}

}
