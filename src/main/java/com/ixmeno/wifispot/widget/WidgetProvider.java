/*
 * Drives a home-screen widget that shows the hotspot state and toggles it. Lifecycle callbacks and
 * broadcasts all end in updateViews, which builds one RemoteViews, attaches two click
 * PendingIntents that broadcast back to this provider, picks drawables from the TetheringState and
 * pushes the result to the widget ids. onReceive handles the switch tap, the tap on the main area
 * and update broadcasts that carry a state integer. The static bBlocked flag ignores further
 * switch taps after one is handled, until an Enabled or Disabled state is rendered.
 */
package com.ixmeno.wifispot.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.ixmeno.lib.exchange.common.Log;
import com.ixmeno.lib.exchange.nezabudka.EventCollector;
import com.ixmeno.wifispot.R;
import com.ixmeno.wifispot.activity.MainActivity;
import com.ixmeno.wifispot.tethering.TetheringManager;
import com.ixmeno.wifispot.tethering.TetheringState;
import com.ixmeno.wifispot.utils.Intents;
import com.ixmeno.wifispot.utils.SettingsCommon;
import com.ixmeno.wifispot.utils.SimpleDataCommon;

public class WidgetProvider extends AppWidgetProvider
{
	public static String ACTION_WIDGET_RECEIVER_SWITCH = "ActionWifiReceiver_Switch";
	public static String ACTION_WIDGET_RECEIVER_GO = "ActionWifiReceiver_Go";


	/**
	 * Static so the value carries across receiver instances; set after a handled switch tap and
	 * cleared only inside getImageResByState.
	 */
	private static boolean bBlocked = false; //разблокировать через getState при случае
	
	/**
	 * Fetched lazily at each entry point that needs it, because the field starts null in every new
	 * instance.
	 */
	private TetheringManager mTetheringManager;
	
	/**
	 * Called in response to the ACTION_APPWIDGET_DELETED broadcast 
	 * when one or more AppWidget instances have been deleted.
	 */
	public void onDeleted(Context oContext, int[] appWidgetIds) 
	{
		super.onDeleted(oContext, appWidgetIds);
		
		// Records the removal and, when analytics is on, sends a delete event.
		SimpleDataCommon.getInstance(oContext).setInstallWidget(false);
		if (SettingsCommon.bUseGoogleAnalytics)
    	{
			EventCollector.createGAEvent("widgets", "install", "switcher_delete", 1L);
    	}
	}

