/*
 * Keeps small persistent values in the SimpleDataBase store named "ixmeno_simple_data_common"
 * through one lazily created instance. Each getter reads oData with a fixed default, and each
 * setter writes under the same key through the base class's setter.
 */
package com.ixmeno.wifispot.utils;

import android.content.Context;

import com.ixmeno.lib.exchange.common.SimpleDataBase;

public class SimpleDataCommon extends SimpleDataBase {
    
    private static SimpleDataCommon oThis;

    private SimpleDataCommon(Context oContext) {
        super(oContext, "ixmeno_simple_data_common");
    }

    /**
     * Only the Context from the first call reaches the store; later arguments are ignored.
     */
    public static SimpleDataCommon getInstance(Context oContext) {
        if (null == oThis) {
            oThis = new SimpleDataCommon(oContext);
        }
        return oThis;
    }

    public long getUid() {
        return oData.getLong("nUid", 0);
    }

    public void setUid(long nUid) {
        setLong("nUid", nUid);
    }

    public String getHid() {
        return oData.getString("sHid", "");
    }

    public void setHid(String sHid) {
        setString("sHid", sHid);
    }
    /**
     * Defaults to true when nothing was saved, so TetheringManager.turnOff then switches Wi-Fi on.
     */
    public boolean getWiFiState() {
        return oData.getBoolean("getWiFiState", true);
    }
    public void setWiFiState(boolean value) {
        setBoolean("getWiFiState", value);
    }
    
    
    public boolean isInstallWidget()
    {
    	return oData.getBoolean("isInstallWidget", false);
    }
    
    public void setInstallWidget(boolean value)
    {
        setBoolean("isInstallWidget", value);
    }
    
    public boolean getShowWarning()
    {
    	return oData.getBoolean("getShowWarning", true);
    }
    
    public void setShowWarning(boolean value)
    {
        setBoolean("getShowWarning", value);
    }
    
    public void setIsExit(boolean bAgreed) {
        setBoolean("bIsExit", bAgreed);
    }
}
