package com.ixmeno.lib.exchange.common;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Utils for work with URL
 * */
public class URLUtils
{
	/** Get full absolute URL with params */
	public static String createURL(Servers oServer, Map<String, String> oGetParams, String sEncoding)
	{
		// Servers supplies the full base address, and the parameters are appended the same way.
		return createURL(oServer.get(), oGetParams, sEncoding);
	}
	
	/** Get full absolute URL with params */
	public static String createURL(String sScheme, String sServer, int nPort, String sPath, Map<String, String> oGetParams, String sEncoding)
	{
		StringBuilder oRes = new StringBuilder();
		
		//Append scheme
		if(!TextUtils.isEmpty(sScheme))
		{
			oRes.append(sScheme);
			
			if(!sScheme.endsWith("://"))
				oRes.append("://");
		}
		else
		{
			oRes.append("http://");
		}
		
		// The port is always written out explicitly, for example "host:80".
		oRes.append(sServer).append(":").append(nPort);
		
		//Append path
		if(!sPath.startsWith("/"))
			oRes.append("/");
		
		oRes.append(sPath);
		
		return createURL(oRes.toString(), oGetParams, sEncoding);
	}
	
	/** Get full absolute URL with params */
	public static String createURL(String sServerFull, Map<String, String> oGetParams, String sEncoding)
	{
		// With no encoding given, keys and values are URL-encoded as UTF-8.
		if(TextUtils.isEmpty(sEncoding))
			sEncoding = "UTF-8";

		StringBuilder oRes = new StringBuilder();
		
		oRes.append(sServerFull);
				
		//Append GET parameters
		if(oGetParams != null && oGetParams.size() > 0)
		{
		    // The first parameter is preceded by '?' and the rest by '&'. Order follows the map's
		    // key iteration.
		    char sSep = '?';
		    for (String sKey : oGetParams.keySet())
		    {
		        try
				{
					// A separator is appended before encoding is tried. If encoding fails, a
					// dangling separator stays in the URL.
					oRes.append(sSep); //Separator
					
					sSep = '&';
					oRes.append(URLEncoder.encode(sKey, sEncoding));
					oRes.append("=");
					oRes.append(URLEncoder.encode(oGetParams.get(sKey), sEncoding));
				}
		        catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
		    }
		}
		
		return oRes.toString();
	}
	
	public static LinkedHashMap<String, String> parseURLParameters(String sUrl, String sEncoding) throws UnsupportedEncodingException
	{
		if(TextUtils.isEmpty(sEncoding))
			sEncoding = "UTF-8";
		
		LinkedHashMap<String, String> oRes = new LinkedHashMap<String, String>();
		
		// The query after the first '?' is split on '&' into key=value pairs.
		// Both sides are URL-decoded, and later duplicates overwrite earlier ones.
		int idx = sUrl.indexOf("?");
		if(idx != -1)
		{
			String query = sUrl.substring(idx + 1);
			
			String[] pairs = query.split("&");
			for (String pair : pairs) 
			{
				idx = pair.indexOf("=");
				oRes.put(URLDecoder.decode(pair.substring(0, idx), sEncoding), URLDecoder.decode(pair.substring(idx + 1), sEncoding));
			}
		}
		return oRes;
	}
}
