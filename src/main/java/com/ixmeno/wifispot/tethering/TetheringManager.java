/*
 * Switches the device's Wi-Fi hotspot on and off by calling WifiManager's hotspot methods through
 * reflection. Each state goes to an optional TurnListener and out as an INTENT_UPDATE_WIDGETS
 * broadcast carrying the state id. turnOn and turnOff switch ordinary Wi-Fi off, store the awaited
 * stable state in mNextState, start the change and report the transitional state at once.
 * checkAfterDelay then queues timed poll messages; on each one the handler reads the real state
 * and, once it matches mNextState, reports it and drops the remaining polls. turnOn saves Wi-Fi's
 * prior on/off setting in SimpleDataCommon and turnOff restores it.
 */
package com.ixmeno.wifispot.tethering;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.ixmeno.lib.exchange.common.Log;
import com.ixmeno.wifispot.utils.Intents;
import com.ixmeno.wifispot.utils.SimpleDataCommon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TetheringManager
{
	private static final String KEY_STATE = "state";
	/**
	 * The what code shared by every poll message, so one removeMessages call clears all pending
	 * polls.
	 */
	private static final int MESSAGE_STATE = 1;

	private static TetheringManager sInstance;
	private final WifiManager fWifiManager;
	private WifiConfiguration mWifiConfiguration;
    private Context mContext;
	private TurnListener mTurnListener;
	/**
	 * Stable state the current change waits for; it stays null until the first turnOn or turnOff,
	 * so until then the handler reports no Disabled or Enabled reading.
	 */
	private TetheringState mNextState;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * first calls getInstance, and that thread must have a Looper.
	 */
	private final Handler fHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			TetheringState oState = getWifiApState();
			switch(oState)
			{
			// A stable state is reported only when it matches the awaited one, and the later polls
			// are then cancelled. For example, after turnOn, Enabling at 1 s is reported and
			// Enabled at 2 s is reported, which drops the polls from 7 to 30 s. A Disabled reading
			// is ignored and polling goes on.
			case Disabled:
			case Enabled:
				if(null != mNextState && mNextState == oState)
					sendEvent(oState, true);
				break;
			// Transitional and failed readings are reported on every poll but leave the remaining
			// polls queued.
			case Enabling:
			case Disabling:
				sendEvent(oState, false);
				break;
			case Failed:
				sendEvent(oState, false);
				break;
			default:
			}
		}
	};
	
	/**
	 * Lazily creates one shared instance; the Context from the first call is kept for broadcasts
	 * and later arguments are ignored.
	 */
	public static TetheringManager getInstance(Context oContext)
	{
		if(null == sInstance)
			sInstance = new TetheringManager(oContext);
		return sInstance;
	}
    
	private TetheringManager(Context oContext)
	{
        mContext = oContext;
		fWifiManager = (WifiManager)oContext.getSystemService(Context.WIFI_SERVICE);
		mWifiConfiguration = getWifiApConfiguration();
	}
	
    /**
     * Notifies the listener and broadcasts the state; with bRemoveOthers true it also cancels all
     * queued polls, which ends the polling sequence.
     */
    private void sendEvent(TetheringState oState, boolean bRemoveOthers)
    {
		Log.i("Sending state " + oState + " intent=" + Intents.INTENT_UPDATE_WIDGETS);
		if(null != mTurnListener)
			mTurnListener.changeState(oState);
		Intent oIntent = new Intent(Intents.INTENT_UPDATE_WIDGETS);
		oIntent.putExtra(KEY_STATE, oState.getId());
		mContext.sendBroadcast(oIntent);
		
		if(bRemoveOthers)
		{
			Log.i("Removing other messages " + oState);
			fHandler.removeMessages(MESSAGE_STATE);
		}
    }
	
    public void setTurnListener(TurnListener oTurnListener)
    {
    	mTurnListener = oTurnListener;
    }
    
    public WifiConfiguration getWifiApConfiguration()
    {
		Log.e("DEBUG getWifiApConfiguration");
    	WifiConfiguration oConf = null;
        try
        {
        	oConf = (WifiConfiguration)fWifiManager.getClass().getMethod("getWifiApConfiguration").invoke(fWifiManager);
    		Log.e("DEBUG getWifiApConfiguration !");
        }
        catch(Exception e)
        {
    		Log.e("DEBUG getWifiApConfiguration ? " + e.getMessage());
            e.printStackTrace();
        }
        return oConf;
    }
    
    public TetheringState getWifiApState()
    {
		Log.e("DEBUG getWifiApState");
    	// Failed is returned whenever the reflective lookup or call throws; raw values below 10
    	// are used unchanged, so 1 gives Disabled.
    	TetheringState oState = TetheringState.Failed;
        try
        {
            Method method = fWifiManager.getClass().getMethod("getWifiApState");
    		int iState = (Integer)method.invoke(fWifiManager);
    		// map the platform's values from 10 (Disabling) up onto the TetheringState ids
    		if(iState >= 10) iState -= 10;
    		
    		Log.e("DEBUG getWifiApState ! = " + iState);
    		// After the shift, 10 becomes 0 (Disabling) and 13 becomes 3 (Enabled); any id still
    		// outside 0 to 4 falls back to Failed.
    		oState = TetheringState.valueOfInteger(iState);
        }
        catch(Exception e)
        {
    		Log.e("DEBUG getWifiApState ? " + e.getMessage());
            e.printStackTrace();
        }
        return oState;
    }

    public boolean isEnabled()
    {
    	return getWifiApState() == TetheringState.Enabled;
    }
    
    public void turnOn(String sSsid, String sKey)
    {
    	mWifiConfiguration = new WifiConfiguration();
        // Configure an access point
    	mWifiConfiguration.SSID = sSsid;
    	// Sets these extra fields only when the platform's WifiConfiguration declares them, so
    	// elsewhere the loop changes nothing; an inaccessible field is logged and skipped.
    	Field[] fields = WifiConfiguration.class.getDeclaredFields();
    	for (Field field : fields)
    	{
    		try
			{
    			if(field.getName().equals("max_scb"))
    				field.set(mWifiConfiguration, 0);
    			else if(field.getName().equals("frequency"))
    				field.set(mWifiConfiguration, 0);
    			else if(field.getName().equals("wifi_ap_gateway"))
    				field.set(mWifiConfiguration, "192.168.43.1");
    			else if(field.getName().equals("dhcp_start_addr"))
    				field.set(mWifiConfiguration, "192.168.43.2");
    			else if(field.getName().equals("dhcp_end_addr"))
    				field.set(mWifiConfiguration, "192.168.43.254");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
    	}
    	// A null key gives an open network, which is what isOpen checks for; any other key selects
    	// WPA-PSK with that key as the shared secret.
    	if(null == sKey)
    	{
            mWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    	}else{
    		mWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
    		mWifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
    		mWifiConfiguration.preSharedKey = sKey;
    	}
    	turnOn(mWifiConfiguration);
    }
    
	public boolean setWifiConfiguration(WifiConfiguration wifiConfig)
	{
		Log.e("DEBUG setWifiConfiguration");
		boolean bResult = false;
	    try
	    {
	        Method method = fWifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
	        bResult = (Boolean)method.invoke(fWifiManager, wifiConfig);
    		Log.e("DEBUG setWifiApConfiguration !");
	    } 
	    catch (Exception e)
	    {
    		Log.e("DEBUG setWifiConfiguration ? " + e.getMessage());
	        e.printStackTrace();
	    }
        return bResult;
	}
	
    public void setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled)
    {
		Log.e("DEBUG setWifiApEnabled");
        try
        {
            Method method = fWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.invoke(fWifiManager, wifiConfig, enabled);
    		Log.e("DEBUG setWifiApEnabled !");
        }
        catch (Exception e)
        {
    		Log.e("DEBUG setWifiApEnabled ? " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    public void turnOn(WifiConfiguration oConf)
    {
		Log.e("DEBUG turnOn");
		// Must run before Wi-Fi is switched off below, or the saved value would always be off.
		SimpleDataCommon.getInstance(mContext).setWiFiState(getWifiState());
        setWifiConfiguration(oConf);
		try
		{
			fWifiManager.setWifiEnabled(false);
			Method method = fWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			// Set before the call, so mNextState is Enabled even when the call throws and Failed
			// is reported.
			mNextState = TetheringState.Enabled;
			method.invoke(fWifiManager, oConf, true);
    		//setting immediately
			if(null != mTurnListener)
				mTurnListener.changeState(TetheringState.Enabling); 
       		Intent oIntent = new Intent(Intents.INTENT_UPDATE_WIDGETS);
       		oIntent.putExtra(KEY_STATE, TetheringState.Enabling.getId());
       		mContext.sendBroadcast(oIntent);
    		Log.e("DEBUG turnOn !");
        }
        catch (Exception e)
        {
    		Log.e("DEBUG turnOn ? " + e.getMessage());
        	e.printStackTrace();
    		// On any reflective failure Failed is reported, yet the polling below still runs and
    		// can report the real state later.
    		if(null != mTurnListener)
    			mTurnListener.changeState(TetheringState.Failed);
       		Intent oIntent = new Intent(Intents.INTENT_UPDATE_WIDGETS);
       		oIntent.putExtra(KEY_STATE, TetheringState.Failed.getId());
       		mContext.sendBroadcast(oIntent);
        }
        checkAfterDelay();
    }
    
    public void turnOff()
    {
		Log.e("DEBUG turnOff");
        // Re-reads the live configuration to pass back when disabling, using an empty
        // configuration if it can't be read.
        mWifiConfiguration = getWifiApConfiguration();
    	if(null == mWifiConfiguration)
    		mWifiConfiguration = new WifiConfiguration();
        try
        {
        	fWifiManager.setWifiEnabled(false);
            Method method = fWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
        	mNextState = TetheringState.Disabled;
            method.invoke(fWifiManager, mWifiConfiguration, false);
			if(null != mTurnListener)
				mTurnListener.changeState(TetheringState.Disabling); //setting immediately
       		Intent oIntent = new Intent(Intents.INTENT_UPDATE_WIDGETS);
       		oIntent.putExtra(KEY_STATE, TetheringState.Disabling.getId());
       		mContext.sendBroadcast(oIntent);
        }
        catch (Exception e)
        {
    		if(null != mTurnListener)
    			mTurnListener.changeState(TetheringState.Failed);
       		Intent oIntent = new Intent(Intents.INTENT_UPDATE_WIDGETS);
       		oIntent.putExtra(KEY_STATE, TetheringState.Failed.getId());
       		mContext.sendBroadcast(oIntent);
        }
        checkAfterDelay();
        // Restores the Wi-Fi setting saved by turnOn right after the hotspot is asked to stop.
        setWifiEnabled(SimpleDataCommon.getInstance(mContext).getWiFiState());
    }
    
    public boolean getWifiState()
    {
    	return fWifiManager.isWifiEnabled();
    }
    
    public boolean setWifiEnabled(boolean bState)
    {
    	return fWifiManager.setWifiEnabled(bState);
    }
    
    // Poll the access point state several times after a change
    private void checkAfterDelay()
    {
		// Clears polls left from an earlier change so two sequences never interleave.
		fHandler.removeMessages(MESSAGE_STATE);
		Message oMessage;
		long nTimeoutExchange = 1000;  //1 sec
		// Each poll needs its own Message because one Message can't be queued twice; the delays
		// count from now, giving readings at 1, 2, 7, 10, 15 and 30 s after the call.
		oMessage = new Message();
		oMessage.what = MESSAGE_STATE;
		fHandler.sendMessageDelayed(oMessage, nTimeoutExchange);
		nTimeoutExchange = 2000;   //2 sec
		oMessage = new Message();
		oMessage.what = MESSAGE_STATE;
		fHandler.sendMessageDelayed(oMessage, nTimeoutExchange);
		nTimeoutExchange = 7000;   //7 sec
		oMessage = new Message();
		oMessage.what = MESSAGE_STATE;
		fHandler.sendMessageDelayed(oMessage, nTimeoutExchange);
		nTimeoutExchange = 10000;   //10 sec
		oMessage = new Message();
		oMessage.what = MESSAGE_STATE;	
		fHandler.sendMessageDelayed(oMessage, nTimeoutExchange);
		nTimeoutExchange = 15000;   //15 sec
		oMessage = new Message();
		oMessage.what = MESSAGE_STATE;	
		fHandler.sendMessageDelayed(oMessage, nTimeoutExchange);
		nTimeoutExchange = 30000;   //30 sec
		oMessage = new Message();
		oMessage.what = MESSAGE_STATE;	
		fHandler.sendMessageDelayed(oMessage, nTimeoutExchange);
    }
    
    /**
     * oConf must not be null; returns true when the configuration allows no key management, as
     * turnOn sets for a null key.
     */
    public boolean isOpen(WifiConfiguration oConf)
    {
    	return oConf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE);
    }

    /**
     * changeState runs on the handler's thread for polled states and on the caller's thread for
     * the immediate states from turnOn and turnOff.
     */
    public interface TurnListener
    {
    	public void changeState(TetheringState oState);
    }
    
}
