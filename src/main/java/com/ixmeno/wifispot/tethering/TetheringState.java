/*
 * Lists hotspot states with fixed integer ids; valueOfInteger returns the state with a given id,
 * or Failed when none matches, such as 7.
 */
package com.ixmeno.wifispot.tethering;

public enum TetheringState
{
	Disabling(0)
	,Disabled(1)
	,Enabling(2)
	,Enabled(3)
	,Failed(4);
	
	private final int id;
	
	private TetheringState(int id)
	{
		this.id = id;
	}
	
	public static TetheringState valueOfInteger(int iState)
	{
		for(TetheringState oState : TetheringState.class.getEnumConstants())
			if(oState.getId() == iState)
				return oState;
		return Failed;
	}
	
	public int getId()
	{
		return id;
	}
};
