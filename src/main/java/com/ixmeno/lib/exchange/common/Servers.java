package com.ixmeno.lib.exchange.common;

/**
 * A server given by its full base address, for example "https://host:443/path".
 */
public class Servers
{
	private final String sServerFull;

	public Servers(String sServerFull)
	{
		this.sServerFull = sServerFull;
	}

	/** Full base address */
	public String get()
	{
		return sServerFull;
	}
}
