package com.ixmeno.wifispot.ad

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.ixmeno.wifispot.ad.adapters.AppLovinAdapter
import com.ixmeno.wifispot.ad.adapters.IAdAdapter
import com.ixmeno.wifispot.ad.adapters.IronSourceAdapter
import com.ixmeno.wifispot.ad.adapters.UnityAdsAdapter

/**
 * Control all Ad Adapters and provide functions in order to load and show ads
 * 1. Create adapter in adapters directory that implements  @param IAdAdapter for every ad provider in use
 * 2. add created adapter to @param _allAdapters on initializing
 * 3. Add a branch for the adapter to @param load() and @param show()
 */

class AdService(mainActivity: Activity) : IAdService {

    private val _appContext: Context = mainActivity.applicationContext

    private val _appLovinAdapter: IAdAdapter = AppLovinAdapter(mainActivity)
    private val _unityAdsAdapter: IAdAdapter = UnityAdsAdapter(mainActivity)
    private val _ironSourceAdapter: IAdAdapter = IronSourceAdapter(mainActivity)

    private val _allAdapters: MutableList<IAdAdapter> = ArrayList()

    /**
     * The provider index of the last load or show; load moves on from the stored index, so the
     * rotation carries over to a new instance.
     */
    private var _adIndexID = 0

    private val _adIndexSharedPrefs: SharedPreferences =
        _appContext.getSharedPreferences("WifiAdIndex", Context.MODE_PRIVATE)


    /**
     * Adds all three adapters on each call, so a second call adds duplicates and initialises each
     * SDK again. An adapter that throws stops the ones after it, and the error is only logged.
     */
    public override fun init() {
        try {
            _allAdapters.add(_appLovinAdapter)
            _allAdapters.add(_unityAdsAdapter)
            _allAdapters.add(_ironSourceAdapter)

            for (i in _allAdapters.indices) {
                _allAdapters[i].init()
            }
        } catch (e: Exception) {
            Log.e("AdService", "Init failed with error : $e")
        }
    }

    /**
     * Moves the rotation on before loading. An index of 0 stores 1 (AppLovin), 1 stores 2 (Unity
     * Ads), and 2 stores 0 (IronSource).
     */
    public override fun load() {
        _adIndexSharedPrefs.edit().putInt("mAdProviderIndex", (_adIndexSharedPrefs.getInt("mAdProviderIndex", 0) + 1) % 3)
            .apply()
        // apply() updates the in-memory preferences at once, so this read sees the value just
        // written.
        _adIndexID = _adIndexSharedPrefs.getInt("mAdProviderIndex", 0)
        Log.d("AdService", "adIndex in Load = $_adIndexID")
        when (_adIndexID) {
            0 -> {
                _ironSourceAdapter.load()
            }

            1 -> {
                _appLovinAdapter.load()
            }

            2 -> {
                _unityAdsAdapter.load()
            }

            else -> {
                Log.e("AdService", "There is no adapter with this index")
            }
        }
    }

    /**
     * Shows the provider picked by the last load. An index outside 0 to 2 shows nothing.
     */
    public override fun show() {
        _adIndexID = _adIndexSharedPrefs.getInt("mAdProviderIndex", 0)
        Log.d("AdService", "adIndex in Show = $_adIndexID")

        when (_adIndexID) {
            0 -> {
                _ironSourceAdapter.show()
            }

            1 -> {
                _appLovinAdapter.show()
            }

            2 -> {
                _unityAdsAdapter.show()
            }

        }
    }
}
