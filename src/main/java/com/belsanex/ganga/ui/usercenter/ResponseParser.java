package com.belsanex.ganga.ui.usercenter;

/** Turns the body of one reply packet into a ResponsePacket. */
public interface ResponseParser
{
  ResponsePacket parse(byte[] bytes, int offset, int length);
}
