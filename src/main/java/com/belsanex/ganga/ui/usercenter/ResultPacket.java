/*
 * Result and time values that ResultCodec decodes from a command reply.
 */
package com.belsanex.ganga.ui.usercenter;

public final class ResultPacket extends ResponsePacket
{
	public int result;
	public int time;

	public ResultPacket(int commandCode)
	{
		super(commandCode);
	}
}
