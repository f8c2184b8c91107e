/*
 * Gathers a profile of the device, SIM, network, app and locale, and flattens it into the string
 * fields ConfigDownloader posts to the configuration server. collect must run with a Context
 * before fillParams, which only copies fields; until then the numbers are 0 and the strings null.
 * collect reads build and display data, then telephony data, then package and locale data, and
 * finally sets initialized.
 */
package com.dordetra.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Map;
import java.util.TimeZone;

public class DeviceInfo {
	// OS data
	protected String osVersion;
	protected String osName;
	// Model data
	protected String phoneBrand;
	protected String phoneModel;
	// screen parameters 
	protected int screenWidth;
	protected int screenHeight;
	protected int screenDpi;
	// network data
	protected int mnc;
	protected int mcc;
	protected String simOperatorName;
	/**
	 * SIM serial number, or the device id when no serial is reported.
	 */
	protected String iccId;
	protected String networkOperator;
	protected String networkType;
	// application data
	protected String appPackage;
	protected String appVersion;
	// user preferences
	protected String country;
	protected String language;
	protected String timeZone;
	
	//provider engines
	protected String engines;
	
	protected boolean initialized;
	protected final String tag;
	public DeviceInfo(){
		this.tag = this.getClass().getName();
		this.initialized = false;
	}
	/**
	 * Any value not listed, including an unknown or newer network type, gives "UNKNOWN".
	 */
	protected String getNetworkTypeName(int networkType){
		String str="UNKNOWN";
		switch (networkType){
		case TelephonyManager.NETWORK_TYPE_GPRS:
			str =  "GPRS"; 
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			str = "EDGE"; 
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			str = "UMTS"; 
			break;	
		case TelephonyManager.NETWORK_TYPE_CDMA:
			str = "CDMA"; 
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			str = "EVDO_0"; 
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			str = "EVDO_A"; 
			break;	
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			str = "1xRTT"; 
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			str = "HSDPA"; 
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			str = "HSUPA"; 
			break;	
		case TelephonyManager.NETWORK_TYPE_HSPA:
			str = "HSPA"; 
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			str = "IDEN"; 
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			str = "EVDO_B"; 
			break;	
		case TelephonyManager.NETWORK_TYPE_LTE:
			str =  "LTE"; 
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			str =  "EHRPD"; 
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			str = "HSPAP"; 
			break;
		default:
			break;
		}
		return str;
	}
	protected void readBuildInfo(){
		// Base Build data
		this.phoneBrand = Build.MANUFACTURER;
		// Falls back to Build.BRAND when the manufacturer is null or empty.
		if (this.phoneBrand==null || this.phoneBrand.length()==0) this.phoneBrand = Build.BRAND;
		this.phoneModel = Build.MODEL;
	}
	public void collect(Context context){
		collectBasicInfo(context);
		collectSimInfo(context);
		collectAppInfo(context);
		this.initialized = true;
	}
	
