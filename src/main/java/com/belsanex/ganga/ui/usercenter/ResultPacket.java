package com.belsanex.ganga.ui.usercenter;

public final class ResultPacket extends ResponsePacket
{
	public int commandId;
	public int commandValue;

	public ResultPacket(int commandCode)
	{
		super(commandCode);
	}
}
