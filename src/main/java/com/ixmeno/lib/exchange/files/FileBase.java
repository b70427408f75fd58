/*
 * Describes an attached file by its key and type, and can hold its bytes in memory. State
 * round-trips through a Bundle that stores the type as an enum ordinal plus the key. constructFile
 * reads a JSON object with "type" and "key" entries and builds an Image for "image" or a plain
 * file for any other type.
 */
package com.ixmeno.lib.exchange.files;

import android.os.Bundle;

import com.ixmeno.lib.exchange.common.Log;

import org.json.JSONObject;

/**
 * базовый класс файлов
 */
public class FileBase extends ProtoFileBase
{
	public enum EFileType { FT_FILE, FT_IMAGE	};

	protected EFileType eType;
    /**
     * Not written by getState, so the bytes are absent after restoring from a bundle.
     */
    protected byte[] vFile;
    /**
     * Конструктор для хранения в файле
     */
    public FileBase(Bundle oItem)
    {
    	// The ordinal saved by getState is mapped back to the enum, so reordering EFileType
    	// constants changes what saved bundles decode to; a missing eType reads as 0, which is
    	// FT_FILE.
    	eType = EFileType.values()[oItem.getInt("eType")];
    	sKey = oItem.getString("sKey");
    }
    /**
     * Сохранение состояния
     */
	public Bundle getState()
    {
    	Bundle oRes = new Bundle();
    	oRes.putInt("eType", eType.ordinal());
    	oRes.putString("sKey", sKey);
    	return oRes;
    }

    /**
     * конструктор
     * @param sKey полный ключ файла
     * @param eType тип файла
     */
	FileBase(String sKey, EFileType eType)
    {
    	this.sKey = sKey;
        this.eType=eType;
    }

	public EFileType getType()
	{
		return eType;
	}
    public String getFullKey()
    {
    	return sKey;
    }

    /**
     * Получить бинарный файл, если он был сохранен
     */
    public byte[] getData()
    {
    	return vFile;
    }

    /**
     * задать бинарный файл
     */
    public FileBase setData(byte[] vFile)
    {
    	this.vFile=vFile;
    	return this;
    }

    /** Получить тип файла */
    public String getStringType()
    {
    	return "file";
    }

    /** получить json-представление аттача */
	public JSONObject getJson()
	{
		JSONObject oRes = new JSONObject();

		try
		{
			oRes.put("type", getStringType());

			oRes.put("key", sKey);
		}
		catch (Exception e)
		{
			Log.e(e.getMessage());
		}

		return oRes;
	}

	/** сформировать файл из мессаги */
	public static FileBase constructFile(JSONObject oFile)
	{
		FileBase oRes = null;

		try
		{
			// A missing "type" or "key" throws, which is logged and leaves the result null.
			String sType	= oFile.getString("type");
			String sKey		= oFile.getString("key");

			if(sType.equals("image"))
			{
				if(oFile.has("size") && !oFile.isNull("size"))
				{
					oRes = new Image(sKey, oFile.getString("size"));
				}
				else
				{
					// A missing or null "size" gives an Image with an empty size string.
					oRes = new Image(sKey, "");
				}
			}
			else
			{
				oRes = new FileBase(sKey, EFileType.FT_FILE);
			}
		}
		catch (Exception e)
		{
			Log.e(e.getMessage());
		}

		return oRes;
	}

}
