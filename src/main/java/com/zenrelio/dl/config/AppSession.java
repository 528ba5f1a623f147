/*
 * Keeps app-wide state in one lazily created object: public fields hold login, chat, sport,
 * map-route and Bluetooth data that any screen reads or writes directly, and a string-keyed map
 * holds arbitrary extra values. Callers reach the object through getInstance, which builds it on
 * first use. destroy drops the static reference, so the next getInstance starts again from the
 * default field values. Location and city sit behind getters and setters.
 */
package com.zenrelio.dl.config;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DriveRouteResult;
import com.dlsporting.server.common.model.UserInfoNoPwd;
import com.dlsporting.server.common.model.UserSportPlanCycle;
import com.easemob.chat.EMMessage;
import com.zenrelio.dl.bean.AddressBean;
import com.zenrelio.dl.healthscale.util.BluetoothHelper;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.mode.InterestItem;
import com.zenrelio.dl.mode.RunningItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

//描述：全局session，用于任何地方的全局变量，以及内存缓存存储


public class AppSession {
	private static AppSession instance;
	
	public String token;	
	public String[] options;
	public String[] labels;
	
	/**
	 * Starts at -1, which is no valid list position, until a selection is stored.
	 */
	public int selectedIndexA=-1;
	public int pageIndex=0;
	public int retryCount=0;
	public int progress=0;
	public Bitmap avatar=null;	
	public String name="";
	public String account;
	public boolean loggedIn;
	public List<LatLng> routePoints=new ArrayList<LatLng>();
	public boolean connected = false;
	public int selectedIndex=-1;
	public BluetoothHelper bluetoothHelper;
	public String chatUser;
	public int messageCount;
	public int unreadTotal;
	public EMMessage lastMessage;
	
	public List<UserSportPlanCycle> sportPlanCycles;
	
	public List<HdPassStatusItem> passStatuses = new ArrayList<HdPassStatusItem>();
	public HdPassStatusItem currentPassStatus= null;
	public HdPassStatusItem lastPassStatus= null;
	public HdPassStatusItem nextPassStatus= null;
	public ActiontItem currentAction= null;
	public int actionCount = 0;
	public int friendCount = 0;
	/**
	 * Latitude and longitude read 0.0 until a setter stores a real fix.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	private String city;
	public DriveRouteResult driveRoute = null;
	public int routeStep = 0;
	public RunningItem runningItem;
	/**
	 * Five counters, all starting at zero.
	 */
	public int[] counters = {0,0,0,0,0};
	public int sportCount = 0;
	public int stepCount = 0;
	public boolean notifying = false;
	public HashMap<String, FriendsItem> friendsById;
	public HashMap<String,EMMessage> messagesById;
	public List<FriendsItem> friends;
	public int unreadCount;
	
	public HashMap<Integer,AddressBean> addressBeans = new HashMap<Integer,AddressBean>(); 
	
	public List<InterestItem> interests;
	
	public List<ActiontItem> actions;
	
	public GroupItem currentGroup;
	public HashSet<String> selectedIds;
	
	public List<UserInfoNoPwd> userInfos;

	/**
	 * Builds the single object on the first call and returns that same object afterwards, until
	 * destroy clears it.
	 */
	public static AppSession getInstance()
	{
		if(instance == null)
		{
			instance = new AppSession();
		}
		return instance;
	}
	
	/**
	 * Generic key-value store for values that have no dedicated field.
	 */
	private  Map<String, Object> sessionMap = new HashMap<String, Object>();
	
	/**
	 * 设置sessionMap
	 */
	public void setSessionMap(Map<String, Object> sessionMap){
		// A null argument is ignored, so the map is never null. A non-null map is kept by
		// reference, so later changes through either handle are shared.
		if(sessionMap != null){
			this.sessionMap = sessionMap;
		}
	}
	
	public void removeSessionValue(String key){
		// Removing a key that is absent does nothing.
		if(sessionMap.containsKey(key)){
			sessionMap.remove(key);
		}
	}
	
	public void putSessionValue(String key, Object value){
		// A second put with the same key replaces the earlier value.
		sessionMap.put(key, value);
	}
	
	public Object getSessionValue(String key){
		return sessionMap == null?null:sessionMap.get(key);
	}

	public void destroy()
	{
		// Only the static reference is cleared. Code still holding the old object keeps using its
		// fields.
		if(instance!=null)
		{
		   instance = null;
		}
	}
	
	public Map<String, Object> getSessionMap() {
		return sessionMap;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
	
}