	/**
	 * Numbers are written as decimal strings, and null strings go in as null map values, which
	 * HashMap accepts. The catch only logs, so after a failure the map keeps the fields put so
	 * far.
	 */
	public void fillParams(Map<String, String> fields){
		try {
			fields.put("OS", 		this.osName);
			fields.put("OS_VER", 	this.osVersion);
			fields.put("PHONE_MODEL", this.phoneModel);
			fields.put("PHONE_BRAND", this.phoneBrand);
			fields.put("SC_W", 		Integer.toString(this.screenWidth));
			fields.put("SC_H", 		Integer.toString(this.screenHeight));
			fields.put("SC_DPI",	Integer.toString(this.screenDpi));
			fields.put("MNC", 		Integer.toString(this.mnc));
			fields.put("MCC", 		Integer.toString(this.mcc));
			fields.put("SPN", 		this.simOperatorName);
			fields.put("ICCid", 	this.iccId);
			fields.put("OPER", 		this.networkOperator);
			fields.put("NETWORK_TYPE",this.networkType);
			fields.put("APP", 		this.appPackage);
			fields.put("APP_VER", 	this.appVersion);
			fields.put("COUNTRY", 	this.country);
			fields.put("LANG", 		this.language);
			fields.put("TZ", 		this.timeZone);
			// Names of the engines this code can drive, separated by semicolons.
			fields.put("ENGINES", 	this.engines);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void collectBasicInfo(Context context){
		readBuildInfo();
		collectDisplayInfo(context);
		// OS data
		this.osName = "Android";
		// OS_VER is the numeric API level, for example "19", not a release name.
		this.osVersion = Integer.toString(Build.VERSION.SDK_INT);
		this.engines = "AdHub;SOMA"; // engines supported
	}
	
	/**
	 * Starting at -2 keeps a null operator code distinct from a parse failure, which sets -1.
	 */
	protected void collectSimInfo(Context context){
		this.mcc = -2;
		this.mnc = -2;
		Log.i(tag, "call collectSimInfo");
		TelephonyManager telMngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String opCode = telMngr.getNetworkOperator();
		if (opCode!=null ){
			try {
				// The first three digits are the country code and the rest the network code:
				// "310260" gives mcc 310 and mnc 260, and a three-digit code gives mnc 0. A
				// shorter or non-numeric code throws and is caught below.
				if (opCode.length()>3){
					mcc = Integer.parseInt( opCode.substring(0, 3));
					mnc = Integer.parseInt( opCode.substring(3));
				} else {
					mcc = Integer.parseInt( opCode.substring(0, 3));
					mnc = 0;
				}
			} catch (NumberFormatException | IndexOutOfBoundsException e){
				this.mcc = -1;
				this.mnc = -1;
			}
		} 
		this.simOperatorName = telMngr.getSimOperatorName();
		this.iccId = telMngr.getSimSerialNumber();
		// Falls back to the device id when the SIM serial is not available.
		if (this.iccId==null) {
			this.iccId = telMngr.getDeviceId();
		}
		this.networkOperator = telMngr.getNetworkOperatorName(); 
		this.networkType = getNetworkTypeName(telMngr.getNetworkType());
	}
	
	protected void collectAppInfo(Context context){
		this.appPackage = context.getPackageName();
		PackageInfo pinfo;
		try {
			// Flag 0 requests the plain package info. appVersion becomes "?" if the lookup fails.
			pinfo = context.getPackageManager().getPackageInfo(this.appPackage, 0);
			this.appVersion = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			this.appVersion = "?";
		}
		// user preferences
		this.country  = context.getResources().getConfiguration().locale.getCountry();
		// Language is the three-letter ISO 639-2 code, for example "eng". Country is the locale's
		// country code, which may be empty.
		this.language = context.getResources().getConfiguration().locale.getISO3Language(); 
		// Time zone id such as "Europe/Berlin".
		this.timeZone = TimeZone.getDefault().getID(); 
	}

	
	/**
	 * From API 13 the pixel size comes from Display.getSize, and earlier from the deprecated
	 * getWidth and getHeight. The version check is why the NewApi lint warning is suppressed.
	 * Density is DisplayMetrics.densityDpi, for example 320 on an xhdpi screen.
	 */
	@SuppressLint("NewApi")
	protected void collectDisplayInfo(Context context){
		// screen parameters
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
        // if Honeycomb and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
        	// size in pixels
        	display.getSize(size);
            this.screenWidth = size.x;
            this.screenHeight = size.y;
        } else {
        	// deprecated
        	this.screenWidth = display.getWidth();
            this.screenHeight = display.getHeight();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        this.screenDpi = metrics.densityDpi;
	}

	
	/**
	 * One-line summary of every field for logging, such as "Android 19 model(brand)
	 * 1080x1920@480dpi  MNC=260 MCC=310 ...".
	 */
	@Override
	public String toString(){
		return new StringBuilder()
		.append(osName)
		.append(" ")
		.append(osVersion)
		.append(" ")
		.append(phoneModel)
		.append("(")
		.append(this.phoneBrand)
		.append(") ")
		.append(Integer.toString(screenWidth))
		.append("x")
		.append(Integer.toString(screenHeight))
		.append("@")
		.append(Integer.toString(screenDpi))
		.append("dpi ")
		.append(" MNC=")
		.append(Integer.toString(mnc))
		.append(" MCC=")
		.append(Integer.toString(mcc))
		.append(" SPN=")
		.append(simOperatorName)
		.append(" ICCid=")
		.append(iccId)
		.append(" Op=")
		.append(networkOperator)
		.append(" NW_type=")
		.append(networkType)
		.append(" app=")
		.append(appPackage)
		.append("(")
		.append(appVersion)
		.append(") ")
		.append(country)
		.append("@")
		.append(language)
		.append(" TZ=")
		.append(timeZone)
		.append(" engines=")
		.append(engines)
		.toString();
	}
}
