/*
 * Wraps the app's private "config" SharedPreferences with typed getters and setters for a
 * notification switch and a location string. getInstance binds the wrapper to application.CONTEXT,
 * and the preferences object is looked up lazily on first access. Setters write through commit, so
 * they block until the value is stored.
 */
package raltenia.chinaamuse.com.raltenia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import raltenia.chinaamuse.com.raltenia.base.application;

public class SpUtils {
	private static SpUtils instance = null;
	private SharedPreferences sp;
	private Context mContext; 
	private static final String NAME = "config";
	public static final String SWITCH_STATE = "notify_switch";
	public static final String LOCATION = "location";
	private SpUtils(Context context) {
		mContext = context;
	}
	public static SpUtils getInstance(){
		Context context = application.CONTEXT;
		// A new wrapper is made whenever the global context object differs from the cached one.
		// Its preferences are then fetched again on first use.
		if (instance == null || instance.mContext != context) {
			instance = new SpUtils(application.CONTEXT);
		}
		return instance;	
	}
	public SharedPreferences getSp(){
		if (sp == null) {
			sp = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		return sp;
	}
	public SharedPreferences.Editor getEdit(){
		return getSp().edit();
	}
	public boolean getNotifySwitch(){
		// With no stored value, notifications count as on (true).
		return getSp().getBoolean(SWITCH_STATE, true);
	}
	public void setNotifySwitch(Boolean state){
		// commit writes synchronously. Its boolean result is ignored here, as in setLocation.
		getEdit().putBoolean(SWITCH_STATE, state).commit();
	}
	public String getLocation(){
		return getSp().getString(LOCATION, "00");
	}
	public void setLocation(String location){
		getEdit().putString(LOCATION, location).commit();
	}	
}