	@Override
	public void onEnabled(Context context) 
	{
		super.onEnabled(context);
		
		// The stored flag makes the install event fire once, until onDeleted resets the flag.
		if (!SimpleDataCommon.getInstance(context).isInstallWidget())
		{
			SimpleDataCommon.getInstance(context).setInstallWidget(true);
			if (SettingsCommon.bUseGoogleAnalytics)
	    	{
				EventCollector.createGAEvent("widgets", "install", "switcher_install", 1L);
	    	}
		}
		if (mTetheringManager == null) mTetheringManager = TetheringManager.getInstance(context);
		TetheringState oState = mTetheringManager.getWifiApState();
		// onEnabled gets no widget ids, so the overload that looks up every id of this provider is
		// used.
		updateViews(context, oState);
	};

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		if (mTetheringManager == null) mTetheringManager = TetheringManager.getInstance(context);
		TetheringState oState = mTetheringManager.getWifiApState();
		updateViews(context, appWidgetManager, appWidgetIds, oState);
	}
	
	private void updateViews(Context context, TetheringState tetheringState)
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		updateViews(context, appWidgetManager, allWidgetIds, tetheringState);
	}
	
	/**
	 * основное обновление вьюшки! 
	 * @param context
	 * @param appWidgetManager
	 * @param widgetIds
	 * @param tetheringState
	 */
	public void updateViews(Context context, AppWidgetManager appWidgetManager, int[] widgetIds, TetheringState tetheringState) 
	{
		Log.d("updateViews: tetheringState: " + (tetheringState != null ? tetheringState : "null"));
		
		RemoteViews oRemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		
		Intent oSwitchIntent = new Intent(context, WidgetProvider.class);
		oSwitchIntent.setAction(ACTION_WIDGET_RECEIVER_SWITCH);
		// Both PendingIntents use request code 0, but their actions differ, so the system keeps
		// them as separate intents.
		PendingIntent oActionIntentSwitch = PendingIntent.getBroadcast(context, 0, oSwitchIntent, 0);
		oRemoteViews.setOnClickPendingIntent(R.id.imgSwitch, oActionIntentSwitch);
		
		Intent oStartIntent = new Intent(context, WidgetProvider.class);
		oStartIntent.setAction(ACTION_WIDGET_RECEIVER_GO);
		oStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent oActionIntentStart = PendingIntent.getBroadcast(context.getApplicationContext(), 0, oStartIntent, 0);
		oRemoteViews.setOnClickPendingIntent(R.id.imgWifi, oActionIntentStart);
		// End click handlers
		
		
		oRemoteViews.setImageViewResource(R.id.imgWifi, getImageResByState(tetheringState));
		// The progress bar shows only for the two transitional states.
		if (tetheringState == TetheringState.Enabling || 
				tetheringState == TetheringState.Disabling) 
		{
			oRemoteViews.setViewVisibility(R.id.pbSwitch, View.VISIBLE);
		} else {
			oRemoteViews.setViewVisibility(R.id.pbSwitch, View.GONE);
		}
		oRemoteViews.setImageViewResource(R.id.imgSwitch, getImageSwitchResByState(tetheringState));
		
		// The same RemoteViews is applied to every id passed in.
		appWidgetManager.updateAppWidget(widgetIds, oRemoteViews);
	}
	
	/**
	 * получить нужную тень в зависимости от состояния
	 * @param state
	 */
	private int getImageResByState(TetheringState state)
	{
		int nImageRes = R.drawable.widget_off;
		// The state must be non-null, because a switch on a null enum throws NullPointerException.
		switch (state)
		{
		case Enabled:
			nImageRes = R.drawable.widget_on_3;
			if (bBlocked)
			{
				bBlocked = false;
			}
			break;
		case Enabling: 
			// Enabling shows the off image, while Disabling shows widget_on_2, so each transition
			// keeps showing the state it is leaving.
			nImageRes = R.drawable.widget_off; //на включении надо кеширование сделать
			break;
		// Disabled keeps the default widget_off image and only releases the block.
		case Disabled: 
			if (bBlocked)
			{
				bBlocked = false;
			}
			break;
		case Disabling:
			nImageRes = R.drawable.widget_on_2;
			break;
		}
		return nImageRes;
	}
	
	/**
	 * получить нужную тень в зависимости от состояния
	 * @param state
	 */
	private int getImageSwitchResByState(TetheringState state)
	{
		int nImageRes = R.drawable.switcher_off;
		switch (state)
		{			
		case Enabled:
			nImageRes = R.drawable.switcher_on;
			break;
			
		case Enabling: 
		case Disabling:
			nImageRes = R.drawable.switcher_wait;
			break;

		case Disabled: 
		default:
			nImageRes = R.drawable.switcher_off;
			break;
		}
		return nImageRes;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);
		
		String action = intent.getAction();
		Log.d("onReceive: action: " + action);
		// While bBlocked is true, a switch action matches none of the branches, so the tap is
		// dropped.
		if (ACTION_WIDGET_RECEIVER_SWITCH.equals(action) && !bBlocked) 
		{
			//кнопка ВКЛ/ВЫКЛ
			if (mTetheringManager == null) mTetheringManager = TetheringManager.getInstance(context);
			if (mTetheringManager.isEnabled())
			{
				// The view is redrawn before the manager call so the wait graphics appear at once;
				// a transitional state does not clear the block.
				updateViews(context, TetheringState.Disabling); 
				mTetheringManager.turnOff();
				if (SettingsCommon.bUseGoogleAnalytics)
		    	{
					EventCollector.createGAEvent("widgets", "button_switch", "switch off", 1L);
		    	}
			}
			else
			{
				updateViews(context, TetheringState.Enabling);
				WifiConfiguration config = mTetheringManager.getWifiApConfiguration();
				
				// With no configuration or an empty SSID, the hotspot is started with an empty
				// name and null second argument; otherwise the current configuration is reused.
				if (config == null || TextUtils.isEmpty(config.SSID))
				{
					 mTetheringManager.turnOn("", null);
				}
				else
				{
					 mTetheringManager.turnOn(mTetheringManager.getWifiApConfiguration());
				}
				if (SettingsCommon.bUseGoogleAnalytics)
		    	{
					EventCollector.createGAEvent("widgets", "button_switch", "switch on", 1L);
		    	}
			}

			// Set in both branches, so any second tap is ignored until an update broadcast renders
			// Enabled or Disabled.
			bBlocked = true;
		}
		else if (ACTION_WIDGET_RECEIVER_GO.equals(action)) 
		{
			//нажатие на основную часть виджета
			 if (SettingsCommon.bUseGoogleAnalytics)
		     {
				EventCollector.createGAEvent("widgets", "switcher_go", "switcher: open main", 1L);
		     }
			Intent oStartIntent = new Intent(context, MainActivity.class);
			oStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(oStartIntent);
		} 
		else if (Intents.INTENT_UPDATE_WIDGETS.equals(action)) 
		{
			// When the extra is missing, 1 is passed to valueOfInteger.
			TetheringState state = TetheringState.valueOfInteger(intent.getIntExtra("state", 1));
			Log.d("onReceive: INTENT_UPDATE_WIDGETS: " + state);
			// Redraws all widget ids; an Enabled or Disabled state here also lifts the switch
			// block.
			updateViews(context, state);
		} 
	}
	
}
