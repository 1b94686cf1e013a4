/*
 * Holds the count value that CountCodec decodes from a reply.
 */
package com.belsanex.ganga.ui.usercenter;

public final class CountPacket extends ResponsePacket
{
	public int count;

	public CountPacket(int commandCode)
	{
		super(commandCode);
	}
}
